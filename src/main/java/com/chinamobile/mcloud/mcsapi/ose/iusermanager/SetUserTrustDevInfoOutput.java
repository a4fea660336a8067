/*
 * Reply to setting trust info, carrying only BaseOseOutput fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

public class SetUserTrustDevInfoOutput extends BaseOseOutput {


}
