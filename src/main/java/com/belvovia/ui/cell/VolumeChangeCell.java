/*
 * Shows a volume level as a progress bar plus an icon with four states. The range defaults to
 * 0..15 and the level starts at 5. onFinishInflate binds both views and loads the max and current
 * level into the bar; after that, each setter keeps the bar and icon in step.
 */
package com.belvovia.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvovia.bbting.R;

public class VolumeChangeCell extends LinearLayout {

    private ImageView iconView;
    private ProgressBar progressBar;
    private int maxVolume = 15;
    private int minVolume = 0;
    private int currentVolume = 5;
    
    public VolumeChangeCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Zero or below shows the mute icon; otherwise the range splits into thirds. With the defaults
     * the limits are 5 and 10, so 1-5 is low, 6-10 is mid and 11-15 is high.
     */
    private void updateIcon() {
        if(iconView != null) {
            if(currentVolume <= 0) {
                iconView.setImageResource(R.drawable.button_novolume);
                return;
            }
            
            float offset = minVolume + (maxVolume-minVolume)/3.0f;
            float middleOffset = minVolume + (maxVolume-minVolume)/3.0f*2;
            
            if(currentVolume <= offset) {
                iconView.setImageResource(R.drawable.button_lowvolume);
            } else if(currentVolume > offset && currentVolume <= middleOffset) {
                iconView.setImageResource(R.drawable.button_midvolume);
            } else if(currentVolume > middleOffset) {
                iconView.setImageResource(R.drawable.button_highvolume);
            }
        }
    }

    public final void setMaxVolume(int m) {
        maxVolume = m;
        if(progressBar!=null) {
            progressBar.setMax(maxVolume);
        }
    }
    
    public final void setMinVolume(int m) {
        // Only moves the clamp floor and the icon thresholds; the progress bar keeps its own
        // minimum.
        minVolume = m;
    }
    
    public final int getVolume() {
        return currentVolume;
    }

    /**
     * Stores v as given, without the clamping that adjustVolume applies.
     */
    public final void setVolume(int v) {
        currentVolume = v;
        if(progressBar!=null) {
            progressBar.setProgress(v);
        }
        updateIcon();
    }
    
    public final void adjustVolume(int offset) {
        // Clamps the result: at 13 with offset +4 and max 15 the level becomes 15, and at 2 with
        // -5 it becomes the minimum.
        if(currentVolume+offset > maxVolume) {
            currentVolume = maxVolume;
        } else if(currentVolume+offset < minVolume) {
            currentVolume = minVolume;
        } else {
            currentVolume += offset;
        }
        
        if(progressBar!=null) {
            progressBar.setProgress(currentVolume);
        }
        
        updateIcon();
    }
    
    @Override
    public void onFinishInflate() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        iconView = (ImageView) findViewById(R.id.icon);
        // The icon is not updated here, so it keeps the layout's image until a setter runs.
        progressBar.setMax(maxVolume);
        progressBar.setProgress(currentVolume);
    }
    

}
