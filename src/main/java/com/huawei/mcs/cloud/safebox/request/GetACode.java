/*
 * Requests a mini program code image from a fixed CSBO path with a JSON POST body. mType picks
 * which mini program page goes into the request input, and for some types it also URL-encodes the
 * scene in place. The reply is handled in one of two ways: if the content type says it is an
 * image, it is decoded into a Bitmap; otherwise the text is cleaned and parsed as JSON into
 * GetACodeOutput. setInput must be called before the request is built, because the URL, body and
 * header steps all read input. input.page is set only inside getRequestUrl, so the packed body
 * carries the page only if the URL is asked for before the body.
 */
package com.huawei.mcs.cloud.safebox.request;

import android.graphics.Bitmap;

import com.huawei.mcs.cloud.CsboRequest;
import com.huawei.mcs.cloud.safebox.bean.GetACodeInput;
import com.huawei.mcs.cloud.safebox.bean.GetACodeOutput;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;

@NBSInstrumented
public class GetACode extends CsboRequest {
    private static final String TAG = "GetACode";
    private final String DEFAULT_URL = "/csbo/api/wechat/getacode";
    public GetACodeInput input;
    public GetACodeOutput output;
    /**
     * Holds one of the five type constants below. Any other value leaves input.page unchanged and
     * only logs a message.
     */
    public int mType;
    public static final int SHARE_FAMILY_CLOUD_CONTENT_TYPE = 1;
    public static final int INVITE_JOIN_FAMILY_CLOUD_TYPE = 2;
    public static final int INVITE_JOIN_SHARE_GROUP_TYPE = 3;
    public static final int SHARE_PERSONAL_CLOUD_CONTENT_WITH_PASSWORD_TYPE = 4;
    public static final int SHARE_PERSONAL_CLOUD_CONTENT_NO_PASSWORD_TYPE = 5;
    public static final String SHARE_FAMILY_CLOUD_CONTENT_PAGE = "pages/share_content/main";
    public static final String INVITE_JOIN_FAMILY_CLOUD_PAGE = "pages/family/InviteFriends/main";
    public static final String INVITE_JOIN_SHARE_GROUP_PAGE = "pages/sub_pages/group_audit/index";
    public static final String SHARE_PERSONAL_CLOUD_CONTENT_PAGE = "pages/beshare/main";

    /**
     * This marker has no elements and SOURCE retention, so the compiler discards it. Nothing here
     * applies it to mType, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiniProgramType {
    }

    public GetACode(Object from, McsCallback cb, int type) {
        super(from, cb);
        this.mType = type;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return new HttpClient(CSBORequestURLPrefix);
    }

    @Override
    protected String getRequestBody() throws McsException {
        String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected String getRequestMethod() throws McsException {
        return "POST";
    }

    @Override
    protected String getRequestUrl() throws McsException {
        // The URL is the same for every type. The switch only has side effects on input.
        String url = DEFAULT_URL;
        switch (mType) {
            // Type 5 uses the same page string as type 4, but also encodes the scene. For example,
            // "a b&c" becomes "a+b%26c". The encoding is applied to input.scene itself each time
            // this method runs. A null scene throws NullPointerException, which this catch does
            // not handle.
            case SHARE_PERSONAL_CLOUD_CONTENT_NO_PASSWORD_TYPE:
                input.page = "pages/beshare/main";
                try {
                    input.scene = URLEncoder.encode(input.scene, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case INVITE_JOIN_SHARE_GROUP_TYPE:
                input.page = INVITE_JOIN_SHARE_GROUP_PAGE;
                try {
                    input.scene = URLEncoder.encode(input.scene, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            // Unlike types 3 and 5, types 4, 2 and 1 send the scene without encoding.
            case SHARE_PERSONAL_CLOUD_CONTENT_WITH_PASSWORD_TYPE:
                input.page = SHARE_PERSONAL_CLOUD_CONTENT_PAGE;
                break;
            case INVITE_JOIN_FAMILY_CLOUD_TYPE:
                input.page = INVITE_JOIN_FAMILY_CLOUD_PAGE;
                break;
            case SHARE_FAMILY_CLOUD_CONTENT_TYPE:
                input.page = SHARE_FAMILY_CLOUD_CONTENT_PAGE;
                break;
            default:
                Logger.i(TAG, "getRequestUrl default case");
                break;
        }
        return url;
    }

    @Override
    protected int onError() {
        // An error only logs the response and returns 0. output stays as it was.
        Logger.i(TAG, " onError:" + mcsResponse);
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            Logger.i(TAG, " onSuccess:" + mcsResponse);
            String contentType ;
            // With no response object, nothing is parsed and no error is recorded, so output stays
            // unset.
            if (response != null) {
                contentType = response.header("content-type");
                // 返回图片时直接解码为小程序码
                if (contentType != null && contentType.contains("image")) {
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(this.byteData, 0, this.byteData.length);
                    if (bitmap != null) {
                        output = new GetACodeOutput();
                        output.bitmap = bitmap;
                        return 0;
                    }
                }
                // This unwraps a JSON reply that was quoted as a string. For example, "{\"a\":1}"
                // inside outer quotes loses the leading quote, then the trailing }" becomes },
                // then every backslash is removed, leaving {"a":1}. Note that replace changes
                // every }" and every backslash in the text, not only the outer ones.
                if (mcsResponse.startsWith("\"")) {
                    mcsResponse = mcsResponse.replaceFirst("\"", "");
                }
                if (mcsResponse.endsWith("\"")) {
                    mcsResponse = mcsResponse.replace("}\"", "}");
                }
                mcsResponse = mcsResponse.replace("\\", "");
                output = new GsonParser().parseJson(mcsResponse, GetACodeOutput.class);
            }
            Logger.i(TAG, " parse json output" + output);
        } catch (Exception e) {
            // Any failure here, including a null mcsResponse, is recorded as IllegalOutputParam,
            // but the method still returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    public void setInput(GetACodeInput input) {
        this.input = input;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The base headers are set first, and the JSON content type is added after them.
        super.setRequestHead();
        mRequestHeadMap.put("Content-Type", "application/json; charset=utf-8");
    }
}
