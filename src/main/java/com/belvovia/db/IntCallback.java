/*
 * Receives the int status a database task reports when it finishes.
 */
package com.belvovia.db;

public abstract interface IntCallback {
	public abstract void onResult(int data);
}
