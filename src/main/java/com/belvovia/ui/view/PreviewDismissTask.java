/*
 * Runnable that closes the host LoginView's preview by calling dismissPreView.
 */
package com.belvovia.ui.view;

final class PreviewDismissTask implements Runnable {
    final LoginView host;

    PreviewDismissTask(LoginView view) {
        this.host = view;
    }

    @Override
    public final void run() {
        this.host.dismissPreView();
    }
}
