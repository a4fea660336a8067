/*
 * Reuses the inherited task-ID-list reply mapping; strict = false lets Simple skip unmapped
 * elements.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.querydptaskidlist.QueryDpTaskIdListOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxQueryDpTaskIdListOutput extends QueryDpTaskIdListOutput {
}
