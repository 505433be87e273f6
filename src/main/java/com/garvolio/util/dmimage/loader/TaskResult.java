/*
 * Immutable pair that carries a task and the value its worker produced, so both travel together in
 * one handler message.
 */
package com.garvolio.util.dmimage.loader;

/**
 * Payload of MainHandler message 1: a task and the result its worker returned.
 */
final class TaskResult {
	final BackgroundTask task;
	final Object data;

	TaskResult(final BackgroundTask task, final Object data) {
		this.task = task;
		this.data = data;
	}
}
