/*
 * A tab button that inflates its icon-and-label layout into itself and fills both from XML
 * attributes: index 0 is the title text and index 2 is the icon drawable. Each change of the
 * selected state is logged with the title.
 */
package com.belvovia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.bbting.R;
import com.belvovia.log.Logger;

public class DMTabButton extends RelativeLayout
{

    private ImageView icon;
    private TextView label;
    private boolean initialized;
    private String title;

    public DMTabButton(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        initialized = false;
        init(context, attributeset);
    }

    public DMTabButton(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initialized = false;
        init(context, attributeset);
    }

    private void init(Context context, AttributeSet attributeset)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_button, this);
        icon = (ImageView)view.findViewById(R.id.pager_tab_item_icon);
        label = (TextView)view.findViewById(R.id.pager_tab_item_label);
        TypedArray typedarray = getResources().obtainAttributes(attributeset, R.styleable.tab_button);
        Drawable drawable = typedarray.getDrawable(2);
        // The title attribute has to be present, because the equals call below is made on it and a
        // null would throw.
        String s = typedarray.getString(0);
        title = s;
        typedarray.recycle();
        label.setText(s);
        // One particular title shows its icon unscaled and centred. Every other title scales the
        // icon to fit inside the view.
        if(s.equals("\u8D1D\u6BD4\u732B"))
            icon.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        else
            icon.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        icon.setImageDrawable(drawable);
    }

    public void setSelected(boolean flag)
    {
        // The selected state itself is kept by the base view, and only the log line is added here.
        super.setSelected(flag);
        Logger.logDebug("DMTabButton", (new StringBuilder("setSelected:")).append(flag).append(",str:").append(title).toString());
    }
}
