/*
 * Base for a task's worker: a Callable that also carries the arguments it runs with.
 */
package com.garvolio.util.dmimage.loader;

import java.util.concurrent.Callable;

/**
 * The worker of a BackgroundTask; executeOn sets params before the worker is scheduled.
 */
abstract class WorkerCallable implements Callable {
	Object[] params;
}
