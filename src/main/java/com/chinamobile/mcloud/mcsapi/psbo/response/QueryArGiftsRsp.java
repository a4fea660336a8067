/*
 * Response bean for the AR gift list. It keeps its own result code and description, a total count
 * and an ArGifts payload.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.ArGifts;

/**
 * 获取ar礼物列表
 */
public class QueryArGiftsRsp extends BaseRsp {

    /**
     *  结果码	0：成功
     *  -9999：系统异常请稍后再试
     */
    private String resultCode;

    /**
     * 结果描述	当resultCode = 0时，返回给微信侧的msg置为空即可
     */
    private String resultDesc;

    /**
     *返回总条数
     */
    private int totalCount;

    /**
     * Holds the gift payload as one ArGifts object; it is null until setData runs.
     */
    private ArGifts data;

    /**
     * The annotation shows that BaseRsp declares this method, so a caller holding a BaseRsp
     * reference gets this class's own resultCode field.
     */
    @Override
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Overrides the inherited accessor in the same way, returning this class's resultDesc field.
     */
    @Override
    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArGifts getData() {
        return data;
    }

    public void setData(ArGifts data) {
        this.data = data;
    }
}
