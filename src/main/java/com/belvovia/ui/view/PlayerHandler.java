/*
 * Carries out each message code posted by PlayerEventListener, PlayerControlView or itself. It
 * mostly calls the owner's refresh methods, or writes its title, time labels, seek bar and play
 * button directly. Message 2 is the local progress poll, which updateProgress re-posts while
 * playing.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.api.Track;
import com.belvovia.bbting.R;
import com.belvovia.log.Logger;
import com.belvovia.device.client.ActionResult;
import com.belvovia.device.client.TimeUtils;
import com.belvovia.player.core.PlayerCtrl;

/**
 * 处理播放进度信息，以避免多线程冲突
 * 刷新专辑名称
 * 设置总时间，当前进度
 * 同步操作变化（更改播放设备）
 * 定时更新播放进度信息
 *
 * 包含刷新播放图标功能
 * 包含更新播放顺序功能
 */
final class PlayerHandler extends Handler {
	final PlayerControlView owner;

	PlayerHandler(PlayerControlView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// 刷新播放图标
			case 1:
				owner.updatePlayIcon();
				break;
			case 2: {
				//更新播放进度信息
				if (owner.seeking)
					break;

				// While seeking is true the refresh is skipped. Since updateProgress is what
				// re-posts message 2, no further poll is queued from here.
				owner.updateProgress();
			}
				break;
			case 4:
				//更新播放顺序
				owner.updatePlayModeIcon();
				break;
			//刷新专辑名称
			case 5 :
			{
				//播放当前音频
				Track t1 = PlayerCtrl.ins().getCurTrack();
				if (t1 != null) {
					String title= t1.getName();
					Logger.logDefault("-------title---106="+ title);
					owner.setTitle(title);
				}
			}
				break;
			case 7:
			{//复位进度和播放图标
				owner.seekBar.setProgress(0);
				owner.currentTimeText.setText(TimeUtils
						.formatMillisAsClockLong((long) 0));
				owner.totalTimeText.setText(TimeUtils
						.formatMillisAsClockLong((long) 0));
				owner.playButton.setImageDrawable(owner.getContext().getResources().getDrawable(R.drawable.btn_player_view_play));
			}
			case 27: {
				//同步视频进度信息。
				ActionResult actionResult = (ActionResult) msg.obj;
				// Only a "Seek" action result clears seeking, which lets message 2 refresh
				// progress again.
				if ((actionResult != null) && actionResult.action.equals("Seek")) {
					owner.seeking = false;
				}
			}
				break;
			case 20:
				//判断登录是否成功
				boolean loginSucess = (Boolean) msg.obj;
				owner.refreshTrackInfo();
				break;
			case 31:
			{//设置

				Track t = (Track) msg.obj;
				if (t != null) {
					String title= t.getName();
					Logger.logDefault("-------title---133="+ title);
					owner.setTitle(title);

					//延迟刷新音频进度
					owner.handler.sendEmptyMessageDelayed(2, 100);
				} else {
					owner.setTitle("播放器");
				}
				owner.updatePlayIcon();
				break;
			}
			case 32:
			{//显示暂停图标
				owner.playButton
						.setImageDrawable(owner.getContext().getResources().getDrawable(R.drawable.btn_player_view_pause));
				break;
			}
			case 33:
			{//显示播放图标
				owner.playButton
						.setImageDrawable(owner.getContext().getResources().getDrawable(R.drawable.btn_player_view_play));
				break;
			}
			case 34:
			{//播放视频
				// msg.obj is cast to an Integer duration and formatted with
				// formatMillisAsClockLong.
				int duration = (Integer) msg.obj;
				owner.totalTimeText.setText(TimeUtils
						.formatMillisAsClockLong((long) duration));
				break;
			}
			case 35:
			{//播放结束
				owner.playButton
						.setImageDrawable(owner.getContext().getResources().getDrawable(R.drawable.btn_player_view_play));
				owner.seekBar.setProgress(0);
				owner.currentTimeText.setText("00:00");
				break;
			}
			case 36:
				owner.updateProgress();
				break;
			case 46: {
				//取消发送消息
				owner.handler
						.removeMessages(2);
				owner.handler
						.removeMessages(36);
				// Both pending polls are removed before the labels, bar and title are reset, so a
				// queued refresh cannot overwrite the reset.
				owner.currentTimeText.setText("00:00");
				owner.totalTimeText.setText("00:00");
				owner.seekBar.setProgress(0);
				owner.setTitle("播放器");
				break;
			}
			default:
				break;
		}

		super.handleMessage(msg);
	}
}
