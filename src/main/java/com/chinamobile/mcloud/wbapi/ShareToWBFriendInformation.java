/*
 * Sends Weibo share requests and turns the client's reply into a toast. instance() must run first
 * to set the shared Context, and registerWBApp must run before either send method, since both use
 * the static API it creates. sendMultiMessage posts text alone, while sendMultiMessagesHasImage
 * posts text with an image and falls back to the app icon. onResponse maps the result code to a
 * string resource and shows it together with any error text.
 */
package com.chinamobile.mcloud.wbapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

@NBSInstrumented
public class ShareToWBFriendInformation implements IWeiboHandler.Response {
    
    /**
     * Shared instance handed out by instance(); it is static, so it stays for as long as the class
     * is loaded.
     */
    private static ShareToWBFriendInformation objShareToWBfriendInformation = null;

    /**
     * Static, so one registration through registerWBApp serves every caller; it stays null until
     * then, and both send methods dereference it.
     */
    private static IWeiboShareAPI mWeiboShareAPI = null;
    
    /**
     * Application Context from the latest instance() call; the icon fallback and onResponse both
     * read it.
     */
    private static Context mContext = null;
    public ShareToWBFriendInformation() {
        
    }
    /**
     * Lazily creates one shared instance, with no locking. Every call replaces the static Context
     * with the caller's application Context, even when the instance already exists. That Context
     * is then used for toasts and the default image.
     */
    public static ShareToWBFriendInformation instance(Context context){
        mContext=context.getApplicationContext();
        if(objShareToWBfriendInformation==null){ 
            objShareToWBfriendInformation=new ShareToWBFriendInformation();
        }
        return objShareToWBfriendInformation;
    }

    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    public TextObject getTextObj(String ShareUrl) {
        TextObject textObject = new TextObject();
        // The share URL becomes the whole message text.
        textObject.text = ShareUrl;
        return textObject;
    }
    
    /** 
     * 创建 IWeiboAPI 实例，并注册到微博客户端。
     */
	public void registerWBApp(Context context){
		// 创建微博分享接口实例    
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY", false);  
	    // 注册到新浪微博    
	      mWeiboShareAPI.registerApp(); 
      
    }
	
    /**
     *	发送文本消息
     */
	
	 public void  sendMultiMessage(String ShareUrl)
	 {
		   // Despite its name, this method builds a single-message request that carries only the
		   // text object.
		   WeiboMessage weiboMessage = new WeiboMessage(); 
	       weiboMessage.mediaObject = getTextObj(ShareUrl);
	       SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();  
	       // The current time in milliseconds serves as the transaction id that tags this request.
	       request.transaction = String.valueOf(System.currentTimeMillis());  
	       request.message = weiboMessage;  
	      
	       mWeiboShareAPI.sendRequest(request);
		   
	 }
	 
	 public void sendMultiMessagesHasImage(String sendtext,Bitmap bitmap)
	 {
	         // Start time for the duration that is logged just before sending.
	         long time = System.currentTimeMillis();
	         ImageObject imageObject = new ImageObject();
	          if(bitmap!=null)
	          {
	        	  imageObject.setImageObject(bitmap);
	          }
	          else
	          {
	        	 // When no bitmap is given, the app icon is decoded from resources through the
	        	 // monitoring wrapper, so mContext must already be set.
	        	 Bitmap iconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.icon);
	              imageObject.setImageObject(iconBitmap);
	          }
	         
	          WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
	          TextObject textObject = new TextObject();
	          textObject.text = sendtext;
	          weiboMultiMessage.textObject=textObject;
	          weiboMultiMessage.imageObject=imageObject;
	          // 初始化从第三方到微博的消息请求
	          SendMultiMessageToWeiboRequest request =new SendMultiMessageToWeiboRequest();
	          // 用transaction唯一标识一个请求
	          request.multiMessage=weiboMultiMessage;
	          // A second clock read, so this id can differ from the start time kept in time.
	          request.transaction = String.valueOf(System.currentTimeMillis());
	      		// Logs the milliseconds spent building the request; for example, a start of 1000
	      		// and a current time of 1040 give 40.
	      		LogUtil.d("shareTo", "sendMultiMessagesHasImage---end--"+(System.currentTimeMillis()-time));
	          // 发送请求消息到微博
	          mWeiboShareAPI.sendRequest(request);
	 }

	@Override
    public void onResponse(BaseResponse baseResp) {
        int stringResId = 0;
        String message = "";
		// Only three codes set a resource id; any other code keeps 0 and an empty message.
		switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                stringResId = R.string.weibosdk_demo_toast_share_success;
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                stringResId = R.string.weibosdk_demo_toast_share_canceled;
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                // Only a failure appends the client's error text, placed after the failed-share
                // string.
                message = baseResp.errMsg;
                stringResId = R.string.weibosdk_demo_toast_share_failed;
                break;
        }
        // 未知结果码时没有对应的文案，保留原数值
        String text = stringResId != 0 ? mContext.getText(stringResId).toString() : String.valueOf(stringResId);
		// Shown through the stored application Context rather than through an Activity.
		ToastUtil.showDefaultToast(mContext, text + message, Toast.LENGTH_SHORT);  
    }
}
