package com.chinamobile.mcloud.common.tools.log;

/**
 * 日志工具，与 com.huawei.tep.utils.Logger 同一份实现
 */
public class Logger extends com.huawei.tep.utils.Logger {
}
