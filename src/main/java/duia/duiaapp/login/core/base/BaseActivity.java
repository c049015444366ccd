/*
 * Activities built on this class are registered with the default EventBus from onCreate until
 * onDestroy, so they receive posted events for as long as they are created. Subclasses must
 * implement the five abstract one-letter methods, and they can look views up through FBIA.
 */
package duia.duiaapp.login.core.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/** The login module's base screen: a log tag, view lookup, and EventBus registration while alive. */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * This is the runtime subclass's simple name, so a subclass named X gets "X" rather than
     * "BaseActivity".
     */
    protected String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass needs at least one @Subscribe method, because greenrobot EventBus throws
        // when it registers a subscriber that has none.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void d(Object msg);

    protected abstract void e(Object msg);

    protected abstract void i(Object msg);

    protected abstract void v(Object msg);

    protected abstract void w(Object msg);

    /**
     * Returns null when no view in the content has this id, including before setContentView.
     */
    public View FBIA(int id) {
        return findViewById(id);
    }
}
