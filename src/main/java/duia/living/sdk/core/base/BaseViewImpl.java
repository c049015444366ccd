package duia.living.sdk.core.base;

import android.view.View;

/** Callbacks the living views take. */
public interface BaseViewImpl {

    interface OnClickListener {
        void onClick(View v);
    }

    /** Work to do once a delay is over (the value is the timer's tick). */
    interface DoSomeThingDelay {
        void onDelay(Long aLong);
    }
}
