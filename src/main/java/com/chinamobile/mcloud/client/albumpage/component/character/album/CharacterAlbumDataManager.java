/*
 * Loads person or object album classes page by page from the cloud into one shared list, and
 * reports each page, failure or paywall-style error through a single DataCallback. queryDatum
 * resets or advances an inclusive index window and hands it to queryPersonClass or
 * queryThingsClass, whose async callbacks append to the list and decide whether more pages remain.
 * Object-class results are converted to AIClusterClass so both kinds share one list type. The
 * remaining methods drive class operations (merge, pin or unpin, rename or change cover) through
 * operation objects and translate their outcomes into DataCallback events. Merge runs as a chain:
 * set title and cover, start the merge task, then poll its result once.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.album;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.OprAIClusterMergeTaskOpr;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.OprAIClusterTopOpr;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.QueryAIClusterMergeTaskOpr;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.SetAIClusterTitleOrCoverOpr;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryAIClusterClassRsp;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassResult;
import com.chinamobile.mcloud.mcsapi.ose.icluster.QueryThingsClassRsp;
import com.chinamobile.mcloud.mcsapi.ose.icluster.ThingsClass;
import com.d.lib.aster.utils.StringUtil;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterMergeTask;
import com.huawei.mcs.cloud.album.character.opr.OprAIClusterTop;
import com.huawei.mcs.cloud.album.character.opr.QueryAIClusterMergeTask;
import com.huawei.mcs.cloud.album.character.query.FailedList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds paging state and the accumulated list for one screen; every result, success or failure,
 * goes to the DataCallback given at construction.
 */
public class CharacterAlbumDataManager {
    /**
     * First index of the first page; windows are 1-based and inclusive, so the first request
     * covers 1..50.
     */
    private final int LOADING_FOR_FIRST = 1;
    /**
     * Page size, used both to advance the window on load-more and to roll it back when a load-more
     * request fails.
     */
    private final int LOADING_COUNT = 50;
    private Context context;
    /**
     * Cleared once the server total is reached; it is not checked before a request is sent.
     */
    boolean hasLoadMore = true;
    private int loadStartIndex;
    private int loadEndIndex;
    private DataCallback dataCallback;
    /**
     * Shared result list; a fresh query replaces it with a new instance, and that identity is what
     * the callbacks use to spot stale responses. The same instance is passed to onSuccess.
     */
    private List<AIClusterClass> datum = new ArrayList<>();

    public CharacterAlbumDataManager(Context context, DataCallback dataCallback) {
        this.context = context;
        this.dataCallback = dataCallback;
    }

    /**
     * Receives every outcome of this manager; the Top and UnTop pair is chosen by the oprType
     * given to oprAIClusterTop.
     */
    public interface DataCallback {
        void onFail();
        void onNotVipFail();
        void onSuccess(List<AIClusterClass> datum, boolean hasMore);

        void onMergeStart(String taskID);

        void onMergeSuccess(QueryAIClusterMergeTask queryAIClusterMergeTask);

        void onMergeFail();

        void onRenameSuccess();

        void onRenameFail(String errorCode);

        void onTopSuccess();

        void onTopFail(String errorCode);

        void onUnTopSuccess();

        void onUnTopFail(String errorCode);
    }


    /**
     * 查询相册分类列表
     *
     * @param queryType 人物 0,物品 1
     */
    public void queryDatum(final boolean isLoadMore, int queryType) {
        // A fresh query resets the window to 1..50 and swaps in a new list, so responses from
        // earlier requests no longer match and are dropped. A load-more moves the window forward,
        // e.g. from 1..50 to 51..100.
        if (!isLoadMore) {
            hasLoadMore = true;
            loadStartIndex = LOADING_FOR_FIRST;
            loadEndIndex = LOADING_COUNT;
            datum = new ArrayList<>();
        } else {
            loadStartIndex = loadEndIndex + 1;
            loadEndIndex = loadEndIndex + LOADING_COUNT;
        }
        // Any queryType other than 0 or 1 updates the window but sends no request and fires no
        // callback.
        switch (queryType) {
            case 0:
                queryPersonClass(isLoadMore);
                break;
            case 1:
                queryThingsClass(isLoadMore);
                break;
            default:
                break;
        }
    }


    private void queryPersonClass(boolean isLoadMore) {
        // Captures the list current at request time; the callbacks compare it with the field to
        // ignore results that arrive after a newer fresh query.
        final List<AIClusterClass> requestDatum = datum;
        AlbumApi.queryAIClusterClass(loadStartIndex, loadEndIndex, new McloudCallback<QueryAIClusterClassResult>() {
            @Override
            public void success(QueryAIClusterClassResult result) {
                if (requestDatum != datum) {
                    return;
                }
                if (result != null) {
                    // Stays 0 when the response has no classes, so the check below then stops
                    // paging.
                    int totalNum = 0;
                    QueryAIClusterClassRsp queryAIClusterClassRsp = result.queryAIClusterClassRsp;
                    if (queryAIClusterClassRsp != null && queryAIClusterClassRsp.aiClusterClassList != null
                            && queryAIClusterClassRsp.aiClusterClassList.aIClusterClass != null
                            && queryAIClusterClassRsp.aiClusterClassList.aIClusterClass.size() > 0) {
                        // Removes any entries already in the list before the first page is added,
                        // so a fresh query never mixes in older items.
                        if (!isLoadMore && datum != null && datum.size() > 0) {
                            datum.clear();
                        }
                        datum.addAll(queryAIClusterClassRsp.aiClusterClassList.aIClusterClass);
                        totalNum = queryAIClusterClassRsp.totalNum;
                    }
                    // Paging ends once the list holds the server total, e.g. with totalNum 120 the
                    // pages give 50, 100, then 120, and the third response sets hasLoadMore to
                    // false.
                    if (totalNum <= datum.size()) {
                        hasLoadMore = false;

                    }
                    // Fires only when result is non-null; a null result produces no callback at
                    // all.
                    dataCallback.onSuccess(datum, hasLoadMore);
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                if (requestDatum != datum) {
                    return;
                }
                // Undoes the advance made by queryDatum so a retry asks for the same page, e.g. a
                // failed 51..100 returns the window to 1..50 and the next load-more requests
                // 51..100 again.
                if (isLoadMore) {
                    loadStartIndex = loadStartIndex - LOADING_COUNT;
                    loadEndIndex = loadEndIndex - LOADING_COUNT;
                }
                // A null error is treated as an empty code, which falls through to the generic
                // onFail.
                String errorCode = (mcloudError == null) ? "" : mcloudError.errorCode;
                // This one error code is routed to onNotVipFail; every other code, or none, goes
                // to onFail.
                if ("208000517".equals(errorCode)) {
                    dataCallback.onNotVipFail();
                } else {
                    dataCallback.onFail();
                }
            }
        });
    }

    private void queryThingsClass(boolean isLoadMore) {
        // Same stale-response guard as the person query, using the list instance current when the
        // request was sent.
        final List<AIClusterClass> requestDatum = datum;
        AlbumApi.queryThingsClass(loadStartIndex, loadEndIndex, new McloudCallback<QueryThingsClassResult>() {
            @Override
            public void success(QueryThingsClassResult result) {
                if (requestDatum != datum) {
                    return;
                }
                if (result != null) {
                    QueryThingsClassRsp queryThingsClassRsp = result.queryThingsClassRsp;
                    if (queryThingsClassRsp != null && queryThingsClassRsp.thingsClassList != null
                            && queryThingsClassRsp.thingsClassList.thingsClassList != null
                            && queryThingsClassRsp.thingsClassList.thingsClassList.size() > 0) {
                        if (!isLoadMore && datum != null && datum.size() > 0) {
                            datum.clear();
                        }
                        // Object classes are converted to AIClusterClass so the list and the
                        // callback keep a single element type.
                        List<AIClusterClass> aiClusterClassList = turnThingsClassList2AIClusterClassList(queryThingsClassRsp.thingsClassList.thingsClassList);
                        datum.addAll(aiClusterClassList);
                    }
                    // Unlike the person query, this reads totalNum even when the page is empty,
                    // and a missing response body also ends paging.
                    if (queryThingsClassRsp == null || queryThingsClassRsp.totalNum <= datum.size()) {
                        hasLoadMore = false;
                    }
                    // As with the person query, nothing is reported when result itself is null.
                    dataCallback.onSuccess(datum, hasLoadMore);
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                if (requestDatum != datum) {
                    return;
                }
                // Rolls the window back by one page size so the failed page is requested again on
                // the next load-more.
                if (isLoadMore) {
                    loadStartIndex = loadStartIndex - LOADING_COUNT;
                    loadEndIndex = loadEndIndex - LOADING_COUNT;
                }
                String errorCode = (mcloudError == null) ? "" : mcloudError.errorCode;
                if ("208000517".equals(errorCode)) {
                    dataCallback.onNotVipFail();
                } else {
                    dataCallback.onFail();
                }
            }
        });
    }

    /**
     * Copies the shared identifying and size fields of each ThingsClass into a new AIClusterClass,
     * keeping input order.
     */
    private List<AIClusterClass> turnThingsClassList2AIClusterClassList(List<ThingsClass> thingsClassList) {
        List<AIClusterClass> aiClusterClassList = new ArrayList<>();
        for (int i = 0; i < thingsClassList.size(); i++) {
            AIClusterClass aiClusterClass = new AIClusterClass();
            aiClusterClass.classFileID = thingsClassList.get(i).classFileID;
            aiClusterClass.classFileUrl = thingsClassList.get(i).classFileUrl;
            aiClusterClass.classID = thingsClassList.get(i).classID;
            aiClusterClass.contSize = thingsClassList.get(i).contSize;
            aiClusterClass.objectID = thingsClassList.get(i).objectID;
            // Uses thingsName as the display label; when it is empty, the thingsType code is
            // looked up in GlobalConstants.ThingsType.hashMap instead.
            aiClusterClass.thingsType = StringUtil.isEmpty(thingsClassList.get(i).thingsName) ? GlobalConstants.ThingsType.hashMap.get(thingsClassList.get(i).thingsType) : thingsClassList.get(i).thingsName;
            aiClusterClassList.add(aiClusterClass);
        }
        return aiClusterClassList;
    }

    /**
     * Two-step merge: the title and cover of the target class are set first, and only on success
     * is the merge task started with the same classID, title and source classIDList.
     */
    public void oprAIClusterMergeTask(String classID, String classTitle, String coverFileID, String[] classIDList) {
        final OprAIClusterMergeTaskOpr mergeTaskOpr = new OprAIClusterMergeTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Only an OprAIClusterMergeTask result starts polling; any other success payload
                // is ignored without a callback.
                if (object instanceof OprAIClusterMergeTask) {
                    String taskID = ((OprAIClusterMergeTask) object).output.taskID;
                    if (dataCallback != null) {
                        dataCallback.onMergeStart(taskID);
                    }
                    // Reports the task ID before polling, so the caller learns the merge has
                    // started even if the later query fails.
                    queryAIClusterMergeTask(taskID);
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                if (dataCallback != null) {
                    dataCallback.onMergeFail();
                }
            }

            @Override
            public void onError(Object object) {
                if (dataCallback != null) {
                    dataCallback.onMergeFail();
                }
            }
        });
        // Failure at this first step is reported through onRenameFail, not onMergeFail, and the
        // merge request is never sent.
        SetAIClusterTitleOrCoverOpr setAIClusterTitleOrCoverOpr = new SetAIClusterTitleOrCoverOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                mergeTaskOpr.merge(ConfigUtil.getPhoneNumber(context), classID, classTitle, classIDList);
            }

            @Override
            public void onWeakNetError(Object object) {
                if (dataCallback != null) {
                    // Assumes the error payload is a String; any other type would make this cast
                    // throw.
                    dataCallback.onRenameFail((String) object);
                }
            }

            @Override
            public void onError(Object object) {
                if (dataCallback != null) {
                    dataCallback.onRenameFail((String) object);
                }
            }
        });
        // Type 2 is the value this merge chain uses when setting title and cover;
        // setAIClusterTitleOrCover takes the type from its caller instead.
        setAIClusterTitleOrCoverOpr.set(ConfigUtil.getPhoneNumber(context), 2, classID, classTitle, coverFileID);
    }

    /**
     * Checks the merge task once, on a new thread, after a fixed 5-second wait; there is no retry
     * if the task is still running.
     */
    public void queryAIClusterMergeTask(String taskID) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only prints the stack trace; the query below still runs.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                QueryAIClusterMergeTaskOpr queryAIClusterMergeTaskOpr = new QueryAIClusterMergeTaskOpr(context, new BaseFileOperation.BaseFileCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // Only a QueryAIClusterMergeTask payload is passed on; any other success
                        // payload produces no callback.
                        if (object instanceof QueryAIClusterMergeTask) {
                            if (dataCallback != null) {
                                dataCallback.onMergeSuccess((QueryAIClusterMergeTask) object);
                            }
                        }
                    }

                    @Override
                    public void onWeakNetError(Object object) {
                        if (dataCallback != null) {
                            dataCallback.onMergeFail();
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        if (dataCallback != null) {
                            dataCallback.onMergeFail();
                        }
                    }
                });
                queryAIClusterMergeTaskOpr.query(ConfigUtil.getPhoneNumber(context), taskID);
            }
        });

    }

    /**
     * oprType 1 selects the Top callbacks; any other value selects the UnTop ones, and it is also
     * sent to the server as the operation type.
     */
    public void oprAIClusterTop(final Integer oprType, String[] classIDList) {
        OprAIClusterTopOpr oprAIClusterTopOpr = new OprAIClusterTopOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof OprAIClusterTop) {
                    if (dataCallback != null) {
                        FailedList failedList = ((OprAIClusterTop) object).output.failedList;
                        // A success response can still list per-class failures; when it does, only
                        // the first entry's result code is reported.
                        if (failedList != null && failedList.size > 0) {
                            String failedResultCode = failedList.failedList.get(0).failedResultCode;
                            if (oprType.intValue() == 1) {
                                dataCallback.onTopFail(failedResultCode);
                            } else {
                                dataCallback.onUnTopFail(failedResultCode);
                            }
                        } else {
                            if (oprType.intValue() == 1) {
                                dataCallback.onTopSuccess();
                            } else {
                                dataCallback.onUnTopSuccess();
                            }
                        }
                    }
                }
            }

            // Network problems report the code "0" so the caller still gets a Top or UnTop
            // failure.
            @Override
            public void onWeakNetError(Object object) {
                if (dataCallback != null) {
                    if (oprType.intValue() == 1) {
                        dataCallback.onTopFail("0");
                    } else {
                        dataCallback.onUnTopFail("0");
                    }
                }
            }

            // Unlike the other handlers here, this one calls dataCallback without a null check.
            @Override
            public void onError(Object object) {
                if (oprType.intValue() == 1) {
                    dataCallback.onTopFail("0");
                } else {
                    dataCallback.onUnTopFail("0");
                }
            }
        });
        oprAIClusterTopOpr.top(ConfigUtil.getPhoneNumber(context), oprType, classIDList);
    }

    /**
     * Sends the given type, classID, text and fileID unchanged, and maps the outcome to
     * onRenameSuccess or onRenameFail.
     */
    public void setAIClusterTitleOrCover(final Integer type, String classID, String contain, String fileID) {
        SetAIClusterTitleOrCoverOpr setAIClusterTitleOrCoverOpr = new SetAIClusterTitleOrCoverOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (dataCallback != null) {
                    dataCallback.onRenameSuccess();
                }
            }

            @Override
            public void onWeakNetError(Object object) {
                if (dataCallback != null) {
                    // The error payload is cast to String and passed on as the error code, the
                    // same way as in the merge chain.
                    dataCallback.onRenameFail((String) object);
                }
            }

            @Override
            public void onError(Object object) {
                if (dataCallback != null) {
                    dataCallback.onRenameFail((String) object);
                }
            }
        });
        setAIClusterTitleOrCoverOpr.set(ConfigUtil.getPhoneNumber(context), type, classID, contain, fileID);
    }

}
