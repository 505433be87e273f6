/*
 * Upgrades the connected box and the app from the settings page. The test waits for the box's
 * version to show before opening the update page, checks the offered versions, starts the update
 * and waits on UpdateManager's two states in turn. The app package ends up as an install intent
 * and a file in AppConfig.downloadDir, and the reopened settings page shows the box's new version.
 */
package com.belvovia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvovia.AppHost;
import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.UpdateView;
import com.belvovia.update.BbcUpdateState;
import com.belvovia.update.BbtDownloadState;
import com.belvovia.update.UpdateManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box's firmware found older, fetched and installed, and the app's new package downloaded and offered. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends Box {
	@Test
	public void theBoxIsUpgradedAndTheAppsPackageIsFetched() {
		main = Box.connected();
		UpdateManager updates = UpdateManager.getInstance();
		Box.tab(main, 2);
		Box.tap(main.findViewById(R.id.find_device_settings_view));
		// The version arrives from the box after the page opens, so the test waits for it before
		// tapping update.
		Box.until(() -> "V1.0.0".equals(Box.text(Box.top(main), R.id.version_number)));
		Box.tap(Box.top(main).findViewById(R.id.update_layout));
		Box.until(() -> Box.top(main) instanceof UpdateView);
		BaseView page = Box.top(main);
		assertEquals("最新版本：v1.1.0", Box.text(page, R.id.latest_version));
		assertEquals("新版本1.0.1", Box.text(page, R.id.auto_update));
		// The box's update state reaches UPDATING before start_update is tapped.
		Box.until(() -> updates.bbcState == BbcUpdateState.UPDATING);

		Box.tap(page.findViewById(R.id.start_update));
		Box.until(() -> updates.bbcState == BbcUpdateState.UPDATE_SUCCESS);
		Box.until(() -> updates.bbtState == BbtDownloadState.DOWNLOAD_SUCCESS);
		Intent install = AppHost.awaitStartedActivity(5000);
		// An ACTION_VIEW intent with the APK archive type is the platform's way to offer an
		// install.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(AppConfig.downloadDir, "bbting-1.0.1.apk").exists());

		// Two backs leave the update and settings pages, so the settings page opened next reads
		// the version afresh.
		Box.back(main);
		Box.back(main);
		Box.tap(main.findViewById(R.id.find_device_settings_view));
		assertEquals("V1.1.0", Box.text(Box.top(main), R.id.version_number));
	}
}
