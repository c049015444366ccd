/*
 * Builds a tab bar by inflating view_tab and filling and theming the RadioButton children of its
 * radio group. The group's checked-change listener turns the checked view id into a child index
 * and, when it differs from the index last stored, reports new and old index to the
 * OnTabChangeListener, then stores the new one. setDatas and setTabed store the index they are
 * about to check before checking it, so a selection made through them is not reported. The stored
 * index starts at 0, the first tab.
 */
package com.garvador.app.Widget.Tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvador.app.TabWidget.R;

/**
 * Horizontal tab bar built from the RadioButton children of a RadioGroupEx (the horizontal
 * counterpart of TabExVertical). Tabs are
 * reported by child index, not by view id.
 */
public class TabEx extends LinearLayout
{
    public enum THEME
    {
        THEME_LIGHT,
        THEME_DARK
    }

    /**
     * The group inside the inflated layout; every tab method walks its children by index.
     */
    private RadioGroupEx radioGroupEx;
    private TextView textView_line;

    public TabEx(Context context)
    {
        super(context);
        // initDatas must run before initWidget: the line view is looked up through this view's
        // children, so it is found only once the inflated layout has been added.
        initDatas();
        initWidget();
        initWidgetData();
        initWidgetListener();
    }

    public TabEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDatas();
        initWidget();
        initWidgetData();
        initWidgetListener();
    }

    public TabEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initDatas();
        initWidget();
        initWidgetData();
        initWidgetListener();
    }

    // 初始化数据

    private int oldCheckedId = 0;

    /**
     * The inflated RelativeLayout is added as this view's only child, full width and wrapped
     * height; oldCheckedId above holds a child index, not a view id.
     */
    private void initDatas()
    {
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(getContext(),
                R.layout.view_tab,
                null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        radioGroupEx = (RadioGroupEx) relativeLayout.findViewById(R.id.radioGroupEx1);
        addView(relativeLayout, layoutParams);
    }

    private void initWidget()
    {
        textView_line = (TextView) findViewById(R.id.textView_line);
    }

    private void initWidgetData()
    {

    }

    private void initWidgetListener()
    {
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Stays -1 when the checked id matches no child, and -1 is then reported as the
                // new tab.
                int newCheckedId = -1;
                for (int i = 0; i < group.getChildCount(); i++)
                {
                    if (group.getChildAt(i).getId() == checkedId)
                    {
                        newCheckedId = i;
                        break;
                    }
                }
                // Example: with tabs A, B, C and index 0 stored, a tap on C gives index 2, so
                // onTabChange(2, 0) runs and 2 is stored; a repeat of the stored index reports
                // nothing.
                if (oldCheckedId != newCheckedId)
                {
                    onTabChangeListener.onTabChange(
                            newCheckedId,
                            oldCheckedId);
                    oldCheckedId = newCheckedId;
                }

            }
        };
        radioGroupEx.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public boolean setDatas(String[] datas)
    {
        for (int i = 0; i < radioGroupEx.getChildCount(); i++)
        {
            // Only the first datas.length children are shown with text; the rest are hidden, and
            // extra labels beyond the child count are ignored.
            if (i < datas.length)
            {
                ((RadioButton) radioGroupEx.getChildAt(i)).setText(datas[i]);
                ((RadioButton) radioGroupEx.getChildAt(i)).setVisibility(View.VISIBLE);
            } else
            {
                ((RadioButton) radioGroupEx.getChildAt(i)).setVisibility(View.GONE);
            }
        }

        // Reset before checking the first child so the listener sees no change and reloading the
        // tabs stays silent.
        oldCheckedId = 0;
        radioGroupEx.check(
                radioGroupEx
                        .getChildAt(0)
                        .getId());
        return true;
    }

    /**
     * iconRes needs an entry for each shown tab; each icon is drawn above its label.
     */
    public boolean setDatas(String[] datas, int[] iconRes)
    {
        for (int i = 0; i < radioGroupEx.getChildCount(); i++)
        {
            if (i < datas.length)
            {
                ((RadioButton) radioGroupEx.getChildAt(i)).setText(datas[i]);
                ((RadioButton) radioGroupEx.getChildAt(i)).setVisibility(View.VISIBLE);
                ((RadioButton) radioGroupEx.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        iconRes[i],
                        0,
                        0);
            } else
            {
                ((RadioButton) radioGroupEx.getChildAt(i)).setVisibility(View.GONE);
            }
        }

        oldCheckedId = 0;
        radioGroupEx.check(
                radioGroupEx
                        .getChildAt(0)
                        .getId());
        return true;
    }

    /**
     * Returns false for an index past the last child, leaving the selection as it was.
     */
    public boolean setTabed(int newTabId)
    {
        if (newTabId >= radioGroupEx.getChildCount())
        {
            return false;
        } else
        {
            // Stored first so the check below matches the stored index and no change is reported.
            oldCheckedId = newTabId;
            radioGroupEx.check(radioGroupEx
                    .getChildAt(newTabId)
                    .getId());
            return true;
        }
    }

    public void setTabTheme(THEME theme)
    {
        // The same horizontal padding is applied to every tab in both themes, with no vertical
        // padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_padding);
        if (theme.equals(THEME.THEME_DARK))
        {
            for (int i = 0; i < radioGroupEx.getChildCount(); i++)
            {
                ((RadioButton) radioGroupEx.getChildAt(i)).setBackgroundResource(R.drawable.radio_tab_statu_dark);
                ((RadioButton) radioGroupEx.getChildAt(i)).setTextColor(
                        getResources().getColor(R.color.tab_textcolor_dark));
                ((RadioButton) radioGroupEx.getChildAt(i)).setPadding(padding, 0, padding, 0);
            }
            textView_line.setBackgroundResource(R.drawable.tab_line_dark);
        } else if (theme.equals(THEME.THEME_LIGHT))
        {
            for (int i = 0; i < radioGroupEx.getChildCount(); i++)
            {
                ((RadioButton) radioGroupEx.getChildAt(i)).setBackgroundResource(R.drawable.radio_tab_statu);
                ((RadioButton) radioGroupEx.getChildAt(i)).setTextColor(
                        getResources().getColor(R.color.tab_textcolor_light));
                ((RadioButton) radioGroupEx.getChildAt(i)).setPadding(padding, 0, padding, 0);
            }
            textView_line.setBackgroundResource(R.drawable.tab_line_light);
        }
    }

    public interface OnTabChangeListener
    {
        public void onTabChange(int newTabId, int oldTabId);
    }

    /**
     * The default does nothing, so the listener can run before any real listener is set.
     */
    private OnTabChangeListener onTabChangeListener = new OnTabChangeListener()
    {
        @Override
        public void onTabChange(int newTabId, int oldTabId)
        {

        }
    };

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener)
    {
        this.onTabChangeListener = onTabChangeListener;
    }

}
