package com.chinamobile.similarphoto.infos;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组相似照片
 */
public class PicSimilarInfo extends BasicInfo {
    private List<PicInfo> mList = new ArrayList<>();

    public List<PicInfo> getmList() {
        return mList;
    }

    public void setmList(List<PicInfo> mList) {
        this.mList = mList;
    }
}
