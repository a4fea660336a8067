/*
 * Builds the XML request body that asks for a content item reached through an outer link. pack
 * first runs checkInput, which throws McsException with IllegalInputParam when linkID or contentId
 * is unusable. It then writes account, linkID and contentId, each passed through
 * CommonUtil.addCDATA, inside nested request elements and returns the string.
 */
package com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * GetContentInfoFromOutLinkInput
 *
 * @ClassName: GetContentInfoFromOutLinkInput
 * @PackageName: com.huawei.mcs.cloud.share.data.GetContentInfoFromOutLink
 */
public class GetContentInfoFromOutLinkInput extends McsInput {
    private final static String TAG = "GetContentInfoFromOutLinkInput";
    private final static int ACCOUNT_MAXLENGHT = 128;
    /**
     * Upper bound on linkID length used by checkInput, so a 32-character linkID passes and a
     * 33-character one is rejected.
     */
    private final static int LIST_MAXLENGHT = 32;

    /**
     * account
     */
    public String account;

    /**
     * linkID
     */
    public String linkID;
    
    /**
     * contentId
     */
    public String contentId;

    /**
     * 检查传入的参数是否合法
     *
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // linkID must be non-empty and at most LIST_MAXLENGHT characters; account is not checked
        // here at all.
        if (StringUtil.isNullOrEmpty(linkID) || (linkID.length() > LIST_MAXLENGHT)) {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() linkID is null or error.", 0);
        }
        
        // contentId only has to be non-empty, with no length limit.
        if (StringUtil.isNullOrEmpty(contentId)) {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() contentId is null or error.", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        // 检查传入的参数是否合法
        checkInput();

        // Runs only after checkInput has passed, so linkID and contentId are known to be non-empty
        // here.
        StringBuffer xmlStringBuffer = new StringBuffer();
        xmlStringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlStringBuffer.append("<getContentInfoFromOutLinkV2>");
        xmlStringBuffer.append("<getContentInfoFromOutLinkReq>");

        xmlStringBuffer.append("<account>");
        xmlStringBuffer.append(CommonUtil.addCDATA(account));
        xmlStringBuffer.append("</account>");

        xmlStringBuffer.append("<linkID>");
        xmlStringBuffer.append(CommonUtil.addCDATA(linkID));
        xmlStringBuffer.append("</linkID>");

        xmlStringBuffer.append("<contentId>");
        xmlStringBuffer.append(CommonUtil.addCDATA(contentId));
        xmlStringBuffer.append("</contentId>");

        xmlStringBuffer.append("</getContentInfoFromOutLinkReq>");
        xmlStringBuffer.append("</getContentInfoFromOutLinkV2>");
        // Logs the whole packed request, field values included, at debug level before returning
        // it.
        Logger.d(TAG, "input.pack, packedData = " + xmlStringBuffer.toString());
        return xmlStringBuffer.toString();
    }
}
