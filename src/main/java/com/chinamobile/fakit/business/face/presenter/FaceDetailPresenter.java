/*
 * Drives the face (AI category) detail screen. It loads a category's photos page by page from the
 * server, mirrors them into the local database and the shared album detail cache, and can reload
 * them from the database when offline. It also deletes photos through a server batch task and
 * polls that task, renames the category, sets its cover, pins or unpins it, and refreshes the
 * category list. Most actions check the network first and then report to the IFaceDetailView in
 * mView from the callback. photoTag and totalCount are set by queryAIClassContent and read by
 * onNextOption.
 */
package com.chinamobile.fakit.business.face.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.bean.json.data.AIClass;
import com.chinamobile.core.bean.json.data.FailedInfo;
import com.chinamobile.core.bean.json.data.Result;
import com.chinamobile.core.bean.json.request.ModifyAIClassInfoReq;
import com.chinamobile.core.bean.json.request.TopAIClassReq;
import com.chinamobile.core.bean.json.response.ModifyAIClassInfoRsp;
import com.chinamobile.core.bean.json.response.QueryAIClassContentRsp;
import com.chinamobile.core.bean.json.response.QueryAIClassRsp;
import com.chinamobile.core.bean.json.response.TopAIClassRsp;
import com.chinamobile.core.db.AIContentInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.AddToOtherAlbumModel;
import com.chinamobile.fakit.business.discover.model.DiscoveryModel;
import com.chinamobile.fakit.business.discover.presenter.DiscoveryPresenter;
import com.chinamobile.fakit.business.face.model.FaceDetailModel;
import com.chinamobile.fakit.business.face.view.IFaceDetailView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceDetailPresenter extends BasePresenter<IFaceDetailView> implements IFaceDetailPresenter {

    private AddToOtherAlbumModel addToOtherAlbumModel;
    private FaceDetailModel faceDetailModel;
    private DiscoveryModel discoveryModel;
    /**
     * Key that groups this category's rows in the database and names its preference entry:
     * account, cloud ID and category ID joined, e.g. account "a", cloud "c1" and category "7" give
     * "ac17". It is set only when the account is non-empty, so it can stay null or keep the
     * previous category's value.
     */
    private String photoTag;
    /**
     * Total item count from the latest successful content query; it is stored in the preference
     * entry on page 1 and passed to the view with each page.
     */
    private int totalCount;

    /**
     * Builds the three models that most other methods use, so this must run before any query,
     * delete or category refresh, or those calls hit a null model.
     */
    @Override
    public void create() {
        addToOtherAlbumModel = new AddToOtherAlbumModel();
        faceDetailModel = new FaceDetailModel();
        discoveryModel = new DiscoveryModel();
    }

    /**
     * Loads one page of the category from the server. photoTag is computed before the network
     * check, so it is current even when offline. Result code "0" stores the total and hands the
     * page to onNextOption; any other code shows the server's description if it has one, otherwise
     * the generic retry message. A missing body or result, or a transport failure, shows the
     * generic message.
     */
    @Override
    public void queryAIClassContent(String categoryID, String cloudID, final PageInfo pageInfo) {
        String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
        if (!StringUtil.isEmpty(account)) {
            photoTag = account + cloudID + categoryID;
        }
        if (!faceDetailModel.isNetWorkConnected(mContext)) {
            //没有网络处理，提示错误信息
            mView.showNotNetView("");
            return;
        }

        faceDetailModel.queryAIClassContent(categoryID, cloudID, pageInfo, new Callback<QueryAIClassContentRsp>() {
            @Override
            public void onResponse(@NonNull Call<QueryAIClassContentRsp> call, @NonNull Response<QueryAIClassContentRsp> response) {
                QueryAIClassContentRsp rsp = response.body();
                if (rsp != null) {
                    TvLogger.d("QueryAIClassContentRsp: " + rsp.toString());
                }
                if (rsp != null && rsp.getResult() != null) {
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        // totalCount must be set before onNextOption runs, because that method
                        // writes it into the preference entry and passes it to the view.
                        totalCount = rsp.getTotalCount();
                        mView.setTotalCount(totalCount);
                        onNextOption(pageInfo, rsp.getAiAlbumList());
                    } else {
                        String msg = mContext.getResources().getString(R.string.fasdk_fail_and_retry);
                        if (rsp != null && rsp.getResult() != null && !StringUtil.isEmpty(rsp.getResult().getResultDesc())) {
                            msg = rsp.getResult().getResultDesc();
                        }
                        mView.queryAIClassContentFailed(msg);
                    }
                } else {
                    //网络异常
                    String msg = mContext.getResources().getString(R.string.fasdk_fail_and_retry);
                    mView.queryAIClassContentFailed(msg);
                }

            }

            @Override
            public void onFailure(@NonNull Call<QueryAIClassContentRsp> call, @NonNull Throwable e) {
                //网络异常
                String msg = mContext.getResources().getString(R.string.fasdk_fail_and_retry);
                mView.queryAIClassContentFailed(msg);
            }
        });
    }

    /**
     * Variant of the page query that leaves photoTag, the database and the shared cache alone and
     * reports through the Check view callbacks. With no network it returns without telling the
     * view, and a success with a null list reports nothing.
     */
    public void queryAIClassContentCheck(String categoryID, String cloudID, final PageInfo pageInfo) {
        if (!faceDetailModel.isNetWorkConnected(mContext)) {
            return;
        }

        faceDetailModel.queryAIClassContent(categoryID, cloudID, pageInfo, new Callback<QueryAIClassContentRsp>() {
            @Override
            public void onResponse(@NonNull Call<QueryAIClassContentRsp> call, @NonNull Response<QueryAIClassContentRsp> response) {
                QueryAIClassContentRsp rsp = response.body();
                if (rsp != null) {
                    TvLogger.d("queryAIClassContentRsp: " + rsp.toString());
                }
                if (rsp != null && rsp.getResult() != null) {
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        if (rsp.getAiAlbumList() != null) {
                            List<ContentInfo> contentInfoList = DiscoveryPresenter.convertAIContentInfoToContentInfo(rsp.getAiAlbumList());
                            // The view gets the raw page size together with the converted list.
                            mView.queryAIClassContentSuccessCheck(rsp.getAiAlbumList().size(), contentInfoList);
                        }
                    } else {
                        //返回值错误
                        String msg = mContext.getResources().getString(R.string.fasdk_fail_and_retry);
                        mView.queryAIClassContentFailedCheck(msg);
                    }
                } else {
                    //网络异常
                    String msg = mContext.getResources().getString(R.string.fasdk_fail_and_retry);
                    mView.queryAIClassContentFailedCheck(msg);
                }

            }

            @Override
            public void onFailure(@NonNull Call<QueryAIClassContentRsp> call, @NonNull Throwable e) {
                //网络异常
                String msg = mContext.getResources().getString(R.string.fasdk_fail_and_retry);
                mView.queryAIClassContentFailedCheck(msg);
            }
        });
    }

    /**
     * 返回下一页数据
     */
    private void onNextOption(PageInfo pageInfo, List<AIContentInfo> aiAlbumList) {

        // Page 1 starts a fresh listing, so the shared album detail cache is emptied before the
        // new page is stored; later pages do not clear it.
        if (pageInfo.getPageNum() == 1) {
            AlbumDetailCache.getInstance().clearAlbumDetailList();
        }

        // Saving to the database needs a photoTag. If it is null or empty, the page still reaches
        // the view but nothing is saved.
        if (aiAlbumList != null && !StringUtil.isEmpty(photoTag)) {
            if (pageInfo.getPageNum() == 1) {
                // On page 1 the category's earlier rows are deleted, and a UsertPhotoSetItem
                // holding photoTag and the total count is stored under a key made of a fixed
                // prefix and photoTag, e.g. "fasdk_has_photo_cache_data|ac17".
                DbManager.getInstance().getAIContentInfoDao().queryBuilder()
                        .where(AIContentInfoDao.Properties.PhotoTag.eq(photoTag))
                        .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

                UsertPhotoSetItem item = new UsertPhotoSetItem(photoTag, totalCount, 0);
                SharedPreferenceFamilyUtil.putObject(String.format("%s|%s", "fasdk_has_photo_cache_data", photoTag), item);

            }

            // Each item is stamped with photoTag so queryAIClassContentDB can find it later.
            // saveInTx writes the page in one transaction and is skipped for an empty list.
            for (int i = 0; i < aiAlbumList.size(); i++) {
                aiAlbumList.get(i).setPhotoTag(photoTag);
            }
            if (aiAlbumList.size() > 0) {
                DbManager.getInstance().getAIContentInfoDao().saveInTx(aiAlbumList);
            }
        }


        // A non-empty page is converted, put in the shared cache and shown with totalCount. An
        // empty or null page past page 1 means the end of the data, e.g. page 3 returning nothing
        // calls noMore(), while an empty page 1 calls empty().
        if (aiAlbumList != null && aiAlbumList.size() != 0) {
            List<ContentInfo> contentInfoList = DiscoveryPresenter.convertAIContentInfoToContentInfo(aiAlbumList);
            AlbumDetailCache.getInstance().setAlbumDetailList(contentInfoList);
            mView.queryAIClassContentSuccess(totalCount, contentInfoList);
        } else {
            if (pageInfo.getPageNum() > 1) {
                mView.noMore();
            } else {
                mView.empty();
            }
        }
    }

    /**
     * Offline path: it rebuilds the same tag as queryAIClassContent from account, cloud ID and
     * category ID and loads the rows saved under it. Only when rows exist does it replace the
     * shared cache and show them; no account or no rows reports a failure. The photoTag field is
     * not changed here.
     */
    public void queryAIClassContentDB(String categoryID, String cloudID) {
        String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
        if (!StringUtil.isEmpty(account)) {
            String tag = account + cloudID + categoryID;
            List<AIContentInfo> list = DbManager.getInstance().getAIContentInfoDao().queryBuilder()
                    .where(AIContentInfoDao.Properties.PhotoTag.eq(tag))
                    .list();

            if (list != null && list.size() > 0) {
                AlbumDetailCache.getInstance().clearAlbumDetailList();
                List<ContentInfo> contentInfoList = DiscoveryPresenter.convertAIContentInfoToContentInfo(list);
                AlbumDetailCache.getInstance().setAlbumDetailList(contentInfoList);
                mView.queryAIClassContentSuccessDB(contentInfoList);
            } else {
                String msg = "on next error";
                mView.queryAIClassContentFailedDB(msg);
            }
        } else {
            String msg = "on next error";
            mView.queryAIClassContentFailedDB(msg);
        }

    }

    public String getPhotoTag() {
        return photoTag;
    }

    /**
     * Starts a server batch task for the deletion with the cloud ID, the first photo ID and all
     * content IDs; photoIDS must hold at least one element, since only photoIDS.get(0) is sent. A
     * returned task ID becomes the current task in BatchOprTaskCache with type 0 and goes to the
     * view, which can then poll queryBatchOprTaskDetail. A missing response or task ID, or a
     * failure, reports failure code 0.
     */
    @Override
    public void deletePhoto(String cloudID, ArrayList<String> photoIDS, ArrayList<String> contentIdList) {
        if (!addToOtherAlbumModel.isNetWorkConnected(mContext)) {
            mView.deletePhotoFailed(true);
            return;
        }
        addToOtherAlbumModel.createBatchOprTask(2, cloudID, null, null,
                photoIDS.get(0), contentIdList.toArray(new String[0]), new FamilyCallback<CreateBatchOprTaskRsp>() {
                    @Override
                    public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                        if (createBatchOprTaskRsp != null) {
                            Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());

                            if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                                BatchOprTaskCache.getInstance(mContext).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                                BatchOprTaskCache.getInstance(mContext).setType(0);
                                mView.createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                            } else {
                                mView.createBatchOprTaskFailure(0);
                            }
                        } else {
                            mView.createBatchOprTaskFailure(0);
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable e) {
                        mView.createBatchOprTaskFailure(0);
                    }
                });
    }

    /**
     * Replaces the stored total. Any successful content query overwrites it before onNextOption
     * reads it.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Fetches the current state of a batch task. A task with status 2 whose task result code is
     * null or 3 is reported as a failure, with the task's resultCode as text. Any other status or
     * result code goes to the success callback. A missing response or task reports code "0"; a
     * transport failure reports the McloudError code, or an empty string when there is no error
     * object.
     */
    @Override
    public void queryBatchOprTaskDetail(String taskID) {
        addToOtherAlbumModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if (queryBatchOprTaskDetailRsp != null) {
                    if (queryBatchOprTaskDetailRsp.getBatchOprTask() != null) {
                        BatchOprTask task = queryBatchOprTaskDetailRsp.getBatchOprTask();
                        if (task.getTaskStatus() == 2 &&
                                (task.getTaskResultCode()==null || task.getTaskResultCode()==3)) {
                            mView.queryBatchOprTaskDetailFailure(taskID, task.getResultCode() + "");
                        } else {
                            mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                        }
                    } else {
                        mView.queryBatchOprTaskDetailFailure(taskID, "0");
                    }
                } else {
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                String code = "";
                if (error != null) {
                    code = error.errorCode;
                }
                mView.queryBatchOprTaskDetailFailure(taskID, code);
            }
        });
    }

    /**
     * 修改云相册相簿名字
     *
     * @param data
     */
    public void handleEditName(final AlbumInfo data, final String newName) {
        // With no network the view is told at once (second argument true) and no request is sent;
        // otherwise the loading view is shown before the request goes out.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showEditNameResult(false,true,null,null);
            return;
        }
        mView.showEditNameLoadingView();

        ModifyAIClassInfoReq modifyAIClassInfoReq = new ModifyAIClassInfoReq();
        modifyAIClassInfoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        modifyAIClassInfoReq.setCloudID(data.getCloudID());
        // The category ID sent is the album's photoID field, the same value handleTop sends.
        modifyAIClassInfoReq.setClassID(data.getPhotoID());
        modifyAIClassInfoReq.setClassName(newName);

        FamilyAlbumApi.modifyAIClassInfo(modifyAIClassInfoReq, new Callback<ModifyAIClassInfoRsp>() {
            @Override
            public void onResponse(@NonNull Call<ModifyAIClassInfoRsp> call, @NonNull Response<ModifyAIClassInfoRsp> response) {
                ModifyAIClassInfoRsp rsp = response.body();

                if (rsp != null && rsp.getResult() != null) {
                    Result result = rsp.getResult();
                    // Success passes the new name back. A rejected request passes the server
                    // result code in the last argument, while a missing body or a transport
                    // failure passes null there.
                    if ("0".equals(result.getResultCode())) {
                        mView.showEditNameResult(true,false,newName,null);
                    } else {
                        mView.showEditNameResult(false,false,null,result.getResultCode());
                    }
                } else {
                    mView.showEditNameResult(false,false,null,null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ModifyAIClassInfoRsp> call, @NonNull Throwable throwable) {
                mView.showEditNameResult(false,false,null,null);
            }
        });
    }

    /**
     * 设置封面
     *
     * @param cloudID
     * @param classID
     * @param coverID
     * @param coverURL
     */
    public void handleSetCover(final String cloudID,final String classID, final String coverID,final String coverURL) {
        // Same flow as handleEditName but sets only the cover ID. On success the view gets the
        // cover ID and URL back; on rejection the server result code goes in the third argument.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showSetCoverResult(false,true,null,null,null);
            return;
        }
        mView.showSetCoverProgressDialog();

        ModifyAIClassInfoReq modifyAIClassInfoReq = new ModifyAIClassInfoReq();
        modifyAIClassInfoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        modifyAIClassInfoReq.setCloudID(cloudID);
        modifyAIClassInfoReq.setClassID(classID);
        modifyAIClassInfoReq.setCoverID(coverID);

        FamilyAlbumApi.modifyAIClassInfo(modifyAIClassInfoReq, new Callback<ModifyAIClassInfoRsp>() {
            @Override
            public void onResponse(@NonNull Call<ModifyAIClassInfoRsp> call, @NonNull Response<ModifyAIClassInfoRsp> response) {
                ModifyAIClassInfoRsp rsp = response.body();

                if (rsp != null && rsp.getResult() != null) {
                    Result result = rsp.getResult();
                    if ("0".equals(result.getResultCode())) {
                        mView.showSetCoverResult(true,false,null,coverID,coverURL);
                    } else {
                        mView.showSetCoverResult(false,false,result.getResultCode(),null,null);
                    }
                } else {
                    mView.showSetCoverResult(false,false,null,null,null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ModifyAIClassInfoRsp> call, @NonNull Throwable throwable) {
                mView.showSetCoverResult(false,false,null,null,null);
            }
        });
    }

    /**
     * 置顶
     *
     */
    public void handleTop(final boolean top, AlbumInfo data) {
        // Pins (top true) or unpins one category. The top flag is passed back on every result so
        // the view knows which action finished.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showTopResult(top,false,true,null);
            return;
        }
        mView.showTopProgressDialog(top);

        TopAIClassReq topAIClassReq = new TopAIClassReq();
        topAIClassReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        topAIClassReq.setCloudID(data.getCloudID());
        List<String> classIDList = new ArrayList<>();
        classIDList.add(data.getPhotoID());
        topAIClassReq.setClassIDList(classIDList);
        topAIClassReq.setActionType(top ? 1 : 2);// 1:置顶 2:取消置顶

        FamilyAlbumApi.topAIClass(topAIClassReq, new Callback<TopAIClassRsp>() {
            @Override
            public void onResponse(@NonNull Call<TopAIClassRsp> call, @NonNull Response<TopAIClassRsp> response) {
                TopAIClassRsp rsp = response.body();

                if (rsp != null && rsp.getResult() != null) {
                    Result result = rsp.getResult();
                    if ("0".equals(result.getResultCode())) {
                        // Result code "0" is not enough: the action counts as done only if the
                        // success list is non-empty. Otherwise the first failed entry's error code
                        // is reported, or null if there is none.
                        List<String> successList = rsp.getSuccessList();
                        if (successList != null && successList.size()>0){
                            mView.showTopResult(top,true,false,null);
                        }else {
                            String errorCode = null;
                            List<FailedInfo> failedInfoList = rsp.getFailedInfoList();
                            if (failedInfoList != null && failedInfoList.size()>0){
                                errorCode = failedInfoList.get(0).getErrorCode();
                            }
                            mView.showTopResult(top,false,false,errorCode);
                        }
                    } else {
                        mView.showTopResult(top,false,false,result.getResultCode());
                    }
                } else {
                    mView.showTopResult(top,false,false,null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TopAIClassRsp> call, @NonNull Throwable throwable) {
                mView.showTopResult(top,false,false,null);
            }
        });
    }

    /**
     * 发起AI分类查询,类别封面
     *
     * @param context
     * @param pageNum
     * @param cloudID
     */
    public void queryAIClass(final Context context, final int pageNum, final String cloudID, boolean scrollLayout) {
        // Refreshes the category list in the background: with no network it returns without
        // telling the view.
        if (!NetworkUtil.isNetWorkConnected(context)) {
            return;
        }
        discoveryModel.queryAIClass(pageNum, cloudID, new Callback<QueryAIClassRsp>() {
            @Override
            public void onResponse(@NonNull Call<QueryAIClassRsp> call, @NonNull Response<QueryAIClassRsp> response) {
                QueryAIClassRsp rsp = response.body();
                if (rsp != null && rsp.getResult() != null) {
                    if ("0".equals(rsp.getResult().getResultCode())) {

                        List<AIClass> classList = rsp.getClassList();
                        if (classList != null) {
                            List<AlbumInfo> albumInfoList = ConvertUtil.convertAIClassToAlbumInfo((rsp.getClassList()));
                            // On every page the view gets the converted list, whether operation
                            // equals 1, and the total count.
                            mView.getAlbumClassSuccessCheck(albumInfoList, rsp.getOperation() == 1, rsp.getTotalCount());
                            // Only page 1 touches the disk cache, keyed by a fixed prefix plus
                            // account and cloud ID. It is written when the list is non-empty and
                            // operation is 1, cleared otherwise, and the view is then told to
                            // refresh its smart album.
                            if (pageNum == 1) {
                                String AI_SMART_Module_CACHE = "ai_smart_module_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudID;
                                if (albumInfoList != null && albumInfoList.size() > 0 && rsp.getOperation() == 1) {
                                    FakitCacheUtil.writeApiToCache(context, albumInfoList, AI_SMART_Module_CACHE);
                                } else {
                                    FakitCacheUtil.clearApiFromCache(context, AI_SMART_Module_CACHE);
                                }
                                mView.updateSmartAlbum();
                            }
                        } else if (pageNum == 1) {
                            mView.getAlbumClassFailureCheck(rsp.getResult().getResultCode());
                        } else {
                            mView.getAlbumClassSuccessCheck(null, false, 0);
                        }


                    } else {
                        mView.getAlbumClassFailureCheck(rsp.getResult().getResultCode());
                    }
                } else {
                    //网络异常
                    mView.getAlbumClassFailureCheck(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QueryAIClassRsp> call, @NonNull Throwable e) {
                // The exception message is passed where the other paths pass a result code.
                mView.getAlbumClassFailureCheck(e.getMessage());
            }
        });
    }
}
