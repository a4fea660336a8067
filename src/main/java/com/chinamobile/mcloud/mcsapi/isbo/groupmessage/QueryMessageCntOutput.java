package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.isbo.BaseIsboOutput;

/**
 * 查询消息总数结果
 */
public class QueryMessageCntOutput extends BaseIsboOutput {
}
