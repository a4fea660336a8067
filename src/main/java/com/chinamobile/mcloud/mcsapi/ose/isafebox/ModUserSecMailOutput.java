package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

/**
 * 变更用户安全邮箱
 *
 */
@Root(name = "result", strict = false)
public class ModUserSecMailOutput extends BaseOseOutput {

}
