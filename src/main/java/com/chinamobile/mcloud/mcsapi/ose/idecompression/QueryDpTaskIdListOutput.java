/*
 * Response to a task-ID list query: the BaseOseOutput fields plus the optional
 * queryDpTaskIdListRes, which stays null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryDpTaskIdListOutput extends BaseOseOutput {
    @Element(name = "queryDpTaskIdListRes", required = false)
    public QueryDpTaskIdListRes queryDpTaskIdListRes;

    @Override
    public String toString() {
        // The nested part comes from QueryDpTaskIdListRes.toString.
        return "QueryDpTaskIdListOutput [resultCode=" + resultCode + ", queryDpTaskIdListRes=" + queryDpTaskIdListRes
                + "]";
    }

}
