/*
 * Gson target for the audit response: a top-level result plus separate lists of per-message
 * results for failed and succeeded messages. Each AuditResultListBean links a msgID to its action
 * type and its own ResultBean code and description, which the presenter uses to remove rows and
 * choose a failure message.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net.auditMember;

import java.util.List;

public class AuditMemberOutput {

    private ResultBean result;
    /**
     * Left null when the response omits this key, since Gson only sets fields present in the JSON.
     */
    private List<AuditResultListBean> failMsgAuditResultList;
    /**
     * Read from the JSON key successAuditResultList; the accessors are named getSuccessMegIdList
     * and setSuccessMegIdList but still return and set this list of result beans, not bare IDs.
     */
    private List<AuditResultListBean> successAuditResultList;

    public List<AuditResultListBean> getFailMsgAuditResultList() {
        return failMsgAuditResultList;
    }

    public ResultBean getResult() {
        return result;
    }

    public List<AuditResultListBean> getSuccessMegIdList() {
        return successAuditResultList;
    }

    public void setFailMsgAuditResultList(List<AuditResultListBean> failMsgAuditResultList) {
        this.failMsgAuditResultList = failMsgAuditResultList;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setSuccessMegIdList(List<AuditResultListBean> successMegIdList) {
        this.successAuditResultList = successMegIdList;
    }

    public static class AuditResultListBean {

        private String auditActionType;
        private ResultBean result;
        /**
         * Filled from the JSON key msgID; getMsgId returns it so the presenter can remove the
         * matching row.
         */
        private String msgID;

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

    public static class ResultBean {

        /**
         * Compared as a string by the presenter to choose a specific failure toast.
         */
        private String resultCode;
        private String resultDesc;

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
