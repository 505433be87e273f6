/*
 * Keeps one process-wide link between the app and a DLNA renderer. init acquires a multicast lock
 * and creates a MediaController; searchDevices, selectAndPlay and showDeviceChooser list renderers
 * by friendly name; connectDevice binds one MediaRendererClient. After that, most commands are
 * forwarded only while rendererClient is non-null. Renderer status arrives over UDP through
 * UdpListenerImpl, and PlayCallbackImpl writes it into playing, playState and currentTrack.
 * Several teardown methods differ in whether they release the client, stop the controller and
 * notify through setConnectedState.
 */
package com.belvovia.device.client;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.adapter.ChoiceAdapter;
import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.DlnaSettings;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.log.PlaybackReporter;
import com.belvovia.model.Baby;
import com.belvovia.model.User;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.update.UdpMessageCallback;
import com.belvovia.update.UdpReceiver;
import com.belvovia.update.UpdateChecker;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;
import com.belvovia.voice.VoiceTokenSender;
import com.velrevo.platinum.MediaController;
import com.velrevo.platinum.MediaRendererClient;
import com.velrevo.platinum.RendererActionResponsor;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DlnaController
{
    private final int msgDevicesFound = 103;
    private final int msgNoDevices = 104;
    private final int msgSearchRetry = 105;
    private final int msgPlayTimeout = 106;

    /**
     * Static so the dialog listeners can read it directly. It is set true only by connectDevice
     * and cleared by setConnectedState, release, reset and stopDlna.
     */
    static boolean connected = false;
    /**
     * True while a response-timeout message 9 is pending.
     */
    boolean dlnaTimeoutWarned = false;
    /**
     * Written only by PlayCallbackImpl from renderer reports. pause() and play() read it to skip
     * calls that would change nothing.
     */
    boolean playing = false;
    boolean awaitingUdp = true;
    Track currentTrack = null;
    public PlaybackState playState = new PlaybackState();

    /**
     * UdpListenerImpl calls play, pause, stop and loadTrack on this object, and those calls update
     * this controller's fields.
     */
    PlayerControl rendererCallback = new PlayCallbackImpl(this);

    /**
     * Attached to each client in connectDevice. releaseAndPlay, release and disconnect set it back
     * to null before they drop the client.
     */
    private RendererActionResponsor actionListener = new RendererActionListener(this);

    private static DlnaController instance;

    MediaRendererClient rendererClient;

    PlaybackCallback playbackListener;

    private WifiManager.MulticastLock multicastLock;

    /**
     * Carries messages 4, 6, 9 and 10 as well as delayed Runnables. What each message does is
     * decided in RendererMessageHandler.
     */
    Handler mainHandler = new RendererMessageHandler(this);

    public static boolean isConnected() {
        return connected;
    }

    private ListenerAdapter eventHandler = new ListenerAdapter(new MessageForwarder(this));

    MediaController mediaController;

    Context context;

    private DlnaController()
    {
    }

    public static DlnaController getInstance()
    {
        if (instance == null)
            instance = new DlnaController();
        return instance;
    }

    public static void prepare(){}

    /**
     * Handles an action reported by the renderer.
     */
    static void handleRendererAction(String action, String result) {
        // Routes by action name. Blank names, resetGetui and unlisted names are ignored.
        // checkVersion runs UpdateChecker; update runs it and also posts event 27 with the key
        // "updat_bbc". The five localLibs actions and setPowerMode/getPowerMode post event 70. For
        // example, ("localLibsAdd", r) becomes ActionResult("localLibsAdd", r).
        if (!StringUtil.isBlank(action)) {
            if ("checkVersion".equals(action)) {
                UpdateChecker.check();
            } else if ("update".equals(action)) {
                UpdateChecker.check();
                EventBus.getInstance().post(27, new ActionResult("updat_bbc", result));
            } else if (!"resetGetui".equals(action)) {
                if ("localLibsGet".equals(action) || "localLibsAdd".equals(action) || "localLibsDel".equals(action)
                        || "localLibsSort".equals(action) || "localLibsPlay".equals(action)) {
                    EventBus.getInstance().post(70, new ActionResult(action, result));
                } else if ("setPowerMode".equals(action) || "getPowerMode".equals(action)) {
                    EventBus.getInstance().post(70, new ActionResult(action, result));
                }
            }
        }
    }

    private java.util.Timer timer;
    private TimerTask timerTask;
    /**
     * Each step is null-guarded, so this can run when nothing is scheduled. Both fields are nulled
     * so that initConnect builds a fresh Timer, because a cancelled Timer cannot schedule again.
     */
    private void stopUdpTimer(){
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        if(timer !=null){
            timer.purge();
            timer.cancel();
            timer=null;
        }
    }

    public final void init(Context paramContext)
    {
        this.context = paramContext;
        // A multicast lock lets Wi-Fi deliver multicast packets, which renderer discovery uses.
        // destroy releases the lock; reset and stopDlna keep it.
        multicastLock = ((WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE)).createMulticastLock("com.belvovia.bbting");
        if (multicastLock != null){
            multicastLock.acquire();
        }
        EventBus.getInstance().register(4, eventHandler);
        // The controller is created only once. Its service starts 2 s later in StartServiceTask,
        // which checks the field again in case the controller was released meanwhile.
        if (mediaController == null){
            mediaController = MediaController.create();
            mainHandler.postDelayed(new StartServiceTask(this), 2000);
        }
    }

    public final void initConnect(){
        // Does nothing without a bound renderer. With no user or no baby, all three values are
        // empty. Otherwise a missing nickname or birthday becomes empty and a missing sex becomes
        // "1".
        if (rendererClient != null){
            // Get user info
            String nickName = "";
            String birthday = "";
            String sex = "";

            User localUser = AppHelper.getUser();
            if((localUser==null)||(localUser.getBaby()==null)){
                nickName = "";
            }else{
                Baby baby = localUser.getBaby();
                nickName = baby.getNickName();
                nickName = (nickName==null?"":nickName);

                birthday = baby.birthday;
                birthday = birthday==null?"":birthday;

                sex = baby.sex;
                sex = sex!=null?sex:"1";
            }
            rendererClient.initConnect(nickName,birthday,sex);
            // Clearing any earlier poll first keeps a single BindUidPollTask. It fires after 3 s
            // and then every 30 s.
            stopUdpTimer();
            if(timer ==null){
                timer = new Timer();
            }
            timerTask = new BindUidPollTask(this);
            timer.scheduleAtFixedRate(timerTask,3000,30000);
        }
    }

    /**
     * just search for device.
     * @param ctx
     */
    public final void searchDevices(Context ctx) {
        if (!DlnaSettings.isDlnaEnabled()){
            ToastManager.showToast(ctx.getResources().getString(R.string.dlna_disabled));
            return;
        }

        // Unlike init, a controller created here starts its service at once instead of 2 s later.
        if (mediaController == null){
            mediaController = MediaController.create();
            if (mediaController != null)
                mediaController.startService();
        }

        ToastManager.showToast("正在搜索设备...");
        // Removing the pending SearchTask debounces repeated calls. Several calls within 1.5 s
        // give one search, run 1.5 s after the last call.
        searchHandler.removeCallbacks(searchTask);
        searchHandler.postDelayed(searchTask, 1500);
    }

    Handler searchHandler = new ToastHandler(this);

    Runnable searchTask = new SearchTask(this);

    public final void sendDelayedMessage(String paramString1, String paramString2){
        MessageSender sender = new MessageSender(context);
        sender.enableWifi();
        sender.scanNetworks();
        // The connect step runs 1 s after the scan was started, on mainHandler.
        this.mainHandler.postDelayed(new DeviceRefreshTask(this,sender,paramString1, paramString2), 1000);
    }

    /**
     * Gives the bound renderer the phone's IP and UDP receive port, both as strings. connectDevice
     * starts the UDP receiver just before calling this.
     */
    public final void addUdpChannel(){
        UdpReceiver.getInstance();
        String IP = UdpReceiver.getLocalIp();
        int port = UdpReceiver.getInstance().getLocalPort();
        String portStr = port+"";

        Logger.logDebug("addUdpChannel", "IP="+IP+" port="+portStr);
        if (rendererClient != null) {
            this.rendererClient.addUdpChannel(IP,portStr);
        }
    }

    /**
     * Like most renderer commands here, this does nothing when no renderer is bound.
     */
    public final void setAlarmTrack(Track alarmTrack){
        if(rendererClient != null){
            JSONObject json = alarmTrack.toJson();
            rendererClient.setAlarmTrack(json.toString());
        }
    }

    public final void collectToHardware(List paramList){
        if (rendererClient != null){
            JSONArray jsa = AppHelper.toJsonArray(paramList);
            rendererClient.collectToHardware(jsa.toString());
        }
    }

    /**
     * The track data is sent first; the play step follows 100 ms later. new Handler() binds to the
     * calling thread, so that thread must have a Looper.
     */
    public final void playTrack(Track track){
        MediaRendererClient client = getInstance().rendererClient;
        if (client != null && track != null){
            client.setTrackPlayData(track.toJson().toString());
            new Handler().postDelayed(new PlayTask(this, client), 100);
            Logger.logDebug("DLC", "playTrack:" + awaitingUdp);
            Logger.logDebug("DLC", "playTrack1:");
        }
    }

    public final void setAlarm(String paramString){
        if (rendererClient != null)
            getInstance().rendererClient.setAlarm(paramString);
    }

    public final void setClock(String paramString){
        if (rendererClient != null)
            getInstance().rendererClient.setClock(paramString);
    }

    public final void setBabyInfo(String paramString1, String paramString2, String paramString3){
        if (this.rendererClient != null)
            getInstance().rendererClient.setBabyInfo(paramString1, paramString2, paramString3);
    }

    public final void sendTrackCommand(String paramString1, String paramString2){
        // A null first string does nothing. Otherwise the local player is paused if its state is
        // 2. The strings are then length-prefixed and played as sound by VoiceTokenSender.
        if (paramString1 != null){
            if (PlayerCtrl.ins().getPlayState() == 2) {
                PlayerCtrl.ins().pause(true);
            }
            // Each prefix is the alphabet character whose index equals the current length. For
            // example, "abc" has length 3, giving "3abc"; appending "xy" gives "3abcxy", length 6,
            // giving "63abcxy". The alphabet has 87 characters, so the first string may be at most
            // 86 long, and 1 plus both lengths at most 86, or charAt throws.
            char c = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_ ~!#$%^&*()-|[]{},./<>?".charAt(paramString1.length());
            paramString1 = c + paramString1 + paramString2;
            c = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_ ~!#$%^&*()-|[]{},./<>?".charAt(paramString1.length());
            paramString1 = c + paramString1;
            VoiceTokenSender.getInstance().init(context);
            VoiceTokenSender.getInstance().playText(paramString1);
        }
    }

    /**
     * 选择并播放设备
     * @param paramBoolean 是否完全切换
     * @param paramTrack 播放的音乐
     */
    public final void selectAndPlay(boolean paramBoolean, Track paramTrack) {
        // These are the same steps as stopUdpTimer.
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        if(timer !=null){
            timer.purge();
            timer.cancel();
            timer=null;
        }

        //如果此刻完全切换为释放设备, 选择播放设备界面
        if (paramBoolean) {
            // A full switch releases the renderer. If not connected: with no controller or no
            // renderers a toast is shown; with exactly one renderer it is connected and the track
            // is queued; with several, a dialog with nothing preselected is shown. If already
            // connected, the track is only queued.
            releaseAndPlay(paramTrack);
        } else if (! connected) {
            if (mediaController == null) {
                ToastManager.showToast("没有发现设备");
                return;
            } else {
                rendererList = mediaController.getRendererList();
                if((rendererList != null)&&(rendererList.size()>0)){
                    int i = rendererList.size();

                    if (i == 1)
                    {
                        connectDevice((String)rendererList.get(0));
                        PlayerCtrl.ins().addTrackToPlay(paramTrack);
                        ToastManager.showToast(context.getResources().getString(R.string.play_timeout));
                    }
                    else
                    {
                        ChoiceAdapter adp = new ChoiceAdapter(rendererList, null, context, false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context).setSingleChoiceItems(adp, -1, new PlaylistItemClickListener(this, adp, paramTrack));
                        dialog = builder.setCancelable(true).create();
                        dialog.show();
                    }

                }else{
                    ToastManager.showToast("没有发现设备");
                }
            }
        } else {
            PlayerCtrl.ins().addTrackToPlay(paramTrack);
        }
    }

    /**
     * Holds whichever chooser dialog was shown last, and DeviceChoiceListener dismisses it.
     */
    AlertDialog dialog;

    /**
     * Friendly names of the renderers, cast to String wherever they are read. SearchTask,
     * selectAndPlay and connectDevice refresh it.
     */
    List rendererList;
    /**
     * Reads the cached list without querying again, so an earlier search or selection must have
     * filled it. The adapter gets the current renderer's name, and row 0 starts checked.
     */
    public final void showDeviceChooser(Context context) {
        if (rendererList != null && rendererList.size() > 0){
            String curDevice = "";
            if (this.rendererClient != null){
                curDevice = rendererClient.getFriendlyName();
            }

            ChoiceAdapter cadp = new ChoiceAdapter(rendererList, curDevice, context, true);
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setSingleChoiceItems(cadp, 0, new DeviceChoiceListener(this, cadp));
            dialog = builder.setCancelable(true).create();
            dialog.show();
        } else {
            // DMBaseActivity.current must be a MainActivity here, or the cast throws.
            if (DMBaseActivity.current != null){
                MainActivity mainActivity = (MainActivity) DMBaseActivity.current;
                String title = "提示";
                String prompt = "未发现可用设备，如有贝比猫，请进入配置！";
                mainActivity.showDialog(33, title, null, new ConnectPromptListener(this, mainActivity), prompt);
            }
        }
    }

    /**
     * Returns false only when there is no controller. Otherwise it marks the app connected and
     * starts UDP reception, the IP/port channel and a PlaybackReporter session even when the name
     * matched no renderer, then returns whether a client was found. Message 10 and
     * connected_device are set only on a match.
     */
    public final boolean connectDevice(String paramString) {
        if (mediaController != null) {
            rendererList = mediaController.getRendererList();
            rendererClient = mediaController.getRendererByFriendName(paramString);
            if (rendererClient != null)
            {
                rendererClient.setActionListener(actionListener);
                Message msg = mainHandler.obtainMessage(10);
                mainHandler.sendMessage(msg);
                AppConfig.prefs.putBoolean("connected_device",true);
            }
            connected = true;
            setConnectedState(true);
            ToastManager.showToast("设备已连接");
            UdpReceiver.getInstance().startReceiving(udpListener);
            addUdpChannel();

            AppConfig.prefs.putBytes("hasBBcat","true".getBytes(),false);
            AppConfig.prefs.putBytes("hasBBcat","true".getBytes(),true);


            PlaybackReporter.startSession();
            return (this.rendererClient != null);
        }
        return false;
    }

    /**
     * Pauses the renderer if it is playing.
     */
    public final void pause() {
        // rendererClient is not null-checked in pause or play, so a renderer must be connected.
        if (getInstance().playing) {
            rendererClient.pause();
        }
    }

    /**
     * Resumes the renderer if it is not playing.
     */
    public final void play() {
        // playing changes only when the renderer reports status, so two calls before a report both
        // send play.
        if (!getInstance().playing) {
            rendererClient.play();
        }
    }

    public final void seek(int position){
        if (rendererClient != null)
            getInstance().rendererClient.seek(position);
    }

    public final void refreshPlayList(List paramList){
        if (rendererClient != null){
            JSONArray jsa = AppHelper.toJsonArray(paramList);
            Logger.logDebug("aa", "refreshPlayList--"+jsa.toString());
            getInstance().rendererClient.refreshPlayList(jsa.toString());
        }
    }

    public final void bulkDeleteCollection(String delItem){
        if (rendererClient != null)
            getInstance().rendererClient.bulkDelCollectionList(delItem);
    }

    public final void addToPlayList(List paramList){
        if ( rendererClient != null ){
            JSONArray jsa = AppHelper.toJsonArray(paramList);
            Logger.logDebug("aa", "addToPlayList--"+jsa.toString());
            getInstance().rendererClient.addToPlayList(jsa.toString());
        }
    }

    public final void getCollectionList(){
        if (rendererClient != null)
            getInstance().rendererClient.getCollectionList();
    }

    public final void getBindUid(){
        if (rendererClient != null) {
            getInstance().rendererClient.getBindUid();
        }
    }

    public final void getPlayList(){
        if (rendererClient != null)
            getInstance().rendererClient.getPlayList();
    }

    public final boolean isPlaying(){
        return playing;
    }

    /**
     * Compares track ids. A null current track, a null argument or a null current id gives false.
     */
    public final boolean isCurrentTrack(Track track){
        if((this.playState.currentTrack!=null)&&(track!=null)){
            String cur = this.playState.currentTrack.getId();
            if((cur != null)&&(cur.equals(track.getId()))){
                return true;
            }
        }
        return false;
    }

    public final void next(){
        if (rendererClient != null)
            rendererClient.next();
    }

    /**
     * Connecting pauses the local player when its state is 2. Disconnecting cancels the response
     * timeout and stops the UDP receiver. Either way, event 20 carries the new value.
     */
    public final void setConnectedState(boolean paramBoolean){
        connected = paramBoolean;
        if (playbackListener != null)
        {
            if (paramBoolean)
            {
                PlaybackCallback localPlaybackListener = playbackListener;
            }
            else
            {
                PlaybackCallback localPlaybackListener = playbackListener;
            }
        }
        if (paramBoolean)
        {
            if (PlayerCtrl.ins().getPlayState() == 2) {
                PlayerCtrl.ins().pause(true);
            }
        }else{
            getInstance().cancelResponseTimeout();
            UdpReceiver.getInstance().stop();
        }
        EventBus.getInstance().postDelayed(20, Boolean.valueOf(paramBoolean), 0);
    }

    /**
     * Cycles playMode 0→1 (ORDER), 1→2 (LOOP), 2→0 (SINGLE); any other value becomes 1 with ORDER.
     * rendererClient is not checked, so a renderer must be bound.
     */
    public final void switchPlayMode(){
        String s = "ORDER";
        int i = playState.playMode;
        if(i == 0){
            // single to order
            s = "ORDER";
            playState.playMode = 1;
        }else if(i == 1){
            // order to loop
            s = "LOOP";
            playState.playMode = 2;
        }else if(i == 2){
            // loop to single
            s = "SINGLE";
            playState.playMode = 0;
        }else{
            playState.playMode = 1;
        }
        getInstance().rendererClient.setBBJPlayMode(s);
        EventBus.getInstance().post(5, null);
    }

    public final MediaRendererClient getRenderer(){
        return rendererClient;
    }

    public final List getRendererList(){
        // Queries the controller live rather than reading the cached rendererList. Returns null
        // when there is no controller.
        return mediaController == null?null:mediaController.getRendererList();
    }

    public final void setVolume(int i){
        if(rendererClient != null){
            this.rendererClient.setVolume("Master", i);
        }
    }

    /**
     * Acts only when connected with a client: it pauses the client if it is playing, detaches the
     * listener, drops the client without calling release, and notifies. A non-null track is then
     * queued on PlayerCtrl whether or not a renderer was dropped.
     */
    void releaseAndPlay(Track paramTrack)
    {
        if ((connected) && (this.rendererClient != null))
        {
            if (playing){
                this.rendererClient.pause();
            }
            this.rendererClient.setActionListener(null);
            this.rendererClient = null;
            setConnectedState(false);
        }
        if (paramTrack != null) {
            PlayerCtrl.ins().addTrackToPlay(paramTrack);
        }
    }

    /**
     * Clears connected directly instead of calling setConnectedState, so no event 20 is posted and
     * the UDP receiver is not stopped.
     */
    public final void release(){
        if (rendererClient != null)
        {
            rendererClient.release();
            rendererClient.setActionListener(null);
            rendererClient = null;
        }
        connected = false;
    }

    /**
     * Drops the client without releasing it. It always notifies and shows the toast, even when
     * nothing was bound.
     */
    public final void disconnect(){
        if (rendererClient != null)
        {
            rendererClient.setActionListener(null);
            rendererClient = null;
        }
        setConnectedState(false);
        ToastManager.showToast("设备断开连接");
    }

    /**
     * Full teardown, including the multicast lock. Listeners are notified only if a client was
     * bound.
     */
    public final void destroy()
    {
        if (rendererClient != null)
        {
            rendererClient.release();
            rendererClient = null;
            setConnectedState(false);
        }
        if (mediaController != null)
        {
            mediaController.stopService();
            mediaController.release();
            mediaController = null;
        }
        if (multicastLock != null)
        {
            multicastLock.release();
            multicastLock = null;
        }
    }

    /**
     * Removing any pending message 4 leaves exactly one, due 1 s later, even when reset is called
     * repeatedly, for example by RestartTask.
     */
    public final void reset(){
        connected = false;
        if (rendererClient != null)
        {
            rendererClient.release();
            rendererClient = null;

            setConnectedState(false);
        }

        if (mediaController != null)
        {
            mediaController.stopService();
            mediaController.release();
            mediaController = null;
        }
        mainHandler.removeMessages(4);
        mainHandler.sendEmptyMessageDelayed(4, 1000);
    }

    private UdpMessageCallback udpListener = new UdpListenerImpl(this);

    /**
     * Same teardown as reset without message 4, plus the bind-uid poll is stopped. The toast and
     * notification appear only if a client was bound.
     */
    public final void stopDlna() {
        Logger.logDebug("testdlna","stop dlna");
        stopUdpTimer();
        connected = false;
        if (rendererClient != null)
        {
            setConnectedState(false);
            ToastManager.showToast("设备断开连接");
            rendererClient.release();
            rendererClient = null;
        }

        if (mediaController != null)
        {
            mediaController.stopService();
            mediaController.release();
            mediaController = null;
        }
    }

    /**
     * Cancels first so at most one message 9 is pending, due in 3 s. setConnectedState(false) also
     * removes it.
     */
    public final void startResponseTimeout(){
        Logger.logDebug("dlna", "addDlnaResponseTimeoutWarn");
        cancelResponseTimeout();
        mainHandler.sendEmptyMessageDelayed(9, 3000);
        dlnaTimeoutWarned = true;
    }

    public final void cancelResponseTimeout(){
        Logger.logDebug("dlna", "removeDlnaResponseTimeoutWarn");
        dlnaTimeoutWarned = false;
        mainHandler.removeMessages(9);
    }

}
