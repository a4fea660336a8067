/*
 * Base for download callbacks: a ProgressListener over the resulting File, with a tag that is
 * fixed once at construction.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager.download;

import com.chinamobile.fakit.common.net.uploadNew.uploadManager.ProgressListener;

import java.io.File;

public abstract class DownloadListener implements ProgressListener<File> {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

}
