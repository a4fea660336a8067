/*
 * Request that posts a packed GetAppBackupListReq and turns the XML reply into
 * GetAppBackupListOutput. The MsgRequest base sends it and calls back; this class supplies the
 * body, the path and the parsing. It uses the same path as GetAppBackupStatus, so the body alone
 * separates the two calls.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupListOutput;
import com.huawei.mcs.cloud.setting.data.getAppBackupList.GetAppBackupListReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetAppBackupList extends MsgRequest
{
    private final static String TAG = "GetAppBackupList";

    public GetAppBackupListReq input; // 输入参数对象
    public GetAppBackupListOutput output; // 输出参数对象

    public GetAppBackupList(Object invoker, McsCallback callback)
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
            // Input must be assigned before sending; otherwise the request fails with
            // IllegalInputParam.
            throw new McsException(McsError.IllegalInputParam, "GetAppBackupList pack() input is null.", 0);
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
            // On a parse exception output stays unchanged and result carries IllegalOutputParam
            // with a description.
            output = new XmlParser().parseXmlString(GetAppBackupListOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetAppBackupListOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // The return value is 0 in both branches; success has to be judged from result.
        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/saes_CYAPK.IBackup";
    }

}
