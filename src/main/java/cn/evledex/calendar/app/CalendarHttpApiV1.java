/*
 * Sends calendar requests described by BaseEntity objects and builds the URLs they target.
 * sendRequest and sendSyncRequest first check the entity's URL; if it fails the check they call
 * the entity's onReceive and stop. Otherwise post turns the entity's header map and body into HTTP
 * objects and passes them to the async or the blocking client. The static URL builders join a base
 * (the shared static mApiBaseUrl, the token-login server URL, or a fixed domain) with one of the
 * func paths below plus RequestParams.
 */
package cn.evledex.calendar.app;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.net.AsyncHttpClient;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.net.SyncHttpClient;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class CalendarHttpApiV1 {
	private static final String TAG = "CalendarHttpApiV1";

	private static final String ACCEPT_VALUE = "text/javascript";

	public static final int COMEFROM = 16;

	public static final String URL_API_ROOT = "http://mail.10086.cn";
	public static final String URL_DEBUG_ROOT = "http://mail.10086.cn";

	public static final String URL_CALENDAR_BASE = "http://smmw46.mail.test-env.example/calendar/s";
	public static final String URL_DOMAIN_HD = "https://smsrebuild0.mail.10086.cn/calendar/s";
	public static final String URL_DOMAIN_TS = "https://rm.mail.test-env.example/mw2/calendar/s";
	/**
	 * fullCalendarUrl uses this as the base whenever token login is off.
	 */
	public static final String URL_DOMAIN_QW = "https://smsrebuild1.mail.10086.cn/calendar/s";
	public static final String URL_DOMAIN_QW_HTTP = "http://smsrebuild1.mail.10086.cn/calendar/s";

    /**
     * isLoginRequest matches this path, and URL_USER_LOGIN, by exact string equality.
     */
    public static final String URL_CALENDAR_LOGIN = "/Login/CalendarLogin.ashx";

    /**
     * Each func path begins with "?" so that appending it to a base domain starts the query
     * string; getUrlWithQueryString then adds the RequestParams.
     */
    public static final String URL_CALENDAR_INIT = "?func=calendar:initCalendar"; //日程 初始化
    public static final String URL_CALENDAR_UPDATE = "?func=calendar:updateCalendar"; //日程 更新
    public static final String URL_CALENDAR_ADD = "?func=calendar:addCalendar"; // 日程 添加

    public static final String URL_CALENDAR_DEL = "?func=calendar:delCalendar"; // 日程 删除
    public static final String URL_CALENDAR_LIST = "?func=calendar:getCalendarListView"; // 日程 列表
    public static final String URL_CALENDAR_RECENT_CALENDAR_LIST = "?func=calendar:getCalendarListViewByInterval"; // 获取最近几天
    public static final String URL_CALENDAR_ADDMAILCALENDAR = "?func=calendar:addMailCalendar"; // 添加其它日程
    public static final String URL_CALENDAR_GETMAILCALENDAR = "?func=calendar:getMailCalendar"; // 获取其它日程
    public static final String URL_CALENDAR_UPDATEMAILCALENDAR = "?func=calendar:updateMailCalendar"; // 更新其它日程
    public static final String URL_CALENDAR_DELMAILCALENDAR = "?func=calendar:delMailCalendar"; // 删除其它日程
    public static final String URL_CALENDAR_ADDBLACKWHITEITEM = "?func=calendar:addBlackWhiteItem"; // 添加黑白名单
    public static final String URL_CALENDAR_GETCALENDAR = "?func=calendar:getCalendar"; // 获取日程
    public static final String URL_CALENDAR_GETBLACKWHITEITEM = "?func=calendar:getBlackWhiteItem"; // 获取黑白名单
    public static final String URL_CALENDAR_GETMESSAGECOUNT = "?func=calendar:getMessageCount"; // 获取未读消息数量
    public static final String URL_CALENDAR_GETMESSAGELIST = "?func=calendar:getMessageList"; // 获取消息列表
    public static final String URL_CALENDAR_GETMESSAGEBYID = "?func=calendar:getMessageById"; // 获取消息信息
    public static final String URL_CALENDAR_UPDATEINVITESTATUS = "?func=calendar:updateInviteStatus"; // 更新邀请状态
    public static final String URL_CALENDAR_CANCELINVITEDINFO = "?func=calendar:cancelInvitedInfo"; // 取消 别人的邀请事件
    public static final String URL_CALENDAR_DELMESSAGE = "?func=calendar:delMessage"; // 删除消息
    public static final String URL_CALENDAR_LABELS = "?func=calendar:getLabels";//获取日历
    public static final String URL_CALENDAR_PROCESSSHARELABELINFO = "?func=calendar:processShareLabelInfo"; // 处理日历的共用性
    public static final String URL_CALENDAR_SETCALENDARREMIND = "?func=calendar:setCalendarRemind"; // 设置日程提醒

    /**
     * Unlike the constants above, these three are non-final and can be reassigned at runtime by
     * any caller.
     */
    public static String URL_CALENDAR_GETLABELBYID = "?func=calendar:getLabelById";//获取日历信息
    public static String URL_CALENDAR_ADD_LABEL = "?func=calendar:addLabel"; //添加自定义日历
    public static String URL_CALENDAR_DEL_LABEL = "?func=calendar:deleteLabel"; //删除自定义日历
	
    /**
     * The SSO endpoints are absolute and are used as they stand, not joined to any base.
     */
    public static final String URL_USERLOGINAUTH = "http://ssointerface.mail.10086.cn:8080/ssointerface/UserLoginAuth";
	public static final String URL_USERLOGINAUTH_test = "http://203.0.113.240:19090/SSOInterface/UserLoginAuth";
	
	public static final String URL_SSOREG = "http://ssointerface.mail.10086.cn:8080/ssointerface/SSOReg";
	public static final String URL_NBSSOLOGIN = "http://ssointerface.mail.10086.cn:8080/ssointerface/NBSSOLogin";
	
	// 关闭、打开别人分享过来的日历
	public static String URL_CALENDAR_CANCEL_SUBSCRIBELABEL = "?func=calendar:cancelSubscribeLabel";
	public static String URL_CALENDAR_SUBSCRIBELABEL = "?func=calendar:subscribeLabel";

	public static final String URL_DEL_CALENDAR = "?func=calendar:syncdelLabel";
	public static final String URL_DETAIL_CALENDAR = "?func=calendar:syncgetLabel";
	public static final String URL_SYNC_CREATEORUPDATE_SCHEDULE = "?func=calendar:syncputCalendar";
	public static final String URL_CREATEORUPDATE_CALENDAR = "?func=calendar:syncPutLabel";
	/**
	 * 搜索公开日历
	 */
    public static final String URL_SEARCH_CALENDAR = "?func=calendar:searchPublicLabel";
    /**
     * 拉取最近
     */
    public static final String URL_SYNC_FETCH_SCHEDULE_INCRE = "?func=sync:getUpdateCalendars";
    public static final String URL_SYNC_FETCH_SCHEDULE_INCRE_BY_TOKEN = "?func=calendar:getUpdateCalendars";
    public static final String URL_SYNC_DEL_SCHEDULE = "?func=calendar:syncNewDelCalendar";
    public static final String URL_SYNC_MULTIGET_SCHEDULE = "?func=calendar:syncMultigetCalendars";
    public static final String URL_LIST_CALENDAR = "?func=calendar:syncgetLabels";
    public static final String URL_FETCH_CALENDAR_CATEGORY = "?func=calendar:getAllLabelTypes";
    public static final String URL_FETCH_CALENDAR_BY_CATEGORY = "?func=calendar:getLabelsByType";
    public static final String URL_FETCH_SCHEDULE_BY_CALENDARID = "?func=calendar:getCalendarList";
    public static final String URL_FETCH_SCHEDULE_DETAILS = "?func=calendar:getCalendar";
    
    //删除的最新seq
    public static final String URL_CALENDAR_GET_DEL_CALENDARSEQNO = "?func=calendar:getDelCalendarSeqno";

    //退订日历
    public static final String URL_CALENDAR_DELETELABELSHARE = "?func=calendar:deleteLabelShare";

    /**
     * Second path recognised by isLoginRequest.
     */
    public static final String URL_USER_LOGIN = "/Login/VirtualDiskLogin.ashx";
    
    // 人员关系树
    public static String URL_ADDR_GET_CONTACTS_LIST = "http://smsrebuild1.mail.10086.cn/addrsvr/GetContactsList?";
	/**
	 * The address endpoints are absolute and non-final.
	 */
	public static String URL_ADDR_GETUSERADDRJSONDATA = "http://addrapi.mail.10086.cn/GetUserAddrJsonData";
    public static String URL_ADDR_IMPORT_MCLOUD = "http://smsrebuild1.mail.10086.cn/addr_p3_gw/SyncUserInfo/addrlistservice_sync_get";

    /**
     * Static, so it is shared by every instance and read by the static fullUrl methods; each
     * constructor call overwrites it.
     */
    private static String mApiBaseUrl;

    /**
     * Each client keeps its own cookie store, set through its own setter.
     */
    private AsyncHttpClient mAsyncHttpClient;
    private SyncHttpClient mSyncHttpClient;

    /**
     * Because mApiBaseUrl is static, creating a second instance changes the base used by fullUrl
     * for all callers.
     */
    public CalendarHttpApiV1(String absoluteUrl, String relativeUrl) {
        mApiBaseUrl = absoluteUrl;
        mAsyncHttpClient = new AsyncHttpClient();
        mSyncHttpClient = new SyncHttpClient();
    }

    /**
     * Affects only the async client; callers that want both clients on one session must also call
     * setSyncCookieStore.
     */
    public void setAsyncCookieStore(CookieStore store) {
    	mAsyncHttpClient.setCookieStore(store);
    }
    
    public void setSyncCookieStore(CookieStore store) {
        mSyncHttpClient.setCookieStore(store);
    }
    
    /**
     * When StringUtil.checkUrl rejects the entity's URL, no network call is made, but onReceive
     * still runs so the caller's callback completes.
     */
    public void sendRequest(BaseEntity baseEntity) {
        if (!StringUtil.checkUrl(baseEntity.url)) {
            baseEntity.onReceive();
            return;
        }

        post(baseEntity, true);
    }

    /**
     * Same URL check as sendRequest, but post runs on the blocking client, so this call occupies
     * the calling thread for the whole request.
     */
    public void sendSyncRequest(BaseEntity baseEntity) {
        if (!StringUtil.checkUrl(baseEntity.url)) {
            baseEntity.onReceive();
            return;
        }

        post(baseEntity, false);
    }
    
    /**
     * Shared by both send paths; only the choice of client depends on isAsync.
     */
    private void post(BaseEntity baseEntity, boolean isAsync) {
        // A null header map yields a null header array.
        Header[] headers = getBaseHeaders(baseEntity.httpHeaders);
        HttpEntity entity = getHttpEntity(baseEntity.getSendData());
        String url = baseEntity.url;
        
        EvtLog.d(CalendarHttpApiV1.class, TAG, "request url is: " + url);
            // The header map and body are logged only when present.
            if (baseEntity.httpHeaders != null) {
                EvtLog.d(CalendarHttpApiV1.class, TAG, "request header is: " + baseEntity.httpHeaders.toString());
            }
            if (baseEntity.getSendData() != null) {
                EvtLog.d(CalendarHttpApiV1.class, TAG, "request body is: " + baseEntity.getSendData());
            }
            
        // The entity itself is passed as the last argument of both client calls.
        if (isAsync) {
        	mAsyncHttpClient.post(null, headers, entity, CONTENTTYPE_VALUE, baseEntity);
        } else {
        	mSyncHttpClient.post(null, headers, entity, CONTENTTYPE_VALUE, baseEntity);
        }
    }

    /**
     * Every request body is labelled as XML in UTF-8.
     */
    private static final String CONTENTTYPE_VALUE = "application/xml; charset=utf-8";
    
    /**
     * Copies each map entry into a BasicHeader in the map's iteration order. The array size equals
     * the map size: two entries give a two-element array, an empty map a zero-length array, and a
     * null map null.
     */
    private Header[] getBaseHeaders(Map<String, String> httpHeaders) {
        Header[] headers = null;
        if (httpHeaders != null) {
            headers = new BasicHeader[httpHeaders.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
                headers[i] = new BasicHeader(entry.getKey(), entry.getValue());
                i++;
            }
        }
        return headers;
    }

    /**
     * Returns null for null data, so the request carries no body. Otherwise the text is encoded as
     * UTF-8; if that charset is rejected, the stack trace is printed and null is returned.
     */
    private HttpEntity getHttpEntity(String sendData) {
        HttpEntity entity = null;

        if (sendData == null) {
            return entity;
        }

        try {
            entity = new StringEntity(sendData, "UTF-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Delegates to SyncHttpClient, so the sync and async paths build query strings the same way.
     */
    public static String getUrlWithQueryString(String url, RequestParams params) {
        return SyncHttpClient.getUrlWithQueryString(url, params);
    }

    /**
     * Same result as fullCalendarUrl.
     */
    public static String fullUrlSync(String url, RequestParams params) {
        return fullCalendarUrl(url, params);
    }
    
    //日历的时候要加上fulldomain，来进行域名转换
    public static String fullCalendarUrl(String url, RequestParams requestParams) {
        // Picks the base by login mode. With token login on, the base is
        // AccountPreferences.svrInfoURL. Otherwise it is URL_DOMAIN_QW, so URL_CALENDAR_LIST gives
        // URL_DOMAIN_QW + "?func=calendar:getCalendarListView", which then has the params
        // appended.
        String fullUrl = null;
        if (Constants.USE_TOKEN_LOGIN) {
        	fullUrl = AccountPreferences.svrInfoURL + url;
            fullUrl = getUrlWithQueryString(fullUrl, requestParams);
        } else {
        	fullUrl = URL_DOMAIN_QW + url ;
            fullUrl = getUrlWithQueryString(fullUrl, requestParams);
        }
        return fullUrl;
    }
    
    //广场的时候调用
    public static String fullCalendarSquareUrl(String url, RequestParams requestParams) {
        // Same base selection as fullCalendarUrl.
        return fullCalendarUrl(url, requestParams);
    }
    
    public static String fullUrl(String url, RequestParams requestParams) {
        // Uses whichever base the most recent constructor stored.
        return getUrlWithQueryString(mApiBaseUrl + url, requestParams);
    }
    
    public static String fullUrl(String url) {
        // Plain concatenation with no parameters; the result depends on a constructor having set
        // mApiBaseUrl.
        return mApiBaseUrl + url;
    }
    /** 
     * 是否为登录请求 
     */  
	public static boolean isLoginRequest(String url) {  
        // An absolute URL that merely ends in a login path does not match; only the bare relative
        // path does.
        return CalendarHttpApiV1.URL_CALENDAR_LOGIN.equals(url)
                || CalendarHttpApiV1.URL_USER_LOGIN.equals(url);
    }  
}
