/*
 * Wraps one UPnP action that lives on the native side, identified by the long handle given to the
 * constructor. Apart from getSelf, each instance method passes that handle and its own arguments
 * to a matching private native method and returns the native result. getName, getService and
 * setArgumentValue instead return a fixed value when the handle is 0. Java keeps no action state
 * beyond the handle. A handler such as RendererActionResponsor receives an instance, compares
 * getName() against the string constants below, reads arguments by name, and can write output
 * arguments or an error back through the same handle.
 */
package com.velrevo.platinum;

public final class PlatinumAction {
	/**
	 * Status codes for handler results. Every handler in RendererActionResponsor returns 0, which
	 * equals Success, and so does its fallback for unknown names.
	 */
	public static final int Success = 0;
	public static final int Failure = -1;  
	
	
	/**
	 * Native handle, where 0 means there is no native action. Only the constructor assigns it.
	 */
	private long cSelf = 0;
	public PlatinumAction(long self)
	{
		cSelf = self;
	}
	
	public final long getSelf()
	{
		return cSelf;
	}
	
	/**
	 * Returns null without calling native code when the handle is 0. A caller that compares the
	 * name must handle null.
	 */
	public final String getName()
	{
		if (cSelf == 0) return null;
		
		return native_getName(cSelf);
	}


	/**
	 * Unlike getName, the argument getters do not check for a zero handle, so the handle goes
	 * straight to native code.
	 */
	public final boolean getArgumentAsBoolean(String name)
	{
		return native_getArgumentAsBoolean(cSelf, name);
	}
	public final int getArgumentAsInteger(String name)
	{
		return native_getArgumentAsInteger(cSelf, name);
	}
	public final String getArgumentAsString(String name)
	{
		return native_getArgumentAsString(cSelf, name);
	}
	
	public final String getData(String name)
	{
		return native_getData(cSelf, name);
	}
	
	/**
	 * With no handle this returns 0 rather than an object. Any other result is a raw native long,
	 * not a wrapper.
	 */
	public final long getService()
	{
		if (cSelf == 0 ) return 0;
		
		return native_getService(cSelf);
	}
	
	/**
	 * Returns the native int result as it is, unlike the setters below, which return booleans.
	 */
	public final int setArgumentOutFromStateVariable(String name)
	{		
		return native_setArgumentOutFromStateVariable(cSelf, name);
	}
	  
	/**
	 * The only setter guarded against a zero handle: it reports false without making a native
	 * call.
	 */
	public final boolean setArgumentValue(String name, String value)
	{
		if (cSelf == 0) return false;
		return native_setArgumentValue(cSelf, name, value);
	}
	
	/**
	 * Pairs with getErrorCode and getErrorDesc, which use the same handle.
	 */
	public final boolean setError(int code, String desc)
	{
		return native_setError(cSelf, code, desc);
	}

	public final int getErrorCode()
	{
		return native_getErrorCode(cSelf);		
	}
	public final String getErrorDesc()
	{
		return native_getErrorDesc(cSelf);
	}
	
	public final boolean verifyArgumentValue(String name, String value)
	{
		return native_verifyArgumentValue(cSelf, name, value);
	}
	public final boolean verifyArguments(boolean inDirection)
	{
		return native_verifyArguments(cSelf, inDirection);
	}
	
	/**
	 * Action names that RendererActionResponsor.onAction matches exactly and case-sensitively with
	 * compareTo. Changing a value changes which handler receives that action. Note that the
	 * BBJCommand OnMessage value below starts in lowercase, as "onMessage".
	 */
	public static final String Action_AVTransport_GetMediaInfo = "GetMediaInfo";
	public static final String Action_AVTransport_GetPositionInfo = "GetPositionInfo";
	public static final String Action_AVTransport_GetTransportSettings = "GetTransportSettings";
	public static final String Action_AVTransport_Pause = "Pause";
	public static final String Action_AVTransport_Play = "Play";
	public static final String Action_AVTransport_Next = "Next";
	public static final String Action_AVTransport_Previous = "Previous";
	public static final String Action_AVTransport_Seek = "Seek";
	public static final String Action_AVTransport_SetAVTransportURI = "SetAVTransportURI";
	public static final String Action_AVTransport_SetPlayMode = "SetPlayMode";
	public static final String Action_AVTransport_Stop = "Stop";
	
	/**
	 * RenderingControl action names. GetVolumeDB and GetVolumeDBRange are both dispatched by
	 * onAction, to handlers that return 0 by default.
	 */
	public static final String Action_RenderingControl_GetMute = "GetMute";
	public static final String Action_RenderingControl_GetVolume = "GetVolume";
	public static final String Action_RenderingControl_GetVolumeDB = "GetVolumeDB";
	public static final String Action_RenderingControl_GetVolumeDBRange = "GetVolumeDBRange";
	public static final String Action_RenderingControl_SetMute = "SetMute";
	public static final String Action_RenderingControl_SetVolume = "SetVolume";
	public static final String Action_RenderingControl_SetVolumeDB = "SetVolumeDB";
	
	//BBJCommand
	public static final String Action_BBJCommand_OnMessage = "onMessage";
	public static final String Action_BBJCommand_InitConnect = "InitConnect";
	public static final String Action_BBJCommand_SetBabyInfo = "SetBabyInfo";
	public static final String Action_BBJCommand_GetBindedUid = "GetBindedUid";
	public static final String Action_BBJCommand_BindApp = "BindApp";
	public static final String Action_BBJCommand_SetWifi = "SetWifi";
	public static final String Action_BBJCommand_GetPlayList = "GetPlayList";
	public static final String Action_BBJCommand_RefreshPlayList = "RefreshPlayList";
	public static final String Action_BBJCommand_AddToPlayList = "AddToPlayList";
	public static final String Action_BBJCommand_Collect = "Collect";
	public static final String Action_BBJCommand_BulkDownloadTrackList = "BulkDownloadTrackList";
	public static final String Action_BBJCommand_SetClock = "SetClock";
	public static final String Action_BBJCommand_SetAlarm = "SetAlarm";
	public static final String Action_BBJCommand_SetAlarmTrack = "SetAlarmTrack";
	public static final String Action_BBJCommand_GetCollectionList = "GetCollectionList";
	public static final String Action_BBJCommand_BulkDelCollectionList = "BulkDelCollectionList";
	public static final String Action_BBJCommand_GetPlayStateInfo = "GetPlayStateInfo";
	public static final String Action_BBJCommand_SetBBJPlayMode="SetBBJPlayMode";
	public static final String Action_BBJCommand_AddUdpChannel = "AddUdpChannel";
	public static final String Action_BBJCommand_GetDeviceInfo = "GetDeviceInfo";
	public static final String Action_BBJCommand_SetChildLock = "SetChildLock";
	public static final String Action_BBJCommand_CommonInterface = "CommonInterface";
	public static final String Action_BBJCommand_CheckDeviceUsable = "CheckDeviceUsable";
	
	/**
	 * Each native method takes the handle as its first parameter. In this class they are called
	 * only through the public wrappers above.
	 */
	private native boolean native_getArgumentAsBoolean(long self, String name);
	private native int native_getArgumentAsInteger(long self, String name);
	private native String native_getArgumentAsString(long self, String name);
	private native String native_getData(long self, String name);
	private native int native_getErrorCode(long self);
	private native String native_getErrorDesc(long self);
	private native String native_getName(long self);
	private native long native_getRenderer(long self);
	private native long native_getService(long self);
	private native int native_setArgumentOutFromStateVariable(long self, String name);
	private native boolean native_setArgumentValue(long self, String name, String value);
	private native int native_setArgumentsOutFromStateVariable(long self);
	private native boolean native_setError(long self, int code, String desc);
	private native boolean native_verifyArgumentValue(long self, String name, String value);
	private native boolean native_verifyArguments(long self, boolean inDirection);
}
