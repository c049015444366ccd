/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served by Maven Central): each
 * permission asked answers as the platform holds it now (granted, or denied with whether the
 * platform would show a rationale); it shows no request dialog. Only the members the app calls.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        Permission[] states = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            states[i] = new Permission(permissions[i],
                    activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED,
                    activity.shouldShowRequestPermissionRationale(permissions[i]));
        }
        return Observable.fromArray(states);
    }
}
