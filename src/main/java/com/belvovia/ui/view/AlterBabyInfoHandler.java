/*
 * Handles two kinds of message for AlterBabyInfoView on this handler's thread. Message 16, sent by
 * BabyIconObserver, carries new avatar bytes: they are stored, decoded into the avatar image and
 * announced as events 17 and 18. Message 28 carries a JSON reply to an edit of one baby field: on
 * success it updates that field, its label and the stored user, then announces and syncs the baby
 * info.
 */
package com.belvovia.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.Baby;
import com.belvovia.util.ToastManager;
import com.belvovia.util.YearMonthDiff;

import org.json.JSONException;
import org.json.JSONObject;

final class AlterBabyInfoHandler extends Handler {
	final AlterBabyInfoView owner;

	AlterBabyInfoHandler(AlterBabyInfoView alterBabyInfoView) {
		this.owner = alterBabyInfoView;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
			case 16:
				// new avatar image bytes
				Logger.logDebug("vivo", "handleMessage--EventMg.tags.BABY_ICON_SET");
				// Any exception, such as msg.obj not being a byte array, is printed and ends this
				// case before the events or toast.
				try {
					byte[] byteFromUser = (byte[])msg.obj;

					Logger.logDebug("devtag", "AlterbabyInfo---byte==" + byteFromUser.toString());
					AppConfig.prefs.putBytes("arrayByte", byteFromUser, false);
					Bitmap rawbitmap = BitmapFactory.decodeByteArray(byteFromUser, 0, byteFromUser.length);
					owner.setAvatar(owner.avatarImage, rawbitmap);

					EventBus.getInstance().post(17, owner.userInfo);
					EventBus.getInstance().post(18, owner.userInfo);
					ToastManager.showToast(owner.getContext().getResources().getString(R.string.baby_portrait_modify_success));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 28:
				// result of a baby info update
				JSONObject obj = (JSONObject) msg.obj;

				// All five keys must be present: each getter, including the bare get of "view",
				// throws JSONException for a missing key, and that skips the whole update.
				try {
					String key = obj.getString("type");
					String value = obj.getString("text");
					obj.get("view");
					int error = obj.getInt("mmm_error");
					String errorMsg = obj.getString("error_msg");
					if (error == 0) {
						Logger.logDebug("vivo", "AlterBabyInfoView---mmm_error==0");
						// A missing baby object is created so the first successful edit still has
						// an object to write into.
						if (owner.babyInfo == null) {
							owner.babyInfo = new Baby(null);
						}
						// A type other than these three names changes no field, but the user info
						// is still saved, announced and synced below.
						if (key.equals("nick_name")) {
							owner.babyInfo.setNickName(value);
							owner.nicknameText.setText(value);
						} else if(key.equals("sex")) {
							owner.babyInfo.sex = value;
							// Only the value "1" shows 男孩; any other value, including an empty
							// one, shows 女孩.
							owner.sexText.setText(value.equals("1") ? "男孩" : "女孩");
						} else if(key.equals("birthday")) {
							owner.babyInfo.birthday = YearMonthDiff.diffYearMonth(value);
							// The raw birthday string goes to setAge, AppHelper and prefs, while
							// the baby object keeps the diffYearMonth result.
							owner.setAge(value);
							AppHelper.birthday = value;
							AppConfig.prefs.putBytes("birthday", value.getBytes(), false);
						}

						owner.userInfo.setBaby(owner.babyInfo);
						AppConfig.prefs.putString("user", owner.userInfo.toJson().toString());
						Logger.logDebug("vivo", "AlterBabyInfoView---user==" + AppConfig.prefs.getStringOrEmpty("user", true));
						EventBus.getInstance().post(17, owner.userInfo);
						EventBus.getInstance().post(18, owner.userInfo);
						AlterBabyInfoView.syncBabyInfo(owner.babyInfo);
						ToastManager.showToast(owner.getContext().getResources().getString(R.string.baby_info_modify_success));
						AppHelper.isBound = true;
					} else {
						ToastManager.showToast(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;

		}
		// Runs after either case; Handler's own handleMessage does nothing.
		super.handleMessage(msg);
	}
}
