/*
 * Runs a keyword search for an account over a start/end result range, optionally limited to one
 * parent catalog. doRequest builds a SimpleSearch request with a fixed scope string and sends it.
 * The two constructors differ only in whether prtCtlgID is set.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.simplesearch.SimpleSearchReq;
import com.huawei.mcs.transfer.file.request.SimpleSearch;

public class SimpleSearchOperation extends BaseFileOperation {
    private String account;
    private String keyword;
    private int startNum;
    private int endNum;
    private final static String TEST_WORDS = "<![CDATA[&]]>";

    // 搜索所在的父目录ID
    private String prtCtlgID;

    /**
     * This constructor leaves prtCtlgID null, and doRequest sends it that way.
     */
    public SimpleSearchOperation(Context context, String account, String keyword, int startNum, int endNum, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.keyword = keyword;
        this.startNum = startNum;
        this.endNum = endNum;
        this.callback = callBack;
    }
    public SimpleSearchOperation(Context context, String account, String keyword, int startNum, int endNum, BaseFileCallBack callBack, String prtCtlgID) {
        super(context);
        this.account = account;
        this.keyword = keyword;
        this.startNum = startNum;
        this.endNum = endNum;
        this.callback = callBack;
        this.prtCtlgID = prtCtlgID;
    }

    @Override
    public void doRequest() {
        SimpleSearch simpleSearch = new SimpleSearch("", this);
        simpleSearch.input = new SimpleSearchReq();
        simpleSearch.input.account = account;
        // Every search uses the same scope constant; neither constructor can change it.
        simpleSearch.input.scope = "1100000000000000";
        simpleSearch.input.startNum = startNum;
        simpleSearch.input.endNum = endNum;
        // The keyword is forwarded exactly as given, with no trimming or escaping.
        simpleSearch.input.keyword = keyword;
        simpleSearch.input.prtCtlgID = prtCtlgID;
        simpleSearch.send();
    }

}
