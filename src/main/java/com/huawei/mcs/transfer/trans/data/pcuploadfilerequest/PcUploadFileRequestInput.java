/*
 * Builds the XML body of a file-upload request by hand from public fields set by the caller. pack
 * first runs checkInput, which rejects over-long or badly formed values with an IllegalInputParam
 * McsException. It also splits autoCreatePath into the paths array that pack later writes out, so
 * pack must be the entry point. The root element is chosen from isSlice and tagID, and the same
 * tests pick the matching closing tag and decide which tag and slice fields are added.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.data.UploadContentInfo;
import com.huawei.mcs.util.CommonUtil;

import java.io.File;
import java.util.Arrays;

public class PcUploadFileRequestInput extends McsInput {

    public String ownerMSISDN;
    public int fileCount;
    public long totalSize;
    public UploadContentInfo[] uploadContentList;
    public String newCatalogName;
    public String parentCatalogID;
    public int operation;
    public String path;
    public int manualRename;
    public String autoCreatePath;

    public String seqNo;
    public boolean isSlice; // 是否支持分页上传
    
    public String tagID;
    public String tagType;

    /**
     * Segments of autoCreatePath, filled only by checkInput, so they are ready once pack has
     * validated the input.
     */
    private String[] paths;

    public PcUploadFileRequestInput() {

    }

    /**
     * Null values pass every check; only set values are limited: ownerMSISDN to 128 characters,
     * newCatalogName to 256 characters with no special strings as judged by
     * CommonUtil.containSpecialStrs, and parentCatalogID to 32 characters.
     */
    private void checkInput() throws McsException {

        if (ownerMSISDN != null && ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }

        if (newCatalogName != null && (newCatalogName.length() > 256
                || CommonUtil.containSpecialStrs(newCatalogName))) {
            throw new McsException(McsError.IllegalInputParam, "newCatalogName is error", 0);
        }

        if (parentCatalogID != null && parentCatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "parentCatalogID is error", 0);
        }
        if (!TextUtils.isEmpty(autoCreatePath)) {
            // With "/" as the separator, "a/b/c" yields three segments and passes, while "a/b/c/d"
            // yields four and is rejected.
            paths = autoCreatePath.split(File.separator);
            if (paths.length > 3) {
                throw new McsException(McsError.IllegalInputParam, "autoCreatePath is error", 0);
            } else {
                // Each segment is tested on its own, so one bad folder name fails the whole
                // request.
                for (String path : paths) {
                    if (CommonUtil.containSpecialStrs(path)) { // 包含
                        throw new McsException(McsError.IllegalInputParam, "autoCreatePath is error", 0);
                    }
                }
            }
        }
    }

    @Override
    public String pack() throws McsException {
        // Runs first so that invalid input throws before any XML is built, and so that paths is
        // filled for the autoCreatePath block below.
        checkInput();
        StringBuffer sb = new StringBuffer();

        // Slice uploads use objectMultipartUpload whatever tagID holds; otherwise a non-empty
        // tagID selects the V2 request.
        if (isSlice) { // 是否支持分页上传
            sb.append("<objectMultipartUpload>");
        } else {
            if(!TextUtils.isEmpty(tagID)) {
                sb.append("<pcUploadFileRequestV2>");
            }else {
                sb.append("<pcUploadFileRequest>");
            }
            
        }

        // Null strings are written as empty elements rather than the text null; numeric fields are
        // always written, 0 included.
        sb.append("<ownerMSISDN>").append(ownerMSISDN == null ? "" : ownerMSISDN).append("</ownerMSISDN>");
        sb.append("<fileCount>").append(fileCount).append("</fileCount>");
        sb.append("<totalSize>").append(totalSize).append("</totalSize>");
        // The list element, with a length attribute equal to the array size, appears only when the
        // array has entries; each entry serialises itself through UploadContentInfo.pack.
        if (!CommonUtil.isObjArrayNullOrEmpty(uploadContentList)) {
            sb.append("<uploadContentList ").append("length=\"").append(uploadContentList.length).append("\">");
            for (UploadContentInfo info : uploadContentList) {
                sb.append(info.pack());
            }
            sb.append("</uploadContentList>");
        }
        sb.append("<newCatalogName>").append(newCatalogName == null ? "" : newCatalogName).append("</newCatalogName>");
        sb.append("<parentCatalogID>").append(parentCatalogID == null ? "" : parentCatalogID).append("</parentCatalogID>");
        sb.append("<operation>").append(operation).append("</operation>");
        sb.append("<path>").append(path == null ? "" : path).append("</path>");
        sb.append("<manualRename>").append(manualRename).append("</manualRename>");
        // For example, paths of a and b give <autoCreatePath
        // length="2"><String>a</String><String>b</String></autoCreatePath>; nothing is written
        // when paths is null or empty.
        if (!CommonUtil.isObjArrayNullOrEmpty(paths)) {
            sb.append("<autoCreatePath ").append("length=\"").append(paths.length).append("\">");
            for (String path : paths) {
                sb.append("<String>").append(path).append("</String>");
            }
            sb.append("</autoCreatePath>");
        }
        
        // A tagged request carries an autoCreatePath element, so an empty one is added when the
        // block above wrote none; tagID and tagType follow it.
        if(!TextUtils.isEmpty(tagID)) {
            if(!sb.toString().contains("autoCreatePath")) {
                sb.append("<autoCreatePath>").append("</autoCreatePath>");
            }
            sb.append("<tagID>").append(tagID).append("</tagID>");
            sb.append("<tagType>").append(tagType).append("</tagType>");
        }else {
           // Slice uploads without a tag still send autoCreatePath, tagID and tagType elements,
           // and the null checks write a null tagID or tagType as an empty element.
           if(isSlice) {
               sb.append("<autoCreatePath>").append("</autoCreatePath>");
               sb.append("<tagID>").append(tagID == null? "" : tagID).append("</tagID>");
               sb.append("<tagType>").append(tagType == null? "" : tagType).append("</tagType>");
           }
        }

        // The closing tag is picked by the same isSlice and tagID tests as the opening one, so the
        // two match; seqNo and isSlice are sent only for slice uploads.
        if (isSlice) {
            sb.append("<seqNo>").append(seqNo).append("</seqNo>");
            sb.append("<isSlice>").append(isSlice).append("</isSlice>");
            sb.append("</objectMultipartUpload>");
        } else {
            if(!TextUtils.isEmpty(tagID)) {
                sb.append("</pcUploadFileRequestV2>");
            }else {
                sb.append("</pcUploadFileRequest>");
            }
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return "PcUploadFileRequestInput{" + "ownerMSISDN='" + ownerMSISDN + '\'' + ", fileCount=" + fileCount
                + ", totalSize=" + totalSize + ", uploadContentList=" + Arrays.toString(uploadContentList)
                + ", newCatalogName='" + newCatalogName + '\'' + ", parentCatalogID='" + parentCatalogID + '\''
                + ", operation=" + operation + ", path='" + path + '\'' + ", manualRename=" + manualRename
                + ", autoCreatePath='" + autoCreatePath + '\'' + '}';
    }
}
