/*
 * Drives a list screen of AI-grouped albums and reports every outcome back to the view. It loads
 * pages of AI classes, things classes and cloud cities, and it renames, tops or untops, and merges
 * selected albums. Each public action first checks connectivity and reports an offline state
 * instead of calling the server. A server reply counts as successful only when its result code is
 * "0". A missing body or result, a non-zero code or a transport failure each go to the view's
 * failure path. A merge is keyed by its request's hash code, which tags its progress dialog and
 * every later result, and unfinished merges are polled on a background thread.
 */
package com.chinamobile.fakit.business.time.presenter;

import android.support.annotation.NonNull;

import com.chinamobile.core.bean.json.data.AIClass;
import com.chinamobile.core.bean.json.data.FailedInfo;
import com.chinamobile.core.bean.json.data.MergeTaskInfo;
import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.request.MergeAIClassTaskReq;
import com.chinamobile.core.bean.json.request.ModifyAIClassInfoReq;
import com.chinamobile.core.bean.json.request.QueryMergeTaskInfoReq;
import com.chinamobile.core.bean.json.request.TopAIClassReq;
import com.chinamobile.core.bean.json.response.MergeAIClassTaskRsp;
import com.chinamobile.core.bean.json.response.ModifyAIClassInfoRsp;
import com.chinamobile.core.bean.json.response.QueryAIClassRsp;
import com.chinamobile.core.bean.json.response.QueryMergeTaskInfoRsp;
import com.chinamobile.core.bean.json.response.TopAIClassRsp;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.business.category.model.CategoryListAlbumModel;
import com.chinamobile.fakit.business.discover.model.DiscoveryModel;
import com.chinamobile.fakit.business.time.model.LocationAlbumModel;
import com.chinamobile.fakit.business.time.view.ICharacterAlbumListView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.AIAlbumCache;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsClassRsp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharacterAlbumListPresenter extends BasePresenter<ICharacterAlbumListView> {
    /**
     * All three models are created in create() and stay null before it. queryCloudCity,
     * queryAIClass and queryThingsClass each dereference one of them, so create() must run first.
     */
    private LocationAlbumModel locationAlbumModel;
    private DiscoveryModel discoveryModel;
    private CategoryListAlbumModel mCategoryListAlbumModel;

    /**
     * Polls a merge task. On a new thread it waits 5 seconds, then asks the server for the task's
     * state. While the task is still running, it reports the progress and calls itself again with
     * the returned task ID. Polling therefore repeats about every 5 seconds until the task reaches
     * status 2, the server returns a non-zero code, the reply lacks data or the call fails.
     * hashCode is the key from handleMergeCharacter that ties every update to its dialog.
     */
    final void queryMergeTaskInfo(final Integer hashCode, final String cloudId, final String taskID) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay spaces out the polls. If the sleep is interrupted, the stack trace
                    // is only printed and the query still runs at once.
                    Thread.sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                QueryMergeTaskInfoReq req = new QueryMergeTaskInfoReq();
                req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                req.setCloudID(cloudId);
                req.setTaskID(taskID);

                FamilyAlbumApi.queryMergeTaskInfo(req, new Callback<QueryMergeTaskInfoRsp>() {
                    @Override
                    public void onResponse(@NonNull Call<QueryMergeTaskInfoRsp> call, @NonNull Response<QueryMergeTaskInfoRsp> response) {
                        QueryMergeTaskInfoRsp rsp = response.body();
                        // A reply without a body or result ends polling as a plain failure with no
                        // error code.
                        if (rsp == null || rsp.getResult() == null) {
                            mView.showMergeCharacteResult(hashCode, false, false, null);
                            return;
                        }

                        com.chinamobile.core.bean.json.data.Result result = rsp.getResult();
                        if ("0".equals(result.getResultCode())) {
                            // Only the first task in the list is read; a null or empty list is
                            // treated as if no task came back.
                            MergeTaskInfo mergeTaskInfo = rsp.getMergeTaskList() == null || rsp.getMergeTaskList().isEmpty() ? null : rsp.getMergeTaskList().get(0);
                            if (mergeTaskInfo == null) {
                                mView.showMergeCharacteResult(hashCode, false, false, null);
                                return;
                            }
                            // Status 2 marks a finished task, and the task's own result code, not
                            // the envelope's, decides success. Every other status is treated as
                            // still running.
                            if (mergeTaskInfo.getStatus() == 2) {
                                if ("0".equals(mergeTaskInfo.getResultCode())) {
                                    mView.showMergeCharacteResult(hashCode, true, false, null);
                                } else {
                                    mView.showMergeCharacteResult(hashCode, false, false, mergeTaskInfo.getResultCode());
                                }
                            } else {
                                mView.setMergeCharacteProgressDialog(hashCode, mergeTaskInfo.getProcess());
                                // The task ID comes from this reply rather than from the original
                                // argument, while cloudId and hashCode carry over unchanged.
                                queryMergeTaskInfo(hashCode, cloudId, mergeTaskInfo.getTaskID());
                            }
                        } else {
                            // A non-zero envelope code stops polling and is handed to the view as
                            // the error code.
                            mView.showMergeCharacteResult(hashCode, false, false, result.getResultCode());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<QueryMergeTaskInfoRsp> call, @NonNull Throwable t) {
                        mView.showMergeCharacteResult(hashCode, false, false, null);
                    }
                });
            }
        });
    }

    /**
     * Maps each things class to a category entry for the view and the cache. Count, thumbnail URL
     * and class ID are copied across and the order is kept. src must not be null.
     */
    private List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> turnThingsClass2CloudCategoryBasic(List<QueryThingsClassRsp.ThingsClass> src) {
        List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> result = new ArrayList<>();
        for (int i=0;i<src.size();i++) {
            QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic cloudCategoryBasic = new QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic();
            QueryThingsClassRsp.ThingsClass thingsClass = src.get(i);
            cloudCategoryBasic.setCategoryCount(thingsClass.getContSize());
            // A blank server name falls back to the AIAlbumCache entry for the class's things
            // type, and becomes null when the map has no entry for that type.
            cloudCategoryBasic.setCategoryName(StringUtil.isEmpty(thingsClass.getThingsName()) ? AIAlbumCache.hashMap.get(thingsClass.getThingsType()) : thingsClass.getThingsName());
            cloudCategoryBasic.setThumbnailUrl(thingsClass.getContURL());
            cloudCategoryBasic.setClassId(thingsClass.getClassID());
            result.add(cloudCategoryBasic);
        }
        return result;
    }

    @Override
    public void create() {
        locationAlbumModel = new LocationAlbumModel();
        discoveryModel = new DiscoveryModel();
        mCategoryListAlbumModel = new CategoryListAlbumModel();
    }

    /**
     * Renames one AI class, sending the album's photo ID as the class ID. The new name is passed
     * back only when the server returns "0". The first flag is true only on that success, and the
     * second only when offline.
     */
    public void handleEditName(final AlbumInfo albumInfo, final String newName) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showEditNameResult(false, true, null, null);
            return;
        }

        // The loading view is shown only after the connectivity check passes, so the offline path
        // never shows it.
        mView.showEditNameLoadingView();

        ModifyAIClassInfoReq req = new ModifyAIClassInfoReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(albumInfo.getCloudID());
        req.setClassID(albumInfo.getPhotoID());
        req.setClassName(newName);

        FamilyAlbumApi.modifyAIClassInfo(req, new Callback<ModifyAIClassInfoRsp>() {
            @Override
            public void onResponse(@NonNull Call<ModifyAIClassInfoRsp> call, @NonNull final Response<ModifyAIClassInfoRsp> response) {
                ModifyAIClassInfoRsp rsp = response.body();
                if (rsp == null || rsp.getResult() == null) {
                    mView.showEditNameResult(false, false, null, null);
                    return;
                }

                com.chinamobile.core.bean.json.data.Result result = rsp.getResult();
                if ("0".equals(result.getResultCode())) {
                    mView.showEditNameResult(true, false, newName, null);
                } else {
                    mView.showEditNameResult(false, false, null, result.getResultCode());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ModifyAIClassInfoRsp> call, @NonNull Throwable t) {
                mView.showEditNameResult(false, false, null, null);
            }
        });
    }

    /**
     * On a long press outside select mode, it enters select mode at the pressed position,
     * refreshes the count, scrolls to the item and returns true. In select mode it changes nothing
     * and returns false.
     */
    public boolean handleItemLongClick(boolean selectMode, int position) {
        boolean ret = false;
        if (!selectMode) {
            ret = true;
            mView.updateSelectModeAndPosition(true, position);
            mView.updateSelectCount(false);
            mView.scrollToShowItem(position);
        }
        return ret;
    }

    /**
     * Merges the selected AI classes into targetAlbumInfo. The positions index into albumInfoList
     * and must be in range. The target's own ID is skipped, so selecting the target plus two
     * others sends just those two IDs, and selecting only the target sends an empty list. A
     * finished task is reported at once; an unfinished one is handed to queryMergeTaskInfo for
     * polling.
     */
    public void handleMergeCharacter(AlbumInfo targetAlbumInfo, List<AlbumInfo> albumInfoList, List<Integer> selectPositionList) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            // The offline result carries a null key because no request exists yet to supply one.
            mView.showMergeCharacteResult(null, false, true, null);
            return;
        }

        MergeAIClassTaskReq req = new MergeAIClassTaskReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(targetAlbumInfo.getCloudID());
        req.setClassID(targetAlbumInfo.getPhotoID());
        req.setClassName(targetAlbumInfo.getPhotoName());
        List<String> mergedClassIDList = new ArrayList<>();
        for (Integer position : selectPositionList) {
            AlbumInfo info = albumInfoList.get(position);
            if (!targetAlbumInfo.getPhotoID().equals(info.getPhotoID())) {
                mergedClassIDList.add(info.getPhotoID());
            }
        }
        req.setMergedClassIDList(mergedClassIDList);

        // The key is taken once so that both callbacks and the poller report under it. req is not
        // changed after this point, so the dialog below receives the same value.
        final Integer hashCode = req.hashCode();

        mView.showMergeCharacteProgressDialog(req.hashCode());

        FamilyAlbumApi.mergeAIClassTask(req, new Callback<MergeAIClassTaskRsp>() {
            @Override
            public void onResponse(@NonNull Call<MergeAIClassTaskRsp> call, @NonNull final Response<MergeAIClassTaskRsp> response) {
                MergeAIClassTaskRsp rsp = response.body();
                if (rsp == null || rsp.getResult() == null) {
                    mView.showMergeCharacteResult(hashCode, false, false, null);
                    return;
                }

                com.chinamobile.core.bean.json.data.Result result = rsp.getResult();
                if ("0".equals(result.getResultCode())) {
                    MergeTaskInfo mergeTaskInfo = rsp.getMergeTaskInfo();
                    if (mergeTaskInfo == null) {
                        mView.showMergeCharacteResult(hashCode, false, false, null);
                        return;
                    }

                    // Same rule as the poller. Status 2 with task code "0" is success, and status
                    // 2 with any other code fails with that code. Any other status shows progress
                    // and starts polling with the target's cloud ID.
                    if (mergeTaskInfo.getStatus() == 2) {
                        if ("0".equals(mergeTaskInfo.getResultCode())) {
                            mView.showMergeCharacteResult(hashCode, true, false, null);
                        } else {
                            mView.showMergeCharacteResult(hashCode, false, false, mergeTaskInfo.getResultCode());
                        }
                    } else {
                        mView.setMergeCharacteProgressDialog(hashCode, mergeTaskInfo.getProcess());
                        queryMergeTaskInfo(hashCode, targetAlbumInfo.getCloudID(), mergeTaskInfo.getTaskID());
                    }
                } else {
                    mView.showMergeCharacteResult(hashCode, false, false, result.getResultCode());
                }
            }

            @Override
            public void onFailure(@NonNull Call<MergeAIClassTaskRsp> call, @NonNull Throwable t) {
                mView.showMergeCharacteResult(hashCode, false, false, null);
            }
        });
    }

    /**
     * Tops or untops the selected classes in one request, with action type 1 for top and 2 for
     * untop. The cloud ID is read from the first album, so albumInfoList must not be empty and the
     * request carries only that one cloud ID. top is echoed in every result so the view can tell
     * which action finished.
     */
    public void handleTop(final boolean top, final List<AlbumInfo> albumInfoList, List<Integer> selectPositionList) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showTopResult(top, false, true, null, null, 0);
            return;
        }

        mView.showTopProgressDialog(top);

        TopAIClassReq req = new TopAIClassReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(albumInfoList.get(0).getCloudID());
        List<String> classIDList = new ArrayList<>();
        for (Integer position : selectPositionList) {
            classIDList.add(albumInfoList.get(position).getPhotoID());
        }
        req.setClassIDList(classIDList);
        req.setActionType(top ? 1 : 2);

        FamilyAlbumApi.topAIClass(req, new Callback<TopAIClassRsp>() {
            @Override
            public void onResponse(@NonNull Call<TopAIClassRsp> call, @NonNull final Response<TopAIClassRsp> response) {
                TopAIClassRsp rsp = response.body();
                if (rsp == null || rsp.getResult() == null) {
                    mView.showTopResult(top, false, false, null, null, 0);
                    return;
                }

                com.chinamobile.core.bean.json.data.Result result = rsp.getResult();
                if ("0".equals(result.getResultCode())) { // 只要后台给返回0，前端就认为接口成功了
                    List<String> successList = rsp.getSuccessList();
                    // Partial success still counts as success. For example, if 3 are selected and
                    // 2 succeed while 1 fails, the call is showTopResult(top, true, false, null,
                    // those 2 IDs, 1).
                    if (successList != null && successList.size() > 0) { // 操作成功列表存在
                        List<FailedInfo> failedInfoList = rsp.getFailedInfoList();
                        if (failedInfoList != null && failedInfoList.size() > 0) { // 操作失败列表存在
                            mView.showTopResult(top, true, false, null, successList, failedInfoList.size());
                        } else {
                            mView.showTopResult(top, true, false, null, successList, 0);
                        }
                    } else {
                        // With no successes the call is a failure. It reports the first failed
                        // item's error code, or null if the server listed no failures.
                        List<FailedInfo> failedInfoList = rsp.getFailedInfoList();
                        String errorCode = null;
                        if (failedInfoList != null && failedInfoList.size() > 0) {
                            errorCode = failedInfoList.get(0).getErrorCode();
                        }
                        mView.showTopResult(top, false, false, errorCode, null, 0);
                    }
                } else {
                    mView.showTopResult(top, false, false, result.getResultCode(), null, 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TopAIClassRsp> call, @NonNull Throwable t) {
                mView.showTopResult(top, false, false, null, null, 0);
            }
        });
    }

    /**
     * Loads one page of AI classes through discoveryModel and converts them to AlbumInfo for the
     * view. The operation value is passed on as a boolean that is true only when it equals 1.
     */
    public void queryAIClass(final int pageNum, final String cloudId) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView(true);
            return;
        }

        discoveryModel.queryAIClass(pageNum, cloudId, new Callback<QueryAIClassRsp>() {
            @Override
            public void onResponse(@NonNull Call<QueryAIClassRsp> call, @NonNull final Response<QueryAIClassRsp> response) {
                QueryAIClassRsp rsp = response.body();
                if (rsp == null || rsp.getResult() == null) {
                    mView.getAlbumClassFailure(null);
                    return;
                }
                com.chinamobile.core.bean.json.data.Result result = rsp.getResult();
                if ("0".equals(result.getResultCode())) {
                    List<AIClass> aiClassList = rsp.getClassList();
                    if (aiClassList != null) {
                        List<AlbumInfo> smartAlbumInfoList = ConvertUtil.convertAIClassToAlbumInfo(rsp.getClassList());
                        mView.getAlbumClassSuccess(smartAlbumInfoList, rsp.getOperation() == 1, rsp.getTotalCount());
                        if (pageNum == 1) {//首页才需要缓存
                            String uuid_cache = "ai_smart_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                            // The first page is cached under a key built from the account and the
                            // cloud ID, but only when it has entries and the operation value is 1.
                            // Otherwise any earlier cache under that key is cleared, so an
                            // outdated first page is not left behind.
                            if (smartAlbumInfoList!=null && smartAlbumInfoList.size()>0  && rsp.getOperation() == 1){
                                FakitCacheUtil.writeApiToCache(mContext, smartAlbumInfoList, uuid_cache);
                            }else {
                                FakitCacheUtil.clearApiFromCache(mContext,uuid_cache);
                            }
                            mView.updateSmartAlbum();
                        }
                    } else if (pageNum == 1) {//第一页
                        mView.getAlbumClassFailure(rsp.getResult().getResultCode());
                    } else {//非第一页 并且为空数据
                        mView.getAlbumClassSuccess(null, rsp.getOperation() == 1, rsp.getTotalCount());
                    }
                } else {//result 不为0
                    mView.getAlbumClassFailure(rsp.getResult().getResultCode());
                }
            }

            @Override
            public void onFailure(@NonNull Call<QueryAIClassRsp> call, @NonNull Throwable t) {
                mView.getAlbumClassFailure(null);
            }
        });
    }

    /**
     * 获取云城市列表
     */
    public void queryCloudCity(final String account, final String cloudId,final String country, final String province) {
        // When offline, the no-network view is shown instead of querying; queryAIClass and
        // queryThingsClass use the same guard.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView(true);
            return;
        }
        //获取云城市列表
        locationAlbumModel.queryCloudCity(account, cloudId,country, province,new FamilyCallback<QueryCloudCityRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                TvLogger.i("TimeFragmentPresenter", throwable.toString());
                // A failure without an McloudError is reported with an empty code rather than
                // null, and a null success body is reported the same way.
                String resultCode = "";
                if (error != null) {
                    resultCode = error.errorCode;
                }
                mView.getCloudCityFailure(resultCode);
            }

            @Override
            public void success(QueryCloudCityRsp obj) {
                if (obj != null) {
                    TvLogger.i("TimeFragmentPresenter", obj.toString());
                    mView.getCloudCitySuccess(obj);
                }else{
                    mView.getCloudCityFailure("");
                }
            }
        });
    }

    /**
     * Loads the things classes for cloudId and converts them to category entries for the view. On
     * every reply that has a list, it rewrites or clears the things cache keyed by account and
     * cloud ID, then asks the view to refresh the smart album.
     */
    public void queryThingsClass(final String cloudId, int pageNum) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView(true);
            return;
        }
        mCategoryListAlbumModel.queryThingsClass(cloudId,new FamilyCallback<QueryThingsClassRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryThingsClassFailure(error != null ? error.errorCode : "");
            }

            @Override
            public void success(QueryThingsClassRsp queryThingsClassRsp) {
                if (queryThingsClassRsp != null && queryThingsClassRsp.getThingsClassList() != null) {
                    List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> cloudCategoryBasicList = turnThingsClass2CloudCategoryBasic(queryThingsClassRsp.getThingsClassList());
                    mView.queryThingsClassSuccess(queryThingsClassRsp.isIsoperate(), queryThingsClassRsp.getTotalCount(), cloudCategoryBasicList);
                    //缓存接口
                    String uuid_cache = "things_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                    // The cache is written only for a non-empty list when isIsoperate() is true
                    // and is cleared otherwise, the same rule the AI-class cache uses.
                    if (cloudCategoryBasicList!=null && cloudCategoryBasicList.size()>0  && queryThingsClassRsp.isIsoperate()){
                        FakitCacheUtil.writeApiToCache(mContext, cloudCategoryBasicList, uuid_cache);
                    }else {
                        FakitCacheUtil.clearApiFromCache(mContext,uuid_cache);
                    }
                    mView.updateSmartAlbum();
                }else{
                    // A null reply or a null list is reported as a failure with the fixed text "on
                    // next error" in place of a server code.
                    mView.queryThingsClassFailure("on next error");
                }
            }
        });
    }
}
