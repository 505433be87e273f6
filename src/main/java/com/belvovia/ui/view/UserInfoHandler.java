/*
 * Applies user-info updates to an AccountInfoView on the handler's thread. Message 55 carries icon
 * bytes, which are saved to preferences and then shown. Message 17 carries a User, which is shown
 * in mode 1 or 2 when the user is logged in; logged-out users get age and birthday text from the
 * stored birthday instead. Every message, handled or not, is passed on to the superclass.
 */
package com.belvovia.ui.view;

import android.os.Handler;
import android.os.Message;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;
import com.belvovia.model.User;

final class UserInfoHandler extends Handler
{

	UserInfoHandler(AccountInfoView accountinfoview)
	{
		super();
	
		owner = accountinfoview;
	}

    final AccountInfoView owner;

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 55: // '7'
			// obj must be a byte array for this code.
			byte abyte0[] = (byte[]) message.obj;
			AppConfig.prefs.putBytes("arrayByteUserIcon", abyte0, false);
            owner.showUserIcon(abyte0);
            break;

        case 17: // '\021'
			Logger.logDebug("vivo", "handleMessage--EventMg.tags.BABY_INFO_CHANGE");
            {
                User user = (User) message.obj;
				if (AppConfig.prefs.getBoolean("isLogin")) {
                    // A true FLAG_ALTER_ICON preference selects mode 1 of showAccountInfo;
                    // otherwise mode 2 is used.
                    if (AppConfig.prefs.getBoolean("FLAG_ALTER_ICON")) {
                        // 显示用户详细信息
                        owner.showAccountInfo(user, 1);
                    } else {
                        owner.showAccountInfo(user, 2);
                    }
                } else {
					Logger.logDebug("vivo", "weidenglu");
					String birthday = AppConfig.prefs.getStringOrEmpty("birthday", false);
					Logger.logDebug("vivo", (new StringBuilder()).append("birthday==").append(birthday).toString());

					AccountInfoView accountinfoview = owner;

					// The same stored birthday fills both the age and the birthday text views.
					AccountInfoView.setAgeText(birthday, owner.ageText);
					AccountInfoView accountinfoview1 = owner;

					AccountInfoView.setAgeText(birthday, owner.birthdayText);
                }
            }
        }
        super.handleMessage(message);
    }
}
