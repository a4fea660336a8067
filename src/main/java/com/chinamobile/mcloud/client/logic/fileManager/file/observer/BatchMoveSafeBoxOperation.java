/*
 * Moves files and folders within the safe box in pages. Each doRequest takes up to PAGE_SIZE ids
 * from the front of both id lists, removes them from those lists, and sends one move request with
 * this operation as listener. Each doSuccess appends the server's per-item results to two
 * accumulating lists. It then either sends the next page or, once the longer id list is empty,
 * reports the combined result through the callback. The ids are registered with MoveSafeboxUtil
 * under a random tag at construction and removed by that tag when the batch finishes or a request
 * fails.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.request.SafeBoxMoveContentCatalog;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.SafeBoxMoveContentCatalogRes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BatchMoveSafeBoxOperation extends BaseOperation<SafeBoxMoveContentCatalogRes> {
    private ArrayList<String> contentIds;
    private ArrayList<String> catalogIds;
    private String newCatalogId;
    private String moveType;
    /**
     * Account read from McsConfig once at construction and sent with every page request.
     */
    private final String misisdn;
    private ArrayList<IdRspInfo> resultContents;
    private ArrayList<IdRspInfo> resultCatalogs;
    /**
     * Refers to whichever id list was longer at construction; doRequest shrinks the lists in
     * place, so this list becoming empty marks the last page as done.
     */
    private ArrayList<String> largeIds;
    /**
     * Random UUID under which this batch's ids are registered with MoveSafeboxUtil, and later
     * removed.
     */
    private String tag;
    public static final String TAG = "BatchMoveSafeBoxOperation";

    public BatchMoveSafeBoxOperation(Context context, ArrayList<String> contentIds, ArrayList<String> catalogIds,
                                     String newCatalogId, String moveType, BaseCallBack<SafeBoxMoveContentCatalogRes> baseCallBack) {
        super(context);
        this.newCatalogId = newCatalogId;
        this.contentIds = contentIds;
        this.catalogIds = catalogIds;
        this.moveType = moveType;
        callback = baseCallBack;
        misisdn = McsConfig.get("user_account");


        int contentLength = this.contentIds == null ? 0 : this.contentIds.size();
        int catalogLength = this.catalogIds == null ? 0 : this.catalogIds.size();
        // Ties go to contentIds; for 30 contents and 120 catalogs, largeIds is the catalog list,
        // which needs three pages (50, 50, 20), while all contents go in the first page.
        largeIds = catalogLength > contentLength ? this.catalogIds : this.contentIds;
        LogUtil.i(TAG, "moveInSafeBox thr content length:" + contentLength + " ,the catalog length:" + catalogLength);
        resultCatalogs = new ArrayList<>(catalogLength);
        resultContents = new ArrayList<>(contentLength);
        // With no ids in either list, an error event is raised at once through mcsCallback with a
        // null request and an empty McsParam; construction still goes on to register the tag.
        if (largeIds == null || largeIds.isEmpty()) {
            McsParam param = new McsParam();
            mcsCallback(TAG, null, McsEvent.error, param);
        }

        tag = UUID.randomUUID().toString();
        MoveSafeboxUtil.addRequestingData(contentIds, catalogIds, tag);
    }

    @NonNull
    private SafeBoxMoveContentCatalogRes getSafeBoxMoveResult() {
        SafeBoxMoveContentCatalogRes res = new SafeBoxMoveContentCatalogRes();
        resultContents.trimToSize();
        IdRspInfo[] idRspInfos = new IdRspInfo[resultContents.size()];
        resultContents.toArray(idRspInfos);
        res.contentList = idRspInfos;

        resultCatalogs.trimToSize();
        IdRspInfo[] idRspInfos1 = new IdRspInfo[resultCatalogs.size()];
        resultCatalogs.toArray(idRspInfos1);
        res.catalogList = idRspInfos1;
        LogUtil.i(TAG, "moveInSafeBox finish result the content length:" + (resultContents != null ? resultContents.size() : 0) +
                ",the catalog length:" + (resultCatalogs != null ? resultCatalogs.size() : 0));
        return res;
    }

    @Override
    protected void doError(boolean weakNetError, McsRequest req) {
        LogUtil.i(TAG, "moveInSafeBox doError");
        SafeBoxMoveContentCatalogRes res = getSafeBoxMoveResult();
        if(req != null){
            MoveSafeboxUtil.removeRequestDataByTag(tag);
        }
        if (weakNetError) {
            callback.onWeakNetError(req != null ? req.result : new McsResult(), res);
        } else {
            McsResult mcsResult = null;
            if (req != null && req.result != null) {
                mcsResult = req.result;
                LogUtil.w(TAG, "moveInSafeBox httpCode = " + req.result.httpCode + "; mcsCode = " + req.result.mcsCode + ":" + req.result.mcsDesc);
            }
            callback.onError(mcsResult, res);
        }
    }

    @Override
    protected void doStart(McsRequest req) {
        super.doStart(req);
        LogUtil.i(TAG, "moveInSafeBox id:" + (req != null ? req.curReqestID : ""));
    }

    @Override
    protected void doSuccess(McsRequest req) {
        LogUtil.i(TAG, "moveInSafeBox doSuccess");
        // Anything other than a move request, including null, is ignored here, so no further page
        // is sent and no callback fires.
        if (req != null && req instanceof SafeBoxMoveContentCatalog) {
            SafeBoxMoveContentCatalog moveRequest = (SafeBoxMoveContentCatalog) req;
            // A reply without output counts as a failure and ends the batch with the results
            // collected so far.
            if (moveRequest == null || moveRequest.output == null) {
                doError(false, req);
                return;
            }
            if (moveRequest.output.safeBoxMoveContentCatalogRes != null) {
                IdRspInfo[] cataRet = moveRequest.output.safeBoxMoveContentCatalogRes.catalogList;
                if (cataRet != null && cataRet.length > 0) {
                    for (IdRspInfo idRspInfo : cataRet) {
                        resultCatalogs.add(idRspInfo);
                    }
                }
                IdRspInfo[] cataCont = moveRequest.output.safeBoxMoveContentCatalogRes.contentList;
                if (cataCont != null && cataCont.length > 0) {
                    for (IdRspInfo idRspInfo : cataCont) {
                        resultContents.add(idRspInfo);
                    }
                }
            }
            LogUtil.i(TAG, "moveInSafeBox doSuccess result the content length:" + (resultContents != null ? resultContents.size() : 0) +
                    ",the catalog length:" + (resultCatalogs != null ? resultCatalogs.size() : 0));
            // The longer list empties on the last page, so this marks the whole batch done;
            // otherwise another page is sent, making the operation a chain of sequential requests.
            if (largeIds != null && largeIds.isEmpty()) {
                MoveSafeboxUtil.removeRequestDataByTag(tag);
                SafeBoxMoveContentCatalogRes response = getSafeBoxMoveResult();
                if (callback != null) {
                    callback.onSuccess(response);
                }
            } else {
                doRequest();
            }
        }
    }

    /**
     * Upper bound on ids taken from each list per request, so one request can carry up to 50
     * contents plus 50 catalogs.
     */
    public static final int PAGE_SIZE = 50;

    @Override
    public void doRequest() {
        // Each sublist is a view over the front of the stored list, which is the caller's own
        // list; clearing it after copying removes those ids, and that is how the next call gets
        // the next page.
        List<String> catalogList = catalogIds.subList(0, (PAGE_SIZE <= catalogIds.size() ? PAGE_SIZE : catalogIds.size()));
        List<String> contentList = contentIds.subList(0, (PAGE_SIZE <= contentIds.size() ? PAGE_SIZE : contentIds.size()));
        String[] contents = new String[contentList.size()];
        contentList.toArray(contents);
        contentList.clear();

        String[] catalogs = new String[catalogList.size()];
        catalogList.toArray(catalogs);
        catalogList.clear();

        SafeBoxRequestManager.moveContentCatalog(TAG, misisdn, contents, catalogs, newCatalogId, moveType, this);
        LogUtil.i(TAG, "moveInSafeBox doRequest");
    }
}
