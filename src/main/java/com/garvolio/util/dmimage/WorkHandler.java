/*
 * Handler for the image worker threads that turns queued messages into work. Code 0 carries a
 * PendingImage, and nothing happens unless its view and context are still alive. If no file exists
 * for either the request or its copy, an ImageWorkTask runs on the network executor, but only when
 * the owner is alive and the network is reported OK. Otherwise a LocalImageTask runs on the pool
 * executor. Code 1 carries a LoadedImage and posts an ApplyBitmapTask to the main handler, and
 * exceptions in either case are printed while the message is dropped.
 */
package com.garvolio.util.dmimage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.belvovia.download.NetworkState;
import com.belvovia.download.NetworkType;
import com.garvolio.util.dmimage.loader.BackgroundTask;
import com.garvolio.util.dmimage.loader.ImageRequest;
import com.garvolio.util.dmimage.loader.ImageTaskBase;

import java.util.Objects;

final class WorkHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			// start a network task, or a local task if the file is already there
			try {
				PendingImage pendingImage = (PendingImage) message.obj;
				if ((pendingImage.view.get() != null)
						&& (pendingImage.context.get() != null)) {
					if ((!AbstractImageWork.isFileAvailable(pendingImage.request) && (!AbstractImageWork
							.isFileAvailable(pendingImage.request.copy())))) {
						if ((pendingImage.owner.get() != null)
								&& (NetworkState.getNetworkType() == NetworkType.NET_WORK_OK)) {
							ImageWorkTask imageTask = new ImageWorkTask(
									Objects.requireNonNull((AbstractImageWork) pendingImage.owner
											.get()),
									(ImageView) pendingImage.view.get(),
									pendingImage.request);
							// Links the task to a TaskDrawable placeholder so the view's drawable
							// refers to it.
							if ((((ImageView) pendingImage.view.get())
									.getDrawable() instanceof TaskDrawable))
								((TaskDrawable) ((ImageView) pendingImage.view
										.get()).getDrawable()).setTask(imageTask);
							imageTask.executeOn(ImageTaskBase.networkExecutor,
									new ImageRequest[] { pendingImage.request });
						}
					} else {
						// If the owner was already collected, requireNonNull throws and the catch
						// below prints it, so no task starts.
						LocalImageTask imageTask = new LocalImageTask(
								Objects.requireNonNull((AbstractImageWork) pendingImage.owner
										.get()),
								(ImageView) pendingImage.view.get(),
								pendingImage.request);
						if ((((ImageView) pendingImage.view.get())
								.getDrawable() instanceof TaskDrawable))
							((TaskDrawable) ((ImageView) pendingImage.view
									.get()).getDrawable()).setTask(imageTask);
						imageTask.executeOn(BackgroundTask.poolExecutor,
								new ImageRequest[] { pendingImage.request });
						if ((pendingImage.request.url == null)
								|| (pendingImage.request.url
										.startsWith("localfile:")))
							;
					}
				}
				break;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 1:
			// apply a loaded bitmap on the main thread
			try {
				LoadedImage loadedImage = (LoadedImage) message.obj;
				// Posting to mainHandler moves the view update onto the main thread.
				AbstractImageWork.mainHandler.post(new ApplyBitmapTask(this,
						loadedImage));
				break;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	public WorkHandler(Looper paramLooper) {
		super(paramLooper);
	}
}
