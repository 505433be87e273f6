/*
 * CatConnectView creates this task through the two-argument constructor, which ignores its byte
 * argument. animateProgress runs off the UI thread in doInBackground. onProgressUpdate and
 * onPostExecute run on the UI thread and touch the host's progress bar, layouts and handler.
 */
package com.belvovia.ui.view;

import android.os.AsyncTask;
import android.view.View;

import com.belvovia.device.client.DlnaController;

/**
 * Animates the connect progress bar on a background thread. When it finishes, it shows the
 * connecting layout if no renderer was found, or sends message 1 to the host handler otherwise.
 */
final class ProgressTask extends AsyncTask {
    int baseProgress = 0;
    /**
     * Last value published; it starts at 0 and rises by one per step.
     */
    int progress = 0;

    private ProgressTask(CatConnectView catconnectview) {
        host = catconnectview;
    }

    ProgressTask(CatConnectView catconnectview, byte byte0) {
        this(catconnectview);
    }

    private Void animateProgress() {
        int i = host.connectProgressBar.getMax();
        // The bar's maximum must be above zero, or this division throws ArithmeticException.
        // Example: a maximum of 100 gives 300 ms per step.
        long l = 30000L / (long)i;

        // Advances the bar step by step over about 30 seconds
        do {
            try {
                progress = 1 + progress;
                // The last step is clamped to the maximum and published without a sleep, then the
                // loop ends. With a maximum of 100, values 1 to 99 each wait 300 ms and 100 ends
                // the task.
                if (progress >= i) {
                    progress = i;
                    publishProgress(new Integer[] {
                        Integer.valueOf(progress)
                    });
                    return null;
                }

                publishProgress(new Integer[] {
                    Integer.valueOf(progress)
                });
                Thread.sleep(l);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } while (host.connectProgressBar.getProgress() <= i);
        return null;
    }

    protected final Object doInBackground(Object aobj[]) {
        return animateProgress();
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        // A null or empty renderer list counts as no renderer found.
        if (DlnaController.getInstance().getRendererList() == null || DlnaController.getInstance().getRendererList().size() <= 0) {
            host.searchingLayout.setVisibility(View.GONE);
            host.connectingLayout.setVisibility(View.VISIBLE);
        } else {
            host.handler.sendEmptyMessage(1);
        }
    }

    protected final void onProgressUpdate(Object aobj[]) {
        Integer ainteger[] = (Integer[]) aobj;
        super.onProgressUpdate(ainteger);
        System.out.println(ainteger[0]);
        // Runs on the UI thread, where the progress bar can be updated.
        host.connectProgressBar.setProgress(ainteger[0].intValue());
    }

    final CatConnectView host;
}
