/*
 * Sends a QR-code authentication request authorised by an HTTP Basic header rather than by body
 * content. setRequestHead builds that header from the user_token and user_account values in
 * McsConfig and fails the request if either is missing. getRequestBody only checks that input is
 * set and then sends an empty body. The reply, on success or error, is parsed by XmlParser into a
 * QrCodeAuthOutput stored in output. A parse failure sets result.mcsError to IllegalOutputParam
 * instead of throwing.
 */
package com.huawei.mcs.auth.request;

import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.Base64;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

import java.io.UnsupportedEncodingException;

/*
 一扫就做认证类
 */
public class QrCodeAuth extends AuthRequest
{
    private static final String TAG = "QrCodeAuth";


    public QrCodeAuthInput input;
    public QrCodeAuthOutput output;


    public QrCodeAuth(Object obj, McsCallback callback){
        super(obj, callback);
    }

    /**
     * Returns null when either config value is missing, which setRequestHead turns into
     * IllegalInputParam. Otherwise it Base64-encodes the text "mobile:<account>:<token>"; for
     * example, account "a" and token "t" yield the encoding of "mobile:a:t".
     */
    private String getBase64Token(){

        String token = McsConfig.get("user_token");
        String account = McsConfig.get("user_account");
        if(token == null || account == null){
            return null;
        }

        StringBuilder basic = new StringBuilder();
        basic.append("mobile").append(":").append(account).append(":").append(token);
        try {
            return Base64.encodeToString(basic.toString().getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the
            // platform default charset is not expected to run.
            return Base64.encodeToString(basic.toString().getBytes(), 2);
        }
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (this.input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "QrCodeAuth pack() input is null.", 0);
        }
        // Input is required, but none of its fields are sent, so the body stays empty.
        return "";

    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/tellin/qrcodeAuth.do";
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(QrCodeAuthOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        return 0;
    }

    @Override
    protected int onError()
    {
        try
        {
            output = new XmlParser().parseXmlString(QrCodeAuthOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        return 0;
    }

    @Override
    protected void setRequestHead() throws McsException
    {
        super.setRequestHead();

        String base64Token = getBase64Token();
        if(base64Token == null)
        {
            throw new McsException(McsError.IllegalInputParam, "get Base64 Token error", 0);
        }
        // Replaces any value already stored under the Authorization key in the header map.
        mRequestHeadMap.put("Authorization", "Basic " + base64Token);
    }
}
