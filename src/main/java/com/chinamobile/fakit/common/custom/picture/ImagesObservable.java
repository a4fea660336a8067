package com.chinamobile.fakit.common.custom.picture;

import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 在选图页和预览页之间传递媒体列表（数据量大，不放进 Intent）
 */
public final class ImagesObservable {

    private static final ImagesObservable INSTANCE = new ImagesObservable();

    private List<LocalMedia> localMedias = new ArrayList<>();
    private List<MCloudContentInfo> mCloudContentInfoList = new ArrayList<>();

    private ImagesObservable() {
    }

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    public synchronized void saveLocalMedia(List<LocalMedia> list) {
        localMedias = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public synchronized List<LocalMedia> readLocalMedias() {
        return localMedias;
    }

    public synchronized void saveMCloudContentInfo(List<MCloudContentInfo> list) {
        mCloudContentInfoList = list == null ? new ArrayList<MCloudContentInfo>() : list;
    }

    public synchronized List<MCloudContentInfo> getmCloudContentInfoList() {
        return mCloudContentInfoList;
    }
}
