package com.obletec.mgreadsdkbase.dynPermissionMisc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and hands the answer to the caller's callback. The activity
 * passes its permission results on through {@link #onRequestPermissionsResult}.
 */
public class PermissionUtils {
    private static final List<PermissionRequest> sRequests = new ArrayList<PermissionRequest>();

    public static boolean checkSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkStoragePermission(Context context) {
        return checkSelfPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void askForPermission(Activity activity, PermissionCallback callback,
            String... permissions) {
        if (checkSelfPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        PermissionRequest request = new PermissionRequest(
                new ArrayList<String>(Arrays.asList(permissions)), callback);
        synchronized (sRequests) {
            sRequests.remove(request);
            sRequests.add(request);
        }
        ActivityCompat.requestPermissions(activity, permissions, request.getRequestCode());
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissions, int[] grantResults) {
        PermissionRequest request;
        synchronized (sRequests) {
            int index = sRequests.indexOf(new PermissionRequest(requestCode));
            if (index < 0) {
                return;
            }
            request = sRequests.remove(index);
        }
        PermissionCallback callback = request.getPermissionCallback();
        boolean neverAsk = false;
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        if (!denied) {
            callback.onGranted();
        } else if (neverAsk) {
            callback.onNeverAsk();
        } else {
            callback.onDenied();
        }
    }
}
