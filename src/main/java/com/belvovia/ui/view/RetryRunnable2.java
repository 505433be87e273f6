/*
 * Delayed retry step that calls refresh on the page held by its click listener.
 */
package com.belvovia.ui.view;

final class RetryRunnable2 implements Runnable {
    final RetryClickListener2 listener;

    RetryRunnable2(RetryClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.page.refresh();
    }
}
