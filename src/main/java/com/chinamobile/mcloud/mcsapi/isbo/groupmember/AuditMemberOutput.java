/*
 * Carries the outcome of a member audit: an overall result code and description, plus separate
 * per-message lists for audits that succeeded and audits that failed. Each list entry pairs a
 * message-chain ID and audit action with its own ResultBean, so one nested type describes both the
 * whole call and each item.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmember;

import java.util.List;

public class AuditMemberOutput {

  private ResultBean result; //成员审核执行结果
  private List<AuditResultListBean> successAuditResultList; //操作成员审核成功的结果列表
  private List<AuditResultListBean> failMsgAuditResultList; //成员审核失败的结果列表

  public List<AuditResultListBean> getFailMsgAuditResultList() {
    return failMsgAuditResultList;
  }

  public ResultBean getResult() {
    return result;
  }

  /**
   * Despite the accessor name, this reads successAuditResultList; setSuccessMegIdList below writes
   * the same field.
   */
  public List<AuditResultListBean> getSuccessMegIdList() {
    return successAuditResultList;
  }

  public void setFailMsgAuditResultList(List<AuditResultListBean> failMsgAuditResultList) {
    this.failMsgAuditResultList = failMsgAuditResultList;
  }

  public void setResult(ResultBean result) {
    this.result = result;
  }

  public void setSuccessMegIdList(List<AuditResultListBean> successAuditResultList) {
    this.successAuditResultList = successAuditResultList;
  }

  /**
   * One audited message: the message-chain ID, the action applied and that item's own result.
   */
  public static class AuditResultListBean {

    private String auditActionType;
    private String msgID; //消息链id
    private ResultBean result;

    public String getAuditActionType() {
      return auditActionType;
    }

    public String getMsgId() {
      return msgID;
    }

    public ResultBean getResult() {
      return result;
    }

    public void setAuditActionType(String auditActionType) {
      this.auditActionType = auditActionType;
    }

    public void setMsgId(String msgID) {
      this.msgID = msgID;
    }

    public void setResult(ResultBean result) {
      this.result = result;
    }
  }

  /**
   * Code and description pair, reused for the overall result and for each list entry.
   */
  public static class ResultBean {

    private String resultCode; //返回码
    private String resultDesc; //返回码描述

    public String getResultCode() {
      return resultCode;
    }

    public String getResultDesc() {
      return resultDesc;
    }

    public void setResultCode(String resultCode) {
      this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
      this.resultDesc = resultDesc;
    }
  }
}
