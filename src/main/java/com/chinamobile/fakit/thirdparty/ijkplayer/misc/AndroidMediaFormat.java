/*
 * Adapts an Android MediaFormat to the IMediaFormat lookups by passing each key straight through.
 * A null wrapped format is tolerated: integer reads give 0, string reads give null, and toString
 * prints the class name around null.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer.misc;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

public class AndroidMediaFormat implements IMediaFormat {
    private final MediaFormat mMediaFormat;

    public AndroidMediaFormat(MediaFormat mediaFormat) {
        mMediaFormat = mediaFormat;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getInteger(String name) {
        // With no wrapped format, every key reads as zero.
        if (mMediaFormat == null)
            return 0;

        return mMediaFormat.getInteger(name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String getString(String name) {
        if (mMediaFormat == null)
            return null;

        return mMediaFormat.getString(name);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String toString() {
        // Produces the class name followed by {null} when nothing is wrapped.
        StringBuilder out = new StringBuilder(128);
        out.append(AndroidMediaFormat.class.getName());
        out.append('{');
        if (mMediaFormat != null) {
            out.append(mMediaFormat.toString());
        } else {
            out.append("null");
        }
        out.append('}');
        return out.toString();
    }
}
