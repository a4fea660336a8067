/*
 * Reply to moving content between tags: the fields inherited from BaseOseOutput plus an optional
 * movTagContentResult, whose failContIDList holds the content IDs that failed.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 分类中转移内容
 */
@Root(strict = false)
public class MovTagContentOutput extends BaseOseOutput
{

    @Element(name = "movTagContentResult", required = false)
    public MovTagContentResult movTagContentResult;
}
