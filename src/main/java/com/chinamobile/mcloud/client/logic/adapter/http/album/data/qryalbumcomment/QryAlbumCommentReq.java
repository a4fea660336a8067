/*
 * Builds the XML body of a comment query for one batch in an album. pack() runs checkInput()
 * first, so account, albumId and batchId must all be non-empty. It then writes them in that order
 * inside qryAlbumCommentReq, followed by the paging block when pageInfo is set. toString() is for
 * logging and shows pageInfo only by its hash code.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumcomment;

import com.chinamobile.mcloud.client.logic.adapter.http.album.data.PageInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 查询相册下照片评论
 */
public class QryAlbumCommentReq extends McsInput {

    public String account;

    public String albumId;

    public String batchId;

    /**
     * Optional. When null, no paging element is written and the request carries only the three
     * ids.
     */
    public PageInfo pageInfo;

    /**
     * The checks run in field order, so if both account and albumId are empty, the exception names
     * account.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "QryAlbumCommentReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId)) {
            throw new McsException(McsError.IllegalInputParam, "QryAlbumCommentReq pack() albumId is null", 0);
        }
        if (StringUtil.isNullOrEmpty(batchId)) {
            throw new McsException(McsError.IllegalInputParam, "QryAlbumCommentReq pack() batchId is null", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<qryAlbumComment><qryAlbumCommentReq>");

        xml.append("<account>");
        xml.append(account);
        xml.append("</account>");

        xml.append("<albumId>");
        xml.append(albumId);
        xml.append("</albumId>");

        xml.append("<batchId>");
        xml.append(batchId);
        xml.append("</batchId>");

        if (pageInfo != null) {
            // The string returned by pageInfo.pack() is appended as is before the closing tags, so
            // it has to be a well-formed fragment.
            xml.append(pageInfo.pack());
        }
        xml.append("</qryAlbumCommentReq></qryAlbumComment>");

        return xml.toString();
    }

    @Override
    public String toString() {
        return "QryAlbumCommentReq [account=" + account
                + ", albumId=" + albumId + ", batchId=" + batchId
                + ", pageInfo=" + (pageInfo == null ? null : pageInfo.hashCode()) + "]";
    }
}
