/*
 * Reply to the trusted-device delete, carrying only BaseOseOutput fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelUserTrustDevInfoOutput extends BaseOseOutput {
}
