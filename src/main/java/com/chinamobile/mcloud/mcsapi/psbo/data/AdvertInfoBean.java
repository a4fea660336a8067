/*
 * Wraps one advertisement query response: a result code, a description, a total count and the list
 * of advert entries, each exposed through a getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.util.List;

public class AdvertInfoBean {

    private String resultCode;

    private String desc;
    private int totalCount;
    private List<AdvertInfosBean> advertInfos;

    public List<AdvertInfosBean> getAdvertInfos() {
        return advertInfos;
    }

    public String getDesc() {
        return desc;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * totalCount is stored separately from advertInfos, and nothing keeps it equal to the list
     * size.
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Stores the given list reference as is, so advertInfos stays null until this is called.
     */
    public void setAdvertInfos(List<AdvertInfosBean> advertInfos) {
        this.advertInfos = advertInfos;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
