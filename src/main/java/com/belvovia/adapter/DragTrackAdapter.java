/*
 * Backs a reorderable track list with a working copy kept beside the displayed source list.
 * resetFromSource copies the source into tracks, moveItem reorders that copy and commitChanges
 * writes it back. getCount, getItem and getView read only sourceTracks. Each row is a freshly
 * inflated cell_track given a CellItem whose view type follows mode. While animating, getView can
 * hide the held row and slide its neighbours by animationDistance in the direction set by
 * animationType.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.belvovia.bbting.R;
import com.belvovia.api.Track;
import com.belvovia.log.Logger;
import com.belvovia.ui.cell.CellEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DragTrackAdapter extends BaseAdapter {

    private Context context;
    private List sourceTracks;
    private ArrayList tracks;

    /**
     * 1 shows modeone_icon with view type 45, and 2 shows modetwo_icon with view type 31; other
     * values show neither icon and use view type 0.
     */
    public int mode;
    private int animationDistance;
    /**
     * -1 turns sliding off, 1 slides rows below the held row up, and 0 slides rows above it down.
     */
    private int animationType = -1;
    private int holdPosition = -1;
    private boolean pendingFlag = true;
    /**
     * Starts true and moveItem sets it true again; while set, getView applies hiding and sliding.
     */
    private boolean animating = true;
    private boolean keepHoldVisible = false;
    private int pendingOffset = -1;


    public static int getModeTwoViewId() {
        return R.id.modetwo_icon;
    }

    public DragTrackAdapter(Context context, List sourceTracks, int mode) {
        tracks = new ArrayList();
        this.context = context;
        this.sourceTracks = sourceTracks;
        this.mode = mode;
    }

    /**
     * Moves the row vertically by a fixed pixel distance over 100 ms, and fillAfter keeps it at
     * the shifted spot afterwards. The second setInterpolator replaces the first, so the motion
     * only accelerates.
     */
    private static Animation createSlideAnimation(int distance) {
        TranslateAnimation tran = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, distance);
        tran.setInterpolator(new AccelerateDecelerateInterpolator());
        tran.setFillAfter(true);
        tran.setDuration(100);
        tran.setInterpolator(new AccelerateInterpolator());
        return tran;
    }

    /**
     * Must run before moveItem, which reads the copy, and before commitChanges, which clears the
     * source and refills it from this copy.
     */
    public final void resetFromSource() {
        tracks.clear();

        Iterator it = sourceTracks.iterator();
        while (it.hasNext())
            tracks.add((Track) it.next());

    }

    public final void setHoldPosition(int holdPosition) {
        this.holdPosition = holdPosition;
    }

    public final void moveItem(int startPos, int endPos) {
        System.out.println(startPos + "--" + endPos);
        Track track = (Track) tracks.get(startPos);

        System.out.println(startPos + "========" + endPos);
        Logger.logDebug("ON", "startPostion ==== " + startPos);
        Logger.logDebug("ON", "endPosition ==== " + endPos);

        // Inserting before removing keeps indexes valid. Moving 1 to 3 in [A,B,C,D,E] inserts B at
        // 4 to give [A,B,C,D,B,E], then remove(1) gives [A,C,D,B,E]. Moving 3 to 1 inserts D at 1
        // to give [A,D,B,C,D,E]; the old D has shifted to index 4, hence remove(startPos + 1),
        // which gives [A,D,B,C,E].
        if (startPos < endPos) {
            tracks.add(endPos + 1, track);
            tracks.remove(startPos);
        } else {
            tracks.add(endPos, track);
            tracks.remove(startPos + 1);
        }

        this.animating = true;
    }

    /**
     * Removes from the source list only, one element per entry matched by equals; the working copy
     * is unchanged until the next resetFromSource.
     */
    public final void removeTracks(List removedTracks) {
        if (this.sourceTracks != null && removedTracks != null) {
            for (int i = 0; i < removedTracks.size(); i++) {
                Track t = (Track) removedTracks.get(i);
                this.sourceTracks.remove(t);
            }
        }
    }

    public final void setKeepHoldVisible(boolean keepHoldVisible) {
        this.keepHoldVisible = keepHoldVisible;
    }

    /**
     * Rewrites the source list object in place rather than replacing it, so anything holding the
     * same list sees the new order.
     */
    public final void commitChanges() {
        sourceTracks.clear();
        Iterator it = tracks.iterator();
        while (it.hasNext())
            sourceTracks.add((Track) it.next());
    }

    public final void setAnimationType(int type) {
        animationType = type;
    }

    public final void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public final void setAnimationDistance(int animationDistance) {
        this.animationDistance = animationDistance;
    }

    public final int getCount() {
        if (sourceTracks == null)
            return 0;
        return sourceTracks.size();
    }

    public final Object getItem(int position) {
        return sourceTracks.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        int viewType = 0;
        // Each call inflates a new cell_track and ignores convertView, so hidden or animated
        // states never carry over between binds.
        View v = LayoutInflater.from(context).inflate(R.layout.cell_track, null);
        if (mode == 1) {
            viewType = 45;
            v.findViewById(R.id.modeone_icon).setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            viewType = 31;
            v.findViewById(R.id.modetwo_icon).setVisibility(View.VISIBLE);
        }

        // The inflated root must implement CellEventListener; it receives the CellItem and fills
        // itself.
        CellEventListener listener = (CellEventListener) v;
        CellItem item = new CellItem(viewType, getItem(position));
        listener.onEvent(item, position);

        if (animating) {
            //动画
            Logger.logInfo("dragdebug", "position == " + position);
            Logger.logInfo("dragdebug", "holdPosition == " + holdPosition);
            if (position == holdPosition && !keepHoldVisible) {
                v.setVisibility(View.INVISIBLE);
            }

            // With holdPosition 2 and animationType 1, rows 3 and later slide up by
            // animationDistance; with type 0, rows 0 and 1 slide down.
            if (animationType != -1) {
                Animation animation = null;
                if (animationType == 1) {
                    if (position > holdPosition)
                        animation = createSlideAnimation(-animationDistance);
                } else if (animationType == 0) {
                    if (position < holdPosition)
                        animation = createSlideAnimation(animationDistance);
                }

                if (animation != null) {
                    v.startAnimation(animation);
                }
            }

        }
        return v;
    }
}
