/*
 * Turns event-bus callbacks into messages on the owner's handler, so view work happens in
 * PlayerHandler. Some types are renumbered (2 to 1, 3 to 5 plus 2, 5 to 4, 43 to 7), and the rest
 * keep their code.
 */
package com.belvovia.ui.view;

import android.os.Message;

import com.belvovia.event.bus.EventListener;

/**
 * 所有关于播放的事件状态
 * 通过handler来发送消息，以避免多线程处理异常
 */
final class PlayerEventListener implements EventListener {
	final PlayerControlView owner;

	PlayerEventListener(PlayerControlView owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(int eventType, Object data) {
		Message msg = new Message();
		switch (eventType) {
			case 2:
				//刷新播放图标
				owner.handler.sendEmptyMessage(1);
				break;
			case 3:
				//刷新专辑名称
				owner.handler.sendEmptyMessage(5);
				//更新进度相关信息
				owner.handler.sendEmptyMessage(2);
				break;
			case 5://播放模式改变
				owner.handler.sendEmptyMessage(4);
				break;
			case 20: {
				//刷新当前页面
				owner.handler.sendMessage(owner.handler.obtainMessage(
						20, data));
				break;
			}
			case 27: {
				//同步进度
				owner.handler.sendMessage(owner.handler.obtainMessage(
						eventType, data));
				break;
			}
			case 31: {
				msg.what = 31;
				msg.obj = data;
				// Track changes are delivered 50 ms late, using the Message built at the top,
				// which only this case sends.
				owner.handler.sendMessageDelayed(msg, 50);
				break;
			}
			case 32:
				owner.handler.sendEmptyMessage(32);
				break;
			case 33:
				owner.handler.sendEmptyMessage(33);
				break;
			case 35:
				owner.handler.sendEmptyMessage(35);
				break;
			case 36:
				//更新进度信息
				owner.handler.removeMessages(2);
				owner.handler.sendEmptyMessage(36);
				break;
			case 43: {
				//复位图标和进度
				owner.handler.sendEmptyMessage(7);
				break;
			}
			case 46:
				owner.handler.sendEmptyMessage(46);
				break;
			default:
				break;
		}
	}
}
