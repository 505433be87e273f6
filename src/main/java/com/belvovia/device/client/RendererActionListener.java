/*
 * Handles renderer action callbacks from the Platinum responder base class. Play-state and
 * position callbacks convert time strings with TimeUtils.parseTimeToMillis, write the milliseconds
 * into the controller's shared playState, then post event 36 or 34 on the EventBus after a delay;
 * play-state callbacks also feed the controller's rendererCallback a track JSON followed by play,
 * pause or stop. Many other replies are republished as event 27 carrying an ActionResult whose
 * action string names the callback and whose data is the raw argument or a small JSON object. Some
 * handlers return 0 directly, others the base class's result.
 */
package com.belvovia.device.client;

import com.belvovia.bbting.R;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.DeviceInfo;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.velrevo.platinum.PlatinumAction;
import com.velrevo.platinum.RendererActionResponsor;

import org.json.JSONException;
import org.json.JSONObject;

final class RendererActionListener extends RendererActionResponsor
{
    final DlnaController controller;

    RendererActionListener(DlnaController dlnacontroller)
    {
        super();
        controller = dlnacontroller;
    }

    @Override
    protected final int OnGetCollectionList(PlatinumAction platinumaction)
    {
        // The list argument is forwarded as-is, without parsing, under GetCollectionList; every
        // event 27 post here shares one event code, so subscribers must switch on
        // ActionResult.action.
        String s = platinumaction.getArgumentAsString("list");
        Logger.logDebug("PV", (new StringBuilder("OnGetCollectionList:")).append(s).toString());
        EventBus.getInstance().post(27, new ActionResult("GetCollectionList", s));
        return 0;
    }

    @Override
    protected final int onAddToPlayList(PlatinumAction platinumaction)
    {
        // Shows a toast only; the action's arguments are not read.
        ToastManager.showToast("\u6DFB\u52A0\u5B8C\u6210");
        return 0;
    }

    @Override
    protected final int onAddUdpChannel(PlatinumAction platinumaction)
    {
        return 0;
    }

    @Override
    protected final int onBindApp(PlatinumAction platinumaction)
    {
        platinumaction.getArgumentAsString("outData");
        // Binding requires a renderer client, a stored clientid preference and a logged-in user
        // id; with a renderer but either id blank a toast is shown instead, and with no renderer
        // nothing happens. The base class result is returned in every case.
        String clientId = AppConfig.prefs.getString("clientid", "");
        if (controller.rendererClient != null)
        {
            // The renderer's friendly name is passed as the last argument to bindDevice, after the
            // user id, device id and client id.
            String s = controller.rendererClient.getFriendlyName();
            if (StringUtil.isBlank(clientId) || StringUtil.isBlank(AppHelper.getUserId()))
            {
                ToastManager.showToast("\u7ED1\u5B9A\u5931\u8D25,\u8BF7\u9000\u51FA\u540E\u91CD\u8BD5");
            } else
            {
                AppHelper.bindDevice(AppHelper.getUserId(), DeviceInfo.deviceId, clientId, s);
            }
        }
        return super.onBindApp(platinumaction);
    }

    @Override
    protected final int onBulkDelCollectionList(PlatinumAction platinumaction)
    {
        Logger.logDebug("PV", "onBulkDelCollectionList callback");
        // outData is forwarded as-is under BulkDelCollectionList; the base handler is not called
        // and 0 is returned.
        String s = platinumaction.getArgumentAsString("outData");
        EventBus.getInstance().post(27, new ActionResult("BulkDelCollectionList", s));
        return 0;
    }

    @Override
    protected final int onCollect(PlatinumAction platinumaction)
    {
        ToastManager.showToast("\u6536\u85CF\u5230\u97F3\u4E50\u76D2\u4E86");
        return super.onCollect(platinumaction);
    }

    @Override
    protected final int onCommonInterface(PlatinumAction platinumaction)
    {
        // Generic channel whose action name and payload both come from the renderer; they go to
        // the static DlnaController.handleRendererAction instead of being posted here, so routing
        // by action name happens there.
        String s = platinumaction.getArgumentAsString("outAction");
        String s1 = platinumaction.getArgumentAsString("outData");
        DlnaController.handleRendererAction(s, s1);
        return super.onCommonInterface(platinumaction);
    }

    @Override
    protected final int onDownload(PlatinumAction platinumaction)
    {
        ToastManager.showToast("\u4E0B\u8F7D\u5230\u97F3\u4E50\u76D2\u4E86");
        return super.onCollect(platinumaction);
    }

    @Override
    protected final int onGetBindedUid(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("uid");
        String s1 = platinumaction.getArgumentAsString("deviceId");
        Logger.logDebug("PV", (new StringBuilder("onGetBindedUid:uid=")).append(s).append(" deviceId=").append(s1).toString());
        // uid and deviceId are combined into one JSON string because ActionResult carries a single
        // data field; a JSONException is only printed, and the object built so far is still
        // posted.
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("uid", s);
            jsonobject.put("deviceId", s1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        EventBus.getInstance().post(27, new ActionResult("GetBindedUid", jsonobject.toString()));
        return super.onGetBindedUid(platinumaction);
    }

    @Override
    protected final int onGetDeviceInfo(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("PowerMode");
        String s1 = platinumaction.getArgumentAsString("BatteryPercentage");
        String s2 = platinumaction.getArgumentAsString("TotalMemoryInByte");
        String s3 = platinumaction.getArgumentAsString("FreeMemoryInByte");
        String s4 = platinumaction.getArgumentAsString("ChildLockState");
        String s5 = platinumaction.getArgumentAsString("OSVersion");
        String s6 = platinumaction.getArgumentAsString("ClockOutSurplusTime");
        String s7 = platinumaction.getArgumentAsString("WakeUpState");
        String s8 = platinumaction.getArgumentAsString("WakeUpTime");
        String s9 = platinumaction.getArgumentAsString("WakeUpTrack");
        // All ten arguments are republished under their own argument names in one JSON object; an
        // argument that comes back null is left out, since JSONObject.put with a null value
        // removes the key.
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("BatteryPercentage", s1);
            jsonobject.put("TotalMemoryInByte", s2);
            jsonobject.put("FreeMemoryInByte", s3);
            jsonobject.put("ChildLockState", s4);
            jsonobject.put("OSVersion", s5);
            jsonobject.put("ClockOutSurplusTime", s6);
            jsonobject.put("WakeUpState", s7);
            jsonobject.put("WakeUpTime", s8);
            jsonobject.put("WakeUpTrack", s9);
            jsonobject.put("PowerMode", s);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Logger.logDebug("jdoe", jsonobject.toString());
        EventBus.getInstance().post(27, new ActionResult("GetDeviceInfo", jsonobject.toString()));
        return super.onGetDeviceInfo(platinumaction);
    }

    @Override
    protected final int onGetMediaInfo(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("MediaDuration");
        // MediaDuration is parsed to milliseconds, e.g. 00:03:30 gives 210000, stored in playState
        // and also posted 50 ms later as event 34 boxed as an Integer; an unparsable duration
        // yields 0.
        controller.playState.duration = TimeUtils.parseTimeToMillis(s);
        Logger.logDebug("onGetMediaInfo", (new StringBuilder("duration=")).append(controller.playState.duration).toString());
        EventBus.getInstance().postDelayed(34, Integer.valueOf(TimeUtils.parseTimeToMillis(s)), 50);
        return 0;
    }

    @Override
    protected final int onGetPlayList(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("list");
        Logger.logDebug("PV", (new StringBuilder("onGetPlayList:")).append(s).toString());
        EventBus.getInstance().post(27, new ActionResult("GetPlayList", s));
        return 0;
    }

    @Override
    protected final int onGetPlayMode(PlatinumAction platinumaction)
    {
        return super.onGetPlayMode(platinumaction);
    }

    @Override
    protected final int onGetPlayStateInfo(PlatinumAction platinumaction)
    {
        // The renderer's track JSON goes to rendererCallback first, then the state string picks
        // play, pause or stop, matched case-sensitively; null or any other state loads the track
        // without a playback change.
        String s = platinumaction.getArgumentAsString("trackJson");
        controller.rendererCallback.loadTrack(s);
        s = platinumaction.getArgumentAsString("state");
        if ("Play".equals(s))
        {
            controller.rendererCallback.play(false);
        } else
        if ("Pause".equals(s))
        {
            controller.rendererCallback.pause(false);
        } else
        if ("Stop".equals(s))
        {
            controller.rendererCallback.stop();
        }
        // The position arrives as a JSON string nested in the action; a null argument skips the
        // update, while optString yields an empty string for a missing key, which
        // parseTimeToMillis turns into 0.
        String positionJson = platinumaction.getArgumentAsString("CurPositionInfoJson");
        if (positionJson != null)
        {
            try
            {
                JSONObject jsonobject = new JSONObject(positionJson);
                Logger.logDebug("CurPositionInfoJson", jsonobject.toString());
                String relTime = jsonobject.optString("RelTime");
                s = jsonobject.optString("TrackDuration");
                controller.playState.position = TimeUtils.parseTimeToMillis(relTime);
                controller.playState.duration = TimeUtils.parseTimeToMillis(s);
                Logger.logDebug("CurPositionInfoJson", (new StringBuilder("currentPos=")).append(controller.playState.position).append(" duration=").append(controller.playState.duration).toString());
                // Event 36 goes out 200 ms after playState holds both new values; if the JSON
                // cannot be parsed, the exception is printed before playState is written and no
                // event is posted.
                EventBus.getInstance().postDelayed(36, null, 200);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    protected final int onGetPositionInfo(PlatinumAction platinumaction)
    {
        Logger.logDebug("DLNA", "RendererActionResponsor");
        // Here RelTime and TrackDuration are flat action arguments rather than nested JSON; e.g.
        // 00:01:05 and 00:04:00 store position 65000 and duration 240000.
        String s = platinumaction.getArgumentAsString("RelTime");
        String s1 = platinumaction.getArgumentAsString("TrackDuration");
        Logger.logDebug("DLNA", (new StringBuilder("RendererActionResponsor,time1:")).append(s).append(",time2:").append(s1).toString());
        int i = TimeUtils.parseTimeToMillis(s);
        int k = TimeUtils.parseTimeToMillis(s1);
        Logger.logDebug("DLNA", (new StringBuilder("RendererActionResponsor,time11:")).append(i).append(",time22:").append(k).toString());
        controller.playState.position = i;
        controller.playState.duration = k;
        // Event 36 follows after 50 ms, shorter than the 200 ms used when the position arrives
        // with play state.
        EventBus.getInstance().postDelayed(36, null, 50);
        return 0;
    }

    @Override
    protected final int onGetVolume(PlatinumAction platinumaction)
    {
        // The volume is forwarded as the raw string, not parsed into a number.
        String s = platinumaction.getArgumentAsString("CurrentVolume");
        Logger.logDefault((new StringBuilder("\u5F53\u524D\u97F3\u91CF\uFF1A")).append(s).toString());
        EventBus.getInstance().post(27, new ActionResult("GetVolume", s));
        return 0;
    }

    @Override
    protected final int onGetVolumeDB(PlatinumAction platinumaction)
    {
        // Reads the same CurrentVolume argument as onGetVolume but posts it under GetVolumeDB, so
        // subscribers can tell the two apart.
        String s = platinumaction.getArgumentAsString("CurrentVolume");
        Logger.logDefault((new StringBuilder("onGetVolumeDB\u5F53\u524D\u97F3\u91CF\uFF1A")).append(s).toString());
        EventBus.getInstance().post(27, new ActionResult("GetVolumeDB", s));
        return 0;
    }

    @Override
    protected final int onGetVolumeDBRange(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("MinValue");
        String s1 = platinumaction.getArgumentAsString("MaxValue");
        Logger.logDefault((new StringBuilder(" MinValue=")).append(s).append(" MaxValue=").append(s1).toString());
        // MinValue and MaxValue are combined into one JSON string; the post sits inside the try,
        // so no event is sent if building the object throws.
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("MinValue", s);
            jsonobject.put("MaxValue", s1);
            EventBus.getInstance().post(27, new ActionResult("GetVolumeDBRange", jsonobject.toString()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected final int onInitConnect(PlatinumAction platinumaction)
    {
        // Same track and state handling as onGetPlayStateInfo, but this action spells its
        // arguments TrackJson and PlayState.
        String s = platinumaction.getArgumentAsString("TrackJson");
        controller.rendererCallback.loadTrack(s);
        s = platinumaction.getArgumentAsString("PlayState");
        if ("Play".equals(s))
        {
            controller.rendererCallback.play(false);
        } else
        if ("Pause".equals(s))
        {
            controller.rendererCallback.pause(false);
        } else
        if ("Stop".equals(s))
        {
            controller.rendererCallback.stop();
        }
        // Position parsing mirrors onGetPlayStateInfo, with event 36 also delayed 200 ms.
        String positionJson = platinumaction.getArgumentAsString("CurPositionInfoJson");
        if (positionJson != null)
        {
            try
            {
                JSONObject jsonobject = new JSONObject(positionJson);
                Logger.logDebug("CurPositionInfoJson", jsonobject.toString());
                String relTime = jsonobject.optString("RelTime");
                s = jsonobject.optString("TrackDuration");
                controller.playState.position = TimeUtils.parseTimeToMillis(relTime);
                controller.playState.duration = TimeUtils.parseTimeToMillis(s);
                Logger.logDebug("CurPositionInfoJson", (new StringBuilder("currentPos=")).append(controller.playState.position).append(" duration=").append(controller.playState.duration).toString());
                EventBus.getInstance().postDelayed(36, null, 200);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            s = platinumaction.getArgumentAsString("PlayMode");
            // Play mode names are matched ignoring case: SINGLE gives 0, ORDER gives 1 and LOOP
            // gives 2; any other value leaves playState.playMode as it was.
            if ("SINGLE".equalsIgnoreCase(s))
            {
                controller.playState.playMode = 0;
            } else
            if ("LOOP".equalsIgnoreCase(s))
            {
                controller.playState.playMode = 2;
            } else
            if ("ORDER".equalsIgnoreCase(s))
            {
                controller.playState.playMode = 1;
            }
        }
        return super.onInitConnect(platinumaction);
    }

    @Override
    protected final int onMessage(PlatinumAction platinumaction)
    {
        // Only logs the raw in data; nothing is forwarded.
        Logger.logDebug("PV", (new StringBuilder("onMessage:")).append(platinumaction.getData("in")).toString());
        return 0;
    }

    @Override
    protected final int onNext(PlatinumAction platinumaction)
    {
        return 0;
    }

    @Override
    protected final int onPause(PlatinumAction platinumaction)
    {
        if (controller.playbackListener != null)
        {
            PlaybackCallback playbackcallback = controller.playbackListener;
        }
        Logger.logDebug("PV", (new StringBuilder("onPause:")).append(platinumaction.getData("in")).toString());
        return 0;
    }

    @Override
    protected final int onPlay(PlatinumAction platinumaction)
    {
        Logger.logDebug("DPV", (new StringBuilder("onPlay,in:")).append(platinumaction.getData("in")).append(",out:").append(platinumaction.getData("out")).toString());
        if (controller.playbackListener != null)
        {
            Logger.logDebug("DPV", "onPlay callback");
            PlaybackCallback playbackcallback = controller.playbackListener;
        }
        return 0;
    }

    @Override
    protected final int onPrevious(PlatinumAction platinumaction)
    {
        return 0;
    }

    @Override
    protected final int onRefreshPlayList(PlatinumAction platinumaction)
    {
        Logger.logDebug("PV", "onRefreshPlayList");
        // outData is forwarded under RefreshPlayList, then the base handler's result is returned.
        String s = platinumaction.getArgumentAsString("outData");
        EventBus.getInstance().post(27, new ActionResult("RefreshPlayList", s));
        return super.onRefreshPlayList(platinumaction);
    }

    @Override
    protected final int onSeek(PlatinumAction platinumaction)
    {
        Logger.logDebug("DPV", "seek\u6210\u529F");
        // Posts a Seek result with null data, so subscribers learn only that a seek completed.
        EventBus.getInstance().post(27, new ActionResult("Seek", null));
        return super.onSeek(platinumaction);
    }

    @Override
    protected final int onSetAVTransportURI(PlatinumAction platinumaction)
    {
        Logger.logDebug("PV", (new StringBuilder("onSetAVTransportURI:")).append(platinumaction.getData("in")).toString());
        return super.onSetAVTransportURI(platinumaction);
    }

    @Override
    protected final int onSetAlarm(PlatinumAction platinumaction)
    {
        // SetAlarm and SetAlarmTrack each forward outData under their own action names, so
        // subscribers can tell the two replies apart.
        String s = platinumaction.getArgumentAsString("outData");
        EventBus.getInstance().post(27, new ActionResult("SetAlarm", s));
        return super.onSetAlarm(platinumaction);
    }

    @Override
    protected final int onSetAlarmTrack(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("outData");
        EventBus.getInstance().post(27, new ActionResult("SetAlarmTrack", s));
        return super.onSetAlarm(platinumaction);
    }

    @Override
    protected final int onSetBabyInfo(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("outData");
        EventBus.getInstance().post(27, new ActionResult("SetBabyInfo", s));
        return super.onSetBabyInfo(platinumaction);
    }

    @Override
    protected final int onSetChildLock(PlatinumAction platinumaction)
    {
        // No argument is read; the SetChildLock event carries null data.
        EventBus.getInstance().post(27, new ActionResult("SetChildLock", null));
        return super.onSetChildLock(platinumaction);
    }

    @Override
    protected final int onSetClock(PlatinumAction platinumaction)
    {
        String s = platinumaction.getArgumentAsString("outData");
        // outData is forwarded under SetClock and the base result returned.
        EventBus.getInstance().post(27, new ActionResult("SetClock", s));
        return super.onSetClock(platinumaction);
    }

    @Override
    protected final int onSetPlayMode(PlatinumAction platinumaction)
    {
        return super.onSetPlayMode(platinumaction);
    }

    @Override
    protected final int onSetVolume(PlatinumAction platinumaction)
    {
        // Only logs; no event is posted for a volume change.
        Logger.logDefault("\u97F3\u91CF\u8BBE\u7F6E\u6210\u529F");
        return super.onSetVolume(platinumaction);
    }

    @Override
    protected final int onSetVolumeDB(PlatinumAction platinumaction)
    {
        return 0;
    }

    @Override
    protected final int onSetWifi(PlatinumAction platinumaction)
    {
        // Shows a toast from the controller's string resources, then sends empty message 5 to
        // mainHandler; the action's arguments are not read.
        ToastManager.showToast(controller.context.getResources().getString(R.string.wifi_connect_start_dlna));
        controller.mainHandler.sendEmptyMessage(5);
        return 0;
    }
}
