/*
 * Declares no members, so it carries exactly what BaseRsp carries, under its own type name.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class UploadLogContentRsp extends BaseRsp {
}
