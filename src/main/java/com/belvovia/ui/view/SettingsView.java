/*
 * Builds the settings page and handles its rows: cache cleaning, a DLNA toggle, help, about and
 * version pages, sharing, and the menu. The toggle flips a stored setting and schedules a start or
 * stop message on the handler 300 ms later. The cache row opens a dialog with all four cache names
 * in the selected list. The dialog's callback starts CacheCleanTask, which reports back through
 * the same handler. dismiss removes all three message codes so none run after the page closes.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.DlnaSettings;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.ui.view.manager.ViewStarter;
import com.belvovia.util.ShareHelper;

import java.io.File;
import java.util.ArrayList;

public class SettingsView extends TitledPageView {

	private boolean pushEnabled = true;
	private View accountView;
	private View cacheView;
	private View logoutView;
	private View menuButton;
	private View toggleView;
	private View qaView;
	private View feedbackView;
	private ImageView switchOnIcon;
	private ImageView switchOffIcon;
	private ImageView switchBackground;
	private TextView versionText;
	ProgressBar cacheProgressBar;
	private ImageView toggleArrow;
	/**
	 * Shared with CacheCleanTask and SettingsHandler. It is created with the view, so it binds to
	 * the looper of the thread constructing the view.
	 */
	public Handler handler = new SettingsHandler(this);

	public SettingsView(Context context) {
		super(context);
	}

	private String getVersionName() {
		// Fallback shown if the package lookup throws.
		String version = "1.00000";
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Deletes only the directory's direct entries. File.delete fails on non-empty subdirectories,
	 * so those and their contents stay, and the directory itself is kept. Missing or non-directory
	 * paths do nothing.
	 */
	public static void clearDirectory(File dir) {

		if (dir != null && dir.exists() && dir.isDirectory()) {	
			File[] files = dir.listFiles();
			if(files!=null&&files.length>0){
				for(File f:files){
					f.delete();
				}
				
			}
		}
	}

	private void updateSwitchState(boolean turnOn) {
		if (turnOn) {
			this.switchOnIcon.setVisibility(View.VISIBLE);
			this.switchOffIcon.setVisibility(View.GONE);
			this.switchBackground.setBackgroundResource(R.drawable.toggleon);
		} else {
			this.switchOffIcon.setVisibility(View.VISIBLE);
			this.switchOnIcon.setVisibility(View.GONE);
			this.switchBackground.setBackgroundResource(R.drawable.toggleoff);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(3);
	}

	@Override
	public void init() {
		setContentView(R.layout.view_settings);
		setTitle("设置");

		cacheView = findViewById(R.id.cache);

		cacheProgressBar = (ProgressBar) findViewById(R.id.progressbar);

		menuButton = findViewById(R.id.menu);

		qaView = findViewById(R.id.qa);
		feedbackView = findViewById(R.id.feedback);
		logoutView = findViewById(R.id.logout);
		accountView = findViewById(R.id.account);
		toggleView = findViewById(R.id.toggle);
		switchOnIcon = ((ImageView) findViewById(R.id.toggleOn));
		switchOffIcon = ((ImageView) findViewById(R.id.toggleOff));
		switchBackground = ((ImageView) findViewById(R.id.toggleBackground));
		versionText = ((TextView) findViewById(R.id.version));
		toggleArrow = ((ImageView) findViewById(R.id.dlnaArrow));
		String version_str = "当前版本：" + getVersionName();
		versionText.setText(version_str);
		setViewOnClickListener(cacheView, menuButton,qaView, feedbackView,
				logoutView, accountView);
		// When AppHelper.needRefresh is set, the DLNA toggle is hidden and never gets a click
		// listener; otherwise its state is read from DlnaSettings.
		if (AppHelper.needRefresh) {
			toggleView.setVisibility(View.GONE);
			toggleArrow.setVisibility(View.GONE);
		} else {
			toggleView.setOnClickListener(this);
			pushEnabled = DlnaSettings.isDlnaEnabled();
			updateSwitchState(pushEnabled);
		}
		super.init();
	}

	@Override
	public void onClick(View v) {

		
		switch (v.getId()) {
		case R.id.cache:
			final MainActivity activity = (MainActivity) getContext();
			// CacheCleanTask checks these names by index 0 to 3, so reordering them changes which
			// cache each option clears.
			String[] cate_arr={"图片缓存","音频缓存","留言缓存","网络缓存"};
			ArrayList selectedOptions=new ArrayList();
			for(String cate:cate_arr){
				selectedOptions.add(cate);
			}
			SelectionCallback listener=new CacheCleanListener(this, selectedOptions, cate_arr, activity);
			activity.showDialog(32, null, null, listener, selectedOptions);
			break;
		case R.id.qa:
			ViewStarter.start(getContext(), ApiUrls.qaUrl, "user_QA");   //常见问题
			break;
		case R.id.feedback:
			((DMBaseActivity) getContext()).showView(AboutView.class,new ViewParam());
			break;
		case R.id.account:
			((DMBaseActivity) getContext()).showView(AboutVersionView.class,new ViewParam());
			break;
		case R.id.toggle:
			// The new state is saved and drawn at once, while the DLNA start or stop waits 300 ms.
			// Removing a pending message with the same code first keeps at most one start and one
			// stop queued.
			pushEnabled = !pushEnabled;
			DlnaSettings.setDlnaEnabled(pushEnabled);
			updateSwitchState(pushEnabled);
			if (pushEnabled) {
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 300L);
			} else {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 300L);
			}
			break;
		case R.id.logout:
			 ShareHelper sh=new ShareHelper(this.getContext());
			 sh.shareTrack(null);
			break;
		case R.id.menu:
			((MainActivity) getContext()).showMenu(true);
			break;
		}

		super.onClick(v);
	}
}
