/*
 * Posts user feedback as a URL-encoded form. getRequestUrl joins the configured base with the
 * action path, and setRequestHead adds the user-agent, charset, form content-type and optional
 * channel headers. getRequestBody writes the fields in order, and onSuccess parses the XML reply
 * into output. Parse errors are stored in result rather than thrown.
 */
package com.huawei.mcs.custom.feedback.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.feedback.data.FeedBackResult;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈
 *
 */

public class Feedback extends McsRequest
{
    private final static String TAG = "Feedback";
    public String token;
    public String product;
    public String clientType;
    public String clientVersion;
    public String device;
    public String os;
    public String title;
    public String content;
    public String tokenType;
    public String fileId;
    /**
     * The action path is a public field, so a caller may change it before sending; getRequestUrl
     * appends it to the configured base URL.
     */
    public String feedBackURLAction = "/marketPlat/feedback.action";
    public String browser;
    public FeedBackResult output;


    public Feedback(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        return new HttpClient("");
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        String url = McsConfig.get("Info_marketurl");
        if (StringUtil.isNullOrEmpty(url))
        {
            // A missing or empty Info_marketurl config entry fails the request with notConfiged.
            throw new McsException(McsError.notConfiged, "FEEDBACK_URL is null or empty", 0);
        }
        url += feedBackURLAction;
        return url;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // The form body is built in a fixed field order. Every field is URL-encoded, and a null
        // field other than content becomes the text "null".
        StringBuffer sb = new StringBuffer()
                .append("token=").append(encodeField(this.token))
                .append("&product=").append(encodeField(this.product))
                .append("&clientType=").append(encodeField(this.clientType))
                .append("&clientVersion=").append(encodeField(this.clientVersion))
                .append("&device=").append(encodeField(device))
                .append("&os=").append(encodeField(os))
                .append("&title=").append(encodeField(title));
        try
        {
            // content bypasses encodeField, so it is not turned into text first, and a null
            // content makes URLEncoder.encode throw.
            sb.append("&content=").append(URLEncoder.encode(content, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new McsException(McsError.IllegalInputParam, "content encode failed", 0);
        }
        sb.append("&tokenType=").append(encodeField(this.tokenType))
                .append("&fileId=").append(encodeField(fileId));
        return sb.toString();
    }

    private static String encodeField(String value) throws McsException
    {
        try
        {
            // URLEncoder writes spaces as plus signs and escapes reserved characters, so a title
            // "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new McsException(McsError.IllegalInputParam, "field encode failed", 0);
        }
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // A parse failure leaves output unassigned and records IllegalOutputParam in result;
            // the method returns 0 either way.
            output = new XmlParser().parseXmlString(FeedBackResult.class, mcsResponse);
	        Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to feedBackResult failed";
	        Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The base headers are set first; the puts that follow add to them and replace any entries
        // with the same names.
        super.setRequestHead();
        mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
        mRequestHeadMap.put("charset", "UTF-8");
        mRequestHeadMap.put("Content-Type", "application/x-www-form-urlencoded");
        // The channel header is sent only when AppChannel is configured and non-empty.
        if(!StringUtil.isNullOrEmpty(McsConfig.get("AppChannel"))) {
        	 mRequestHeadMap.put("x-huawei-channelSrc", McsConfig.get("AppChannel"));
        }
    }
}
