/*
 * Builds and sends one advanced search request over an index range. The constructor picks a
 * condition object by scope and fills it from the keyword and the model's file id. doRequest then
 * attaches only that condition and uses the model's search date for the time window. Results go
 * through the inherited callback handling.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.huawei.mcs.transfer.file.data.advancesearch.AdvanceSearchReq;
import com.huawei.mcs.transfer.file.data.advancesearch.CtlgCond;
import com.huawei.mcs.transfer.file.data.advancesearch.FileCond;
import com.huawei.mcs.transfer.file.data.advancesearch.MsgCond;
import com.huawei.mcs.transfer.file.request.AdvanceSearch;

public class AdvanceSearchOperation extends BaseFileOperation {

    private String account;

    private String keyword;

    private int startNum;

    private int endNum;

    private FileCond fileCond;

    private CtlgCond ctlgCond;

    private MsgCond msgCond;

    private CloudFileInfoModel fileInfoModel;

    // 0: file, 1: catalog, otherwise: message
    private int scope;

    private static final String TEST_WORDS = "<![CDATA[&]]>";


    public AdvanceSearchOperation(Context mContext, String account, String keyword, int startNum, int endNum, BaseFileCallBack callback, int scope, CloudFileInfoModel fileCondModel) {
        super(mContext);
        this.account = account;
        this.keyword = keyword;
        this.startNum = startNum;
        this.endNum = endNum;
        this.callback = callback;
        this.fileInfoModel = fileCondModel;
        this.scope = scope;
        // In file scope, a content type of 0 leaves the type unset, so the search is not narrowed
        // by type; any other value is converted to its string form.
        if (scope == 0) {
            fileCond = new FileCond();
            fileCond.prtCtlgID = fileCondModel.getFileID();
            fileCond.name = keyword;
            if (fileCondModel.getContentType() != 0) {
                fileCond.type = CloudFileInfoModel.contentType2String(fileCondModel.getContentType());
            }
        } else if (scope == 1) {
            ctlgCond = new CtlgCond();
            ctlgCond.prtCtlgID = fileCondModel.getFileID();
            ctlgCond.name = keyword;
        } else {
            msgCond = new MsgCond();
        }
    }

    @Override
    public void doRequest() {
        AdvanceSearch advanceSearch = new AdvanceSearch("", this);
        advanceSearch.input = new AdvanceSearchReq();
        advanceSearch.input.account = account;
        advanceSearch.input.scope = scope;
        advanceSearch.input.startNum = startNum;
        advanceSearch.input.endNum = endNum;
        // Start time and end time both take the same search date, so the window is that single
        // value.
        advanceSearch.input.startTime = fileInfoModel.getSearchDate();
        advanceSearch.input.endTime = fileInfoModel.getSearchDate();
        if (scope == 0) {
            advanceSearch.input.fileCond = fileCond;
        } else if (scope == 1) {
            advanceSearch.input.ctlgCond = ctlgCond;
        } else {
            advanceSearch.input.msgCond = msgCond;
        }
        advanceSearch.send();
    }
}
