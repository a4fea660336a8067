package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

/**
 * 删除用户分类
 */
@Root(strict = false)
public class DelUserTagOutput extends BaseOseOutput
{
}
