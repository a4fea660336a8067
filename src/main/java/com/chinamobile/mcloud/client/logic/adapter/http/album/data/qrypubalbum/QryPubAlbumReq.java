/*
 * Builds the XML body of a public-album query from an account, an optional album id and optional
 * paging data. pack assembles the body in one pass and places the fragment returned by
 * PageInfo.pack inside the request element.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypubalbum;

import com.chinamobile.mcloud.client.logic.adapter.http.album.data.PageInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryPubAlbumReq extends McsInput {
    public String account;
    public String albumId;
    public PageInfo pageInfo;

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<qryPubAlbum>").append("<qryPubAlbumReq>");
        // account is not checked, so a null account is written as the text null by
        // StringBuffer.append.
        sb.append("<account>").append(account).append("</account>");
        // A null or empty albumId leaves the element out entirely rather than sending an empty
        // one.
        if (!StringUtil.isNullOrEmpty(albumId)) {
            sb.append("<albumId>").append(albumId).append("</albumId>");
        }
        // Without pageInfo no paging fragment is written.
        if (null != pageInfo) {
            sb.append(pageInfo.pack());
        }
        sb.append("</qryPubAlbumReq></qryPubAlbum>");
        return sb.toString();
    }

    private void checkInput() throws McsException {
    }

    @Override
    public String toString() {
        return "QryPubAlbumReq [account=" + account + ", albumId=" + albumId + ", pageInfo=" + (pageInfo == null ? null : pageInfo.hashCode()) + "]";
    }
}
