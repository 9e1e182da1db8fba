/*
 * Stand-in for TedPermission's TedPermissionUtil (com.gun0912.tedpermission 3.x API), written
 * here because the real library can't be built in this project (see README, "Stand-ins").
 * It checks the permissions against the running application's context.
 */
package com.gun0912.tedpermission;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class TedPermissionUtil {

    public static boolean isGranted(String... permissions) {
        return getDeniedPermissions(permissions).isEmpty();
    }

    public static List<String> getDeniedPermissions(String... permissions) {
        Context context = ActivityThread.currentApplication();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
