package duia.duiaapp.login.core.helper;

import java.util.ArrayList;
import java.util.List;

/** The login module's live screens and fragments, and the times their records were made. */
public class ActivityTracker {

    private static final List<Object> live = new ArrayList<Object>();
    private static final List<String> records = new ArrayList<String>();

    public static synchronized void register(Object screen) {
        live.add(screen);
    }

    public static synchronized void unregister(Object screen) {
        live.remove(screen);
    }

    /** Notes an event ("0": a screen opened) with the time it happened. */
    public static synchronized void record(String event) {
        records.add(event + "@" + System.currentTimeMillis());
    }

    public static synchronized List<Object> getLive() {
        return new ArrayList<Object>(live);
    }
}
