/*
 * Requests content information from the IContent endpoint and turns the XML reply into output. The
 * caller sets input before the request runs. getRequestBody packs input, setRequestHead builds
 * every header itself from McsConfig and the safe-box session id, and onSuccess parses the
 * inherited mcsResponse text. A parse failure is written to result as IllegalOutputParam instead
 * of being thrown, so callers must check result before trusting output.
 */
package com.huawei.mcs.transfer.file.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getcontentinfo.GetContentInfoInput;
import com.huawei.mcs.transfer.file.data.getcontentinfo.GetContentInfoOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 获取指定路径下的文件内容信息
 */
public class GetContentInfo extends FileRequest {
    private static final String TAG = "GetContentInfo";

    /** 接口入参 */
    public GetContentInfoInput input;

    /** 输出结果 */
    public GetContentInfoOutput output;

    public GetContentInfo(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // If parsing throws, output keeps its earlier value (null on a fresh instance), and
            // only result.mcsError and mcsDesc report the failure.
            output = new XmlParser().parseXmlString(GetContentInfoOutput.class, mcsResponse);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 on both the parsed and the failed path, so the outcome has to be read from
        // result.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        String requestAbody = null;
        // A null input stops the request here with IllegalInputParam, before any body is built.
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "getContentInfoInput is null", 0);
        }
        // The packed input is sent as it is, with no XML declaration in front.
        requestAbody = input.pack();

        return requestAbody;
    }

    @Override
    protected void setRequestHead() throws McsException
    {
        // No parent call is made, so this method alone sets the headers; gzip is asked for only
        // when the Mcs_GZip_Response config flag is true.
        Boolean gzip = (Boolean) McsConfig.getObject("Mcs_GZip_Response");
        if (gzip)
        {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        if (eventID != null)
        {
            mRequestHeadMap.put("X-EventID", eventID);
        }
        mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");

        // The session id is static state shared with the safe-box requests; when it is null or
        // empty no x-app-sessionid header is sent.
        String sessionid = AbsSafeBoxRequest.sessionId;
        if (!TextUtils.isEmpty(sessionid))
        {
            mRequestHeadMap.put("x-app-sessionid", sessionid);
        }
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/IContent";
    }

}
