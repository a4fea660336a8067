/*
 * Builds the XML body of an album photo query. pack() calls checkInput(), so account and albumId
 * must be non-empty. It then writes account, albumId and commentsNum, the optional paging block,
 * and a batchIds list whose length attribute counts the ids. The caller sets the public fields
 * before pack(), and toString() logs them, showing pageInfo only by its hash code.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumphoto;

import com.chinamobile.mcloud.client.logic.adapter.http.album.data.PageInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * 查询相册照片
 */
public class QryAlbumPhotoReq extends McsInput {

    public String account;

    public String albumId;

    public PageInfo pageInfo;

    /**
     * A primitive int, so a value that was never set is written as 0 rather than left out.
     */
    public int commentsNum;

    /**
     * Optional. A null value produces an empty batchIds element with length 0.
     */
    public String[] batchIds;


    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.account)) {
            throw new McsException(McsError.IllegalInputParam, "QryAlbumPhotoReq pack() account is null", 0);
        }
        // commentsNum, pageInfo and batchIds are optional and are not checked.
        if (StringUtil.isNullOrEmpty(albumId)) {
            throw new McsException(McsError.IllegalInputParam, "QryAlbumPhotoReq pack() partType is null", 0);
        }
    }

    public String pack() throws McsException {
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<qryAlbumPhoto><qryAlbumPhotoReq>");

        xml.append("<account>");
        xml.append(account);
        xml.append("</account>");

        xml.append("<albumId>");
        xml.append(albumId);
        xml.append("</albumId>");

        xml.append("<commentsNum>");
        xml.append(commentsNum);
        xml.append("</commentsNum>");

        if (pageInfo != null) {
            xml.append(pageInfo.pack());
        }

        if (batchIds != null) {
            // For batchIds {"a","b"} this writes <batchIds length=
            // '2'><string>a</string><string>b</string></batchIds>. An empty array gives length '0'
            // with separate open and close tags, not the self-closing form below.
            xml.append("<batchIds length= '" + batchIds.length + "'>");
            for (String batchId : batchIds) {
                xml.append("<string>");
                // StringBuffer appends a null element of the array as the text "null".
                xml.append(batchId);
                xml.append("</string>");
            }
            xml.append("</batchIds>");
        } else {
            xml.append("<batchIds length= '0'/>");
        }

        xml.append("</qryAlbumPhotoReq></qryAlbumPhoto>");

        return xml.toString();
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when batchIds is null.
        return "QryAlbumPhotoReq [account=" + account + ", albumId=" + albumId
                + ", pageInfo=" + (pageInfo == null ? null : pageInfo.hashCode()) + ", commentsNum="
                + commentsNum + ", batchIds=" + Arrays.toString(batchIds) + "]";
    }
}
