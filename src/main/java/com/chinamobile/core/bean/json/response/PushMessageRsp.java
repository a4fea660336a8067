package com.chinamobile.core.bean.json.response;

//消息推送的返回类,目前为空
public class PushMessageRsp extends BaseRsp{
}
