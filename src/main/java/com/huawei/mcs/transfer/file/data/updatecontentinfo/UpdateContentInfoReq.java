/*
 * Validates and serialises the input of an update-content-info request into an XML body. Callers
 * fill the public fields and then call pack(). pack() runs checkInput(), which throws McsException
 * with IllegalInputParam on the first bad field. Only then does convertStr() build the
 * <updateContentInfo> element, including an optional tag list. toString() dumps the fields for
 * logging.
 */
package com.huawei.mcs.transfer.file.data.updatecontentinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * UpdateContentInfo request entity class.
 */
public class UpdateContentInfoReq extends McsInput {
    private static final String TAG = "UpdateContentInfoReq";
    public String msisdn;
    public String contentID;
    public String contentName;
    public String desc;
    public String[] tagList;
    public String path;

    /**
     * Check the parameters of UpdateContentInfo request.
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // msisdn (max 128 chars), contentID (max 32) and contentName (max 255) are required and
        // must be non-empty.
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
        }
        if (StringUtil.isNullOrEmpty(contentID) || contentID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(contentName) || contentName.length() > 255) {
            throw new McsException(McsError.IllegalInputParam, "contentName is error", 0);
        }
        // desc is optional and capped at 255 chars, and only null skips its check. tagList and
        // path are not checked at all.
        if (desc != null && desc.length() > 255) {
            throw new McsException(McsError.IllegalInputParam, "desc is error", 0);
        }
    }

    /**
     * Combine the request parameters into String.
     * 
     * @return request body data
     */
    private String convertStr() {
        StringBuffer packedData = new StringBuffer();
        packedData.append("<updateContentInfo>");

        packedData.append("<MSISDN>");
        packedData.append(msisdn);
        packedData.append("</MSISDN>");

        packedData.append("<contentID>");
        packedData.append(contentID);
        packedData.append("</contentID>");

        packedData.append("<contentName>");
        // contentName, desc and tags are wrapped in CDATA; path is appended raw.
        packedData.append(CommonUtil.addCDATA(contentName));
        packedData.append("</contentName>");

        packedData.append("<Desc>");
        // A null desc yields an empty element; note the capitalised element name Desc.
        packedData.append(desc == null ? "" : CommonUtil.addCDATA(desc));
        packedData.append("</Desc>");

        // The length attribute is the array length and counts null entries, each of which becomes
        // an empty <tag></tag>. For example, {"a", null} gives length="2" with one CDATA tag and
        // one empty tag.
        if (!CommonUtil.isStrArrayNullOrEmpty(tagList)) {
            packedData.append("<tagList length=");
            packedData.append("\"" + tagList.length + "\"");
            packedData.append(">");
            for (String tag : tagList) {
                packedData.append("<tag>");
                packedData.append(tag == null ? "" : CommonUtil.addCDATA(tag));
                packedData.append("</tag>");
            }
            packedData.append("</tagList>");
        } else {
            // A list that CommonUtil.isStrArrayNullOrEmpty reports as null or empty is sent as a
            // self-closing <tagList/>.
            packedData.append("<tagList");
            packedData.append("/>");
        }

        packedData.append("<path>");
        // A null or empty path becomes an empty <path></path> element.
        packedData.append(StringUtil.isNullOrEmpty(path) ? "" : path);
        packedData.append("</path>");
        packedData.append("</updateContentInfo>");

        Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }

    @Override
    public String pack() throws McsException {
        // A failed check throws before anything is built or logged.
        checkInput();
        return convertStr();
    }

    @Override
    public String toString() {
        return "UpdateContentInfoInput [MSISDN=" + msisdn + ", contentID=" + contentID + ", contentName=" + contentName
                + ", Desc=" + desc + ", tagList=" + Arrays.toString(tagList) + ", path=" + path + "]";
    }

}
