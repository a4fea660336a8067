package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

/**
 * 分类中删除内容
 */
@Root(strict = false)
public class DelTagContentOutput extends BaseOseOutput
{
}
