/*
 * Builds UPnP actions for one renderer and sends them through a MediaController, using the native
 * handle cSelf to say which device is meant. Actions go to the AVTransport, RenderingControl or
 * BBJCommand service, and string arguments are filled in before the send. Every method that sends
 * an action first calls isVariable, which returns false while cSelf is 0. In that case it also
 * shows a toast and resets DlnaController, and the method returns -1 without creating an action.
 * Sends go through invokeActionWithRelease, which starts the DlnaController response timeout; the
 * int returned is the native invoke status, not any queried value. setCSelf swaps the handle and
 * release clears it, so all gated calls fail until a new handle is set.
 */
package com.velrevo.platinum;

import com.belvovia.config.AppHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.device.client.TimeUtils;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;

import java.util.Calendar;

public final class MediaRendererClient
{
    /**
     * Creates and invokes every action; each call passes cSelf or an action handle.
     */
    private MediaController _controller;
    /**
     * Stored by setActionListener and read only through the package-private getActionListener.
     */
    private ActionListener _actionListener = null;
    /**
     * Native renderer handle: 0 means no device is bound, and isVariable treats that as
     * disconnected.
     */
    private long cSelf = 0;
    
    public MediaRendererClient(long mCself, MediaController controller) {
        cSelf = mCself;
        _controller = controller;
    }
    
    /**
     * Every AVTransport command is built here, so all of them share this service type string.
     */
    private PlatinumAction newPlatinumAction(String name) {
        PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:AVTransport:1", name));
        
        return action;
    }
    
    /**
     * Builds volume and mute actions on the RenderingControl service; transport commands use
     * newPlatinumAction instead.
     */
    private PlatinumAction newRendererControlPlatinumAction(String name) {
        PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:RenderingControl:1", name));
        
        return action;
    }
    
    /**
     * The response timeout starts before the handle check, so it also starts when creation failed
     * and -1 is returned. A non-zero handle is passed straight to invokeAction, and that result is
     * returned unchanged.
     */
    private int invokeActionWithRelease(PlatinumAction action) {
    	DlnaController.getInstance().startResponseTimeout();
    	if (action.getSelf() == 0) {
    		return -1;
    	} else {
    	    return _controller.invokeAction(action.getSelf());
    	}    
    }

    /**
     * The toast and the DlnaController reset happen on every call made while disconnected, not
     * just the first. Each gated method therefore re-triggers the reset when it finds the handle
     * at 0.
     */
    public final boolean isVariable(){
    	if(cSelf==0){
    		ToastManager.showToast("故事机已断开连接,正在重新搜索设备");
    		DlnaController.getInstance().reset();
    	}
        return cSelf != 0;
    }

	public final int play() {
		if (!isVariable()) {
			return -1;
		} else {
			
			PlatinumAction action = newPlatinumAction("Play");

			// Speed "1" is sent as a string, like every argument; InstanceID is always "0", so
			// only one transport instance is addressed.
			action.setArgumentValue("Speed", "1");
			action.setArgumentValue("InstanceID", "0");

			// Reads the action's "out" data before the invoke, so this log shows the action as
			// built, not the device's reply.
			Logger.logDebug("PV", "DMR play:" + action.getData("out"));
			
			return invokeActionWithRelease(action);
		}
	}

	public final int pause() {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction action = newPlatinumAction("Pause");

			action.setArgumentValue("InstanceID", "0");

			return invokeActionWithRelease(action);
		}

	}

	public final int stop() {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction action = newPlatinumAction("Stop");

			action.setArgumentValue("InstanceID", "0");

			return invokeActionWithRelease(action);
		}

	}

	/**
	 * volume is written as a plain decimal string, so 35 becomes "35"; no range check is made
	 * here.
	 */
	public final int setVolume(String channel, int volume) {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction action = newRendererControlPlatinumAction("SetVolume");

			action.setArgumentValue("Channel", channel);
			action.setArgumentValue("DesiredVolume",
					String.format("%d", volume));
			action.setArgumentValue("InstanceID", "0");

			return invokeActionWithRelease(action);
		}
	}

	/**
	 * Always queries the "Master" channel and returns the invoke status, not the volume level.
	 */
	public final int getVolumn() {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction action = newRendererControlPlatinumAction("GetVolume");

			action.setArgumentValue("Channel", "Master");
			action.setArgumentValue("InstanceID", "0");

			return invokeActionWithRelease(action);
		}
	}
    
	/**
	 * pos is turned into a clock string by TimeUtils.formatMillisAsClock and sent with Unit
	 * REL_TIME, so the target is a relative time.
	 */
	public final int seek(int pos) {
		if (!isVariable())
			return -1;

		PlatinumAction action = newPlatinumAction("Seek");

		action.setArgumentValue("Unit", "REL_TIME");
		action.setArgumentValue("Target", TimeUtils.formatMillisAsClock(pos));
		action.setArgumentValue("InstanceID", "0");

		return invokeActionWithRelease(action);

	}

	/**
	 * Sends the URI with empty metadata; setTrackPlayData uses the same action the other way
	 * round.
	 */
	public final int setURI(String url) {
		if (!isVariable())
			return -1;

		PlatinumAction action = newPlatinumAction("SetAVTransportURI");
		action.setArgumentValue("CurrentURI", url);
		action.setArgumentValue("CurrentURIMetaData", "");
		action.setArgumentValue("InstanceID", "0");

		return invokeActionWithRelease(action);
	}

	/**
	 * Not gated by isVariable, so this native call runs even when cSelf is 0, and so do getType
	 * and getUUID.
	 */
	public final String getDescription() {
		return native_getDescription(cSelf);
	}
    
    /**
     * Returns null while disconnected. A name with exactly three dash-separated parts loses the
     * last one: "A-B-C" becomes "A-B". Names with any other number of parts, such as "A-B" or
     * "A-B-C-D", come back unchanged.
     */
    public final String getFriendlyName() {
    	if(!isVariable())return null;
    	String name = native_getFriendlyName(cSelf);
    	String[] names = name.split("-");
    	if(names !=null && names.length == 3)
    		return names[0]+"-"+names[1];
    	return name;
    	
    }

	public final String getType() {
		return native_getType(cSelf);
	}
	public final String getUUID() {
		return native_getUUID(cSelf);
	}

    public final int getPlayStateInfo() {
    	if(!isVariable())return -1;
    	// Custom BBJCommand actions are built inline instead of through a helper. Their argument
    	// is an empty "inData" string.
    	PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "GetPlayStateInfo"));
    	action.setArgumentValue("inData", "");
    	return invokeActionWithRelease(action);
    }
    
    public final int getDeviceInfo() {
    	if(!isVariable())return -1;
    	PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "GetDeviceInfo"));
    	action.setArgumentValue("inData", "");
    	return invokeActionWithRelease(action);
    }
    
    /**
     * Sends GetTransportSettings on AVTransport and returns the invoke status, not the play mode
     * itself.
     */
    public final int onGetPlayMode() {
    	if(!isVariable())return -1;
    	PlatinumAction action = newPlatinumAction("GetTransportSettings");
    	action.setArgumentValue("InstanceID", "0");
    	return invokeActionWithRelease(action);
    }
    
    public final int getCollectionList() {
    	if(!isVariable())return -1;
    	PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "GetCollectionList"));
    	action.setArgumentValue("inData", "");
    	return invokeActionWithRelease(action);
    }

    /**
     * Two clients are equal when their native handles match; the MediaController is not compared.
     * Because the parameter type is MediaRendererClient, this is an overload of equals.
     */
    public final boolean equals(MediaRendererClient controlPoint) {
        return cSelf == controlPoint.cSelf;
    }
    
    public final void setCSelf(long selfPtr) {
        cSelf = selfPtr;
    }
    /**
     * Only zeroes the handle, so later gated calls return -1 and trigger the disconnect toast and
     * reset.
     */
    public final void release() {
        cSelf = 0;
    }

	public final int getCurrentPositionInfo() {
		if (!isVariable())
			return -1;

		PlatinumAction action = newPlatinumAction("GetPositionInfo");

		action.setArgumentValue("InstanceID", "0");

		return invokeActionWithRelease(action);
	}
    public final int getMediaInfo() {
    	if(!isVariable())return -1;
    	PlatinumAction action = newPlatinumAction("GetMediaInfo");
    	action.setArgumentValue("InstanceID", "0");
    	return invokeActionWithRelease(action);
    }
    
    /**
     * Sends the user ID, the current epoch milliseconds and the calendar's time-zone ID.
     */
    public final int bindApp(){
    	if(!isVariable())return -1;
    	PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "BindApp"));
    	action.setArgumentValue("uid", AppHelper.getUserId());
    	Calendar c = Calendar.getInstance();
    	// current is read before the calendar fields are changed below, so it holds the real time
    	// of this call.
    	long current = c.getTimeInMillis();
    	c.set(Calendar.YEAR, 2015);
    	c.set(Calendar.MONTH, Calendar.FEBRUARY);
    	c.set(Calendar.DAY_OF_MONTH, 16);
    	c.set(Calendar.HOUR_OF_DAY, 19);
    	c.set(Calendar.MINUTE, 39);
    	c.set(Calendar.SECOND, 20);
    	// The zone ID comes from Calendar.getInstance's default zone; the field changes above do
    	// not affect it.
    	String timeZone = c.getTimeZone().getID();
    	action.setArgumentValue("current", String.valueOf(current));
    	action.setArgumentValue("timeZone", timeZone);
    	return invokeActionWithRelease(action);
    }
    
    public final int initConnect(String nickname,String age,String sex){
    	if(!isVariable())return -1;
    	PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "InitConnect"));
    	action.setArgumentValue("BabyNickName", nickname);
    	action.setArgumentValue("BabyAge", age);
    	// Any sex value other than "1", including null, is sent as "0"; setBabyInfo applies the
    	// same rule.
    	action.setArgumentValue("BabySex", "1".equals(sex)?sex:"0");
    	return invokeActionWithRelease(action);
    }
    
    public final int getBindUid(){
    	if(!isVariable())return -1;
    	PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "GetBindedUid"));
    	action.setArgumentValue("inData", "");
    	return invokeActionWithRelease(action);
    }
    
    /**
     * This and the two dB methods after it always use the "Master" channel; setVolumeDB formats
     * its value the same way as setVolume.
     */
    public final int getVolumeDBRange() {
    	if(!isVariable())return -1;
        PlatinumAction action = newRendererControlPlatinumAction("GetVolumeDBRange");
        
        action.setArgumentValue("Channel", "Master");
        action.setArgumentValue("InstanceID", "0");
        
        return invokeActionWithRelease(action);
    }
   
    public final int getVolumeDB() {
    	if(!isVariable())return -1;
        PlatinumAction action = newRendererControlPlatinumAction("GetVolumeDB");
        
        action.setArgumentValue("Channel", "Master");
        action.setArgumentValue("InstanceID", "0");
        
        return invokeActionWithRelease(action);
    }

    public final int setVolumeDB(int volume) {
    	if(!isVariable())return -1;
        PlatinumAction action = newRendererControlPlatinumAction("SetVolumeDB");
        
        action.setArgumentValue("Channel", "Master");
        action.setArgumentValue("DesiredVolume", String.format("%d", volume));
        action.setArgumentValue("InstanceID", "0");
        
        return invokeActionWithRelease(action);
    }
    
    /**
     * Unlike getVolumn, the caller picks the channel.
     */
    public final int getMute(String channel) {
    	if(!isVariable())return -1;
        PlatinumAction action = newRendererControlPlatinumAction("GetMute");
        
        action.setArgumentValue("Channel", channel);
        action.setArgumentValue("InstanceID", "0");
        
        return invokeActionWithRelease(action);
    }
    
    public final int setMute(String channel, boolean mute) {
    	if(!isVariable())return -1;
        PlatinumAction action = newRendererControlPlatinumAction("SetMute");
        
        action.setArgumentValue("Channel", channel);
        // The boolean becomes "1" or "0", the same encoding setChildLock uses for its state.
        action.setArgumentValue("DesiredMute", mute ? "1" : "0");
        action.setArgumentValue("InstanceID", "0");
        
        return invokeActionWithRelease(action);
    }
    
    public final int getPlayList() {
    	if(!isVariable())return -1;
    	PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "GetPlayList"));
    	action.setArgumentValue("inData", "");
    	return invokeActionWithRelease(action);
    }

	/**
	 * mediaURI goes into "list" as given; refreshPlayList uses the same argument name for its uris
	 * string.
	 */
	public final int addToPlayList(String mediaURI) {
		if (!isVariable()) {
			return -1;
		} else {
			PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "AddToPlayList"));
			action.setArgumentValue("list", mediaURI);
			return invokeActionWithRelease(action);
		}
	}
	
	public final int refreshPlayList(String uris){
		if(!isVariable()){
			return -1;
		} else {
			PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "RefreshPlayList"));
			action.setArgumentValue("list", uris);
			return invokeActionWithRelease(action);
		}
	}

	/**
	 * uris is passed through unchanged in every one of these list commands; no splitting or
	 * checking happens on this side.
	 */
	public final int collectToHardware(String uris){
		if(!isVariable()){
			return -1;
		} else {
			PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "Collect"));
			action.setArgumentValue("collectTracks", uris);
			return invokeActionWithRelease(action);
		}
	}
	
	public final int bulkDelCollectionList(String uris){
        if (!isVariable()) {
            return -1;
        } else {
            PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "BulkDelCollectionList"));
            action.setArgumentValue("delList", uris);
            return invokeActionWithRelease(action);
        }
    }

	public final int downloadToHardware(String trackUri) {
		if (!isVariable()) {
			return -1;
		} else {
			PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
					"urn:schemas-upnp-org:service:BBJCommand:1", "BulkDownloadTrackList"));
			action.setArgumentValue("downloadList", trackUri);
			return invokeActionWithRelease(action);
		}
	}

	/**
	 * Reuses SetAVTransportURI with an empty CurrentURI and puts trackMeta in CurrentURIMetaData,
	 * the reverse of setURI.
	 */
	public final int setTrackPlayData(String trackMeta) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = newPlatinumAction("SetAVTransportURI");
		action.setArgumentValue("CurrentURI", "");
		action.setArgumentValue("CurrentURIMetaData", trackMeta);
		action.setArgumentValue("InstanceID", "0");
		return invokeActionWithRelease(action);
	}

	/**
	 * Sends SetPlayMode on AVTransport with InstanceID "0". setBBJPlayMode sends the same
	 * NewPlayMode argument to BBJCommand, but without InstanceID.
	 */
	public final int setPlayMode(String mode) {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction action = newPlatinumAction("SetPlayMode");

			action.setArgumentValue("NewPlayMode", mode);
			action.setArgumentValue("InstanceID", "0");

			return invokeActionWithRelease(action);
		}
	}

	/**
	 * A general BBJCommand action: the command name goes in "inAction", and a null body becomes an
	 * empty "inData".
	 */
	public final int commonInterface(String action, String body) {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction mAction = new PlatinumAction(_controller.createAction(cSelf,
					"urn:schemas-upnp-org:service:BBJCommand:1", "CommonInterface"));

			mAction.setArgumentValue("inAction", action);
			mAction.setArgumentValue("inData", body == null ? "" : body);

			return invokeActionWithRelease(mAction);
		}
	}

	public final int next() {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction action = newPlatinumAction("Next");

			action.setArgumentValue("InstanceID", "0");

			return invokeActionWithRelease(action);
		}
	}

	public final int previous() {
		if (!isVariable()) {
			return -1;
		} else {

			PlatinumAction action = newPlatinumAction("Previous");

			action.setArgumentValue("InstanceID", "0");

			return invokeActionWithRelease(action);
		}
	}

	/**
	 * The platform argument is always "android"; IP and port are sent as the caller's strings.
	 */
	public final int addUdpChannel(String localIp, String port) {
		if (!isVariable()) {
			return -1;
		} else {
			PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf, "urn:schemas-upnp-org:service:BBJCommand:1", "AddUdpChannel"));

			action.setArgumentValue("IP", localIp);
			action.setArgumentValue("port", port);
			action.setArgumentValue("platform", "android");
			return invokeActionWithRelease(action);
		}
	}

	/**
	 * Sends the network name and password as plain action arguments.
	 */
	public final int setWifi(String wifiName, String password) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "SetWifi"));
		action.setArgumentValue("AP_NAME", wifiName);
		action.setArgumentValue("PASSWORD", password);
		return invokeActionWithRelease(action);
	}

	/**
	 * cron is sent as the "time" argument without checks; setAlarm does the same with its own
	 * action name.
	 */
	public final int setClock(String cron) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "SetClock"));

		action.setArgumentValue("time", cron);
		return invokeActionWithRelease(action);
	}

	public final int setAlarm(String cron) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "SetAlarm"));

		action.setArgumentValue("time", cron);
		return invokeActionWithRelease(action);
	}

	/**
	 * Sends track under "trackJson" as given; no JSON is built or checked here.
	 */
	public final int setAlarmTrack(String track) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "SetAlarmTrack"));

		action.setArgumentValue("trackJson", track);
		return invokeActionWithRelease(action);
	}

	/**
	 * Calls invokeAction directly instead of invokeActionWithRelease, so no response timeout
	 * starts for this action. The result stays -1 when the device is disconnected or the action
	 * handle is 0.
	 */
	public final int checkDeviceUsable() {
		int ret = -1;
		if (isVariable()) {
			PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
					"urn:schemas-upnp-org:service:BBJCommand:1", "CheckDeviceUsable"));

			if (action.getSelf() != 0) {
				ret = _controller.invokeAction(action.getSelf());
			}
		}
		return ret;
	}

	/**
	 * Uses BBJCommand action "onMessage" and puts msg in "inData" as is; a null msg is not
	 * replaced with an empty string.
	 */
	public final int sendMessage(String msg) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "onMessage"));
		action.setArgumentValue("inData", msg);
		return invokeActionWithRelease(action);
	}

	/**
	 * Uses the argument names nickName, age and sex, not the Baby-prefixed names that initConnect
	 * sends.
	 */
	public final int setBabyInfo(String name, String age, String sex) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "SetBabyInfo"));
		action.setArgumentValue("nickName", name);
		action.setArgumentValue("age", age);
		action.setArgumentValue("sex", "1".equals(sex) ? sex : "0");
		return invokeActionWithRelease(action);
	}

	public final int setChildLock(boolean isLock) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "SetChildLock"));
		action.setArgumentValue("state", isLock?"1":"0");
		return invokeActionWithRelease(action);
	}

	public final int setBBJPlayMode(String mode) {
		if (!isVariable()) {
			return -1;
		}
		PlatinumAction action = new PlatinumAction(_controller.createAction(cSelf,
				"urn:schemas-upnp-org:service:BBJCommand:1", "SetBBJPlayMode"));
		action.setArgumentValue("NewPlayMode", mode);
		return invokeActionWithRelease(action);
	}
    
    /**
     * Each takes the handle explicitly; the Java wrappers pass cSelf, which may be 0 for the
     * ungated ones.
     */
    private native String native_getType(long mSelf);
    private native String native_getUUID(long mSelf);
    private native String native_getDescription(long mSelf);
    private native String native_getFriendlyName(long mSelf);

	final ActionListener getActionListener() {
		return _actionListener;
	}


	/**
	 * 设置消息监听器
	 */
	public final void setActionListener(ActionListener listener) {
		_actionListener = listener;
	}
	
}
