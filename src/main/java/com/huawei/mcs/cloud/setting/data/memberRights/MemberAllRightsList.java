/*
 * List of member rights in the query reply, with its length attribute. Because inline is set, the
 * entries sit directly under this element, each named qryMemberRight.
 */
package com.huawei.mcs.cloud.setting.data.memberRights;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class MemberAllRightsList {
    @Attribute(name = "length", required = false) public int length;
    @ElementList(entry = "qryMemberRight", inline = true, required = false) public List<QryMemberRight> qryMemberRight;
}
