/*
 * Applies progress and readiness updates to the owning PlayerControlView, picking the action by
 * message code: it writes the time labels, the seek bar, the ready flag and the play button on the
 * handler's thread.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.bbting.R;
import com.belvovia.device.client.TimeUtils;

/**
 * 该类用于处理播放的初始化信息，在播放进入时则不需要通过Handler来驱动
 * 界面刷新
 */
final class LoadingHandler extends Handler {
	final PlayerControlView owner;

	LoadingHandler(PlayerControlView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			//进度setMax，总时间
			case 201:
			{//设置电影的总时间
				// The label is written first and then read back. The seek bar max is set, and the
				// bar enabled, only when that text is not "00:00".
				owner.totalTimeText.setText(msg.obj.toString());
				String totalTime = owner.totalTimeText.getText().toString();
				if (!totalTime.equals("00:00")) {
					owner.seekBar.setMax(TimeUtils.parseTimeToMillis(msg.obj
							.toString()));
					owner.seekBar.setEnabled(true);
				}
				break;
			}

			//设置当前进度
			case 202:
			{
				owner.currentTimeText.setText(msg.obj.toString());
				int mills;
				mills = TimeUtils.parseTimeToMillis(msg.obj.toString());

				owner.seekBar.setProgress(mills);
				break;
			}

			//UI准备（是否就绪）
			case 116:
				owner.ready = false;
				break;
			case 115:
				owner.ready = true;
				break;
			case 113:
			{
				owner.playButton.setEnabled(true);
				owner.playButton.setImageResource(R.drawable.playbar_play_orange);
				break;
			}
			default:
				break;
		}
	}
}
