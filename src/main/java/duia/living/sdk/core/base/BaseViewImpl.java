package duia.living.sdk.core.base;

import android.view.View;

/** Callbacks the living views take. */
public interface BaseViewImpl {

    interface OnClickListener {
        void onClick(View v);
    }
}
