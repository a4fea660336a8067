/*
 * Holds the H5 home URL and the advert home URL and title for one page session; each getter
 * returns "" instead of null or empty.
 */
package com.chinamobile.mcloud.client.component.web;

import android.text.TextUtils;

public class H5WebViewMainRepository {
    private static final String TAG = "tag_H5WebViewMainRepository";
    private String sspAdvertHomeUrl;
    private String sspAdvertHomeTitle;
    private String h5HomeUrl;

    private H5WebViewMainRepository() {
    }

    /**
     * Each call creates a new object, so state is shared only by passing the same instance, as
     * handleSspAdverts and handleShareButton require.
     */
    public static H5WebViewMainRepository getInstance() {
        return new H5WebViewMainRepository();
    }

    public String getH5HomeUrl() {
        return TextUtils.isEmpty(h5HomeUrl) ? "" : h5HomeUrl;
    }

    public String getSspAdvertHomeTitle() {
        return TextUtils.isEmpty(sspAdvertHomeTitle) ? "" : sspAdvertHomeTitle;
    }

    public String getSspAdvertHomeUrl() {
        return TextUtils.isEmpty(sspAdvertHomeUrl) ? "" : sspAdvertHomeUrl;
    }

    public void setH5HomeUrl(String h5HomeUrl) {
        this.h5HomeUrl = h5HomeUrl;
    }

    public void setSspAdvertHomeTitle(String sspAdvertHomeTitle) {
        this.sspAdvertHomeTitle = sspAdvertHomeTitle;
    }

    public void setSspAdvertHomeUrl(String sspAdvertHomeUrl) {
        this.sspAdvertHomeUrl = sspAdvertHomeUrl;
    }
}
