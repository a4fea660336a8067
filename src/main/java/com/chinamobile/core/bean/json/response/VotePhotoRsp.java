package com.chinamobile.core.bean.json.response;

/**
 * 投票接口response
 */
public class VotePhotoRsp extends BaseRsp{

}
