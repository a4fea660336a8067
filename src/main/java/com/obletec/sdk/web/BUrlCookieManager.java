package com.obletec.sdk.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.web.config.BUrlUtil;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Keeps the JSESSIONID of each BUrl channel and the guest user ID, persists them in the login preferences
 * and merges them into the cookies held by the WebKit CookieManager.
 */
public class BUrlCookieManager 
{
	/**
	 * Tag for NLog output from this class.
	 */
	private static final String TAG = "BUrlCookieManager";
    /** Cookies for the various BUrl groups, where each URL could return a different value for this cookie */
    private static final String JSESSIONID = "JSESSIONID";
    /** Name of the cookie carrying the guest user ID. */
    private static final String USER_VISTOR_ID = "userVistorId";
    
    /**
     * Ordinals index JSessionIDArray, so reordering or inserting constants changes which stored
     * entry each channel reads.
     */
    private enum Channel {
    	UnKnown, HBC, RBC, MBC, CBC, BBC, SSO
    }

    /** A single instance of this class */
    private static BUrlCookieManager instance = null;

    /** String holding the current value of the User Visitor ID cookie */
    private String userVisitorID;

    /** The super cookie string--the one that contains all of the cookie entries */
    private String localCookies;  
        
    /** A set of JSessionID strings, indexed by channel. */
    private String[] JSessionIDArray;

    /** Create an instance of this class, loading the stored values */
    public BUrlCookieManager()
    {
        // Load the stored values, falling back to empty defaults.
        loadJSessionIDArray();
        loadUserVisitorID();
        
        // One slot per channel is used when nothing was loaded or the stored array was discarded;
        // a shorter loaded array is extended to one slot per channel.
        if (JSessionIDArray == null) JSessionIDArray = new String[Channel.values().length];
        else if (JSessionIDArray.length < Channel.values().length) JSessionIDArray = Arrays.copyOf(JSessionIDArray, Channel.values().length);
        if (userVisitorID == null) userVisitorID = "";
    }
       
    /**
     * Builds a cookie string for a URL the WebView holds no cookies for: the channel's JSESSIONID
     * if set, then the guest ID if set. A string with entries gets a far-future expiry and Path=/
     * so it persists for the whole host; with neither value the result is empty.
     */
    private String createNewCookiesForUrl(String url) {
    	StringBuilder sBuilder = new StringBuilder();
    	Channel channel = getChannel(url);
    	if (channel != Channel.UnKnown) {
			String JSession = getJSessionID(channel);
			if (!StringUtil.isNullOrEmpty(JSession)) {
				sBuilder.append(JSESSIONID + "=" + JSession);
			}
    	}
    	
		if (!StringUtil.isNullOrEmpty(userVisitorID)) {
			if (sBuilder.length() > 0) sBuilder.append("; ");
			sBuilder.append(USER_VISTOR_ID + "=" + userVisitorID);
		}
		
		if (sBuilder.length() > 0) {
			sBuilder.append("; Expires=Sun, 15-Nov-2082 09:22:46 GMT; Path=/");
		} 
		
    	return sBuilder.toString();
	}

	/**
	 * The first matching prefix wins, so this order decides the channel when one base URL is a
	 * prefix of another. Null, empty or unmatched URLs give UnKnown.
	 */
	private Channel getChannel(String url) {
		Channel channel = Channel.UnKnown;
    	if (StringUtil.isNullOrEmpty(url)) {
    		return channel;
    	}

    	if (url.startsWith(BUrlUtil.mRbc)) {
    		channel = Channel.RBC;
    	} else if (url.startsWith(BUrlUtil.mHbc)) {
    		channel = Channel.HBC;
    	} else if (url.startsWith(BUrlUtil.mCbc)) {
    		channel = Channel.CBC;
    	} else if (url.startsWith(BUrlUtil.mMbc)) {
    		channel = Channel.MBC;
    	} else if (url.startsWith(BUrlUtil.mBbc)) {
    		channel = Channel.BBC;
    	} else if (url.startsWith(BUrlUtil.mSso)) {
    		channel = Channel.SSO;
    	} 
    	
		return channel;
	}
	
    /** Get the value of the cookie from the browser
     * 
     * @param url The URL used to select which cookies to get
     * @return the value of the cookie for the given URL ;
     * empty string if the url is empty or the cookies is not found for the URL;
     */	
	private  String getCookieFromUrl(String url, String cookieName) {
		String value = "";
		String cookies = "";

        // Before Lollipop, CookieSyncManager must exist before CookieManager is used. Any failure,
        // including no WebView being available, leaves the result empty.
        try {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && (MgReadApplicationUtils.getApplication() != null)) CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            cookies = CookieManager.getInstance().getCookie(url);
        }
        catch (Exception | Error e) { e.printStackTrace(); }

        // 处理url返回的cookies字符串, 这样说可以得到某一个具体cookie的值
        if ( !StringUtil.isNullOrEmpty(cookies) ) {
        	value = getCookieValueFromCookies(cookies, cookieName);
        }

		
		return value;
	}

	/**
	 * Takes the first occurrence of the name anywhere in the string, up to the next ";". For "a=1;
	 * JSESSIONID=abc; b=2" the key is "JSESSIONID=abc" and the value "abc". A key that doesn't
	 * split into exactly two parts on "=" gives "".
	 */
	private String getCookieValueFromCookies(String cookies, String cookieName){
		String value = "";
		
		String key = "";
		int index = cookies.indexOf(cookieName);
		if (index >= 0) {
			int semicolonIndex = cookies.indexOf(";", index);
        	if (semicolonIndex >= 0)
        	{
        		key = cookies.substring(index, semicolonIndex);
        	}else{
        		key = cookies.substring(index);
        	}
		}
		
		if ( !StringUtil.isNullOrEmpty(key) )
		{
			String values[] = key.split("=", 2);
			if (values.length == 2) {
				value = values[1];
			}
		}
		
		return value;
	}
	
	/**
	 * Returns "" when CookieManager fails, but may return whatever getCookie gives, including
	 * null; callers test with isNullOrEmpty.
	 */
	private String getCookies(String url){
		String cookies = "" ;

        try {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && (MgReadApplicationUtils.getApplication() != null))
                CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            cookies = CookieManager.getInstance().getCookie(url);
           
        }
        catch (Exception | Error e) {e.printStackTrace();}
        
        return cookies;
	}

    /** Get the BUrlCookieManager singleton, creating it on first use.
     * @return the singleton instance of the BUrlCookieManager */
    public static BUrlCookieManager getInstance()
    {
        if (instance == null) instance = new BUrlCookieManager();
        return instance;
    }

    /** Get the value of the JSessionID for a given channel.
     *  
     * @param channel the channel of the URL
     * @return the appropriate JSession ID, or an empty string if none is set.
     */
    private String getJSessionID(Channel channel)
    {
        String id = "";
        // Ordinals outside the array read as "".
        if ((JSessionIDArray != null) && (JSessionIDArray.length > channel.ordinal())) id = JSessionIDArray[channel.ordinal()];
        return id;
    }

    /**
     * Strips the query for logging: "a/b?c=1" gives "a/b". A "?" at position 0 leaves the URL
     * unchanged.
     */
    private String getUrlMain(String url)
    {
		int pos = url.indexOf("?");
		return pos > 0 ? url.substring(0, pos) : url;
    }
	
    /** Load the JSession ID array from persistent storage */
    private void loadJSessionIDArray()
    {
    	NLog.d(TAG, "loadJSessionIDArray");
        String JsessIDStr;

        JsessIDStr = LoginPreferences.getJsessionIDArray();
        if (!StringUtil.isNullOrEmpty(JsessIDStr))
        {
            // split with a negative limit keeps trailing empty strings, so an array saved with empty
            // trailing entries loads at full length.
            JSessionIDArray = JsessIDStr.split(",", -1);
            NLog.d(TAG, "id count = " + JSessionIDArray.length);
            // Discard stored arrays with too few entries.
            if (JSessionIDArray.length < 5) JSessionIDArray = null;
        }
    }

    /** Load the global setting for the User Visitor ID from the login preferences. */
    private void loadUserVisitorID(){
    	userVisitorID = LoginPreferences.getGuestId();
    }

    /** Remove the named cookie entry from the super cookie string. 
     * @param cookieName the name of the entry to be removed. */
    private String removeCookie(String cookies, String cookieName) {
    	// Removes from the first occurrence of the name through the following ";". With no ";"
    	// after it, everything from the name to the end is dropped.
    	int index = cookies.indexOf(cookieName);
    	int semicolonIndex = cookies.indexOf(";", index);
        if (semicolonIndex > 0) {
        	cookies = cookies.substring(0, index) + cookies.substring(semicolonIndex + 1);
        } else {
        	cookies = cookies.substring(0, index);
        }
        return cookies;
	}

    /** 设置cookie到webview
     * 
     * @param url
     */
    private void setCookies(String url)
    {
        try {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && (MgReadApplicationUtils.getApplication() != null)) CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
            // Each pair this class keeps (JSESSIONID, guest ID) is set on its own, with the trailing
            // attributes; the WebView's other cookies are left as they are.
            String pairs = localCookies;
            String attributes = "";
            int attrIndex = pairs.indexOf("; Expires=");
            if (attrIndex >= 0) {
                attributes = pairs.substring(attrIndex);
                pairs = pairs.substring(0, attrIndex);
            }
            for (String pair : pairs.split(";")) {
                pair = pair.trim();
                if (pair.startsWith(JSESSIONID + "=") || pair.startsWith(USER_VISTOR_ID + "=")) CookieManager.getInstance().setCookie(url, pair + attributes);
            }
            syncCookieManager();
        }
        catch (Exception | Error e) { e.printStackTrace(); }

        NLog.d(TAG, "setCookies to url=" + url);
    }

    private void setJSessionID(Channel channel, String id) {
        // Writes to ordinals outside the array are dropped.
        if ((JSessionIDArray != null) && (JSessionIDArray.length > channel.ordinal()))  JSessionIDArray[channel.ordinal()] = id;
	}

	/** Save the JSession ID array to persistent storage as a comma separated string.
     */
    private void storeJSessionIDArray()
    {
        NLog.d(TAG, "storeJSessionIDArray");
    	// Build a string from the internal array, then save it.
        String JsessIDStr = "";
        // Entries are joined in ordinal order; loadJSessionIDArray relies on the same order.
        for (String id : JSessionIDArray) {
            if (JsessIDStr.length() > 0) JsessIDStr += ",";
            JsessIDStr += (id == null ? "" : id);
        }

        LoginPreferences.setJsessionIDArray(JsessIDStr);
    }

    /**
     * If the name already has a non-empty value, the first name=value entry holding it is replaced.
     * For "JSESSIONID=old; x=1" and "new" the result is "JSESSIONID=new; x=1". Otherwise the pair
     * is prepended: "JSESSIONID=new; x=1".
     */
    private String updateCookiesWithLocalValue(String cookies, String cookieName, String value) {
        String localValue = "";

        if (!StringUtil.isNullOrEmpty(cookies))
        {
        	localValue = getCookieValueFromCookies(cookies, cookieName);
        }

        if (!StringUtil.isNullOrEmpty(localValue)) {
        	if (!localValue.equals(value))
        		cookies = cookies.replaceFirst(Pattern.quote(cookieName + "=" + localValue), Matcher.quoteReplacement(cookieName + "=" + value));
        } else {
        	cookies = cookieName + "=" + value +  "; " + cookies;
        }
		return cookies;
	}
    
    /** Clear all of the cookie values that are stored in this object.
     */
    public void clearAllStoreCookieValues()
    {
    	NLog.d(TAG, "clearAllStoreCookieValues");
    	
        // Reset the JSESSIONID values to terminate the current browser session.
        for (int i = 0; i < JSessionIDArray.length; i++) JSessionIDArray[i] = "";
        // Update external storage.
        storeJSessionIDArray();
    }
    
    /** Read the JSESSIONID that the browser holds for the URL and store it if it changed. */
    public void findNewJSessionIDAndStore( String url )
    {
        Channel channel = getChannel(url);
    	if (channel == Channel.UnKnown) return;
    	
        // 尝试获取jessionid字段, 以便存储本地
        String newJSessionID = getCookieFromUrl(url, JSESSIONID);
        if ( !StringUtil.isNullOrEmpty(newJSessionID) ) 
        {
        	String oldJSessionID = getJSessionID(channel);
        	// Persists only on change, so repeated page loads don't rewrite the preferences.
        	if (!newJSessionID.equals(oldJSessionID)){
        		setJSessionID(channel, newJSessionID);
        		NLog.d(TAG, "get JSESSIONID from url=" + url);
        		storeJSessionIDArray();
        	}
        }
        
        NLog.d(TAG, ">>> url:" + getUrlMain(url));		
    }
        
    /** Get the cookies for a given URL, merged with the locally stored values.
     * 
     * @param url the URL that is being accessed, for which we want cookies
     * @return a string representing the value of this URL's cookie, or an empty string if none is set.
     */
    public String getCookiesForBRequest( String url)
    {
        String localCookies;
        CookieManager cookieManager;
        try {
            // For APIs lower than 21, we need the CookieSyncManager to be told to store cookies to RAM.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && (MgReadApplicationUtils.getApplication() != null)) {
                try {
                    CookieSyncManager.createInstance(MgReadApplicationUtils.getApplication());
                } catch (Exception | Error e) {
                    NLog.e(TAG, "createInstance, " + e.getMessage());
                }

            }
            // Without a CookieManager no cookies can be built, so the method returns "".
            cookieManager = CookieManager.getInstance();
            localCookies = null;
        } catch (Exception | Error error) {
            return "";
        }

        try {
            localCookies = cookieManager.getCookie(url);
        } catch (Exception e) {
            NLog.e(TAG, "getCookie + " + e.getMessage());
        } catch (Error e) {
            NLog.e(TAG, "getCookie + " + e.getMessage());
        }
        NLog.i(TAG, "getCookiesForBRequest of " + url);

        // getCookie may return null, so nothing from the WebView is used in that case.
        if (StringUtil.isNullOrEmpty(localCookies)) {
            // avoid NullPointerException
            return createNewCookiesForUrl(url);
        }

        // UVS必须传递uvs guestid
        if (!StringUtil.isNullOrEmpty(userVisitorID)) {
            // The guest ID is merged before the channel check, so URLs of unknown channels still
            // carry it.
            localCookies = updateCookiesWithLocalValue(localCookies, USER_VISTOR_ID, userVisitorID);
        }

        // Now error-check the cookie values.
        Channel channel = getChannel(url);
        if (channel == Channel.UnKnown) return localCookies;

        String jsessionId = getJSessionID(channel);
        // With no stored ID for the channel, any JSESSIONID the WebView holds is dropped from the
        // returned string. The WebView's own store is not changed.
        if (StringUtil.isNullOrEmpty(jsessionId)) {
            // If there is no jsessionid set in this CookieManager, we remove anything that the
            // WebKit collection had held about the jsessionid.
            if (localCookies.contains(JSESSIONID)) {
                localCookies = removeCookie(localCookies, JSESSIONID);
            }
        }
        else {
            // If there is an entry in this CookieManager collection, we will replace it with anything found
            // in the WebKit collection of cookies--or add it if there is none.
            localCookies = updateCookiesWithLocalValue(localCookies, JSESSIONID, jsessionId);
        }

        // FIXME: we're not error-checking the presence or contents of the super-cookie, which is bad.

        NLog.d(TAG, "update cookies for url=" + url);

        NLog.d(TAG, "<<< url:" + getUrlMain(url));

        return localCookies;
    }

    /** Flush the cookies from RAM to persistent storage. Since there are assumptions about when and how frequently this sync operation should be performed, be careful about using this method.*/
    public void syncCookieManager()
    {
        Activity activity = getActivity();
        // Flushes only while an activity exists and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    CookieSyncManager.getInstance().sync();
                else
                    CookieManager.getInstance().flush();
                NLog.i(TAG, "syncCookieManager from ram to flash immediately");
            } catch (Exception | Error e) {
                NLog.i(TAG, e.toString());
            }
        }
    }

    /** This method updates the local CookieManager singleton's JSESSIONID data with a received
     * "Set-Cookie" collection.
     * 
     * @param cookies, the string containing the new "Set-Cookie" cookie collection
     * @param url, the URL that generated these cookies.
     */
    public void updateSetCookie2Local(String cookies, String url)
    {
        NLog.d(TAG, "updateSetCookie2Local, url = " + url);

        // Only Set-Cookie data from known channels is kept. An empty or missing JSESSIONID leaves
        // the stored one unchanged.
        Channel channel = getChannel(url);
        if (channel == Channel.UnKnown) return;

        // Extract the JSESSIONID from the received cookies.
        String jsessionid = "";
        if (!StringUtil.isNullOrEmpty(cookies)) {
        	jsessionid = getCookieValueFromCookies(cookies, JSESSIONID);
		}

        if ( !StringUtil.isNullOrEmpty(jsessionid) ) {
        	String oldJSessionID = getJSessionID(channel);
        	if (!jsessionid.equals(oldJSessionID)) {
        		setJSessionID(channel, jsessionid);
        		NLog.d(TAG, "get JSESSIONID from url=" + url);
        		storeJSessionIDArray();
        	}
        }

        NLog.d(TAG, ">>> url:" + getUrlMain(url));
    }

    /** Update the cookies held by the WebView for the URL with the locally stored values.
     * 
     * @param url, the URL that needs the cookie data.
     */
    public void updateUrlWithLocalCookies(String url)
    {
        String cookies = getCookies(url);
        if (StringUtil.isNullOrEmpty(cookies)) {
			// The localCookies field is what setCookies writes, so it must be assigned before each
			// setCookies call.
			localCookies = createNewCookiesForUrl(url);
			setCookies(url);
        } else {
        	localCookies = cookies;
	        
            // Change jsessionid cookies in webview orginal cookie.
	        String jsessionid = getJSessionID(getChannel(url));
	        if ( !StringUtil.isNullOrEmpty(jsessionid) )
	        {
	        	cookies = updateCookiesWithLocalValue(cookies, JSESSIONID, jsessionid);
	        }
	
	        // Change uvs guestid cookies in webview orginal cookie.
	        if ( !StringUtil.isNullOrEmpty(userVisitorID) )
	        {
	        	cookies = updateCookiesWithLocalValue(cookies, USER_VISTOR_ID, userVisitorID);
	        }

            // The WebView is written only when merging changed something.
            if (!cookies.equals(localCookies)) {
                localCookies = cookies;
                setCookies(url);
            }
        }
    }

	private Activity getActivity() {
        return null;
    }
}
