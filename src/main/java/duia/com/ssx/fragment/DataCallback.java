package duia.com.ssx.fragment;


/**
 * Told by VideoFragment when its list has loaded.
 */
public interface DataCallback {

	void onDataOK();
}
