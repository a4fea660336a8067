/*
 * Reply to adding content to a tag: the fields inherited from BaseOseOutput plus an optional
 * addTagContentResult, which is null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 分类中添加内容
 */
@Root(strict = false)
public class AddTagContentOutput extends BaseOseOutput
{
    
    @Element(name = "addTagContentResult", required = false)
    public AddTagContentResult addTagContentResult;
    
}
