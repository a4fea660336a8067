/*
 * Holds an invitation code, an invitation link and a Result, each a plain field whose getter and
 * setter pass the value through with no checks, so anything left unset reads back as null.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.Result;

public class AddPhotoMemberWithWechatRsp extends BaseJsonBean {
    private String invitationCode; //邀新码
    private String invitationURL; //邀新链接
    /**
     * Declared here because the class extends BaseJsonBean directly rather than BaseRsp, so it
     * gets none of BaseRsp's result, code, description or moreInfo fields.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationURL() {
        return invitationURL;
    }

    public void setInvitationURL(String invitationURL) {
        this.invitationURL = invitationURL;
    }

}
