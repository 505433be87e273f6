package com.belvovia.ui.view;

import android.view.ViewTreeObserver;

import com.belvovia.bbting.R;
import com.belvovia.config.AppHelper;
import com.belvovia.util.StringUtil;

/**
 * Sets the header cover on the first pre-draw after loadCover. It returns true so drawing
 * continues; the listener stays attached but does nothing once loadingFlag is set.
 */
final class CoverPreDrawListener2
        implements ViewTreeObserver.OnPreDrawListener {
    final String url;
    final PlaylistView2 playlistView;

    CoverPreDrawListener2(PlaylistView2 playlistView, String url) {
        this.playlistView = playlistView;
        this.url = url;
    }

    @Override
    public final boolean onPreDraw() {
        if (!playlistView.loadingFlag) {
            playlistView.loadingFlag = true;
            if (StringUtil.isBlank(url)) {
                playlistView.coverImage.setImageResource(R.drawable.album_default_140);
            } else if (url.startsWith("http://")) {
                playlistView.coverImage.setImageResource(R.drawable.album_default_140_1);
                playlistView.imageLoader.display(url, playlistView.coverImage);
            } else {
                playlistView.coverImage.setImageResource(R.drawable.album_default_140_1);
                playlistView.imageLoader.display(
                        AppHelper.getSizedImageUrl(url, playlistView.coverImage),
                        playlistView.coverImage
                );
            }
        }
        return true;
    }
}
