/*
 * Builds the XML body for an SMS share of album content from an album id, a content id and an
 * array of msisdns. pack performs no input check.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.smssharealbumphoto;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.Arrays;

public class SmsShareAlbumPhotoReq extends McsInput {
    public String albumId;
    public String contentId;
    public String[] msisdns;

    @Override
    public String pack() throws McsException {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<smsShareAlbumPhoto>").append("<smsShareAlbumPhotoReq>");
        sb.append("<albumId>").append(albumId).append("</albumId>");
        // contentId is sent under the element name batchId.
        sb.append("<batchId>").append(contentId).append("</batchId>");
        // The length attribute carries the array size. For example, {"a","b"} gives length= '2'
        // followed by two string elements, and an empty array gives length= '0' with an open and a
        // close tag.
        if (null != msisdns) {
            sb.append("<msisdns length= '" + msisdns.length + "'>");
            for (String msisdn : msisdns) {
                // A null element in the array is written as the text null.
                sb.append("<string>").append(msisdn).append("</string>");
            }
            sb.append("</msisdns>");
        } else {
            // A null array is sent as an empty self-closing element with length 0.
            sb.append("<msisdns length= '0'/>");
        }
        sb.append("</smsShareAlbumPhotoReq></smsShareAlbumPhoto>");

        return sb.toString();
    }

    @Override
    public String toString() {
        return "SmsShareAlbumPhotoReq [albumId=" + albumId + ", contentId=" + contentId + ", msisdns=" + Arrays.toString(msisdns) + "]";
    }
}
