/*
 * Voice-message page: it lists messages from LocalDatabase, records new ones by press-and-hold,
 * uploads them, and plays saved or downloaded audio. The package-private fields are state shared
 * with the helper classes: the long-click starts MediaRecorder and the timer, AmplitudeSampler and
 * RecordHandler drive the panel, StopRecordTask uploads, and SendResultCallback calls
 * onMessageUpdated. init must run first, since it builds the views, adapter, timer and player the
 * other methods use. onDismiss unregisters the receiver and releases the player.
 */
package com.belvovia.ui.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbelor.MainActivity;
import com.valbelor.MsgStateReceiver;
import com.belvovia.bbting.R;
import com.belvovia.adapter.ChatAdapter;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.config.MenuConfig;
import com.belvovia.db.LocalDatabase;
import com.belvovia.device.client.DlnaController;
import com.belvovia.log.Logger;
import com.belvovia.model.Message2;
import com.belvovia.model.User;
import com.belvovia.player.core.PlayerCtrl;
import com.belvovia.util.ToastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VoiceMessageView extends TitledPageView implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{

    /**
     * Recording and download code both write .amr files here, and clearing messages empties the
     * directory.
     */
    static final File recordDir = new File(AppConfig.recordDir);
    private ListView listView;
    private ImageView recordButton;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout recordPanel;
    ImageView volumeIcon;
    TextView timerText;
    TextView holdHint;
    ChatAdapter adapter;
    Timer timer;
    /**
     * seconds counts whole recording seconds and ticks counts the 100 ms steps within one.
     * AmplitudeSampler advances both from the timer thread.
     */
    int seconds;
    int ticks;
    long recordStartTime;
    MediaRecorder recorder;
    AmplitudeSampler amplitudeTask;
    public LocalDatabase messageStore;
    public User userInfo;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never replaced.
     */
    List messages;
    /**
     * The number of newest messages loadMessages asks for. After each load it equals the number
     * actually loaded.
     */
    int messageLimit;
    private MediaPlayer player;
    /**
     * Set by RecordHandler once any amplitude sample exceeds 1000. StopRecordTask sends only when
     * it is true.
     */
    boolean loudEnough;
    public boolean playing;
    /**
     * True while this page has PlayerCtrl paused. The stop and completion paths resume the player
     * and clear the flag.
     */
    boolean resumePlayback;
    File recordFile;
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    /**
     * Created in the constructor, so its messages run on the thread that built the view.
     */
    Handler handler;
    MsgStateReceiver msgReceiver;

    public VoiceMessageView(Context context)
    {
        super(context);
        seconds = 0;
        ticks = 0;
        recordStartTime = 0L;
        messages = new ArrayList();
        // Default page of 8 newest messages. RefreshTask grows it by 5, and clearing resets it to
        // 8.
        messageLimit = 8;
        loudEnough = false;
        playing = false;
        clickListener = new ViewClickListener(this);
        longClickListener = new RecordLongClickListener(this);
        handler = new RecordHandler(this);
    }
	
	@Override
	public void init() {
		
		setContentView(R.layout.f_home_message_layout);
		setTitle("家庭留言");
		//设置导航栏功能按钮图标
		this.editImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_add));
		this.editView.setVisibility(View.VISIBLE);
		this.editView.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.id_recycler_view);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);

		// 获得用户信息
		userInfo = AppHelper.getUser();
		// 加载消息
		loadMessages(false);
		//初始化listView
		adapter = new ChatAdapter(getContext(), this, messages);
		// loadMessages ran before the adapter was built, so the adapter wraps the already filled
		// list.
		listView.setAdapter(adapter);
		// 消息列表为空则隐藏右侧按钮
		updateListVisibility();
		//加载消息时让消息列表自动滚到最底部的位置
		scrollToBottom();
		// 用来计算语音时长的定时器
        timer = new Timer();
        // 用来播放语音的MediaPlayer
        player = new MediaPlayer();

		//holdHint 提示“按住说话”
		holdHint = (TextView) findViewById(R.id.id_hold_hint);
		//按钮“按住说话”
		recordButton = (ImageView) findViewById(R.id.id_hold_talk);
		//录音面板
		recordPanel = (RelativeLayout) findViewById(R.id.id_chat_recorder_panel);
		//音量图标
		volumeIcon = (ImageView) findViewById(R.id.id_chat_recorder_volume);
		//当前录制时长
		timerText = (TextView) findViewById(R.id.id_chat_recorder_time);
		//设置监听器
		recordButton.setOnLongClickListener(longClickListener);
		volumeIcon.setOnClickListener(clickListener);
        // Works together with the long-click listener: a long press starts recording, and release
        // schedules the stop.
        recordButton.setOnTouchListener(new RecordTouchListener(this));
        // 清除所有通知
        NotificationManager nm = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has shown.
        nm.cancelAll();
        // PushCallback broadcasts MsgStateReceiver.ACTION once it has stored a new message.
        msgReceiver = new MsgStateReceiver(this);
        // Registered here and unregistered in onDismiss. RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        getContext().registerReceiver(msgReceiver, new IntentFilter(MsgStateReceiver.ACTION), Context.RECEIVER_NOT_EXPORTED);
	}
	
    /**
     * Reloads up to messageLimit messages from the database, creating messageStore on first use.
     * With showEmpty, a short result shows a toast, with one text when nothing exists and another
     * when fewer remain. messageLimit is then set to the count; for example, a limit of 13 with 10
     * stored leaves 10 rows and a limit of 10.
     */
    void loadMessages(boolean showEmpty)
    {
        if(messageStore == null)
            messageStore = new LocalDatabase(getContext());
        messages.clear();
        messages.addAll(messageStore.loadRecentMessages(messageLimit));
        if(messages.size() < messageLimit && showEmpty)
            if(messages.size() <= 0)
                ToastManager.showToast("\u65E0\u7559\u8A00\u8BB0\u5F55");
            else
                ToastManager.showToast(getContext().getResources().getString(R.string.message_latest_message));
        messageLimit = messages.size();
    }

    /**
     * Reads the whole file into a byte array in 4 KB chunks. Returns null when file is null or
     * reading fails.
     */
    static byte[] readFileBytes(File file)
    {
        byte abyte0[] = null;
        if(file != null)
            try
            {
                FileInputStream fileinputstream = new FileInputStream(file);
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(4096);
                byte[] buffer = new byte[4096];
                do
                {
                    int i = 0;
                    i = fileinputstream.read(buffer);
                    if(i == -1)
                        break;
                    bytearrayoutputstream.write(buffer, 0, i);
                } while(true);
                fileinputstream.close();
                bytearrayoutputstream.close();
                abyte0 = bytearrayoutputstream.toByteArray();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        return abyte0;
    }

    /**
     * Plays a local file on the single shared MediaPlayer. reset returns it to the idle state so a
     * new source can be set after an earlier play. The completion listener clears the playing
     * state when the file ends.
     */
    final void playFile(File file)
    {
        try
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            player.reset();
            player.setDataSource(fileinputstream.getFD());
            player.prepare();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        player.start();
        playing = true;
    }
    
    /**
     * rbtn is shown only when at least one message is loaded.
     */
    final void updateListVisibility()
    { if(messages != null && messages.size() > 0)
        	rbtn.setVisibility(View.VISIBLE);
        else
        	rbtn.setVisibility(View.GONE);
    }
    
	/**
	 * Selects the last adapter row, so the newest message is in view.
	 */
	private void scrollToBottom()
    {
		listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Acts only while the player is actually playing, and also clears the adapter's playing mark.
     * It is called before a new recording starts.
     */
    public final void stopPlayback()
    {
        if(player != null && player.isPlaying())
        {
            player.stop();
            adapter.clearPlaying();
            adapter.notifyDataSetChanged();
            playing = false;
        }
    }

    /**
     * First pauses PlayerCtrl when no DLNA device is connected, remembering to resume it. Own
     * messages play only from their local path, with a deleted toast if the file is missing.
     * Incoming ones play a cached file when the path exists; otherwise ReceiveTask downloads on a
     * new thread and plays when done.
     */
    public final void playMessage(Message2 message)
    {
        DlnaController.getInstance();
        if(!DlnaController.isConnected())
        {
            if(PlayerCtrl.ins().isPlaying())
            {
                PlayerCtrl.ins().pause(true);
                resumePlayback = true;
            }
        }
        if(!message.isIncoming())
        {
            File file = new File(message.getPath());
            if(!file.exists())
            {
                adapter.clearPlaying();
                adapter.notifyDataSetChanged();
                ToastManager.showToast(getContext().getResources().getString(R.string.message_msg_deleted));
            } else
            {
                playFile(file);
            }
        } else
        {
            if(!TextUtils.isEmpty(message.getPath()))
            {
                File file = new File(message.getPath());
                if(file.exists())
                {
                    playFile(file);
                    return;
                }
            }
            (new Thread(new ReceiveTask(this, message))).start();
        }
    }

    /**
     * SendResultCallback calls this after saving a message. messageLimit++ lets the new message
     * load without pushing an already shown one off the page; for example, 8 shown become 9.
     */
    public final void onMessageUpdated()
    {
        Logger.logDebug("MsgChatView", "updateMsg");
        messageLimit++;
        loadMessages(false);
        adapter.notifyDataSetChanged();
        updateListVisibility();
        scrollToBottom();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Opens menu 34, whose choices MenuActionCallback handles.
			case R.id.edit_view:
				MainActivity pageContainer = (MainActivity)(getContext());
				pageContainer.showMenu(34, 
						           MenuConfig.messageMenuLabels, 
						           MenuConfig.messageMenuIcons, 
						           MenuConfig.messageMenuActions, 
						           new MenuActionCallback(this, pageContainer), 
						           null);
				break;
		}
		
	}
	
	/**
	當用户離開這個界面的時候，
	停止播放語音
	*/
	@Override
	public void onDismiss() {
		super.onDismiss();
		// Nulling the field after unregistering keeps a second dismiss from unregistering again.
		if (msgReceiver != null) {
			getContext().unregisterReceiver(msgReceiver);
			msgReceiver = null;
		}
		
		// The player is released only if it is playing at that moment. Afterwards player is null,
		// so stopPlayback does nothing.
		if (playing && player!=null && player.isPlaying()){
			playing = false;
			player.stop();
	        player.release();
	        player = null;
		}
	}

	@Override
	public void onRefresh() {
		// A new Handler on this thread runs RefreshTask after 1500 ms.
		new Handler().postDelayed(new RefreshTask(this), 1500);
	}
}
