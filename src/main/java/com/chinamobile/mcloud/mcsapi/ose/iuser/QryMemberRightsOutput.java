/*
 * Wraps the member-rights query response: the shared output base plus qryMemberRightsRsp, which
 * holds the total count and the rights list.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * QryMemberRightsOutput
 *
 */
@Root(strict=false)
public class QryMemberRightsOutput extends BaseOseOutput {
    @Element(name = "qryMemberRightsRsp", required = false)
    public QryMemberRightsRsp qryMemberRightsRsp;

}
