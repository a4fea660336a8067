/*
 * Response exposing a single ShareInfo through a public field.
 */
package com.chinamobile.core.bean.json.response;

public class QueryShareInfoRsp extends BaseRsp {

    public ShareInfo shareInfo;

}
