/*
 * A DialogAlarm whose content is the progress-bar layout, with nothing more to set up once the
 * view is made.
 */
package com.evdanix.living_sdk.living.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.living_sdk.LivingLayoutRes;

public class ProgressDialog extends DialogAlarm {
    public ProgressDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    @Override
    public View getView(ViewGroup parent) {
        // With attachToRoot true, the layout is added to parent and parent itself is returned.
        return LayoutInflater.from(getContext()).inflate(LivingLayoutRes.duia_view_progressbar, parent, true);
    }

    @Override
    public void onViewCreated(View view) {
    }

}
