package com.chinamobile.icloud.im.vcard.impl;

import android.accounts.Account;
import android.net.Uri;

/**
 * One vCard source to import: the bytes or a Uri, with what a first parse found out about it.
 */
public class ImportRequest {
    public final Account account;
    public final byte[] data;
    public final Uri uri;
    public final String displayName;
    public final int estimatedVCardType;
    public final String estimatedCharset;
    /** VCardImportThread's VCARD_VERSION_V21 (1) or VCARD_VERSION_V30 (2). */
    public final int vcardVersion;
    public final int entryCount;

    public ImportRequest(Account account, byte[] data, Uri uri, String displayName, int estimatedVCardType,
                         String estimatedCharset, int vcardVersion, int entryCount) {
        this.account = account;
        this.data = data;
        this.uri = uri;
        this.displayName = displayName;
        this.estimatedVCardType = estimatedVCardType;
        this.estimatedCharset = estimatedCharset;
        this.vcardVersion = vcardVersion;
        this.entryCount = entryCount;
    }
}
