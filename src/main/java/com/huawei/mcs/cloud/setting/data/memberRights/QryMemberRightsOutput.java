/*
 * Root of the member-rights reply: a resultCode element, which stays 0 if absent, and the response
 * body. Unknown elements are skipped.
 */
package com.huawei.mcs.cloud.setting.data.memberRights;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryMemberRightsOutput {
    @Element(name = "resultCode", required = false) public int resultCode;
    @Element(name = "qryMemberRightsRsp", required = false) public QryMemberRightsRsp qryMemberRightsRsp;
}
