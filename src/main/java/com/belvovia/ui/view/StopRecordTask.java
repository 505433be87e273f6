/*
 * Ends a recording on the UI thread, posted 400 ms after release or when the 60 s limit is
 * reached. It stops and releases the MediaRecorder and rejects recordings that are under 1.2 s or
 * never got loud enough. Otherwise it builds a Message2 and uploads the file as Base64 in JSON,
 * with SendResultCallback handling the reply. It then cancels the sampler, hides the panel and
 * resumes PlayerCtrl if the recording paused it; since recorder is nulled, a second posting only
 * resets the hint text.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppHelper;
import com.belvovia.config.CachedRequest;
import com.belvovia.config.DeviceInfo;
import com.belvovia.config.UrlHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.download.Base64Util;
import com.belvovia.model.Message2;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.util.Md5Util;
import com.belvovia.util.ToastManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

final class StopRecordTask
    implements Runnable
{

    StopRecordTask(VoiceMessageView voicemessageview)
    {
        super();
        owner = voicemessageview;
    }

    final VoiceMessageView owner;

    @Override
    public final void run()
    {
        if(owner.recorder != null)
        {
        	if(owner.recorder != null)
            {
                // Stop comes before release, as MediaRecorder requires. Nulling recorder marks the
                // recording as finished for RecordHandler and for later runs of this task.
                owner.recorder.stop();
                owner.recorder.release();
                owner.recorder = null;
            }
        	// The length runs from recordStartTime to now, so a release-triggered stop includes
        	// the 400 ms posting delay.
        	long recordTime = System.currentTimeMillis() - owner.recordStartTime;
        	// Under 1200 ms only a toast is shown; nothing is sent and the file is left in place.
        	if(recordTime < 1200L)
            {
                ToastManager.showToast("\u7559\u8a00\u592a\u77ed");
            } else
            {
                if(!owner.loudEnough)
                {
                    ToastManager.showToast("\u58f0\u97f3\u592a\u5c0f\u4e86");
                } else
                {
                    // With no user info loaded, nothing is sent and no toast is shown.
                    if(owner.userInfo != null)
                    {
                    	String messageId = String.valueOf(System.currentTimeMillis());
                    	// The stored duration subtracts a fixed 1000 ms; for example, a 3500 ms
                    	// recording is stored as 2500.
                    	int duration = (int)(recordTime - 1000L);
                    	String path =owner.recordFile.getAbsolutePath();
                        Calendar calendar = Calendar.getInstance();
                        // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH (zero-based, hence
                        // +1), DAY_OF_MONTH, HOUR_OF_DAY and MINUTE.
                        String s = String.valueOf(calendar.get(1));
                        String s2 = String.valueOf(calendar.get(2) + 1);
                        String s3 = String.valueOf(calendar.get(5));
                        String s4 = String.valueOf(calendar.get(11));
                        String s5 = String.valueOf(calendar.get(12));
                        // Only the minute is padded to two digits, so hour 9 and minute 5 give
                        // 9:05.
                        if(s5.length() == 1)
                            s5 = (new StringBuilder("0")).append(s5).toString();
                        StringBuffer sbf = new StringBuffer().append(s + "-" + s2 + "-" + s3 + " " + s4 + ":" + s5);
                        String recordTimeStr = sbf.toString();
                        
                        String myId = AppHelper.getUserId();
                        String nickname = owner.userInfo.getPhone();
                        String remark = owner.userInfo.getNickName();
                        String cover = owner.userInfo.getCover();
                        // The Message2 is only built here; SendResultCallback stores it once the
                        // reply arrives.
                        Message2 message = new Message2(messageId, duration, false, "", path, recordTimeStr, true, myId, nickname, remark, true, cover);
                        String uid = AppHelper.getUserId();
                        // Reads the whole recording into memory so it can be Base64-encoded into
                        // the data field.
                        byte abyte0[] = VoiceMessageView.readFileBytes(owner.recordFile);
                        JSONObject jsonobject = new JSONObject();
                        try
                        {
                            // crypt is md5Hex applied to the bytes of Md5Util.md5WithSalt(uid).
                            jsonobject.put("crypt", Md5Util.md5Hex(Md5Util.md5WithSalt(uid).getBytes()));
                            jsonobject.put("uid", uid);
                            jsonobject.put("duration", message.getDuration());
                            jsonobject.put("from_app", 1);
                            jsonobject.put("device_id", DeviceInfo.deviceId);
                            jsonobject.put("format", "amr");
                            jsonobject.put("data", Base64Util.encode(abyte0));
                        }
                        catch(JSONException jsonexception)
                        {
                            jsonexception.printStackTrace();
                        }
                        UrlHelper.getInstance().getLoader();
                        // The post is asynchronous, so the completion toast on the next line
                        // appears before the server replies.
                        CachedRequest.postJson(ApiUrls.msgUploadUrlConst, new SendResultCallback(owner, message), jsonobject);
                        ToastManager.showToast("\u7559\u8A00\u5B8C\u6BD5");
                    }
                }
            }
        	// Cancelling the sampler stops the 100 ms ticks, so no further clock or auto-stop
        	// messages arrive.
        	if(owner.amplitudeTask != null)
            {
                owner.amplitudeTask.cancel();
            }
            owner.recordPanel.setVisibility(View.GONE);
            owner.holdHint.setText("\u6309\u4f4f\u8bf4\u8bdd");
            DlnaController.getInstance();
            // Resumes PlayerCtrl only if the long-press paused it and no DLNA device is connected.
            // The flag is cleared so a later playback completion does not resume again.
            if(!DlnaController.isConnected() && owner.resumePlayback)
            {
                owner.resumePlayback = false;
                PlayerCtrl.ins().goon();
            }
        }
        owner.holdHint.setText("\u6309\u4f4f\u8bf4\u8bdd");
    }
}
