package duia.living.sdk.core.helper.common;

import android.os.SystemClock;
import android.view.View;

import duia.living.sdk.core.base.BaseViewImpl;

/** Click listeners that ignore a second tap coming too soon after the first. */
public class BindingClickHelper {

    public static void setOnClickListener(View view, BaseViewImpl.OnClickListener listener) {
        view.setOnClickListener(throttled(listener, 500));
    }

    /** For a tap that sends a request: taps within 2 s of it are ignored. */
    public static void setOnClickListenerNetRequest(View view, BaseViewImpl.OnClickListener listener) {
        view.setOnClickListener(throttled(listener, 2000));
    }

    private static View.OnClickListener throttled(final BaseViewImpl.OnClickListener listener, final long window) {
        return new View.OnClickListener() {
            private long last = -window;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - last >= window) {
                    last = now;
                    listener.onClick(v);
                }
            }
        };
    }
}
