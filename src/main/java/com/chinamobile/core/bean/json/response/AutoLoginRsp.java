package com.chinamobile.core.bean.json.response;

/**
 * automatic login
 */
public class AutoLoginRsp extends BaseRsp {
}
