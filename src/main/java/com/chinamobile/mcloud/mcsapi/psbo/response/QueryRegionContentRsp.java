/*
 * Response exposing public fields for a list of AIContentInfo entries and a total count.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;

import java.util.List;

public class QueryRegionContentRsp extends BaseRsp {

    public List<AIContentInfo> regionContList;

    public int totalCount;
}
