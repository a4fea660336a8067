/*
 * Builds an <applyJoinAlbum> XML document with a UTF-8 declaration from account and albumId. It
 * refuses to pack when either field is null or empty.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.applyjoinalbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class ApplyJoinAlbumReq extends McsInput {
    public String account;
    public String albumId;

    /**
     * Checks account before albumId and throws McsException with IllegalInputParam on the first
     * empty one.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "CrtAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId)) {
            throw new McsException(McsError.IllegalInputParam, "CrtAlbumReq pack() albumId is null", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        // Validation runs before any building, so a failed check never yields a partial body.
        checkInput();
        StringBuffer buff = new StringBuffer();
        buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buff.append("<applyJoinAlbum><applyJoinAlbumReq>");
        buff.append("<account>");
        // Both values are appended as plain element text with no CDATA wrapping.
        buff.append(account);
        buff.append("</account>");
        buff.append("<albumId>");
        buff.append(albumId);
        buff.append("</albumId>");
        buff.append("</applyJoinAlbumReq></applyJoinAlbum>");
        return buff.toString();
    }

    @Override
    public String toString() {
        return "ApplyJoinAlbumReq [account=" + account + ", albumId=" + albumId + "]";
    }

}
