/*
 * Plugs into Picasso so that URIs with the video scheme are answered with a thumbnail decoded from
 * the video file at the URI's path.
 */
package com.chinamobile.fakit.common.engine;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoRequestHandler extends RequestHandler {

    /**
     * PicassoEngine prefixes paths with this value and a colon to route them here.
     */
    public String SCHEME_VIDEO = "video";

    public VideoRequestHandler() {
    }

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return (SCHEME_VIDEO.equals(scheme));
    }

    /**
     * Synchronized, so one handler decodes one thumbnail at a time.
     */
    @Override
    public synchronized Result load(Request data, int arg1) throws IOException {
        Bitmap bmThumbnail;
        // MINI_KIND: 512 x 384 thumbnail
        bmThumbnail = ThumbnailUtils.createVideoThumbnail(
                data.uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        return new Result(bmThumbnail, Picasso.LoadedFrom.DISK);
    }

}
