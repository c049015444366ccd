package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

/** The screen in front (the app registers it for the activities' lifecycle): a() the tracker, b() the screen. */
public class a_2 implements Application.ActivityLifecycleCallbacks {

    private static final a_2 instance = new a_2();
    private WeakReference<Activity> top = new WeakReference<Activity>(null);

    public static a_2 a() {
        return instance;
    }

    /** The resumed screen, or null when none is. */
    public FragmentActivity b() {
        Activity a = top.get();
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    Activity current() {
        return top.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<Activity>(activity);
    }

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
        if (top.get() == activity) {
            top = new WeakReference<Activity>(null);
        }
    }
}
