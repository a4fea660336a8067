package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDpTaskIdListInput;

/**
 * 保险箱查询解压任务列表输入类
 *
 */
public class SafeBoxQueryDpTaskIdListInput extends QueryDpTaskIdListInput {
}
