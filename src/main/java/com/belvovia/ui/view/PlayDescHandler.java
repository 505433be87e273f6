/*
 * Runs PlayDescView's reactions to bus events on the handler's thread: event 46 wipes the display,
 * while events 3, 20 and 54 end in updateView after the switch.
 */
package com.belvovia.ui.view;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;

final class PlayDescHandler extends Handler
{
  final PlayDescView view;

  PlayDescHandler(PlayDescView paramPlayDescView)
  {
    this.view = paramPlayDescView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 3:
      Logger.logDebug("PM", "PlayDesc mHandler  NOTIFY_PLAY_TRACK_CHANGE");
      break;
    case 20:
      ((Boolean)paramMessage.obj).booleanValue();
      this.view.updateView();
      break;
    case 46:
      Logger.logDebug("PM", "PlayDesc mHandler  WIPE_PLAY_INFO");
      // The wipe resets the cover to the default image and blanks all four text fields.
      this.view.setCoverBitmap(this.view.coverImage, BitmapFactory.decodeResource(this.view.getResources(), R.drawable.default_playing_desc));
      this.view.titleText.setText("");
      this.view.artistText.setText("");
      this.view.ageText.setText("");
      this.view.descText.setText("");
      // Returns so the cleared fields are not refilled by the updateView call after the switch.
      return;
    case 54:
      break;
    default:
      // Unknown codes return without touching the view.
      return;
    }
    // Only cases that break reach this call.
    this.view.updateView();
  }
}
