/*
 * Forwards cookie-store setup and both async and blocking sends to a wrapped CalendarHttpApiV1.
 * Its static factories create that API object. The root URL comes from a config key chosen by the
 * current server mode.
 */
package cn.evledex.calendar.app;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.PackageUtil;

import org.apache.http.client.CookieStore;

public class CalendarProxy {
    /**
     * Used only as the log tag for the root URL message.
     */
    private static final String TAG = "ThinkDriveProxy";
    private CalendarHttpApiV1 mThinkDriveHttpApiV1;

    /**
     * Marked with the memberless V1 annotation declared at the end of this class.
     */
    @V1
    public CalendarProxy(CalendarHttpApiV1 httpApiV1) {
        mThinkDriveHttpApiV1 = httpApiV1;
    }

    public void setAsyncCookieStore(CookieStore store) {
        mThinkDriveHttpApiV1.setAsyncCookieStore(store);
    }

    public void setSyncCookieStore(CookieStore store) {
        mThinkDriveHttpApiV1.setSyncCookieStore(store);
    }
    
    public void sendRequest(BaseEntity baseEntity) {
        mThinkDriveHttpApiV1.sendRequest(baseEntity);
    }

    public void sendSyncRequest(BaseEntity baseEntity) {
        mThinkDriveHttpApiV1.sendSyncRequest(baseEntity);
    }

    public static final CalendarHttpApiV1 createHttpApi(String absoluteUrl, String relativeUrl) {
        EvtLog.i(CalendarProxy.class, TAG, "api root url: " + absoluteUrl);
        return new CalendarHttpApiV1(absoluteUrl, relativeUrl);
    }

    public static final CalendarHttpApiV1 createHttpApi(String relativeUrl, boolean useV2) {
        // The root URL comes from getApiRootUrl; relativeUrl is passed through unchanged.
        return createHttpApi(getApiRootUrl(), relativeUrl);
    }

    private static String getApiRootUrl() {
        // DEBUG reads "debug_root_url" and TEST reads "test_root_url"; any other mode falls
        // through to "api_root_url".
        if (Constants.USE_SERVER_MODE == Constants.Mode.DEBUG) {
            return PackageUtil.getConfigString("debug_root_url");
        } else if (Constants.USE_SERVER_MODE == Constants.Mode.TEST) {
            return PackageUtil.getConfigString("test_root_url");
        } else {
            return PackageUtil.getConfigString("api_root_url");
        }
    }

    /**
     * Has no members and no retention annotation, so Java's default CLASS retention applies and it
     * cannot be read by reflection at runtime.
     */
    @interface V1 {
    }
}
