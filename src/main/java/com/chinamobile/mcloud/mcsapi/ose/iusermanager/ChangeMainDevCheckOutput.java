/*
 * Reply to the main-device check, carrying only BaseOseOutput fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class ChangeMainDevCheckOutput extends BaseOseOutput {
}
