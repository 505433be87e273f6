/*
 * Dialog callback that, on code 3, opens LoginView with the key login_finish_jump_upload_view;
 * other codes do nothing.
 */
package com.belvovia.ui.view;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.ui.view.manager.ViewParam;

final class LoginJumpListener implements SelectionCallback {
	LoginJumpListener(MyAudioView view) {
		this.view = view;
	}

	@Override
	public final void onSelected(int code) {
		if (code == 3) {
			DMBaseActivity activity = (DMBaseActivity) this.view.getContext();
			ViewParam param = new ViewParam();
			param.key = "login_finish_jump_upload_view";
			activity.showView(LoginView.class, param);
		}

	}

	final MyAudioView view;
}
