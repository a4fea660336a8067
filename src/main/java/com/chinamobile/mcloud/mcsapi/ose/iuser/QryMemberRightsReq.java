/*
 * Builds the qryMemberRights request; both fields are written inside a qryMemberRightsReq wrapper
 * under the root.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import com.chinamobile.mcloud.mcsapi.ose.common.PageInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * QryMemberRightsReq
 *
 */
@Root(name = "qryMemberRights", strict = false)
public class QryMemberRightsReq {

    /**
     * Written as a memberRightsList element with one string child per value; a null list is left
     * out.
     */
    @ElementList(entry = "string", name = "memberRightsList", required = false)
    @Path("qryMemberRightsReq")
    public List<String> memberRightsList;

    /**
     * Paging settings, serialized through PageInfo's own mapping.
     */
    @Element(name = "pageInfo", required = false)
    @Path("qryMemberRightsReq")
    public PageInfo pageInfo;
}
