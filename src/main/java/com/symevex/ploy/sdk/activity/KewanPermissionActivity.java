/*
 * Asks for READ_PHONE_STATE on Android 6.0 or later when it isn't granted yet, then closes once
 * the user answers. On older versions, or when the permission is already granted, it closes right
 * away. The answer itself is not read here.
 */
package com.symevex.ploy.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 申请读取设备标识（IMEI/MEID）所需的权限，申请结束后关闭。
 */
public class KewanPermissionActivity extends Activity {

    private static final int REQUEST_CODE_READ_PHONE_STATE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_READ_PHONE_STATE);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whatever the answer, including a denial or a request that returns empty
        // results.
        finish();
    }
}
