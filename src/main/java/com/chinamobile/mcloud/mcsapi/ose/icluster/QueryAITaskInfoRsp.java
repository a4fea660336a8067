/*
 * Task info payload holding a list of AITaskInfo entries; it also inherits the BaseOseOutput
 * fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "queryAITaskInfoRsp",strict = false)
public class QueryAITaskInfoRsp extends BaseOseOutput {

    /**
     * Not inline, so entries are read from inside an aiTaskInfoList wrapper element; the list is
     * null if the wrapper is missing.
     */
    @ElementList(name = "aiTaskInfoList",required = false)
    public List<AITaskInfo> aiTaskInfoList;

}
