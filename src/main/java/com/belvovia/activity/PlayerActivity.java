/*
 * Empty FragmentActivity subclass that adds nothing to its base class.
 */
package com.belvovia.activity;

import android.support.v4.app.FragmentActivity;

public class PlayerActivity extends FragmentActivity {}
