package com.evledex.scanlib.module.ar.core;

import android.app.Activity;

import com.evledex.scanlib.module.ar.core.listener.ArListener;

/**
 * Stand-in for the AR scan engine, which this build does not bundle: AR is reported as not
 * supported, so the capture screen hides its AR button.
 */
public class ArManager {
    private final ArListener listener;

    public ArManager(Activity activity, ArListener listener) {
        this.listener = listener;
    }

    public boolean isSupported() {
        return false;
    }

    public void start() {
        listener.onError("AR");
    }

    public void release() {
    }
}
