/*
 * Declares the argument key ARG_URL and a private list of URLs.
 */
package com.chinamobile.mcloud.client.note.route;

import java.util.List;

public class CloudNoteWebSaveImp {

    public static final String ARG_URL = "ICloudNoteWebSaveProvider_Url";
    private List<String> ignoresUrls;
}
