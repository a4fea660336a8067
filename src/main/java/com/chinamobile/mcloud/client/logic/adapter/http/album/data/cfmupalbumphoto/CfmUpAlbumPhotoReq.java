/*
 * Turns account, albumId and batchId into a <cfmUpAlbumPhoto> XML document with a UTF-8
 * declaration, once checkInput has confirmed that all three are non-empty. The values go in as
 * plain element text in the order account, albumId, batchId. toString prints the same three
 * fields.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.cfmupalbumphoto;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class CfmUpAlbumPhotoReq extends McsInput {
    public String account;
    public String albumId;
    public String batchId;

    /**
     * Rejects an empty account, albumId or batchId with IllegalInputParam before any XML is built.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "CfmUpAlbumPhotoReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId)) {
            throw new McsException(McsError.IllegalInputParam, "CfmUpAlbumPhotoReq pack() albumId is null", 0);
        }
        if (StringUtil.isNullOrEmpty(batchId)) {
            throw new McsException(McsError.IllegalInputParam, "CfmUpAlbumPhotoReq pack() batchId is null", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        // Packing always validates first, so pack() throws rather than returning a body with an
        // empty account, album id or batch id.
        checkInput();
        StringBuffer buff = new StringBuffer();
        buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buff.append("<cfmUpAlbumPhoto><cfmUpAlbumPhotoReq>");
        // Unlike the comment in CommentAlbumReq, these values are not wrapped in CDATA and are
        // inserted as given.
        buff.append("<account>").append(account).append("</account>");
        buff.append("<albumId>").append(albumId).append("</albumId>");
        buff.append("<batchId>").append(batchId).append("</batchId>");
        buff.append("</cfmUpAlbumPhotoReq></cfmUpAlbumPhoto>");
        return buff.toString();
    }

    @Override
    public String toString() {
        return "CfmUpAlbumPhotoReq [account=" + account + ", albumId=" + albumId + ", batchId=" + batchId + "]";
    }

}
