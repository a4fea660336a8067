/*
 * Copies family cloud files and folders as one or more CopyContentsToMCSReq requests and merges
 * the answers into one response for the caller. The cloud ID, account info, destination path and
 * source type are the same in every request; only the path lists change from package to package. A
 * shared countdown decides when the merged answer is complete.
 */
package com.chinamobile.mcloud.client.ui.store.copycontent;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.core.util.ArrayUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsToMCSReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsToMCSRsp;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CopyContentsToMCSModel {

    private Context context;

    public CopyContentsToMCSModel(Context context) {
        this.context = context;
    }

    public void copyContentsToMCS(Bundle bundle, List<String> catalogLst, List<String> conentLst, String destPath,
                                  int rootCatalogType, final FamilyCallback<CopyContentsToMCSRsp> callback) {
        // ArrayUtils.getPackage splits the paths into packages, and one request goes out per
        // package. The answers are gathered, and the callback fires once for the whole copy: with
        // every package's results after the last answer, or with the first failure.
        List<ArrayUtils.PackageItem> packageList = ArrayUtils.getPackage(conentLst, catalogLst);
        // A one-element array lets the anonymous callback change the count; zero means the copy
        // has finished or been aborted.
        final int[] left = {packageList.size()};
        // The lists start empty so that results can be appended even when a package answer lacks
        // one of them.
        final CopyContentsToMCSRsp all = new CopyContentsToMCSRsp();
        all.setContentList(new ArrayList<IdRspInfo>());
        all.setCatalogList(new ArrayList<IdRspInfo>());
        FamilyCallback<CopyContentsToMCSRsp> each = new FamilyCallback<CopyContentsToMCSRsp>() {
            @Override
            public void success(CopyContentsToMCSRsp rsp) {
                // Answers that arrive after the copy has ended, whether through completion, a null
                // response or a failure, are ignored.
                if (left[0] <= 0) {
                    return;
                }
                // A null answer ends the whole copy at once and passes null on, which the
                // presenter treats as failure.
                if (rsp == null) {
                    left[0] = 0;
                    callback.success(null);
                    return;
                }
                if (rsp.getContentList() != null) {
                    all.getContentList().addAll(rsp.getContentList());
                }
                if (rsp.getCatalogList() != null) {
                    all.getCatalogList().addAll(rsp.getCatalogList());
                }
                // Example: with three packages, the merged response is delivered on the third
                // non-null answer.
                if (--left[0] == 0) {
                    callback.success(all);
                }
            }

            @Override
            public void failure(McloudError error, Throwable ex) {
                // Only the first failure is passed on, and it also blocks any success from later
                // packages.
                if (left[0] > 0) {
                    left[0] = 0;
                    callback.failure(error, ex);
                }
            }
        };
        // When the package list is empty, no request is sent and the callback never runs.
        for (ArrayUtils.PackageItem packageItem : packageList) {

            CopyContentsToMCSReq req = new CopyContentsToMCSReq();
            req.setContentList(Arrays.asList(packageItem.contentList));
            // The cloud ID comes from dynamicCloudID in the bundle, else the cached family cloud
            // ID, else empty text; the cloudID key is not read here.
            req.setCloudID(bundle != null && bundle.getString("dynamicCloudID") != null ? bundle.getString("dynamicCloudID")
                    : (FamilyCloudCache.getFamilyCloud() != null ? FamilyCloudCache.getFamilyCloud().getCloudID() : ""));
            req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            req.setDestPath(destPath);

            // Folder paths are sent only when rootCatalogType is neither 0 nor 2.
            if (rootCatalogType == 0) { //相册
                req.setSourceType(1000);
            } else if (rootCatalogType == 2) { //音频
                req.setSourceType(1001);
            } else {
                req.setSourceType(1002);
                req.setCatalogList(Arrays.asList(packageItem.catalogList));
            }
            LogUtil.d("CopyContentsToMCS", req.toString());
            FamilyAlbumApi.copyContentsToMCS(req, each);
        }

    }

    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }
}
