/*
 * Final class with no fields or methods.
 */
package com.belvovia.ui.view.manager;

public final class EmptyHolder {
}
