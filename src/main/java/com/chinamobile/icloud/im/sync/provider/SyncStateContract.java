package com.chinamobile.icloud.im.sync.provider;

import android.net.Uri;

/**
 * Content URIs of SyncStateProvider: the contact-to-server mapping and the group state.
 */
public final class SyncStateContract {
    public static final String AUTHORITY = "com.chinamobile.icloud.im.sync";

    public static final class SyncState {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/syncstate");
    }

    public static final class GroupState {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/groupstate");
    }
}
