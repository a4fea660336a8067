/*
 * Moves many cluster content IDs into a safe-box catalog in pages of 50, sending one request per
 * page and merging each page's returned ID records into one result. The constructor registers all
 * IDs with MoveSafeboxUtil under a random UUID tag. That entry is removed when the last page
 * succeeds, or when doError runs for a non-null request. doRequest slides a 50-wide window over
 * contentIds, and doSuccess adds the page's records and then either sends the next page or
 * reports. getSafeBoxMoveResult wraps whatever records have been gathered. The window is never
 * reset, so an instance serves one run.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseOperation;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.album.character.move.ContentList;
import com.huawei.mcs.cloud.album.character.move.MoveAICluConToSafeBox;
import com.huawei.mcs.cloud.album.character.move.MoveAICluConToSafeBoxReq;
import com.huawei.mcs.cloud.album.character.move.MoveAICluConToSafeBoxRes;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BatchMoveAICluConToSafeBoxOpr extends BaseOperation<MoveAICluConToSafeBoxRes> {
    public static final int PAGE_SIZE = 50;
    private static final String TAG = BatchMoveAICluConToSafeBoxOpr.class.getSimpleName();

    private String account;
    private String classId;
    private String newCatalogID;
    /**
     * Collects ID records from every successful page; its initial capacity is the number of IDs.
     */
    private ArrayList<IdRspInfo> resultContents;
    private List<String> contentIds;
    /**
     * Unique per instance, so this operation's entry in MoveSafeboxUtil can be removed without
     * touching entries registered by other instances.
     */
    private String tag;
    private int start = -PAGE_SIZE;
    private int end = 0;

    public BatchMoveAICluConToSafeBoxOpr(Context context, String account, String classID, String newCatalogID,
                                         List<String> contentIds, BaseCallBack<MoveAICluConToSafeBoxRes> call) {
        super(context);
        this.account = account;
        this.classId = classID;
        this.newCatalogID = newCatalogID;
        this.callback = call;
        this.contentIds = contentIds;
        int size = contentIds.size();
        resultContents = new ArrayList<>(size);
        tag = UUID.randomUUID().toString();
        // Registers the IDs before any request is sent, with an empty second list.
        MoveSafeboxUtil.addRequestingData(contentIds, new ArrayList<String>(), tag);
    }

    @Override
    public void doRequest() {
        start += PAGE_SIZE;
        end += PAGE_SIZE;
        int endIndex = Math.min(end, contentIds.size());
        // Example with 120 IDs: the pages are [0,50), [50,100) and [100,120). An empty list sends
        // one request with no IDs.
        String[] contents = contentIds.subList(start, endIndex).toArray(new String[0]);
        MoveAICluConToSafeBoxReq req = new MoveAICluConToSafeBoxReq();
        req.account = account;
        req.classID = classId;
        req.moveType = "3";
        req.newCatalogID = newCatalogID;
        req.contentInfoList = contents;
        MoveAICluConToSafeBox moveAICluConToSafeBox = new MoveAICluConToSafeBox("", this);
        moveAICluConToSafeBox.input = req;
        moveAICluConToSafeBox.send();
    }

    @Override
    protected void doError(boolean weak, McsRequest request) {
        LogUtil.i(TAG, "moveInSafeBox doError");
        // On error the callback still receives the records collected from pages that succeeded
        // before it.
        MoveAICluConToSafeBoxRes result = getSafeBoxMoveResult();
        if (request != null) {
            MoveSafeboxUtil.removeRequestDataByTag(tag);
        }
        if (weak) {
            McsResult mcsResult = request != null ? request.result : new McsResult();
            callback.onWeakNetError(mcsResult, result);
        } else {
            McsResult mcsResult = null;
            if (request != null && request.result != null) {
                mcsResult = request.result;
                LogUtil.w(TAG, "moveInSafeBox httpCode = " + request.result.httpCode
                        + "; mcsCode = " + request.result.mcsCode + ":" + request.result.mcsDesc);
            }
            callback.onError(mcsResult, result);
        }
    }

    @Override
    protected void doSuccess(McsRequest request) {
        LogUtil.i(TAG, "moveInSafeBox doSuccess");
        if (request instanceof MoveAICluConToSafeBox) {
            MoveAICluConToSafeBoxRes output = ((MoveAICluConToSafeBox) request).output;
            if (output != null) {
                // A page with no content list or no records adds nothing, but the run still moves
                // on.
                if (output.contentList != null && output.contentList.idRspInfo != null && output.contentList.idRspInfo.size() > 0) {
                    resultContents.addAll(output.contentList.idRspInfo);
                }
                LogUtil.i(TAG, "moveInSafeBox doSuccess result the content length:" + (resultContents != null ? resultContents.size() : 0));
                // The run finishes when end reaches the ID count; with 120 IDs that happens after
                // the third page, when end is 150.
                if (end >= contentIds.size()) {
                    MoveSafeboxUtil.removeRequestDataByTag(tag);
                    MoveAICluConToSafeBoxRes result = getSafeBoxMoveResult();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    doRequest();
                }
            } else {
                doError(false, request);
            }
        }
    }

    @NonNull
    private MoveAICluConToSafeBoxRes getSafeBoxMoveResult() {
        MoveAICluConToSafeBoxRes result = new MoveAICluConToSafeBoxRes();
        // trimToSize drops spare capacity. The list is shared with the result, not copied, so any
        // later additions would show in it.
        resultContents.trimToSize();
        ContentList contentList = new ContentList();
        contentList.idRspInfo = resultContents;
        contentList.length = resultContents.size();
        result.contentList = contentList;
        LogUtil.i(TAG, "moveInSafeBox finish result the content length:" + resultContents.size());
        return result;
    }
}
