package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

/**
 * 保险箱修改用户密保
 *
 */
@Root(name = "result", strict = false)
public class ModUserSecQuestionOutput extends BaseOseOutput {

}
