package com.belvovia.ui.widget;

import android.view.View;

import com.belvovia.bbting.R;

final class StepClickListener
    implements android.view.View.OnClickListener
{

    final NumberPicker picker;

    StepClickListener(NumberPicker numberpicker)
    {
        picker = numberpicker;
    }

    /**
     * prepareStep runs before input focus is cleared. The view with this id steps up, and
     * any other view steps down.
     */
    public final void onClick(View view)
    {
        picker.prepareStep();
        picker.inputText.clearFocus();
        if(view.getId() == R.id.np__increment)
            picker.changeValueByOne(true);
        else
            picker.changeValueByOne(false);
    }
}
