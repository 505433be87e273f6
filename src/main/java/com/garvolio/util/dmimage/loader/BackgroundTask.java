package com.garvolio.util.dmimage.loader;

import android.os.Looper;

import com.belvovia.util.DeviceInfoUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asynchronous background task that executes a task in a background worker thread and posts the
 * result on the main thread. Before and after execution occasions are also signalled on the main
 * thread.
 *
 */
public abstract class BackgroundTask {

	private static final ThreadFactory threadFactory = new WorkerThreadFactory();

	/**
	 * With this bounded queue, the pool grows past 4 threads only when 40 tasks are waiting. It
	 * stops at 20 threads, after which RejectedTaskHandler receives the task. Threads above the
	 * core count end after 100 ms idle.
	 */
	private static final BlockingQueue workQueue = new LinkedBlockingQueue(40);

	public static final Executor poolExecutor = new ThreadPoolExecutor(4, 20, 100L, TimeUnit.MILLISECONDS, workQueue,
			threadFactory, new RejectedTaskHandler());

	/**
	 * The single-thread executor runs tasks one at a time, in submission order.
	 */
	public static final Executor serialExecutor = DeviceInfoUtil.isHoneycombOrNewer() ? new SerialExecutor() : Executors
			.newSingleThreadExecutor(threadFactory);
	
	public static final Executor parallelExecutor = Executors.newFixedThreadPool(2, threadFactory);

	private static final MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

	private static volatile Executor defaultExecutor = serialExecutor;

	private final WorkerCallable worker;

	/**
	 * These flags are atomic because the worker thread sets them and other threads read them.
	 */
	final AtomicBoolean cancelled = new AtomicBoolean();

	final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final FutureTask future;

	volatile TaskStatus status = TaskStatus.PENDING;

	protected static void prepare() {
	}

	/**
	 * Creates a new asynchronous background task.
	 */
	public BackgroundTask() {
		worker = new TaskCallable(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * Posts the result unless the worker has already been invoked.
	 *
	 * @param task The task
	 * @param result Task result
	 */
	static void postResultIfNotInvoked(final BackgroundTask task, final Object result) {
		// call() sets taskInvoked before posting, so this path posts only for a worker that never
		// started. No task gets two results.
		if (!task.taskInvoked.get()) {
			task.postResult(result);
		}
	}

	/**
	 * Delivers the result to {@link #onCancelled(Object)} or {@link #onPostExecute(Object)} and
	 * marks the task as finished.
	 *
	 * @param task The task
	 * @param result Task result
	 */
	static void finish(final BackgroundTask task, final Object result) {
		// The callbacks run before status becomes FINISHED, so they still see RUNNING.
		if (task.cancelled.get()) {
			task.onCancelled(result);
		} else {
			task.onPostExecute(result);
		}
		task.status = TaskStatus.FINISHED;
	}

	/**
	 * Override this to perform a computation on a background thread. The specified parameters are
	 * the parameters passed to {@link #executeOn(Executor, Object[])} by the caller of this task.
	 *
	 * @param params The parameters of the task.
	 * @return A result, defined by the subclass of this task.
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 */
	protected abstract Object doInBackground(Object... params);

	/**
	 * Runs on the UI thread before {@link #doInBackground}.
	 *
	 * @see #onPostExecute
	 * @see #doInBackground
	 */
	protected void onPreExecute() {
	}

	/**
	 * Runs on the UI thread after {@link #doInBackground} when the task was not cancelled. The
	 * specified result is the value returned by {@link #doInBackground}.
	 *
	 * @param result The result of the operation computed by {@link #doInBackground}.
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onCancelled(Object)
	 */
	protected void onPostExecute(final Object result) {
	}

	/**
	 * Runs on the UI thread instead of {@link #onPostExecute(Object)} when the task was cancelled.
	 *
	 * @see #isCancelled()
	 */
	protected void onCancelled(final Object result) {
	}

	/**
	 * Returns <tt>true</tt> if this task was cancelled.
	 *
	 * @return <tt>true</tt> if task was cancelled
	 */
	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * Post task result message.
	 *
	 * @param result Task result
	 * @return Task result
	 */
	Object postResult(final Object result) {
		// Done on UI thread
		mainHandler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
		return result;
	}

	/**
	 * Executes the task on a specified executor with the specified parameters. The task returns
	 * itself (this) so that the caller can keep a reference to it.
	 *
	 * @param executor The executor to use.
	 * @param params The parameters of the task.
	 * @return This instance of task.
	 * @throws IllegalStateException If the task is either {@link TaskStatus#RUNNING} or
	 *             {@link TaskStatus#FINISHED}.
	 */
	public final BackgroundTask executeOn(final Executor executor, final Object... params) {
		// A task runs at most once. Calling again while running or after finishing throws.
		if (status != TaskStatus.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}

		status = TaskStatus.RUNNING;
		// onPreExecute runs on the main thread.
		mainHandler.post(new PreExecuteRunnable(this));

		// hand the params to the worker before it is scheduled
		worker.params = params;
		// Submitting to the executor makes the params assigned above visible to the worker thread.
		executor.execute(future);
		return this;
	}
}
