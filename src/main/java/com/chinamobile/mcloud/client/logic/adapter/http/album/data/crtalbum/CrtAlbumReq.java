/*
 * Serializes an album-creation request into a <crtAlbum> XML document holding the account, album
 * name and description, a numeric type, and a member list. pack requires account and albumName,
 * while desc, type and members may be left unset. The members array becomes a <members> element
 * whose length attribute equals the array size, with one <string> child per entry.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.crtalbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class CrtAlbumReq extends McsInput {
    public String account;
    public String albumName;
    public String desc;
    public int type;
    public String[] members;

    /**
     * Only account and albumName are required; desc, type and members pass unchecked.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "CrtAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumName)) {
            throw new McsException(McsError.IllegalInputParam, "CrtAlbumReq pack() albumName is null", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer buff = new StringBuffer();
        buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buff.append("<crtAlbum><crtAlbumReq>");
        buff.append("<account>");
        buff.append(account);
        buff.append("</account>");
        buff.append("<albumName>");
        buff.append("<![CDATA[");
        buff.append(albumName);
        buff.append("]]>");
        buff.append("</albumName>");
        buff.append("<desc>");
        buff.append("<![CDATA[");
        // A null or empty desc becomes an empty CDATA section, so <desc> is always present.
        buff.append(StringUtil.isNullOrEmpty(desc) ? "" : desc);
        buff.append("]]>");
        buff.append("</desc>");

        buff.append("<type>");
        buff.append(type);
        buff.append("</type>");

        // Each entry becomes one <string> child, the shape MemberInfoList reads; e.g. {"a","b"}
        // gives length '2' with two <string> children.
        if (null != members) {
            buff.append("<members length= '" + members.length + "'>");
            for (String num : members) {
                buff.append("<string>");
                buff.append(num);
                buff.append("</string>");
            }
            buff.append("</members>");
        } else {
            // A null array is sent as a self-closed element with length '0', whereas an empty
            // array gives an open and close pair that also carries length '0'.
            buff.append("<members length= '0'/>");
        }

        buff.append("</crtAlbumReq></crtAlbum>");

        return buff.toString();
    }

    @Override
    public String toString() {
        return "CrtAlbumReq [account=" + account + ", albumName=" + albumName + ", desc=" + desc + ", type=" + type
                + ", members=" + Arrays.toString(members) + "]";
    }

}
