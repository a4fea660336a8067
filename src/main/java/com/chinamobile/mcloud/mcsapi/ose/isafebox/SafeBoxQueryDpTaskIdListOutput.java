package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDpTaskIdListOutput;

import org.simpleframework.xml.Root;

/**
 * 保险箱查询解压任务列表输出类
 *
 */
@Root(strict = false)
public class SafeBoxQueryDpTaskIdListOutput extends QueryDpTaskIdListOutput {
}
