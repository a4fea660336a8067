/*
 * Uploads a message to the message interface. The body is either plain packed XML or, when an
 * attachment under 100 KB is set, a multipart/related body carrying the XML part and then the
 * attachment part. getRequestBody and setRequestHead use the same isUploadAttachment test, so the
 * Content-Type always matches the body built. onSuccess parses the XML reply into output and then
 * clears attachment, so any later body is plain XML. The host address comes from configuration,
 * chosen by the use_https_hicloud_msg flag.
 */
package com.huawei.mcs.cloud.msg.request;

import android.os.Build;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.data.addmsg.AddMsgRes;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public class AddMsg extends MsgRequest {
    private static final String TAG = "AddMsg";
    /**
     * Written into both the body separators and the Content-Type header, so the two must use this
     * same constant.
     */
    private static final String BONDARY = "---------------------------7d9950509b4";

    public AddMsgReq input;
    public AddMsgRes output;
    public byte[] attachment = null;

    public AddMsg(Object reqTag, McsCallback callBack) {
        super(reqTag, callBack);
    }

    /**
     * True only when SDK_INT is strictly above targetVer; with 13, API level 14 and higher get
     * "close".
     */
    private boolean isBuildVersionHigh(int targetVer) {
        String ver = Build.VERSION.SDK;
        return ver != null && Build.VERSION.SDK_INT > targetVer;
    }

    private boolean isUploadAttachment() {
        // The limit is 100 * 1024 = 102400 bytes; an attachment of exactly 102400 bytes is not
        // sent, and the plain XML body is used instead.
        return attachment != null && attachment.length < 100 * 1024;
    }

    @Override
    protected int onSuccess() {
        try {
            Logger.d(TAG, "packedString==" + mcsResponse);
            // On a parse failure, output is left unassigned and the error is recorded on result
            // instead of being thrown.
            output = new XmlParser().parseXmlString(AddMsgRes.class, mcsResponse);
            Logger.d(TAG, "parse(), AddMsgRt = " + output);
        } catch (Exception exception) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }
        // Cleared whether or not the parse succeeded.
        attachment = null;

        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "richlifeApp/extIntf/IMessage";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (isUploadAttachment()) {
            return getBody4Attachment();
        } else {
            return input.pack();
        }
    }

    private String getBody4Attachment() throws McsException {
        // Sets ctn of the first content entry to 1 before packing, so the packed XML carries it.
        // This needs input.uniMsg to have a non-empty ctnLst.
        input.uniMsg.ctnLst[0].ctn = 1;
        StringBuffer sb = new StringBuffer();
        // The layout is two leading CRLFs, a boundary, the XML part headers and XML, a second
        // boundary, the octet-stream part headers and data, and a closing boundary ending in "--".
        sb.append("\r\n").append("\r\n");
        sb.append("--").append(BONDARY).append("\r\n");
        sb.append("Content-Type: text/xml;charset=UTF-8").append("\r\n");
        sb.append("Content-Transfer-Encoding:8bit").append("\r\n\r\n");
        sb.append(input.pack()).append("\r\n");
        sb.append("--").append(BONDARY).append("\r\n");
        sb.append("Content-Type: application/octet-stream").append("\r\n");
        sb.append("Content-Transfer-Encoding:8bit").append("\r\n\r\n");

        try {
            // The attachment bytes are turned into text as UTF-8 before being appended. If that
            // charset is unsupported, the platform default charset is used.
            sb.append(new String(attachment, "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            sb.append(new String(attachment));
        }
        sb.append("\r\n").append("--").append(BONDARY).append("--");
        return sb.toString();
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() {
        // The null check runs before the cast, so an unset flag falls back to the plain address
        // instead of failing on unboxing.
        if (McsConfig.getObject("use_https_hicloud_msg") != null && (Boolean) McsConfig.getObject("use_https_hicloud_msg")) {
            mHttpClient = new HttpClient(McsConfig.get("addr_rif_https"));
        } else {
            mHttpClient = new HttpClient(McsConfig.get("addr_rif"));
        }
        return mHttpClient;
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        if (isUploadAttachment()) {
            // The boundary is quoted in the header, and the value keeps its leading space.
            mRequestHeadMap.put("Content-Type", " multipart/related; boundary=" + "\"" + BONDARY + "\"");
        } else {
            mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
        }
        mRequestHeadMap.put("Accept", "text/html,application/xhtml+xml,application/xml;");
        mRequestHeadMap.put("Accept-Charset", "UTF-8");
        mRequestHeadMap.put("Connection", isBuildVersionHigh(13) ? "close" : "keep-alive");
        mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
        mRequestHeadMap.put("x-DeduplicateFlag", "1");
        // The channel header is sent only when AppChannel is configured and non-empty.
        if (!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
            mRequestHeadMap.put("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        }
    }
}
