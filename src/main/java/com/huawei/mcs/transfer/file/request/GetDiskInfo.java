/*
 * Fetches account information from the IUser endpoint. getRequestBody packs the input the caller
 * set, setRequestHead adds an x-version header to the headers the parent sets, and onSuccess
 * parses the inherited mcsResponse into output. A parse failure is kept in result as
 * IllegalOutputParam rather than thrown, so callers check result before reading output.
 */
package com.huawei.mcs.transfer.file.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getdiskinfo.GetDiskInfoInput;
import com.huawei.mcs.transfer.file.data.getdiskinfo.GetDiskInfoOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 
 * 获取账号信息
 */
public class GetDiskInfo extends FileRequest {

    private static final String TAG = "GetDiskInfo";

    public GetDiskInfoInput input;// 接口入参

    public GetDiskInfoOutput output;// 输出结果

    public GetDiskInfo(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        String requestAbody = null;
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "GetDiskInfo pack() input is null.", 0);
        }
        // pack() runs twice, once for this log line and once for the body returned below, so the
        // logged text comes from a separate call.
        Logger.i(TAG, "parse(),  input=" + input.pack());
        requestAbody = input.pack();
        return requestAbody;
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // On failure output keeps its earlier value and the error is reported through result
            // only.
            output = new XmlParser().parseXmlString(GetDiskInfoOutput.class, mcsResponse);
            Logger.i(TAG, "parse(),  getDiskInfoOutput=" + mcsResponse);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 on both paths; the outcome is in result.
        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException
    {
        // The parent headers are set first, and the x-version entry is then added to the same map.
        super.setRequestHead();
        // 版本号中的"mCloud"替换为"V"后放入x-version请求头
        String applicationVersion = McsConfig.get("applicationVersion");
        // A null or empty applicationVersion means no x-version header is sent.
        if (!TextUtils.isEmpty(applicationVersion))
        {
            // Every occurrence of mCloud is replaced, so a value of mCloudX.Y is sent as VX.Y; a
            // value without mCloud is sent unchanged.
            String version = applicationVersion.replace("mCloud", "V");
            mRequestHeadMap.put("x-version", version);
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
        return "/richlifeApp/devapp/IUser";
    }
}
