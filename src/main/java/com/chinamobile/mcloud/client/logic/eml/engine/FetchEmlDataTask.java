/*
 * Runnable that asks the server, through GetEmlPreviewUrlRequest, to render an email file for
 * preview, and reports the outcome to an IPreviewEmlCallback. run builds the request with its
 * callback, fills GetEmlPreviewUrlInput from the file model, the download address and the token,
 * and then sends it. cancel stops a request that has not yet succeeded. A successful reply that is
 * not JSON carrying a code key is passed on as preview HTML, and every other outcome ends in
 * onFetchHtmlError.
 */
package com.chinamobile.mcloud.client.logic.eml.engine;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.eml.GetEmlPreviewUrlRequest;
import com.chinamobile.mcloud.client.logic.eml.bean.GetEmlPreviewUrlInput;
import com.chinamobile.mcloud.client.logic.eml.callback.IPreviewEmlCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchEmlDataTask extends FetchEmlDataBaseTask {

    private String TAG = FetchEmlDataTask.class.getSimpleName();
    private Context context;
    private CloudFileInfoModel bean;
    private IPreviewEmlCallback callback;
    /**
     * Set by run and read by cancel; it stays null until run has been called.
     */
    private GetEmlPreviewUrlRequest getEmlPreviewUrlRequest;
    /**
     * The download address and the token are copied unchanged into the request input as
     * filedownurl and token.
     */
    private String downloadUrl;
    private String token;


    public FetchEmlDataTask(Context context, CloudFileInfoModel bean, IPreviewEmlCallback callback,
                            String downloadUrl, String token) {
        this.context = context;
        this.bean = bean;
        this.callback = callback;
        this.downloadUrl = downloadUrl;
        this.token = token;
    }


    /**
     * 检测异常code。
     */
    private boolean checkCode(McsRequest request) throws JSONException {
        // Throws JSONException when the response is not a JSON object or has no code key, and the
        // caller treats that as the HTML success case. Otherwise it returns true only for a
        // non-empty code.
        JSONObject object = new JSONObject(request.mcsResponse);
        String code = object.getString("code");
        return !TextUtils.isEmpty(code);
    }

    public void cancel() {
        // A request that has already succeeded is left alone, and before run has created the
        // request nothing happens.
        if (getEmlPreviewUrlRequest != null && getEmlPreviewUrlRequest.status != McsStatus.succeed) {
            getEmlPreviewUrlRequest.cancel();
        }
    }

    @Override
    public void run() {
        getEmlPreviewUrlRequest = new GetEmlPreviewUrlRequest(context, new McsCallback() {
            @Override
            public int mcsCallback(Object sender, McsRequest request, McsEvent event, McsParam param) {
                // Any event other than success is reported as an HTML error in the final else
                // branch.
                if (event == McsEvent.success) {
                    LogUtil.i(TAG, "获取文件预览地址成功地址成功:" + request.mcsResponse);
                    if (!TextUtils.isEmpty(request.mcsResponse)) {
                        try {
                            // A reply that parses as JSON with a code is an error, also when the
                            // code is empty.
                            boolean error = checkCode(request);
                            // Both branches report onFetchHtmlError, so only a missing code key or
                            // non-JSON text reaches the success path.
                            if (error) {
                                if (callback != null) {
                                    callback.onFetchHtmlError();
                                }
                                return 0;
                            } else if (callback != null) {
                                callback.onFetchHtmlError();
                            }
                        } catch (Exception e) {
                            // A response that is not an error JSON is the preview HTML
                            if (callback != null) {
                                callback.onFetchHtmlSuccess(request.mcsResponse);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFetchHtmlError();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFetchHtmlError();
                    }
                }
                // The callback returns 0 whatever the outcome.
                return 0;
            }
        });

        GetEmlPreviewUrlInput input = new GetEmlPreviewUrlInput();
        // With a null file model the request is built but never sent, so no callback method fires.
        if (bean != null) {
            input.fileid = bean.getFileID();
            input.filedownurl = downloadUrl;
            // The size is turned into text by string concatenation, so 2048 becomes "2048", and it
            // is sent inside the extend value.
            input.filesize = bean.getSize() + "";
            input.filename = bean.getName();
            input.token = token;

            getEmlPreviewUrlRequest.input = input;
            getEmlPreviewUrlRequest.send();
        }
    }
}
