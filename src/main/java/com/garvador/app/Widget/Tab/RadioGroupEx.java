package com.garvador.app.Widget.Tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The horizontal radio group that TabEx inflates from view_tab; its RadioButton
 * children are the tabs.
 */
public class RadioGroupEx extends RadioGroup
{
    public RadioGroupEx(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RadioGroupEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
