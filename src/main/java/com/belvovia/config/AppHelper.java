/*
 * Static helpers and process-wide flags shared across the app. They resolve the current user id,
 * read the stored login state and user, build scaled image URLs from a view's size, and start
 * requests for pre-registration, track info and device binding, whose replies go to
 * PreRegisterCallback, TrackInfoCallback and BindCallback. The public static fields are read and
 * written from other classes without locking; only four are volatile. On a fresh install getUserId
 * stays empty until a preRegister reply has set or stored the id. It also moves the database file
 * to AppConfig.dataDir, routes URLs by scheme, and converts track lists to and from JSON.
 */
package com.belvovia.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belvovia.api.Track;
import com.belvovia.deeplink.DeepLinkRouter;
import com.belvovia.deeplink.NotSupportFunctionException;
import com.belvovia.log.Logger;
import com.belvovia.model.User;
import com.belvovia.ui.view.manager.ViewStarter;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StringUtil;
import com.belvovia.util.YearMonthDiff;
import com.belvovia.volley.cache.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no instance state exists.
 */
public final class AppHelper {
    public static boolean needRefresh = false;
    public static boolean isDownloading = false;
    public static boolean isPlaying = false;
    public static boolean hasPendingSync = false;
    public static boolean isBound = false;
    public static String appKey = "YOUR_APP_KEY";
    public static String birthday = "";
    public static String userId = "";
    public static int syncCount = 0;
    public static int playCount = 0;
    /**
     * Volatile so a write on one thread is seen by readers on others; -1 lies below any valid list
     * index.
     */
    public static volatile int currentIndex = -1;
    public static volatile boolean autoPlay = true;
    public static volatile int playIndex = -1;
    public static volatile int playMode = -1;
    public static boolean pendingUpdate = false;


    /**
     * 设置用户ID
     *
     * @param userId
     */
    public static void setUserId(final String userId) {
        // PreRegisterCallback calls this on a successful reply, after which getUserId returns the
        // cached value without touching storage.
        AppHelper.userId = userId;
    }

    /**
     * 获取当前使用的用户ID号
     *
     * @return uid
     */
    public static String getUserId() {
        // The cached id wins; only a blank cache falls back to the stored pre-registration JSON.
        if (!StringUtil.isBlank(userId)) {
            return userId;
        }
        String json = AppConfig.prefs.getStringOrEmpty("pre_reg", false);
        if (!StringUtil.isBlank(json)) {
            try {
                JSONObject preReg = new JSONObject(json);
                // A stored reply without uid gives an empty id, so the next call re-reads and
                // re-parses storage.
                AppHelper.userId = preReg.optString("uid", "");
            } catch (JSONException e) {
                // Malformed stored JSON is only logged, and the still-blank cached id is returned.
                e.printStackTrace();
            }
        }
        return userId;
    }


    public static boolean isLogin() {
        return AppConfig.prefs.getBoolean("isLogin");
    }

    public static User getUser() {
        String userJson = AppConfig.prefs.getStringOrEmpty("user", true);
        User user = null;
        // Any failure, including an empty stored string that JSONObject rejects, is caught and
        // null is returned, so callers must check for null.
        try {
            JSONObject json = new JSONObject(userJson);
            user = new User(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 通过指定ImageView的控件宽度，动态返回指定图片URI的正方形缩略图地址
     *
     * @param source 原图uri
     * @param imv    图片view控件的实例
     * @return 缩放过的图片URI
     */
    public static String getImageUrl(String source, ImageView imv) {
        // A blank source gives null, not a URL.
        if (StringUtil.isBlank(source)) {
            return null;
        }
        int width = 0;
        if (imv != null) {
            width = imv.getWidth();
        }
        // Width is 0 when imv is null or not yet laid out, and the unscaled URL on the image host
        // is returned instead.
        if (width == 0) {
            return ApiUrls.imageUrl + source;
        }
        // The width is used for both sides to ask for a square thumbnail, e.g. a width of 240
        // gives w=240&h=240.
        return buildImageUrl(source, width, width, true);
    }


    /**
     * 根据指定的宽高，返回指定图片URI的缩略图地址
     *
     * @param source       原图uri
     * @param reqWidthDp   请求图片的宽度
     * @param reqHeightDp  请求图片的高度
     * @param hasImageHost 是否有图片服务器的URL
     * @return 缩放过的图片URI
     */
    public static String buildImageUrl(String source, int reqWidthDp, int reqHeightDp,
                                       boolean hasImageHost) {
        // With source "a.jpg", 100, 80 and true this yields imageScaleUrl + "?url=" + imageUrl +
        // "a.jpg&w=100&h=80&c=0&o=0"; with false the image host is left out of the url value.
        StringBuilder url = new StringBuilder();
        url.append(ApiUrls.imageScaleUrl)
                .append("?url=").append(hasImageHost ? ApiUrls.imageUrl : "").append(source).append("&")
                .append("w=").append(String.valueOf(reqWidthDp)).append("&")
                .append("h=").append(String.valueOf(reqHeightDp))
                .append("&c=0&o=0");
        return url.toString();
    }

    /**
     * 通过指定ImageView的控件大小，动态返回指定图片URI的缩略图地址
     *
     * @param source 原图uri
     * @param imv    图片view控件的实例
     * @return 缩放过的图片URI
     */
    public static String getSizedImageUrl(String source, ImageView imv) {
        if (StringUtil.isBlank(source)) {
            return null;
        }
        int width = 0;
        int height = 0;
        if (imv != null) {
            width = imv.getWidth();
            height = imv.getHeight();
        }
        // Either side being 0 falls back to the unscaled URL, since a scaled request needs both.
        if (width == 0 || height == 0) {
            return ApiUrls.imageUrl + source;
        }
        return buildImageUrl(source, width, height, true);
    }

    /**
     * 预注册，成功后保存返回的用户ID
     */
    public static void preRegister() {
        // The birthday is taken from memory, then storage, then the fixed default, which is also
        // written back so later calls find it stored.
        if (StringUtil.isBlank(birthday)) {
            birthday = AppConfig.prefs.getStringOrEmpty("birthday", false);
        }
        if (StringUtil.isBlank(birthday)) {
            birthday = "3-1";
            AppConfig.prefs.putBytes("birthday", birthday.getBytes(), false);
        }

        RequestParams params = new RequestParams();
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); //设置日期格式
        String dateTime = dateFormat.format(date); // new Date()为获取当前系统时间
        Random rand = new Random();
        // nextInt(999) gives 0 to 998, the modulo maps that to 0 to 899, and +100 to 100 to 999,
        // so exactly three digits are always appended, e.g. 950 gives 50 and then 150.
        String rdTime = dateTime + String.valueOf(rand.nextInt(999) % 900 + 100);
        params.put("time", rdTime);
        params.put("birthday", YearMonthDiff.diffYearMonth(birthday) + "-01");
        Logger.logDebug("haha", "AgeUtil.getBirthday(babyBirthday)==" + YearMonthDiff.diffYearMonth(birthday));
        // Called with the filled params, so it comes after the time and birthday entries are
        // added.
        params.put("crypt", Md5Util.signRequest(params));
        UrlHelper.getInstance().getLoader();
        // The reply goes to PreRegisterCallback, which stores it under pre_reg and sets the user
        // id from it.
        CachedRequest.postJson(ApiUrls.preRegUrl, new PreRegisterCallback(), params.toJson());
    }


    /**
     * 迁移数据库到sdcard
     *
     * @param context
     */
    public static void migrateDatabase(Context context) {
        // Copying happens only when no external file exists, so an existing one is never
        // overwritten.
        File extDBFile = new File(AppConfig.dataDir + File.separator + "sqlite.db");
        if (extDBFile.exists()) {
            Logger.logDebug("checkDB", "DB is exist sdcard!");
        } else {
            // 迁移内部存储数据库到sdcard
            File intDBFile = context.getDatabasePath("sqlite.db");
            if (intDBFile.exists()) {
                try {
                    InputStream is = new FileInputStream(intDBFile);
                    String intDBPath = AppConfig.dataDir;
                    File dbDir = new File(intDBPath);
                    if (!dbDir.exists()) {
                        // The target directory is created first, since FileOutputStream fails when
                        // its parent directory is missing.
                        dbDir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(extDBFile);
                    // Copies in 1024-byte chunks until read returns -1, writing only the count
                    // actually read.
                    byte[] buffer = new byte[1024];
                    int size;
                    while ((size = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, size);
                    }
                    fos.flush();
                    fos.close();
                    is.close();

                    // The internal file is deleted only after the copy, flush and both closes
                    // finished without an exception.
                    intDBFile.delete();
                    Logger.logDebug("checkDB", "copy succeed. internal DBFile is delete!");
                } catch (Exception e) {
                    Logger.logDebug("checkDB", "DB copy is error!");
                    e.printStackTrace();
                }
            } else {
                Logger.logDebug("checkDB", "DB is not exist internal space!");
            }
        }
    }

    /**
     * 处理URL跳转
     *
     * @param imp
     * @param url
     * @param action
     */
    public static void handleUri(Context imp, String url, String action) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Web URLs open in the system browser only when action is "browser"; any other action,
        // null included, shows them through ViewStarter.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            // 开放返回url的跳转方式。
            if ("browser".equals(action)) {
                Intent intent = new Intent();
                intent.setData(uri);
                intent.setAction(Intent.ACTION_VIEW);
                imp.startActivity(intent);
            } else {
                ViewStarter.start(imp, url, "BABYCAT_ORDER_WAP_PAGE");
            }
        } else if ("belvovia".equals(scheme)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            try {
                DeepLinkRouter.getInstance().process(imp, intent);
            } catch (NotSupportFunctionException e) {
                e.printStackTrace();
            }
        }
    }

    public static void fetchTrackInfo(Track track) {
        if (track == null) {
            return;
        }
        Logger.logDebug("Logic", "getTrackInfo()");
        RequestParams params = new RequestParams();
        params.putIfNotNull("uid", AppHelper.getUserId());
        params.putIfNotNull("id", track.getId());
        // crypt is the salted MD5 applied twice to the user id, the same scheme bindDevice uses.
        String two = Md5Util.md5WithSalt(AppHelper.getUserId());
        params.put("crypt", Md5Util.md5WithSalt(two));
        UrlHelper.getInstance().getLoader();
        // TrackInfoCallback receives the reply together with this track.
        CachedRequest.postRequest(ApiUrls.trackInfoUrl, params, new TrackInfoCallback(track));
    }

    public static List<Track> parseTrackList(String tracks) {
        List<Track> trackList = new ArrayList<Track>();
        // Null or empty input gives an empty list, never null.
        if (!TextUtils.isEmpty(tracks)) {
            try {
                JSONArray trackArray = new JSONArray(tracks);
                for (int i = 0; i < trackArray.length(); i++) {
                    // Elements that Track.fromJson turns into null are skipped, so the list can be
                    // shorter than the array.
                    JSONObject jsonTrack = trackArray.optJSONObject(i);
                    Track track = Track.fromJson(jsonTrack);
                    if (track == null) {
                        continue;
                    }
                    trackList.add(track);
                }
            } catch (JSONException e) {
                // Malformed input is logged and the list is returned as built so far.
                e.printStackTrace();
            }
        }

        return trackList;
    }

    public static JSONArray toJsonArray(List<Track> tracks) {
        JSONArray array = new JSONArray();
        if (tracks != null) {
            for (int i = 0; i < tracks.size(); i++) {
                // Keeps the list order in the array.
                array.put(tracks.get(i).toJson());
            }
        }
        return array;
    }


    public static void clearDirectory(File directory) {
        // Deletes only direct children and keeps the directory; a child directory that still has
        // content is not removed by File.delete.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 绑定设备
     *
     * @param uid
     * @param deviceId
     * @param cid
     * @param friendlyName
     */
    public static void bindDevice(final String uid, final String deviceId,
                                  final String cid, final String friendlyName) {
        RequestParams params = new RequestParams();
        params.putIfNotNull("uid", uid);
        params.putIfNotNull("device_id", deviceId);
        params.putIfNotNull("cid", cid);
        // device_type is always 1 for this request.
        params.putIfNotNull("device_type", Integer.valueOf(1));
        params.putIfNotNull("binded_friendly_name", friendlyName);
        JSONObject jsonObject = params.toJson();
        try {
            // crypt goes into the JSON after toJson rather than into params, and is derived from
            // the passed uid, not getUserId.
            jsonObject.put("crypt", Md5Util.md5WithSalt(Md5Util.md5WithSalt(uid)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logDebug("bind", "bindId json:" + jsonObject.toString());
        UrlHelper.getInstance().getLoader();
        // BindCallback keeps friendlyName so it can be stored once the server accepts the binding.
        CachedRequest.postJson(ApiUrls.bindHardwareUrl, new BindCallback(friendlyName), jsonObject);
    }
}
