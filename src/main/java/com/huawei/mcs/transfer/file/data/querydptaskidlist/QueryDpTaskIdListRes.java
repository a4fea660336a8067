/*
 * Wraps the queryDpTaskIdListRes element, with Simple XML mapping the taskIDList array to strings;
 * the array stays null when that element is missing.
 */
package com.huawei.mcs.transfer.file.data.querydptaskidlist;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name="queryDpTaskIdListRes", strict = false)
public class QueryDpTaskIdListRes
{
    @ElementArray(name = "taskIDList", required = false)
    public String[] taskIDList;

    @Override
    public String toString()
    {
        return "queryDpTaskIdListRes [caIDLst=" + Arrays.toString(taskIDList) + "]";
    }
}
