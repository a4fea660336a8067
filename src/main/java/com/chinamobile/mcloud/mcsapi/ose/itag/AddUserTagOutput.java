/*
 * Reply to creating a tag: the fields inherited from BaseOseOutput plus an addUserTagRes body that
 * carries the tagID.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 创建分类
 */
@Root(strict = false)
public class AddUserTagOutput extends BaseOseOutput
{
    
    @Element(name = "addUserTagRes", required = false)
    public AddUserTagRes addUserTagRes;
    
}
