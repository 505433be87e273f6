package com.belvovia.ui.widget;

import android.view.View;

final class FocusChangeListener
    implements android.view.View.OnFocusChangeListener
{

    final NumberPicker picker;

    FocusChangeListener(NumberPicker numberpicker)
    {
        picker = numberpicker;
    }

    /**
     * Gaining focus selects all the text, so typing replaces it. Losing focus collapses the
     * selection to the start, then passes the view to validateInput.
     */
    public final void onFocusChange(View view, boolean flag)
    {
        if(flag)
        {
            picker.inputText.selectAll();
        } else
        {
            picker.inputText.setSelection(0, 0);
            picker.validateInput(view);
        }
    }
}
