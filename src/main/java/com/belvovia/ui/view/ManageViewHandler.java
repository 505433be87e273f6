/*
 * Applies the events that UserInfoObserver forwards to a ManageView, on this handler's thread. Tag
 * 18 carries a User and redraws the account header, choosing between the logged-in refresh and a
 * reset to the logged-out defaults. Tag 6 refreshes the download count badge.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;
import com.belvovia.model.User;
import com.belvovia.util.StringUtil;

final class ManageViewHandler extends Handler {
    final ManageView owner;


    ManageViewHandler(ManageView accountInfoView) {
        this.owner = accountInfoView;
    }

    @Override
    public final void handleMessage(Message message) {

        switch (message.what) {
            case 18:
                Logger.logDebug("vivo",
                        "handleMessage--EventMg.tags" +
                                ".USER_INFO_CHANGE");
                // message.obj must be a User for this tag, or the cast fails.
                User obj = (User) message.obj;
                boolean isLogin = AppConfig.prefs.getBoolean("isLogin");
                if (isLogin) {
                    boolean isAlterIcon = AppConfig.prefs
                            .getBoolean("FLAG_ALTER_ICON");

                    // Makes the same avatar-source choice as ManageView.init: the locally saved
                    // image or the server cover.
                    if (isAlterIcon) {
                        this.owner.refreshUserInfo
                                (obj, 1);
                    } else {
                        this.owner.refreshUserInfo
                                (obj, 2);
                    }
                } else {
                    // When logged out, the birthday label is redrawn only if a birthday is stored.
                    // The avatar, baby nickname and user name reset to their logged-out defaults
                    // either way.
                    if (!(StringUtil.isBlank(AppConfig.prefs
                            .getStringOrEmpty("birthday",
                                    false)))) {
                        this.owner.refreshBirthday();
                    }
                    owner.avatarView
                            .setImageResource(R.drawable
                                    .icon_default_avatar);
                    owner.treasureView
                            .setText("宝贝");
                    owner.nicknameView
                            .setText("未登录");
                }
                break;

            case 6:
                owner.refreshMessageCount();
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
