/*
 * Run 200 ms after a local play/pause toggle, it starts the 500 ms progress poll (message 2) only
 * if PlayerCtrl then reports state 2.
 */
package com.belvovia.ui.view;

import com.belvovia.player.core.PlayerCtrl;

/**
 * 延时更新播放进度信息
 */
final class ProgressPoller implements Runnable {
	final PlayerControlView owner;

	ProgressPoller(PlayerControlView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (PlayerCtrl.ins().getPlayState() == 2)
			owner.handler.sendEmptyMessageDelayed(2,
					500L);
	}
}
