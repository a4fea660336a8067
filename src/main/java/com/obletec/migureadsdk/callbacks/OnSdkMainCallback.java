package com.obletec.migureadsdk.callbacks;

import android.app.Activity;

/**
 * The SDK's home screen, as the main module asks it to come forward or switch tabs.
 */
public interface OnSdkMainCallback {
    void gotoHomePage(Activity activity);

    void changeTab(int tabIndex);
}
