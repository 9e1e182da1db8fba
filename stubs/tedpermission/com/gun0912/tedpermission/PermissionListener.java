/*
 * Stand-in for TedPermission's PermissionListener (com.gun0912.tedpermission 3.x API), written
 * here because the real library can't be built in this project (see README, "Stand-ins").
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
