/*
 * Opens the file detail dialog either from a CloudContent the caller already holds or from content
 * and catalog IDs, which it first resolves through a network request. The ID-based path checks
 * connectivity, shows a loading view and asks FileModel.getFileWatchURL for the file. On success
 * it passes the returned CloudContent to the other overload. Once the request answers, the loading
 * view is hidden before either the dialog or a toast is shown.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.content.Context;

import com.chinamobile.core.constant.AlbumApiErrorCode;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;

public class FileDetailUtils {

    public static void showFileDetailDialog(Context context, String contentID, String cattalogID, String resSource, int fileType) {
        // Without a connection no request is made and only a toast is shown.
        if (!NetworkUtil.isNetWorkConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.fasdk_tips_net_error));
            return;
        }
        LoadingView loadingView = new LoadingView(context);
        loadingView.showLoading("");
        FileModel fileModel = new FileModel();
        fileModel.getFileWatchURL(contentID, cattalogID, resSource, fileType, new FamilyCallback<GetFileWatchURLRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                loadingView.hideLoading();
                // The toast text is looked up from the failure's error code.
                String message = AlbumApiErrorCode.getCommonErrorMsg(context, error.errorCode);
                ToastUtil.show(context, message);
            }

            @Override
            public void success(GetFileWatchURLRsp getFileWatchURLRsp) {
                loadingView.hideLoading();
                if (getFileWatchURLRsp != null) {
                    CloudContent cloudContent = getFileWatchURLRsp.getCloudContent();
                    showFileDetailDialog(context, cloudContent);
                } else {
                    // A null response is reported with the same text as a network error.
                    String message = context.getString(R.string.fasdk_tips_net_error);
                    ToastUtil.show(context, message);
                }
            }
        });

    }

    public static void showFileDetailDialog(Context context, CloudContent cloudContent) {
        // The request answers later, when the calling activity may already be gone. A destroyed
        // activity can no longer host a dialog window, so nothing is shown in that case.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        FileDetailInfoDialog fileDetailInfoDialog = new FileDetailInfoDialog(context);
        fileDetailInfoDialog.setShowFileModel(cloudContent);
        fileDetailInfoDialog.show();
    }

}
