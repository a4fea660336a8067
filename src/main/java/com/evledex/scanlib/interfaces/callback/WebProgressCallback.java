package com.evledex.scanlib.interfaces.callback;

/** Page load progress, 0 to 100. */
public interface WebProgressCallback {
    void onProgressChanged(int progress);
}
