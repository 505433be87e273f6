/*
 * Splash screen that either shows a birthday pre-registration form or goes straight to
 * MainActivity. onCreate shows the splash bitmap and runs checkRegistration on a worker thread.
 * That method reads the stored pre-registration info, sets needsRegister, and posts a config
 * request. ServerConfigCallback answers by posting message 2 or 3 to handler, whose
 * LauncherHandler calls showNextScreen on the main thread. Confirming the form saves the birthday,
 * posts message 1 to start pre-registration, and opens MainActivity.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.ui.widget.NumberPicker;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.garvolio.util.dmimage.loader.ImageLoaderSetup;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends Activity implements View.OnClickListener {
	private ImageView splashView;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private Button confirmButton;

	/**
	 * If need registration, set it to true, otherwise, show the main screen.
	 */
	boolean needsRegister = false;

	private static boolean firstRun = true;
	private Bitmap splashBitmap;

	/**
	 * Created while the activity is constructed, so it uses the main thread's looper; the config
	 * callback and onClick post messages 1 to 3 to it.
	 */
	public Handler handler = new LauncherHandler(this);

	public final void showNextScreen() {
		// checkRegistration assigns needsRegister before it posts the config request, and only
		// that request's callback leads here.
		if (needsRegister) {
			setContentView(R.layout.activity_pre_registration);

			confirmButton = (Button) findViewById(R.id.id_confirm);
			confirmButton.setOnClickListener(this);

			monthPicker = (NumberPicker) findViewById(R.id.month);
			dayPicker = (NumberPicker) findViewById(R.id.day);

			// The day picker spans 1 to 11 and the month picker 0 to 10, starting at 3. onClick
			// joins their raw values, so month 3 and day 5 give "3-5".
			dayPicker.setMaxValue(11);
			dayPicker.setMinValue(1);
			monthPicker.setMaxValue(10);
			monthPicker.setValue(3);
			monthPicker.setMinValue(0);

			firstRun = false;
		} else {
			Intent intent = new Intent();
			intent.setClass(LauncherActivity.this.getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.fade_out);
			LauncherActivity.this.finish();
		}
	}

	/**
	 * Restores the user id from the stored pre-registration info, or marks that
	 * registration is needed, then requests the server config.
	 */
	public final void checkRegistration() {
		String userInfo = AppConfig.prefs.getStringOrEmpty("pre_reg",
				false);

		// A blank stored value means no pre-registration info exists yet, so the form will be
		// shown.
		if (!StringUtil.isBlank(userInfo)) {
			// pre-registration info exists, restore the user id.
			try {
				// A malformed stored string only prints the exception. needsRegister is still set
				// to false below, so the form is skipped and setUserId is not called.
				JSONObject jsonObject = new JSONObject(userInfo);
				String uid = jsonObject.optString("uid");
				if (AppHelper.isLogin()) {
					// A signed-in account keeps its own uid until sign-out.
					uid = String.valueOf(AppHelper.getUser().getUid());
				}

				Logger.logDebug("usertag", "uid==" + uid);
				AppHelper.setUserId(uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			needsRegister = false;
		} else {
			needsRegister = true;
		}

		// These steps run on the worker thread, so the database migration and loader setup finish
		// before the config request is sent.
		AppHelper.migrateDatabase(this.getApplication());

		UrlHelper.getInstance().getLoader();

		// On success or on a network or server error, the callback posts a message that leads to
		// showNextScreen.
		CachedRequest.postRequest(ApiUrls.configUrl, null, new ServerConfigCallback(this));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_confirm:

				/* Save birthday param. */
				String birthday = monthPicker.getValue()
						+ "-" + dayPicker.getValue();

				// The value is kept in AppHelper.birthday and also persisted under "birthday" as
				// the string's bytes in the platform default charset.
				AppHelper.birthday = birthday;

				Logger.logDebug("haha", "Logic.babyBirthday==" + AppHelper.birthday);
				AppConfig.prefs.putBytes("birthday", AppHelper.birthday.getBytes(), false);

				// Message 1 makes LauncherHandler run AppHelper.preRegister on a new thread,
				// independent of this activity finishing just after.
				handler.sendEmptyMessage(1);

				Intent intent = new Intent();
				intent.setClass(LauncherActivity.this.getApplicationContext(), MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.fade_out);
				LauncherActivity.this.finish();

				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		splashView = (ImageView) findViewById(R.id.splash);

		ImageLoaderSetup.init(this);

		InputStream is = AppConfig.appContext.getResources().openRawResource(
				R.drawable.layer_splash);

		// The splash is decoded as RGB_565, 2 bytes per pixel instead of 4, and at full size
		// because the sample size is 1.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inScreenDensity = AppConfig.appContext.getResources().getDisplayMetrics().densityDpi;
		opt.inTargetDensity = AppConfig.appContext.getResources().getDisplayMetrics().densityDpi;

		opt.inSampleSize = 1;
		splashBitmap = BitmapFactory.decodeStream(is, null, opt);
		splashView.setImageBitmap(splashBitmap);

		// checkRegistration runs off the main thread; its outcome reaches the UI only through
		// handler messages.
		new Thread(new InitRunnable(this)).start();

		// ServerConfigCallback measures from this moment, so the next screen appears no earlier
		// than 2000 ms after it. For example, a reply 500 ms later is held back a further 1500 ms.
		AppConfig.lastCleanTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the splash pixels once the activity is gone; setting the field to null
		// keeps a later pass from recycling it again.
		if (splashBitmap != null) {
			splashBitmap.recycle();
			splashBitmap = null;
		}
		super.onDestroy();
	}
}
