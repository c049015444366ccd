/*
 * Tracks the most recently resumed activity through the lifecycle callbacks, held by a weak
 * reference so the tracker does not keep that activity alive. Only onActivityResumed sets the
 * reference, so the shared instance reports something only once it is registered.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

/** The screen in front (the app registers it for the activities' lifecycle). */
public class TopActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final TopActivityTracker instance = new TopActivityTracker();
    /**
     * Empty until the first resume.
     */
    private WeakReference<Activity> top = new WeakReference<Activity>(null);

    public static TopActivityTracker getInstance() {
        return instance;
    }

    /** The resumed screen, or null when none is. */
    public FragmentActivity getTopFragmentActivity() {
        Activity a = top.get();
        // Also null when the current activity is not a FragmentActivity.
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    Activity current() {
        return top.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<Activity>(activity);
    }

    /**
     * Pausing keeps the reference, so the last resumed screen stays current while another one is
     * coming up or the app is in the background.
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one, so destroying a screen
        // behind it changes nothing.
        if (top.get() == activity) {
            top = new WeakReference<Activity>(null);
        }
    }
}
