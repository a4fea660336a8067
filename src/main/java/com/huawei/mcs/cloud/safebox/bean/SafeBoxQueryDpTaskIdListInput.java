/*
 * Reuses the inherited task-ID-list request type unchanged under a safe-box name.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.querydptaskidlist.QueryDpTaskIdListInput;

public class SafeBoxQueryDpTaskIdListInput extends QueryDpTaskIdListInput {

}
