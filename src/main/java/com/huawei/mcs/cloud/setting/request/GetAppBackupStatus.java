/*
 * Request that posts a packed GetAppBackupStatusReq and turns the XML reply into
 * GetAppBackupStatusOutput. The MsgRequest base performs the exchange; this class supplies the
 * body, the path and result parsing. Its path matches GetAppBackupList, so the packed body decides
 * which call the server handles.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.chinamobile.mcloud.mcsapi.ose.ibackup.GetAppBackupStatusOutput;
import com.huawei.mcs.cloud.setting.data.getAppBackupStatus.GetAppBackupStatusReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetAppBackupStatus extends MsgRequest
{
    private final static String TAG = "GetAppBackupStatus";

    public GetAppBackupStatusReq input; // 输入参数对象
    public GetAppBackupStatusOutput output; // 输出参数对象

    public GetAppBackupStatus(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            // Raised instead of sending when input was not set by the caller.
            throw new McsException(McsError.IllegalInputParam, "GetAppBackupStatus pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // If this throws, output is left as it was and the failure is written into result.
            output = new XmlParser().parseXmlString(GetAppBackupStatusOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetAppBackupStatusOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always 0, so parse failure shows only through result.mcsError.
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
