/*
 * Shows local audio files as checkable rows, each with its own play button. The constructor
 * derives a File and an extension from each track's local path, index-aligned with tracks and
 * checked. LocalRowCheckListener toggles the checks. PlayButtonClickListener, CompletionListener
 * and PlaybackStateListener share player, playerCtrl, playingPosition and userToggled to start,
 * stop and reset playback. On each bind, the row at playingPosition gets the stop icon and every
 * other row the play icon.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.config.AppConfig;
import com.belvovia.player.DmPlayer;
import com.belvovia.player.MediaPlayerCtrl;

import java.io.File;
import java.util.ArrayList;

public final class LocalMusicAdapter extends BaseAdapter {
    /**
     * Static, so the instance built last replaces it; PlayButtonClickListener reads it for its
     * error toast.
     */
    static Context appContext;
    private ArrayList tracks;
    RadioButton selectAllBox;
    // 点击项
    boolean[] checked;

    // 音乐播放部分
    DmPlayer player;
    /**
     * Controller used for formats other than m4a; it is stopped before DmPlayer starts.
     */
    MediaPlayerCtrl playerCtrl = MediaPlayerCtrl.ins();
    // 播放音乐列表
    File[] files;
    /**
     * Each extension is the text after the last dot, e.g. "/music/song.mp3" gives "mp3"; a path
     * with no dot yields the whole path, since lastIndexOf returns -1 and substring then starts at
     * 0.
     */
    String[] extensions;
    /**
     * -1 means no row is playing; the play button sets it, and it is reset by the play button's
     * stop and unsupported-file paths and by both completion listeners.
     */
    int playingPosition = -1;
    // 播放状态，播放或者暂停
    boolean userToggled = false;

    public LocalMusicAdapter(Context context, ArrayList tracks,
                             RadioButton selectAllBox) {
        appContext = context;
        this.tracks = tracks;
        this.selectAllBox = selectAllBox;

        // With a null list, checked, files and extensions all stay null and getCount returns 0.
        if (this.tracks != null) {
            // 复选框是否被选中
            this.checked = new boolean[tracks.size()];
            for (int i = 0; i < this.checked.length; i++) {
                this.checked[i] = false;
            }

            files = new File[tracks.size()];
            extensions = new String[tracks.size()];
            for (int i = 0; i < tracks.size(); i++) {
                // 获取文件扩展名
                String filePath = ((Track) tracks.get(i)).getLocalPath();
                String extension = filePath.substring(
                        filePath.lastIndexOf(".") + 1, filePath.length());
                files[i] = new File(filePath);
                extensions[i] = extension;
            }
        }
    }

    /**
     * Collects the checked tracks in list order and needs a non-null list.
     */
    public final ArrayList getCheckedTracks() {
        ArrayList t = new ArrayList();

        for (int i = 0; i < this.tracks.size(); i++) {
            if (this.checked[i]) {
                t.add(this.tracks.get(i));
            }
        }
        return t;
    }

    public final void bindSelectAll(View view) {
        view.setOnClickListener(new SelectAllListener(this));
    }

    /**
     * Posts no event and does not redraw rows, so callers notify afterwards.
     */
    public final void setAllChecked(boolean checked) {
        selectAllBox.setChecked(checked);
        for (int i = 0; i < this.checked.length; i++) {
            this.checked[i] = checked;
        }
    }

    public final void setPlayingPosition(int position) {
        playingPosition = position;
    }

    public final boolean isAllChecked() {
        for (int i = 0; i < this.checked.length; i++) {
            if (!this.checked[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return this.tracks == null ? 0 : this.tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView,
                              ViewGroup parent) {
        // get convert view
        RowHolder holder = null;
        if (convertView == null) {
            holder = new RowHolder(this);
            convertView = LayoutInflater.from(appContext).inflate(
                    R.layout.cell_local_track_item, null);
            holder.radio = (RadioButton) convertView
                    .findViewById(R.id.checkbox);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.detail = (TextView) convertView.findViewById(com.belvovia.bbting.R.id.subtitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // track name
        holder.title.setText(((Track) this.tracks.get(position)).getName());

        // Recomputes the extension with the same last-dot rule as the constructor rather than
        // reading extensions[position].
        String filePath = ((Track) this.tracks.get(position)).getLocalPath();
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1,
                filePath.length());
        holder.detail.setText(extension);

        // checkbox
        holder.radio.setChecked(this.checked[position]);
        // The radio only mirrors checked[position]; the row listener handles taps.
        holder.radio.setClickable(false);

        // row
        convertView.setOnClickListener(new LocalRowCheckListener(
                LocalMusicAdapter.this, position));
        // icon
        // 播放音乐
        holder.icon.setOnClickListener(new PlayButtonClickListener(
                LocalMusicAdapter.this, position));
        // Icons are recomputed on every bind, so the listeners update them by calling
        // notifyDataSetChanged.
        if (playingPosition == position) {
            holder.icon.setImageDrawable(AppConfig.appContext.getResources()
                    .getDrawable(R.drawable.dm_play_status_stop));

        } else {
            holder.icon.setImageDrawable(AppConfig.appContext.getResources()
                    .getDrawable(R.drawable.dm_play_status_play));
        }

        return convertView;
    }
}
