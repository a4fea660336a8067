/*
 * Builds the XML body that creates a link for a single content item. pack validates account,
 * contentID and the optional expandParams, then writes every field in a fixed order. The numeric
 * fields carry preset values that are sent as-is unless the caller overrides them.
 */
package com.huawei.mcs.cloud.share.data.createfilelink;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * CreateFileLinkReq Create File Link /Create
 */
public class CreateFileLinkReq extends McsInput {
    /**
     * contentID Max length
     */
    private final static int CONTENTID_MAXLENGHT = 64;

    /**
     * Expand Params Max length
     */
    private final static int EXPANDPARAMS_MAXLENGHT = 1024;

    /**
     * account
     */
    public String account;

    /**
     * contentID
     */
    public String contentID;

    /**
     * linkType
     */
    public int linkType;

    /**
     * expiration
     */
    public int expiration = 604800;

    /**
     * maxDownloadTimes
     */
    public int maxDownloadTimes = 20;

    /**
     * interval
     */
    public int interval = -1;

    /**
     * expandParams
     */
    public String expandParams;

    /**
     * ACCOUNT Max lenght
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    /**
     * 构造方法
     */
    public CreateFileLinkReq() {
    }

    /**
     * 检查传入的参数是否合法
     *
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // account must be 1 to 128 characters long.
        if ((StringUtil.isNullOrEmpty(account)) || (account.length() > ACCOUNT_MAXLENGHT)) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() account is null or error.", 0);
        }

        // contentID must be 1 to 64 characters long.
        if ((StringUtil.isNullOrEmpty(contentID)) || (contentID.length() > CONTENTID_MAXLENGHT)) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() contentID is null or error.", 0);
        }

        // expandParams is optional; the 1024-character limit applies only when a value is present.
        if (!StringUtil.isNullOrEmpty(expandParams)) {
            if (expandParams.length() > EXPANDPARAMS_MAXLENGHT) {
                throw new McsException(McsError.IllegalInputParam, "GetOutLink pack() expandParams is error.", 0);
            }
        }
     
    }

    /**
     * pack never checks linkType, expiration, maxDownloadTimes or interval, so whatever ints are
     * set are written.
     */
    @Override
    public String pack() throws McsException {
        // 检查传入的参数是否合法
        checkInput();

        // Values are appended raw with no CDATA wrapping, unlike the outer-link content request.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        strBuffer.append("<createFileLink>");
        strBuffer.append("<createFileLinkReq>");
        strBuffer.append("<account>").append(account).append("</account>");
        strBuffer.append("<contentID>").append(contentID).append("</contentID>");
        strBuffer.append("<linkType>").append(linkType).append("</linkType>");
        strBuffer.append("<expiration>").append(expiration).append("</expiration>");
        strBuffer.append("<maxDownloadTimes>").append(maxDownloadTimes).append("</maxDownloadTimes>");
        strBuffer.append("<interval>").append(interval).append("</interval>");

        // This writes back to the field, so after pack a null expandParams reads as "" and
        // toString shows it empty.
        if (StringUtil.isNullOrEmpty(expandParams)) {
            expandParams = "";
        }
        // The expandParams element is always emitted, empty when no value was given.
        strBuffer.append("<expandParams>").append(expandParams).append("</expandParams>");

        strBuffer.append("</createFileLinkReq>");
        strBuffer.append("</createFileLink>");

        return strBuffer.toString();
    }

    @Override
    public String toString() {
        return "CreateFileLinkReq [account=" + account + ", contentID=" + contentID + ", linkType=" + linkType + ", expiration=" + expiration + ", maxDownloadTimes="
                + maxDownloadTimes + ", interval=" + interval + ", expandParams=" + expandParams + "]";
    }
}
