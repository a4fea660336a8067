package com.obletec.sdk.migureader.page;

/**
 * Told when a page has been drawn.
 */
public interface PageDrawListener {
    void onDrawPageEnd();
}
