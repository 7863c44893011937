package com.nf.permission;

import android.app.Activity;

/**
 * Asks the user for runtime permissions: create(activity).addRequestCode(code).permissions(...).request().
 * The answer comes back to the activity's onRequestPermissionsResult with the request code.
 */
public class PermissionUtils {
    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public static PermissionUtils create(Activity activity) {
        return new PermissionUtils(activity);
    }

    public PermissionUtils addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionUtils permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request() {
        mActivity.requestPermissions(mPermissions, mRequestCode);
    }
}
