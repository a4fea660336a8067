package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * function:退出家庭云响应
 */
public class QuitFamilyCloudRsp extends BaseRsp {

}
