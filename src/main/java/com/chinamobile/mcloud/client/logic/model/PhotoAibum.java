package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.client.logic.model.album.BatchInfoPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册（一个图片目录）：名称、张数、最近一张的路径与其中的图片
 */
public class PhotoAibum {

    private String name;

    private int count;

    private String path;

    private final List<BatchInfoPhoto> bitList = new ArrayList<BatchInfoPhoto>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<BatchInfoPhoto> getBitList() {
        return bitList;
    }
}
