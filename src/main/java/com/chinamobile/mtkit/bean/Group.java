/*
 * A Gson target whose "group" JSON array fills the GroupInfo list. The getter returns the stored
 * list itself.
 */
package com.chinamobile.mtkit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 分组信息
 */

public class Group {

    @SerializedName("group")
    private ArrayList<GroupInfo> mInfos;

    public ArrayList<GroupInfo> getInfos() {
        return mInfos;
    }

    public void setInfos(ArrayList<GroupInfo> infos) {
        mInfos = infos;
    }
}
