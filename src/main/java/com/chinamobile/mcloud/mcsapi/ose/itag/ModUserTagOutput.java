package com.chinamobile.mcloud.mcsapi.ose.itag;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

/**
 * 修改标签信息
 */
@Root(strict = false)
public class ModUserTagOutput extends BaseOseOutput
{
}
