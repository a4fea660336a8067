/*
 * Stand-in for the ZXing Android client scanner screen com.google.zxing.client.android.CaptureActivity,
 * which no registry serves. Scanning needs a camera device, which this build has no driver for: the
 * screen tells the user that scanning is not available and closes.
 */
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {

    /** Permissions the scanner needs. */
    public static final String[] permissionsCamera = {Manifest.permission.CAMERA};

    public static void start(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "扫码不可用", Toast.LENGTH_SHORT).show();
        finish();
    }
}
