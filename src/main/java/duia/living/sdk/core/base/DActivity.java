package duia.living.sdk.core.base;

import android.support.v4.app.FragmentActivity;

/** Base of the living SDK's screens. */
public class DActivity extends FragmentActivity {
}
