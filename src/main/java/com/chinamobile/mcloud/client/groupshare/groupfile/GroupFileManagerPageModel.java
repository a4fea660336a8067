/*
 * Holds the state of one group folder page: the folder's model, its content list, and the scroll
 * position and top offset used to restore the view.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.ArrayList;
import java.util.List;

public class GroupFileManagerPageModel {

    /***当前文件夹内容列表***/
    public List<CloudFileInfoModel> parentContentList = new ArrayList<>();

    public CloudFileInfoModel parentCatalogModel;

    @Deprecated
    public String parentCatalogId;

    private int position;
    private int topForOffset;

    public int getPosition() {
        // Negative positions are clamped to 0 so callers can scroll without a range check, while
        // the offset is returned as stored.
        if (position < 0) return 0;
        return position;
    }

    public int getTopForOffset() {
        return topForOffset;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTopForOffset(int topForOffset) {
        this.topForOffset = topForOffset;
    }
}
