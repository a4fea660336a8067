/*
 * Checks and requests the camera and external-storage runtime permissions for a scanning activity,
 * and shows a blocking notice when the user refuses one. The hasCameraPermission and
 * hasStoragePermission methods report the current grant. When the grant is missing, they fire a
 * request with code 101 for camera or 102 for storage. The activity must pass the result to
 * onRequestPermissionsResult, which maps those same codes to the denial dialogs or to opening the
 * album picker. A shouldRequest flag shared by all methods blocks new requests while a denial
 * dialog is up, and only that dialog's confirm button sets it back.
 */
package com.evledex.scanlib.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;

import com.evledex.scanlib.R;
import com.evledex.scanlib.util.AppUtils;
import com.evledex.scanlib.view.CustomDialog2;
import com.evledex.scanlib.zxing.activity.CaptureActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionHelper2 {

    /**
     * True when a new permission request may be issued. It is cleared just before a denial dialog
     * shows and set again from the dialog's confirm button, so checks repeated while the dialog is
     * visible do not stack system prompts.
     */
    private boolean shouldRequest = true;

    private Context context;

    public PermissionHelper2(Context context) {
        this.context = context;
    }

    /**
     * Requests only on API 23 and above, where runtime permissions exist. Code 101 must match the
     * camera branch in onRequestPermissionsResult.
     */
    private void requestCameraPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldRequest) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
            }
        }
    }

    /**
     * Storage counterpart of the camera request, using code 102; the result handler answers a
     * grant for that code by opening the album picker.
     */
    private void requestStoragePermission(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldRequest) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            }
        }
    }

    /**
     * An empty grantResults array is treated as a denial, the same as an explicit refusal. Only
     * the first entry is read because each request asks for a single permission. Codes other than
     * 101 and 102 are ignored.
     */
    public void onRequestPermissionsResult(final CaptureActivity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showCameraDeniedDialog(activity);
            }
        } else if (requestCode == 102) {
            if (grantResults.length <= 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showStorageDeniedDialog(activity);
            } else {
                activity.pickImageFromAlbum();
            }
        }
    }

    /**
     * On API 23 and above, the check depends on the app's target SDK: targeting 23 or above uses
     * ContextCompat, while older targets use PermissionChecker. Below API 23 the permission is
     * reported as granted. A false return also starts a request unless shouldRequest is false, so
     * callers should wait for the result callback instead of asking again at once.
     */
    public boolean hasCameraPermission(final Activity activity) {
        int permState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
                permState = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            } else {
                permState = PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA);
            }
            if (permState != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission(activity);
            }
        } else {
            permState = PackageManager.PERMISSION_GRANTED;
        }
        return permState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same branching as hasCameraPermission, but for write-external-storage. A false return also
     * starts a request with code 102 unless shouldRequest is false.
     */
    public boolean hasStoragePermission(final Activity activity) {
        int permState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
                permState = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                permState = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permState != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission(activity);
            }
        } else {
            permState = PackageManager.PERMISSION_GRANTED;
        }
        return permState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns without showing anything if the activity is already finishing, so no dialog is
     * attached to a closing window. Confirming closes the activity, since scanning cannot go on
     * without the camera.
     */
    public void showCameraDeniedDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(activity);
        builder.setMessage(activity.getString(R.string.sc_camera_not_permission));
        builder.setCancelable(false);
        builder.setTitle(R.string.sc_common_tip);
        builder.setPositiveButton(R.string.sc_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Re-allows requests before finishing, so a later check on this helper can prompt
                // again.
                shouldRequest = true;
                activity.finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Returns true for Back, which consumes the key so the dialog can only be left through the
        // confirm button; other keys are not consumed.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Cleared before the dialog shows, so any permission check made while it is visible raises
        // no second system prompt.
        shouldRequest = false;
        builder.create().show();
    }

    /**
     * Unlike the camera notice, confirming leaves the activity open and only re-allows requests,
     * so scanning can continue without album access.
     */
    public void showStorageDeniedDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(activity);
        builder.setMessage(activity.getString(R.string.sc_storage_not_permission));
        builder.setCancelable(false);
        builder.setTitle(R.string.sc_common_tip);
        builder.setPositiveButton(R.string.sc_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                shouldRequest = true;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Cleared before showing, for the same reason as in the camera dialog.
        shouldRequest = false;
        builder.create().show();
    }
}
