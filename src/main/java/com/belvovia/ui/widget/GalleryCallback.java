/*
 * Lets the gallery's owner allow or block auto-play and learn which item was clicked.
 */
package com.belvovia.ui.widget;

public interface GalleryCallback {
    boolean canAutoPlay();

    void onPositionClicked(int position);
}
