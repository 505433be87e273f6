/*
 * Receives push SDK broadcasts and branches on the integer 'action' extra: 10001 carries a
 * payload, 10002 a client id, 10007 an online state. A payload with both duration and audio_url
 * becomes a voice message; for a logged-in user, and an id not already in the local database, it
 * starts a user-info request whose reply goes to PushCallback. Any other JSON payload is posted on
 * the event bus as event 53. The client id is saved and posted as event 68, and an offline state
 * turns push back on.
 */
package com.valbelor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvovia.bbting.R;
import com.igexin.sdk.PushManager;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.UrlHelper;
import com.belvovia.db.LocalDatabase;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.Message2;
import com.belvovia.util.Md5Util;
import com.belvovia.volley.cache.RequestParams;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:个推广播接收类<br>
 */
public class PushReceiver extends BroadcastReceiver {

    private final static String TAG = PushReceiver.class.getSimpleName();

    /**
     * An instance field: showNotification uses the current value as the notification id and then
     * increments it, so successive notifications from one receiver get distinct ids and do not
     * replace each other.
     */
    int notificationId = 1000;

    /**
     * SINGLE_TOP lets an existing MainActivity at the top of the task receive the intent instead
     * of a new copy being created; the extra isOpenChatView is set to true.
     */
    public static Intent buildChatIntent(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isOpenChatView", true);
        return intent;
    }

    /**
     * 遍历message实体属性
     *
     * @param jsonObject
     *            数据对象，包含消息的信息
     * @param id
     *            聊天ID。由个推sdk返回的messageid
     * @return model 实体类对象，解析失败时为null
     */

    private static Message2 parseMessage(JSONObject jsonObject, String id) {
        Message2 model = null;

        // A null JSON object or an empty id leaves the result null. A missing duration gives 0,
        // and a missing audio_url gives an empty string, so audioPath is then voiceUrl alone.
        if (jsonObject != null && !TextUtils.isEmpty(id)) {
            try {
                int durationTime = jsonObject.optInt("duration");
                String audioPath = ApiUrls.voiceUrl
                        + jsonObject.optString("audio_url");
                // The time is the local current time, not a time from the payload, and its fields
                // are unpadded: hour 9 and minute 5 give '9:5'.
                Calendar c = Calendar.getInstance();
                String year = String.valueOf(c.get(Calendar.YEAR)); // 获取年份
                String month = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份
                String day = String.valueOf(c.get(Calendar.DATE));// 获取日
                String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));// 小时
                String min = String.valueOf(c.get(Calendar.MINUTE));// 分
                StringBuffer sbBuffer = new StringBuffer();
                sbBuffer.append(year + "-" + month + "-" + day + " " + hour
                        + ":" + min);

                String time = sbBuffer.toString();
                String uid = jsonObject.optString("uid");
                String phone = jsonObject.optString("phone");
                String nick_name = jsonObject.optString("nick_name");
                String from_app = jsonObject.optString("from_app");
                // 是否是来自应用的消息
                boolean isFromRoadLive = false;
                // Only "1" sets the flag; "2", an empty value or any other value gives false.
                if ("1".equals(from_app)) {
                    isFromRoadLive = true;
                } else if ("2".equals(from_app)) {
                    isFromRoadLive = false;
                } else {
                    isFromRoadLive = false;
                }
                model = new Message2(id, durationTime, true, audioPath, "", time, false, uid,
                        phone, nick_name, isFromRoadLive, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * 弹出新留言通知，点击后打开聊天界面
     */
    static void showNotification(PushReceiver receiver, Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // DEFAULT_ALL asks for the default sound, vibration and lights, and AUTO_CANCEL removes
        // the notification when it is tapped.
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = "示例应用";
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The intent and request code never change, so each notification gets an equivalent
        // pending intent that opens the chat view.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, buildChatIntent(context), 0);
        notification.setLatestEventInfo(context, "示例应用", "点击查看新留言", pendingIntent);
        manager.notify(receiver.notificationId, notification);
        receiver.notificationId++;
    }

    /**
     * True only when the app's main process is not in the foreground. A missing process list, or
     * no entry for the main process, counts as foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses(); // 得到当前正在运行的进程
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Only the process named after the package is checked; other processes of the app
                // are ignored.
                if (context.getPackageName().equals(info.processName)) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // getInt returns 0 when the extra is missing, which falls to the default branch.
        int what = bundle.getInt("action");
        Logger.logDebug(TAG, "onReceive() action=" + what + "," + action);
        // Every extra except action is logged by its toString.
        for (String k : bundle.keySet()) {
            if (!"action".equals(k))
                Logger.logDebug(TAG, "--->bundle:" + k + "="
                        + bundle.get(k).toString());
        }

        switch (what) {
            case 10001:
                // 获取透传或者notification(通知)设定(payload)
                byte[] payload = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                // Receipt feedback is sent with the task and message ids before the payload is
                // examined, so it is also sent for empty or unparsable payloads.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                Logger.logDebug(TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    Logger.logDebug(TAG, "Got Payload:messageid=" + messageId + " payload=" + data);
                    if (TextUtils.isEmpty(data)) {
                        Logger.logError(TAG, "payload is null");
                        break;
                    }
                    try {
                        JSONObject json = new JSONObject(data);
                        // Only a payload with both keys is treated as a voice message; anything
                        // else, including a payload with just one of the keys, goes to the event
                        // bus.
                        if (json.has("duration") && json.has("audio_url")) {

                            // When no user is logged in, a voice payload is dropped and never
                            // reaches the event bus.
                            if (AppHelper.isLogin()) {
                                Message2 model = parseMessage(json, messageId);
                                if (model == null) {
                                    break;
                                }
                                LocalDatabase ldb = new LocalDatabase(context);
                                List<Message2> mList = ldb.queryMessagesById(model
                                        .getId());
                                // A stored message with the same id means this push was already
                                // handled, so a redelivery is ignored.
                                if (mList != null && mList.size() > 0) {
                                    break;
                                }

                                RequestParams params1 = new RequestParams();
                                params1.put("uid", model.getUid());
                                // The crypt parameter is the salted MD5 applied twice: first to
                                // the uid, then to that result.
                                String nick = Md5Util.md5WithSalt(model.getUid());
                                String crypt1 = Md5Util
                                        .md5WithSalt(nick);
                                params1.put("crypt", crypt1);

                                // PushCallback gets the parsed message, the open database and the
                                // context to use when the user-info reply arrives.
                                PushCallback callback = new PushCallback(this, model, ldb, context);

                                UrlHelper.getInstance().getLoader();
                                CachedRequest.postJson(ApiUrls.userInfoUrl, callback, params1.toJson());
                            }
                        } else {
                            // Event 53 is the same code that PlayerEventListener forwards and
                            // MainActivityHandler treats as a chat message.
                            EventBus.getInstance().post(53, json);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is only printed; the feedback has already been sent.
                        e.printStackTrace();
                    }
                }
                break;

            case 10002:
                String clientid = bundle.getString("clientid");
                Logger.logDebug(TAG, "PDR clientID:" + clientid);
                // Saved in preferences under clientid, then posted as event 68.
                AppConfig.prefs.putString("clientid", clientid);
                EventBus.getInstance().post(68, clientid);
                break;
            case 10007:
                boolean onlineState = bundle.getBoolean("onlineState");
                // Only an offline state acts; push is turned on with AppConfig's application
                // context, not the receiver's context.
                if (onlineState == false) {
                    // 需要重启推送服务
                    PushManager.getInstance().turnOnPush(AppConfig.appContext.getApplicationContext());
                    Logger.logDebug(TAG, "onlineState=false -->turnOnPush()");
                }
                break;
            default:
                break;
        }

    }

}
