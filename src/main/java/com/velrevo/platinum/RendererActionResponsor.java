/*
 * Receives incoming actions through ActionListener.onAction and sends each one, by its exact name,
 * to a protected handler, then returns that handler's int result. Most handlers are empty defaults
 * that return 0, which a subclass can override. About a dozen query-style ones only read arguments
 * from the action and write them to the debug log. onCheckDeviceUsable is the one default with
 * side effects: unless its outData argument equals "true", it shows a toast and resets the
 * DlnaController singleton. The class keeps no fields, so all data comes from the action passed
 * in.
 */
package com.velrevo.platinum;

import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;
import com.belvovia.util.ToastManager;

public class RendererActionResponsor implements ActionListener {
 
 
	/**
	 * Compares names with compareTo(...) == 0, which is an exact, case-sensitive match, and the
	 * first matching branch wins. A name with no branch returns 0, the same value as
	 * PlatinumAction.Success, so unknown actions and handled ones give the same result.
	 */
	@Override
	public int onAction(PlatinumAction action) { 
		// getName returns null for a zero handle. A null name would make the first compareTo below
		// throw a NullPointerException.
		String name = action.getName();
		
		Logger.logDebug("RA","RendererActionResponsor:" + name);
		
		if ( name.compareTo(PlatinumAction.Action_BBJCommand_OnMessage) == 0 ) {
			return onMessage(action);
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_SetBabyInfo) == 0) {
			return onSetBabyInfo(action);
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_GetBindedUid) == 0) {
			return onGetBindedUid(action);
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_BindApp) == 0 ) {  
			return onBindApp(action);
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_SetWifi) == 0) {
			return onSetWifi(action);
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_GetPositionInfo) == 0) {  
			return onGetPositionInfo(action);				
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_GetPlayList) == 0) {  
			return onGetPlayList(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_RefreshPlayList) == 0) {   	
			return onRefreshPlayList(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_AddToPlayList) == 0 ) {
			return onAddToPlayList(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_SetClock) == 0 ) {
			return onSetClock(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_SetAlarm) == 0 ) {
			return onSetAlarm(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_SetAlarmTrack) == 0 ) {
			return onSetAlarmTrack(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_GetCollectionList) == 0 ) {
			return OnGetCollectionList(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_BulkDelCollectionList) == 0 ) {
			return onBulkDelCollectionList(action);			
		}else if(name.compareTo("GetCurrentTransportActions") == 0 ) {
			return OnGetCurrentTransportActions(action);			
		}else if(name.compareTo("GetDeviceCapabilities") == 0 ) {
			return onGetDeviceCapabilities(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_GetMediaInfo) == 0 ) {
			return onGetMediaInfo(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_GetPositionInfo) == 0 ) {
			return onGetPositionInfo(action);			
		}else if(name.compareTo("GetTransportInfo") == 0 ) {
			return onGetTransportInfo(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_Next) == 0 ) {
			return onNext(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_Pause) == 0 ) {
			return onPause(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_Play) == 0 ) {
			return onPlay(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_Previous) == 0 ) {
			return onPrevious(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_Seek) == 0 ) {
			return onSeek(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_SetAVTransportURI) == 0 ) {
			return onSetAVTransportURI(action);			
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_SetPlayMode) == 0 ){
			return onSetPlayMode(action);
		}else if( name.compareTo(PlatinumAction.Action_AVTransport_GetTransportSettings ) == 0  ){
			return onGetPlayMode( action );
		}else if(name.compareTo(PlatinumAction.Action_AVTransport_Stop) == 0 ) {
			return onStop(action);
		}else if(name.compareTo("GetCurrentConnectionIDs") == 0 ) {
			return onGetCurrentConnectionIDs(action);			
		}else if(name.compareTo("GetCurrentConnectionInfo") == 0 ) {
			return onGetCurrentConnectionInfo(action);			
		}else if(name.compareTo("GetProtocolInfo") == 0 ) {
			return onGetProtocolInfo(action);			
		}else if(name.compareTo(PlatinumAction.Action_RenderingControl_SetMute) == 0 ) {
			return onSetMute(action);			
		} else if(name.compareTo(PlatinumAction.Action_RenderingControl_GetMute) == 0 ) {
			return onGetMute(action);			
		}else if(name.compareTo(PlatinumAction.Action_RenderingControl_SetVolume) == 0 ) {
			return onSetVolume(action);			
		}else if(name.compareTo(PlatinumAction.Action_RenderingControl_GetVolume) == 0 ) {
			return onGetVolume(action);			
		}else if(name.compareTo(PlatinumAction.Action_RenderingControl_SetVolumeDB) == 0 ) {
			return onSetVolumeDB(action);			
		}else if(name.compareTo(PlatinumAction.Action_RenderingControl_GetVolumeDB) == 0 ) {
			return onGetVolumeDB(action);			
		}else if(name.compareTo(PlatinumAction.Action_RenderingControl_GetVolumeDBRange) == 0 ) {
			return onGetVolumeDBRange(action);
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_Collect) == 0 ) {			 
			return onCollect(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_BulkDownloadTrackList) == 0 ) {
			return onDownload(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_GetPlayStateInfo) == 0 ) {
			return onGetPlayStateInfo(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_AddUdpChannel) == 0 ) {
			return onAddUdpChannel(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_GetDeviceInfo) == 0 ) {
			return onGetDeviceInfo(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_SetChildLock)==0){
			return onSetChildLock(action);			
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_InitConnect)==0){
			return onInitConnect(action);
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_CheckDeviceUsable)==0){
			return onCheckDeviceUsable(action);
		}else if(name.compareTo(PlatinumAction.Action_BBJCommand_CommonInterface)==0){
			return this.onCommonInterface(action);
		}else {
			// Fallback for names not listed: returns 0 without running any handler.
			return 0;
		}
	}
	
	/**
	 * Default no-op that returns 0. Each bodiless protected handler in this class is an override
	 * point, and onAction passes the override's int result back unchanged.
	 */
	protected int onAddToPlayList(PlatinumAction action) {
		return 0;
	}
	protected int onAddUdpChannel(PlatinumAction action) {
		return 0;
	}	
	protected int onBindApp(PlatinumAction action) {
		return 0;
	}
	
	protected int onBulkDelCollectionList(PlatinumAction action) {
		return 0;
	}
	
	/**
	 * "true".equals(outData) also copes with null, so a null value or any other text, such as
	 * "false" or "TRUE", counts as unusable. In that case a toast is shown and
	 * DlnaController.getInstance().reset() runs. Either way the method returns 0.
	 */
	protected int onCheckDeviceUsable(PlatinumAction action){
		String outData = action.getArgumentAsString("outData");
		if(!"true".equals(outData)){
			ToastManager.showToast("连接已断开,正在重新搜索");
			DlnaController.getInstance().reset();
		}
		return 0;
	}
	
	protected int onCollect(PlatinumAction action) {
		return 0;
	}
	
	protected int onCommonInterface(PlatinumAction action){
		return 0;
	}
	protected int onDownload(PlatinumAction action) {
		return 0;
	}
	protected int onGetBindedUid(PlatinumAction action) {
		return 0;
	}

	protected int OnGetCollectionList(PlatinumAction action) {
		return 0;
	}
	
	protected int onGetCurrentConnectionIDs(PlatinumAction action) {
		// Only logs the ConnectionIDs argument; nothing is written back to the action.
		Logger.logDebug("RendererActionResponsor", "onGetCurrentConnectionIDs("+action.getArgumentAsString("ConnectionIDs")+")");
		return 0;
	}
	protected int onGetCurrentConnectionInfo(PlatinumAction action) {
		// Logs seven arguments: RcsID, AVTransportID and PeerConnectionID are read as integers and
		// the rest as strings. The values are joined by "|", except that a comma sits between
		// PeerConnectionID and Direction.
		Logger.logDebug("RendererActionResponsor", "onGetCurrentConnectionInfo("+
				action.getArgumentAsInteger("RcsID")+"|"+
				action.getArgumentAsInteger("AVTransportID")+"|"+
				action.getArgumentAsString("ProtocolInfo")+"|"+
				action.getArgumentAsString("PeerConnectionManager")+"|"+
				action.getArgumentAsInteger("PeerConnectionID")+","+
				action.getArgumentAsString("Direction")+"|"+
				action.getArgumentAsString("Status") + ")");
		return 0;
	}


	protected int OnGetCurrentTransportActions(PlatinumAction action) {
		// Logs the Actions argument. For example, Actions "Play,Stop" logs
		// OnGetCurrentTransportActions(Play,Stop).
		Logger.logDebug("RendererActionResponsor", "OnGetCurrentTransportActions("+
				action.getArgumentAsString("Actions")+")");
		return 0;	
	}
	
	protected int onGetDeviceCapabilities(PlatinumAction action) {
		// Logs the three capability strings in the order PlayMedia, RecMedia, RecQualityModes,
		// separated by "|".
		Logger.logDebug("RendererActionResponsor", "onGetDeviceCapabilities("+
				action.getArgumentAsString("PlayMedia")+"|"+
				action.getArgumentAsString("RecMedia")+"|"+
				action.getArgumentAsString("RecQualityModes")+")");
		return 0;
	}
	
	protected int onGetDeviceInfo(PlatinumAction action) {
		return 0;
	}
	
	protected int onGetMediaInfo(PlatinumAction action) {
		// Logs nine arguments in order. NrTracks is read with getArgumentAsInteger and the other
		// eight as strings.
		Logger.logDebug("RendererActionResponsor", "onGetMediaInfo("+
				action.getArgumentAsInteger("NrTracks")+"|"+
				action.getArgumentAsString("MediaDuration")+"|"+
				action.getArgumentAsString("CurrentURI")+"|"+
				action.getArgumentAsString("CurrentURIMetaData")+"|"+
				action.getArgumentAsString("NextURI")+"|"+
				action.getArgumentAsString("NextURIMetaData")+"|"+
				action.getArgumentAsString("PlayMedium")+"|"+
				action.getArgumentAsString("RecordMedium")+"|"+
				action.getArgumentAsString("WriteStatus")+")");
		return 0;
	}
	protected int onGetMute(PlatinumAction action) {
		// Logs Channel and CurrentMute. For example, Master and 0 log onGetMute(Master|0).
		Logger.logDebug("RendererActionResponsor", "onGetMute("+
				action.getArgumentAsString("Channel")+"|"+
				action.getArgumentAsString("CurrentMute")+")");
		return 0;
	}
	
	protected int onGetPlayList(PlatinumAction action) {
		return 0;
	}

	protected int onGetPlayMode(PlatinumAction action) {
		return 0;
	}
	
	protected int onGetPlayStateInfo(PlatinumAction action) {
		return 0;
	}
	protected int onGetPositionInfo(PlatinumAction action) {
		// Track, RelCount and AbsCount are read as integers and the other five as strings. The
		// eight values are logged in this order, separated by "|".
		Logger.logDebug("RendererActionResponsor", "onGetPositionInfo("+
				action.getArgumentAsInteger("Track")+"|"+
				action.getArgumentAsString("TrackDuration")+"|"+
				action.getArgumentAsString("TrackMetaData")+"|"+
				action.getArgumentAsString("TrackURI")+"|"+
				action.getArgumentAsString("RelTime")+"|"+
				action.getArgumentAsString("AbsTime")+"|"+
				action.getArgumentAsInteger("RelCount")+"|"+
				action.getArgumentAsInteger("AbsCount")+")");
		return 0;
	}
	protected int onGetProtocolInfo(PlatinumAction action) {
		// For example, Source "a" and Sink "b" log onGetProtocolInfo(a|b).
		Logger.logDebug("RendererActionResponsor", "onGetProtocolInfo("+
				action.getArgumentAsString("Source")+"|"+
				action.getArgumentAsString("Sink")+")");
		return 0;
	}

	protected int onGetTransportInfo(PlatinumAction action) {
		// Logs the transport state, status and speed, all read as strings.
		Logger.logDebug("RendererActionResponsor", "onGetTransportInfo("+
				action.getArgumentAsString("CurrentTransportState")+"|"+
				action.getArgumentAsString("CurrentTransportStatus")+"|"+
				action.getArgumentAsString("CurrentSpeed")+")");
		return 0;
	}	
    
	protected int onGetTransportSettings(PlatinumAction action) {
		// Logs PlayMode and RecQualityMode, both read as strings.
		Logger.logDebug("RendererActionResponsor", "onGetTransportSettings("+
				action.getArgumentAsString("PlayMode")+"|"+
				action.getArgumentAsString("RecQualityMode") + ")");
		return 0;
	}
	
	protected int onGetVolume(PlatinumAction action) {
		// CurrentVolume is read as a string, so it is logged in whatever text form the native side
		// returns.
		Logger.logDebug("RendererActionResponsor", "onGetVolume("+
				action.getArgumentAsString("Channel")+"|"+
				action.getArgumentAsString("CurrentVolume")+")");
		return 0;
	}	
	
	protected int onGetVolumeDB(PlatinumAction action) {
		return 0;
	}
	
	protected int onGetVolumeDBRange(PlatinumAction action) {
		return 0;
	}
	
	protected int onInitConnect(PlatinumAction action) {
		return 0;
	}
	

	protected int onMessage(PlatinumAction action) {
		 // Logs the outData argument. The action name this handles is the lowercase "onMessage".
		 Logger.logDebug("RendererActionResponsor","onMessage("+action.getArgumentAsString("outData") + ")");
		 return 0;
	 }
	/**
	 * The transport controls Next, Pause, Play, Previous, Seek and SetAVTransportURI do nothing by
	 * default and return 0.
	 */
	protected int onNext(PlatinumAction action) {
		return 0;
	}
	protected int onPause(PlatinumAction action) {
		return 0;
	}
	protected int onPlay(PlatinumAction action) {
		return 0;
	}
	protected int onPrevious(PlatinumAction action) {
		return 0;
	}
	
	protected int onRefreshPlayList(PlatinumAction action) {
		return 0;
	}	
	protected int onSeek(PlatinumAction action) {
		return 0;
	}	
	protected int onSetAVTransportURI(PlatinumAction action) {
		return 0;
	}
	
	protected int onSetAlarm(PlatinumAction action) {
		return 0;
	}

	protected int onSetAlarmTrack(PlatinumAction action) {
		return 0;
	}
	
	protected int onSetBabyInfo(PlatinumAction action) {
		return 0;
	}

	protected int onSetChildLock(PlatinumAction action) {
		return 0;
	}	
	
	protected int onSetClock(PlatinumAction action) {
		return 0;
	}
	/**
	 * The rendering setters SetMute, SetVolume and SetVolumeDB ignore the action by default and
	 * return 0.
	 */
	protected int onSetMute(PlatinumAction action) {
		return 0;
	}
	protected int onSetPlayMode(PlatinumAction action) {
		return 0;
	}
	
	
	protected int onSetVolume(PlatinumAction action) {
		return 0;
	}
	protected int onSetVolumeDB(PlatinumAction action) {
		return 0;
	}
	
	/**
	 * Default: returns 0 without reading any argument of the action.
	 */
	protected int onSetWifi(PlatinumAction action) {
		return 0;
	}	

	/**
	 * Default no-op for Stop. An override's result reaches the caller of onAction unchanged.
	 */
	protected int onStop(PlatinumAction action) {
		return 0;
	}	

}
