/*
 * Keeps a persisted map of PNSApp records and answers lookups by app id, package name or uid. Each
 * record is stored under the decimal string of its appId's hashCode. Every access goes through
 * loadApps, which reads one string from PushConfig.PushSyncPrefs, decodes it with PayloadCodec and
 * parses it into a fresh HashMap. saveApps reverses this: it serializes the map, encodes it and
 * stores it. Nothing is cached between calls. A mutation is load, modify, then save, so saveApp
 * and removeApp synchronize on the instance, while the static lock guards each single load or
 * save.
 */
package cn.evledex.pns.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.evledex.pns.crypto.PayloadCodec;
import cn.evledex.pns.data.PNSApp;
import cn.evledex.pns.util.CidUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class PNSAppStore {

    /**
     * Double-checked singleton; because the field is volatile, a thread that sees a non-null
     * instance also sees its fully set context.
     */
    public static volatile PNSAppStore instance;

    private Context context;

    private static Object lock = new Object();

    private PNSAppStore(Context context) {
        // Holding the application context keeps the process-wide singleton from retaining a
        // caller's short-lived Context.
        this.context = context.getApplicationContext();
    }

    public static PNSAppStore getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls ignore their argument.
            synchronized (PNSAppStore.class) {
                if (instance == null)
                    instance = new PNSAppStore(context);
            }
        }
        return instance;
    }

    private synchronized void saveApp(PNSApp app) throws JSONException {
        Map<String, PNSApp> apps = loadApps();
        String appIdHashKey = hashKey(app.getAppId());
        // If an equal record is already stored, the map is left unchanged, but saveApps still
        // rewrites storage in either case.
        if (apps.containsKey(appIdHashKey)) {
            PNSApp appCompared = apps.get(appIdHashKey);
            if (!appCompared.equals(app)) {
                apps.put(appIdHashKey, app);
            }
        } else {
            apps.put(appIdHashKey, app);
        }
        saveApps(apps);
    }

    private synchronized void removeApp(PNSApp app) throws JSONException {
        Map<String, PNSApp> apps = loadApps();
        String key = hashKey(app.getAppId());
        if (apps.containsKey(key)) {
            apps.remove(key);
        }
        // Storage is rewritten even when the key was absent; an emptied map is stored as the empty
        // string by saveApps.
        saveApps(apps);
    }

    /**
     * Returns the package of the app stored for appId only when oppUid equals one whole
     * comma-separated entry of its uid; with uid "123,456", "456" matches but "45" does not. On no
     * match or a parse error it returns "".
     */
    public String getAppPkgForUid(String appId, String oppUid){
        String pkgName = "";
        try{
            Map<String, PNSApp>apps = loadApps();
            String key = hashKey(appId);
            if(apps.containsKey(key)){
                PNSApp app = apps.get(key);
                /**
                 * uid = "123,456,679,0,abc"
                 */
                final String[] split = app.getUid().split(",");
                for(int i = 0; i < split.length; i++){
                    if(split[i].equals(oppUid)){
                        pkgName = app.getPkgName();
                        break;
                    }
                }
            }
        }catch (JSONException e){
           e.printStackTrace();
        }
        return pkgName;
    }

    /**
     * @param action 1 to save the app, 2 to remove it; other values are ignored.
     * @param app {@link cn.evledex.pns.data.PNSApp} to be saved or removed.
     */
    public void applyAction(int action, PNSApp app) {
        // Any exception from saveApp or removeApp is only printed, so the caller gets no sign of
        // failure.
        switch (action) {
            case 1:
                try {
                    saveApp(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    removeApp(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans every stored app and returns the first whose package matches; if two records share a
     * package, which one wins depends on HashMap order. Returns null on no match or a parse error.
     */
    public PNSApp findAppByPkgName(String pkgName) {
        try {
            Map<String, PNSApp> apps = loadApps();
            Collection<PNSApp> appCollection = apps.values();
            for (PNSApp app : appCollection) {
                if (app.getPkgName().equals(pkgName)) {
                    return app;
                }
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addApp(PNSApp app) {
        applyAction(1, app);
    }


    /**
     * get pkgname from appId
     *
     * @param appId appId
     * @return pkgname.
     */
    public String getPkgNameByAppId(String appId) {
        String pkgName = "";
        try {
            Map<String, PNSApp> apps = loadApps();
            String key = hashKey(appId);
            // appId.hashCode() gives the same string as key, so the check and the get use one key;
            // a null appId throws a NullPointerException that is not caught here.
            if (apps.containsKey(String.valueOf(appId.hashCode()))) {
                pkgName = apps.get(key).getPkgName();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pkgName;
    }

    private Map<String, PNSApp> loadApps() throws JSONException {
        Map<String, PNSApp> appMap;
        synchronized (lock) {
            String apps = PushConfig.PushSyncPrefs.getRp(context);
            // A missing or empty stored string skips decoding, and parseApps turns it into an
            // empty map.
            if (!TextUtils.isEmpty(apps)) {
                // stored value is encoded
                appMap = parseApps(PayloadCodec.decode(apps));
            } else {
                appMap = parseApps(apps);
            }
            return appMap;
        }
    }

    private void saveApps(Map<String, PNSApp> apps) throws JSONException {
        synchronized (lock) {
            // An empty map is stored as "" rather than "{}"; loadApps reads "" back as an empty
            // map.
            if(apps == null || apps.isEmpty()){
                PushConfig.PushSyncPrefs.setRp(context, "");
                return;
            }
            JSONObject plainJson = toJson(apps);
            if (plainJson != null && !TextUtils.isEmpty(plainJson.toString())) {
                PushConfig.PushSyncPrefs.setRp(context, PayloadCodec.encode(plainJson.toString()));
            } else {
                PushConfig.PushSyncPrefs.setRp(context, "");
            }
        }
    }

    private JSONObject toJson(Map<String, PNSApp> apps) throws JSONException {
        if (apps == null || apps.isEmpty())
            return null;
        JSONObject jsonObject = new JSONObject();
        // Each app becomes a nested JSON object under its hash key, which parseApps rebuilds with
        // the PNSApp(JSONObject) constructor.
        Iterator appKeyIter = apps.keySet().iterator();
        String appKey;
        PNSApp app;
        while (appKeyIter.hasNext()) {
            appKey = (String) appKeyIter.next();
            app = apps.get(appKey);
            jsonObject.put(appKey, new JSONObject(app.toJson()));
        }
        return jsonObject;
    }

    /**
     * "a".hashCode() is 97, so app id "a" is keyed "97". Two app ids with equal hash codes share
     * one entry, and the later save replaces the earlier one.
     */
    private String hashKey(String appId) {
        return String.valueOf(appId.hashCode());
    }

    private HashMap<String, PNSApp> parseApps(String appStr) throws JSONException {

        HashMap<String,  PNSApp> apps = new HashMap<String,  PNSApp>();
        if(TextUtils.isEmpty(appStr)){
            return apps;
        }

        // Malformed JSON throws JSONException up to the public methods, which print it and return
        // their default value.
        JSONObject objApps = new JSONObject(appStr);
        Iterator<String> iter = objApps.keys();
        while (iter.hasNext()) {
            String jsonKey = String.valueOf(iter.next());
            final Object object = objApps.get(jsonKey);
            if (object instanceof JSONArray) {
                List<HashMap<String, PNSApp>> mapList = new ArrayList<HashMap<String, PNSApp>>();
                for(int i = 0; i < ((JSONArray)object).length(); i++){
                    mapList.add(parseApps(((JSONArray)object).get(i).toString()));
                }
            } else if (object instanceof JSONObject) {
                PNSApp app = new PNSApp((JSONObject) object);
                apps.put(jsonKey,app);
            } else {
                PNSApp app = (PNSApp)object;
                apps.put(jsonKey, app);
            }
        }
        return apps;
    }
}
