/*
 * Response to the security-question check, read from a result root; it declares nothing beyond
 * what BaseOseOutput provides.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(name="result",strict = false)
public class SafeBoxVerSecQuestionOutput extends BaseOseOutput {

}
