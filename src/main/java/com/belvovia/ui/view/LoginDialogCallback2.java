/*
 * Dialog callback that acts only when choice 3 is made: it opens the login view with the stored
 * key for type 0, or the register view with extraData 10 for any other type.
 */
package com.belvovia.ui.view;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.manager.ViewParam;

/**
 * 显示登录或绑定信息的监听
 */
final class LoginDialogCallback2 implements SelectionCallback {
	final PlayerControlView owner;
	final int type;
	final String key;

	LoginDialogCallback2(PlayerControlView owner, int type, String key) {
		this.owner = owner;
		this.type = type;
		this.key = key;
	}

	@Override
	public final void onSelected(int which) {
		if (which == 3) {
			DMBaseActivity activity = (DMBaseActivity) owner.getContext();
			ViewParam param = new ViewParam();
			if (type == 0) {
				//进入登录界面
				param.key = key;
				activity.showView(LoginView.class, param);
				return;
			} else {
				//进入绑定界面
				param.extraData = 10;
				activity.showView(RegisterView.class, param);
				return;
			}
		}
	}
}
