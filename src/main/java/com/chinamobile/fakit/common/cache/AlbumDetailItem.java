/*
 * One display row of a date group. selectList and selectNo grow in step with contents, so one
 * index refers to the same item in all three lists, and newGroupDate marks a date's first row.
 */
package com.chinamobile.fakit.common.cache;

import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumDetailItem implements Serializable {

    public String groupDate;

    public boolean newGroupDate = false;

    public ArrayList<ContentInfo> contents = new ArrayList<>();

    public boolean isSelectAll;

    public ArrayList<Boolean> selectList = new ArrayList<>();

    public ArrayList<Integer> selectNo = new ArrayList<>();

}
