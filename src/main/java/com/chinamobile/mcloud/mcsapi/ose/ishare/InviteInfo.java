/*
 * Groups one invitation: the sharer, the sharee accounts, and the resources being shared.
 * InviteShareReq nests this object inside its request body.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "inviteInfo", strict = false)
public class InviteInfo {
    /** 源账号最大长度 */
    private static final int MAX_LENGTH_SHARER = 128;

    /** 被共享用户账号最大数量最大值 */
    private static final int MAX_NUM_SHAREE_INFO_LIST = 50;

    @Element(name = "sharer", required = false)
    public String sharer;

    /**
     * Each ShareeInfo holds one invited account; this is left out when null.
     */
    @ElementArray(name = "shareeInfoList", required = false)
    public ShareeInfo[] shareeInfoList;

    /**
     * Lists the DirFileID resources offered in this invitation.
     */
    @ElementArray(name = "sharingRscList", required = false)
    public DirFileID[] sharingRscList;

    @Override
    public String toString() {
        return "InviteInfo [sharer=" + sharer + ", shareeInfoList=" + Arrays.toString(shareeInfoList) + ", sharingRscList="
                + Arrays.toString(sharingRscList) + "]";
    }
}
