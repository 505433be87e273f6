/*
 * Acts only when a drag ends; the two other callbacks just log. onStopTrackingTouch turns the bar
 * position into milliseconds and seeks either the DLNA renderer or the local player.
 */
package com.belvovia.ui.view;

import android.widget.SeekBar;

import com.belvovia.log.Logger;
import com.belvovia.device.client.DlnaController;
import com.belvovia.device.client.TimeUtils;
import com.belvovia.player.core.PlayerCtrl;

/**
 * 滑动游标进度条,同播放进度
 * 1、显示当前时间
 * 2、当前时间改变触发更新进度
 */
final class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final PlayerControlView owner;

	SeekBarListener(PlayerControlView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
										boolean fromUser) {
		Logger.logDebug("PMV", "onProgressChanged:" + progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		Logger.logDebug("PMV", "onStartTrackingTouch");
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		Logger.logDebug("PMV", "onStopTrackingTouch");
		//计算当前进度
		int curProgress = seekBar.getProgress();
		//最大值
		int max = seekBar.getMax();
		//DLNA连接，或者当前播放的总时间
		DlnaController.getInstance();
		// The position is scaled by the active source's duration. For example, progress 250 of max
		// 1000 with total 120000 gives 250*120000/1000 = 30000 ms; a zero total gives 0.
		int total = DlnaController.isConnected() ? DlnaController
				.getInstance().playState.duration : PlayerCtrl.ins()
				.getDuration();
		//计算总进度时间
		int curMillis = curProgress * total / max;
		//显示当前时间
		owner.currentTimeText.setText(TimeUtils
				.formatMillisAsClockLong((long) curMillis));

		Logger.logDebug("PMV", "onStopTrackingTouch:" + curProgress
				+ ",total:" + total + ",cur:" + (total * curProgress / max));
		//判断连接
		DlnaController.getInstance();
		// For DLNA, seeking is set so PlayerHandler skips poll messages until the renderer's
		// "Seek" result arrives as event 27. The local seek sets no flag.
		if (DlnaController.isConnected()) {
			//DLNA连接，更新进度
			owner.seeking = true;
			DlnaController.getInstance().seek(curMillis);
		} else {
			//复位进度
			PlayerCtrl.ins().seekTo(curMillis);
		}
	}
}
