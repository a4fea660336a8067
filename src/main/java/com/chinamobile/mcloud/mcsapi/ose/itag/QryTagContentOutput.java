/*
 * Reply to listing a tag's contents: the fields inherited from BaseOseOutput plus a
 * qryTagContentRsp body, which is null when missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询用户标签下内容列表
 */
@Root(strict = false)
public class QryTagContentOutput extends BaseOseOutput
{

    @Element(name = "qryTagContentRsp", required = false)
    public QryTagContentRsp qryTagContentRsp;
}
