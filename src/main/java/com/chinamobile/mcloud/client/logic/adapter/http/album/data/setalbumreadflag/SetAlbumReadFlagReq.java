/*
 * Builds the XML body that sets an album's read flag for an account. pack validates both fields
 * first and then writes them in a fixed order.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.setalbumreadflag;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class SetAlbumReadFlagReq extends McsInput {
    public String account;
    public String albumId;


    /**
     * account and albumId must both be non-null and non-empty. The first one that fails throws
     * McsException with IllegalInputParam before any XML is built.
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
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<setAlbumReadFlag>").append("<setAlbumReadFlagReq>");
        // Values are appended verbatim, so any XML-special characters in them go into the body
        // unchanged.
        sb.append("<account>").append(account).append("</account>");
        sb.append("<albumId>").append(albumId).append("</albumId>");
        sb.append("</setAlbumReadFlagReq></setAlbumReadFlag>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "SetAlbumReadFlagReq [account=" + account + ", albumId=" + albumId + "]";
    }

}
