/*
 * Fragments built on this class are registered with the default EventBus from onCreate until
 * onDestroy, and they look views up in their own view through FBIF. Subclasses must implement the
 * five abstract one-letter methods.
 */
package duia.duiaapp.login.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/** The login module's base fragment: a log tag, view lookup, and EventBus registration while alive. */
public abstract class BaseFragment extends Fragment {

    protected String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView means events still arrive while the
        // fragment's view is destroyed, between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void d(Object msg);

    protected abstract void e(Object msg);

    protected abstract void i(Object msg);

    protected abstract void v(Object msg);

    protected abstract void w(Object msg);

    public View FBIF(int id) {
        // Returns null before onCreateView has produced a view and after onDestroyView, as well as
        // when no view has this id.
        return getView() == null ? null : getView().findViewById(id);
    }
}
