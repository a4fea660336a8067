/*
 * Gives static access to a private SharedPreferences file holding the interest selections, the
 * selected top channel id, and the my and more channel lists as JSON strings. Each accessor loads
 * the file through the application context if it is not loaded yet. The string getters return ""
 * when loading failed, and each setter writes through the single shared editor and commits
 * synchronously.
 */
package com.obletec.miguread.bookstore.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

public class MgReadBookStorePreference{

	protected static final String PREFERENCE_FILE_NAME = "CMReaderSdkBookStore";
	/**
	 * Set together with mEditor by load; null until a load succeeds.
	 */
	protected static SharedPreferences mPreferences;
	/**
	 * One editor shared by every setter, each put being followed by commit.
	 */
	protected static SharedPreferences.Editor mEditor;
	/**选择图书种类，用户兴趣偏好为空时使用*/
	private static final String INTEREST_SELECTION = "interest_selection";
	/**用户兴趣偏好设置，优先使用*/
	private static final String USER_INTEREST_SELECTION = "user_interest_selection";
	/**首页选择顶导*/
    private static final String SELECT_TOP_CHANNEL_ID = "select_top_channel_id";
	/**我的频道*/
	private static final String MY_CHANNELS = "myChannels";
	/**更多频道*/
	private static final String MORE_CHANNELS = "moreChannels";

	public static void load(Context ctx) {
		try {
			// Loads only once. Any exception, such as a null context, is swallowed and leaves the
			// class unloaded, so later accessors try the load again.
			if (!isLoaded()) {
			    mPreferences = ctx.getSharedPreferences(PREFERENCE_FILE_NAME,
			            Context.MODE_PRIVATE);
			    mEditor = mPreferences.edit();
			}
        
		} catch (Exception e) {

		}

	}
	public static boolean isLoaded() {
		return mPreferences != null && mEditor != null;
	}

	public static boolean save() {
		if (mEditor == null) {
			return false;
		}
		// Synchronous write; false when nothing is loaded or the write fails.
		return mEditor.commit();
	}
	/**
	 * 用户兴趣选择
	 * @return
	 */
	public static String getInterestSelection() {
	    if (!isLoaded()) {
	        load(MgReadApplicationUtils.getApplication());
	    }
	    return null == mPreferences ? "" : mPreferences.getString(INTEREST_SELECTION, "");
	}
	
	public static void setInterestSelection(String interestSelection) {
	    if (!isLoaded()) {
	        load(MgReadApplicationUtils.getApplication());
	    }
	    
        mEditor.putString(INTEREST_SELECTION, interestSelection);
        mEditor.commit();
	}
	
	/**
	 * 用户兴趣偏好设置
	 * @return
	 */
	public static String getUserInterestSelection() {
	    if (!isLoaded()) {
	        load(MgReadApplicationUtils.getApplication());
	    }
	    return null == mPreferences ? "" : mPreferences.getString(USER_INTEREST_SELECTION, "");
	}
	
	public static void setUserInterestSelection(String userInterestSelection) {
	    if (!isLoaded()) {
	        load(MgReadApplicationUtils.getApplication());
	    }
	    
        mEditor.putString(USER_INTEREST_SELECTION, userInterestSelection);
        mEditor.commit();
	}
	
	/**
     * @return
     */
    public static String getSelectTopChannel() {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        // Defaults to "1" when the key is absent, matching ChannelHelper.JINGXUAN_TABID, but gives
        // "" when the preferences could not be loaded.
        return null == mPreferences ? "" : mPreferences.getString(SELECT_TOP_CHANNEL_ID, "1");
    }
    
    public static void setSelectTopChannel(String selectId) {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        
        mEditor.putString(SELECT_TOP_CHANNEL_ID, selectId);
        mEditor.commit();
    }
	
	/** 我的频道 String */
    public static void setMyChannels(String str) {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        
        // When the preferences could not be loaded the value is dropped and the call returns
        // silently.
        if (null == mEditor) {
            return;
        }
        
        mEditor.putString(MY_CHANNELS, str);
        mEditor.commit();
    }
    
    /** 我的频道 String */
    public static String getMyChannels() {
        
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        
        return null == mPreferences ? "" : mPreferences.getString(MY_CHANNELS,
                "");
    }
    
    /** 更多频道 String */
    public static void setMoreChannels(String str) {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        
        // Same silent return as setMyChannels when loading failed.
        if (null == mEditor) {
            return;
        }
        
        mEditor.putString(MORE_CHANNELS, str);
        mEditor.commit();
    }
    
    /** 更多频道 String */
    public static String getMoreChannels() {
        if (!isLoaded()) {
            load(MgReadApplicationUtils.getApplication());
        }
        // Returns "" when the preferences could not be loaded.
        if( null == mPreferences ){
            return "";
        }
        return mPreferences.getString(MORE_CHANNELS, "");
    }
	
	public static SharedPreferences getMPreferences(){
	    // Null until load succeeds; callers share the same instance this class writes through.
	    return mPreferences;
	}
}
