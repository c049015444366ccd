package com.garvador.app.Widget.Tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The vertical radio group that TabExVertical inflates from view_tab_vertical; its RadioButton
 * children are the tabs.
 */
public class RadioGroupExVertical extends RadioGroup
{
    public RadioGroupExVertical(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
    }

    public RadioGroupExVertical(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
