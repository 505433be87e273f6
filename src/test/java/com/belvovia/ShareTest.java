/*
 * Checks what the app hands to the sharing SDK for a track, an album and the app itself. Each
 * share is read back from Platform.lastShared, keyed by platform name. link builds the expected
 * share link, so the tests assert the exact URL the app must produce. The second test starts
 * WXEntryActivity directly with the extras of a WeChat callback.
 */
package com.belvovia;

import static com.belvovia.Taps.menu;
import static com.belvovia.Taps.search;
import static com.belvovia.Taps.tab;
import static com.belvovia.Taps.tap;
import static com.belvovia.Taps.trackMenu;
import static com.belvovia.Taps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.belvovia.bbting.R;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.erge.wxapi.WXEntryActivity;
import com.belvovia.util.Md5Util;
import com.valbelor.MainActivity;

import java.io.File;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a track, an album and the app to each platform, and WeChat's call back into the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	private static Map<String, Object> shared(String platform) {
		// The last share parameters recorded for that platform, as a map.
		return Platform.lastShared.get(platform).toMap();
	}

	private static String link(String id, String type, String platform) {
		// crypt is the id run through md5WithSalt twice, so track 1001 gives &crypt= followed by
		// md5WithSalt(md5WithSalt("1001")).
		return ApiUrls.shareUrl + "?id=" + id + "&type=" + type + "&source=" + platform + "&crypt="
				+ Md5Util.md5WithSalt(Md5Util.md5WithSalt(id));
	}

	@Test
	public void aTrackAnAlbumAndTheAppGoOutAsMusicWebPagesAndTheAppLink() {
		MainActivity main = AppHost.openMain();
		search(main, "宝宝");
		ListView results = (ListView) view(main, R.id.search_result_album_listview);
		trackMenu(main, results, "小星星");
		menu(main, "分享");
		// A track goes out with shareType 5, its audio file as musicUrl and its share link; the
		// album below uses 4.
		assertEquals(5, shared(Wechat.NAME).get("shareType"));
		assertEquals("我正在使用【贝比听】，收听宝宝合唱团的《小星星》。", shared(Wechat.NAME).get("text"));
		assertEquals(ApiUrls.mediaUrl + "/audio/1001.wav", shared(Wechat.NAME).get("musicUrl"));
		assertEquals(link("1001", "track", Wechat.NAME), shared(Wechat.NAME).get("url"));
		assertEquals(link("1001", "track", QQ.NAME), shared(QQ.NAME).get("titleUrl"));
		// The track's image is the cover of its album, 201.
		assertEquals(ApiUrls.imageUrl + "/cover/album201.png", shared(Wechat.NAME).get("imageUrl"));

		// the album's row, off screen now, rather than a track row that names the album
		Taps.clickItem(main, results, results.getHeaderViewsCount() + Taps.names(results).indexOf("经典儿歌"));
		// Tapping this header button records the album's share.
		tap(main, view(main, R.id.album_main_listheader_download));
		assertEquals(4, shared(Wechat.NAME).get("shareType"));
		assertEquals("经典儿歌", shared(Wechat.NAME).get("title"));
		assertEquals(link("201", "album", Wechat.NAME), shared(Wechat.NAME).get("url"));

		Taps.home(main);
		tab(main, 3);
		tap(main, view(main, R.id.manage_set));
		// The settings logout button shares the app: the app link, with a default image file kept
		// in configDir.
		tap(main, view(main, R.id.logout));
		assertEquals(ApiUrls.appShareUrl, shared(Wechat.NAME).get("url"));
		assertEquals(ApiUrls.appShareUrl, shared(QQ.NAME).get("titleUrl"));
		File image = new File(AppConfig.configDir, "share_default");
		assertEquals(image.getPath(), shared(Wechat.NAME).get("imagePath"));
		// The image path must point to a decodable bitmap, not just be a path.
		assertTrue(BitmapFactory.decodeFile(image.getPath()).getWidth() > 0);
	}

	@Test
	public void weChatsCallShowsAnAppMessageOrOpensTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		// A type 4 call with extInfo shows that text as a toast.
		AppHost.start(new Intent(app, WXEntryActivity.class).putExtra("type", 4).putExtra("extInfo", "id=201&type=album"));
		assertEquals("id=201&type=album", ShadowToast.getTextOfLatestToast());
		// A type 3 call starts the app's own launch activity.
		AppHost.start(new Intent(app, WXEntryActivity.class).putExtra("type", 3));
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				AppHost.awaitStartedActivity(1000).getComponent());
	}
}
