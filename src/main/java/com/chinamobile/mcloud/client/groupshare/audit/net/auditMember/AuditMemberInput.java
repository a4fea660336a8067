/*
 * Holds the audit request parameters and turns the whole object into JSON for the request body, so
 * the public field names become the keys: auditActionType, auditDesc, accountInfo and msgIDList.
 * The getters and setters only read and write those fields.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.auditMember;

import com.google.gson.Gson;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class AuditMemberInput {
    public String auditActionType;
    public String auditDesc;
    public AccountInfo accountInfo;
    public List<String> msgIDList;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getActionType() {
        return auditActionType;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public List<String> getMsgIDList() {
        return msgIDList;
    }

    /**
     * Serializes the object itself through Gson, so the value from setActionType is sent under the
     * field name auditActionType, not actionType.
     */
    public String pack() {

        Gson g = new Gson();
        return NBSGsonInstrumentation.toJson(g, this);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setActionType(String actionType) {
        this.auditActionType = actionType;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public void setMsgIDList(List<String> msgIDList) {
        this.msgIDList = msgIDList;
    }
}
