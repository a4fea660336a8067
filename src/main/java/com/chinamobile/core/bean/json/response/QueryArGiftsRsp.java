/*
 * Reply for an AR gifts query that holds an ArGifts payload, its own result code and description
 * strings, and a total count, each with a getter and setter.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.ArGifts;

public class QueryArGiftsRsp extends BaseRsp{
    private ArGifts data ;

    /**
     * getResultCode and getResultDesc return exactly these two fields declared in this class.
     */
    private String resultCode;
    private String resultDesc;
    /**
     * Reads 0 when no total was set.
     */
    private int totalCount;

    public ArGifts getData() {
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


    public void setData(ArGifts data) {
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
}
