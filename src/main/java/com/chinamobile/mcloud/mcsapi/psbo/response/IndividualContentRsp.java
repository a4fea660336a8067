/*
 * Response bean for paged content: a list of CloudContent nodes, an end position and a finish
 * flag, all exposed as public fields with no accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

public class IndividualContentRsp extends BaseRsp {
    /**
     * 节点详细信息
     */
    public List<CloudContent> contentList;
    /**
     * 结束位置
     */
    public Integer endNumber;
    /**0:未到结尾；1：到结尾*/
    public Integer finish;
}
