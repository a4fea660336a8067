/*
 * Answers bridge requests of the "fetch" kind from a web page. handerFetchTask turns the action
 * name into a JSBridgeWebView.Actions constant and passes it to a private helper, and most helpers
 * need the context to be an Activity. Client values are answered at once through the
 * BridgeCallback. Comment requests instead store the callback as the comment callback and open a
 * comment editor or emoticon keyboard, whose outcome is delivered elsewhere. handerCallTask does
 * nothing and handerUrlTask returns false.
 */
package com.obletec.sdk.web.hybrideimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.comment.CommentEditActivity;
import com.obletec.sdk.web.comment.CommentEditForWebActivity;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FetchTypeJSHandler implements HybridHandler {

    /**
     * Callback of the latest comment request. It is set by publishComment (types 3 and 4, or types
     * 1 and 2 with a pageId) and by publishFailed, read through getCommentCallback, and reset by
     * clearCommentCallback.
     */
    private BridgeCallback mCommentCallback;

    private BridgeCallback mAudioLiveCallback;

    public FetchTypeJSHandler() {
    }
    
    public BridgeCallback getCommentCallback() {
        return mCommentCallback;
    }
    
    public BridgeCallback getAudioLiveCallback() {
        return mAudioLiveCallback;
    }
    
    public void setAudioLiveCallback(BridgeCallback callback) {
        this.mAudioLiveCallback = callback;
    }

    @Override
    public String getHandlerType() {
        // HybridHandlerManager compares the requested type with this string and caches the handler
        // under it in the activity's handler map.
        return "fetch_type_task";
    }

    @Override
    public boolean handerFetchTask(Context mContext, String actionName,
            JSONObject param, BridgeCallback callback) {

        JSBridgeWebView.Actions action = null;
        // Actions.valueOf throws for a name that is not a constant, so an unknown action leaves
        // action null and the request is ignored after logging. The values()[ordinal] lookup
        // yields the same constant valueOf returned.
        try {
            if (!TextUtils.isEmpty(actionName)) {
                action = JSBridgeWebView.Actions.values()[JSBridgeWebView.Actions.valueOf(actionName)
                        .ordinal()];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null param fails the instanceof check and is logged as "null" through String.valueOf.
        Log.i("JSHandler", "handerCallTask action=" + actionName + "\t"
                + "jsonObject="
                + (!(param instanceof JSONObject) ? String.valueOf(param) :
                        NBSJSONObjectInstrumentation.toString(param)));
        if (action != null) {
            switch (action) {
               case getClientValue:
                    getClientValue(param, callback);
                    break;
               case c_publishComment:
                   // Actions that show UI need an Activity. With any other Context they are
                   // dropped and the callback is never invoked.
                   if (mContext instanceof Activity) {
                       publishComment((Activity)mContext, callback, param);
                   }
                   
                   break;
               case c_startISBNSearch:
                   if (mContext instanceof Activity) {
                       startISBNSearch((Activity)mContext, callback, param);
                   }
                   break;
               case commentFailed:
                   if (mContext instanceof Activity) {
                       publishFailed((Activity)mContext,callback,param);
                   }
                   break;
               case c_closeEmoji:
                   if (mContext instanceof Activity) {
                       dissmissKeyboard((Activity)mContext);
                       
                   }
                   break;
               case getAudioLiveState:
            	   if (mContext instanceof Activity) {
            		   getAudioLiveState((Activity)mContext, callback);
            	   }
            	   break;
               case callWXAuth:
            	   if(mContext instanceof Activity) {
            		   // Control continues into default, which only breaks, so the outcome is the
            		   // same as with a break.
            		   getWXAuthen((Activity)mContext, param, callback);
            	   }
               default:
                    break;
            }

        }
        // Always reports false, whatever action ran.
        return false;
    }
    
    /**
     * Ignores its arguments and only shows a short toast, so the callback gets no reply.
     */
    private void startISBNSearch(Activity activity, 
            BridgeCallback callback,
            JSONObject param) {
        ToastUtil.showMessage("startISBNSearch空实现", Toast.LENGTH_SHORT);
    }

    @Override
    public void handerCallTask(Activity mContext, AdvancedWebView webView,
            HashMap<String, String> map) {

    }

    @Override
    public boolean handerUrlTask(Activity mContext, String url) {
        return false;
    }

    /**
     * protocol process
     */
    private void getClientValue(JSONObject jsonObject, BridgeCallback callback) {
        // A null request gets no reply, and neither does an empty or unrecognized key.
        if(jsonObject == null){
            return;
        }
        
        String key = jsonObject.optString("key","");
        NLog.i("JSHandler","getClient value key="+key);

        // Keys compare case-insensitively, so "WX_APPID" and "wx_appid" both return the meta-data
        // app id.
        if (!TextUtils.isEmpty(key)) {
            if (key.equalsIgnoreCase("wx_appid")) {
               String appId = getWXAppId();
                if (callback != null) {
                    callback.sendJsData(appId);
                }
            }
            
            else if (key.equalsIgnoreCase("imsi_status")) {    //向B发送Imsi状态
                if (callback != null) {
                    callback.sendJsData(PhoneState.Instance().getSIMCardType(null));
                    NLog.i("fyj","send imsi_status to B:" + PhoneState.Instance().getSIMCardType(null));
                }
            } else if (key.equalsIgnoreCase("networkType")) {   //网络类型：0 为 WIFI，1 为其他网络，2 为无网络
                // The comparison with "WIFI" is case-sensitive. For example, a type of "MOBILE"
                // maps to "1", and only a null type maps to "2".
                String currentNetType = NetState.getCurrentNetType();
                String netState = null;
                if(currentNetType==null){
                    netState = "2";
                }else{
                    if("WIFI".equals(currentNetType)){
                        netState = "0";
                    }else{
                        netState = "1";
                    }
                }
                
                if (callback != null) {
                    callback.sendJsData(netState);
                    NLog.i("JSHandler","currentNetType="+currentNetType);
                }
            }else if(key.equalsIgnoreCase("channelCode")){
                if (callback != null) {
                    callback.sendJsData(MgSdkAppInfo.getChannel());
                }
            }
        }
    }


    /**
     * Reads the wx_app_id entry from the application's manifest meta-data. It returns "" when the
     * package lookup fails or there is no meta-data, and null when meta-data exists without that
     * key, because Bundle.getString returns null for a missing key.
     */
    private String getWXAppId() {
        String appId = "";
        try {
            String packageName = MgReadApplicationUtils.getApplication().getPackageName();
            ApplicationInfo applicationInfo  = MgReadApplicationUtils.getApplication().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if(applicationInfo.metaData != null) {
                appId = applicationInfo.metaData.getString("wx_app_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appId;
    }
    
    private void publishComment(Activity activity,BridgeCallback callback, JSONObject param) {
        
        if(activity == null){
            return;
        }
        
        if(param==null){
            return;
        }
        
      // The outer catch keeps any other runtime failure, such as a failed activity start, from
      // propagating back to the bridge caller.
      try {
        String type = null;
        String pageId = null;
        String hint = null;

        // getString throws when "type" is missing, which leaves type null. A null type fails every
        // branch below, so nothing opens and no callback is stored.
        try {
            type = param.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Type 3 opens the web comment editor for a result with request code 299 and passes only
        // the hint. The callback is saved first, so it is in place before the editor returns.
        if(!TextUtils.isEmpty(type) && "3".equals(type)){
            setCommentCallback(callback);
            try {
                hint = param.getString("hint");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NLog.i("gjl","publishComment hint= "+hint);
            
            Intent intent = new Intent(activity, CommentEditForWebActivity.class);
            intent.putExtra("hint", hint);
            activity.startActivityForResult(intent,299);
            activity.overridePendingTransition(0, R.anim.mg_read_sdk_comm_anim_out);
            return;
        }
        else if(!TextUtils.isEmpty(type) && "4".equals(type)){
        	setCommentCallback(callback);
	        if(activity instanceof CommonWebPage){
	            CommonWebPage commonWebPage = (CommonWebPage) activity;
	            commonWebPage.openEmoticonKeyboard();
	        }
            
            return;
        }
        
        try {
            pageId = param.getString("pageId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Types 1 and 2 need a non-empty pageId, and without one the callback is not stored. Type
        // 1 starts CommentEditActivity without requesting a result, and type 2 only stores the
        // callback.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(pageId)) {
            setCommentCallback(callback);
            if ("1".equals(type)) {
                Intent intent = new Intent(activity, CommentEditActivity.class);
                intent.putExtra("pageId", pageId);
                activity.startActivity(intent);

            } else if ("2".equals(type)) {

            }

        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
    
    public void publishFailed(Activity activity, BridgeCallback callback, JSONObject param) {
        if (activity == null) {
            return;
        }

        if (param == null) {
            return;
        } 
        
        String content = null;
        String hint = null;

        // Both fields are read in one try, so a missing "comment" also leaves hint null. The
        // editor is launched anyway, with null extras for the missing fields.
        try {
            content = (String) param.get("comment");
            hint = (String) param.get("hint");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Reopens the same web editor as type 3 with request code 299, prefilled with the failed
        // text under contentOfRecorded.
        Intent intent = new Intent(activity, CommentEditForWebActivity.class);
        intent.putExtra("contentOfRecorded", content);
        intent.putExtra("hint", hint);
        setCommentCallback(callback);
        activity.startActivityForResult(intent,
                299);
        activity.overridePendingTransition(0, R.anim.mg_read_sdk_comm_anim_out);
    }
    
    private void setCommentCallback(BridgeCallback callback) {
        this.mCommentCallback = callback;
    }
    
    /**
     * Drops the stored comment callback, so getCommentCallback returns null until the next comment
     * request.
     */
    public void clearCommentCallback() {
        this.mCommentCallback = null;
    }
    
    
    /**
     * Resets the emoticon keyboard only for a CommonWebPage that is not finishing. Any other
     * activity is left alone.
     */
    public void dissmissKeyboard(Activity mContext) {
        if (mContext == null || !(mContext instanceof CommonWebPage)
                || mContext.isFinishing()) {
            return;
        }
        CommonWebPage page = (CommonWebPage) mContext;
        page.resetEmoticonsKeyBoard();
    }
    
    private void getWXAuthen(Activity activity, JSONObject param, BridgeCallback callback){
    }

    @Override
    public AdvancedWebView getWebView() {
        // This handler keeps no web view, so it always returns null.
        return null;
    }
    
    /**
     * Shows a short toast only, and the callback receives nothing.
     */
    private void getAudioLiveState(Activity activity, BridgeCallback callback){
    	ToastUtil.showMessage("getAudioLiveState空实现!", Toast.LENGTH_SHORT);
    }
}
