/*
 * Callback for the batch-upload dialog opened by LocalScanTask; any result code only writes a
 * debug log.
 */
package com.belvovia.ui.view;

import com.belvovia.log.Logger;

final class UploadAddListener implements SelectionCallback {
	UploadAddListener(LocalScanTask task) {
		this.task = task;
	}

	@Override
	public final void onSelected(int code) {
		Logger.logDebug("aa", "批量上传添加完成");
	}

	final LocalScanTask task;
}
