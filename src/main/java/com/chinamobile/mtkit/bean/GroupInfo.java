/*
 * Gson-mapped group entry with a key, layer and name read from the JSON fields of those names.
 */
package com.chinamobile.mtkit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupInfo implements Serializable, Cloneable {
    @SerializedName("key")
    private String mKey;
    @SerializedName("layer")
    private int mLayer;
    @SerializedName("name")
    private String mName;

    public String getKey() {
        return mKey;
    }

    public int getLayer() {
        return mLayer;
    }

    public String getName() {
        return mName;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setLayer(int layer) {
        mLayer = layer;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public GroupInfo clone() throws CloneNotSupportedException {
        // super.clone already copies all three fields. The setter calls then assign the same
        // values again, and since Strings are immutable, the clone shares no mutable state with
        // the original.
        GroupInfo temp = (GroupInfo) super.clone();

        temp.setKey(getKey());
        temp.setLayer(getLayer());
        temp.setName(getName());

        return temp;
    }
}
