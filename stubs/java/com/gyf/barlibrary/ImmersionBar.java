/*
 * Stand-in for ImmersionBar (com.gyf.barlibrary, not served by Maven Central), with the shortened
 * member names its callers use: a(Activity) starts a setting for the screen, a(int) is the status
 * bar colour resource, a(boolean, float) dark status-bar text, c(int) the keyboard's soft input
 * mode, c() applies it to the window, d() ends it. c(boolean), d(boolean), e(boolean) and
 * a(boolean) are switches whose effect the callers don't show; they are kept and change nothing
 * here.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

public class ImmersionBar {

    private final Activity activity;
    private int colorRes;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar a(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar a(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ImmersionBar a(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar a(boolean flag) {
        return this;
    }

    public ImmersionBar c(boolean flag) {
        return this;
    }

    public ImmersionBar d(boolean flag) {
        return this;
    }

    public ImmersionBar e(boolean flag) {
        return this;
    }

    public ImmersionBar c(int softInputMode) {
        activity.getWindow().setSoftInputMode(softInputMode);
        return this;
    }

    /** Applies the colour and text shade to the screen's status bar. */
    public void c() {
        if (colorRes != 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void d() {
    }
}
