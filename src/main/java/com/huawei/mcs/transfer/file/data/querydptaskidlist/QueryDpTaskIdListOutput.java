/*
 * Holds the parsed reply to the task ID list query. Simple XML reads the resultCode attribute and
 * the nested queryDpTaskIdListRes element, leaving either null when it is absent and ignoring
 * unknown content because strict is false.
 */
package com.huawei.mcs.transfer.file.data.querydptaskidlist;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryDpTaskIdListOutput
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "queryDpTaskIdListRes", required = false)
    public QueryDpTaskIdListRes queryDpTaskIdListRes;

    @Override
    public String toString()
    {
        return "QueryDpTaskIdListOutput [resultCode=" + resultCode + ", queryDpTaskIdListRes="
                + queryDpTaskIdListRes + "]";
    }
}
