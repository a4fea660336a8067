package com.chinamobile.icloud.im.vcard.impl;

import android.net.Uri;

/** Where to write the exported vCards. */
public class ExportRequest {
    public final Uri destUri;

    public ExportRequest(Uri destUri) {
        this.destUri = destUri;
    }
}
