/*
 * Builds the XML body of a pre-upload request for a photo album from three public fields that the
 * caller sets. pack() calls checkInput() first, so an empty account or albumId raises McsException
 * before any text is built. The fields are then written in a fixed order inside
 * preUpAlbumPhotoReq, which is wrapped by preUpAlbumPhoto.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.preupalbumphoto;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class PreUpAlbumPhotoReq extends McsInput {

    public String account;
    public String albumId;
    public String batchDesc;

    /**
     * Rejects a null or empty account or albumId with IllegalInputParam. batchDesc is not checked
     * here because pack() handles its empty case.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(this.account)) {
            throw new McsException(McsError.IllegalInputParam, "PreUpAlbumPhotoReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(this.albumId)) {
            throw new McsException(McsError.IllegalInputParam, "PreUpAlbumPhotoReq pack() albumName is null", 0);
        }

    }

    public String pack() throws McsException {
        checkInput();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<preUpAlbumPhoto><preUpAlbumPhotoReq>");

        xml.append("<account>");
        xml.append(account);
        xml.append("</account>");

        xml.append("<albumId>");
        xml.append(albumId);
        xml.append("</albumId>");

        xml.append("<batchDesc>");
        // A null or empty batchDesc gives the empty element <batchDesc></batchDesc>. Any other
        // value is wrapped in CDATA, so a description such as "a<b" is written as <![CDATA[a<b]]>
        // and keeps the XML well formed.
        xml.append(StringUtil.isNullOrEmpty(batchDesc) ? "" : ("<![CDATA[" + batchDesc + "]]>"));
        xml.append("</batchDesc>");


        xml.append("</preUpAlbumPhotoReq></preUpAlbumPhoto>");
        return xml.toString();
    }

    @Override
    public String toString()
    {
        return "PreUpAlbumPhotoReq [account=" + account
                + ", albumId=" + albumId + ", batchDesc=" + batchDesc
                + "]";
    }

}
