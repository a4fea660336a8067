/*
 * Sends the JSON-packed Parameter as the request body and turns the reply into a Response. An
 * image reply is decoded into a Bitmap. Any other reply has its quoting and backslash escapes
 * stripped and is then parsed as JSON into errcode and errmsg. A config flag, read on each call,
 * chooses between the HTTPS client and the plain client. onSuccess and onError both return 0, so
 * callers must look at output and result.mcsError to learn what happened.
 */
package com.chinamobile.mcloud.client.fileshare.MiniShare;

import android.graphics.Bitmap;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MiniProgramQRCodeReq extends IsboRequest
{
    public Parameter input;
    public Response output;

    private static final String TAG = "MiniProgramQRCodeReq";

    public MiniProgramQRCodeReq(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "https://caiyun.feixin.10086.cn/wxa/getWXACodeUnlimit.action";
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // The null check guards the unboxing cast, which would throw NullPointerException for a
        // missing key; a value that is not a Boolean would throw ClassCastException instead.
        if(McsConfig.getObject("use_https_hicloud_file") != null
                && (boolean)McsConfig.getObject("use_https_hicloud_file"))
        {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }


    protected String getRequestBody() throws McsException
    {
        // input must be assigned before sending, or pack is called on null and throws
        // NullPointerException.
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected int onError()
    {
        // Only logs; output stays null on this path.
        Logger.i(TAG," onError"+mcsResponse);
        return 0;
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            Logger.i(TAG," onSuccess:"+mcsResponse);
            if(null != response){
                String contentType = response.header("content-type");
                // Only replies whose content-type contains "image" are decoded from byteData; if
                // decoding yields null, control falls through to the text parsing below.
                if(null != contentType && contentType.contains("image")){
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(byteData, 0, byteData.length);
                    if(null != bitmap){
                        output = new Response();
                        output.bitmap = bitmap;
                        return 0;
                    }
                }

                // Unwraps a JSON object sent as a quoted, escaped string, e.g.
                // "{\"errcode\":\"1\"}" becomes {"errcode":"1"}; removing every backslash also
                // drops escapes inside field values.
                if (mcsResponse.startsWith("\"")) {
                    mcsResponse = mcsResponse.replaceFirst("\"", "");
                }
                if (mcsResponse.endsWith("\"")) {
                    mcsResponse = mcsResponse.replace("}\"", "}");
                }
                mcsResponse = mcsResponse.replace("\\", "");
                output = new GsonParser().parseJson(mcsResponse, Response.class);
            }

            Logger.i(TAG," parse json output"+output);
        }
        catch (Exception e)
        {
            // Any failure, including a null mcsResponse reaching startsWith, is recorded on result
            // rather than thrown, leaving output null or unchanged.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, " parse(), exception = " + e);
        }
        return 0;
    }
}
