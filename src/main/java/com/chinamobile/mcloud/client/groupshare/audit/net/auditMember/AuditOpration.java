/*
 * Wraps one AuditMember request for the presenter: setParam creates a fresh AuditMember with this
 * operation as its callback and stores the parameters, and doRequest builds the request input from
 * them plus the current account's phone number, then sends it. setParam must run before doRequest,
 * because doRequest writes into the AuditMember that setParam creates; GroupAuditPresenter calls
 * them in that order.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.auditMember;

import android.content.Context;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

import java.util.List;

public class AuditOpration extends BaseFileOperation {
    /**
     * Replaced on each setParam, so cancel only reaches the most recent request.
     */
    private AuditMember mAuditMember;
    private String mActionType;
    private String mAuditDesc;
    private List<String> mIdList;

    public AuditOpration(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        // The presenter's callback goes into the inherited field, while this operation itself is
        // handed to AuditMember as its McsCallback.
        this.callback = callback;
    }

    public void cancel() {
        if (mAuditMember != null)
            mAuditMember.cancel();
    }

    @Override
    public void doRequest() {

        // The account name is the phone number read from ConfigUtil with the application context
        // at send time, not when setParam runs.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
        // A new input object per send, so values from an earlier request are not carried over.
        mAuditMember.mInput = new AuditMemberInput();
        mAuditMember.mInput.setActionType(mActionType);
        mAuditMember.mInput.setAuditDesc(mAuditDesc);
        mAuditMember.mInput.setAccountInfo(accountInfo);
        mAuditMember.mInput.setMsgIDList(mIdList);
        mAuditMember.send();
    }

    public void setParam(String actionType, List<String> idList) {
        // The two-argument form leaves auditDesc null; this is the form the presenter calls.
        setParam(actionType, null, idList);
    }

    public void setParam(String actionType, String auditDesc, List<String> idList) {
        // A new request object per call, created with an empty tag.
        mAuditMember = new AuditMember("", this);
        mActionType = actionType;
        mAuditDesc = auditDesc;
        mIdList = idList;
    }
}
