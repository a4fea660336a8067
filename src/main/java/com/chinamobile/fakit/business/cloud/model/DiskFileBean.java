package com.chinamobile.fakit.business.cloud.model;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.entity.MultiItemEntity;

/**
 * 个人云盘列表的一条：1 目录（CatalogInfo），0 文件（MCloudContentInfo）
 */
public class DiskFileBean<T> implements MultiItemEntity {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_FOLDER = 1;

    public int itemType;
    private T data;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
