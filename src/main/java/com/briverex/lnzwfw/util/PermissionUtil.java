/*
 * Asks for camera permission only when it is not yet granted; the context must be an Activity
 * because the request is made on it.
 */
package com.briverex.lnzwfw.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static void getCamaroPermission(Context mContext){
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in that activity's onRequestPermissionsResult with request code
            // 104.
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.CAMERA},
                    104);
        }
    }
}
