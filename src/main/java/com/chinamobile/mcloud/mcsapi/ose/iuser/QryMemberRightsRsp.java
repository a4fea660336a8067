/*
 * Reads the member-rights result: totalNum plus a qryMemberRights element holding the list.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class QryMemberRightsRsp {

    /**
     * Stays 0 when totalNum is absent.
     */
    @Element(name = "totalNum", required = false)
    public int totalNum;

    @Element(name = "qryMemberRights", required = false)
    public MemberAllRightsList memberAllRightsList;

}
