/*
 * Sends a system-configuration request whose body is the XML packed from input, then reads the
 * reply text into a new output object. Callers must set input before the body is built, or
 * getRequestBody throws an illegal-parameter exception. A reply that fails to parse does not
 * throw: the inherited result fields get an error code and a description instead, and both
 * callbacks still return 0.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.request;

import com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.GetSysCfgRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.data.GetSysCfgInput;
import com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.data.GetSysCfgOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class GetSysCfgPolicy extends GetSysCfgRequest
{
    //请求参数

    public GetSysCfgInput input;

    public GetSysCfgOutput output;

    public GetSysCfgPolicy(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "GetSysCfgPolicy is null", 0);
        }

        return input.pack();
    }

    @Override
    protected int onSuccess()
    {

        try
        {
            output = new GetSysCfgOutput();
            // String.getBytes() encodes the response with the platform default charset before it
            // is parsed.
            output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalInputParam;
            result.mcsDesc = "parse response xml error";
        }

        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    public interface SysCfgKeys
    {
        /**
         * 换卡策略
         */
        String SIM_CHANGE_POLICY = "simChangePolicy";
    }
}
