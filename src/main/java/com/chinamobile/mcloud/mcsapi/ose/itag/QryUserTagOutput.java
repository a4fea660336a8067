/*
 * Reply to listing tags: the fields inherited from BaseOseOutput plus a qryUserTagRsp body, which
 * is null when missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询用户标签列表
 */
@Root(strict = false)
public class QryUserTagOutput extends BaseOseOutput
{
    @Element(name = "qryUserTagRsp", required = false)
    public QryUserTagRsp qryUserTagRsp;
}
