/*
 * Wraps one CalDAV calendar collection for calendar backup. setCredentials builds the collection
 * path, the host configuration and one shared authenticated HTTP client. Each public operation
 * then builds a fresh MCalDAVCollection from those fields and sends its requests through that
 * client. toMEvents turns the server's CalDAVResponse replies into MEvent objects carrying href,
 * ETag and status code. The batched and paged operations retry failed requests a fixed number of
 * times and report each page to an IDataListener, which can cancel the run, hold it back through
 * isWait, or be told to stop through notifyTerminate. setCredentials, and setDeviceId where a
 * device id is needed, must run before any request, because the collection and client are read
 * from the fields they set.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.server;

import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncManager;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEventStatus;
import com.chinamobile.mcloud.client.logic.backup.calendar.sync.IDataListener;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.component.VTimeZone;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.meltaza.caldav4j.MCalDAVCollection;
import org.meltaza.caldav4j.exceptions.CalDAV4JException;
import org.meltaza.caldav4j.methods.CalDAV4JMethodFactory;
import org.meltaza.caldav4j.methods.HttpClient;
import org.meltaza.caldav4j.model.response.CalDAVResponse;

public class CalDAV4jIf
{
    private static final String TAG = "CalDAV4jIf";
    
    private CaldavCredential caldavCredential = null;
    
    /**
     * Server path of the calendar collection: home, then collection, then a trailing slash. It
     * stays empty until setCredentials runs.
     */
    private String path = "";
    
    private HostConfiguration hostConfig = null;
    
    /**
     * Created once in the constructor and shared by every MCalDAVCollection built here.
     */
    private CalDAV4JMethodFactory methodFactory = null;
    
    /**
     * One client shared by all requests. It is replaced on each setCredentials call, and it is the
     * client whose current request shutdownHttpClient aborts.
     */
    private HttpClient httpClient = null;
    
    /**
     * Passed to each new collection; it stays null unless setDeviceId is called before the
     * request.
     */
    private String deviceId = null;
    
    /**
     * Extra attempts allowed after a failure. The batch methods therefore try up to four times in
     * total; the paged query and status sync try up to three times.
     */
    private static final int RETRY_TIMES = 3;
    
    public CalDAV4jIf()
    {
        methodFactory = new CalDAV4JMethodFactory();
    }
    
    private HostConfiguration createHostConfiguration(CaldavCredential caldavCredential)
    {
        HostConfiguration hostConfig = new HostConfiguration();
        String host = caldavCredential.getHost();
        int port = caldavCredential.getPort();
        String protocol = caldavCredential.getProtocol();
        hostConfig.setHost(host, port, protocol);
        return hostConfig;
    }
    
    /**
     * Builds the client every request uses. It has a multi-threaded connection manager capped at
     * five connections to the configured host and credentials scoped to the credential's host and
     * port. Authentication is preemptive, so credentials go out with the first request instead of
     * after a challenge. It reads the hostConfig field, so createHostConfiguration must have run
     * first.
     */
    private HttpClient createHttpClient(CaldavCredential caldavCredential)
    {
        HttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = new HttpConnectionManagerParams();
        
        params.setMaxConnectionsPerHost(hostConfig, 5);
        connectionManager.setParams(params);
        HttpClient client = new HttpClient(connectionManager);
        UsernamePasswordCredentials credentials =
            new UsernamePasswordCredentials(caldavCredential.getAuthUser(), caldavCredential.getAuthPassword());
        client.getState().setCredentials(new AuthScope(caldavCredential.getHost(), caldavCredential.getPort()),
            credentials);
        client.getParams().setAuthenticationPreemptive(true);
        // Fixed user-agent string sent with every request.
        client.getParams().setParameter("http.useragent",
            "Mozilla/5.0 (Windows NT 5.1; rv:12.0) Gecko/20120428 Thunderbird/12.0.1 Lightning/1.4");
        // Connect timeout is 20 s and socket read timeout is 40 s. A stalled read fails after 40 s
        // and reaches the retry loops below as an exception.
        client.getHttpConnectionManager().getParams().setConnectionTimeout(20 * 1000);
        client.getHttpConnectionManager().getParams().setSoTimeout(40 * 1000);
        // Disables Nagle buffering so small requests are sent at once.
        client.getParams().setParameter("http.tcp.nodelay", true);
        return client;
    }
    
    /**
     * A new collection is built on each call from the current path, host, factory and device id,
     * so later setCredentials or setDeviceId calls apply to the next request. The fixed string is
     * the product id handed to the collection.
     */
    private MCalDAVCollection createMCalDAVCollection()
    {
        MCalDAVCollection collection =
            new MCalDAVCollection(path, hostConfig, methodFactory, "-//Huawei Inc//MCS Calendar //EN", deviceId);
        return collection;
    }
    
    /**
     * Takes the last path segment of an .ics href without its extension, so "/cal/10/abc.ics"
     * gives "abc" and "abc.ics" also gives "abc". A null, empty or non-.ics href gives "".
     */
    private static String getUIDFromHref(String href)
    {
        if (href == null || href.length() == 0 || !href.endsWith(".ics"))
        {
            return "";
        }
        
        int endIndex = href.lastIndexOf(".ics");
        if (endIndex == -1)
        {
            return "";
        }
        
        String uid = href.substring(0, endIndex);
        endIndex = uid.lastIndexOf("/");
        if (endIndex != -1)
        {
            uid = uid.substring(endIndex + 1);
        }
        return uid;
    }
    
    /**
     * Converts one server reply. A reply without calendar data becomes an MEvent holding only the
     * UID cut from the href, plus the href, ETag and status code. A reply with data is converted
     * from its first VEVENT alone, and any further VEVENTs are ignored. Returns null for a null
     * reply, for calendar data with no VEVENT, and when conversion throws, since such exceptions
     * are printed and not rethrown.
     */
    public static MEvent toMEvent(CalDAVResponse caldavResponse)
            throws CalDAV4JException
    {
        if (caldavResponse == null)
        {
            return null;
        }
        
        try
        {
            Calendar cal = caldavResponse.getCalendar();
            List<VEvent> events = null;
            VEvent event = null;
            if (cal == null)
            {
                MEvent mEvent = new MEvent();
                String uid = getUIDFromHref(caldavResponse.getHref());
                mEvent.setUID(uid);
                
                MEventStatus status =
                    new MEventStatus(caldavResponse.getHref(), caldavResponse.getETag(), caldavResponse.getStatusCode());
                mEvent.setServerStatus(status);
                return mEvent;
            }
            else
            {
                events = cal.getComponents().getComponents("VEVENT");
                if (events == null || events.size() == 0)
                {
                    return null;
                }
                
                event = events.get(0);
                if (null != event)
                {
                    MEvent mEvent = EventUtils.fromVEvent(event);
                    MEventStatus status =
                        new MEventStatus(caldavResponse.getHref(), caldavResponse.getETag(),
                            caldavResponse.getStatusCode());
                    mEvent.setServerStatus(status);
                    return mEvent;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it keeps only non-null
     * conversions, so the result can be empty or shorter than the input.
     */
    private static List<MEvent> toMEvents(List<CalDAVResponse> calendars)
            throws CalDAV4JException
    {
        if (calendars == null || calendars.size() == 0)
        {
            return null;
        }
        
        MEvent mEvent = null;
        List<MEvent> mEventList = new ArrayList<MEvent>();
        for (CalDAVResponse calResponse : calendars)
        {
            try
            {
                mEvent = toMEvent(calResponse);
                if (mEvent != null)
                {
                    mEventList.add(mEvent);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return mEventList;
    }
    
    /**
     * Must run before any request. The order matters: createHttpClient reads hostConfig, so
     * hostConfig is built first. For example, home "/h" and collection "/c" give path "/h/c/".
     */
    public void setCredentials(CaldavCredential caldavCredential)
    {
        this.caldavCredential = caldavCredential;
        path = this.caldavCredential.getHome() + this.caldavCredential.getCollection() + "/";
        hostConfig = createHostConfiguration(this.caldavCredential);
        httpClient = createHttpClient(this.caldavCredential);
    }
    
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
    
    /**
     * Aborts the request the shared client is currently running, if any, and frees its connection.
     * Errors here are printed and swallowed.
     */
    public void shutdownHttpClient()
    {
        try
        {
            if (null != httpClient && null != httpClient.getCurrentMethod())
            {
                httpClient.getCurrentMethod().abort();
                httpClient.getCurrentMethod().releaseConnection();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Single attempt with no retry or cancel check, so any CalDAV4JException reaches the caller.
     * delete and update below work the same way.
     */
    public void add(VEvent event, VTimeZone timeZone)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        calDAVCollection.addReq(httpClient, event, timeZone);
    }
    
    public void delete(String href, String etag)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        calDAVCollection.deleteReq(httpClient, href, etag);
    }
    
    /**
     * Sends all events in one batch request and retries at once, with no pause. Across failures
     * tryTimes counts 3, 2, 1, 0, and the loop runs while it is at least 0. The request is
     * therefore tried up to four times, and the fourth failure is wrapped and thrown. A cancelled
     * syncOp is checked before every attempt and ends the method quietly, without an exception.
     */
    public void batchCommit(CalSyncManager.SyncOp syncOp, List<MEvent> events, VTimeZone icsTimeZone, String timeZoneId,
        String tzVersion)
        throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        int tryTimes = RETRY_TIMES;
        do
        {
            try
            {
                if (null != syncOp && syncOp.isCancel())
                {
                    return;
                }
                calDAVCollection.batchCommit(httpClient, events, icsTimeZone, timeZoneId, tzVersion);
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (tryTimes > 0)
                {
                    tryTimes--;
                    // Logs the retry number, 1 to 3.
                    LogUtil.e(TAG, "synccal batchOtherCommit tryTimes : " + (RETRY_TIMES - tryTimes)
                        + ", and the exception is : ", e);
                }
                else
                {
                    throw new CalDAV4JException("batchCommit try times, but fail ...", e);
                }
            }
        }
        while (tryTimes >= 0);
    }
    
    /**
     * Same retry scheme as batchCommit: up to four attempts with cancel checked before each, and a
     * silent return when cancelled.
     */
    public void batchDelete(CalSyncManager.SyncOp syncOp, List<MEvent> events, String timeZoneId, String tzVersion)
        throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        int tryTimes = RETRY_TIMES;
        do
        {
            try
            {
                if (null != syncOp && syncOp.isCancel())
                {
                    return;
                }
                calDAVCollection.batachDelete(httpClient, events, timeZoneId, tzVersion);
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (tryTimes > 0)
                {
                    tryTimes--;
                    LogUtil.e(TAG, "synccal batchDeleteCommit tryTimes : " + (RETRY_TIMES - tryTimes)
                        + ", and the exception is : ", e);
                }
                else
                {
                    throw new CalDAV4JException("batchDelete try times, but fail ...", e);
                }
            }
        }
        while (tryTimes >= 0);
    }
    
    public void update(VEvent event, VTimeZone timeZone, String href, String etag)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        calDAVCollection.updateReq(httpClient, event, timeZone, href, etag);
    }
    
    /**
     * Single attempt with no retry; returns the collection's answer unchanged.
     */
    public boolean checkChange(StringBuffer date, int count, String timeZone)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        return calDAVCollection.checkChange(httpClient, date, count, timeZone);
    }
    
    /**
     * Returns null when the server gives no responses, otherwise the converted events; size is
     * passed through to the collection.
     */
    public List<MEvent> query(Date startDate, Date endDate, int size)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        List<CalDAVResponse> calendars = calDAVCollection.query(httpClient, startDate, endDate, size);
        return toMEvents(calendars);
    }
    
    /**
     * Same as the date query but selects events by file name, in one request however long the list
     * is.
     */
    public List<MEvent> query(List<String> fileNames, int size)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        List<CalDAVResponse> calendars = calDAVCollection.query(httpClient, fileNames, size);
        return toMEvents(calendars);
    }
    
    /**
     * Fetches events by file name in pages of 200 and hands each page's raw responses to the
     * listener, numbered from 1. For example, 450 names give pages [0,200), [200,400) and
     * [400,450) with indexes 1, 2 and 3. Each page gets up to three attempts 100 ms apart. Cancel
     * is checked before each page, each attempt and each callback, and throws "sync cancel". A
     * null or empty list skips straight to notifyFinish.
     */
    public void queryAsync(List<String> fileNames, int size, IDataListener listener)
            throws CalDAV4JException
    {
        if (null != fileNames && fileNames.size() > 0)
        {
            MCalDAVCollection calDAVCollection = createMCalDAVCollection();
            int length = fileNames.size();
            int offset = 0;
            int index = 0;
            List<CalDAVResponse> calendars = null;
            // Query the server in batches of at most 200 file names
            while (offset < length)
            {
                int end = offset + 200;
                if (end > length)
                {
                    end = length;
                }
                // subList is a view backed by fileNames, so the caller must not change that list
                // structurally while the query runs.
                List<String> sublist = fileNames.subList(offset, end);
                if (null != listener && listener.isCancel())
                {
                    throw new CalDAV4JException("sync cancel");
                }
                
                int tryTimes = RETRY_TIMES;
                while (true)
                {
                    if (null != listener && listener.isCancel())
                    {
                        throw new CalDAV4JException("sync cancel");
                    }
                    
                    try
                    {
                        calendars = calDAVCollection.query(httpClient, sublist, size);
                        
                        LogUtil.i(TAG,
                            "synccal doThirdSync events size:" + ((calendars == null) ? 0 : calendars.size()));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // tryTimes goes 2, 1, 0 over three failures, and the third failure reaches
                        // the else branch.
                        tryTimes--;
                        LogUtil.e(TAG, "synccal queryAsync tryTimes : " + (RETRY_TIMES - tryTimes)
                            + ", and the exception is : ", e);
                        if (tryTimes > 0)
                        {
                            try
                            {
                                Thread.sleep(100);
                            }
                            catch (Exception e2)
                            {
                                e2.printStackTrace();
                            }
                            
                            if (tryTimes > 0)
                            {
                                continue;
                            }
                        }
                        else
                        {
                            // Only a CalDAV4JException with a nonzero code makes the listener
                            // terminate; other failures just throw.
                            if (null != listener && e instanceof CalDAV4JException
                                && ((CalDAV4JException)e).getExceptionCode() != 0)
                            {
                                listener.notifyTerminate();
                            }
                            throw new CalDAV4JException("queryAsync try times, but fail ...", e);
                        }
                    }
                    break;
                }
                
                index++;
                if (null != listener)
                {
                    if (listener.isCancel())
                    {
                        throw new CalDAV4JException("sync cancel");
                    }
                    // calendars is the raw page and may be null if the collection returned null.
                    listener.callbackData(index, calendars);
                }
                offset = end;
            }
            
        }
        // Runs even when no page was fetched, so an empty request still ends with notifyFinish.
        if (null != listener)
        {
            if (listener.isCancel())
            {
                throw new CalDAV4JException("sync cancel");
            }
            listener.notifyFinish();
        }
    }
    
    /**
     * Pages through the collection with syncCollectionOnce until it returns false, collecting
     * every response and converting them all at the end. The same date buffer goes to every call,
     * so anything the collection writes into it carries into the next page. The listener only gets
     * progress: callbackData receives the page index with null data. Each page gets up to three
     * attempts 100 ms apart, and after the third failure the thrown exception carries no cause.
     */
    public List<MEvent> sync(StringBuffer date, int size, String timeZone, IDataListener listener)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        // Not cleared between pages, so responses accumulate, and toMEvents returns null if none
        // arrived.
        List<CalDAVResponse> calendars = new ArrayList<CalDAVResponse>();
        
        int index = 0;
        boolean remain = true;
        while (remain)
        {
            if (null != listener && listener.isCancel())
            {
                throw new CalDAV4JException("sync cancel");
            }
            int tryTimes = RETRY_TIMES;
            
            while (true)
            {
                if (null != listener && listener.isCancel())
                {
                    throw new CalDAV4JException("sync cancel");
                }
                
                try
                {
                    remain = calDAVCollection.syncCollectionOnce(httpClient, date, calendars, size, timeZone, "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    tryTimes--;
                    if (tryTimes > 0)
                    {
                        try
                        {
                            Thread.sleep(100);
                        }
                        catch (Exception e2)
                        {
                            e2.printStackTrace();
                        }
                        
                        if (tryTimes > 0)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        throw new CalDAV4JException("try times, but fail ...");
                    }
                }
                break;
            }
            index++;
            if (null != listener)
            {
                if (listener.isCancel())
                {
                    throw new CalDAV4JException("sync cancel");
                }
                listener.callbackData(index, null);
            }
        }
        
        if (null != listener)
        {
            if (listener.isCancel())
            {
                throw new CalDAV4JException("sync cancel");
            }
            listener.notifyFinish();
        }
        return toMEvents(calendars);
    }
    
    /**
     * Like sync, but it streams each page's raw responses to the listener instead of returning
     * them, and it has no retry. The first failure terminates the listener when its
     * CalDAV4JException has a nonzero code, then throws. Before each request it waits while
     * listener.isWait() is true, polling every 100 ms and checking cancel. This lets the listener
     * hold back the next page until it is ready.
     */
    public void syncEventDataAsync(StringBuffer date, String timeZoneValue, int size, String tzVersion,
        IDataListener listener)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        List<CalDAVResponse> calendars = new ArrayList<CalDAVResponse>();
        
        int index = 0;
        boolean remain = true;
        while (remain)
        {
            if (null != listener && listener.isCancel())
            {
                throw new CalDAV4JException("sync cancel");
            }
            
            if (null != listener)
            {
                if (listener.isCancel())
                {
                    throw new CalDAV4JException("sync cancel");
                }
                
                while (listener.isWait())
                {
                    if (listener.isCancel())
                    {
                        throw new CalDAV4JException("sync cancel");
                    }
                    
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                
                LogUtil.d(TAG, "listener.isWait() is false, so go next request...");
                if (listener.isCancel())
                {
                    throw new CalDAV4JException("sync cancel");
                }
            }
            
            try
            {
                // Cleared before each request, so each callback sees only that page. The same list
                // object is reused, so a listener that keeps the reference will see it emptied and
                // refilled by the next page.
                calendars.clear();
                long ts = System.currentTimeMillis();
                LogUtil.d(TAG, "synccal start syncCollectionOnce load syncToken:" + date);
                // Here tzVersion and timeZoneValue fill the last two arguments. sync passes its
                // time zone and an empty string in those places, and syncEventStatusAsync does the
                // same with syncReqOnce.
                remain = calDAVCollection.syncCollectionOnce(httpClient, date, calendars, size, tzVersion, timeZoneValue);
                LogUtil.d(TAG, "synccal end syncCollectionOnce time:" + (System.currentTimeMillis() - ts));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (null != listener && e instanceof CalDAV4JException
                    && ((CalDAV4JException)e).getExceptionCode() != 0)
                {
                    listener.notifyTerminate();
                }
                throw new CalDAV4JException("doFirstSync syncEventDataAsync try times, but fail ...", e);
            }
            
            index++;
            if (null != listener)
            {
                if (listener.isCancel())
                {
                    throw new CalDAV4JException("sync cancel");
                }
                
                listener.callbackData(index, calendars);
            }
        }
        if (null != listener)
        {
            if (listener.isCancel())
            {
                throw new CalDAV4JException("sync cancel");
            }
            listener.notifyFinish();
        }
    }
    
    /**
     * Like syncEventDataAsync, but it pages with syncReqOnce and retries each page up to three
     * times, 100 ms apart. The isWait back-off sits inside the retry loop, so every attempt first
     * waits for the listener. After the third failure the listener is terminated if the
     * CalDAV4JException has a nonzero code, and the error is rethrown with its cause.
     */
    public void syncEventStatusAsync(StringBuffer date, int size, String timeZone, IDataListener listener)
            throws CalDAV4JException
    {
        MCalDAVCollection calDAVCollection = createMCalDAVCollection();
        List<CalDAVResponse> calendars = new ArrayList<CalDAVResponse>();
        
        int index = 0;
        boolean remain = true;
        while (remain)
        {
            if (null != listener && listener.isCancel())
            {
                throw new CalDAV4JException("sync cancel");
            }
            
            int tryTimes = RETRY_TIMES;
            while (true)
            {
                if (null != listener)
                {
                    if (listener.isCancel())
                    {
                        throw new CalDAV4JException("sync cancel");
                    }
                    
                    while (listener.isWait())
                    {
                        if (listener.isCancel())
                        {
                            throw new CalDAV4JException("sync cancel");
                        }
                        
                        try
                        {
                            Thread.sleep(100);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    
                    LogUtil.d(TAG, "listener.isWait() is false, so go next request...");
                    if (listener.isCancel())
                    {
                        throw new CalDAV4JException("sync cancel");
                    }
                }
                
                try
                {
                    // Cleared on every attempt, so responses added by a failed attempt are dropped
                    // before the retry.
                    calendars.clear();
                    remain = calDAVCollection.syncReqOnce(httpClient, date, calendars, size, timeZone, "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    tryTimes--;
                    LogUtil.e(TAG, "synccal queryStatus tryTimes : " + (RETRY_TIMES - tryTimes)
                        + ", and the exception is : ", e);
                    if (tryTimes > 0)
                    {
                        try
                        {
                            Thread.sleep(100);
                        }
                        catch (Exception e2)
                        {
                            e2.printStackTrace();
                        }
                        
                        if (tryTimes > 0)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        if (null != listener && e instanceof CalDAV4JException
                            && ((CalDAV4JException)e).getExceptionCode() != 0)
                        {
                            listener.notifyTerminate();
                        }
                        throw new CalDAV4JException("syncEventStatusAsync try times, but fail ...", e);
                    }
                }
                
                break;
            }
            
            index++;
            if (null != listener)
            {
                if (listener.isCancel())
                {
                    throw new CalDAV4JException("sync cancel");
                }
                // The same reused list as in syncEventDataAsync, so the next page clears it.
                listener.callbackData(index, calendars);
            }
        }
        
        if (null != listener)
        {
            if (listener.isCancel())
            {
                throw new CalDAV4JException("sync cancel");
            }
            listener.notifyFinish();
        }
    }
}
