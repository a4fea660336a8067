/*
 * Reply to the old password check; only the base output fields are read.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict = false,name = "result")
public class SafeBoxVerOldPwdOutput extends BaseOseOutput {
}
