/*
 * Asks the feedback service where an attachment should be uploaded. The caller fills the public
 * fields, and createHttpRequest sends them as request parameters, with an empty body, to the
 * configured base URL plus the upload action path. onSuccess parses the XML reply into output,
 * whose result holds the URL, file ID and task ID that FeedbackUpload reads.
 */
package com.huawei.mcs.custom.feedback.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.feedback.data.FeedbackFileUploadOutput;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.RequestParams;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 获取附件存储的url
 *
 */

public class FeedbackFileUploadForUrl extends McsRequest
{
    private static final String TAG = "FeedbackFileUploadForUrl";
    public String token;
    public String product;
    public String tokenType;
    public String fileName;
    public String fileSize;
    public String uploadType;
    /**
     * The action path is public and is appended to the configured base URL in getRequestUrl.
     */
    public String fbFileUploadAction = "/marketPlat/outerFeedbackFileUpload.action";
    public FeedbackFileUploadOutput output;


    public FeedbackFileUploadForUrl(Object invoker, McsCallback callback)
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
            // Without an Info_marketurl config entry the request fails with notConfiged.
            throw new McsException(McsError.notConfiged, "FEEDBACK_URL is null or empty", 0);
        }
        url += fbFileUploadAction;
        return url;
    }

    @Override
    protected Request createHttpRequest() throws McsException
    {
        // The fields travel as request parameters rather than in the body, which getRequestBody
        // leaves empty.
        RequestParams params = new RequestParams();
        params.addRequestParam("product", product);
        params.addRequestParam("tokenType", tokenType);
        params.addRequestParam("token", token);
        params.addRequestParam("fileName", fileName);
        params.addRequestParam("fileSize", fileSize);
        params.addRequestParam("uploadType", uploadType);
        params.addRequestParam("token", token);
        Request httpRequest = new Request();
        // The method and URL are taken from the base request's mRequestMethod and mRequestURL
        // fields.
        httpRequest.setRequestMethod(mRequestMethod);
        httpRequest.setRequestParams(params);
        httpRequest.setRequestUrl(mRequestURL);
        return httpRequest;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        return "";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(FeedbackFileUploadOutput.class, mcsResponse);
	        // The log line reads output.result.url, so a reply whose output or result is null also
	        // ends in the catch, which marks IllegalOutputParam even though output may already be
	        // assigned.
	        Logger.i(TAG, "parse() success url:" + output.result.url);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to FeedbackFileUploadOutput failed";
	        Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }
}
