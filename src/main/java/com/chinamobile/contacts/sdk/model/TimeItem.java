package com.chinamobile.contacts.sdk.model;

import org.json.JSONObject;

/**
 * One entry of the cloud contacts' history ("time machine"): when it was made and how many
 * contacts each side added, updated and deleted.
 */
public class TimeItem {
    private final String create_time;
    private final String add_count;
    private final String update_count;
    private final String delete_count;
    private final String server_add_count;
    private final String server_update_count;
    private final String server_delete_count;

    public TimeItem(JSONObject json) {
        create_time = json.optString("create_time", null);
        add_count = json.optString("add_count", null);
        update_count = json.optString("update_count", null);
        delete_count = json.optString("delete_count", null);
        server_add_count = json.optString("server_add_count", null);
        server_update_count = json.optString("server_update_count", null);
        server_delete_count = json.optString("server_delete_count", null);
    }

    public String getCreate_time() { return create_time; }
    public String getAdd_count() { return add_count; }
    public String getUpdate_count() { return update_count; }
    public String getDelete_count() { return delete_count; }
    public String getServer_add_count() { return server_add_count; }
    public String getServer_update_count() { return server_update_count; }
    public String getServer_delete_count() { return server_delete_count; }
}
