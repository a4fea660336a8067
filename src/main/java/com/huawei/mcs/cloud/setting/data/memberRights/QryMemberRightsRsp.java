/*
 * Body of the member-rights reply: totalNum as an int and the rights list, which is read from an
 * element named qryMemberRights. Extra elements are ignored.
 */
package com.huawei.mcs.cloud.setting.data.memberRights;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryMemberRightsRsp {
    @Element(name = "totalNum", required = false) public int totalNum;
    @Element(name = "qryMemberRights", required = false) public MemberAllRightsList memberAllRightsList;
}
