/*
 * Holds the service endpoint addresses as mutable static strings, most built by appending a script
 * name to baseUrl, and lets a JSON object from the server replace them. updateConfig saves that
 * JSON to preferences and then applyConfig overwrites each known field, keeping the current value
 * when its key is absent. The static initializer replays the saved JSON whenever the class loads,
 * so overrides survive restarts. Callers read the public fields directly at each use, and an
 * appointment section, when present, becomes the AppointmentConfig returned by
 * getAppointmentConfig.
 */
package com.belvovia.config;

import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务接口路径管理。
 */
public final class ApiUrls
{
	/**
	 * Stays null until an applied config contains an appointment object; a later config without
	 * one keeps the previous value.
	 */
	private static AppointmentConfig appointmentConfig;

	/**
	 * Concatenated into the fields below at class initialization; assigning baseUrl later does not
	 * change them, and applyConfig never overrides baseUrl itself.
	 */
	public static String baseUrl = "http://api.vendor.example/";

	public static String mainUrl = baseUrl + "main.php";
	public static String cateListUrl = baseUrl + "cate_list.php";
	public static String cateInfoUrl = baseUrl + "cate_info.php";
	public static String cateContUrl = baseUrl + "cate_cont.php";
	public static String searchUrl = baseUrl + "search.php";
	public static String listUrl = baseUrl + "list.php";
	public static String  albumUrl = baseUrl + "album.php";

	public static String  albumInfoUrl = baseUrl + "album_info.php";

	public static String listInfoUrl = baseUrl + "list_info.php";
	public static String trackInfoUrl = baseUrl + "track_info.php";
	public static String preRegUrl = baseUrl + "pre_reg.php";
	public static String regUrl = baseUrl + "reg.php";
	public static String loginUrl = baseUrl + "login.php";
    public static String userInfoChangeUrl = baseUrl + "user_info_change.php";
    public static String hotSearchWordsUrl = baseUrl + "hot_search_words.php";

	public static String faviTrackListUrl = baseUrl + "favi_track_list.php";

	public static String faviTrackAddUrl = baseUrl + "favi_track_add.php";

	public static String faviTrackDelUrl = baseUrl + "favi_track_del.php";
	public static String msgUploadUrl = baseUrl + "msg_upload.php";
	public static String userThirdLoginUrl = baseUrl + "user_third_login.php";
	public static String userInfoUrl = baseUrl + "user_info.php";
	public static String messageUrl = baseUrl + "message.php";
	public static String userPhotoUploadUrl = baseUrl + "user_photo_upload.php";
	public static String bindHardwareUrl = baseUrl + "bind_hardware.php";
	public static String checkPhoneUrl = baseUrl + "checkphone.php";
    public static String oneSearchUrl = baseUrl + "one_search.php";

	/**
	 * Final, so applyConfig cannot replace these two; msgUploadUrlConst keeps the default address
	 * even after a config replaces msgUploadUrl under the msg_upload key.
	 */
	public static final String msgUploadUrlConst = baseUrl + "msg_upload.php";
	public static final String emailCodeUrl = baseUrl + "email_code.php";
	public static String configUrl = baseUrl + "config.php";
    public static String forgetPassUrl = baseUrl + "forget_pass.php";
    public static String appShareUrl = baseUrl + "app_share_url.php";
	public static String deviceUserListUrl = baseUrl + "device_user_list.php";
	public static String deviceUserDelUrl = baseUrl + "device_user_del.php";
	public static String voiceUploadUrl = baseUrl + "voice_upload.php";
	public static String pushCatUrl = baseUrl + "push_cat.php";//推送类别

	/**
	 * Host prefixes rather than full endpoints; other code appends paths to them, as
	 * DownloadManager does with mediaUrl and a track's audio path.
	 */
	public static String mediaUrl = "http://media.vendor.example";
	public static String imageUrl = "http://img.vendor.example";
	public static String voiceUrl = "http://voice.vendor.example";
	public static String shareUrl = "http://share.vendor.example/index.php";
	public static String headUrl = "http://head.vendor.example";
	public static String aboutUrl = "http://m.vendor.example/about.html";
	public static String qaUrl = "http://m.vendor.example/qa.html";
	/**
	 * yudingUrl and wwwUrl below have no key in applyConfig, so they always keep their defaults.
	 */
	public static String yudingUrl = "http://share.vendor.example/yuding.php";

	//图片缩放选用的接口地址
	public static String imageScaleUrl = "http://203.0.113.10:5011/imageproxy2/scaleImage4News";
	public static String wwwUrl = "http://www.vendor.example/app/";

	/**
	 * Replaced by the user_upload_voice_prefix key, while the three user-upload endpoints below
	 * keep their baseUrl defaults.
	 */
	public static String playUrl = "http://play.vendor.example/";
	public static String userUploadVoiceUrl = baseUrl + "user_upload_voice.php";
	public static String userUploadListUrl = baseUrl + "user_upload_list.php";
	public static String userUploadDelUrl = baseUrl + "user_upload_del.php";

    /**
     * Returns null until some applied config held an appointment object.
     */
    public static synchronized AppointmentConfig getAppointmentConfig()
    {
    	return appointmentConfig;
    }

    /**
     * The parameter shadows the static headUrl field, so the prefix is read as ApiUrls.headUrl.
     * Blank input gives null and input starting with http: is returned unchanged. Anything else is
     * appended to the prefix, so a stored value like avatars/7.jpg becomes headUrl +
     * avatars/7.jpg.
     */
    public static String resolveHeadUrl(String headUrl)
    {
        String headImgUrl = null;
        if (StringUtil.isBlank(headUrl))
        {
            headImgUrl = null;
        } else
        {
            if (!headUrl.startsWith("http:"))
            {
                headImgUrl = ApiUrls.headUrl + headUrl;
            } else
            {
                headImgUrl = headUrl;
            }
        }
        return headImgUrl;
    }

    /**
     * A null argument is ignored. The JSON is saved under config_json_data before it is applied,
     * which lets the static initializer restore the same values on the next class load.
     */
    public static void updateConfig(JSONObject json)
    {
        if (json != null)
        {
            AppConfig.prefs.putString("config_json_data", json.toString());
            applyConfig(json);

            Logger.logDebug("update cfg", "配置更新完成");
        }
    }

    /**
     * Each optString call falls back to the field's current value when the key is missing, so a
     * partial config changes only the keys it names. Key names differ from field names in places,
     * such as hot_words for hotSearchWordsUrl and image_scale_cut for imageScaleUrl.
     */
    private static void applyConfig(JSONObject json)
    {
    	mediaUrl = json.optString("audio_prefix", mediaUrl);
        voiceUrl = json.optString("msg_prefix", voiceUrl);
        imageUrl = json.optString("image_prefix", imageUrl);
        shareUrl = json.optString("share_prefix", shareUrl);
        headUrl = json.optString("user_head_prefix", headUrl);
        aboutUrl = json.optString("wap_about_us", aboutUrl);
        qaUrl = json.optString("wap_user_qa", qaUrl);
        mainUrl = json.optString("main", mainUrl);
        cateListUrl = json.optString("cate_list", cateListUrl);
        cateInfoUrl = json.optString("cate_info", cateInfoUrl);
        cateContUrl = json.optString("cate_cont", cateContUrl);
        searchUrl = json.optString("search", searchUrl);
        listUrl = json.optString("list", listUrl);
        albumUrl = json.optString("album", albumUrl);

        albumInfoUrl = json.optString("album_info", albumInfoUrl);

        listInfoUrl = json.optString("list_info", listInfoUrl);
        trackInfoUrl = json.optString("track_info", trackInfoUrl);
        preRegUrl = json.optString("pre_reg", preRegUrl);
        regUrl = json.optString("reg", regUrl);
        loginUrl = json.optString("login", loginUrl);
        userInfoChangeUrl = json.optString("user_info_change", userInfoChangeUrl);
        hotSearchWordsUrl = json.optString("hot_words", hotSearchWordsUrl);
        faviTrackListUrl = json.optString("favi_track_list", faviTrackListUrl);
        faviTrackAddUrl = json.optString("favi_track_add", faviTrackAddUrl);
        faviTrackDelUrl = json.optString("favi_track_del", faviTrackDelUrl);
        msgUploadUrl = json.optString("msg_upload", msgUploadUrl);
        userThirdLoginUrl = json.optString("user_third_login", userThirdLoginUrl);
        userInfoUrl = json.optString("user_info", userInfoUrl);
        messageUrl = json.optString("message", messageUrl);
        userPhotoUploadUrl = json.optString("user_photo_upload", userPhotoUploadUrl);
        bindHardwareUrl = json.optString("bind_hardware", bindHardwareUrl);
        checkPhoneUrl = json.optString("checkphone", checkPhoneUrl);
        oneSearchUrl = json.optString("one_search", oneSearchUrl);
        configUrl = json.optString("config", configUrl);
        imageScaleUrl = json.optString("image_scale_cut", imageScaleUrl);
        appShareUrl = json.optString("app_share_url", appShareUrl);
		deviceUserListUrl = json.optString("device_user_list", deviceUserListUrl);
		deviceUserDelUrl = json.optString("device_user_del", deviceUserDelUrl);
		playUrl = json.optString("user_upload_voice_prefix", playUrl);
		pushCatUrl = json.optString("push_cat", pushCatUrl);

        JSONObject appointJson = json.optJSONObject("appointment");
        if(appointJson != null)
        	appointmentConfig = new AppointmentConfig(appointJson);
    }

	/**
	 * Placed after every field declaration, so it runs after the defaults are assigned; static
	 * initializers run in textual order, so placed earlier, the later field initializers would
	 * overwrite the restored values. A malformed saved string is only printed, and the defaults
	 * remain.
	 */
	static
	{
		// 初始化配置数据
		String configdata = AppConfig.prefs.getString("config_json_data", "");
		if (!StringUtil.isBlank(configdata))
		{
			try
			{
				applyConfig(new JSONObject(configdata));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
