/*
 * Registers one observer on each URI in an array, typically the four MediaStore image and video
 * tables in VIDEO_IMAGE_URIS, and detaches it again. Registration passes notifyForDescendants as
 * true, so changes to individual rows under each table URI also reach the observer.
 */
package com.chinamobile.fakit.common.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.MediaStore;

public class ContentObserverHelper {

    public static final Uri IMAGES_EXTERNAL = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final Uri IMAGES_INTERNAL = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

    public static final Uri VIDEO_EXTERNAL = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    public static final Uri VIDEO_INTERNAL = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

    public static final Uri[] VIDEO_IMAGE_URIS = {IMAGES_EXTERNAL, IMAGES_INTERNAL,
            VIDEO_EXTERNAL, VIDEO_INTERNAL};

    public static void registerContentObserver(Context context, Uri[] uris,
            ContentObserver contentObserver) {
        // A null or empty array registers nothing.
        if (uris != null && uris.length > 0) {
            for (Uri uri : uris) {
                context.getContentResolver().registerContentObserver(uri, true, contentObserver);
            }
        }
    }

    public static void unregisterContentObserver(Context context,
            ContentObserver contentObserver) {
        // One call detaches the observer from every URI it was registered on, so the array is not
        // needed here.
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

}
