/*
 * Packs a <commentAlbum> XML document carrying account, albumId, batchId and a comment, after
 * checking that all four are non-empty. Only the comment is wrapped in CDATA so free text is read
 * as character data; the other three fields are appended as they are.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.commentalbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class CommentAlbumReq extends McsInput {

    public String account;
    public String albumId;
    public String batchId;
    public String comment;
    /**
     * Checks the fields in declaration order and throws IllegalInputParam on the first null or
     * empty one; e.g. with batchId and comment both empty, only batchId is reported.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "CommentAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId)) {
            throw new McsException(McsError.IllegalInputParam, "CommentAlbumReq pack() albumId is null", 0);
        }
        if (StringUtil.isNullOrEmpty(batchId)) {
            throw new McsException(McsError.IllegalInputParam, "CommentAlbumReq pack() batchId is null", 0);
        }
        if (StringUtil.isNullOrEmpty(comment)) {
            throw new McsException(McsError.IllegalInputParam, "CommentAlbumReq pack() comment is null", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer buff = new StringBuffer();
        buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buff.append("<commentAlbum><commentAlbumReq>");
        buff.append("<account>").append(account).append("</account>");
        buff.append("<albumId>").append(albumId).append("</albumId>");
        buff.append("<batchId>").append(batchId).append("</batchId>");
        // CDATA keeps characters such as < and & in the comment from being read as markup.
        buff.append("<comment><![CDATA[").append(comment).append("]]></comment>");
        buff.append("</commentAlbumReq></commentAlbum>");
        return buff.toString();
    }

    @Override
    public String toString() {
        return "CommentAlbumReq [account=" + account + ", albumId=" + albumId + ", batchId=" + batchId + ", comment="
                + comment + "]";
    }

}
