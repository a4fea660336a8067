/*
 * Extends the shared output base with the extended-info response, which stays null when
 * qryUserExternInfoRsp is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * QryUserExternInfoOutput
 *
 */
@Root(strict=false)
public class QryUserExternInfoOutput extends BaseOseOutput
{
    @Element(name = "qryUserExternInfoRsp", required = false)
    public QryUserExternInfoRsp qryUserExternInfoRsp;
}
