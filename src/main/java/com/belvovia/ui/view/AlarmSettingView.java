/*
 * Alarm settings page that mirrors a remote device's wake-up alarm: an on/off switch, the alarm
 * time and the ringtone. Requests go out as JSON strings through DlnaController. Answers come back
 * later as event 27, which AlarmEventReceiver reposts to the handler field, and AlarmHandler
 * passes them to handleAlarmResult or showCollectionList. The switch state lives in wakeUp and is
 * copied to the "isWakeUp" preference by init, updateWakeUp, dismiss and detach.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.config.AppConfig;
import com.belvovia.config.AppHelper;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.event.bus.ListenerAdapter;
import com.belvovia.log.Logger;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSettingView extends TitledPageView implements View.OnClickListener
{
  /**
   * Time currently shown on the page. AlarmTimeListener writes it before a set request, open and
   * get answers write it, and it becomes null when the device reports no times.
   */
  String alarmTime;
  private View switchView;
  private View timeRow;
  private View musicRow;
  TextView timeText;
  TextView musicText;
  private TextView timeLabelText;
  private TextView musicLabelText;
  int activeColor;
  int inactiveColor;
  private ImageView switchImage;
  private ImageView onIcon;
  private ImageView offIcon;
  private int idleCount = 0;
  private boolean wakeUp = false;
  /**
   * Handler bound to the looper of the thread that builds the view; AlarmEventReceiver posts
   * device answers here so that they touch the views on that thread.
   */
  Handler handler = new AlarmHandler(this);
  /**
   * Registered for event 27 in init and unregistered in dismiss and onDetachedFromWindow.
   */
  private ListenerAdapter eventReceiver = new ListenerAdapter(new AlarmEventReceiver(this));

  public AlarmSettingView(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Sends {"operation":"get"}; the answer is handled by the "get" branch of handleAlarmResult, and
   * AlarmHandler also calls this after a track change is confirmed.
   */
  public static void queryAlarm()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("operation", "get");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    DlnaController.getInstance().setAlarm(localJSONObject.toString());
  }

  /**
   * Gives both value texts and both labels one colour, so the whole page reads as either on or
   * off.
   */
  private void setTextColors(int paramInt)
  {
    this.timeText.setTextColor(paramInt);
    this.timeLabelText.setTextColor(paramInt);
    this.musicText.setTextColor(paramInt);
    this.musicLabelText.setTextColor(paramInt);
  }

  // Applies the device's answer to an alarm operation to the page.
  static void handleAlarmResult(AlarmSettingView view, String data)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(data);
      // The echoed operation picks the branch: close greys the page, open and get fill in the time
      // and music, and set confirms the time; an unknown operation changes nothing.
      String str = localJSONObject.optString("operation");
      Logger.logDebug("--->", "叫醒设置页---operation==" + str);
      if ("close".equals(str))
      {
        view.setTextColors(view.inactiveColor);
        view.timeText.setText("--:--");
      }
      else if ("open".equals(str))
      {
        // Only the first entry of "times" is shown, so {"times":["07:30","12:00"]} sets alarmTime
        // to "07:30". A missing or empty array clears alarmTime and shows the placeholder.
        JSONArray localJSONArray = localJSONObject.optJSONArray("times");
        if ((localJSONArray != null) && (localJSONArray.length() > 0))
        {
          view.alarmTime = localJSONArray.optString(0);
          view.timeText.setText(view.alarmTime);
          view.setTextColors(view.activeColor);
        }
        else
        {
          view.alarmTime = null;
          view.timeText.setText("--:--");
        }
        // Reset to the default label first, so that a missing or blank track name never leaves the
        // previous name on screen.
        view.musicText.setText("默认");
        JSONObject localJSONObject3 = localJSONObject.optJSONObject("track");
        if (localJSONObject3 != null)
        {
          String str3 = localJSONObject3.optString("name");
          if (!StringUtil.isBlank(str3))
            view.musicText.setText(str3);
        }
        view.setTextColors(view.activeColor);
      }
      else if ("set".equals(str))
      {
        ToastManager.showToast(view.getContext().getResources().getString(R.string.set_success));
        // Shows the alarmTime that AlarmTimeListener stored just before sending the request; the
        // answer's content is not read for the time.
        view.timeText.setText(view.alarmTime);
        view.setTextColors(view.activeColor);
      }
      else if ("get".equals(str))
      {
        // isOpen defaults to false, so an answer without it only greys the page and leaves the
        // shown time and music as they were.
        if (localJSONObject.optBoolean("isOpen", false))
        {
          JSONArray localJSONArray2 = localJSONObject.optJSONArray("times");
          if ((localJSONArray2 != null) && (localJSONArray2.length() > 0))
          {
            view.alarmTime = localJSONArray2.optString(0);
            view.timeText.setText(view.alarmTime);
          }
          else
          {
            view.alarmTime = null;
            view.timeText.setText("--:--");
          }
          // Unlike the open branch, get reads the ringtone from a flat "music" string.
          String str2 = localJSONObject.optString("music");
          if (!StringUtil.isBlank(str2))
            view.musicText.setText(str2);
          view.setTextColors(view.activeColor);
        }
        else
        {
          view.setTextColors(view.inactiveColor);
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  /**
   * Sends a set request carrying one time; for example "7:30" becomes
   * {"operation":"set","times":["7:30"]}. The set answer then repaints the time.
   */
  static void sendAlarmTime(String time)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("operation", "set");
      JSONArray localJSONArray = new JSONArray();
      localJSONArray.put(time);
      localJSONObject.put("times", localJSONArray);
      DlnaController.getInstance().setAlarm(localJSONObject.toString());
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  /**
   * Changes only the local switch: it stores and persists the flag, then swaps the background so
   * that exactly one of the on/off icons is visible. It sends nothing to the device.
   */
  private void updateWakeUp(boolean paramBoolean)
  {
    this.wakeUp = paramBoolean;
    AppConfig.prefs.putBoolean("isWakeUp", this.wakeUp);
    this.switchImage.setBackgroundResource(this.wakeUp ? R.drawable.wake_up_green : R.drawable.wake_up_gray);
    this.onIcon.setVisibility(this.wakeUp ? View.VISIBLE : View.GONE);
    this.offIcon.setVisibility(!this.wakeUp ? View.VISIBLE : View.GONE);
  }

  // Opens the ringtone picker with the device's favourites, if there are any.
  static void showCollectionList(AlarmSettingView view, String data)
  {
    // Blank data and a "list" that is missing or empty both end in the same no-favourites toast,
    // and no dialog opens.
    if (StringUtil.isBlank(data))
    {
      ToastManager.showToast("您还没有收藏内容");
    }
    else
    {
      try
      {
        JSONArray localJSONArray = new JSONObject(data).optJSONArray("list");
        if ((localJSONArray == null) || (localJSONArray.length() <= 0))
        {
          ToastManager.showToast("您还没有收藏内容");
          return;
        }
      }
      catch (JSONException localJSONException)
      {
        // A parse failure is only logged, and the dialog below still opens with the raw data.
        localJSONException.printStackTrace();
      }
      ((MainActivity)view.getContext()).showDialog(35, null, null, new AlarmRingListener(view), data);
    }
  }

  public void dismiss()
  {
    super.dismiss();
    EventBus.getInstance().unregister(this.eventReceiver);
    AppConfig.prefs.putBoolean("isWakeUp", this.wakeUp);
  }

  /**
   * mViewParam.extraData must be a Boolean holding the initial switch state. A null value throws when
   * unboxed.
   */
  public void init()
  {
    // The views are found before the listener is registered, because any answer handled afterwards
    // writes into timeText and musicText.
    setContentView(R.layout.wake_up_layout);
    setTitle("起床叫醒设置");
    this.switchView = findViewById(R.id.wake_up_On_Off_layout);
    this.switchImage = ((ImageView)findViewById(R.id.wake_up_bg));
    this.offIcon = ((ImageView)findViewById(R.id.wake_up_off));
    this.onIcon = ((ImageView)findViewById(R.id.wake_up_on));
    this.switchView.setOnClickListener(this);
    this.timeLabelText = ((TextView)findViewById(R.id.wake_up_time_toast));
    this.musicLabelText = ((TextView)findViewById(R.id.wake_up_music_tv));
    this.activeColor = getContext().getResources().getColor(R.color.tabhost_text_click);
    this.inactiveColor = getContext().getResources().getColor(R.color.player_bar_singer_bg);
    this.timeRow = findViewById(R.id.wake_up_time_layout);
    this.musicRow = findViewById(R.id.wake_up_music_layout);
    this.timeRow.setOnClickListener(this);
    this.musicRow.setOnClickListener(this);
    this.timeText = ((TextView)findViewById(R.id.wake_up_time_tv));
    this.musicText = ((TextView)findViewById(R.id.wake_up_music_name_tv));
    EventBus.getInstance().register(27, this.eventReceiver);
    this.wakeUp = ((Boolean)this.mViewParam.extraData).booleanValue();
    AppConfig.prefs.putBoolean("isWakeUp", this.wakeUp);
    // With the switch on, the page is drawn as enabled and the real time and ringtone are fetched.
    // With it off, the page is drawn as disabled with the placeholder time and no query.
    if (this.wakeUp)
    {
      setTextColors(this.activeColor);
      updateWakeUp(true);
      queryAlarm();
    }
    else
    {
      setTextColors(this.inactiveColor);
      updateWakeUp(false);
      this.timeText.setText("--:--");
    }
  }

  public void onClick(View paramView)
  {
    super.onClick(paramView);
    switch (paramView.getId())
    {
    case R.id.wake_up_On_Off_layout:
      // The switch toggles only when AppHelper.needRefresh is false and the device is connected;
      // every other case falls through to the not-connected toast.
      if (!AppHelper.needRefresh)
      {
        DlnaController.getInstance();
        if (DlnaController.isConnected())
        {
          // The local state flips first and the request carries the new value, so going from off
          // to on sends {"operation":"open"}.
          updateWakeUp(!this.wakeUp);
          boolean bool = this.wakeUp;
          JSONObject localJSONObject = new JSONObject();
          try
          {
            if (bool)
              localJSONObject.put("operation", "open");
            else
              localJSONObject.put("operation", "close");
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
          DlnaController.getInstance().setAlarm(localJSONObject.toString());
          break;
        }
      }
      ToastManager.showToast(getContext().getResources().getString(R.string.not_connect_equipment));
      break;
    case R.id.wake_up_time_layout:
      // The time and ringtone rows work only while the switch is on; otherwise a toast asks the
      // user to turn it on.
      if (this.wakeUp)
      {
        String str = this.alarmTime;
        if (TextUtils.isEmpty(str))
        {
          // With no known alarm time, the picker starts at the current HOUR_OF_DAY and MINUTE
          // without padding, so 7:05 gives "7:5".
          Calendar localCalendar = Calendar.getInstance();
          str = localCalendar.get(11) + ":" + localCalendar.get(12);
        }
        ((MainActivity)getContext()).showDialog(28, "设置时间", null, new AlarmTimeListener(this), str);
        break;
      }
      ToastManager.showToast("请打开起床开关");
      break;
    case R.id.wake_up_music_layout:
      if (this.wakeUp)
      {
        // This only asks for the favourites; the GetCollectionList answer reaches
        // showCollectionList through the bus and the handler.
        DlnaController.getInstance().getCollectionList();
        break;
      }
      ToastManager.showToast("请打开起床开关");
      break;
    default:
      break;
    }
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.getInstance().unregister(this.eventReceiver);
    AppConfig.prefs.putBoolean("isWakeUp", this.wakeUp);
  }
}
