/*
 * Hosts web pages that call into the app through three JavaScript objects, registered as obletec,
 * kf and mnpaper, and turns those calls into callbacks that subclasses override. callBackClient
 * and close pack an Actions ordinal and the JSON text into a Message for mJSHandler. The handler
 * parses the JSON into a string map and calls onCallBack. Image choices go straight to
 * WebMaUtil.onWebJSCall with this view, and news content goes straight to getNewsContentCallback.
 * Both callbacks do nothing here.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.web.hybride.WebMaUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * H5页面请求图片
 */
public abstract class BPlusCWebView extends JSBridgeWebView{

    private static final String TAG = "BPlusCWebView";
    protected Context mContext;
    protected AbsClientCallback mCallBack;
    protected OnlineServicesCallback mOnLineServicesCallback;
    protected NewsPaperCallback mNewsPaperCallback;

    public BPlusCWebView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public BPlusCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Each registration has its own try block, so a failure is logged and the later objects are
     * still registered.
     */
    private void initView() {
        mCallBack = new AbsClientCallback();
        try {
            this.addJavascriptInterface(mCallBack, "obletec");
        } catch (Exception e) {
            NLog.e(TAG, "initView, mCallBack " + e.getMessage());
        }

        mOnLineServicesCallback = new OnlineServicesCallback();
        try {
            this.addJavascriptInterface(mOnLineServicesCallback, "kf");
        } catch (Exception e) {
            NLog.e(TAG, "initView, mOnLineServicesCallback " + e.getMessage());
        }

        mNewsPaperCallback = new NewsPaperCallback();
        try {
            this.addJavascriptInterface(mNewsPaperCallback, "mnpaper");
        } catch (Exception e) {
            NLog.e(TAG, "initView, mNewsPaperCallback " + e.getMessage());
        }
    }

    /**
     * Its method is called from the page's JavaScript on a WebView background thread, so it only
     * queues a message instead of running the callback itself.
     */
    private class AbsClientCallback {
        @JavascriptInterface
        public void callBackClient(String action, String json, String shortMessageContent) {
            NLog.i("B2C_JSON", "B2C js action=" + action
                    + " , json=" + json);
            try {
                Message msg = Message.obtain();
                // The page's action string must match an Actions constant name exactly; for
                // example, "close" becomes Actions.close.ordinal(). An unknown name makes valueOf
                // throw, which is printed below, and the message is dropped.
                msg.what = Actions.valueOf(action).ordinal();
                msg.obj = json;
                mJSHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Image requests skip the handler and pass the JavaScript success and fail function names to
     * WebMaUtil in a map.
     */
    private class OnlineServicesCallback {
        @JavascriptInterface
        public void chooseImage(String successName) {
            HashMap<String, String> dataHashMap = new HashMap<>();
            dataHashMap.put("successName", successName);
            // The one-argument form from the page delegates with a null fail name.
            chooseImage(successName, null);
        }

        @JavascriptInterface
        public void chooseImage(String successName, String failName) {
            HashMap<String, String> dataHashMap = new HashMap<>();
            dataHashMap.put("failName", failName);
            dataHashMap.put("successName", successName);
            // When the context is null the request is silently ignored.
            if (mContext !=  null)
                WebMaUtil.onWebJSCall(mContext, "chooseImage",BPlusCWebView.this, dataHashMap);
        }

        /**
         * 页面关闭
         */
        @JavascriptInterface
        public void close() {
            NLog.i("B2C_JSON", "B2C js action=close");
            try {
                Message msg = Message.obtain();
                // close carries no JSON, so the handler passes a null map to onCallBack.
                msg.what = Actions.close.ordinal();
                mJSHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class NewsPaperCallback {
        @JavascriptInterface
        public void getNewsContent(String res) {
            // Runs on the JavaScript bridge thread, not the thread that owns the handler.
            getNewsContentCallback(res);
        }
    }

    /**
     * A Handler built without a Looper posts to the thread that constructs the view, so onCallBack
     * runs there rather than on the bridge thread.
     */
    private Handler mJSHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Turns the ordinal back into the constant, so both ends depend on the same
                // Actions order.
                Actions action = Actions.values()[msg.what];
                String json = (String) msg.obj;
                HashMap<String, String> map = null;
                // Null or empty JSON leaves the map null; callers of onCallBack must allow for
                // that.
                if (!StringUtil.isNullOrEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    map = new HashMap<String, String>();
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString also accepts numbers, booleans and nested objects, which reach
                        // the map as their text.
                        String value = jsonObject.getString(key);
                        map.put(key, value);
                    }
                }
                onCallBack(action, map);
            } catch (Exception e) {
                // Invalid JSON lands here, and onCallBack is not called for that message.
                NLog.e(TAG, "handleMessage, " + e.getMessage());
            }
        }
    };

	/* callback begin */
    /**
     * 回调
     * @param action
     * @param map
     */
    @Override
    public void onCallBack(Actions action, HashMap<String, String> map) {

    }

    /**
     * 回调新闻页面
     */
    @Override
    public void getNewsContentCallback(String content) {
        // empty implement. if want to use,you should implement it
    }
	/* callback end */

}
