/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by Maven Central): a share platform, by name.
 */
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    /** The app package of each platform's client. */
    private static final Map<String, String> CLIENTS = new HashMap<String, String>();

    static {
        CLIENTS.put("Wechat", "com.tencent.mm");
    }

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    /** Whether the platform's app is installed. */
    public boolean isClientValid() {
        String pkg = CLIENTS.get(name);
        try {
            ActivityThread.currentApplication().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }
}
