package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

import com.chinamobile.icloud.im.exception.NoRWDException;
import com.chinamobile.icloud.im.monitor.MLDBManager;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;
import com.chinamobile.icloud.im.vcard.VCardComposer;
import com.chinamobile.icloud.im.vcard.VCardEntry;
import com.chinamobile.icloud.im.vcard.VCardEntryConstructor;
import com.chinamobile.icloud.im.vcard.VCardParser_V30;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contact sync SDK's engine: backs up (upload), restores (download) and syncs the device's
 * contacts with the contact sync server, keeping the mapping of synced contacts in
 * SyncStateProvider, and reporting every step to a SyncListener.
 * <p>
 * Wire format: SyncContentProducer writes the request ("BEGIN[[" header, vCard body, "]]END");
 * the server answers with "key:value" lines (errorCode, errorMsg, add, replace, delete, server*),
 * followed for a download by the vCards. Queries are JSON posts answered in JSON.
 */
public class ContactManager {
    public static final String SDK_VERSION = "1.0.5";

    /** Sync server address; a placeholder until set with {@link #setServerUrl}. */
    private static String serverUrl = "https://YOUR_CONTACT_SYNC_SERVER/sync";

    private static ContactManager instance;

    private final Context context;
    private final LogUtils log = new LogUtils("ContactManager");
    private volatile boolean running;
    private volatile boolean cancel;
    private boolean retry = true;
    private String from;

    /** What a sync run reports, and what it asks of its host. */
    public interface SyncListener {
        Auth getAuth();

        String getAuthToken();

        String getFrom();

        String getUser_2();

        int getAction();

        void setAction(int action);

        boolean isContactCanReadAndWrite();

        boolean isReContactCanReadAndWrite();

        void isRuning(Auth auth);

        void onPreExecuteAuthSession(Auth auth);

        void onAuthSession(Auth auth, boolean notReady);

        void onExecuting(Auth auth, int action);

        void onProgress(Auth auth, int action, int progress, int total);

        void httpResponseText(String responseText, String responseType);

        void onPreAck(Auth auth);

        void onAck(Auth auth, String ack);

        void onSync(Auth auth, int action, boolean result);

        void onThrowException(Auth auth, int action, Exception e);

        void onDeleteContacts(List<RawContact> deleteContacts);

        void onSyncFailData(List<RawContact> failContacts);
    }

    private ContactManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new ContactManager(context);
        }
    }

    public static ContactManager getInstance() {
        return instance;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getVersion(Context context) {
        return SDK_VERSION;
    }

    /** Forgets which device contacts were synced for this user, so the next run sends them all. */
    public static void clearAutoSyncRelationMap(Context context, String userId) {
        try {
            context.getContentResolver().delete(SyncStateContract.SyncState.CONTENT_URI, "userid=?",
                    new String[]{String.valueOf(userId)});
        } catch (RuntimeException e) {
            new LogUtils("ContactManager").e("clearAutoSyncRelationMap: " + e);
        }
    }

    /** Turns the server's auto sync on or off; returns its JSON reply, or "network io exception". */
    public static String openSyncSwitchStatus(Context context, Auth auth, boolean status) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("enable", status);
        String reply = call("setAutoSync", auth, params);
        return reply == null ? "network io exception" : reply;
    }

    public String getFrom() {
        return from;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void cancel() {
        if (running) {
            cancel = true;
        }
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /** Keeps a line for the monitor log upload (flag 1: white-listed user). */
    public void writeToLogJson(String text, int flag) {
        log.i(text);
        MLDBManager.getInstance(context).addLogData(null, String.valueOf(flag), text);
    }

    /** One page of the cloud contacts as the server's JSON, or null. */
    public String getContactList(Auth auth, int offset, int count) {
        try {
            JSONObject params = new JSONObject();
            params.put("offset", offset);
            params.put("count", count);
            return call("getContactList", auth, params);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Number of cloud contacts; negative is the server's error code, -1 a failed call. */
    public int getContactListcount(Auth auth) {
        JSONObject reply = callJson("getContactCount", auth);
        if (reply == null) {
            return -1;
        }
        JSONObject error = reply.optJSONObject("error");
        return error != null ? error.optInt("code", -1) : reply.optInt("count", -1);
    }

    public String getUserIdBySession(Auth auth) {
        JSONObject reply = callJson("getUserId", auth);
        return reply == null ? null : reply.optString("user_id", null);
    }

    public int getContactChanged(Auth auth) {
        List<RawContact> changed = getChangedContactsListByMapping(context.getContentResolver(), auth);
        return changed == null ? 0 : changed.size();
    }

    /**
     * The device contacts that changed since the last sync: new ones (no mapping), updated ones
     * (other version) and deleted ones (mapping left, contact gone or marked deleted).
     */
    public List<RawContact> getChangedContactsListByMapping(ContentResolver resolver, Auth auth) {
        Map<Long, String[]> mapping = readMapping(resolver, auth.getUserId());
        List<RawContact> changed = new ArrayList<>();
        Cursor c = resolver.query(RawContacts.CONTENT_URI,
                new String[]{RawContacts._ID, RawContacts.VERSION, RawContacts.DELETED}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    long id = c.getLong(0);
                    int version = c.getInt(1);
                    boolean deleted = c.getInt(2) == 1;
                    String[] synced = mapping.remove(id);
                    if (synced == null) {
                        if (!deleted) {
                            changed.add(new RawContact(id, null, version, false));
                        }
                    } else if (deleted || !String.valueOf(version).equals(synced[1])) {
                        changed.add(new RawContact(id, synced[0], version, deleted));
                    }
                }
            } finally {
                c.close();
            }
        }
        for (Map.Entry<Long, String[]> gone : mapping.entrySet()) {
            changed.add(new RawContact(gone.getKey(), gone.getValue()[0], 0, true));
        }
        return changed;
    }

    /** Runs one backup, restore or sync (listener.getAction()) on the calling thread. */
    public void syncContacts(SyncListener listener) {
        Auth auth = listener.getAuth();
        synchronized (this) {
            if (running) {
                listener.isRuning(auth);
                return;
            }
            running = true;
            cancel = false;
        }
        from = listener.getFrom();
        int action = listener.getAction();
        File body = null;
        try {
            if (!listener.isContactCanReadAndWrite()) {
                throw new NoRWDException("contacts can not be read or written");
            }
            int wire = wireAction(action);
            listener.onPreExecuteAuthSession(auth);
            String reply = post(new SyncContentProducer(wire, auth, true));
            Map<String, String> result = parseLines(reply);
            auth.setResult_code(reply != null && "0".equals(value(result, "errorCode", "0")) ? 1 : 0);
            auth.setError_code(Integer.parseInt(value(result, "errorCode", "0")));
            auth.setError_message(result.get("errorMsg"));
            if (result.containsKey("user_id")) {
                auth.setUserId(result.get("user_id"));
            }
            listener.onAuthSession(auth, reply == null);
            if (auth.getResult_code() != 1 || cancel) {
                return;
            }
            listener.onExecuting(auth, action);
            VCardProperty property = new VCardProperty();
            body = File.createTempFile("contacts", ".vcf", context.getCacheDir());
            if (wire != 5) {
                writeContacts(listener, auth, body, property);
            }
            reply = post(new SyncContentProducer(wire, auth, body));
            if (reply == null) {
                auth.setError_code(-1);
                listener.onSync(auth, action, false);
                return;
            }
            int cards = reply.indexOf("BEGIN:VCARD");
            String head = cards < 0 ? reply : reply.substring(0, cards);
            listener.httpResponseText(head.trim(), "1");
            result = parseLines(head);
            auth.setError_code(Integer.parseInt(value(result, "errorCode", "0")));
            auth.setError_message(result.get("errorMsg"));
            if (auth.getError_code() != 0 || cancel) {
                listener.onSync(auth, action, false);
                return;
            }
            if (cards >= 0) {
                readContacts(listener, auth, action, reply.substring(cards), property);
            }
            saveMapping(auth.getUserId(), property);
            listener.onPreAck(auth);
            listener.onAck(auth, post(new SyncContentProducer(20, auth, property)));
            listener.onSync(auth, action, true);
        } catch (Exception e) {
            auth.setError_message(e.getMessage());
            listener.onThrowException(auth, action, e);
        } finally {
            if (body != null) {
                body.delete();
            }
            running = false;
        }
    }

    /** 23 (migration backup) goes as an upload (4), 24 (migration restore) as a download (5). */
    private static int wireAction(int action) {
        return action == 23 ? 4 : action == 24 ? 5 : action;
    }

    /** Exports every device contact into the file; export progress is reported as action 16. */
    private void writeContacts(SyncListener listener, Auth auth, File file, VCardProperty property) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        List<RawContact> changed = getChangedContactsListByMapping(resolver, auth);
        VCardComposer composer = new VCardComposer(resolver);
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            int i = 0;
            for (RawContact contact : changed) {
                if (cancel) {
                    break;
                }
                listener.onProgress(auth, 16, ++i, changed.size());
                if (contact.isDeleted()) {
                    property.getDeleteContacts().add(contact);
                    continue;
                }
                String card = composer.compose(contact.getRawContactId());
                if (card != null) {
                    writer.write(card);
                    (contact.getServerId() == null ? property.getNewContacts() : property.getUpdateContacts()).add(contact);
                }
            }
        } finally {
            writer.close();
        }
    }

    /** Writes the downloaded vCards into the device's contacts. */
    private void readContacts(final SyncListener listener, final Auth auth, final int action, String cards,
                              final VCardProperty property) throws Exception {
        final ContentResolver resolver = context.getContentResolver();
        final int total = count(cards, "BEGIN:VCARD");
        final int[] done = new int[1];
        VCardParser_V30 parser = new VCardParser_V30();
        parser.addInterpreter(new VCardEntryConstructor(new VCardEntryConstructor.EntryHandler() {
            @Override
            public void onEntryCreated(VCardEntry entry) {
                if (cancel) {
                    return;
                }
                Uri uri = entry.pushIntoContentResolver(resolver);
                if (uri != null) {
                    long id = Long.parseLong(uri.getLastPathSegment());
                    property.getNewContacts().add(new RawContact(id, null, versionOf(resolver, id), false));
                }
                listener.onProgress(auth, action, ++done[0], total);
            }
        }));
        parser.parse(new ByteArrayInputStream(cards.getBytes("UTF-8")));
    }

    private static int versionOf(ContentResolver resolver, long rawContactId) {
        Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts.VERSION},
                RawContacts._ID + "=?", new String[]{String.valueOf(rawContactId)}, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** raw contact id -> {server id, synced version} */
    private static Map<Long, String[]> readMapping(ContentResolver resolver, String userId) {
        Map<Long, String[]> mapping = new HashMap<>();
        Cursor c = resolver.query(SyncStateContract.SyncState.CONTENT_URI,
                new String[]{"raw_contact_id", "server_id", "version"}, "userid=?",
                new String[]{String.valueOf(userId)}, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    mapping.put(c.getLong(0), new String[]{c.getString(1), c.getString(2)});
                }
            } finally {
                c.close();
            }
        }
        return mapping;
    }

    private void saveMapping(String userId, VCardProperty property) {
        ContentResolver resolver = context.getContentResolver();
        for (RawContact contact : property.getDeleteContacts()) {
            resolver.delete(SyncStateContract.SyncState.CONTENT_URI, "userid=? AND raw_contact_id=?",
                    new String[]{String.valueOf(userId), String.valueOf(contact.getRawContactId())});
        }
        List<RawContact> kept = new ArrayList<>(property.getNewContacts());
        kept.addAll(property.getUpdateContacts());
        for (RawContact contact : kept) {
            resolver.delete(SyncStateContract.SyncState.CONTENT_URI, "userid=? AND raw_contact_id=?",
                    new String[]{String.valueOf(userId), String.valueOf(contact.getRawContactId())});
            ContentValues values = new ContentValues();
            values.put("raw_contact_id", contact.getRawContactId());
            values.put("server_id", contact.getServerId());
            values.put("version", contact.getVersion());
            values.put("userid", userId);
            resolver.insert(SyncStateContract.SyncState.CONTENT_URI, values);
        }
    }

    private static String post(final SyncContentProducer producer) {
        return HttpUtils.post(serverUrl, "application/octet-stream", new ContentProducer() {
            @Override
            public void writeTo(OutputStream out) throws IOException {
                producer.writeTo(out);
            }
        });
    }

    private static String call(String method, Auth auth, JSONObject params) {
        try {
            params.put("session", auth.getmContact_session() != null ? auth.getmContact_session() : auth.getSession());
            params.put("user_id", auth.getUserId());
            JSONObject request = new JSONObject();
            request.put("method", method);
            request.put("params", params);
            return HttpUtils.HttpPost(null, serverUrl, request.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject callJson(String method, Auth auth) {
        String reply = call(method, auth, new JSONObject());
        try {
            return reply == null ? null : new JSONObject(reply);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, String> parseLines(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String line : text.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    map.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        return map;
    }

    private static String value(Map<String, String> map, String key, String fallback) {
        String v = map.get(key);
        return v == null || v.length() == 0 ? fallback : v;
    }

    private static int count(String text, String token) {
        int n = 0;
        for (int i = text.indexOf(token); i >= 0; i = text.indexOf(token, i + 1)) {
            n++;
        }
        return n;
    }
}
