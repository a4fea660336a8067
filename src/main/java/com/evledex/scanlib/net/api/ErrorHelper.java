package com.evledex.scanlib.net.api;

import android.content.Context;

import com.evledex.scanlib.R;

/** The text shown for a failed scan server call. */
public class ErrorHelper {
    public static String getErrorMessage(Context context, String status) {
        if ("999".equals(status)) {
            return context.getString(R.string.sc_internal_error);
        }
        return context.getString(R.string.sc_network_error);
    }
}
