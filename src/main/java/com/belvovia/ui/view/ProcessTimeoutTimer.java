/*
 * Runs for 30 seconds and ticks once per second for ProblemFixView's wait popup. Each tick
 * increments elapsedSeconds and shows it, for example "(5s/30s)". When the timer finishes, the
 * popup closes and a timeout toast is shown.
 */
package com.belvovia.ui.view;

import android.os.CountDownTimer;

import com.belvovia.util.ToastManager;

final class ProcessTimeoutTimer extends CountDownTimer {
	final ProblemFixView owner;

	ProcessTimeoutTimer(ProblemFixView resetView) {
		super(30000L, 1000L);
		owner = resetView;
	}

	@Override
	public final void onFinish() {
		owner.cancelProcessing();
		ToastManager.showToast("处理超时");
		owner.elapsedSeconds = 0;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		owner.elapsedSeconds++;
		owner.statusText.setText((new StringBuilder("处理中，请稍候...(")).append(owner.elapsedSeconds)
				.append("s").append("/").append(30).append("s)").toString());
	}
}
