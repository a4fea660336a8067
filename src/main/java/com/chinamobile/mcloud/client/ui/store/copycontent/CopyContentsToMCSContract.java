/*
 * View and presenter contract for a direct copy: the presenter opens a progress dialog through the
 * view, then reports a single success or failure code once the copy ends.
 */
package com.chinamobile.mcloud.client.ui.store.copycontent;

import android.os.Bundle;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.List;

@Deprecated
public interface CopyContentsToMCSContract {

    interface view {

        /**
         * Receives the full-success or partial-success code.
         */
        void copyContentsToMCSSuccess(String errCode);

        void copyContentsToMCSFailure(String errCode);

        /**
         * CopyContentsToMCSPresenter passes an empty task ID.
         */
        void showCopyProgressDialog(String taskID);
    }

    interface presenter {

        void copyContentsToMCS(Bundle args, List<ContentInfo> contentInfoList, String destPath, CloudFileInfoModel selectModel);
        void copyContentsToMCS(Bundle args, List<ContentInfo> contentInfoList, final List<CloudContent> cloudContentList,
                               int rootCatalogType, final String destPath, final CloudFileInfoModel selectModel);
    }
}
