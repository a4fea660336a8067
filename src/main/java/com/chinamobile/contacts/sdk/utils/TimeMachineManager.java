package com.chinamobile.contacts.sdk.utils;

import android.content.Context;

import com.chinamobile.contacts.sdk.model.TimeItem;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the history of the cloud contacts (the "time machine") from the contact sync server.
 */
public class TimeMachineManager {
    private static TimeMachineManager instance;

    private final Context context;

    private TimeMachineManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new TimeMachineManager(context);
        }
    }

    public static TimeMachineManager getInstance() {
        return instance;
    }

    /**
     * Fills items with the history entries and returns the server's summary text ("" when the
     * call fails).
     */
    public String getRecoveryList(List<TimeItem> items, String cloudContactNumbers, String maxLength,
                                  String session, String channel, String version) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("session", session);
        params.put("contact_count", cloudContactNumbers);
        params.put("max_length", maxLength);
        params.put("channel", channel);
        params.put("version", version);
        JSONObject request = new JSONObject();
        request.put("method", "getRecoveryList");
        request.put("params", params);
        String reply = HttpUtils.HttpPost(context, ContactManager.getServerUrl(), request.toString());
        if (reply == null) {
            return "";
        }
        JSONObject json = new JSONObject(reply);
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(new TimeItem(list.getJSONObject(i)));
        }
        return json.optString("summary", "");
    }
}
