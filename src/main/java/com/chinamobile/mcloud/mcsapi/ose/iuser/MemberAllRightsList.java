/*
 * Holds a member-rights list: an optional length attribute plus qryMemberRight entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class MemberAllRightsList {
    @Attribute(name = "length", required = false)
    public int length;

    /**
     * Entries are inline, so they sit directly under the enclosing element with no wrapper.
     */
    @ElementList(entry = "qryMemberRight", inline=true, required = false)
    public List<QryMemberRight> qryMemberRight;
}
