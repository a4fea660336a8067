package com.chinamobile.mcloud.mcsapi.psbo.data;

/**
 * 登录结果中的客户端版本信息
 */
public class ClientVersion {
}
