/*
 * Callback contract for reporting image load progress, completion and failure.
 */
package com.chinamobile.mcloud.client.component.imageloader.glideprogress;

public interface ProgressLoadListener {
    void update(int current, int total);
    void onResourceReady();
    void onException();
}
