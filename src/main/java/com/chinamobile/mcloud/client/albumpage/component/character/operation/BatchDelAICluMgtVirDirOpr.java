/*
 * Deletes many content IDs from a cluster's virtual directory in pages of 50, one request at a
 * time. Each doRequest advances a window over contentIds and sends that slice. doSuccess either
 * sends the next page or, once the window has reached the end, gives the callback the last page's
 * response. A failed page or a nonzero resultCode stops the chain through doError, so earlier
 * pages stay deleted and later ones are never sent. The window is never reset, so an instance
 * serves one run.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.character.delete.DelAICluMgtVirDir;
import com.huawei.mcs.cloud.album.character.delete.DelAICluMgtVirDirReq;
import com.huawei.mcs.cloud.album.character.delete.DelAICluMgtVirDirRsp;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

public class BatchDelAICluMgtVirDirOpr extends BaseOperation<DelAICluMgtVirDirRsp> {
    public static final int PAGE_SIZE = 50;
    private static final String TAG = BatchDelAICluMgtVirDirOpr.class.getSimpleName();

    private String account;
    private String classId;
    private List<String> contentIds;
    /**
     * start begins one page below zero so that the first doRequest lands on [0, 50).
     */
    private int start = -PAGE_SIZE;
    private int end = 0;

    public BatchDelAICluMgtVirDirOpr(Context context, String account, String classID,
                                     List<String> contentIds, BaseCallBack<DelAICluMgtVirDirRsp> call) {
        super(context);
        this.account = account;
        this.classId = classID;
        this.callback = call;
        this.contentIds = contentIds;
    }

    @Override
    public void doRequest() {
        start += PAGE_SIZE;
        end += PAGE_SIZE;
        // Example with 120 IDs: the calls cover [0,50), [50,100) and [100,120), and the last one
        // is clipped by the size. An empty list sends one request with no IDs.
        int endIndex = Math.min(end, contentIds.size());
        String[] contents = contentIds.subList(start, endIndex).toArray(new String[0]);
        DelAICluMgtVirDirReq req = new DelAICluMgtVirDirReq();
        req.account = account;
        req.classID = classId;
        req.contentIDs = contents;
        req.virCatalogID = "00019700101000000054";
        DelAICluMgtVirDir delAICluMgtVirDir = new DelAICluMgtVirDir("", this);
        delAICluMgtVirDir.input = req;
        delAICluMgtVirDir.send();
    }

    @Override
    protected void doError(boolean weak, McsRequest request) {
        LogUtil.i(TAG, "delete doError");
        // An empty response is used when the request is not a delete request; for a delete request
        // its output may itself be null.
        DelAICluMgtVirDirRsp result = new DelAICluMgtVirDirRsp();
        if (request instanceof DelAICluMgtVirDir) {
            result = ((DelAICluMgtVirDir) request).output;
        }
        // weak selects onWeakNetError instead of onError, and a null request then gets a fresh
        // McsResult.
        if (weak) {
            if (callback != null) {
                McsResult mcsResult = request != null ? request.result : new McsResult();
                callback.onWeakNetError(mcsResult, result);
            }
        } else {
            McsResult mcsResult = null;
            if (request != null && request.result != null) {
                mcsResult = request.result;
                LogUtil.w(TAG, "moveInSafeBox httpCode = " + request.result.httpCode
                        + "; mcsCode = " + request.result.mcsCode + ":" + request.result.mcsDesc);
            }
            if (callback != null) {
                callback.onError(mcsResult, result);
            }
        }
    }

    @Override
    protected void doSuccess(McsRequest request) {
        LogUtil.i(TAG, "delete doSuccess");
        if (request instanceof DelAICluMgtVirDir) {
            DelAICluMgtVirDir delAICluMgtVirDir = (DelAICluMgtVirDir) request;
            if (delAICluMgtVirDir.output != null && delAICluMgtVirDir.output.resultCode == 0) {
                // end is compared, not endIndex, so 120 IDs finish after the third page, when end
                // becomes 150.
                if (end >= contentIds.size()) {
                    if (callback != null) {
                        callback.onSuccess(delAICluMgtVirDir.output);
                    }
                } else {
                    doRequest();
                }
            } else {
                doError(false, request);
            }
        }
    }
}
