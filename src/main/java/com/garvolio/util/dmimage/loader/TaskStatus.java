/*
 * Enumerates the task states; their declaration order is the order a task moves through them.
 */
package com.garvolio.util.dmimage.loader;

/**
 * Life cycle of a BackgroundTask: each task goes through these once, in this order.
 */
public enum TaskStatus {
	PENDING, RUNNING, FINISHED
}
