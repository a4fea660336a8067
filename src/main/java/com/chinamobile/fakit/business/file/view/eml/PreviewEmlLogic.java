/*
 * Fetches a mail file's preview for the content given to setContent through a chain of three
 * asynchronous calls. It first gets a special token from the AAS API, then the file's download
 * URL, then sends the preview request, and each step starts from the previous one's success
 * callback. token and downloadUrl carry results between steps, and every failure path ends the
 * chain through onFail. The shared cancelled flag is checked before the preview request is built
 * and before a failure is reported. Callers set the content and callback before fetchEmlData,
 * since the chain reads both.
 */
package com.chinamobile.fakit.business.file.view.eml;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.file.model.FileModel;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenOutput;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PreviewEmlLogic {
    private String TAG = PreviewEmlLogic.class.getSimpleName();
    private Context context;
    private GetEmlPreviewUrlRequest getEmlPreviewUrlRequest;
    private IPreviewEmlCallback callback;
    private CloudContent cloudContent;
    private String downloadUrl;
    private String token;
    /**
     * volatile so that a write from cancel is seen by callbacks that run on other threads.
     */
    private volatile boolean cancelled;


    public PreviewEmlLogic(Context context) {
        this.context = context;
    }

    /**
     * org.json throws JSONException when the body is not a JSON object or has no code key, so only
     * a JSON object with a code reaches the return, and a non-empty code yields true.
     */
    private boolean checkCode(McsRequest request) throws JSONException {
        final String code = new JSONObject(request.mcsResponse).getString("code");
        return !TextUtils.isEmpty(code);
    }

    private void getEmlData() {
        // Stops the chain here if cancel ran while the token or download-URL call was in flight.
        if (cancelled) {
            return;
        }
        // Kept in a field so that cancel can reach the request; each call replaces it.
        getEmlPreviewUrlRequest = new GetEmlPreviewUrlRequest(context, new McsCallback() {
            @Override
            public int mcsCallback(Object o, McsRequest request, McsEvent event, McsParam param) {
                if (event == McsEvent.success) {
                    if (!TextUtils.isEmpty(request.mcsResponse)) {
                        try {
                            // A body that checkCode cannot parse is treated as the preview content
                            // and goes to the catch below. JSON whose code is empty is a failure.
                            final boolean erro = checkCode(request);
                            if (erro) {
                                //获取失败
                                onFail();
                                LogUtilsFile.e(TAG, "获取eml data失败");
                                return 0;
                            } else {
                                onFail();
                                LogUtilsFile.e(TAG, "获取eml data失败");
                            }
                        } catch (Exception e) {
                            // a response that is not a JSON error object is the preview content
                            if (callback != null) {
                                callback.onFetchHtmlSuccess(request.mcsResponse);
                            }
                        }

                    } else {
                        //获取失败
                        onFail();
                        LogUtilsFile.e(TAG, "获取eml data失败");
                    }
                } else {
                    //获取失败
                    onFail();
                    LogUtilsFile.e(TAG, "获取eml data失败");
                }
                return 0;
            }
        });

        GetEmlPreviewUrlInput input = new GetEmlPreviewUrlInput();
        // Without content, nothing is sent and neither callback method is called.
        if (cloudContent != null) {
            input.fileid = cloudContent.getContentID();
            input.filedownurl = downloadUrl;
            // Concatenation turns the size into text, e.g. a size of 2048 becomes the string 2048,
            // which pack places inside extend.
            input.filesize = cloudContent.getContentSize() + "";
            input.filename = cloudContent.getContentName();
            input.token = token;
            getEmlPreviewUrlRequest.input = input;
            getEmlPreviewUrlRequest.send();
        }

    }


    private void getFileDownloadUrl() {
        final FileModel model = new FileModel();
        // The catalog id comes from shared preferences and is an empty string when none was ever
        // stored.
        String path = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        final String contentID = cloudContent.getContentID();
        model.getFileDownLoadURL(cloudContent.getCloudID(), contentID, path, new FamilyCallback<GetFileDownloadRsp>() {
            @Override
            public void success(GetFileDownloadRsp result) {
                // A null response counts as a failure; otherwise the URL is stored before
                // getEmlData reads it.
                if (result != null) {
                    downloadUrl = result.getDownloadURL();
                    getEmlData();
                } else {
                    LogUtilsFile.e(TAG, "获取下载地址失败 contentID：" + contentID + " path:" + path);
                    onFail();
                }
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                LogUtilsFile.e(TAG, "获取下载地址失败 contentID：" + contentID + " path:" + path + "  " + t.getLocalizedMessage());
                onFail();
            }
        });
    }

    private void onFail() {
        // Failures are reported only while a callback is set and the fetch is not cancelled.
        if (callback != null && !cancelled) {
            callback.onFetchHtmlError();
        }
    }


    private void getSSoToken() {
        final QuerySpecTokenInput querySpecTokenInput = new QuerySpecTokenInput();
        querySpecTokenInput.account = UserInfoHelper.getCommonAccountInfo().getAccount();
        querySpecTokenInput.toSourceID = "001003";
        MCloudApis.getAasApi().querySpecToken(querySpecTokenInput).enqueue(new ApiCallback<QuerySpecTokenOutput>() {
            @Override
            public void success(Call<QuerySpecTokenOutput> call, QuerySpecTokenOutput result) {
                // Success needs all three: returnResult reading 0 as text, resultCode 104000 and a
                // non-empty token. For example, returnResult 0 with resultCode 104000 but an empty
                // token falls to the else branch and fails.
                if (result != null && TextUtils.equals(result.returnResult +"", "0") &&
                        TextUtils.equals(result.resultCode, "104000") && !TextUtils.isEmpty(result.token)) {
                    token = result.token;
                    getFileDownloadUrl();
                } else {
                    Log.d(TAG, "获取token失败:");
                    onFail();
                }
            }

            @Override
            public void fail(Call<QuerySpecTokenOutput> call, McloudError error, Throwable t) {
                // error may be null here, and it is then logged as an empty string.
                String msg = "getSsoToken failure:" + (error == null ? "" : error.toString());
                LogUtilsFile.e(TAG, msg);
                onFail();
            }
        });

    }

    public void cancel() {
        // Cancels the preview request if it has not already succeeded. Token and download-URL
        // calls still in flight finish, but the chain stops there and reports nothing.
        cancelled = true;
        if (getEmlPreviewUrlRequest != null && getEmlPreviewUrlRequest.status != McsStatus.succeed) {
            getEmlPreviewUrlRequest.cancel();
        }
    }

    public void fetchEmlData() {
        // Clears the flag so that a fetch after an earlier cancel runs its full chain.
        cancelled = false;
        getSSoToken();
    }

    /**
     * The callback may be null, and every report checks for it first.
     */
    public void setCallback(IPreviewEmlCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before fetchEmlData, because getFileDownloadUrl reads the content's ids
     * without a null check.
     */
    public void setContent(CloudContent cloudContent) {
        this.cloudContent = cloudContent;
    }
}
