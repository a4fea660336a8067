/*
 * Sends CalDAV requests for one calendar collection on a configured host, sharing the collection
 * root, host configuration, method factory and product id with its base class. Every request
 * carries an X-DeviceId header; commits and first sync reads also send a transaction id. Each
 * method builds its request, executes it, maps the status code to success or an exception, and
 * releases the connection in a finally block. Sync is two-step: syncReqOnce runs a sync-collection
 * report and rewrites the caller's token in place, then syncCollectionOnce fetches the bodies of
 * changed entries through a multiget query.
 */
package org.meltaza.caldav4j;

import android.os.Build;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import net.fortuna.ical4j.model.Calendars;
import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DelCalendars;
import net.fortuna.ical4j.model.component.CalendarComponent;
import net.fortuna.ical4j.model.component.VTimeZone;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.Version;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpMethod;
import org.meltaza.caldav4j.exceptions.BadStatusException;
import org.meltaza.caldav4j.exceptions.CalDAV4JException;
import org.meltaza.caldav4j.exceptions.ResourceOutOfDateException;
import org.meltaza.caldav4j.methods.CalDAV4JMethodFactory;
import org.meltaza.caldav4j.methods.CalDAVReportMethod;
import org.meltaza.caldav4j.methods.DeleteMethod;
import org.meltaza.caldav4j.methods.HttpClient;
import org.meltaza.caldav4j.methods.NewPutMethod;
import org.meltaza.caldav4j.methods.PutMethod;
import org.meltaza.caldav4j.model.request.CalDAVReportRequest;
import org.meltaza.caldav4j.model.request.CalendarData;
import org.meltaza.caldav4j.model.request.CalendarMultiget;
import org.meltaza.caldav4j.model.request.CalendarQuery;
import org.meltaza.caldav4j.model.request.CompFilter;
import org.meltaza.caldav4j.model.request.SyncCollection;
import org.meltaza.caldav4j.model.request.TimeRange;
import org.meltaza.caldav4j.model.response.CalDAVResponse;
import org.meltaza.caldav4j.util.ICalendarUtils;
import org.meltaza.caldav4j.util.MethodUtil;

public class MCalDAVCollection extends CalDAVCalendarCollectionBase {
    /**
     * Header name added to every request built here; its value is the deviceId field.
     */
    private static final String KEY_DEVICEID = "X-DeviceId";
    
    /**
     * These three headers are added only by updateMethodForCommit and updateMethodForFirstGet,
     * never by plain updateMethod.
     */
    private static final String X_TRANSACTIONID = "x-transactionid";
    private static final String X_CLIENTVERSION = "x-clientversion";
    private static final String X_DEVICEINFO = "x-deviceinfo";
    
    private static final String TAG ="MCalDAVCollection";
    public MCalDAVCollection() {
        super();
    }
    
    /**
     * This constructor leaves deviceId at its field initializer, so requests still get the
     * X-DeviceId header with that initial value.
     */
    public MCalDAVCollection(String calendarCollectionRoot, HostConfiguration hostConfiguration,
            CalDAV4JMethodFactory methodFactory, String prodId) {
        this.setCalendarCollectionRoot(calendarCollectionRoot);
        this.hostConfiguration = hostConfiguration;
        this.methodFactory = methodFactory;
        this.prodId = prodId;
    }
    
    public MCalDAVCollection(String calendarCollectionRoot, HostConfiguration hostConfiguration,
            CalDAV4JMethodFactory methodFactory, String prodId, String deviceId) {
        this.setCalendarCollectionRoot(calendarCollectionRoot);
        this.hostConfiguration = hostConfiguration;
        this.methodFactory = methodFactory;
        this.prodId = prodId;
        this.deviceId = deviceId;
    }
    
    /**
     * Field initializers run before any constructor body, so the five-argument constructor's
     * assignment is not overwritten even though this declaration appears after it.
     */
    private String deviceId = "";
    
    /**
     * Adds only the device id header; a null method is ignored rather than failing.
     */
    private void updateMethod(HttpMethod method) {
        if (null != method) {
            method.addRequestHeader(KEY_DEVICEID, deviceId);
        }
    }
    
    /**
     * A new random UUID is generated on each call, so every commit request gets a distinct
     * transaction id.
     */
    private void updateMethodForCommit(HttpMethod method) {
        if (null != method) {
            String transactionId = UUID.randomUUID().toString();
            method.addRequestHeader(KEY_DEVICEID, deviceId);
            method.addRequestHeader(X_TRANSACTIONID, transactionId);
        }
    }
    
    /**
     * The version code is read from the application context before the null check, so it is
     * computed even when method is null; it is sent as a decimal string, e.g. 42 becomes "42",
     * with Build.MODEL as device info.
     */
    private void updateMethodForFirstGet(HttpMethod method,String transactionId) {
        int versionCode = ActivityUtil.getVersionCode(CCloudApplication.getContext());
        if (null != method) {
            method.addRequestHeader(KEY_DEVICEID, deviceId);
            method.addRequestHeader(X_TRANSACTIONID, transactionId);
            method.addRequestHeader(X_CLIENTVERSION, ""+versionCode);
            method.addRequestHeader(X_DEVICEINFO, Build.MODEL);
        }
    }
    /**
     * Puts the event as a new resource, trying up to three times.
     * 
     * @param httpClient
     * @param event
     * @param timezone
     * @throws CalDAV4JException
     */
    public void addReq(HttpClient httpClient,CalendarComponent event,VTimeZone timezone)
            throws CalDAV4JException {
        //Add the timezone to the calendar component list ( if vevent ).
        net.fortuna.ical4j.model.Calendar cal = null;
        // Wraps the event in a calendar carrying PRODID, VERSION 2.0 and CALSCALE GREGORIAN; a
        // non-null timezone is added before the event, so it precedes it in the component list.
        cal = new net.fortuna.ical4j.model.Calendar();
        cal.getProperties().add(new ProdId(prodId));
        cal.getProperties().add(Version.VERSION_2_0);
        cal.getProperties().add(CalScale.GREGORIAN);
        if (timezone != null) {
            cal.getComponents().add(timezone);
        }
        cal.getComponents().add(event);
        int addStatus = 0;
        // The loop retries only when MethodUtil.StatusToExceptions returns without throwing for a
        // failed status; an exception from it, or from executing the PUT, ends the method at once.
        for (int i = 0; i < 3 && 0 == addStatus; i++) {
            // The UID is read from the event on each pass; from the second pass on it is written
            // onto the calendar before the href is rebuilt as uid plus ".ics", e.g. "abc" gives
            // "abc.ics".
            String uid = ICalendarUtils.getUIDValue(event);
            if (i > 0)
                ICalendarUtils.setUIDValue(cal, uid);
            String eventHref = uid + ".ics";
            PutMethod putMethod = null;
            try {
                // The PUT for a new resource is built by the base class from the relative href and
                // the wrapped calendar.
                putMethod = this.createPutMethodForNewResource(eventHref, cal);
                updateMethod(putMethod);
                try {
                    httpClient.executeMethod(getHostConfiguration(), putMethod);
                } catch (Exception e) {
                    throw new CalDAV4JException("Trouble executing PUT", e);
                }
                int responseCode = putMethod.getStatusCode();
                
                // 201 and 204 both count as success.
                if (responseCode == 201
                        || responseCode == 204) {
                    addStatus = 1;
                    break;
                }
                
                MethodUtil.StatusToExceptions( putMethod );
            } finally {
                // Released on every pass, including failed passes that go round the loop again.
                if (null != putMethod)
                    putMethod.releaseConnection();
            }
        }
    }

    /**
     * 
     * @param httpClient
     * @param event
     * @param timezone
     * @param eTag
     * @param uri
     * @throws CalDAV4JException
     * @throws ResourceOutOfDateException
     */
    public void updateReq(HttpClient httpClient, CalendarComponent event, VTimeZone timezone, String eTag, String uri) throws CalDAV4JException {
        //Add the timezone to the calendar component list ( if vevent ).
        net.fortuna.ical4j.model.Calendar cal = null;
        // Same wrapper as addReq: PRODID, VERSION 2.0, CALSCALE GREGORIAN, then the timezone if
        // given, then the event.
        cal = new net.fortuna.ical4j.model.Calendar();
        cal.getProperties().add(new ProdId(prodId));
        cal.getProperties().add(Version.VERSION_2_0);
        cal.getProperties().add(CalScale.GREGORIAN);
        if (timezone != null) {
            cal.getComponents().add(timezone);
        }
        cal.getComponents().add(event);
        PutMethod putMethod = null;
        try {
            putMethod = this.methodFactory.createPutMethod();
            // The eTag plus setIfMatch(true) make this a conditional PUT to the existing uri
            // rather than a create.
            putMethod.addEtag(eTag);
            putMethod.setPath(uri);
            putMethod.setIfMatch(true);
            putMethod.setRequestBody(cal);
            updateMethod(putMethod);
            try {
                httpClient.executeMethod(hostConfiguration, putMethod);
            } catch (Exception e) {
                throw new CalDAV4JException("Problem executing put method", e);
            }
            
            int responseCode = putMethod.getStatusCode();
            // 201 and 204 succeed; 412 means the stored ETag no longer matches and is reported as
            // ResourceOutOfDateException, and any other code becomes a BadStatusException naming
            // the method and uri.
            if (responseCode == 201
                    || responseCode == 204) {
            } else if (responseCode == 412) {
                throw new ResourceOutOfDateException("Etag was not matched: " + eTag );
            } else {
                throw new BadStatusException(responseCode,
                        putMethod.getName(),
                        uri);
            }
        } finally {
            if(null != putMethod)
                putMethod.releaseConnection();
        }
    }
    
    /**
     * Deletes one resource with If-Match set directly from eTag; only 204 counts as success, and
     * any other code goes to MethodUtil.StatusToExceptions.
     */
    public void deleteReq(HttpClient httpClient, String eventUri, String eTag) throws CalDAV4JException {
        DeleteMethod deleteMethod = null;
        try {
            deleteMethod = new DeleteMethod(eventUri);
            deleteMethod.addRequestHeader("If-Match", eTag);
            updateMethod(deleteMethod);
            try {
                httpClient.executeMethod(hostConfiguration, deleteMethod);
            } catch (Exception e) {
                throw new CalDAV4JException(
                        "Problem executing delete method",
                        e);
            }
            if( deleteMethod.getStatusCode() != 204 )
                MethodUtil.StatusToExceptions( deleteMethod );
        } finally {
            if(null != deleteMethod)
                deleteMethod.releaseConnection();
        }
    }
    
    public void batachDelete(HttpClient httpClient, List<MEvent> delCals, String eventHref, String eTag) throws CalDAV4JException {
        // The events are serialized by DelCalendars; its toString is both the DELETE body and part
        // of the log line.
        DelCalendars delNodes = new DelCalendars(delCals);
        DeleteMethod deleteMethod = null;
        try {
            deleteMethod = new DeleteMethod(eventHref);
            deleteMethod.setRequestBody(delNodes.toString());
            deleteMethod.addRequestHeader("If-Match", eTag);
            updateMethod(deleteMethod);
            try {
                httpClient.executeMethod(hostConfiguration, deleteMethod);
                // Logged only when executeMethod returns normally, and before the status is
                // checked, so failed statuses are logged too.
                LogUtil.i(TAG, "删除日历请求 : " + delNodes.toString()+"----"+eventHref);
            } catch (Exception e) {
                throw new CalDAV4JException("Problem executing delete method", e);
            }
            if (deleteMethod.getStatusCode() != 204)
                MethodUtil.StatusToExceptions(deleteMethod);
        } finally {
            if(null != deleteMethod)
                deleteMethod.releaseConnection();
        }
    }
    
    /**
     * Sends all events in one conditional PUT to eventHref, guarded by eTag; unlike updateReq,
     * only 201 counts as success, 412 becomes ResourceOutOfDateException, and every other code
     * becomes BadStatusException.
     */
    public void batchCommit(HttpClient httpClient,List<MEvent> events,VTimeZone timezone,String eTag, String eventHref) throws CalDAV4JException{
        Calendars calendars = new Calendars();
        calendars.setEvents(events);
        calendars.setTimeZone(timezone);
        // Uses a default ProdId instead of the prodId field that addReq and updateReq use.
        calendars.setProdId(new ProdId());
        NewPutMethod putMethod = null;
        try {
            putMethod = this.methodFactory.createNewPutMethod();
            putMethod.addEtag(eTag);
            putMethod.setPath(eventHref);
            putMethod.setIfMatch(true);
            putMethod.setRequestBody(calendars);
            // Adds a fresh transaction id along with the device id, so each call to batchCommit
            // sends a new one.
            updateMethodForCommit(putMethod);
            try {
                httpClient.executeMethod(hostConfiguration, putMethod);
                LogUtil.i(TAG, "提交日历变更请求 : " + (events.size()) + "----" + eventHref);
            } catch (Exception e) {
                throw new CalDAV4JException("Problem executing put method", e);
            }
            if (null != putMethod) {
                int responseCode = putMethod.getStatusCode();
                if (responseCode == 201 ) {
                } else if( 412 == responseCode ) {
                    throw new ResourceOutOfDateException("Etag was not matched: " + eTag );
                } else {
                    throw new BadStatusException(responseCode,
                            putMethod.getName(),
                            eventHref);
                }
            }
        } finally {
            if(null != putMethod)
                putMethod.releaseConnection();
        }
    }
    
    /**
     * Builds a calendar-multiget asking for each listed href's ETag and calendar data; a null or
     * empty list sends no request and returns null, which callers must handle.
     */
    public List<CalDAVResponse> query(HttpClient httpClient, List<String> eventHrefs, int depth) throws CalDAV4JException {
        if (null != eventHrefs && eventHrefs.size() != 0) {
            CalendarMultiget query = new CalendarMultiget(
                    "C",
                    "D");
            CalendarData calendarData = new CalendarData("C");
            query.addProperty(CalDAVConstants.PROP_GETETAG);
            query.setCalendarDataProp(calendarData);
            query.setHrefs(eventHrefs);
            return queryReq(httpClient, query, depth);
        }
        return null;
    }
    
    /**
     * Queries VEVENTs inside VCALENDAR whose time range falls between start and end, returning
     * each match's ETag and calendar data.
     */
    public List<CalDAVResponse> query(HttpClient httpClient, Date start, Date end, int depth)
            throws CalDAV4JException {
        CalendarQuery query = new CalendarQuery("C",
                "D");
        //Props
        query.addProperty(CalDAVConstants.PROP_GETETAG);
        query.setCalendarDataProp(new CalendarData("C"));

        // Filters
        CompFilter vCalendarFilter = new CompFilter(
                "C");
        vCalendarFilter.setName("VCALENDAR");
        CompFilter vEventFilter = new CompFilter("C");
        vEventFilter.setName("VEVENT");
        TimeRange timeRange = new TimeRange("C",
                start, end);

        vEventFilter.setTimeRange(timeRange);
        vCalendarFilter.addCompFilter(vEventFilter);
        query.setCompFilter(vCalendarFilter);

        return this.queryReq(httpClient, query, depth);
    }
    
    /**
     * Runs a REPORT at the collection root with the given depth and throws unless the reply is 207
     * multistatus.
     */
    protected List<CalDAVResponse> queryReq(HttpClient httpClient, CalDAVReportRequest reportRequest, int depth) throws CalDAV4JException {
        List<CalDAVResponse> items = null;
        CalDAVReportMethod rm = null;
        try{
            try {
                rm = methodFactory.createCalDAVReportMethod();
            } catch (Exception e) {
                throw new CalDAV4JException("Problem create CalDAVReportMethod", e);
            }
            rm.setDepth(depth);
            rm.setPath(getCalendarCollectionRoot());
            rm.setReportRequest(reportRequest);
            updateMethod(rm);
            try {
                httpClient.executeMethod(getHostConfiguration(), rm);
            } catch (Exception e) {
                throw new CalDAV4JException("Problem executing method", e);
            }
            
            int statusCode = rm.getStatusCode();
            if(CalDAVStatus.SC_MULTISTATUS != statusCode)
                throw new CalDAV4JException("queryReq Failed with Status: " + statusCode);
            // Responses are read before the finally block releases the connection. Only
            // per-resource statuses 200, 404 and 507 are kept and any other status is dropped, so
            // an empty list means nothing matched those statuses.
            Enumeration<?> enumeration = rm.getResponses();
            items = new ArrayList<CalDAVResponse>();
            CalDAVResponse response;
            while(enumeration.hasMoreElements())
            {
                response = (CalDAVResponse) enumeration.nextElement();
                if (response.getStatusCode() == 200) 
                {
                    items.add(response);
                }  
                else if (response.getStatusCode() == 404)
                {
                    items.add(response);
                }
                else if (response.getStatusCode() == 507)
                {
                    items.add(response);
                }
            }
        }finally {
            if(null != rm){
                rm.releaseConnection();
            }
        }
        return items;
    }

    /**
     * 根据服务器返回，自动查询新增日历的详情
     * 
     * @param httpClient 用于建立连接
     * @param syncToken 同步令牌
     * @param items 用于汇集所有同步的响应
     * @param depth 查询深度
     * @param appName
     * @param transactionId
     * @return 是否还有更新项需要通过再次调用本方法再次获取
     * @throws CalDAV4JException
     */
    public boolean syncCollectionOnce(HttpClient httpClient, StringBuffer syncToken, List<CalDAVResponse> items, int depth, String appName, String transactionId)
            throws CalDAV4JException {
        // The failure check runs before the decrement, so tryTimes 3 allows four attempts in all,
        // with 100 ms pauses between them; the log counts retries as 1, 2, 3.
        int tryTimes = 3;
        List<CalDAVResponse> respones = new ArrayList<CalDAVResponse>();
        List<String> hrefs = new ArrayList<String>();
        boolean tmphasMore = true;
        while (true) {
            try {
                // Cleared before each attempt so responses gathered by a failed attempt are not
                // mixed in. The token is only rewritten after a fully successful syncReqOnce, so
                // every retry reuses the same token.
                respones.clear();
                tmphasMore = syncReqOnce(httpClient, syncToken, respones, depth, appName, transactionId);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                if (tryTimes <= 0) {
                    throw new CalDAV4JException("doFirstSync syncEventDataAsync try times, but fail ...", e);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                tryTimes--;
                LogUtil.e(TAG, "synccal query tryTimes : " + (3 - tryTimes) + "，and the exception is : ", e);
            }
        }
        // 404 responses go straight to items; 200 responses only supply hrefs, whose bodies are
        // fetched below. Responses with status 201, which syncReqOnce keeps, are neither added nor
        // fetched here.
        if (respones.size()>0)
        {
            for (CalDAVResponse response : respones)
            {
                if (response.getStatusCode() == 404)
                    items.add(response);
                else if (response.getStatusCode() == 200)
                    hrefs.add(response.getHref());
            }
           
            // Same four-attempt pattern as above but without a pause; if every response was 404,
            // hrefs is empty and query returns null, which is checked below.
            tryTimes = 3;
            List<CalDAVResponse> tmpitems = new ArrayList<CalDAVResponse>();
            while (true) {
                try {
                    tmpitems = query(httpClient, hrefs, depth);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (tryTimes <= 0) {
                        throw new CalDAV4JException("synccal querydata try times, but fail ...", e);
                    }
                    tryTimes--;
                    LogUtil.e(TAG, "synccal querydata tryTimes : " + (3 - tryTimes) + "，and the exception is : ", e);
                }
            }
            if (tmpitems!=null && tmpitems.size()>0)
            {
                items.addAll(tmpitems);
            }
        }
        // Returns syncReqOnce's flag, which is true when any response had status 507.
        return tmphasMore;
    }
    
    /**
     * Sends the same sync-collection report as syncReqOnce but only checks for a non-empty
     * response set; the token is read but never rewritten, so repeated calls ask the same
     * question.
     */
    public boolean checkChange(HttpClient httpClient, StringBuffer syncToken, int depth, String appName) throws CalDAV4JException {
        SyncCollection reportRequest = new SyncCollection("C", "D");
        reportRequest.addProperty(CalDAVConstants.PROP_GETCONTENTTYPE);
        reportRequest.addProperty(CalDAVConstants.PROP_GETETAG);
        reportRequest.setSyncToken(syncToken.toString());
        reportRequest.setSyncLevel(appName);
        CalDAVReportMethod rm = null;
        try{
            try {
                rm = methodFactory.createCalDAVReportMethod();
            } catch (Exception e) {
                throw new CalDAV4JException("Problem create CalDAVReportMethod", e);
            }
            rm.setDepth(depth);
            rm.setPath(getCalendarCollectionRoot());
            rm.setReportRequest(reportRequest);
            updateMethod(rm);
            try {
                httpClient.executeMethod(getHostConfiguration(), rm);
            } catch (Exception e) {
                throw new CalDAV4JException("Problem executing method", e);
            }
            
            int statusCode = rm.getStatusCode();
            if(CalDAVStatus.SC_MULTISTATUS != statusCode)
                throw new CalDAV4JException("SyncCollection Failed with Status: " + statusCode, statusCode);
            Enumeration<CalDAVResponse> responses = rm.getResponses();
            if (responses == null) return false;
            if (!responses.hasMoreElements()) return false;
        }finally {
            if(null != rm)
                rm.releaseConnection();
        }
        return true;
    }
    /**
     * The StringBuffer is both input and output: its current text is sent as the sync token, and
     * on success it is replaced with the token the server returns. A non-empty transactionId
     * switches to the first-get headers (transaction id, client version, device model).
     */
    public boolean syncReqOnce(HttpClient httpClient,StringBuffer syncToken,List<CalDAVResponse> items, int depth, String appName, String transactionId) throws CalDAV4JException
    {
        SyncCollection reportRequest = new SyncCollection("C", "D");
        reportRequest.addProperty(CalDAVConstants.PROP_GETCONTENTTYPE);
        reportRequest.addProperty(CalDAVConstants.PROP_GETETAG);
        reportRequest.setSyncToken(syncToken.toString());
        reportRequest.setSyncLevel(appName);
        CalDAVReportMethod rm = null;
        boolean statusCodeResponse = false;
        try{
            try
            {
                rm = methodFactory.createCalDAVReportMethod();
            }
            catch(Exception e)
            {
                throw new CalDAV4JException("Problem create CalDAVReportMethod",e);
            }
            rm.setDepth(depth);
            rm.setPath(getCalendarCollectionRoot());
            rm.setReportRequest(reportRequest);
            if (!StringUtils.isEmpty(transactionId))
            {
                updateMethodForFirstGet(rm,transactionId);
            }
            else
            {
                updateMethod(rm);
            }
            try{
                httpClient.executeMethod(getHostConfiguration(), rm);
            }catch(Exception e)
            {
                throw new CalDAV4JException("Problem executing method", e);
            }
            int statusCode = rm.getStatusCode();
            if(CalDAVStatus.SC_MULTISTATUS != statusCode)
                throw new CalDAV4JException("SyncCollection Failed with Status: " + statusCode, statusCode);
            Enumeration<CalDAVResponse> enumeration = rm.getResponses();
            while (enumeration.hasMoreElements())
            {
                CalDAVResponse response = (CalDAVResponse)enumeration.nextElement();
                // 200, 404 and 201 responses are collected for the caller; a 507 response is not
                // collected and only sets the flag this method returns.
                int returnStatusCode = response.getStatusCode();
                if (returnStatusCode == 200)
                {
                    items.add(response);
                }
                else if (returnStatusCode == 404)
                {
                    items.add(response);
                }
                else if (returnStatusCode == 201)
                {
                    items.add(response);
                }
                else if (returnStatusCode == 507)
                {
                    statusCodeResponse = true;
                }
            }
            // A 207 reply without a new sync token is treated as a failure, which leaves the
            // caller's token unchanged, so a retry resends the old one.
            String tmpSyncToken = rm.getSyncToken();
            
            if (StringUtils.isEmpty(tmpSyncToken))
            {
                throw new CalDAV4JException("statusCode == 207 and newSyncToken is null");
            }

            // Clearing and appending rewrites the caller's buffer in place, e.g. a buffer holding
            // "t1" ends up holding only the server's new token.
            syncToken.setLength(0);
            syncToken.append(tmpSyncToken);
        }finally{
          if(null != rm){
              rm.releaseConnection();
          }
        }
        return statusCodeResponse;
    }

}
