/*
 * Holds process-wide SDK state in static fields: the Application passed to initApplication, a
 * channel id and a read callback. initApplication hands the Application to ApplicationUtil on
 * every call but keeps only the first non-null one here. setChannel stores the id both in
 * MgReadSdkPreference and in mChannel, and getChannel checks mChannel, then the preference, then
 * CHANNEL_DEFAULT. Because the callback field is static, every object returned by getInstance sees
 * the same callback.
 */
package com.obletec.mgreadsdkbase.utils;

import android.app.Application;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;

public class MgReadApplicationUtils
{
    // Debug?
    public static final boolean isDebug = false;
    
    // Channel id
    public static final String CHANNEL_DEFAULT = "00000000";
    
    // SingleInstance
    private static MgReadApplicationUtils instance;
    
    // TAG
    public static final String TAG = "MgReadApplicationUtils";
    
    // Application
    private static volatile Application application;
    
    // Whether channelId is set
    private static boolean isChannelIdSet = false;
    
    // Channel id
    private static String mChannel = null;
    
    /**
     * Static, so a setMgReadCallBack call on any instance replaces the callback that all instances
     * return.
     */
    private static IMgReadCallBack mReadCallBackl;
    
    /**
     * Constructor,Singleton mode
     */
    private MgReadApplicationUtils()
    {
        
    }
    
    public static String getClientVersion()
    {
        String clientVersion = "CMREADBC_Android_WH_V8.0.0_SDK_YN_200402";
        return clientVersion;
    }
    
    public static Application getApplication()
    {
        // Null until initApplication has been called with a non-null Application.
        return application;
        
    }
    
    /**
     * mChannel starts unset, so the stored preference is read whenever StringUtil.isNotBlank
     * rejects mChannel; CHANNEL_DEFAULT is returned if the preference is blank too.
     */
    public static String getChannel()
    {
    	if (StringUtil.isNotBlank(mChannel))
        {
            return mChannel;
        }
        else
        {
            String channelId = MgReadSdkPreference.getChannelId();
            return StringUtil.isNotBlank(channelId) ? channelId : CHANNEL_DEFAULT;
        }
    }
    
    public static MgReadApplicationUtils getInstance()
    {
        if (instance == null)
        {
            return new MgReadApplicationUtils();
        }
        return instance;
    }
    
    public static String getUserWebAgent()
    {
        return MgReadSdkPreference.getUserWebAgent();
    }
    
    public static synchronized void initApplication(Application application)
    {
        ApplicationUtil.initApplication(application);
        // Later calls never replace a stored Application, but they still reach
        // ApplicationUtil.initApplication above.
        if (MgReadApplicationUtils.application == null)
        {
            MgReadApplicationUtils.application = application;
        }
        
    }
    
    public static void setChannel(String channelIdStr)
    {
    	// The preference lets getChannel still find the id after mChannel resets to null in a new
    	// process.
    	MgReadSdkPreference.setChannelId(channelIdStr);
    	mChannel = channelIdStr;
    }
    
    /**
     * Get callback
     */
    public IMgReadCallBack getReadCallBackl()
    {
        return this.mReadCallBackl;
    }
    
    /**
     * 设置回调信息
     * @param mReadCallBack 回调接口
     */
    public void setMgReadCallBack(IMgReadCallBack mReadCallBack)
    {   
        this.mReadCallBackl = mReadCallBack;
    }
}
