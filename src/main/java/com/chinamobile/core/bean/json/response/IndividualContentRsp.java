/*
 * Exposes a content list and two Integer fields publicly, with no accessors.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CloudContent;

import java.util.List;

public class IndividualContentRsp extends BaseRsp {
    public List<CloudContent> contentList;
    /**
     * Boxed Integer, so it can be null and unboxing it to int would throw.
     */
    public Integer finish;
    public Integer endNumber;
}
