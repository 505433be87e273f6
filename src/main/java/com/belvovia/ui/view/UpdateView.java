/*
 * Page that drives two updates whose state is held in the UpdateManager singleton. The first is
 * described by sourceVersion and tracked by bbcState; startUpdate() starts it, and it needs a
 * DlnaController renderer. The second is an APK described by updateInfo and tracked by bbtState;
 * it is downloaded to AppConfig.downloadDir and installed through an ACTION_VIEW intent. init()
 * snapshots the manager's info, finds the widgets and rebuilds the screen for a run already in
 * progress. Events 65, 67 and 27 reach UpdateViewHandler through UpdateEventListener; the handler
 * edits the widgets and calls back into refreshButtons and installApk.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.AppConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.update.BbcUpdateState;
import com.belvovia.update.BbtDownloadState;
import com.belvovia.update.UpdateManager;
import com.belvovia.util.ToastManager;
import com.valbelor.WakeLockManager;

import java.io.File;

import org.json.JSONObject;

public class UpdateView extends TitledPageView {
	/**
	 * Copied from UpdateManager.updateType in init; 1 and 2 pick the page title, and any other
	 * value leaves it unset.
	 */
	private int state = 0;
	/**
	 * Null when there is no device-side update; it gates the version panel, the download and
	 * install rows and the start-button paths.
	 */
	JSONObject sourceVersion;  
	/**
	 * Null when there is no APK update; getApkFileName dereferences it, so it must not be called
	 * then.
	 */
	JSONObject updateInfo;
	private String latestVersion = null;
	Handler handler = new UpdateViewHandler(this);

	public UpdateView(Context context) {
		super(context);
	}
	
	
	final void installApk() {
		// A missing file marks bbtState DOWNLOAD_FAIL and refreshes the buttons, so the bottom bar
		// offers retry instead of install.
		File file = new File(AppConfig.downloadDir, getApkFileName());
		if (!file.exists()) {
			ToastManager.showToast("安装文件不存在！ ");
			UpdateManager.getInstance().bbtState = BbtDownloadState.DOWNLOAD_FAIL;
			refreshButtons();
			return;
		}
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Opens the APK through a file URI with the package-archive MIME type; if the activity
			// fails to start, the code only shows a toast.
			i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
			((DMBaseActivity) getContext()).startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.showToast("安装包打开失败");
		}
	}
	
	final void setIcon(ImageView icon, int resource) {
		// 进行中的状态显示旋转的加载图标
		if(resource == R.drawable.bar_icon_updating) {
			icon.setImageResource(R.drawable.bar_icon_loading);
			icon.startAnimation(spinAnimation);
		} else {
			icon.clearAnimation();
			icon.setImageResource(resource);
		}
	}

	final void refreshButtons() {
		// The checks run in priority order. With no APK info, or with the box unchecked, the bar
		// is hidden. A pending device update (sourceVersion set, bbcState not UPDATE_SUCCESS) wins
		// over bbtState. For example, bbcState UPDATING with bbtState DOWNLOAD_SUCCESS shows the
		// pause icon and no install action. Only after that does bbtState choose install,
		// progress, retry or pause; any other bbtState leaves the widgets as they were.
		if (updateInfo == null || !autoUpdateCheck.isChecked()) {
			bottomLayout.setVisibility(View.GONE);
			return;
		}
		bottomLayout.setVisibility(View.VISIBLE);
		if(sourceVersion!=null && UpdateManager.getInstance().bbcState!=BbcUpdateState.UPDATE_SUCCESS){
			setIcon(actionIcon, R.drawable.bar_icon_pause);
			actionText.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.INVISIBLE);
		}else if (UpdateManager.getInstance().bbtState == BbtDownloadState.DOWNLOAD_SUCCESS) {
			setIcon(actionIcon, R.drawable.bar_icon_loading_succeed);
			actionText.setText("安装");
			actionText.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.INVISIBLE);
		} else if (UpdateManager.getInstance().bbtState == BbtDownloadState.DOWNLOADING) {
			setIcon(actionIcon, R.drawable.bar_icon_updating);
			actionText.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.VISIBLE);
		} else if (UpdateManager.getInstance().bbtState == BbtDownloadState.DOWNLOAD_FAIL) {
			setIcon(actionIcon, R.drawable.bar_icon_loading_fail);
			actionText.setText("重试");
			actionText.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.INVISIBLE);
		} else if (UpdateManager.getInstance().bbtState == BbtDownloadState.WAIT) {
			setIcon(actionIcon, R.drawable.bar_icon_pause);
			actionText.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.INVISIBLE);
		}
	}
	
	final String getApkFileName() {
		// Keeps the text after the last slash of down_url, so 'files/app.apk' gives 'app.apk';
		// with no slash, lastIndexOf returns -1 and the whole string is kept.
		String downUrl = updateInfo.optString("down_url");
		String filename = downUrl.substring(downUrl.lastIndexOf("/") + 1);
		return filename;
	}

	@Override
	public void init() {
		setContentView(R.layout.update_main);
		state = UpdateManager.getInstance().updateType;
		if(state == 1) {
			setTitle("贝比听升级");
		}
		if(state == 2) {
			setTitle("贝比猫升级");
		}
		sourceVersion = UpdateManager.getInstance().bbcUpdateInfo;
		updateInfo = UpdateManager.getInstance().bbtUpdateInfo;
		latestVersion = UpdateManager.getInstance().newVersionCode;
		// Events 65 and 67 are registered here and 27 at the end of init; all three share
		// eventListener, so the one unregister call in onDismiss removes them all.
		EventBus.getInstance().register(65, eventListener);
		EventBus.getInstance().register(67, eventListener);
		versionInfoLayout = (LinearLayout) findViewById(R.id.version_info_layout);
		latestVersionText = (TextView) findViewById(R.id.latest_version);
		versionFromTitle = (TextView) findViewById(R.id.version_from_title);
		versionFromDesc = (TextView) findViewById(R.id.version_from_desc);
		updateInfoLayout = (LinearLayout) findViewById(R.id.update_info_layout);
		autoUpdateCheck = (CheckBox) findViewById(R.id.auto_update);
		updateDescText = (TextView) findViewById(R.id.update_desc);
		startButton = (Button) findViewById(R.id.start_update);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
		downloadIcon = (ImageView) findViewById(R.id.download_icon);
		installLayout = (LinearLayout) findViewById(R.id.install_layout);
		updateIcon = (ImageView) findViewById(R.id.update_icon);
		failText = (TextView) findViewById(R.id.fail_text);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		actionIcon = (ImageView) findViewById(R.id.action_icon);
		actionText = (TextView) findViewById(R.id.action_text);
		progressText = (TextView) findViewById(R.id.progress_text);
		closeButton = (Button) findViewById(R.id.close_button);
		startButton.setOnClickListener(this);
		failText.setOnClickListener(this);
		actionText.setOnClickListener(this);
		closeButton.setOnClickListener(UpdateView.this);
		
		// Loaded before the setIcon calls below, since setIcon starts this animation for the
		// updating resource.
		spinAnimation = AnimationUtils.loadAnimation(getContext(), R.drawable.bar_icon_updating);
		if (sourceVersion != null) {
			latestVersionText.setText("最新版本：v" + latestVersion);
			versionFromTitle.setText(sourceVersion.optString("version_from_title"));
			versionFromDesc.setText(sourceVersion.optString("version_from_desc"));
			versionInfoLayout.setVisibility(View.VISIBLE);
		}
		if (updateInfo != null) {
			// When isForce is true the box cannot be toggled, so the user cannot opt out of the
			// APK step.
			autoUpdateCheck.setClickable(!updateInfo.optBoolean("isForce"));
			autoUpdateCheck.setText(updateInfo.optString("update_title"));
			updateDescText.setText(updateInfo.optString("update_desc"));
			updateInfoLayout.setVisibility(View.VISIBLE);
		}
		// Rebuilds the screen for a run already going: progress is shown, the start button is
		// hidden, and the wake lock is taken, to be released in onDismiss.
		if (UpdateManager.getInstance().updateRunning) {
			progressLayout.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
			WakeLockManager.getInstance().acquire();
			// Close is offered only when the device update has succeeded and no APK step follows
			// it.
			if(UpdateManager.getInstance().bbcState==BbcUpdateState.UPDATE_SUCCESS && (updateInfo == null || !autoUpdateCheck.isChecked())) {
				closeButton.setVisibility(View.VISIBLE);
			} else {
				closeButton.setVisibility(View.GONE);
			}
			
			if (sourceVersion != null) {
				downloadLayout.setVisibility(View.VISIBLE);
				installLayout.setVisibility(View.VISIBLE);
				// Maps bbcState to the two row icons. DOWNLOADING spins the download icon.
				// UPDATING marks download done and spins update. UPDATE_SUCCESS marks both done.
				// UPDATE_FAIL marks update failed and shows the retry text. Anything else shows
				// pause on both.
				if(UpdateManager.getInstance().bbcState==BbcUpdateState.DOWNLOADING) {
					setIcon(downloadIcon, R.drawable.bar_icon_updating);
				} else if(UpdateManager.getInstance().bbcState==BbcUpdateState.UPDATING) {
					setIcon(downloadIcon, R.drawable.bar_icon_loading_succeed);
					setIcon(updateIcon, R.drawable.bar_icon_updating);
				} else if(UpdateManager.getInstance().bbcState==BbcUpdateState.UPDATE_SUCCESS) {
					setIcon(downloadIcon, R.drawable.bar_icon_loading_succeed);
					setIcon(updateIcon, R.drawable.bar_icon_loading_succeed);
				} else if (UpdateManager.getInstance().bbcState == BbcUpdateState.UPDATE_FAIL) {
					setIcon(downloadIcon, R.drawable.bar_icon_loading_succeed);
					setIcon(updateIcon, R.drawable.bar_icon_loading_fail);
					failText.setVisibility(View.VISIBLE);
				} else {
					setIcon(downloadIcon,R.drawable.bar_icon_pause);
					setIcon(updateIcon,R.drawable.bar_icon_pause);
				}
			} else {
				downloadLayout.setVisibility(View.GONE);
				installLayout.setVisibility(View.GONE);
			}
			refreshButtons();
		} else {
			progressLayout.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}
		EventBus.getInstance().register(27, eventListener);
	}

	/**
	 * Initialised with the object, before init() runs, so the same adapter instance is both
	 * registered and unregistered.
	 */
	private ListenerAdapter eventListener = new ListenerAdapter(new UpdateEventListener(this));
	private LinearLayout versionInfoLayout;
	private TextView latestVersionText;
	private TextView versionFromTitle;
	private TextView versionFromDesc;
	private LinearLayout updateInfoLayout;
	CheckBox autoUpdateCheck;
	private TextView updateDescText;
	Button startButton;
	LinearLayout progressLayout;
	LinearLayout downloadLayout;
	ImageView downloadIcon;
	LinearLayout installLayout;
	ImageView updateIcon;
	TextView failText;
	LinearLayout bottomLayout;
	ImageView actionIcon;
	TextView actionText;
	TextView progressText;
	Button closeButton;
	private Animation spinAnimation;
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == closeButton) {
			dismissCurrentView();
		} else if (v == startButton) {
			// Three cases. A device update with no renderer shows a toast and closes the page. An
			// opted-in APK-only update sets updateRunning and starts the download here. A device
			// update with a renderer only calls startUpdate, and the screen switches later, when
			// event 27 reaches UpdateViewHandler.
			if(sourceVersion!=null && DlnaController.getInstance().getRenderer()==null) {
				ToastManager.showToast("贝比猫连接已断开");
				dismissCurrentView();
			} else if (sourceVersion == null && updateInfo!=null && autoUpdateCheck.isChecked()) {
				UpdateManager.getInstance().updateRunning = true;
				progressLayout.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.GONE);
				WakeLockManager.getInstance().acquire();
				UpdateManager.getInstance().downloadBbting(AppConfig.downloadDir,getApkFileName());
				refreshButtons();
 			} else if(sourceVersion!=null){
				UpdateManager.getInstance().startUpdate();
			}
		} else if(v == failText) {
			// failText retries the device update, with the same renderer check as the start
			// button.
			if(DlnaController.getInstance().getRenderer()==null) {
				ToastManager.showToast("贝比猫连接已断开");
				dismissCurrentView();
			} else {
				UpdateManager.getInstance().startUpdate();
			}
		} else if(v == actionText) {
			// actionText means install after a successful download and retry after a failure; in
			// other states a click does nothing.
			if (UpdateManager.getInstance().bbtState == BbtDownloadState.DOWNLOAD_SUCCESS) {
				installApk();
			} else if(UpdateManager.getInstance().bbtState == BbtDownloadState.DOWNLOAD_FAIL) {
				setIcon(actionIcon, R.drawable.bar_icon_updating);
				UpdateManager.getInstance().downloadBbting(AppConfig.downloadDir,getApkFileName());
				actionText.setVisibility(View.INVISIBLE);
				progressText.setVisibility(View.VISIBLE);
			}
		}
	}
	

	@Override
	public void onDismiss() {
		super.onDismiss();
		WakeLockManager.getInstance().release();
		EventBus.getInstance().unregister(eventListener);
	}

}
