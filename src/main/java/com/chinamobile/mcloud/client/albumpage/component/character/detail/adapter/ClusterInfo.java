/*
 * Holds one group of cloud files for a grouped list: the files, a selection state, the header
 * text, the date parts used as the group key, and height and offset values used to place a
 * floating header.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.io.Serializable;
import java.util.List;

public class ClusterInfo implements Serializable {


    /**
     * Files shown under this group's header; a null or empty list makes the title view hide the
     * header.
     */
    public List<CloudFileInfoModel> locList;

    /**判断是否选中组**/
    public int state;//0满选,1未选,2已选

    //头布局的内容
    public String title;

    //按照哪个进行分组的标识
    public String year = "";
    public String month = "";
    public String day = "";

    //控制悬浮目录头部位置
    public int height;
    public int offset;

    /**
     * Builds a new group with the same title, date parts and state; the file list is shared by
     * reference only when copyChild is true and is otherwise left null, while height and offset
     * stay zero.
     */
    public static ClusterInfo copyNot(@NonNull ClusterInfo current,boolean copyChild){
        ClusterInfo next = new ClusterInfo();
        next.title = current.title;
        next.year = current.year;
        next.month = current.month;
        next.day = current.day;
        next.state = current.state;
        if (copyChild)
            next.locList = current.locList;
        return next;
    }

    public List<CloudFileInfoModel> getLocList() {
        return locList;
    }
    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }


    public void setLocList(List<CloudFileInfoModel> locList) {
        this.locList = locList;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
