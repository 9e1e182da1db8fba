/*
 * Stand-in for TedPermission's builder (com.gun0912.tedpermission.normal, 3.x API), written here
 * because the real library can't be built in this project (see README, "Stand-ins"). check()
 * asks nothing of the user: it reports what the running application holds now.
 */
package com.gun0912.tedpermission.normal;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;

import java.util.List;

public class TedPermission {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private PermissionListener listener;
        private String[] permissions = new String[0];

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Unlike TedPermission, which throws IllegalArgumentException when no permissions are set,
         * this stub does not reject an empty list.
         */
        public void check() {
            List<String> denied = TedPermissionUtil.getDeniedPermissions(permissions);
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
