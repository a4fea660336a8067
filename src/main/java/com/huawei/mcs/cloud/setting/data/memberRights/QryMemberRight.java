/*
 * One member-right entry: a key with an integer value, plus service, package and strategy
 * identifiers. The int fields stay 0 when their elements are missing, because required is false.
 */
package com.huawei.mcs.cloud.setting.data.memberRights;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryMemberRights")
public class QryMemberRight {
    @Element(name = "argval", required = false) public int argval;
    @Element(name = "argkey", required = false) public String argkey;
    @Element(name = "serviceID", required = false) public String serviceID;
    @Element(name = "packageID", required = false) public String packageID;
    @Element(name = "strategyID", required = false) public int strategyID;
}
