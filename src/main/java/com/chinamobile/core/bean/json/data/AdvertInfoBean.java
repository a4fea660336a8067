/*
 * Wrapper for an advert list response: a result code, a description, a total count and the list of
 * AdvertInfosBean entries. totalCount is stored exactly as set and is not derived from the list,
 * so the two can differ.
 */
package com.chinamobile.core.bean.json.data;

import java.util.List;

public class AdvertInfoBean {

    private String desc;

    private String resultCode;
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

    public int getTotalCount() {
        return totalCount;
    }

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
