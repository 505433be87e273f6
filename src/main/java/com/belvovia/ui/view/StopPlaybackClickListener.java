/*
 * Click handler, used as the type 36 popup's cancel button, that dismisses the popup and then
 * stops and resets the shared media player.
 */
package com.belvovia.ui.view;

import android.view.View;

import com.belvovia.player.MediaPlayerCtrl;

final class StopPlaybackClickListener implements View.OnClickListener {
    final PopupDialog popup;

    StopPlaybackClickListener(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
        MediaPlayerCtrl.ins();
        MediaPlayerCtrl.stopMusic();
        MediaPlayerCtrl.ins();
        MediaPlayerCtrl.resetMedia();
    }
}
