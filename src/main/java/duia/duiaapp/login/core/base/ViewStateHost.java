package duia.duiaapp.login.core.base;

/** Hosts a view state (loading, content...). */
public class ViewStateHost {

    /** Told about view-state changes (no member is named in this tree). */
    public interface ViewStateListener {
    }
}
