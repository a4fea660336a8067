/*
 * Loads a location's album photos page by page from a city-content query and regroups the
 * accumulated list by date for display. queryDatum either resets or advances the paging window and
 * calls AlbumApi.qryUserCityContent. It appends the converted items to the shared datum list and
 * reports both the flat list and the date groups through DataCallback. convertInfo fills in
 * missing create times, sorts, then walks the list backward so handleItem builds groups newest
 * first. delete records the items to drop, and a later remove strips them from datum by file ID
 * and reports again.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailDataManager;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.AlbumSortUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserCityContentRes;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserCityContentResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相册管理器
 * */
public class AddressDetailDataManager {
    private List<CloudFileInfoModel> recordDeleteModels;
    private static final String TAG = CharacterDetailDataManager.class.getSimpleName();
    /**
     * Paging constants: the first request asks for items 1 to 200, and each load-more shifts the
     * window by 200.
     */
    private final int LOADING_FOR_FIRST = 1;
    private final int LOADING_COUNT = 200;
    /**
     * Set back to true on every fresh query, and cleared once the server's total count says no
     * further page exists.
     */
    boolean hasLoadMore = true;
    private int loadStartIndex;
    private int loadEndIndex;
    /**
     * Replaced by a new list on each fresh query; the callbacks compare against the reference they
     * captured to tell whether a response is stale.
     */
    private List<CloudFileInfoModel> datum = new ArrayList<>();
    private Context context;
    private DataCallback dataCallback;

    public AddressDetailDataManager(Context context, DataCallback dataCallback) {
        this.context = context;
        this.dataCallback = dataCallback;
    }

    /**
     *把bean中的 String  createTime;为空或时间戳为  0 的  变为  uploadTime 的时间
     *@param   sourceList    表示      显示的数据
     */
    private void addCreateTime(List<CloudFileInfoModel> sourceList) {
        for (CloudFileInfoModel temp : sourceList) {
            String createTime = temp.getCreateTime();
            // Only filled from uploadTime when that is nonzero, so an item with neither time keeps
            // an empty create time; handleItem later formats it from uploadTime anyway.
            if (TextUtils.isEmpty(createTime) || ("19700101000000").equals(createTime)) {
                long uploadTime = temp.getUploadTime();
                if (uploadTime != 0) {
                    temp.setCreateTime(DateUtil.formateLogDate3(new Date(temp.getUploadTime())));

                }
            }

        }
    }

    private List<ClusterInfo> convertInfo(List<CloudFileInfoModel> source) {
        LogUtil.i(TAG, "convertInfo");
        //把 bean中的 String  createTime;为空或时间戳为  0 的  变为  uploadTime 的时间
        addCreateTime(source);

        List<ClusterInfo> clusterInfos = new ArrayList<>(source.size());
        LogUtil.i(TAG, "bases size: " + source.size());
        //按照createtime 和 在按照 fileid 排序
        Collections.sort(source, (o1, o2) -> {
            String t1 = o1.getCreateTime() == null ? "" : o1.getCreateTime();
            String t2 = o2.getCreateTime() == null ? "" : o2.getCreateTime();
            int compareResult = t1.compareTo(t2);
            if (compareResult == 0) {
                return o1.getFileID().compareTo(o2.getFileID());
            } else {
                return compareResult;
            }
        });
        // Walking from the end yields newest-first order. Because the list is sorted, items with
        // the same formatted date sit next to each other, so handleItem only needs to check the
        // last group.
        for (int i = source.size() - 1; i >= 0; i--) {
            handleItem(source.get(i), clusterInfos);
        }
        return clusterInfos;
    }


    private void handleItem(CloudFileInfoModel info, List<ClusterInfo> result) {
        String date = info.getCreateTime();
        String formatData;
        if (TextUtils.isEmpty(date)) {
            info.setCreateTime(DateUtil.formateLogDate3(new Date(info.getUploadTime())));
            formatData = DateUtil.formatMomentDate(info.getCreateTime());
        } else
            formatData = DateUtil.formatMomentDate(date);

        ClusterInfo clusterInfo = null;
        if (result.size() > 0) {
            clusterInfo = result.get(result.size() - 1);
        }

        // An item whose formatted date matches the last group's title joins that group; any other
        // date starts a new group at the end of the list.
        if (clusterInfo != null && TextUtils.equals(formatData, clusterInfo.title)) {
            clusterInfo.locList.add(info);
        } else {
            clusterInfo = new ClusterInfo();
            clusterInfo.title = formatData;
            clusterInfo.locList = new ArrayList<>();
            clusterInfo.locList.add(info);
            result.add(clusterInfo);
        }
    }

    /**
     * 删除操作
     * @param deletedList 删除的数据
     */
    public void delete(List<CloudFileInfoModel> deletedList) {
        // Stores a copy for a later remove(); this must be called first, otherwise remove() does
        // nothing.
        this.recordDeleteModels = new ArrayList<>(deletedList);
    }

    public void queryDatum(String provice, String city, String county, final boolean isLoadMore) {
        if (!isLoadMore) {
            hasLoadMore = true;
            loadStartIndex = LOADING_FOR_FIRST;
            loadEndIndex = LOADING_COUNT;
            datum = new ArrayList<>();
        } else {
            // For example, after the window 1–200 a load-more asks for 201–400.
            loadStartIndex = loadEndIndex + 1;
            loadEndIndex += LOADING_COUNT;
        }
        final List<CloudFileInfoModel> requestDatum = datum;
        AlbumApi.qryUserCityContent(provice, city, county, loadStartIndex, loadEndIndex, new McloudCallback<QryUserCityContentResult>() {
            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                // A fresh query has replaced datum since this request was sent, so the result of
                // the older request is dropped.
                if (requestDatum != datum) {
                    return;
                }
                if (isLoadMore) {
                    // Rolls the window back so a retry asks for the same range again.
                    loadStartIndex -= LOADING_COUNT;
                    loadEndIndex -= LOADING_COUNT;
                }
                dataCallback.onQueryFail();
            }

            @Override
            public void success(QryUserCityContentResult qryUserCityContentResult) {
                if (requestDatum != datum) {
                    return;
                }
                if (qryUserCityContentResult != null) {

                    QryUserCityContentRes res = qryUserCityContentResult.qryUserCityContentRes;
                    List<CloudFileInfoModel> list = new ArrayList<>();
                    if (res.cityContentList != null && res.cityContentList.contentInfo != null && !res.cityContentList.contentInfo.isEmpty()) {

                        for (int i = 0; i < res.cityContentList.contentInfo.size(); i++) {
                            CloudFileInfoModel bean = BeanUtils.turnContentInfoToCloudFile(res.cityContentList.contentInfo.get(i));
                            list.add(bean);
                        }
                    }
                    // The size check uses the count held before this page is appended. For
                    // example, a totalNum of 150 is at most 200, so the first page ends paging.
                    if ((res.totalNum <= datum.size() && !datum.isEmpty()) || res.totalNum <= LOADING_COUNT) {
                        hasLoadMore = false;
                    }
                    datum.addAll(list);
                    AlbumSortUtil.LogForSort("地点相册", datum);
                    // datum itself is passed on, together with new groups built from it.
                    dataCallback.onGetDatumSuccess(datum, convertInfo(datum), hasLoadMore);
                }
            }
        });
    }

    /**
     * 移除删除的数据
     */
    public void remove() {
        // Does nothing and sends no callback when either list is missing or empty.
        if (recordDeleteModels == null || datum == null || recordDeleteModels.isEmpty() || datum.isEmpty()) {
            return;
        }

        // Used as a set of file IDs, so duplicate IDs in the deleted list collapse into one entry.
        Map<String, String> recordMap = new HashMap<>(recordDeleteModels.size());
        for (CloudFileInfoModel model : recordDeleteModels) {
            recordMap.put(model.getFileID(), model.getFileID());
        }
        Iterator<CloudFileInfoModel> iterator = datum.iterator();
        while (iterator.hasNext()) {
            CloudFileInfoModel element = iterator.next();
            if (recordMap.containsKey(element.getFileID())) {
                iterator.remove();
            }
        }
        if (dataCallback != null) {
            // Reports the trimmed list and regrouped data, keeping the current load-more state.
            dataCallback.onGetDatumSuccess(datum, convertInfo(datum), hasLoadMore);
        }
    }

    /**
     * orig receives the flat accumulated list and dest its date groups, ordered newest first.
     */
    public interface DataCallback {

        void onGetDatumSuccess(List<CloudFileInfoModel> orig, List<ClusterInfo> dest, boolean hasLoadMore);

        void onQueryFail();
    }
}
