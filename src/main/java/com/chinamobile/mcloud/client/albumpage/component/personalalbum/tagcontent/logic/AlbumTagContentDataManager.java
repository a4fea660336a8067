/*
 * Acts as the data layer behind AlbumTagContentActivity for one album tag. It pages through the
 * tag's contents, groups them into dated sections, and runs edit actions on the tag or its items:
 * delete, rename, move, add, share to a group or family album, move to the safebox, and download.
 * Network helpers report back through callbacks, and most results are posted to a main-looper
 * Handler so the single DataCallBack receives them on the UI thread. Group-share results go out
 * through MessageCenter codes and a local broadcast instead. Paging and refresh state (index
 * window, accumulated list, refresh and wait flags) is shared across calls and guarded by one
 * lock. Calling removeCallBackAndMessage detaches the callback, makes pending content-query
 * responses return early and clears queued posts.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.logic.RequestTag;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.bean.AlbumSectionEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.interf.BaseCallBack;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.logic.GroupNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryTagContentRsp;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.ShareGroup;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.SafeBoxMoveContentCatalogRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds per-tag state for one screen: the account read at construction, the tag being shown, the
 * accumulated content list and the current sort mode, so one instance should be created per
 * AlbumTagContentActivity and tag.
 */
public class AlbumTagContentDataManager {

    private static final String TAG = "AlbumTagContentDataManager";

    /**
     * Group key that groupByCloudFileInfoModel moves behind other groups when sorting by upload
     * time; it is compared against the labels DateUtil.formatMomentDate produces.
     */
    private static final String MYSTERY_TIME = "神秘时间";

    /**
     * Used as the Context for helpers and config reads, and its viewController is queried for edit
     * mode whenever a refresh result arrives.
     */
    private AlbumTagContentActivity activity;

    private AlbumTagContentNetHelper albumTagContentNetHelper;
    private DataCallBack dataCallBack;

    private IFileOperationLogic fileOperationLogic;
    private IFileManagerLogic fileManagerLogic;
    private ILoginLogic mLoginLogic;

    /**
     * Read once in the constructor and sent with every tag request; getUserNumber rereads the same
     * setting instead of using this cached copy.
     */
    private String userAccount;
    private String tagId;
    private String requestId;

    /**
     * All items loaded so far across pages, in arrival order; a successful refresh clears it and
     * each page is appended, and the whole list is regrouped after every page.
     */
    private List<CloudFileInfoModel> albumContents = new ArrayList<>();
    /**
     * True while an auto-cancelling refresh is in flight; together with isWaitRequest and
     * waitStartTime it is only changed while holding lock.
     */
    private boolean isRefreshing;

    /**
     * Set when an auto-cancelling refresh arrives during another one, so exactly one follow-up
     * refresh can run after the current one succeeds.
     */
    private boolean isWaitRequest;
    /**
     * Time in milliseconds when the pending follow-up was queued; null when nothing is waiting.
     */
    private Long waitStartTime = null;
    /**
     * A queued follow-up refresh is run only if the in-flight one succeeds less than 5000 ms after
     * the follow-up was queued.
     */
    private static final long MAX_WAIT_TIME = 5 * 1000;

    /**
     * Page size: a refresh asks for items 1 to 200, and each load-more shifts the window by this
     * many.
     */
    private static final int LOADING_COUNT = 200;
    /**
     * Inclusive 1-based window sent to the server; loadStartIndex of each load-more is one past
     * the previous loadEndIndex.
     */
    private int loadStartIndex;
    private int loadEndIndex;
    private int totalNum;

    private static final int LOADING_FOR_FIRST = 1;//开启新的查询,从第一条开始算

    /**
     * Either SORT_BY_UPLOADTIME or SORT_BY_SHOOTTIME; it selects which timestamp names each group
     * and whether groups are re-sorted.
     */
    private int sortType;

    public static final int SORT_BY_UPLOADTIME = 0;
    public static final int SORT_BY_SHOOTTIME = 1;

    /**
     * Bound to the main looper so results from network threads reach dataCallBack on the UI
     * thread; removeCallBackAndMessage clears its queue.
     */
    private Handler mainHandler;
    /**
     * Once true, the content-query callbacks return at once and never touch state or dataCallBack
     * again.
     */
    private boolean isRemove;
    /**
     * Guards the paging window, refresh flags, albumContents and isRemove between the caller
     * thread and network callbacks.
     */
    private Object lock = new Object();

    /**
     * Created lazily on the first shareToFamilyAlbum call and reused afterwards.
     */
    private BottomBarHelperImpl bottomBarHelper;

    /**
     * Sent as the tag type on content queries, deletes and moves; INVERTED_SEQUENCE is passed as
     * the ordering argument of the content query.
     */
    private final String USER_TAG = "1";
    private final int INVERTED_SEQUENCE = 1;

    /**
     * Reset to true on every refresh; passed to the activity with each page so it can stop
     * offering load-more.
     */
    boolean hasLoadMore = true;

    /**
     * Needs a live activity: the account, the saved sort mode and all helpers are taken from it.
     * The sort mode is stored under the tagId itself as key, so each tag keeps its own choice and
     * defaults to upload time.
     */
    public AlbumTagContentDataManager(AlbumTagContentActivity activity, String tagId, String requestId, DataCallBack dataCallBack) {
        this.activity = activity;

        this.userAccount = ConfigUtil.LocalConfigUtil.getString(activity, "phone_number", "");
        this.tagId = tagId;
        this.requestId = requestId;
        this.dataCallBack = dataCallBack;
        mainHandler = new Handler(Looper.getMainLooper());
        this.albumTagContentNetHelper = new AlbumTagContentNetHelper(activity);
        this.fileOperationLogic = new FileOperationLogic(activity);

        this.fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(activity).getLogicByInterfaceClass(IFileManagerLogic.class);

        this.mLoginLogic = (ILoginLogic) LogicBuilder.getInstance(activity).getLogicByInterfaceClass(ILoginLogic.class);

        sortType = ConfigUtil.LocalConfigUtil.getInt(activity, tagId, SORT_BY_UPLOADTIME);
    }

    /**
     * Detaches this manager from the UI under the lock: in-flight query callbacks then see
     * isRemove and return, posted runnables not yet run are dropped, and any post that still runs
     * finds dataCallBack null and does nothing.
     */
    public void removeCallBackAndMessage() {
        synchronized (lock) {
            isRemove = true;
            dataCallBack = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Posts the error to the main thread; dataCallBack is checked when the runnable runs, not when
     * it is posted, so a removal in between suppresses the call.
     */
    private void doError(final RequestTag.OperType operType, final String errcode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dataCallBack != null) {
                    dataCallBack.onRequestError(operType, errcode);
                }
            }
        });
    }

    /**
     * Same main-thread posting and late null check as doError, for weak-network failures that
     * carry no error code.
     */
    private void doNetWorkError(final RequestTag.OperType operType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dataCallBack != null) {
                    dataCallBack.onRequestNetWorkError(operType);
                }
            }
        });
    }

    /**
     * Public entry point; always passes autoRequest as false, while the private overload passes
     * true when it reissues a queued refresh.
     */
    public void requestAlbumTagContent(boolean isLoadMore, boolean autoCancel) {
        requestAlbumTagContent(isLoadMore, autoCancel, false);
    }


    /**
     * Updates the paging window and refresh flags under the lock, then sends the query outside it;
     * the callback built here merges the page into albumContents and reports to dataCallBack.
     * isLoadMore false means refresh from item 1, true means fetch the next 200 items.
     */
    private void requestAlbumTagContent(boolean isLoadMore, boolean autoCancel, boolean autoRequest) {
        LogUtil.i(TAG, "requestAlbumTagContent()=>isLoadMore=" + isLoadMore + "&autoCancel=" + autoCancel + "&autoRequest=" + autoRequest);
        synchronized (lock) {
            if (!isLoadMore) {
                // With autoCancel a refresh is deduplicated: if one is already queued this call is
                // dropped, if one is running this call is queued with a timestamp, otherwise it
                // runs now. Either way isRefreshing is set until a callback clears it.
                if (autoCancel) {
                    if (isWaitRequest) {
                        LogUtil.i(TAG, "requestAlbumTagContent()=>当前正在等待，直接取消");
                        return;
                    } else if (isRefreshing) {
                        isWaitRequest = true;
                        waitStartTime = System.currentTimeMillis();
                        LogUtil.i(TAG, "requestAlbumTagContent()=>当前正在请求，等待完成");
                    } else {
                        LogUtil.i(TAG, "requestAlbumTagContent()=>当前没有请求，立即请求");
                    }
                    isRefreshing = true;
                } else if (isWaitRequest) {
                    isWaitRequest = false;
                    waitStartTime = null;
                    LogUtil.i(TAG, "requestAlbumTagContent()=>当前有新请求，取消等待");
                }


                // Every refresh restarts paging at items 1 to 200 and assumes more items may exist
                // until the response says otherwise.
                hasLoadMore = true;
                loadStartIndex = LOADING_FOR_FIRST;
                loadEndIndex = LOADING_COUNT;
            } else {
                // Load-more advances the window: after a refresh of 1-200 the first load-more asks
                // for 201-400 and the next for 401-600.
                loadStartIndex = loadEndIndex + 1;
                loadEndIndex = loadEndIndex + LOADING_COUNT;
            }

        }
        // The three handlers below run on whatever thread the net helper uses and each takes the
        // lock first; isLoadMore and autoCancel are captured from this call, so each response is
        // handled by the rules of the request that produced it.
        BaseCallBack<QryTagContentRsp> callback = new BaseCallBack<QryTagContentRsp>() {
            @Override
            public void onError(final Object object) {
                synchronized (lock) {
                    if (isRemove) {
                        return;
                    }
                    // Refresh responses that arrive while the activity is in edit mode are dropped
                    // without notifying the UI, so the selection being edited is not replaced; the
                    // refresh flags are reset so later refreshes are not blocked.
                    if (!isLoadMore && activity.viewController.isEditMode()) {
                        isRefreshing = false;
                        isWaitRequest = false;
                        waitStartTime = null;
                        return;
                    }
                    // The error is posted to the main thread, but onRefreshFinish or
                    // onLoadMoreFinish below is called directly on the callback thread while the
                    // lock is still held.
                    doError(RequestTag.OperType.QRY_CONTENT, (String) object);
                    if (dataCallBack != null) {
                        if (!isLoadMore) {
                            dataCallBack.onRefreshFinish(false);
                        } else {
                            dataCallBack.onLoadMoreFinish(false, hasLoadMore);
                        }
                    }

                    // Only auto-cancelling requests own the refresh flags, so only they clear
                    // them; a failure also discards any queued follow-up instead of retrying it.
                    if (autoCancel) {
                        isRefreshing = false;
                        isWaitRequest = false;
                        waitStartTime = null;
                    }
                }
            }

            @Override
            public void onWeakNetError(final Object object) {
                synchronized (lock) {
                    if (isRemove) {
                        return;
                    }
                    if (!isLoadMore && activity.viewController.isEditMode()) {
                        isRefreshing = false;
                        isWaitRequest = false;
                        waitStartTime = null;
                        return;
                    }

                    // Same flow as onError, but reported as a network error without an error code.
                    doNetWorkError(RequestTag.OperType.QRY_CONTENT);

                    if (dataCallBack != null) {
                        if (!isLoadMore) {
                            dataCallBack.onRefreshFinish(false);
                        } else {
                            dataCallBack.onLoadMoreFinish(false, hasLoadMore);
                        }
                    }

                    if (autoCancel) {
                        isRefreshing = false;
                        isWaitRequest = false;
                        waitStartTime = null;
                    }
                }
            }

            @Override
            public void onSuccess(QryTagContentRsp object) {
                synchronized (lock) {
                    if (isRemove) {
                        return;
                    }
                    // A refresh replaces everything loaded so far, but only after the edit-mode
                    // check, so a dropped response leaves the old list intact.
                    if (!isLoadMore) {
                        boolean isEditMode = activity.viewController.isEditMode();
                        if (isEditMode) {
                            isRefreshing = false;
                            isWaitRequest = false;
                            waitStartTime = null;
                            return;
                        }

                        albumContents.clear();
                    }

                    // A null response or a null content block is treated as an empty page;
                    // totalNum keeps its previous value when the response itself is null.
                    List<ContentInfo> contentInfos = new ArrayList<>();
                    if (null != object) {
                        totalNum = object.totalNum;
                        if (object.content != null) {
                            contentInfos = object.content.contentList;
                        }
                    }

                    List<CloudFileInfoModel> list = new ArrayList<>();
                    if (null != contentInfos) {
                        for (int i = 0; i < contentInfos.size(); i++) {
                            list.add(BeanUtils.turnContentInfoToCloudFile(contentInfos.get(i)));
                        }
                    }

                    // Compared against the items held before this page is appended; e.g. with
                    // totalNum 350, the page for 201-400 arrives with 200 held, so hasLoadMore
                    // stays true, and the next page arrives with 350 or more held, which clears
                    // it.
                    if (totalNum <= albumContents.size()) {
                        hasLoadMore = false;
                    }

                    albumContents.addAll(list);

                    // The whole accumulated list is regrouped, not just the new page, so the
                    // sections sent to the UI always cover everything loaded.
                    final List<AlbumSectionEntity> albumSectionEntityList = groupByCloudFileInfoModel(albumContents);

                    // Sections and the finish callback are posted together so the UI receives the
                    // new data before it is told the refresh or load-more ended.
                    mainHandler.post(() -> {
                            if(dataCallBack != null){
                                dataCallBack.onGetAlbumTagContentSuccess(albumSectionEntityList, hasLoadMore);
                                if (!isLoadMore) {
                                    dataCallBack.onRefreshFinish(true);
                                } else {
                                    dataCallBack.onLoadMoreFinish(true, hasLoadMore);
                                }
                            }

                    });

                    // After a successful auto-cancelling refresh, a follow-up queued during it is
                    // run only if it is still fresh. E.g. queued at t=1000 ms and this response at
                    // t=4000 ms gives 3000 ms, under MAX_WAIT_TIME, so a new refresh starts; at
                    // t=7000 ms the gap is 6000 ms and the queued request is dropped.
                    if (autoCancel && isRefreshing) {
                        isRefreshing = false;
                        if (isWaitRequest) {
                            isWaitRequest = false;

                            if ((System.currentTimeMillis() - waitStartTime) >= MAX_WAIT_TIME) {
                                waitStartTime = null;
                                LogUtil.i(TAG, "requestAlbumTagContent()=>等待已超时，忽略请求");
                                return;
                            } else {
                                waitStartTime = null;
                                LogUtil.i(TAG, "requestAlbumTagContent()=>等待没有超时，重新请求");
                                // Reissued with autoCancel so the new request goes through the
                                // same deduplication and sets isRefreshing again; Java's reentrant
                                // monitor lets this call take the lock already held here.
                                requestAlbumTagContent(false, true, true);
                            }
                        }
                    }

                }
            }
        };
        albumTagContentNetHelper.requestAlbumTagContent(userAccount, tagId, USER_TAG, loadStartIndex, loadEndIndex, INVERTED_SEQUENCE, callback);
    }

    /***
     * 按时间把数据分组
     */

    private List<AlbumSectionEntity> groupByCloudFileInfoModel(List<CloudFileInfoModel> list) {
        // Insertion-ordered map (access order off), so groups appear in the order their first item
        // was met unless re-sorted below.
        Map<String, List<CloudFileInfoModel>> timeTodoList = new LinkedHashMap<>(20, 0.75f, false);
        for (CloudFileInfoModel itemInfo : list) {
            String time;
            // In shoot-time mode an item without a create time gets one formatted from its upload
            // time, written back into the model so later groupings reuse it.
            if (sortType == SORT_BY_SHOOTTIME) {
                if (TextUtils.isEmpty(itemInfo.getCreateTime())) {
                    itemInfo.setCreateTime(DateUtil.formateLogDate3(new Date(itemInfo.getUploadTime())));
                    time = DateUtil.formatMomentDate(itemInfo.getCreateTime());
                } else {
                    time = DateUtil.formatMomentDate(itemInfo.getCreateTime());
                }
            } else {
                // In upload-time mode the label always comes from the upload timestamp, formatted
                // first and then turned into the group label.
                time = DateUtil.formatMomentDate(DateUtil.formateLogDate3(new Date(itemInfo.getUploadTime())));
            }

            LogUtil.e(TAG, time);
            List<CloudFileInfoModel> list1 = timeTodoList.get(time);
            if (list1 == null) {
                list1 = new ArrayList<>();
                list1.add(itemInfo);
                timeTodoList.put(time, list1);
            } else {
                list1.add(itemInfo);
            }
        }
        /***
         * 神秘时间放到最后
         */
        if (sortType == SORT_BY_UPLOADTIME) {
            // Groups are sorted by the upload time of each group's first item, newest first, with
            // the MYSTERY_TIME group pushed back; the map is then rebuilt in that order.
            List<Map.Entry<String, List<CloudFileInfoModel>>> list1 = new ArrayList<Map.Entry<String, List<CloudFileInfoModel>>>(timeTodoList.entrySet());
            Collections.sort(list1, new Comparator<Map.Entry<String, List<CloudFileInfoModel>>>() {
                @Override
                public int compare(Map.Entry<String, List<CloudFileInfoModel>> o1, Map.Entry<String, List<CloudFileInfoModel>> o2) {
                    try {
                        // Returns 1 whenever the left entry is MYSTERY_TIME so that group sorts
                        // after the one it is compared with; any exception while reading times
                        // makes the pair compare equal.
                        if (MYSTERY_TIME.equals(o1.getKey())) {
                            return 1;
                        } else {
                            return (o1.getValue().get(0).getUploadTime() >= o2.getValue().get(0).getUploadTime() ? -1 : 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            });
            // The map is rebuilt only when there is something to sort, so an empty input stays an
            // empty map.
            if (list1.size() > 0) {
                timeTodoList.clear();
                for (Map.Entry<String, List<CloudFileInfoModel>> map : list1) {
                    timeTodoList.put(map.getKey(), map.getValue());
                }
            }
        }

        // One section per map entry, in map order; each section's child list is the map's own list
        // object.
        List<AlbumSectionEntity> albumSectionEntityList = new ArrayList<>();

        for (Map.Entry<String, List<CloudFileInfoModel>> entry : timeTodoList.entrySet()) {
            AlbumSectionEntity albumSectionEntity = new AlbumSectionEntity();
            albumSectionEntity.setGroup(entry.getKey());
            albumSectionEntity.setChildList(entry.getValue());
            albumSectionEntityList.add(albumSectionEntity);
        }
        return albumSectionEntityList;
    }


    /**
     * Only changes the field; it is neither saved to config nor applied to the current sections,
     * so the new order shows from the next grouping, which runs on the next successful page.
     */
    public void changeSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * 点击删除相册
     */
    public void delAlbumTag() {

        LogUtil.i(TAG, "run delAlbumTag().........");
        // Deletes the whole tag; success is posted to the main thread, and errors go through
        // doError and doNetWorkError with DEL_TAG.
        BaseCallBack callBack = new BaseCallBack() {
            @Override
            public void onError(Object object) {
                doError(RequestTag.OperType.DEL_TAG, (String) object);
            }

            @Override
            public void onWeakNetError(Object object) {
                doNetWorkError(RequestTag.OperType.DEL_TAG);

            }

            @Override
            public void onSuccess(Object object) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.onDelAlbumSuccess();
                        }
                    }
                });
            }
        };
        // The raw BaseCallBack type means onError receives an Object, which is cast to String as
        // the error code.
        this.albumTagContentNetHelper.delAlbumTag(userAccount, tagId, callBack);
    }

    /**
     * 重命名相册
     */
    public void reNameAlbumName(final String newAlbumName) {
        LogUtil.i(TAG, "run reNameAlbumName().........");
        // Rename failures get their own callback carrying the message instead of going through
        // doError; weak-network failures still use doNetWorkError with MOD_TAG.
        BaseCallBack callback = new BaseCallBack() {
            @Override
            public void onError(final Object object) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.onAlbumReNameFail((String) object);
                        }
                    }
                });
            }

            @Override
            public void onWeakNetError(Object object) {
                doNetWorkError(RequestTag.OperType.MOD_TAG);
            }

            @Override
            public void onSuccess(Object object) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.onAlbumReNameSuccess(newAlbumName);
                        }
                    }
                });
            }
        };
        // The new name is passed in two argument slots of reNameAlbumTagName, and the same value
        // is handed back to onAlbumReNameSuccess.
        albumTagContentNetHelper.reNameAlbumTagName(userAccount, tagId, newAlbumName, newAlbumName, callback);
    }

    /**
     * 从相册删除内容
     */
    public void delContentFromAlbum(final List<CloudFileInfoModel> delCloudFiles) {
        LogUtil.i(TAG, "run delContentFromAlbum().........");
        BaseCallBack callBack = new BaseCallBack() {
            @Override
            public void onError(Object object) {
                doError(RequestTag.OperType.DEL_CONTENT_FORM_ALBUM, (String) object);
            }

            @Override
            public void onSuccess(Object object) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.onDelPhotoFromAlbumSuccess(delCloudFiles);
                        }
                    }
                });
            }

            @Override
            public void onWeakNetError(Object object) {
                doNetWorkError(RequestTag.OperType.DEL_CONTENT_FORM_ALBUM);

            }
        };

        // Only file IDs are sent; the original model list is kept by the callback and returned
        // unchanged on success.
        String[] delCloudFilesId = getCloudInfoIds(delCloudFiles);
        this.albumTagContentNetHelper.delAlbumTagContent(userAccount, tagId, USER_TAG, delCloudFilesId, callBack);
    }

    /**
     * Asks the group-share service for the first page of 20 groups of the logged-in account and
     * reports the outcome through MessageCenter codes instead of dataCallBack.
     */
    public void queryIsJoinGroup() {
        String account = ConfigUtil.getPhoneNumber(activity);
        //设置当前登录账号
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = account;
        accountInfo.accountType = "1";
        PageParameter page = new PageParameter();
        page.isReturnTotal = "1";  //1：返回
        page.pageNum = 1;
        page.pageSize = 20;
        // All three listener methods ignore responses of any type other than QUERY_GROUP.
        GroupNetHelper groupNetHelper = new GroupNetHelper(activity, new GroupShareNetCallback.Listener() {
            @Override
            public void onRequestFail(GroupRequestTag reqtag, Object content) {
                if (reqtag.reqType == GroupRequestTag.GroupOperType.QUERY_GROUP) {
                    MessageCenter.getInstance().sendEmptyMessage(536871039);
                }
            }

            @Override
            public void onRequestSuccess(GroupRequestTag reqtag, Object content) {
                if (reqtag.reqType == GroupRequestTag.GroupOperType.QUERY_GROUP) {
                    QueryGroup rq = (QueryGroup) content;
                    if (rq != null && rq.output != null) {
                        // Only result code "0" counts as success, and the message then carries the
                        // number of groups on the returned page; a null response or output sends
                        // nothing.
                        if (rq.output.result != null && ("0".equals(rq.output.result.resultCode))) {
                            ArrayList<Group> list = (ArrayList<Group>) rq.output.groupList;
                            MessageCenter.getInstance().sendMessage(536871037, list.size());
                        } else {
                            MessageCenter.getInstance().sendEmptyMessage(536871039);
                        }
                    }
                }
            }

            @Override
            public void onRequestWeakNet(GroupRequestTag reqtag, Object content) {
                if (reqtag.reqType == GroupRequestTag.GroupOperType.QUERY_GROUP) {
                    MessageCenter.getInstance().sendEmptyMessage(536871038);
                }
            }
        });
        groupNetHelper.queryGroup(accountInfo, null, page);
    }


    /**
     * Maps models to their file IDs in list order; an empty list gives an empty array, and
     * duplicates are kept.
     */
    private String[] getCloudInfoIds(List<CloudFileInfoModel> urls) {
        List<String> nameList = new ArrayList<>();
        for (CloudFileInfoModel model : urls) {
            nameList.add(model.getFileID());
        }
        return nameList.toArray(new String[nameList.size()]);
    }

    /**
     * 把相册内容从相册移动到其他相册
     */
    public void moveAlbumContent(String newtagId, final List<CloudFileInfoModel> fileList) {
        LogUtil.i(TAG, "run moveAlbumContent().........");
        // On success the server returns the IDs that failed to move; those are removed from
        // fileList and the remainder is reported as moved.
        BaseCallBack callBack = new BaseCallBack<List<String>>() {
            @Override
            public void onError(Object object) {
                doError(RequestTag.OperType.MOV_CONTENT, (String) object);
            }

            @Override
            public void onWeakNetError(Object object) {
                doNetWorkError(RequestTag.OperType.MOV_CONTENT);
            }

            @Override
            public void onSuccess(final List<String> failIdList) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. moving [a, b, c] with failIdList [b] leaves fileList as [a, c] for
                        // onMovePhotoSuccess; the caller's list object itself is changed.
                        if (failIdList != null && failIdList.size() != 0) {
                            for (String id : failIdList) {
                                // Iterates a snapshot so that removing from fileList inside the
                                // loop does not throw ConcurrentModificationException.
                                CopyOnWriteArrayList<CloudFileInfoModel> copyFileList = new CopyOnWriteArrayList<CloudFileInfoModel>();
                                copyFileList.addAll(fileList);
                                for (CloudFileInfoModel model : copyFileList) {
                                    if (model.getFileID().equals(id)) {
                                        fileList.remove(model);
                                    }
                                }
                            }
                        }
                        if (dataCallBack != null) {
                            dataCallBack.onMovePhotoSuccess(fileList);
                        }
                    }
                });
            }
        };
        String[] cloudCloudFilesId = getCloudInfoIds(fileList);
        // Both source and target tags use USER_TAG as their type.
        this.albumTagContentNetHelper.moveAlbumContent(userAccount, tagId, USER_TAG, newtagId, USER_TAG, cloudCloudFilesId, callBack);
    }

    /**
     * 从云端删除内容
     */
    public void deleteContentFormCloud(List<CloudFileInfoModel> list) {
        LogUtil.i(TAG, "run deleteContentFormCloud().........");

        String[] cloudCloudFilesId = getCloudInfoIds(list);
        // The list must be non-empty, since the first item's file ID is read as the catalog
        // argument; the outcome is not reported through this class's callbacks.
        String catalogId = list.get(0).getFileID();
        fileManagerLogic.deleteNDFile(activity, list, new String[]{}, cloudCloudFilesId, catalogId, getUserNumber(), false, true);
    }

    /**
     * 添加相册内容
     */

    public void addAlbumTagContent(final List<String> urlList) {
        LogUtil.i(TAG, "run addAlbumTagContent().........");
        // The Integer passed to onSuccess is subtracted from the request count to get the number
        // added.
        BaseCallBack<Integer> callBack = new BaseCallBack<Integer>() {
            @Override
            public void onError(final Object object) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.onAddPhotoFail((String) object);
                        }
                    }
                });
            }

            @Override
            public void onWeakNetError(Object object) {
                doNetWorkError(RequestTag.OperType.ADD_CONTENT);
            }

            @Override
            public void onSuccess(final Integer object) {
                // When the returned count equals the number of URLs, nothing was added, so the
                // result is routed to onError with an empty message and onAddPhotoFail.
                if (urlList.size() == object) {
                    onError("");
                    return;
                }
                // E.g. 5 URLs with a returned count of 2 reports 3 added and 2 as the second
                // argument of onAddPhotoSuccess.
                final int succesCount = urlList.size() - object;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataCallBack != null) {
                            dataCallBack.onAddPhotoSuccess(succesCount, object);
                        }
                    }
                });

            }

        };

        this.albumTagContentNetHelper.addAlbumContent(tagId, urlList, callBack);
    }

    /**
     * 下载
     */
    public void download(List<CloudFileInfoModel> fileList, Handler uiHanlder) {
        LogUtil.i(TAG, "run download().........");
        // Delegates entirely to BottomBarActionFacade; progress and results go to uiHanlder, not
        // to dataCallBack.
        BottomBarActionFacade.download(activity, fileManagerLogic, fileList, uiHanlder);
    }


    /**
     * Reads the stored phone number on each call, so it reflects the setting at call time rather
     * than the value cached in userAccount.
     */
    public String getUserNumber() {
        return ConfigUtil.LocalConfigUtil.getString(activity, "phone_number", "");
    }

    /**
     * 分享
     */
    public void shareGroup(List<CloudFileInfoModel> list, final String parentCataLogID, String newCataLogName, List<String> uploadCatalogList,
                           List<String> uploadContentList) {
        // The listener reports through MessageCenter codes and, on full or partial success, a
        // local broadcast; it reacts only to SHARE_GROUP responses.
        new GroupNetHelper(activity, new GroupShareNetCallback.Listener() {
            @Override
            public void onRequestFail(GroupRequestTag reqtag, Object content) {
                if (reqtag.reqType == GroupRequestTag.GroupOperType.SHARE_GROUP) {
                    ShareGroup rq = (ShareGroup) content;
                    if (rq != null && rq.output != null) {
                        if (rq.output.result != null) {
                            MessageCenter.getInstance().sendMessage(536871041, rq.output.result.resultCode);

                        } else {
                            MessageCenter.getInstance().sendEmptyMessage(536871041);
                        }
                    }
                }
            }

            @Override
            public void onRequestSuccess(GroupRequestTag reqtag, Object content) {
                if (reqtag.reqType == GroupRequestTag.GroupOperType.SHARE_GROUP) {
                    ShareGroup rq = (ShareGroup) content;
                    if (rq != null && rq.output != null && rq.output.result != null) {
                        LogUtil.i(TAG, "rq.resultCode -->" + rq.output.result.resultCode + " rq.resultCode -->" + rq.output.result.resultDesc);
                        // With result code "0", empty failed lists mean full success; otherwise
                        // the same message code carries a partial-success key as payload.
                        if (rq.output.result != null && ("0".equals(rq.output.result.resultCode))) {
                            if (rq.output.failedCatalogList.size() == 0 && rq.output.failedContentIDList.size() == 0) {
                                MessageCenter.getInstance().sendEmptyMessage(536871040);
                            } else {
                                MessageCenter.getInstance().sendMessage(536871040, "cloud_share_group_part_success");
                            }

                            List<ShareGroupIds> successCatalogList = rq.output.successCatalogList;
                            List<ShareGroupIds> successContentIDList = rq.output.successContentIDList;

                            List<ShareGroupIds> succesCatalog = new ArrayList<>();
                            List<ShareGroupIds> succesContent = new ArrayList<>();

                            // Pairs each successful source ID with the model whose file ID
                            // matches, keeping the model's name and the server's result ID;
                            // catalogs are matched only if catalogs were sent.
                            if (uploadCatalogList != null && uploadCatalogList.size() > 0 && successCatalogList != null && successCatalogList.size() > 0) {
                                for (int i = 0; i < successCatalogList.size(); i++) {
                                    for (int b = 0; b < list.size(); b++) {
                                        if (successCatalogList.get(i) != null && list.get(b) != null && successCatalogList.get(i).srcId.equals(list.get(b).getFileID())) {
                                            ShareGroupIds id = new ShareGroupIds();
                                            id.name = list.get(b).getName();
                                            id.rstId = successCatalogList.get(i).rstId;
                                            succesCatalog.add(id);
                                        }
                                    }
                                }
                            }
                            if (uploadContentList != null && uploadContentList.size() > 0 && successContentIDList != null && successContentIDList.size() > 0) {
                                for (int i = 0; i < successContentIDList.size(); i++) {
                                    for (int b = 0; b < list.size(); b++) {
                                        if (successContentIDList.get(i) != null && list.get(b) != null && successContentIDList.get(i).srcId.equals(list.get(b).getFileID())) {
                                            ShareGroupIds id = new ShareGroupIds();
                                            id.name = list.get(b).getName();
                                            id.rstId = successContentIDList.get(i).rstId;
                                            succesContent.add(id);
                                        }
                                    }
                                }
                            }

                            // The matched catalogs, contents and the target group ID are bundled
                            // and broadcast within the app; receivers read them by these keys.
                            Intent broadcast = new Intent("action_create_dynamic");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("key_share_success_cataloglist", (ArrayList<ShareGroupIds>) succesCatalog);
                            bundle.putSerializable("key_share_success_contentidlist", (ArrayList<ShareGroupIds>) succesContent);
                            bundle.putString("key_selected_share_group_id", parentCataLogID);
                            broadcast.putExtra("share_success_bundle", bundle);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcast);
                        } else {
                            MessageCenter.getInstance().sendMessage(536871042, rq.output.result.resultCode);
                        }
                    }
                }
            }

            @Override
            public void onRequestWeakNet(GroupRequestTag reqtag, Object content) {
                if (reqtag.reqType == GroupRequestTag.GroupOperType.SHARE_GROUP) {
                    MessageCenter.getInstance().sendEmptyMessage(536871041);
                }
            }
        });
        // Chooses which ID arrays to send by which lists are null, substituting empty arrays; at
        // least one of uploadCatalogList and uploadContentList must be non-null, or toArray
        // throws.
        if (uploadCatalogList == null) {
            fileManagerLogic.createBatchOprTask(activity, list, parentCataLogID, UserData.getInstance(activity).getUserNumber(), uploadContentList.toArray(new String[0]), new String[]{}, newCataLogName, 318767214);
        } else {
            if (uploadContentList == null) {
                fileManagerLogic.createBatchOprTask(activity, list, parentCataLogID, UserData.getInstance(activity).getUserNumber(), new String[]{}, uploadCatalogList.toArray(new String[0]), newCataLogName, 318767214);
            } else {
                fileManagerLogic.createBatchOprTask(activity, list, parentCataLogID, UserData.getInstance(activity).getUserNumber(), uploadContentList.toArray(new String[0]), uploadCatalogList.toArray(new String[0]), newCataLogName, 318767214);
            }
        }
    }

    /**
     * 移入保险箱
     */
    public void moveContentToSafebox(List<CloudFileInfoModel> fileList) {
        // Splits the selection into folder IDs and file IDs as the batch task expects; null
        // entries are skipped in both ID lists but the full list is still passed as the first
        // argument.
        ArrayList<String> folderIds = new ArrayList<>();
        ArrayList<String> fileIds = new ArrayList<>();
        for (CloudFileInfoModel fileInfoModel : fileList) {
            if (fileInfoModel != null) {
                if (fileInfoModel.isFolder()) {
                    folderIds.add(fileInfoModel.getFileID());
                } else {
                    fileIds.add(fileInfoModel.getFileID());
                }
            }
        }

        // The outcome is not reported back through this method's code.
        fileManagerLogic.createBatchOprTask(activity, fileList, "0", UserData.getInstance(CCloudApplication.getContext()).getUserNumber(),
                fileIds.toArray(new String[]{}), folderIds.toArray(new String[]{}), "00019700101000000040",
                318767209);
    }

    public void shareToFamilyAlbum(List<CloudFileInfoModel> fileInfoModels) {
        LogUtil.i(TAG, "run shareToFamilyAlbum().........");
        // Reused across calls so repeated shares share one helper bound to this activity.
        if (bottomBarHelper == null) {
            bottomBarHelper = new BottomBarHelperImpl(activity, null);
        }
        BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withBases(fileInfoModels)
                .withILoginLogic(mLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onError() {
                        if (dataCallBack != null) {
                            dataCallBack.dismissNormalProgressDialog();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (dataCallBack != null) {
                            dataCallBack.startFamilyAlbumSelectPage();
                        }
                    }
                })
                .build();

        // Checks the benefit for the number of selected items before starting the share; if it is
        // not available, only the progress dialog is dismissed and no share starts.
        if (new VipOperation("RHR004").queryAvailableBenefit(activity, fileInfoModels.size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, bottomBarParameter);
        } else {
            if (dataCallBack != null) {
                dataCallBack.dismissNormalProgressDialog();
            }
        }

    }

    /**
     * Opens the group picker with the item count and a type_jump value of 1; the supplied context,
     * not this manager's activity, starts it.
     */
    public void toSelectshareGroup(Context context, int send_count) {
        Intent intent = new Intent(context, GroupShareEntranceActivity.class);
        intent.putExtra("share_count", send_count);
        intent.putExtra("type_jump", 1);
        context.startActivity(intent);
    }


    /**
     * Implemented by the UI to receive results. Most calls here are posted to the main thread, but
     * onRefreshFinish and onLoadMoreFinish on the error paths are called on the network callback
     * thread.
     */
    public interface DataCallBack {

        /**
         * Receives the full regrouped list, not only the newest page, plus whether another page
         * may exist.
         */
        void onGetAlbumTagContentSuccess(List<AlbumSectionEntity> list, boolean hasLoadMore);

        void onMovePhotoSuccess(List<CloudFileInfoModel> successList);

        void onAddPhotoFail(String errorMsg);

        /**
         * photoNum is the number of items added and descNum the count the server returned, as
         * computed in addAlbumTagContent.
         */
        void onAddPhotoSuccess(int photoNum, int descNum);

        void onRequestNetWorkError(RequestTag.OperType operType);

        void onRequestError(RequestTag.OperType operType, String errcode);

        void onDelPhotoFromAlbumSuccess(List<CloudFileInfoModel> delCloudFiles);

        void onDelAlbumSuccess();

        void onDelPhotoFromCloudSuccess(List<CloudFileInfoModel> delCloudFiles);

        void onRefreshFinish(boolean isSuccess);

        void onMoveInSafeboxSuccess(IdRspInfo[] resultCatalogInfo, IdRspInfo[] resultContentInfo);

        void onMoveInSafeboxFail(SafeBoxMoveContentCatalogRes result, MoveSafeboxUtil.MoveSafeBoxError moveError);

        /**
         * needLoadMore carries hasLoadMore; on the error paths it is the value left from the last
         * successful page.
         */
        void onLoadMoreFinish(boolean isSuccess, boolean needLoadMore);

        void onAlbumReNameFail(String errorMsg);

        void onAlbumReNameSuccess(String name);

        void startFamilyAlbumSelectPage();

        void dismissNormalProgressDialog();

        void startFamilyAlbumFail();


    }
}
