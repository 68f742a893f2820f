package com.allarel.PakPhotoFrame.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that are not granted yet and reports the answer.
 */
public class PermissionUtils {
    public static final int REQUEST_PERMISSIONS = 100;

    public interface PermissionsCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    /**
     * Returns true when every permission is granted; otherwise requests the missing ones and
     * returns false.
     */
    public static boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        return false;
    }

    /**
     * Answers this class's own request: granted when every result is granted, else denied. An
     * empty result means the request was cancelled.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionsCallBack callBack) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
