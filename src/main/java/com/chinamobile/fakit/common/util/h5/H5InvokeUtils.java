/*
 * Connects a web page's JavaScript to native navigation. The page calls hxcInvoke with a JSON
 * command and a callback parameter, and the JSON is parsed into an H5JsBean. An action whose key
 * is "linkto" is then dispatched on its value to open an activity, send a local broadcast or
 * finish the current screen. After each handled page, shareResult builds a result JSON, which goes
 * back to the H5Listener given at construction together with the unchanged extendParam. The same
 * Context starts activities and is cast to Activity for two pages, so it must be an Activity in
 * those cases.
 */
package com.chinamobile.fakit.common.util.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.business.album.view.CreateAlbumActivity;
import com.chinamobile.fakit.business.discover.view.DiscoveryActivity;
import com.chinamobile.fakit.business.login.view.PhoneNumberLoginActivity;
import com.chinamobile.fakit.business.message.view.MessageActivity;
import com.chinamobile.fakit.business.personal.view.AtyPrefectureActivity;
import com.chinamobile.fakit.business.personal.view.ExpansionSpaceActivity;
import com.chinamobile.fakit.business.personal.view.FeedbackActivity;

/**
 * JS调用管家处理工具
 */

@Deprecated
public class H5InvokeUtils {
    /**
     * Starts activities and supplies the local broadcast manager; it is cast to Activity for
     * page-album and page-mine.
     */
    private Context mContext;
    private H5Listener mH5Listener;

    private static final String PAGE_INDEX = "page_index";

    public H5InvokeUtils(Context context, H5Listener h5Listener) {
        this.mContext = context;
        this.mH5Listener = h5Listener;

    }

    /**
     * Serialises an H5JsBean with only result filled: code "0" and msg "Success" give
     * {"result":{"code":"0","extinfo":"","msg":"Success"}}, and Gson leaves the null action out by
     * default.
     */
    private String shareResult(String code, String msg) {
        H5JsBean h5JsBean = new H5JsBean();
        H5JsBean.ResultBean resultBean = new H5JsBean.ResultBean();
        resultBean.setCode(code);
        resultBean.setMsg(msg);
        resultBean.setExtinfo("");
        h5JsBean.setResult(resultBean);
        return new Gson().toJson(h5JsBean);
    }

    /**
     * 原生提供方法，交互管家的方法，JS直接调用
     *
     * @param resultJsonArr
     * @param extendParam
     */
    @JavascriptInterface
    public void hxcInvoke(final String resultJsonArr, final String extendParam) {

        Gson gson = new Gson();
        TvLogger.d(resultJsonArr);
        // Gson returns null for null or empty input, and the check below turns that into a silent
        // no-op.
        H5JsBean h5JsBeans = gson.fromJson(resultJsonArr, H5JsBean.class);

        if (h5JsBeans != null) {

            String key = h5JsBeans.getAction().getKey();
            String value = h5JsBeans.getAction().getValue();

            // Only "linkto" is handled; any other key, or an unknown value, returns without
            // calling the listener.
            if ("linkto".equals(key)) {
                if ("page-album".equals(value)) {
                    try {
                        // Asks for the album fragment through a local broadcast, calls the
                        // listener and then closes this screen. An exception at any step is
                        // printed and swallowed, so if it happens before the callback the page
                        // gets no reply.
                        Intent mIntent = new Intent("fasdk_jump_to_album_fragment");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
                        String result = shareResult("0", "Success");
                        mH5Listener.callback(extendParam, result);
                        ((Activity) mContext).finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if ("page-feedback".equals(value)) {
                    startActivity(FeedbackActivity.class);
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                } else if ("page-login".equals(value)) {
                    startActivity(PhoneNumberLoginActivity.class);
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                } else if ("page-discover".equals(value)) {
                    startActivity(DiscoveryActivity.class);
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                } else if ("page-mine".equals(value)) {
                    ((Activity) mContext).finish();
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                } else if ("page-msgbox".equals(value)) {
                    // Started through MessageActivity's own start helper rather than the
                    // startActivity method below.
                    MessageActivity.start(mContext, false, 0);
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                } else if ("page-create".equals(value)) {
                    startActivity(CreateAlbumActivity.class);
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                } else if ("page-zone".equals(value)) {
                    startActivity(AtyPrefectureActivity.class);
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                } else if ("page-spatial".equals(value)) {
                    startActivity(ExpansionSpaceActivity.class);
                    String result = shareResult("0", "Success");
                    mH5Listener.callback(extendParam, result);
                }
            }
        }
    }

    /**
     * Plain explicit-intent launch from mContext with no extras or flags.
     */
    public void startActivity(Class clazz) {
        Intent intent = new Intent(mContext, clazz);
        mContext.startActivity(intent);
    }

}
