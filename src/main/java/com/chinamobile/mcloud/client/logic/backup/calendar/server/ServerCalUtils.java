/*
 * Wraps a CalDAV client for syncing calendar events with a server: the constructor builds the
 * credential from the account and hands it to the shared calDAV4jIf, and each public method then
 * forwards to that one client instance. Paths for commit, delete and single-event update or delete
 * come from the credential, so it must be set before any of these calls. MEvent objects are turned
 * into VEvent through EventUtils before create or update.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.server;

import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncManager;
import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.sync.IDataListener;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;

import java.util.Date;
import java.util.List;

import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.component.VEvent;

import org.meltaza.caldav4j.exceptions.CalDAV4JException;

public class ServerCalUtils {
    /**
     * Holds the server address and login, and resolves the ics paths used by commit, delete and
     * update.
     */
    private MCaldavCredential caldavCredential;
    private CalDAV4jIf calDAV4jIf = new CalDAV4jIf();


    /**
     * The user name and the auth user differ: for "13812345678" the user becomes "8613812345678"
     * while the auth user is "mobile:13812345678"; any other string is used as the user unchanged.
     */
    public ServerCalUtils(String address, String username, String password, String deviceId) {
        caldavCredential = new MCaldavCredential(address);
        if (isPhoneNumber(username)) {
            caldavCredential.setUser("86" + username);
        } else {
            caldavCredential.setUser(username);
        }
        caldavCredential.setAuthUser("mobile:" + username);
        caldavCredential.setAuthPassword(password);
        calDAV4jIf.setCredentials(caldavCredential);
        calDAV4jIf.setDeviceId(deviceId);
    }

    /**
     * String.matches must match the whole string, so only 11-character values pass: a '1', one
     * character from the bracket class, then nine digits.
     */
    private static boolean isPhoneNumber(String str) {
        String regExp = "1[0,3,4,5,8]{1}\\d{9}";
        return str.matches(regExp);
    }

    /**
     * A null or empty list returns without building a path or calling the server.
     */
    public void batchCommitEvents(CalSyncManager.SyncOp syncOp, List<MEvent> events) throws CalDAV4JException {
        if (events != null && events.size() > 0) {
            String path = caldavCredential.getIcsPathForCommit();
            calDAV4jIf.batchCommit(syncOp, events, null, "", path);
        }
    }

    /**
     * Unlike batchCommitEvents, the list is passed on without a null or size check.
     */
    public void batchDeleteEvents(CalSyncManager.SyncOp syncOp, List<MEvent> events) throws CalDAV4JException {
        String path = caldavCredential.getIcsPathForDelete();
        calDAV4jIf.batchDelete(syncOp, events, path, "");
    }

    public boolean checkChangeByToken(StringBuffer token) throws CalDAV4JException {
        return calDAV4jIf.checkChange(token, 0, "1");
    }


    public void create(MEvent mEvent) throws CalDAV4JException {
        VEvent vEvent = EventUtils.fromMEvent(mEvent);
        create(vEvent);
    }

    /**
     * When the credential resolves no path for the uid, nothing is sent.
     */
    public void delete(String uId) throws CalDAV4JException {
        String href = caldavCredential.getIcsPathByUid(uId);
        if (href != null && href.length() > 0) {
            calDAV4jIf.delete(href, "");
        }
    }

    public void getEventStatusByTokenAsync(StringBuffer token, IDataListener dataListener) throws CalDAV4JException {
        calDAV4jIf.syncEventStatusAsync(token, 0, "1", dataListener);
    }

    public List<MEvent> getEventsByToken(StringBuffer token, IDataListener dataListener) throws CalDAV4JException {
        return calDAV4jIf.sync(token, 0, "1", dataListener);
    }

    public void getEventsByTokenAsync(StringBuffer token, String ics, IDataListener dataListener) throws CalDAV4JException {
        calDAV4jIf.syncEventDataAsync(token, ics, 0, "1", dataListener);
    }

    /**
     * Both bounds are marked UTC before the query, so the range sent is in UTC.
     */
    public List<MEvent> queryByDateTime(Date startDate, Date endDate, int countLimit) throws CalDAV4JException {
        DateTime start = new DateTime(startDate);
        DateTime end = new DateTime(endDate);
        start.setUtc(true);
        end.setUtc(true);
        return calDAV4jIf.query(start, end, countLimit);
    }

    public List<MEvent> queryByUris(List<String> uris) throws CalDAV4JException {
        return calDAV4jIf.query(uris, 0);
    }

    public void queryByUrisAsync(List<String> uris, IDataListener listener) throws CalDAV4JException {
        calDAV4jIf.queryAsync(uris, 0, listener);
    }

    public void shutdown() {
        calDAV4jIf.shutdownHttpClient();
    }

    public void update(String uri, MEvent mEvent) throws CalDAV4JException {
        VEvent vEvent = EventUtils.fromMEvent(mEvent);
        update(uri, vEvent);
    }

    public void create(VEvent eventToCreate) throws CalDAV4JException {
        if (eventToCreate != null) {
            calDAV4jIf.add(eventToCreate, null);
        }
    }

    /**
     * The uri argument goes through the same uid-to-path lookup as delete; a null event sends
     * nothing.
     */
    public void update(String uri, VEvent event) throws CalDAV4JException {
        if (event != null) {
            String path = caldavCredential.getIcsPathByUid(uri);
            calDAV4jIf.update(event, null, "", path);
        }
    }
}
