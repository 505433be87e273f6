/*
 * Scans for local audio to batch-upload, started by DownloadViewHandler on code 110. onPreExecute
 * shows a full-screen progress popup held in PopupHelper's shared field, and doInBackground
 * gathers candidate tracks from the view. onPostExecute then either opens the batch-upload dialog
 * with those tracks or dismisses the popup and shows a toast saying there is no local audio.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.util.PopupHelper;
import com.belvovia.util.ToastManager;

import java.util.ArrayList;

final class LocalScanTask extends AsyncTask {
	LocalScanTask(DownloadViewHandler handler) {
		this.handler = handler;
	}

	@Override
	protected final void onPreExecute() {
		Context context = this.handler.view.getContext();
		// The popup is built once and kept in the shared field. A later scan only shows it again,
		// and only if it is not already showing.
		if (PopupHelper.popupWindow == null) {
			LinearLayout layout = (LinearLayout) ((DMBaseActivity) context).getLayoutInflater()
					.inflate(R.layout.progress_popupwindow, null);
			((TextView) layout.findViewById(R.id.title)).setText("正在扫描，请稍候...");
			(PopupHelper.popupWindow = new PopupWindow(layout, -1, -1, false))
					.setBackgroundDrawable(new BitmapDrawable());
			// The -1 sizes are MATCH_PARENT on both axes. The popup neither takes focus nor closes
			// on outside touches.
			PopupHelper.popupWindow.setOutsideTouchable(false);
			PopupHelper.popupWindow.setFocusable(false);
			PopupHelper.popupWindow.setAnimationStyle(R.style.PWAlphaAnim);
		}

		if (!PopupHelper.popupWindow.isShowing()) {
			// Gravity 17 is CENTER, so the popup is centred over the activity's decor view.
			PopupHelper.popupWindow.showAtLocation(((DMBaseActivity) context).getWindow().getDecorView(), 17, 0, 0);
		}

	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return (ArrayList) MyAudioView.collectPendingUploads(this.handler.view);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList tracks = (ArrayList) result;
		// Selection is reset before either outcome. The popup is dismissed here only when no
		// tracks were found.
		MyAudioView.resetSelection(this.handler.view);
		if (tracks != null && tracks.size() > 0) {
			((MainActivity) this.handler.view.getContext()).showDialog(36, "批量上传",
					null, new UploadAddListener(this), tracks);
		} else {
			PopupHelper.dismissPopup();
			ToastManager.showToast("本地暂无音频");
		}
	}

	final DownloadViewHandler handler;
}
