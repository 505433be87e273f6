package com.belvovia.ui.widget;

import android.view.View;

import com.belvovia.bbting.R;

final class StepLongClickListener
    implements android.view.View.OnLongClickListener
{

    final NumberPicker picker;

    StepLongClickListener(NumberPicker numberpicker)
    {
        picker = numberpicker;
    }

    /**
     * Same split as the click listener, via startLongPressStep. Returning true consumes the long press,
     * so no click follows.
     */
    public final boolean onLongClick(View view)
    {
        picker.prepareStep();
        picker.inputText.clearFocus();
        if(view.getId() == R.id.np__increment)
            picker.startLongPressStep(true);
        else
            picker.startLongPressStep(false);
        return true;
    }
}
