package com.belvovia.ui.widget;

import android.view.View;

final class StepClickListener
    implements android.view.View.OnClickListener
{

    final NumberPicker picker;

    StepClickListener(NumberPicker numberpicker)
    {
        picker = numberpicker;
    }

    /**
     * prepareStep runs before input focus is cleared. The view with this id passes true to
     * access$2000, and any other view passes false.
     */
    public final void onClick(View view)
    {
        picker.prepareStep();
        picker.inputText.clearFocus();
        if(view.getId() == 2131230727)
            NumberPicker.access$2000(picker, true);
        else
            NumberPicker.access$2000(picker, false);
    }
}
