package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;

import java.util.List;

/**
 * 查询时光机模板内容的结果：本页内容与总条数；列表未返回时为 null
 */
public class QueryTemplateContentRsp extends BaseRsp {

    private List<AIContentInfo> timeContentList;

    private int totalCount;

    public List<AIContentInfo> getTimeContentList() {
        return timeContentList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
