/*
 * Shows the manage tab. This covers the account header (avatar, baby nickname, birthday age text
 * and user nickname), a download-queue badge, and buttons that open other views or exit the app.
 * init reads the login state and the stored user JSON from AppConfig.prefs to fill the header, and
 * registers userInfoObserver on the event bus for tags 18 and 6. UserInfoObserver forwards those
 * events to handler, a ManageViewHandler, which calls back into refreshUserInfo, refreshBirthday
 * and refreshMessageCount. Remote avatars load through the inherited imageLoader and arrive in
 * avatarLoadListener, which also ends in setRoundAvatar.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbelor.MainActivity;
import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.ApiUrls;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.db.TrackDatabase;
import com.belvovia.download.DownloadManager;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.model.Baby;
import com.belvovia.model.User;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.StringUtil;
import com.belvovia.util.YearMonthDiff;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.garvolio.util.dmimage.BitmapRounder;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.example.ConversationDetailActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageView extends BaseView implements View.OnClickListener {

    private View accountButton;
    /**
     * treasureView, avatarView and nicknameView are package-visible because ManageViewHandler and
     * AvatarLoadListener write to them directly.
     */
    TextView treasureView;
    ImageView avatarView;
    TextView nicknameView;
    private TextView birthdayView;
    private View localSongButton;
    private View downloadButton;
    private TextView messageCountView;
    private View collectButton;
    private View historyButton;
    private View setButton;
    private View exitButton;
    private View feedbackButton;
    private User userInfo;

    private TextView newFeedbackDot;
    /**
     * Receives the messages that UserInfoObserver forwards from the event bus, and updates this
     * view through them.
     */
    Handler handler = new ManageViewHandler(this);
    /**
     * Registered with the event bus in init for tags 18 and 6.
     */
    private ListenerAdapter userInfoObserver = new ListenerAdapter
            (new UserInfoObserver(this));

    private ImageListener avatarLoadListener = new
            AvatarLoadListener(this);

    public ManageView(Context context) {
        super(context);
    }

    /**
     * Converts the 68 dp avatar size to pixels for the current screen, for example 136 px at
     * density 2.0. The bitmap is then rounded into a square of that size with rounding argument
     * 25, following the target view's scale type.
     */
    void setRoundAvatar(ImageView imageView, Bitmap avatar) {
        int avatarWidth = (int)TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP,
                68.0F, getResources().getDisplayMetrics
                        ());
        avatarWidth = (int)TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP,
                68.0F, getResources().getDisplayMetrics
                        ());

        Bitmap roundAvatar = BitmapRounder.round(avatar,
                avatarWidth, avatarWidth, imageView.getScaleType(), 25);
        imageView.setImageBitmap(roundAvatar);
    }

    /**
     * type selects the avatar source. 1 decodes the bytes saved under "arrayByte" in prefs, 2
     * loads the baby's cover from the server, and any other value leaves the avatar unchanged. The
     * nickname, birthday and user name lines are refreshed for every type.
     */
    void refreshUserInfo(User userInfo, int type) {
        Baby baby = userInfo.getBaby();
        switch (type) {
            case 1:
                byte[] imageData = AppConfig.prefs.getBytes("arrayByte");
                Logger.logDebug("devlog", "ManageView---arrayByte==" +

                        imageData);
                // No saved bytes means no custom image is stored, so the default avatar is used.
                if (imageData == null) {
                    setRoundAvatar(avatarView, BitmapFactory
                            .decodeResource(getResources(), R.drawable
                                    .icon_default_avatar));
                } else {
                    Bitmap avatar = BitmapFactory.decodeByteArray
                            (imageData, 0, imageData.length);
                    setRoundAvatar(avatarView, avatar);
                }
                break;
            case 2:
                if (baby != null && !StringUtil.isBlank(baby.getCover())) {
                    // The cover is a path appended to ApiUrls.headUrl. The image arrives
                    // asynchronously in avatarLoadListener.
                    String url = ApiUrls.headUrl + baby.getCover();
                    Logger.logDebug("aa", "url==" + url);
                    imageLoader.get(url,
                            avatarLoadListener);
                } else {
                    setRoundAvatar(avatarView, BitmapFactory
                            .decodeResource(getResources(), R.drawable
                                    .icon_default_avatar));
                }
                break;
            default:
                break;
        }

        if (baby != null && !TextUtils.isEmpty(baby.getNickName())) {
            // A nickname of "0" is replaced by the default nickname and written back into the Baby
            // object, so later reads of that object see the replacement too.
            if (baby.getNickName().equals("0")) {
                baby.setNickName("宝贝");
            }
            treasureView.setText(baby.getNickName());
        } else {
            treasureView.setText("宝贝");
        }

        String birthdayStr ;
        // birthdayStr only decides whether refreshBirthday runs. The text shown is always built
        // from the "birthday" value in prefs, not from this string.
        birthdayStr = (null != baby && !TextUtils.isEmpty(baby.birthday)
                )?
                YearMonthDiff.diffYearMonth(baby.birthday) :
                AppConfig.prefs.getStringOrEmpty("birthday",
                        false);

        if (!StringUtil.isBlank(birthdayStr)) {
            refreshBirthday();
        }
        nicknameView.setText((StringUtil.isBlank(userInfo.getNickName())) ?
                "宝贝妈妈" : userInfo.getNickName());
    }

    /**
     * Turns the stored "birthday" string into a years-and-months label. Example "2-5-10": the
     * first '-' is at 1 and the last at 3, so year is "2" and month is "5". For "3-7" both dashes
     * are the same one, so stop is the string length and month is "7". The value needs at least
     * one '-': with none, indexOf is -1 and substring throws. A blank value leaves the label
     * unchanged.
     */
    final void refreshBirthday() {
        String bir = AppConfig.prefs.getStringOrEmpty("birthday",
                false);
        Logger.logDebug("devlog", "未登录时的birthday==" + bir);
        if (!(StringUtil.isBlank(bir))) {
            int indexOf = bir.indexOf("-");
            int lastIndexOf = bir.lastIndexOf("-");
            int stop = (indexOf == lastIndexOf) ? bir.length() : lastIndexOf;
            String year = bir.substring(0, indexOf);
            indexOf++;
            String month = bir.substring(indexOf, stop);
            bir = "（" + year + "岁" + month + "个月）";
            birthdayView.setText(bir);
        }
    }

    /**
     * The badge shows the number of queued downloads. INVISIBLE, rather than GONE, keeps its
     * layout space when the queue is empty or null.
     */
    public final void refreshMessageCount() {
        List downLoadList = DownloadManager.getInstance()
                .getQueue();
        if (null != downLoadList && 0 < downLoadList.size()) {
            messageCountView.setText("" + downLoadList.size());
            messageCountView.setVisibility(View.VISIBLE);
        } else {
            messageCountView.setText("");
            messageCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.manage);

        // The login state is read first so the header can be filled for either the logged-in or
        // the logged-out case below.
        boolean isLogin = AppConfig.prefs.getBoolean("isLogin");
        accountButton = findViewById(R.id.manage_account);
        treasureView = (TextView) findViewById(R.id.manage_nickname);
        avatarView = (ImageView) findViewById(R.id.manage_avatar);
        nicknameView = (TextView) findViewById(R.id.manage_username);
        birthdayView = (TextView) findViewById(R.id.manage_user_birthday);
        localSongButton = findViewById(R.id.manage_localsong);
        downloadButton = findViewById(R.id.manage_download);
        messageCountView = (TextView) findViewById(R.id.manage_msg_count);
        collectButton = findViewById(R.id.manage_collect);
        historyButton = findViewById(R.id.manage_history);
        setButton = findViewById(R.id.manage_set);
        exitButton = findViewById(R.id.manage_exit);
        feedbackButton = findViewById(R.id.manage_feedback);
        newFeedbackDot = (TextView) findViewById(R.id.new_feedback_dot);

        feedbackButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        localSongButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // Both tags go through the same adapter. In ManageViewHandler, tag 18 redraws the account
        // header and tag 6 refreshes the download count.
        EventBus.getInstance().register
                (18,
                        userInfoObserver);
        EventBus.getInstance().register
                (6,
                        userInfoObserver);

        // Sets the badge before the header, independent of the login state.
        refreshMessageCount();

        if (isLogin) {
            nicknameView.setText("已登录");
            String userInfoStr = AppConfig.prefs
                    .getStringOrEmpty("user", true);
            Logger.logDebug("aa", "ManageView---userInfo==" + userInfoStr);
            // A parse failure leaves json null, and that null is still passed to the User
            // constructor.
            JSONObject json = null;
            try {
                json = new JSONObject(userInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userInfo = new User(json);

            // The flag picks the avatar source: a locally saved image (type 1) or the server cover
            // (type 2). ManageViewHandler makes the same choice on tag 18.
            boolean isAlterIcon = AppConfig.prefs
                    .getBoolean("FLAG_ALTER_ICON");

            if (isAlterIcon) {
                this.refreshUserInfo(userInfo, 1);
            } else {
                this.refreshUserInfo(userInfo, 2);
            }
        } else {
            nicknameView.setText("未登录");
            setRoundAvatar(avatarView, BitmapFactory.decodeResource
                    (getResources(), R.drawable.icon_default_avatar));
            refreshBirthday();

            // With no user id, preRegister runs on its own new thread rather than on the thread
            // calling init.
            if (StringUtil.isBlank(AppHelper.getUserId())) {
                new Thread(new LoginCheckTask(this)).start();
            }
        }
        // A true "new_feedback" flag means the feedback entry has already been opened, so the dot
        // is hidden.
        if (AppConfig.prefs.getBoolean("new_feedback") ){
            newFeedbackDot.setVisibility(View.GONE);
        } else {
            newFeedbackDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Assumes the hosting context is a DMBaseActivity; every showView call below goes through
        // it.
        DMBaseActivity activity = (DMBaseActivity) getContext();
        switch (v.getId()) {
            case R.id.manage_feedback:
                // The first time feedback is opened, this sets the flag, posts event 51 and hides
                // the dot. Later opens skip this block.
                if ( !AppConfig.prefs.getBoolean(
                        "new_feedback") ) {
                    AppConfig.prefs.putBoolean("new_feedback", true);
                    EventBus.getInstance().post(51, null);
                    newFeedbackDot.setVisibility(View.GONE);
                }
                // The default feedback conversation's id reaches the conversation screen through
                // the Intent stored as the ViewParam's extra data.
                String conversationId = (new FeedbackAgent
                        (getContext())).getDefaultConversation().getId();
                Intent intent = new Intent();
                intent.putExtra("conversation_id", conversationId);
                ViewParam param = new ViewParam();
                param.extraData = intent;
                activity.showView(ConversationDetailActivity.class, param);
                break;
            case R.id.manage_account:
                AnalyticsHelper.trackEvent("AccountInfoView");
                ViewParam param1 = new ViewParam();
                param1.animate = false;
                activity.showView(AccountInfoView.class , param1);
                break;

            case R.id.manage_localsong:
                AnalyticsHelper.trackEvent("LocalSongView");
                activity.showView(MyAudioView.class,
                        new ViewParam());
                break;
            case R.id.manage_download:
                AnalyticsHelper.trackEvent("DownloadView");
                activity.showView(DownloadListView.class,
                        new ViewParam());
                break;

            case R.id.manage_collect:
                AnalyticsHelper.trackEvent("CollectView");
                activity.showView(CollectListView.class,
                        new ViewParam());
                break;
            case R.id.manage_history:
                AnalyticsHelper.trackEvent("HistoryView");
                activity.showView(ListenHistoryView.class,
                        new ViewParam());
                break;
            case R.id.manage_set:
                AnalyticsHelper.trackEvent("SetView");
                // Settings opens only while AppHelper.isPlaying is false; otherwise the tap only
                // records the analytics event.
                if (!AppHelper.isPlaying) {
                    activity.showView(SettingsView.class, new ViewParam());
                }
                break;
            case R.id.manage_exit:
                AnalyticsHelper.trackEvent("Exit");
                // The track database is closed before the app exit call. The cast requires the
                // context to be a MainActivity.
                TrackDatabase tdb = TrackDatabase.getInstance(getContext());
                tdb.close();
                ((MainActivity) getContext()).exitApp();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the download badge every time the view resumes, so queue changes made elsewhere
        // show up.
        refreshMessageCount();
    }
}
