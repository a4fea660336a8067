/*
 * Validates and serializes a request for one content item's details. pack runs checkInput, then
 * writes a getContentInfo document holding ContentID, entryShareCatalogID, ownerMSISDN and path,
 * in that order. ownerMSISDN and contentID are required. entryShareCatalogID and path are optional
 * and turn into empty elements when null.
 */
package com.huawei.mcs.transfer.file.data.getcontentinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class GetContentInfoInput extends McsInput{
    private final static int MSISDN_MAX_LENGTH = 128;
    /**
     * This limit also caps entryShareCatalogID, which shares the 32-character maximum.
     */
    private final static int CONTENTID_MAX_LENGTH = 32;
    private final static int PATH_MAX_LENTH = 400;

    public String ownerMSISDN;
    public String contentID;
    public String entryShareCatalogID;
    public String path;

    private void checkInput() throws McsException {
        // A null, empty or over-length ownerMSISDN fails with the same message, and contentID
        // below follows the same rule.
        if (ownerMSISDN == null
                || ownerMSISDN.length() == 0
                || ownerMSISDN.length() > MSISDN_MAX_LENGTH) {
            throw  new McsException(McsError.IllegalInputParam,"account is error", 0);
        }

        if (contentID == null
                || contentID.length() == 0
                || contentID.length() > CONTENTID_MAX_LENGTH) {
            throw new McsException(McsError.IllegalInputParam, "ContentID is error", 0);
        }

        // This field is optional: null or an empty string passes, and only a length over 32 fails.
        if (entryShareCatalogID != null
                && entryShareCatalogID.length() > CONTENTID_MAX_LENGTH) {
            throw new McsException(McsError.IllegalInputParam, "EntryShareCatalogID is error", 0);
        }

        // Paths of up to 400 characters pass, and null is allowed.
        if (path != null && path.length() > PATH_MAX_LENTH) {
            throw new McsException(McsError.IllegalInputParam, "path is error", 0);
        }

    }
    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getContentInfo>");
        sb.append("<ContentID>").append(contentID).append("</ContentID>");
        sb.append("<entryShareCatalogID>");
        // A null value becomes an empty element rather than the text "null".
        sb.append(entryShareCatalogID==null?"":entryShareCatalogID);
        sb.append("</entryShareCatalogID>");
        sb.append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>");
        sb.append("<path>");
        sb.append(path==null?"":path);
        sb.append("</path>");
        sb.append("</getContentInfo>");

        return sb.toString();
    }

    @Override
    public String toString() {
        return "GetContentInfoInput [ownerMSISDN=" + ownerMSISDN + ", contentID="
                + contentID + ", entryShareCatalogID=" + entryShareCatalogID + ", path=" + path + "]";
    }

}
