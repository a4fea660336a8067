/*
 * Response for a task status query with a total count and a RedDotVo whose display flag decides
 * the red dot. It declares its own resultCode and resultDesc and overrides the BaseRsp getters, so
 * reads through a BaseRsp reference return these fields.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class TaskStatusRsq extends BaseRsp {

    private int totalCount;

    private RedDotVo data;

    private String resultCode;

    private String resultDesc;

    public RedDotVo getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setData(RedDotVo data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the field declared here, which only setResultCode in this class fills.
     */
    @Override
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public static class RedDotVo {
        /**
         * 0 不显示红点  1 显示红点
         */
        private int display;

        /**
         * An unset display reads 0, so a RedDotVo that was built but never filled means no red
         * dot.
         */
        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }
    }
}
