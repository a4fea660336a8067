/*
 * Request used by GetServerConfig to fetch the common configuration. It sends the packed
 * GetCommConfigInput, optionally carrying a version, and parses the XML reply into
 * GetCommConfigOutput, whose result code and ConfigInfo the operation then reads. Only onSuccess
 * is overridden; error handling is left to MsgRequest.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.getCommConfig.GetCommConfigInput;
import com.huawei.mcs.cloud.setting.data.getCommConfig.GetCommConfigOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetCommConfig extends MsgRequest
{
    private final static String TAG = "GetCommConfig";

    public GetCommConfigInput input; // 输入参数对象
    public GetCommConfigOutput output; // 输出参数对象

    public GetCommConfig(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }

    /**
     * 组装request的body
     */
    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            // GetServerConfig always assigns input before send, so this only fires for other
            // callers.
            throw new McsException(McsError.IllegalInputParam, "GetCommConfig pack() input is null.", 0);
        }
        return input.pack();
    }

    /**
     * 解析结果
     */
    @Override
    protected int onSuccess()
    {
        try
        {
            // When parsing fails, output stays null for a fresh request and result holds
            // IllegalOutputParam.
            output = new XmlParser().parseXmlString(GetCommConfigOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetAppBackupStatusOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/ICommon";
    }

}
