package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

/**
 * 保险箱获取邮箱验证码
 *
 */
@Root(name = "result", strict = false)
public class GetSecMailIdenCodeOutput extends BaseOseOutput {

}
