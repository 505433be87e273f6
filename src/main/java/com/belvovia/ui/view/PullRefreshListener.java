/*
 * Declares no methods, so any class can implement it without code.
 */
package com.belvovia.ui.view;

public interface PullRefreshListener {
}
