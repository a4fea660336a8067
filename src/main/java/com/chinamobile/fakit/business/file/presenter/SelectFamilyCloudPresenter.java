/*
 * Copies files and folders between family clouds and lists the user's family clouds, reporting
 * each outcome to the attached view. Both requests check connectivity, show a loading view, then
 * call a model with a callback. Copy responses are reduced by copyResult to one status string that
 * selects the success or failure view call. The cloud list is fetched page by page and merged into
 * FamilyCloudCache until the pages cover the reported total, and only then is the merged response
 * given to the view. create must run first, because the models stay null until it does.
 */
package com.chinamobile.fakit.business.file.presenter;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.cloud.model.SelectCloudAlbumModel;
import com.chinamobile.fakit.business.file.view.ISelectFamilyCloudView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

import java.util.List;

public class SelectFamilyCloudPresenter extends BasePresenter<ISelectFamilyCloudView> implements ISelectFamilyCloudPresenter {

    private SelectCloudAlbumModel selectCloudAlbumModel;
    private FamilyCloudModel familyCloudModel;
    private List<String> mContentIds;
    private List<String> mCatalogIds;
    private int mSuccessCount;
    private int mFailureCount;
    private FileModel mFileModel;

    @Override
    public void create() {
        selectCloudAlbumModel = new SelectCloudAlbumModel();
        familyCloudModel = new FamilyCloudModel();
        mFileModel = new FileModel();
    }

    @Override
    public void copyContentsMCS(String fromCloudID, String toCloudID, String[] catalogIds, String[] contentIds) {
        if (!selectCloudAlbumModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
            return;
        }
        mView.showLoadView();
        selectCloudAlbumModel.copyContentsMCS(fromCloudID, toCloudID, catalogIds, contentIds, new FamilyCallback<CopyContentsMCSRsp>() {
            @Override
            public void success(CopyContentsMCSRsp copyContentsMCSRsp) {
                mView.hideLoadingView();
                if (copyContentsMCSRsp != null) {
                    TvLogger.d("CopyContentsMCSRsp: " + copyContentsMCSRsp.toString());
                    String result = copyResult(copyContentsMCSRsp);
                    // These are the two codes copyResult returns when entries exist and not every
                    // entry carries a reason. Any other string, including a reason copied from an
                    // entry, goes to the failure path.
                    if (result.equals("200000400") || result.equals("200000401")){
                        mView.copyContentsMCSSuccess(result);
                    }else{
                        mView.copyContentsMCSFailed(result);
                    }
                } else {
                    // fail
                    mView.copyContentsMCSFailed("1809099999");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.hideLoadingView();
                mView.copyContentsMCSFailed(error.errorCode);
            }
        });
    }

    /**
     * Counts entries whose reason is set and compares that count with the total number of entries,
     * which successCount holds. No reasons gives 200000400, some gives 200000401, and all gives
     * the last reason seen, with contents scanned after catalogs. Example: 3 catalogs and 2
     * contents where only one content has reason R give count 1 of 5, so 200000401.
     */
    private String copyResult(CopyContentsMCSRsp copyContentsMCSRsp) {
        String result = "1809099999";
        if (copyContentsMCSRsp.getContentList() == null && copyContentsMCSRsp.getCatalogList() == null){
            return result;
        }
        int count = 0;
        int successCount = 0;
        if (copyContentsMCSRsp.getCatalogList() != null){
            for (IdRspInfo data : copyContentsMCSRsp.getCatalogList()) {
                if (data.getReason() != null){
                    count++;
                    result = data.getReason();
                }
            }
            successCount += copyContentsMCSRsp.getCatalogList().size();
        }
        if (copyContentsMCSRsp.getContentList() != null){
            for (IdRspInfo data : copyContentsMCSRsp.getContentList()) {
                if (data.getReason() != null){
                    count++;
                    result = data.getReason();
                }
            }
            successCount += copyContentsMCSRsp.getContentList().size();
        }
        // Checked before count == 0, so two empty lists (0 == 0) return the default code rather
        // than a success code.
        if (count == successCount){
            return result;
        }else if (count == 0){
            return "200000400";
        }else{
            return "200000401";
        }
    }

    /**
     * Fetches every page by recursion: each call loads one page, and its callback either reports
     * the merged result or calls again with the next page number. Example: with page size 20 and a
     * total of 45, pages 1, 2 and 3 are fetched; after page 3, 20 × 3 = 60 ≥ 45, so the view gets
     * one response holding all 45 clouds.
     */
    @Override
    public void queryFamilyCloud(final PageInfo pageInfo) {
        if (!selectCloudAlbumModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
            return;
        }
        mView.showLoadView();
        familyCloudModel.queryFamilyCloud(pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                if (queryFamilyCloudRsp != null) {
                    TvLogger.d("QueryFamilyCloudRsp: " + queryFamilyCloudRsp.toString());
                    // Page 1 replaces the cache, so each walk starts fresh. Later pages append to
                    // the cached list and write the merged list back into both the response and
                    // the cache.
                    if (pageInfo.getPageNum() == 1) {
                        FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                    } else {
                        List<FamilyCloud> familyClouds = FamilyCloudCache.getFamilyCloudList();
                        familyClouds.addAll(queryFamilyCloudRsp.getFamilyCloudList());
                        queryFamilyCloudRsp.setFamilyCloudList(familyClouds);
                        FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                    }
                    // A total count of zero stops after page 1.
                    if (pageInfo.getPageSize() * pageInfo.getPageNum() >= queryFamilyCloudRsp.getTotalCount()) {
                        mView.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
                    } else {
                        PageInfo pageInfo1 = new PageInfo(pageInfo.getPageSize(), pageInfo.getPageNum() + 1);
                        queryFamilyCloud(pageInfo1);
                    }
                } else {
                    // A null response ends the walk with an empty error code, and the pages cached
                    // so far stay in the cache.
                    mView.queryFamilyCloudListFail("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.queryFamilyCloudListFail(error.errorCode);
            }
        });
    }

}
