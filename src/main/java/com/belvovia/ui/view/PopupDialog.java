/*
 * A PopupWindow whose content depends on an integer type given to the constructor. The constructor
 * inflates a container view; type 21 uses it as is, and each other handled type clears it and
 * inserts its own layout: item lists, date or time pickers, a radio choice, a text prompt, upgrade
 * notices or checkable track lists. Buttons are wired to small listener classes that hold a
 * reference back to this popup. After the switch the constructor sets size, animation and
 * background, and for types 22, 36 and 37 turns focus and outside touch off. Some fields are
 * static, so each new popup of type 21 or 23 overwrites the values shared by all instances.
 */
package com.belvovia.ui.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.adapter.CheckAdapter;
import com.belvovia.adapter.CheckableTrackAdapter;
import com.belvovia.adapter.LocalMusicAdapter;
import com.belvovia.adapter.MenuAdapter;
import com.belvovia.adapter.TrackAdapter;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.PopWindowCell;
import com.belvovia.ui.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PopupDialog extends PopupWindow implements View.OnClickListener {
    static String text;
    private Button albumButton;
    private Uri imageUri;
    Button deleteButton;
    /**
     * Created in a field initializer, so it runs before the constructor body. The no-argument
     * Handler binds to the constructing thread's Looper, so that thread must have one.
     * PopupHandler writes to deleteButton, which is set only for type 22.
     */
    Handler handler=new PopupHandler(this);
    /**
     * Static and assigned only when a type 23 popup is built, so getInputText reads the most
     * recent such popup and throws NullPointerException if none was ever built.
     */
    public static EditText inputEdit;
    /**
     * Defaults to true and is overwritten by every type 21 popup from its Boolean params; a null
     * params throws while unboxing.
     */
    public static boolean isChecked;
    /**
     * Starts true and is cleared only in the type 37 branch.
     */
    public boolean dismissable;
    private ListenerAdapter eventListener;
    Context context;
    public int[] indexes;
    SelectionListener confirmListener;
    /**
     * Kept so code holding the popup can tell which layout it shows.
     */
    public int popType;
    View contentView;
    private Button cameraButton;
    public SelectionCallback callback;
    private Button cancelButton;

    /**
     * Runs once when the class loads, not once per popup, so a value written by an earlier popup
     * stays in place for later ones.
     */
    static
    {
        text = null;
        isChecked = true;
    }

    /**
     * Trims leading and trailing whitespace, so input made only of spaces comes back as an empty
     * string.
     */
    public static String getInputText() {
        return inputEdit.getText().toString().trim();
    }

    public final void setSelectListener(SelectionCallback paramSelectionCallback) {
        this.callback = paramSelectionCallback;
    }

    public final void setConfirmListener(SelectionListener paramSelectionListener) {
        this.confirmListener = paramSelectionListener;
    }

    /**
     * The runtime type of params must match popType: Boolean for 21; List for 20, 26, 27, 30 and
     * 34; String for 24, 25, 28, 33 and 35; JSONObject for 31 and 37; ArrayList for 29, 32 and 36.
     * Any other type throws ClassCastException. Types 23, 24, 25, 28, 33 and 36 show title; type
     * 37 takes its title from the JSON.
     */
    public PopupDialog(int popType, Context context1, Object params, String title) {
        super(context1);
        this.dismissable = true;
        this.indexes = new int[]{
                0, 1, 2, 3
        };
        // Built for every type, but registered on the event bus only in the type 22 case, and
        // unregistered at dismiss.
        this.eventListener = new ListenerAdapter(new ObserverNotifyHandler(this));
        List list;
        PopWindowCell popWindowCell;
        ListView listView;
        // The root is used as a ViewGroup by every branch except 21, which looks up the photo
        // buttons in it directly.
        contentView = ((LayoutInflater) context1.getSystemService("layout_inflater")).inflate(R.layout.container_view, null);
        this.popType = popType;
        context = context1;
        // popType selects which layout is built into the content view
        switch (popType) {

            // Type 21 keeps the container's own children and routes all three buttons to onClick
            // in this class.
            case 21:
                isChecked = (Boolean) params;
                cameraButton = contentView.findViewById(R.id.btn_take_photo);
                cameraButton.setOnClickListener(this);
                albumButton = contentView.findViewById(R.id.btn_pick_photo);
                albumButton.setOnClickListener(this);
                cancelButton = contentView.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(this);
                contentView.setOnTouchListener(new TouchDismissTopH(this));
                break;
            // These four types share one list layout. Only type 20 shows cell_popwindow_layout,
            // pins it to the parent's bottom and sets a touch listener; the other three hide it
            // and use the collect list instead.
            case 30: // '\036'
            case 26: // '\032'
            case 20: // '\024'
            case 34: // '"'
                list = (List) params;
                ((ViewGroup) contentView).removeAllViews();
                popWindowCell = (PopWindowCell) LayoutInflater.from(context1).inflate(R.layout.cell_popwindow, null);
                View view = popWindowCell.findViewById(R.id.cell_popwindow_layout);
                if (popType == 20) {
                    view.setVisibility(View.VISIBLE);
                    listView = (ListView) popWindowCell.findViewById(R.id.cell_listview);
                    ((android.widget.RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    contentView.setOnTouchListener(new TouchDismissTopE(this));
                } else {
                    Logger.logDebug("yan", "SelectPicPopWindow---flag---\u6536\u85CF");
                    view.setVisibility(View.GONE);
                    listView = (ListView) popWindowCell.findViewById(R.id.cell_collect_listview);
                    listView.setVisibility(View.VISIBLE);
                }
                // The adapter is created with popType, so the cell can vary its rows by type.
                popWindowCell.createAdapter(list, popType);
                ((ViewGroup) contentView).addView(popWindowCell);
                // The click listener gets the same list that backs the adapter, so a clicked
                // position indexes into the rows shown.
                listView.setOnItemClickListener(new ItemSelectListener(this, list));
                break;
            // Registers for event tag 19 when built; dismiss unregisters it. No other type
            // registers.
            case 22:
            {
                EventBus.getInstance().register(19, eventListener);
                ((ViewGroup) contentView).removeAllViews();
                LinearLayout linearlayout3 = (LinearLayout) LayoutInflater.from(context1).inflate(R.layout.cell_popwindow_btn, null);
                Button btnaction = (Button) linearlayout3.findViewById(R.id.btn_alter_bt_ok);
                if (popType == 22)
                    btnaction.setText("\u5220\u9664");
                else
                    btnaction.setText("\u4e0a\u4f20");
                Button btnclose = (Button) linearlayout3.findViewById(R.id.btn_alter_bt_cancel);
                btnclose.setText("\u53d6\u6d88");
                ((ViewGroup) contentView).addView(linearlayout3);
                // Both buttons use listeners that leave the popup open.
                btnaction.setOnClickListener(new ModeOneNoDismissListener(this));
                btnclose.setOnClickListener(new ModeTwoNoDismissListener(this));
                // Kept so PopupHandler can later relabel this button with a selection count.
                deleteButton = btnaction;
                break;
            }
            case 25: // '\031'
            {
                // Expects "Y-M" or "Y-M-D" with integer parts. For "3-5" both dashes are the same
                // index, so the month runs to the end and gives year 3, month 5. For "3-5-10" the
                // month stops at the last dash and gives 3 and 5. Text with no dash throws,
                // because indexOf returns -1 and substring(0, -1) fails.
                String deltatime = (String) params;
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout relativelayout3 = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.alter_baby_birthday, null);
                TextView textview3 = (TextView) relativelayout3.findViewById(R.id.birthday_title);
                textview3.setText(title);
                contentView.setOnTouchListener(new TouchDismissTopI(this));
                NumberPicker numberpicker = (NumberPicker) relativelayout3.findViewById(R.id.yearPicker);
                NumberPicker numberpicker1 = (NumberPicker) relativelayout3.findViewById(R.id.monthPicker);
                Button button3 = (Button) relativelayout3.findViewById(R.id.ok);
                int i = deltatime.indexOf("-");
                int j5 = deltatime.lastIndexOf("-");
                int k5;
                if(i == j5)
                    k5 = deltatime.length();
                else
                    k5 = j5;
                int l5 = Integer.parseInt(deltatime.substring(0, i));
                int i6 = Integer.parseInt(deltatime.substring(i + 1, k5));
                // Used only in the debug log below.
                Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
                // The first picker covers 0 to 10 and the second covers 1 to 11, and each starts
                // at the parsed value.
                numberpicker.setMaxValue(10);
                numberpicker.setMinValue(0);
                numberpicker.setValue(l5);
                numberpicker1.setMaxValue(11);
                numberpicker1.setMinValue(1);
                numberpicker1.setValue(i6);
                Logger.logDebug("aa", (new StringBuilder("popWindow--Calendar--month==")).append(calendar2.get(2)).append("1").toString());
                ((ViewGroup) contentView).addView(relativelayout3);
                // The confirm listener gets both pickers so it can read their values when pressed.
                button3.setOnClickListener(new BirthdayConfirmListener(this, numberpicker, numberpicker1));
                break;
            }
            case 28: // '\034'
            {
                String wakeup = (String) params;
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout relativelayout2 = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.alter_wake_up_time, null);
                TextView textview2 = (TextView) relativelayout2.findViewById(R.id.time_title);
                textview2.setText(title);
                NumberPicker numberpicker4 = (NumberPicker) relativelayout2.findViewById(R.id.hourPicker);
                NumberPicker numberpicker5 = (NumberPicker) relativelayout2.findViewById(R.id.minutePicker);
                Button button2 = (Button) relativelayout2.findViewById(R.id.ok);
                // Expects "H:M", for example "07:30", which gives hour 7 and minute 30. Text with
                // no colon throws ArrayIndexOutOfBoundsException, and text that is not a number
                // throws NumberFormatException.
                int j2 = Integer.parseInt(wakeup.split(":")[0]);
                int k2 = Integer.parseInt(wakeup.split(":")[1]);
                // The hour picker covers 0 to 23 and the minute picker covers 0 to 59.
                numberpicker4.setMaxValue(23);
                numberpicker4.setMinValue(0);
                numberpicker4.setValue(j2);
                numberpicker5.setMaxValue(59);
                numberpicker5.setMinValue(0);
                numberpicker5.setValue(k2);
                contentView.setOnTouchListener(new TouchDismissTopC(this));
                ((ViewGroup) contentView).addView(relativelayout2);
                button2.setOnClickListener(new WakeUpTimeConfirmListener(this, numberpicker4, numberpicker5));
                break;
            }
            case 36: // '$'
            {
                ((ViewGroup) contentView).removeAllViews();
                LinearLayout linearlayout1 = (LinearLayout) LayoutInflater.from(context1).inflate(R.layout.alter_bulk_download, null);
                RelativeLayout relativelayout5 = (RelativeLayout) linearlayout1.findViewById(R.id.rbtnlayout);
                TextView textview5 = (TextView) linearlayout1.findViewById(R.id.title);
                textview5.setText(title);
                RadioButton checkbox = (RadioButton) linearlayout1.findViewById(R.id.allcheck);
                checkbox.setChecked(false);
                ListView listview = (ListView) linearlayout1.findViewById(R.id.list);
                Button b2 = (Button) linearlayout1.findViewById(R.id.btn_ok);
                b2.setText("\u4E0A\u4F20");
                ((Button) linearlayout1.findViewById(R.id.btn_cancel)).setOnClickListener(
                        new StopPlaybackClickListener(this));

                // A full-size wrapper (-1 is MATCH_PARENT) lets the panel be pinned to the bottom
                // with its own height.
                RelativeLayout relativelayout8 = new RelativeLayout(context);
                ((ViewGroup) contentView).addView(relativelayout8, -1, -1);
                // The height is two thirds of the screen, with integer division done first: 1920
                // px gives 1920/3*2 = 1280, and 1000 px gives 333*2 = 666.
                android.widget.RelativeLayout.LayoutParams layoutparams7 = new android.widget.RelativeLayout.LayoutParams(-1, AppConfig.appContext
                        .getResources().getDisplayMetrics().heightPixels / 3 * 2);
                layoutparams7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativelayout8.addView(linearlayout1, layoutparams7);
                // The touch listener receives the panel view along with the popup.
                contentView.setOnTouchListener(new OutsideTouchStopMusic(this, linearlayout1));
                ArrayList arraylist = (ArrayList) params;
                LocalMusicAdapter localmusicadapter = new LocalMusicAdapter(AppConfig.appContext, arraylist, checkbox);
                listview.setAdapter(localmusicadapter);
                // Posts event 0x3f (63) with no payload once the adapter is attached, before
                // select-all is bound.
                EventBus.getInstance().post(0x3f, null);
                localmusicadapter.bindSelectAll(relativelayout5);
                // The confirm listener gets the adapter so it can read the selection when pressed.
                b2.setOnClickListener(new UploadClickListener(this, localmusicadapter));
                break;
            }
            case 24: // '\030'
            {
                String sex = (String) params;
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout relativelayout4 = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.popwindow_alertinfo, null);
                TextView textview4 = (TextView) relativelayout4.findViewById(R.id.alter_title);
                textview4.setVisibility(View.VISIBLE);
                textview4.setText(title);
                RadioGroup radiogroup = (RadioGroup) relativelayout4.findViewById(R.id.sex);
                relativelayout4.findViewById(R.id.line).setVisibility(View.VISIBLE);
                radiogroup.setVisibility(View.VISIBLE);
                RadioButton radiobutton2 = (RadioButton) relativelayout4.findViewById(R.id.sex_girl);
                RadioButton radiobutton3 = (RadioButton) relativelayout4.findViewById(R.id.sex_boy);
                contentView.setOnTouchListener(new TouchDismissTopF(this));
                ((ViewGroup) contentView).addView(relativelayout4);
                // A value of "1" or "0" checks sex_boy and any other value checks sex_girl. A null
                // value throws.
                if(sex.equals("1") || sex.equals("0"))
                    radiobutton3.setChecked(true);
                else
                    radiobutton2.setChecked(true);
                // The listeners are attached after the initial check, so setting the starting
                // choice does not fire them.
                radiobutton2.setOnCheckedChangeListener(new Mode4CheckedListener(this));
                radiobutton3.setOnCheckedChangeListener(new Mode5CheckedListener(this));
                break;
            }
            // This uses the same layout and sizing as type 36, but sets no title. Cancel goes to
            // onClick here, where btn_cancel dismisses without stopping playback.
            case 29:
            {
                ((ViewGroup) contentView).removeAllViews();
                LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(context1).inflate(R.layout.alter_bulk_download, null);
                RelativeLayout relativelayout = (RelativeLayout) linearlayout.findViewById(R.id.rbtnlayout);
                RadioButton checkbox1 = (RadioButton) linearlayout.findViewById(R.id.allcheck);
                ListView listview1 = (ListView) linearlayout.findViewById(R.id.list);
                Button btndelete = (Button) linearlayout.findViewById(R.id.btn_ok);
                ((Button) linearlayout.findViewById(R.id.btn_cancel)).setOnClickListener(this);
                RelativeLayout relativelayout6 = new RelativeLayout(context);
                ((ViewGroup) contentView).addView(relativelayout6, -1, -1);
                android.widget.RelativeLayout.LayoutParams layoutparams5 = new android.widget.RelativeLayout.LayoutParams(-1, AppConfig.appContext
                        .getResources().getDisplayMetrics().heightPixels / 3 * 2);
                layoutparams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativelayout6.addView(linearlayout, layoutparams5);
                contentView.setOnTouchListener(new OutsideTouchDismissB(this, linearlayout));
                ArrayList arraylist1 = (ArrayList) params;
                CheckableTrackAdapter checkabletrackadapter = new CheckableTrackAdapter(AppConfig.appContext, arraylist1, checkbox1);
                listview1.setAdapter(checkabletrackadapter);
                checkabletrackadapter.bindSelectAll(relativelayout);
                btndelete.setOnClickListener(new PlayListClickListener(this, checkabletrackadapter));
                break;
            }
            case 33: // '!'
            {
                String message = (String) params;
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout relativelayout1 = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.popwindow_alert_ask, null);
                ((TextView) relativelayout1.findViewById(R.id.alter_title)).setText(title);
                ((TextView) relativelayout1.findViewById(R.id.alter_tv)).setText(message);
                Button button1 = (Button) relativelayout1.findViewById(R.id.alter_bt_cancel);
                Button button = (Button) relativelayout1.findViewById(R.id.alter_bt_ok);
                contentView.setOnTouchListener(new TouchDismissTopG(this));
                ((ViewGroup) contentView).addView(relativelayout1);
                button.setOnClickListener(new ModeThreeDismissListener(this));
                button1.setOnClickListener(new DismissClickListener(this));
                break;
            }
            case 31: // '\037'
            {
                // Fields are read with opt methods, so missing keys give "" or 0 and do not throw.
                JSONObject jsonobject = (JSONObject) params;
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout relativelayout7 = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.alter_upgrade, null);
                Button btn = (Button) relativelayout7.findViewById(R.id.btn_ok);
                Button btncancel = (Button) relativelayout7.findViewById(R.id.btn_cancel);
                TextView tvtipone = (TextView) relativelayout7.findViewById(R.id.tv_upgrade_tip);
                tvtipone.setText(jsonobject.optString("upgrade_tip"));
                int type = jsonobject.optInt("type");
                // Only type 2 changes the cancel label and skips the touch listener set on the
                // content view. A missing "type" reads as 0 and takes the other path.
                if(type == 2)
                    btncancel.setText("\u9000\u51FA");
                else
                    btncancel.setText("\u53D6\u6D88");
                btncancel.setOnClickListener(new ModeTwoClickListener(this));
                btn.setOnClickListener(new ModeOneClickListener(this));
                if(type != 2)
                    contentView.setOnTouchListener(new TouchDismissTopB(this));
                ((ViewGroup) contentView).addView(relativelayout7);
                break;
            }
            case 27: // '\033'
            {
                // The list feeds both the adapter and the item click listener, so clicked
                // positions match the rows.
                List timeoff = (List) params;
                ((ViewGroup) contentView).removeAllViews();
                PopWindowCell timerCell = (PopWindowCell) LayoutInflater.from(context1).inflate(R.layout.cell_popwindow, null);
                timerCell.showMessage("\u5B9A\u65F6\u9000\u51FA");
                // 0x1b is 27, so the adapter is created with this popup's own type.
                MenuAdapter menuadapter = timerCell.createAdapter(timeoff, 0x1b);
                ((ViewGroup) contentView).addView(timerCell);
                ListView listview2 = (ListView) timerCell.findViewById(R.id.cell_listview);
                timerCell.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
                Button btn1 = (Button) timerCell.findViewById(R.id.bt_ok);
                Button btn2 = (Button) timerCell.findViewById(R.id.bt_cancel);

                listview2.setOnItemClickListener(new ItemClickWithListListener(this, menuadapter, timeoff));
                btn1.setOnClickListener(new Mode7ClickListener(this));
                btn2.setOnClickListener(new DismissClickListenerB(this));
                break;
            }
            case 23: // '\027'
            {
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout relativelayout = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.popwindow_alertinfo, null);
                TextView textview = (TextView) relativelayout.findViewById(R.id.alter_title);
                textview.setVisibility(View.VISIBLE);
                textview.setText(title);
                relativelayout.findViewById(R.id.edt_layout).setVisibility(View.VISIBLE);
                // Writes the static field read by getInputText.
                inputEdit = (EditText) relativelayout.findViewById(R.id.alter_edt);
                relativelayout.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
                Button button4 = (Button) relativelayout.findViewById(R.id.alter_bt_ok);
                Button button5 = (Button) relativelayout.findViewById(R.id.alter_bt_cancel);
                contentView.setOnTouchListener(new TouchDismissTopD(this));
                ((ViewGroup) contentView).addView(relativelayout);
                // OK hides the keyboard through its listener; Cancel only dismisses.
                button4.setOnClickListener(new HideKeyboardClickListener(this));
                button5.setOnClickListener(new DismissClickListener(this));
                break;
            }
            case 37:
            {
                JSONObject params2 = (JSONObject) params;
                // A missing forceType becomes "", which takes the last branch and uses the
                // "details" text with the plain cancel label.
                String type_upgrade = params2.optString("forceType", "");
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout upgradeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.alter_bbc_upgrade, null);
                Button btncfm = upgradeLayout.findViewById(R.id.btn_ok);
                Button btndismiss = upgradeLayout.findViewById(R.id.btn_cancel);
                TextView tvtopmenu = upgradeLayout.findViewById(R.id.tv_upgrade_title);
                tvtopmenu.setText(params2.optString("title"));
                TextView tvtipmenu = upgradeLayout.findViewById(R.id.tv_upgrade_details);
                // Type 37 is the only branch that clears dismissable, and it sets no touch
                // listener on the content view.
                dismissable = false;
                // "bbt" shows fixed text, while "bbc" and any other value show "details". Both
                // "bbt" and "bbc" get the same alternate cancel label.
                if("bbt".equals(type_upgrade))
                {
                    tvtipmenu.setText("\u60a8\u7684\u8d1d\u6bd4\u732b\u5df2\u662f\u6700\u65b0\u7248\u672c\u3002\u8d1d\u6bd4\u542c\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7\u540e\u4f7f\u7528\u3002");
                    btndismiss.setText("\u65ad\u5f00");
                } else
                if("bbc".equals(type_upgrade))
                {
                    tvtipmenu.setText(params2.optString("details"));
                    btndismiss.setText("\u65ad\u5f00");
                } else
                {
                    tvtipmenu.setText(params2.optString("details"));
                    btndismiss.setText("\u53D6\u6D88");
                }
                btndismiss.setOnClickListener(new ModeTwoDismissClickListener(this));
                btncfm.setOnClickListener(new ModeOneDismissClickListener(this));
                ((ViewGroup) contentView).addView(upgradeLayout);
                break;
            }

            case 35:
            {
                ArrayList tracks = new ArrayList();
                String alarmid = "";
                // If the JSON fails to parse, the exception is printed and the popup is still
                // built with an empty track list and an empty alarm id.
                try
                {
                    JSONObject jsonobject4 = new JSONObject((String) params);
                    alarmid = jsonobject4.optString("AlarmTrackId");
                    JSONArray jsonarray = jsonobject4.optJSONArray("list");
                    // A missing "list" array leaves tracks empty and does not throw.
                    if(jsonarray != null)
                        tracks.addAll(AppHelper.parseTrackList(jsonarray.toString()));
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
                ((ViewGroup) contentView).removeAllViews();
                LinearLayout linearlayout2 = (LinearLayout) LayoutInflater.from(context1).inflate(R.layout.alter_set_wake_up_music, null);
                linearlayout2.findViewById(R.id.allcheck);
                ListView listview4 = (ListView) linearlayout2.findViewById(R.id.list);
                Button btn3 = (Button) linearlayout2.findViewById(R.id.btn_ok);
                ((Button) linearlayout2.findViewById(R.id.btn_cancel)).setOnClickListener(this);
                RelativeLayout relativelayout10 = new RelativeLayout(context);
                ((ViewGroup) contentView).addView(relativelayout10, -1, -1);
                android.widget.RelativeLayout.LayoutParams layoutparams11 = new android.widget.RelativeLayout.LayoutParams(-1, AppConfig.appContext
                        .getResources().getDisplayMetrics().heightPixels / 3 * 2);
                layoutparams11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativelayout10.addView(linearlayout2, layoutparams11);
                contentView.setOnTouchListener(new OutsideTouchDismiss(this, linearlayout2));
                // The adapter receives the alarm track id along with the tracks.
                TrackAdapter trackadapter = new TrackAdapter(AppConfig.appContext, tracks, alarmid);
                listview4.setAdapter(trackadapter);
                // The add listener gets the adapter so it can read its state when pressed.
                btn3.setOnClickListener(new AddTrackClickListener(this, trackadapter));
                break;
            }
            case 32: // ' '
            {
                ((ViewGroup) contentView).removeAllViews();
                RelativeLayout relativelayout_3 = (RelativeLayout) LayoutInflater.from(context1).inflate(R.layout.alter_cache_clean, null);
                RelativeLayout relativelayout_6 = (RelativeLayout) relativelayout_3.findViewById(R.id.rbtnlayout);
                RadioButton checkbox_3 = (RadioButton) relativelayout_3.findViewById(R.id.allcheck);
                ListView listview_3 = (ListView) relativelayout_3.findViewById(R.id.list);
                Button btn2 = (Button) relativelayout_3.findViewById(R.id.btn_ok);
                btn2.setText("\u6E05\u7406");
                ((Button) relativelayout_3.findViewById(R.id.btn_cancel)).setOnClickListener(this);
                // This panel is added directly, not inside a bottom-pinned wrapper, so it takes
                // its size from its own layout.
                contentView.setOnTouchListener(new TouchDismissTopA(this));
                ((ViewGroup) contentView).addView(relativelayout_3);
                ArrayList list_3 = (ArrayList) params;
                // The adapter works on a copy of the list. The clean listener gets both the
                // adapter and the original list, so changes the adapter makes to its own list do
                // not reach list_3.
                ArrayList tracks = new ArrayList(list_3);
                CheckAdapter checkAdapter = new CheckAdapter(AppConfig.appContext, tracks, checkbox_3);
                listview_3.setAdapter(checkAdapter);
                checkAdapter.bindSelectAll(relativelayout_6);
                btn2.setOnClickListener(new ListSelectClickListener(this, checkAdapter, list_3));
                break;
            }
            // Unhandled types keep the inflated container with its own children.
            default:
                break;

        }
        setContentView(contentView);
        // Types 26 and 34 use the collect width, 30 uses the play-queue width, and every other
        // type fills the width (-1). Height always wraps content (-2).
        if(popType == 26 || popType == 34)
            setWidth(context1.getResources().getDimensionPixelOffset(R.dimen.popwindow_collect_width));
        else if(popType == 30)
            setWidth(context1.getResources().getDimensionPixelOffset(R.dimen.popwindow_playqueue_width));
        else
            setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        // The same three list types that get fixed widths also use the side animation; all others
        // slide from the bottom.
        if(popType == 26 || popType == 30 || popType == 34)
            setAnimationStyle(R.style.CollectAnim);
        else
            setAnimationStyle(R.style.AnimBottom);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens and the
        // type 23 text field stays visible.
        setSoftInputMode(16);
        // No case handles 19, so every popup built here gets the translucent black background,
        // with alpha 0xb0 (176 of 255).
        if(popType != 19)
        {
            setBackgroundDrawable(new ColorDrawable(0xb0000000));
            Logger.logDebug("--->", "\u8BBE\u7F6E\u80CC\u666F");
        }
        // These three types undo the focusable setting made above and ignore outside touches.
        // update() applies the change if the window is already showing.
        if(popType == 22 || popType == 36 || popType == 37)
        {
            setFocusable(false);
            setOutsideTouchable(false);
            update();
        }
    }

    @Override
    public void dismiss() {
        EventBus.getInstance().unregister(eventListener);
        super.dismiss();
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent;
        new MainActivity();
        switch (paramView.getId()) {
            case R.id.btn_take_photo:
                // The camera writes to a new MediaStore image row named with the current time, for
                // example "2020-01-31 14:05:09" in the default locale, set as title, display name
                // and description.
                localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                ContentValues localContentValues = new ContentValues();
                String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                localContentValues.put("title", str);
                localContentValues.put("_display_name", str);
                localContentValues.put("picasa_id", str);
                localContentValues.put("description", str);
                Uri uri = this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
                localIntent.putExtra("output", uri);
                // The URI is kept in imageUri and also stored in prefs under "url". If insert
                // returns null, the stored string is "null".
                AppConfig.prefs.putString("url", "" + uri);
                ((Activity) this.context).startActivityForResult(localIntent, 2);
                this.imageUri = uri;
                break;
            case R.id.btn_pick_photo:
                Intent localIntent1 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) this.context).startActivityForResult(localIntent1, 1);
                break;
            // Dismissing also unregisters the event listener, through the dismiss override.
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
