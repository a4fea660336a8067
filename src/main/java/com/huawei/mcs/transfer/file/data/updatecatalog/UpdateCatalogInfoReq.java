/*
 * Validates and serialises the input of an update-catalog-info request into an XML body. The
 * caller sets the public fields and then calls pack(). pack() runs checkInput(), which throws
 * McsException with IllegalInputParam on the first bad field. Only after that does convertStr()
 * build the <updateCatalogInfo> element. toString() is a plain field dump for logging.
 */
package com.huawei.mcs.transfer.file.data.updatecatalog;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * UpdateCatalogInfo request input.
 */
public class UpdateCatalogInfoReq extends McsInput {
    private static final String TAG = "UpdateCatalogInfoReq";
    public String msisdn;
    public String catalogID;
    public String catalogName;
    /**
     * Starts at -2 and is written as-is; neither it nor manualRename is validated.
     */
    public int catalogType = -2;
    public String path;
    public int manualRename;

    /**
     * Check the input parameters of UpdateCatalogInfo request.
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // Required fields must be non-empty and within a length cap: msisdn up to 128 chars,
        // catalogID up to 32 and catalogName up to 256. For example, a 33-char catalogID throws
        // "catalogID is error".
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
        }
        if (StringUtil.isNullOrEmpty(catalogID) || catalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "catalogID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(catalogName) || catalogName.length() > 256) {
            throw new McsException(McsError.IllegalInputParam, "catalogName is error", 0);
        }
        // path is optional: null or empty passes, and only a non-empty path longer than 400 chars
        // is rejected.
        if (!StringUtil.isNullOrEmpty(path) && path.length() > 400) {
            throw new McsException(McsError.IllegalInputParam, "path is error", 0);
        }
    }

    /**
     * Combine the request parameters into String.
     * 
     * @return request body data
     */
    private String convertStr() {
        StringBuffer packedData = new StringBuffer();
        packedData.append("<updateCatalogInfo>");

        packedData.append("<MSISDN>");
        packedData.append(msisdn);
        packedData.append("</MSISDN>");

        packedData.append("<catalogID>");
        packedData.append(catalogID);
        packedData.append("</catalogID>");

        packedData.append("<catalogName>");
        // Only the name goes through CommonUtil.addCDATA; MSISDN, catalogID and path are appended
        // as they are.
        packedData.append(CommonUtil.addCDATA(catalogName));
        packedData.append("</catalogName>");

        packedData.append("<catalogType>");
        packedData.append(catalogType);
        packedData.append("</catalogType>");

        packedData.append("<path>");
        // A null path becomes an empty <path></path> element rather than the text "null" that
        // StringBuffer.append would write.
        packedData.append(StringUtil.isNullOrEmpty(path) ? "" : path);
        packedData.append("</path>");

        packedData.append("<manualRename>");
        packedData.append(manualRename);
        packedData.append("</manualRename>");
        packedData.append("</updateCatalogInfo>");

        Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }

    @Override
    public String pack() throws McsException {
        // Validation runs first, so an invalid request throws before any XML is built or logged.
        checkInput();
        return convertStr();
    }

    @Override
    public String toString() {
        return "UpdateCatalogInfoReq [msisdn=" + msisdn + ", catalogID=" + catalogID + ", catalogName=" + catalogName
                + ", catalogType=" + catalogType + ", path=" + path + ", manualRename=" + manualRename + "]";
    }

}
