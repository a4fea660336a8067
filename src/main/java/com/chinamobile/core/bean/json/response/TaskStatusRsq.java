/*
 * Response carrying a RedDotVo payload, a result code and description, and a total count; RedDotVo
 * holds one int display value.
 */
package com.chinamobile.core.bean.json.response;

/**
 * @ClassName: TaskStatusRsq
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class TaskStatusRsq extends BaseRsp {

    /**
     * Null until the payload or setData supplies it, so callers must check it before reading
     * display.
     */
    private RedDotVo data;
    private String resultCode;
    private String resultDesc;
    /**
     * Primitive total, so an absent value reads 0.
     */
    private int totalCount;

    public RedDotVo getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setData(RedDotVo data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Static nested, so it can be built on its own; its display int reads 0 when the payload
     * leaves it out.
     */
    public static class RedDotVo {
        private int display;

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }
    }
}
