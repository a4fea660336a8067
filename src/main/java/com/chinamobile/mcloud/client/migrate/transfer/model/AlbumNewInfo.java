/*
 * Holds one time-grouped album section: date parts, a list of cloud files, a title, a state, and
 * the layout numbers offset and height. Sections are ordered by their title strings through
 * compareTo, which uses the month title when this section has one and the time title otherwise.
 * copyNot builds a new section from an existing one and can share its file list.
 */
package com.chinamobile.mcloud.client.migrate.transfer.model;

import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.AlbumSortUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class AlbumNewInfo implements Serializable, Comparable
{

    public String year = "";
    public String month = "";
    public String day = "";
    public int offset;
    public int height;
    public List<CloudFileInfoModel> albumList;
    public String timeTitles;
    public int state;

    public String monthTitles;

    public List<CloudFileInfoModel> getAlbumList()
    {
        return albumList;
    }

    public void setAlbumList(List<CloudFileInfoModel> albumList)
    {
        this.albumList = albumList;
    }

    public String getTimeTitles()
    {
        return this.timeTitles;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return this.state;
    }

    public void setTimeTitles(String timeTitles)
    {
        this.timeTitles = timeTitles;
    }

    /**
     * The key is chosen only from this object's monthTitles: when it is non-empty, both sides use
     * monthTitles even if the other's is empty. The other object's value is passed first and this
     * object's second. An argument that is not an AlbumNewInfo fails the cast with
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o)
    {
        AlbumNewInfo other = (AlbumNewInfo) o;
        String oValue = this.timeTitles;
        String cValue = other.timeTitles;

        boolean isMonthTitles = false;
        if (!StringUtils.isEmpty(monthTitles))
        {
            oValue = this.monthTitles;
            cValue = other.monthTitles;
            isMonthTitles = true;
        }

        return AlbumSortUtil.compare(cValue, oValue, isMonthTitles);
    }

    /**
     * A null input yields a blank instance. offset, height and monthTitles are not copied. With
     * isKeepList true the same list object is assigned, so changes to it show in both sections.
     */
    public static AlbumNewInfo copyNot(@NonNull AlbumNewInfo albumNewInfo, boolean isKeepList)
    {
        AlbumNewInfo copyInfo = new AlbumNewInfo();
        if (albumNewInfo != null)
        {
            copyInfo.setTimeTitles(albumNewInfo.timeTitles);
            copyInfo.year = albumNewInfo.year;
            copyInfo.month = albumNewInfo.month;
            copyInfo.day = albumNewInfo.day;
            copyInfo.setState(albumNewInfo.getState());
            if (isKeepList)
            {
                copyInfo.setAlbumList(albumNewInfo.getAlbumList());
            }
        }
        return copyInfo;
    }
}
