/*
 * Loads the photos of one AI cluster from the cloud in pages of 50 and keeps them in one growing
 * list. It also groups them into dated sections and reports the results through DataCallback.
 * queryDatum either resets or advances an inclusive, 1-based index window, then sends a type 0
 * request (AlbumApi.queryAICluster) or a type 1 request (QueryThingsContentOpr). Each successful
 * reply appends to datum, updates totalNum and hasLoadMore, and passes the whole list through
 * convertInfo, which fills create times, sorts and builds sections newest first. Pinning, renaming
 * or changing the cover, deleting and local removal are separate calls that report through the
 * same callback. Query callbacks keep the list that was current when they were sent and drop their
 * reply if a fresh query has replaced it.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.OprAIClusterTopOpr;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.QueryThingsContentOpr;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.SetAIClusterTitleOrCoverOpr;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterRsp;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterTop;
import com.huawei.mcs.cloud.album.character.query.FailedList;
import com.huawei.mcs.cloud.album.character.query.QueryThingsContent;
import com.huawei.mcs.cloud.album.character.query.QueryThingsContentRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CharacterDetailDataManager {

    private static final String TAG = CharacterDetailDataManager.class.getSimpleName();
    private Context context;
    private DataCallback dataCallback;

    private IFileManagerLogic mFileManagerLogic;

    /**
     * The index window is inclusive and 1-based: the first page asks for items 1..50, the next for
     * 51..100, and so on.
     */
    private final int LOADING_FOR_FIRST = 1;
    private final int LOADING_COUNT = 50;
    private int loadStartIndex;// 查询起始项
    private int loadEndIndex;//查询结束项
    private int totalNum;    // 总的数据量

    /**
     * Set false once the server total is reached and set back to true by each fresh query;
     * remove() leaves it unchanged.
     */
    boolean hasLoadMore = true;
    /**
     * A fresh query replaces this list instead of clearing it, so replies still in flight can see
     * by identity that they belong to an older load.
     */
    private List<CloudFileInfoModel> datum = new ArrayList<>();

    /**
     * Read by delete to pick the "1" or "2" flag; queryDatum and setClusterType overwrite it.
     */
    private int clusterType = 0;

    public CharacterDetailDataManager(Context context, DataCallback dataCallback) {

        this.context = context;
        this.dataCallback = dataCallback;
        // The logic instance is looked up with the application context, so it is not tied to the
        // caller's Activity.
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(context.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    private void addCreateTime(List<CloudFileInfoModel> list) {
        //取上传时间转换成年月日
        for (CloudFileInfoModel cf : list) {
            String time = cf.getCreateTime();
            // "19700101000000" is treated like an empty time. Such items get a date made from
            // uploadTime in milliseconds, but only when uploadTime is non-zero; an empty time is
            // always filled so the sort below sees a value.
            boolean toTransform = TextUtils.isEmpty(time) || "19700101000000".equals(time);
            if (TextUtils.isEmpty(time) || (toTransform && cf.getUploadTime() != 0)) {
                Date date = new Date(cf.getUploadTime());
                // The filled value is later sorted as plain text against server times, so it only
                // lands in the right place if it has the same layout as those times.
                String sdate = DateUtil.formateLogDate3(date);
                cf.setCreateTime(sdate);
            }

        }
    }

    /**
     * Appends cf to the last section when their formatted dates match, otherwise opens a new
     * section. Only the last section is checked, so items must arrive already ordered by date:
     * dates A, A, B give two sections, but A, B, A give three.
     */
    private void handleItem(CloudFileInfoModel cf, List<ClusterInfo> adjList) {
        String time = cf.getCreateTime();
        String sdate;
        // This fallback fills an empty create time the same way addCreateTime does before the
        // title is formatted.
        if (TextUtils.isEmpty(time)) {
            sdate = DateUtil.formateLogDate3(new Date(cf.getUploadTime()));
            cf.setCreateTime(sdate);
            sdate = DateUtil.formatMomentDate(cf.getCreateTime());
        } else {
            sdate = DateUtil.formatMomentDate(time);
        }
        //判断当前标题是否已经存在
        ClusterInfo tempClusterInfo = null;
        if (adjList.size() > 0) {
            tempClusterInfo = adjList.get(adjList.size() - 1);
        }

        if (tempClusterInfo != null && TextUtils.equals(sdate, tempClusterInfo.title)) {
            tempClusterInfo.locList.add(cf);
        } else {
            ClusterInfo mClusterInfo = new ClusterInfo();
            mClusterInfo.title = sdate;
            mClusterInfo.locList = new ArrayList<>();
            mClusterInfo.locList.add(cf);
            adjList.add(mClusterInfo);
        }
    }

    // 查询人物内容
    private void queryPersonContent(String clusterId, boolean isLoadMore) {
        // Keeps the list that was current when the request was sent; the callbacks compare against
        // it to ignore replies from a superseded load.
        final List<CloudFileInfoModel> requestDatum = datum;
        AlbumApi.queryAICluster(clusterId, loadStartIndex, loadEndIndex, new McloudCallback<QueryAIClusterResult>() {
            @Override
            public void success(QueryAIClusterResult result) {
                if (requestDatum != datum) {
                    return;
                }
                // A null result ends the request with no callback at all, neither success nor
                // failure.
                if (null != result) {
                    QueryAIClusterRsp rsp = result.queryAIClusterRsp;
                    List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
                    if (null != rsp.aiAlbumList && null != rsp.aiAlbumList.aICluster) {
                        for (int i = 0; i < rsp.aiAlbumList.aICluster.size(); ++i) {
                            // Entries without contentInfo are skipped, so a page can add fewer
                            // than 50 items even when more exist.
                            if (null != rsp.aiAlbumList.aICluster.get(i).contentInfo) {
                                cloudFileInfoModels.add(BeanUtils.turnContentInfoToCloudFile(rsp.aiAlbumList.aICluster.get(i).contentInfo));
                            }
                        }
                    }
                    datum.addAll(cloudFileInfoModels);
                    // For example, with a total of 120, pages 1..50 and 51..100 leave this true,
                    // and page 101..150 brings datum to 120 and turns it off.
                    if (rsp.totalNum <= datum.size()) {
                        hasLoadMore = false;
                    }
                    totalNum = rsp.totalNum;
                    // The whole accumulated list is regrouped on every page, not just the new
                    // items.
                    dataCallback.onGetDatumSuccess(totalNum, datum, convertInfo(datum), hasLoadMore);
                }
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                if (requestDatum != datum) {
                    return;
                }
                // Rolls the window back so the next load-more asks for the same range again: a
                // failed 51..100 returns the window to 1..50, and the next call recomputes
                // 51..100.
                if (isLoadMore) {
                    //loadmore从网络拉取失败
                    loadStartIndex -= LOADING_COUNT;
                    loadEndIndex -= LOADING_COUNT;
                }
                dataCallback.onQueryFail();
            }
        });
    }

    // 查询物品内容
    private void queryThingsContent(String clusterId, boolean isLoadMore) {
        final List<CloudFileInfoModel> requestDatum = datum;
        QueryThingsContentOpr opr = new QueryThingsContentOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object data) {
                if (requestDatum != datum) {
                    return;
                }
                if (isLoadMore) {
                    //loadmore从网络拉取失败
                    loadStartIndex -= LOADING_COUNT;
                    loadEndIndex -= LOADING_COUNT;
                }
                dataCallback.onQueryFail();
            }

            @Override
            public void onSuccess(Object data) {
                if (requestDatum != datum) {
                    return;
                }
                // Success data of any other type produces no callback.
                if (data instanceof QueryThingsContent) {
                    QueryThingsContentRsp rsp = ((QueryThingsContent) data).output;
                    List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
                    if (null != rsp.thingsContentList && null != rsp.thingsContentList.thingsContentList) {
                        for (int i = 0; i < rsp.thingsContentList.thingsContentList.size(); ++i) {
                            if (null != rsp.thingsContentList.thingsContentList.get(i).contentInfo) {
                                cloudFileInfoModels.add(BeanUtils.turnContentInfoToCloudFile(rsp.thingsContentList.thingsContentList.get(i).contentInfo));
                            }
                        }
                    }
                    datum.addAll(cloudFileInfoModels);
                    if (rsp.totalNum <= datum.size()) {
                        hasLoadMore = false;
                    }
                    totalNum = rsp.totalNum;
                    dataCallback.onGetDatumSuccess(totalNum, datum, convertInfo(datum), hasLoadMore);
                }
            }

            @Override
            public void onWeakNetError(Object data) {
                if (requestDatum != datum) {
                    return;
                }
                if (isLoadMore) {
                    //loadmore从网络拉取失败
                    loadStartIndex -= LOADING_COUNT;
                    loadEndIndex -= LOADING_COUNT;
                }
                dataCallback.onQueryFail();
            }
        });
        // The request needs the user's phone number from ConfigUtil, in addition to the cluster ID
        // and the window.
        String phoneNumber = ConfigUtil.getPhoneNumber(context);
        opr.query(phoneNumber, clusterId, loadStartIndex, loadEndIndex);
    }

    /**
     * Works on the passed list in place: it fills create times and sorts the list, so when it is
     * given datum the manager's own list is reordered too. It sorts ascending by time, then by
     * file ID, and walks the list backwards so the newest come first. For example, (a, T1), (b,
     * T2), (c, T2) with T1 before T2 are visited as c, b, a.
     */
    public List<ClusterInfo> convertInfo(List<CloudFileInfoModel> datum) {
        LogUtil.i(TAG, "convertInfo");
        List<ClusterInfo> adjList = null;
        addCreateTime(datum);
        adjList = new ArrayList<ClusterInfo>(datum.size());
        LogUtil.i(TAG, "bases size: " + datum.size());

        //按时间升序排序，时间相同时按文件ID升序排序，随后倒序遍历
        Collections.sort(datum, new Comparator<CloudFileInfoModel>() {
            @Override
            public int compare(CloudFileInfoModel cloudFileInfoModel, CloudFileInfoModel t1) {
                int firstCompareValue = cloudFileInfoModel.getCreateTime().compareTo(t1.getCreateTime());
                if (0 == firstCompareValue) {
                    return cloudFileInfoModel.getFileID().compareTo(t1.getFileID());
                }
                return firstCompareValue;
            }
        });

        for (int i = datum.size() - 1; i >= 0; --i) {
            handleItem(datum.get(i), adjList);
        }
        return adjList;
    }

    public void delete(String clusterId, List<CloudFileInfoModel> deleteList) {
        List<String> deleteIdList = new ArrayList<>(deleteList.size());

        for (CloudFileInfoModel cloudFileInfoModel : deleteList) {
            deleteIdList.add(cloudFileInfoModel.getFileID());
        }

        // The first item's file ID is passed in the oldClusterId slot, so deleteList must not be
        // empty or get(0) throws.
        String oldClusterId = deleteList.get(0).getFileID();
        // The operation code depends only on whether clusterId is empty; the type flag sent with
        // it is "1" for cluster type 0 and "2" otherwise.
        int oprType = clusterId.isEmpty() ? 318767218 : 318767221;
        mFileManagerLogic.createBatchOprTask(context, deleteList, null
                , ConfigUtil.getPhoneNumber(context), deleteIdList.toArray(new String[0]), new String[0]
                , oldClusterId, oprType, clusterType == 0?"1":"2", clusterId);
    }

    /**
     * An oprType of 1 reports through the top callbacks and any other value through the untop
     * ones. Network errors report "0", and a partial failure reports the result code of the first
     * failed entry.
     */
    public void oprAIClusterTop(Integer oprType, String[] thingsClusterIdList) {
        OprAIClusterTopOpr opr = new OprAIClusterTopOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object data) {
                if (oprType == 1) {
                    dataCallback.onTopFail("0");
                } else {
                    dataCallback.onUnTopFail("0");
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Success data of any other type produces no callback.
                if (data instanceof OprAIClusterTop) {
                    FailedList failedList = ((OprAIClusterTop) data).output.failedList;
                    if (null == failedList || 0 >= failedList.size) {
                        if (oprType == 1) {
                            dataCallback.onTopSuccess();
                        } else {
                            dataCallback.onUnTopSuccess();
                        }
                    } else {
                        String failedResultCode = failedList.failedList.get(0).failedResultCode;
                        if (oprType == 1) {
                            dataCallback.onTopFail(failedResultCode);
                        } else {
                            dataCallback.onUnTopFail(failedResultCode);
                        }
                    }
                }
            }

            @Override
            public void onWeakNetError(Object data) {
                if (oprType == 1) {
                    dataCallback.onTopFail("0");
                } else {
                    dataCallback.onUnTopFail("0");
                }
            }
        });
        opr.top(ConfigUtil.getPhoneNumber(context), oprType, thingsClusterIdList);
    }

    /**
     * A fresh query (isLoadMore false) resets the window to 1..50 and starts a new list. A
     * load-more moves the window forward by 50. Either way the window and clusterType are updated
     * before the request is sent.
     */
    public void queryDatum(String clusterId, boolean isLoadMore, int clusterType) {
        if (isLoadMore == false) {
            hasLoadMore = true;
            loadStartIndex = LOADING_FOR_FIRST;
            loadEndIndex = LOADING_COUNT;
            // A new list, not clear(), is what lets earlier in-flight callbacks notice they are
            // stale.
            datum = new ArrayList<>();
        } else {
            // For example, after 1..50 the window becomes 51..100.
            loadStartIndex = loadEndIndex + 1;
            loadEndIndex = loadEndIndex + LOADING_COUNT;
        }

        this.clusterType = clusterType;
        switch (clusterType) {
            case 0: {
                queryPersonContent(clusterId, isLoadMore);
                break;
            }
            case 1: {
                queryThingsContent(clusterId, isLoadMore);
                break;
            }
            default: {
                // Any type other than 0 or 1 sends no request and calls nothing back.
                return;
            }
        }
    }

    /**
     * Removes from the manager's list every item whose file ID appears in the argument, then
     * regroups and reports the list again.
     */
    public void remove(List<CloudFileInfoModel> datum) {
        //datum 是要删除的对象
        if (datum == null || this.datum == null) {
            return;
        }
        if (datum.isEmpty() || this.datum.isEmpty()) {
            return;
        }
        // Only the keys are used, so duplicate IDs in the argument collapse into one entry.
        HashMap<String, String> removeIds = new HashMap<>(datum.size());
        for (CloudFileInfoModel bean : datum) {
            removeIds.put(bean.getFileID(), bean.getFileID());
        }

        //遍历删除
        Iterator<CloudFileInfoModel> ite = this.datum.iterator();
        while (ite.hasNext()) {
            CloudFileInfoModel cb = ite.next();
            if (removeIds.containsKey(cb.getFileID())) {
                ite.remove();
            }
        }
        // The total drops by the number of items passed in, counting each one, even if some were
        // not found in the list.
        this.totalNum = this.totalNum - datum.size();
        if (null != dataCallback) {
            dataCallback.onGetDatumSuccess(totalNum, this.datum, convertInfo(this.datum), hasLoadMore);
        }
    }

    /**
     * On success the caller gets back the classIDTitle it passed in. On error or a weak network
     * the callback data is cast to String, so the operation must deliver a String or null there.
     */
    public void setAIClusterTitleOrCover(Integer oprType, String clusterId, String classIDTitle, String cover) {
        SetAIClusterTitleOrCoverOpr opr = new SetAIClusterTitleOrCoverOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object data) {
                if (null != dataCallback) {
                    dataCallback.onRenameFail(oprType, (String) data);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (null != dataCallback) {
                    dataCallback.onRenameSuccess(oprType, classIDTitle);
                }
            }

            @Override
            public void onWeakNetError(Object data) {
                if (null != dataCallback) {
                    dataCallback.onRenameFail(oprType, (String) data);
                }
            }
        });
        opr.set(ConfigUtil.getPhoneNumber(context), oprType, clusterId, classIDTitle, cover);
    }

    /**
     * Only affects the type flag that delete sends, until the next queryDatum overwrites it.
     */
    public void setClusterType(int clusterType) {
        this.clusterType = clusterType;
    }

    public interface DataCallback {
        void onGetDatumSuccess(int totalNum, List<CloudFileInfoModel> datum, List<ClusterInfo> dataInfo, boolean hasLoadMore);

        void onTopSuccess();

        void onTopFail(String msg);

        void onUnTopSuccess();

        void onUnTopFail(String msg);

        void onDeleteSuccess(List<CloudFileInfoModel> deleteDating);

        void onDeleteFail();

        void onRenameSuccess(int oprType, String classIDTitle);

        void onRenameFail(int oprType, String msg);

        void onQueryFail();
    }

}
