/*
 * Declares six callbacks, each taking the CloudContent the action applies to; implementers decide
 * what folder, file, download, copy, new-folder and delete handling does.
 */
package com.chinamobile.fakit.business.cloud.adapter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

public interface OnFileOptionClickListener {
  void onFolderClick(CloudContent cloudContent);
  void onFileClick(CloudContent cloudContent);
  void onDownloadClick(CloudContent cloudContent);
  void onCopyToClick(CloudContent cloudContent);
  void onNewFolderClick(CloudContent cloudContent);
  void onDeleteClick(CloudContent cloudContent);
}
