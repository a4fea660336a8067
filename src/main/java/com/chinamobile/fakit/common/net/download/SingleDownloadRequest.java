/*
 * Starts a SingleDownloadTask that downloads a URL into a given file, ignoring null or empty URLs.
 */
package com.chinamobile.fakit.common.net.download;

import com.chinamobile.core.util.string.StringUtil;

import java.io.File;

public class SingleDownloadRequest {

  public static void download(String url, File localFile, DownloadCallback downloadCallback) {
    if (!StringUtil.isEmpty(url)) {
      new SingleDownloadTask(url, localFile, downloadCallback).execute();
    }
  }
}
