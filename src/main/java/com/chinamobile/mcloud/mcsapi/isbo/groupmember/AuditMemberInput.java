/*
 * Holds the request body for a member audit: the acting account, the audit result, its reason and
 * the message-chain IDs it applies to. pack() turns the whole object into a JSON string.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class AuditMemberInput {

  public AccountInfo accountInfo; //执行成员审核动作的用户账号信息
  public String auditActionType; //审核结果
  public String auditDesc; //审核原因
  public List<String> msgIDList; //消息链ID列表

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
   * Serializes through an instrumentation wrapper around a fresh default Gson. Gson reads fields,
   * not accessors, so the JSON keys are field names such as auditActionType, not getActionType.
   */
  public String pack() {
    String json = NBSGsonInstrumentation.toJson(new Gson(), this);
    return json;
  }

  public void setAccountInfo(AccountInfo accountInfo) {
    this.accountInfo = accountInfo;
  }

  public void setActionType(String auditActionType) {
    this.auditActionType = auditActionType;
  }

  public void setAuditDesc(String auditDesc) {
    this.auditDesc = auditDesc;
  }

  public void setMsgIDList(List<String> msgIDList) {
    this.msgIDList = msgIDList;
  }
}
