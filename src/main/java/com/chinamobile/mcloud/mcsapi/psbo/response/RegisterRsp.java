package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 注册结果，以 BaseRsp 的 result 判断成功与否
 */
public class RegisterRsp extends BaseRsp {
}
