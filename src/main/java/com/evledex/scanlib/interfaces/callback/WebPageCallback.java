package com.evledex.scanlib.interfaces.callback;

/** The browser screen: load progress and the page title. */
public interface WebPageCallback extends WebProgressCallback {
    void updateTitle(String title);
}
