/*
 * Handles the play button of a LocalMusicAdapter row, starting, switching or stopping playback of
 * that row's file. m4a files play through DmPlayer and other supported formats through
 * MediaPlayerCtrl, and each path stops the other player first. An unsupported or missing file
 * resets playingPosition and shows a toast. All paths that start or stop playback redraw the list,
 * so the play and stop icons follow playingPosition.
 */
package com.belvovia.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvovia.player.DmPlayer;
import com.belvovia.util.FormatChecker;
import com.belvovia.util.ToastManager;

final class PlayButtonClickListener implements View.OnClickListener {
    final LocalMusicAdapter owner;
    final int position;

    PlayButtonClickListener(LocalMusicAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void onClick(View v) {
        // With playingPosition 2, a tap on row 2 while userToggled is true gives false and stops;
        // a tap on row 5 always gives true and starts row 5.
        owner.userToggled = owner.playingPosition == position ? !owner.userToggled : true;
        owner.setPlayingPosition(position);

        if (owner.userToggled) {
            // When the adapter was built with a null list these arrays are null, and nothing
            // plays.
            if (owner.files != null && owner.extensions != null) {
                String filePath = owner.files[position].getAbsolutePath();
                // The checks run in order: m4a through DmPlayer, then other formats FormatChecker
                // accepts through MediaPlayerCtrl, and otherwise the file is treated as
                // unsupported.
                if (owner.files[position].isFile() && owner.extensions[position].equals("m4a")) {
                    // The previous DmPlayer is released before DmPlayer.ins() is fetched again.
                    if (owner.player != null) {
                        owner.player.release();
                        owner.player = null;
                    }

                    owner.player = DmPlayer.ins();
                    if (filePath != null) {
                        owner.playerCtrl.stopMusic();
                        owner.player.stopPlay();
                        owner.player.openWithFile(filePath);
                        Log.d("--->", "开始播放");
                        owner.player.startPlay();
                        // PlaybackStateListener.onFinish later releases this player and clears
                        // playingPosition.
                        owner.player.setPlayStateListener(new PlaybackStateListener(owner));
                    }
                } else if (owner.files[position].isFile() && FormatChecker.isSupportedFormat(filePath) && !owner.extensions[position].equals("m4a")) {
                    try {
                        if (owner.player != null) {
                            owner.player.stopPlay();
                            owner.player.release();
                            owner.player = null;
                        }
                        // If starting playback throws, a toast is shown and playingPosition stays
                        // on this row.
                        owner.playerCtrl.startMusic(filePath);
                        owner.playerCtrl.setOnCompletionListener(new CompletionListener(owner));
                    } catch (Exception e) {
                        Toast.makeText(LocalMusicAdapter.appContext, "播放有误", Toast.LENGTH_LONG).show();
                    }
                } else {
                    owner.playerCtrl.stopMusic();
                    owner.playingPosition = -1;
                    owner.notifyDataSetChanged();
                    ToastManager.showToast("该格式暂不支持播放");
                }
            }
            owner.notifyDataSetChanged();
        } else {
            // The stop branch halts both players but keeps the DmPlayer reference, releasing
            // nothing.
            owner.playerCtrl.stopMusic();
            if (owner.player != null) {
                if (owner.player.isPlaying()) {
                    owner.player.stopPlay();
                }
            }
            owner.playingPosition = -1;
            owner.notifyDataSetChanged();
        }

    }
}
