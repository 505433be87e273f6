/*
 * Receives the list or other object a database task produces when it finishes.
 */
package com.belvovia.db;

public abstract interface ObjectCallback {
	public abstract void onResult(Object data);
}
