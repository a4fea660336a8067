// Stand-in for the Xiaomi MiPush SDK message (vendor jar): the fields the project reads, kept in a Bundle.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String title;
    private String uid;
    private int pushMode;
    private boolean isBind;
    private HashMap<String, String> extra = new HashMap<String, String>();

    public String getContent() { return content; }
    public String getTopic() { return topic; }
    public String getTitle() { return title; }
    public String getUid() { return uid; }
    public int getPushMode() { return pushMode; }
    public boolean getIsBind() { return isBind; }
    public Map<String, String> getExtra() { return extra; }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("content", content);
        b.putString("topic", topic);
        b.putString("title", title);
        b.putString("uid", uid);
        b.putInt("pushMode", pushMode);
        b.putBoolean("isBind", isBind);
        b.putSerializable("extra", extra);
        return b;
    }

    @SuppressWarnings("unchecked")
    public static MiPushMessage fromBundle(Bundle b) {
        MiPushMessage m = new MiPushMessage();
        m.content = b.getString("content");
        m.topic = b.getString("topic");
        m.title = b.getString("title");
        m.uid = b.getString("uid");
        m.pushMode = b.getInt("pushMode");
        m.isBind = b.getBoolean("isBind");
        Object extra = b.getSerializable("extra");
        if (extra instanceof HashMap) m.extra = (HashMap<String, String>) extra;
        return m;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", title=" + title + ", content=" + content + ", extra=" + extra + "}";
    }
}
