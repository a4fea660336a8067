package com.chinamobile.core.bean.json.response;

/**
 * 向电视端隐藏或显示家庭云Rsp
 *
 */
public class HideFamilyCloudOnTVRsp extends BaseRsp {
}
