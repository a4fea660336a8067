/*
 * Grid photo item pairing a URL with a checkbox mode taken from the CHECKBOX constants.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

public class PhotoItemBean {
    private String url;
    private int checkStatus;

    public int getCheckStatus() {
        return checkStatus;
    }

    /**
     * Leaves checkStatus at 0, which matches none of the CHECKBOX constants, until setCheckStatus
     * is called.
     */
    public PhotoItemBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }


    public void setUrl(String url) {
        this.url = url;
    }
    public static final int CHECKBOX_NORMAL = 1;      //常规不带选框的模式
    public static final int CHECKBOX_FALSE = 2;        //处于带选框的编辑状态，未选中状态
    public static final int CHECKBOX_TRUE = 3;         //处于带选框的编辑状态，处于选中状态
    /**
     * Starts in CHECKBOX_NORMAL, outside edit mode.
     */
    public PhotoItemBean(String url) {
        this.url = url;
        this.checkStatus = CHECKBOX_NORMAL;
    }
}
