/*
 * Builds a mini-program QR code request and sends it through doRequest, passing itself to the
 * request as its listener. getMiniProgramQRCodeWithCSBO fills a GetACode with a fixed width and
 * the scene. The two deprecated methods fill a MiniProgramQRCodeReq with a page path, a random
 * transaction id, a timestamp and an MD5 signature. Both paths share the request and getACode
 * fields, and doRequest prefers request whenever it is set, which is why the GetACode path clears
 * it first.
 */
package com.chinamobile.mcloud.client.fileshare.MiniShare;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.huawei.mcs.cloud.safebox.bean.GetACodeInput;
import com.huawei.mcs.cloud.safebox.request.GetACode;

import java.util.UUID;

public class MiniProgramOperator extends BaseFileOperation {
    /**
     * Set only by the deprecated methods and cleared by getMiniProgramQRCodeWithCSBO; doRequest
     * sends it whenever it is non-null.
     */
    private MiniProgramQRCodeReq request;

    public MiniProgramOperator(Context context, BaseFileCallBack callback) {
        super(context);
        // callback is not declared in this class, so this stores it in the field inherited from
        // BaseFileOperation.
        this.callback = callback;
    }



    @Override
    public void doRequest() {
        // Sends whichever request was built last: request for the deprecated methods, else getACode.
        if (request != null) {
            request.send();
        } else {
            getACode.send();
        }

    }
    private GetACode getACode;
    public void getMiniProgramQRCodeWithCSBO(int threadID,String scene) {
        // Clearing request is required, or an earlier deprecated call would make doRequest resend
        // that old request instead.
        request = null;
        getACode = new GetACode("", this,threadID);
        getACode.input=new GetACodeInput();
        getACode.input.width="560";
        getACode.input.scene=scene;
        doRequest();
    }


    @Deprecated
    public void getMiniProgramQRCode(String scene) {
        request = new MiniProgramQRCodeReq("", this);
        request.input = new Parameter();
        request.input.scene = scene;

        request.input.page = "pages/beshare/main";
        String transactionId = UUID.randomUUID().toString();
        request.input.transactionId = transactionId;
        // reqTime is a 17-digit timestamp down to milliseconds; it and the transaction id both
        // feed the signature, so they must be set before it is computed.
        String reqTime = DateUtil.getTime("yyyyMMddHHmmssSSS");
        request.input.reqTime = reqTime;

        // 签名：transactionId + reqTime + key + 参数json
        String page = request.input.page;
        // The JSON part is assembled by hand with page first and then scene, in exactly this text
        // form.
        String str = request.input.transactionId
                + request.input.reqTime
                + "YOUR_SIGN_KEY"
                + "{\"page\":\"" + page + "\",\"scene\":\"" + scene + "\"}";
        request.input.sign = MD5.getMD5String(str);
        request.input.version = "1.0";
        request.input.width = 560;
        doRequest();
    }

    @Deprecated
    public void getMiniProgramQRCode(String phone,String transferId,String codeId) {
        request = new MiniProgramQRCodeReq("", this);
        request.input = new Parameter();
        // Here the phone value is sent as the scene and is also signed as the scene, together with
        // this method's own page path.
        request.input.scene = phone;
        request.input.page = "pages/sub_pages/group_audit/index";
        String transactionId = UUID.randomUUID().toString();
        request.input.transactionId = transactionId;
        String reqTime = DateUtil.getTime("yyyyMMddHHmmssSSS");
        request.input.reqTime = reqTime;
        String page = request.input.page;
        String str = request.input.transactionId
                + request.input.reqTime
                + "YOUR_SIGN_KEY"
                + "{\"page\":\"" + page + "\",\"scene\":\"" + phone + "\"}";
        request.input.sign = MD5.getMD5String(str);
        request.input.version = "1.0";
        request.input.width = 560;
        doRequest();
    }
}
