/*
 * Builds the XML request body for uploading content. Callers fill the public fields, then pack()
 * validates them through checkInput() and writes one element per field in a fixed order. pack()
 * throws McsException before producing any output if a field breaks its limit. The wrapper element
 * depends on isDiff, an optional Exif block goes last, and no XML declaration is written, so the
 * result is an element fragment.
 */
package com.huawei.mcs.transfer.trans.data;

import com.huawei.mcs.transfer.Exif;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * 支持单个上传和多个上传，如果是多个需要设置isDiff为true，缺省为false
 */
public class UploadContentInfo extends McsInput {

    /**
     * 文件名
     */
    public String contentName;

    /**
     * 文件大小
     */
    public long contentSize;

    /**
     * 描述
     */
    public String contentDesc;

    /**
     * 文件标签列表，如果有多个可用逗号隔开
     */
    public String contentTAGList;

    /**
     * comlexFlag is written as a plain number and is not checked by checkInput().
     */
    public int comlexFlag;
    /**
     * 组合索引
     */
    public String comlexCID;

    /**
     * 资源列表
     */
    public String[] resCID;

    /**
     * 数字签名
     */
    public String digest;

    /**
     * 上传内容ID
     */
    public String updateContentID;

    /**
     * 文件tag
     */
    public long fileEtag;

    /**
     * 文件版本号
     */
    public long fileVersion;

    /**
     * When non-null, its pack() output is inserted after fileVersion, inside the wrapper. toString
     * does not print it.
     */
    public Exif exif;

    /**
     * Chooses uploadContentInfos when true and uploadContentInfo when false. It changes nothing
     * else in the output.
     */
    public boolean isDiff;

    @Override
    public String pack() throws McsException {
        // 检查输入
        checkInput();

        StringBuffer packedData = new StringBuffer();
        if (isDiff) {
            packedData.append("<uploadContentInfos>");
        }
        else {
            packedData.append("<uploadContentInfo>");
        }

        // Non-empty names go through CommonUtil.addCDATA, and a null or empty name yields an empty
        // element. contentDesc below follows the same pattern.
        packedData.append("<contentName>").append(StringUtil.isNullOrEmpty(contentName) ? ""
                : CommonUtil.addCDATA(contentName))
                .append("</contentName>");
        packedData.append("<contentSize>").append(contentSize).append("</contentSize>");
        packedData.append("<contentDesc>").append(
                StringUtil.isNullOrEmpty(contentDesc) ? "" : CommonUtil.addCDATA(contentDesc))
                .append("</contentDesc>");
        // Unlike the name and description, the tag list, comlexCID, digest and updateContentID are
        // appended as given. A null value becomes an empty element.
        packedData.append("<contentTAGList>").append(contentTAGList == null ? "" : contentTAGList)
                .append("</contentTAGList>");
        packedData.append("<comlexFlag>").append(comlexFlag).append("</comlexFlag>");
        packedData.append("<comlexCID>").append(comlexCID == null ? "" : comlexCID)
                .append("</comlexCID>");
        // The resCID element is left out entirely when the array is null or empty. Otherwise it
        // carries a length attribute; for example, {"a","b"} gives <resCID
        // length="2"><item>a</item><item>b</item></resCID>.
        if (!CommonUtil.isStrArrayNullOrEmpty(resCID)) {
            packedData.append("<resCID length=\"").append(resCID.length).append("\">");
            for (String cid : resCID) {
                packedData.append("<item>").append(cid).append("</item>");
            }
            packedData.append("</resCID>");
        }
        packedData.append("<digest>").append(digest == null ? "" : digest).append("</digest>");
        packedData.append("<updateContentID>").append(updateContentID == null ? ""
                : updateContentID).append("</updateContentID>");
        // These primitive longs are always written, so an unset fileEtag or fileVersion is sent as
        // 0.
        packedData.append("<fileEtag>").append(fileEtag).append("</fileEtag>");
        packedData.append("<fileVersion>").append(fileVersion).append("</fileVersion>");

        if (exif != null) {
            packedData.append(exif.pack());
        }

        if (isDiff) {
            packedData.append("</uploadContentInfos>");
        }
        else {
            packedData.append("</uploadContentInfo>");
        }

        return packedData.toString();
    }

    /**
     * Null fields skip their checks, so only values that are set are constrained. Each failure
     * throws IllegalInputParam with code 0.
     */
    private void checkInput() throws McsException {
        // contentName must be at most 255 characters and must pass CommonUtil.containSpecialStrs.
        // An empty name passes here.
        if (contentName != null && (contentName.length() > 255
                || CommonUtil.containSpecialStrs(contentName))) {
            throw new McsException(McsError.IllegalInputParam, "contentName is error", 0);
        }
        if (contentDesc != null && contentDesc.length() > 255) {
            throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
        }
        // Tags are comma-separated: at most six, each exactly 40 characters. For example, "a,b"
        // splits into two one-character tags and is rejected. A leading comma yields an empty
        // first tag, which is also rejected, while String.split drops trailing empty pieces.
        if (!StringUtil.isNullOrEmpty(contentTAGList)) {
            String[] tagList = contentTAGList.split(",");
            if (tagList.length > 6) {
                throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);
            }
            for (String temp : tagList) {
                if (temp.length() != 40) {
                    throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);
                }
            }
        }
        // comlexCID, every resCID entry, digest and updateContentID all share a 32-character
        // maximum.
        if (comlexCID != null && comlexCID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "comlexCID is error", 0);
        }
        if (!CommonUtil.isStrArrayNullOrEmpty(resCID)) {
            for (String val : resCID) {
                if (val.length() > 32) {
                    throw new McsException(McsError.IllegalInputParam, "resCID is error", 0);
                }
            }
        }
        if (digest != null && digest.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "digest is error", 0);
        }
        if (updateContentID != null && updateContentID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "updateContentID is error", 0);
        }
    }

    @Override
    public String toString() {
        StringBuilder strbuf = new StringBuilder();
        strbuf.append("UploadContentInfo [contentName=")
              .append(contentName)
              .append(", contentSize=")
              .append(contentSize)
              .append(", contentDesc=")
              .append(contentDesc)
              .append(", contentTAGList=")
              .append(contentTAGList)
              .append(", comlexFlag=")
              .append(comlexFlag)
              .append(", comlexCID=")
              .append(comlexCID)
              .append(", resCID=")
              .append(Arrays.toString(resCID))
              .append(", digest=")
              .append(digest)
              .append(", updateContentID=")
              .append(updateContentID)
              .append(", fileEtag=")
              .append(fileEtag)
              .append(", fileVersion=")
              .append(fileVersion)
              .append("]");
        return strbuf.toString();
    }
}
