/*
 * Adds no fields, so only those of the shared output base are read.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class UserPrivacyAgreementOutput extends  BaseOseOutput{
}
