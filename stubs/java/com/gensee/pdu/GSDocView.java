/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): the view the slides are
 * drawn in (here a plain view, with no pages to fit).
 */
package com.gensee.pdu;

import android.content.Context;
import android.view.View;

public class GSDocView extends View {

    public GSDocView(Context context) {
        super(context);
    }

    public void showAdaptViewHeight() {
    }
}
