/*
 * Copies a selection of family cloud files and folders and turns the result into one view
 * callback. copyContentsToMCS checks the network, opens the progress dialog, builds the same
 * catalog-based paths as BatchOprTaskPresenter and passes them to CopyContentsToMCSModel. When the
 * merged response comes back, copyResult reduces it to a single code that decides between success
 * and failure.
 */
package com.chinamobile.mcloud.client.ui.store.copycontent;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsToMCSRsp;

import java.util.ArrayList;
import java.util.List;

public class CopyContentsToMCSPresenter implements CopyContentsToMCSContract.presenter {
    private CopyContentsToMCSContract.view mView;
    private Context context;
    private CopyContentsToMCSModel model;

    /**
     * Album root used for rootCatalogType 0 when no search path is given.
     */
    private final static String ALBUM_ROOT_CATALOG_ID = "00019700101000000071/00019700101000000085";
    /**
     * Refreshed from FamilyCloudCache on each copy call.
     */
    private String musicRootCatalogPath;

    public CopyContentsToMCSPresenter(Context context, CopyContentsToMCSContract.view view) {
        this.mView = view;
        this.context = context;
        model = new CopyContentsToMCSModel(context);
    }

    /**
     * Counts the items in both lists and the ones that carry a failure reason. If every item
     * failed, the last reason seen is returned, and content reasons override folder ones. No
     * failures returns "200000400" and some failures return "200000401". Example: three items with
     * one reason give "200000401".
     */
    private String copyResult(CopyContentsToMCSRsp copyContentsToMCSRsp) {
        // Default result when nothing in the response can decide the outcome.
        String failureCode = "1809099999";
        int sum = 0;
        int catalogIsFailSum = 0;
        int contentIsFailSum = 0;
        if (copyContentsToMCSRsp.getContentList() == null && copyContentsToMCSRsp.getCatalogList() == null) {
            return failureCode;
        }
        
        if (copyContentsToMCSRsp.getCatalogList() != null) {
            for (IdRspInfo idRspInfo : copyContentsToMCSRsp.getCatalogList()) {
                if (idRspInfo.getReason() != null) {
                    catalogIsFailSum += 1;
                    failureCode = idRspInfo.getReason();
                }
            }
            sum += copyContentsToMCSRsp.getCatalogList().size();
        }

        if (copyContentsToMCSRsp.getContentList() != null) {
            for (IdRspInfo idRspInfo : copyContentsToMCSRsp.getContentList()) {
                if (idRspInfo.getReason() != null) {
                    contentIsFailSum += 1;
                    failureCode = idRspInfo.getReason();
                }
            }
            sum += copyContentsToMCSRsp.getContentList().size();
        }

        // This test runs first, so two empty lists (sum 0, no failures) also return the default
        // code rather than the success code.
        if ((catalogIsFailSum + contentIsFailSum) == sum) {
            return failureCode;
        } else if ((catalogIsFailSum + contentIsFailSum) == 0) {
            failureCode = "200000400";
        } else {
            failureCode = "200000401";
        }
        return failureCode;
    }

    /**
     * Delegates with no folders and rootCatalogType 0.
     */
    public void copyContentsToMCS(Bundle args, List<ContentInfo> contentInfoList, final String destPath, final CloudFileInfoModel selectModel) {
        copyContentsToMCS(args, contentInfoList, null, 0, destPath, selectModel);
    }

    public void copyContentsToMCS(Bundle args, List<ContentInfo> contentInfoList, final List<CloudContent> cloudContentList, int rootCatalogType,
                                  final String destPath, final CloudFileInfoModel selectModel) {
        // When offline, only a toast is shown: no progress dialog opens and the view gets no
        // callback.
        if (!model.isNetWorkConnected(context)) {
            ToastUtil.showInfo(context, R.string.nick_modify_network_error, Toast.LENGTH_LONG);
            return;
        }

        // Opened before the paths are built or any request is sent, with an empty task ID.
        mView.showCopyProgressDialog("");
        final List<String> content = new ArrayList<>();

        musicRootCatalogPath = FamilyCloudCache.getCloudMusicPath();

        // Same catalog choice as in BatchOprTaskPresenter: searchPath from args first, then the
        // album root, the music path or the stored file catalog ID, depending on the type.
        String catalog = (args == null || args.getString("searchPath") == null ?( rootCatalogType == 0 ?  ALBUM_ROOT_CATALOG_ID : (rootCatalogType == 2 ? (args == null ? musicRootCatalogPath : args.getString("dynamicMusicPath", musicRootCatalogPath)) : (args == null ? SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") : args.getString("dynamicMusicPath", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""))))): args.getString("searchPath"));
        if (contentInfoList != null && contentInfoList.size() != 0) {
            for (int i = 0; i < contentInfoList.size(); i++) {
                ContentInfo contentInfo = contentInfoList.get(i);
                // Album items join their parent catalog unless the catalog already ends with that
                // parent ID; other types and all folders sit directly under the catalog.
                if (rootCatalogType == 0) {
                    TvLogger.i("parentCatalogID", contentInfo.getParentCatalogId());
                    if (catalog.endsWith(contentInfo.getParentCatalogId())) {
                        content.add(catalog + "/" + contentInfo.getContentID());

                    } else {
                        content.add(catalog + "/" + contentInfo.getParentCatalogId() + "/" + contentInfo.getContentID());
                    }
                } else {
                    content.add(catalog + "/" + contentInfo.getContentID());
                }
            }
        }
        final List<String> catalogLst = new ArrayList<>();
        if (cloudContentList != null && cloudContentList.size() != 0) {
            for (CloudContent cloudContent : cloudContentList) {
                String path = catalog + "/" + cloudContent.getContentID();
                catalogLst.add(path);
            }
        }
        model.copyContentsToMCS(args, catalogLst, content, destPath,
                rootCatalogType, new FamilyCallback<CopyContentsToMCSRsp>() {
                    @Override
                    public void success(CopyContentsToMCSRsp copyContentsToMCSRsp) {
                        if (copyContentsToMCSRsp != null) {
                            LogUtil.d("CopyContentsToMCS", copyContentsToMCSRsp.toString());
                            String errorCode = copyResult(copyContentsToMCSRsp);
                            // Only the full-success and partial-success codes count as success.
                            // Any other code, including a server reason, is reported as failure.
                            // The model runs this once, with the results of all its requests.
                            if (errorCode.equals("200000400") || errorCode.equals("200000401")) {
                                mView.copyContentsToMCSSuccess(errorCode);
                            } else {
                                mView.copyContentsToMCSFailure(errorCode);
                            }
                        } else {
                            // A null merged response, which the model passes on when any package
                            // returns null, becomes the default failure code.
                            mView.copyContentsToMCSFailure("1809099999");
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable e) {
                        // Reports the error code from the first failed package.
                        mView.copyContentsToMCSFailure(error.errorCode);
                    }
                });
    }
}
