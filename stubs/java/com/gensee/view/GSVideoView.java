/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): the view the teacher's
 * video is drawn in (here a plain black view).
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class GSVideoView extends View {

    public GSVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
