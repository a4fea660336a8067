/*
 * Response carrying a list of AddPhotoMemberRequestMessage entries and their total on top of
 * BaseRsp, exposed through plain getters and setters.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AddPhotoMemberRequestMessage;

import java.util.List;

/**
 * @ClassName: QueryRequestListRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryRequestListRsp extends BaseRsp {
    private List<AddPhotoMemberRequestMessage> requestMessageList;
    /**
     * The total is stored as a String, not a number, so callers must parse it and handle null when
     * it is missing.
     */
    private String totalRequsetMsgCount;

    public List<AddPhotoMemberRequestMessage> getRequestMessageList() {
        return requestMessageList;
    }

    public String getTotalRequsetMsgCount() {
        return totalRequsetMsgCount;
    }

    public void setRequestMessageList(List<AddPhotoMemberRequestMessage> requestMessageList) {
        this.requestMessageList = requestMessageList;
    }

    public void setTotalRequsetMsgCount(String totalRequsetMsgCount) {
        this.totalRequsetMsgCount = totalRequsetMsgCount;
    }
}
