/*
 * Runs the permission prompt as a screen of its own. onCreate asks for both entries of PERMISSIONS
 * in one request. onRequestPermissionsResult turns the framework's answer into the activity result
 * that the starting activity reads once this screen finishes.
 */
package com.bdsdknnwl.baidu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for the two permissions that the channel SDK needs, then finishes with RESULT_OK when both
 * are granted and RESULT_CANCELED otherwise. Started by NiuSuperSDKHelper for result 66173222.
 */
public class RequestPermissionActivity extends Activity {

    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array would leave granted true after the loop, so the array must also
        // hold one result for each permission.
        boolean granted = grantResults.length == PERMISSIONS.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
