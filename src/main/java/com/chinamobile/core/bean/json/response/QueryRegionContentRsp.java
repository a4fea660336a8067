/*
 * Response with public fields for a content total and a list of AIContentInfo; totalCount reads 0
 * when absent.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AIContentInfo;

import java.util.List;

/**
 * @ClassName: QueryRegionContentRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryRegionContentRsp extends BaseRsp{
    public int totalCount;
    public List<AIContentInfo> regionContList;
}
