/*
 * Builds a rank query from one string argument, sends it to the rank service path and parses the
 * XML reply into GetUsrRankOutput. Unlike most of its siblings, this request assembles its own
 * body. getRequestBody first checks input, then pack() escapes the text and wraps it in a fixed
 * getUsrRank element after the XML declaration. A reply that fails to parse sets
 * IllegalOutputParam and a description on the inherited result, and onSuccess still returns 0.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.getUsrRank.GetUsrRankOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetUsrRank extends MsgRequest {
    private static final String TAG = "GetUsrRank";
    /**
     * The only value placed in the request. It must pass the StringUtil.isNullOrEmpty check in
     * getRequestBody before pack() uses it.
     */
    public String input;
    public GetUsrRankOutput output;

    public GetUsrRank(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }

    /**
     * For example, input "a<b" gives <getUsrRank><string>a&lt;b</string></getUsrRank> after the
     * XML declaration.
     */
    private String pack() throws McsException {
        StringBuffer sb = new StringBuffer();
        return sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<getUsrRank>")
                .append("<string>").append(escapeXml(input)).append("</string>")
                .append("</getUsrRank>")
                .toString();
    }

    // Keeps markup characters in the input from changing the request document
    private static String escapeXml(String text) {
        // The ampersand is replaced first so that entities made by the later replacements are not
        // escaped again. For example, "a<b" becomes "a&lt;b", but replacing "&" last would turn it
        // into "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    @Override
    protected String getRequestBody() throws McsException {
        // This check runs before pack(), so escapeXml only receives a value that has passed it.
        if (StringUtil.isNullOrEmpty(input)) {
            throw new McsException(McsError.IllegalInputParam, "GetUsrRank pack() input is null.", 0);
        }
        return pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_CYRank.IRank";
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(GetUsrRankOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetUsrRankOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

}
