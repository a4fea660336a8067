package com.evledex.scanlib.util;

import android.app.Activity;

import com.evledex.scanlib.R;
import com.evledex.scanlib.view.ProgressDialog2;

/** Shows one progress dialog at a time. */
public class ProgressHelper {
    private ProgressDialog2 dialog;

    public void show(Activity activity) {
        dismiss();
        dialog = new ProgressDialog2(activity).setMessage(activity.getString(R.string.sc_loading));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
