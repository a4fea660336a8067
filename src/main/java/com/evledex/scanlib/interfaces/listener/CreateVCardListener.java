package com.evledex.scanlib.interfaces.listener;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Lets the host share a rendered business card itself; returns true when it did.
 */
public interface CreateVCardListener {
    boolean onShareMenuClick(Activity activity, Bitmap bitmap);
}
