/*
 * Drives the category detail screen and reports every outcome to the attached view.
 * getCategoryDetail fetches a page of a things class from the network and caches it in the local
 * ImageInfo table under a tag of account + cloudId + classID. getCategoryDetailDB reads rows back
 * by that same tag for offline display, while getCategoryDetailCheck fetches without touching the
 * cache. deletePhoto creates a batch delete task and records its ID in BatchOprTaskCache, and
 * queryBatchOprTaskDetail later reports that task's state by ID.
 */
package com.chinamobile.fakit.business.category.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ImageInfoDao;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.business.album.model.AddToOtherAlbumModel;
import com.chinamobile.fakit.business.category.model.CategoryDetailAlbumModel;
import com.chinamobile.fakit.business.category.utils.BeanUtils;
import com.chinamobile.fakit.business.category.view.ICategoryDetialView;
import com.chinamobile.fakit.business.face.presenter.IFaceDetailPresenter;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.ImageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsContentRsp;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailPresenter extends BasePresenter<ICategoryDetialView> implements IFaceDetailPresenter {

    /**
     * Handles connectivity checks and batch-task creation and polling for deletePhoto and
     * queryBatchOprTaskDetail.
     */
    private AddToOtherAlbumModel addToOtherAlbumModel;

    private CategoryDetailAlbumModel mCategoryDetailAlbumModel;

    /**
     * Context and view are set before create() builds both models, which every other method
     * dereferences.
     */
    public CategoryDetailPresenter(Context context, ICategoryDetialView view) {
        mContext = context;
        attachView(view);
        create();
    }

    @Override
    public void create() {
        addToOtherAlbumModel = new AddToOtherAlbumModel();
        mCategoryDetailAlbumModel = new CategoryDetailAlbumModel();
    }

    @Override
    public void queryAIClassContent(String cloudId, String indexId, PageInfo pageInfo) {
    }

    @Override
    public void deletePhoto(String cloudId, ArrayList<String> folderId, ArrayList<String> contentIds) {
        // When offline, deletePhotoFailed(true) is reported and no request is made.
        if (!addToOtherAlbumModel.isNetWorkConnected(mContext)) {
            mView.deletePhotoFailed(true);
            return;
        }
        // Uses task type 2 and only the first folder ID. folderId must be non-empty or get(0)
        // throws IndexOutOfBoundsException.
        addToOtherAlbumModel.createBatchOprTask(2, cloudId, null, null, folderId.get(0)
                , contentIds.toArray(new String[0]), new FamilyCallback<CreateBatchOprTaskRsp>() {

                    @Override
                    public void failure(McloudError mcloudError, Throwable throwable) {
                        // Every network failure is reported with the same code 0, whatever the
                        // error.
                        mView.createBatchOprTaskFailure(0);
                    }

                    @Override
                    public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                        if (createBatchOprTaskRsp != null) {
                            Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                            // A response with an empty task ID counts as a failure, just like a
                            // null response.
                            if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                                // The task ID and type 0 are stored in the shared cache before the
                                // view is told, so the view already sees the new task when its
                                // callback runs.
                                BatchOprTaskCache.getInstance(mContext).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                                BatchOprTaskCache.getInstance(mContext).setType(0);
                                mView.createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                            }
                            else {
                                mView.createBatchOprTaskFailure(0);
                            }
                        } else {
                            mView.createBatchOprTaskFailure(0);
                        }
                    }
                });
    }


    public void getCategoryDetail(String cloudId, String classID, int pageNo, int sortType) {
        // Offline, the not-network view is shown and no request is sent.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mCategoryDetailAlbumModel.queryThingsContent(cloudId, classID, pageNo, sortType
                , new FamilyCallback<QueryThingsContentRsp>() {
                    @Override
                    public void failure(McloudError mcloudError, Throwable throwable) {
                        // A null McloudError is reported as error code "0".
                        String errorCode = mcloudError != null ? mcloudError.errorCode : "0";
                        mView.getCategoryDetailFailed(errorCode);
                    }

                    @Override
                    public void success(QueryThingsContentRsp queryThingsContentRsp) {
                        // The cache key joins the three values with no separator: account "u1",
                        // cloud "c9" and class "k3" give "u1c9k3". getCategoryDetailDB rebuilds
                        // the same key.
                        String photo_tag = FamilyAlbumCore.getInstance().getLoginInfo().getAccount() + cloudId + classID;
                        if (queryThingsContentRsp != null) {
                            List<ImageInfo> imageInfos = BeanUtils.turnContentList2ImageInfoList(queryThingsContentRsp.getContentList());
                            if (imageInfos != null) {
                                // Page 1 wipes every cached row for this tag and records the total
                                // count in shared preferences under "fasdk_has_photo_cache_data|"
                                // + tag. Later pages only append to the cache.
                                if (pageNo == 1) { // 重新刷新，清空缓存数据
                                    DbManager.getInstance().getImageInfoDao().queryBuilder().where(ImageInfoDao.Properties.PhotoTag.eq(photo_tag)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
                                    UsertPhotoSetItem usertPhotoSetItem = new UsertPhotoSetItem(photo_tag, queryThingsContentRsp.getTotalCount(), 0);
                                    SharedPreferenceFamilyUtil.putObject(String.format("%s|%s", "fasdk_has_photo_cache_data", photo_tag), usertPhotoSetItem);
                                }
                                // Every converted row is stamped with the tag so
                                // getCategoryDetailDB can find it.
                                for (int i = 0; i < imageInfos.size(); i++) {
                                    imageInfos.get(i).setPhotoTag(photo_tag);
                                }
                                // Empty pages skip the database write entirely.
                                if (imageInfos.size() > 0){
                                    DbManager.getInstance().getImageInfoDao().saveInTx(imageInfos);
                                }
                            }
                            // The view receives the raw response even when conversion returned
                            // null and nothing was cached.
                            mView.getCategoryDetailSuccess(queryThingsContentRsp);
                        } else {
                            mView.getCategoryDetailFailed("on next error");
                        }
                    }


                });
    }

    /**
     * Fails silently when offline. Results go to the separate *Check view methods and never change
     * the local cache.
     */
    public void getCategoryDetailCheck(String cloudId, String classID, int pageNo, int sortType, boolean isObserver) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            return;
        }
        mCategoryDetailAlbumModel.queryThingsContent(cloudId, classID, pageNo, sortType, new FamilyCallback<QueryThingsContentRsp>() {
            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                String errorCode = mcloudError != null ? mcloudError.errorCode : "0";
                mView.getCategoryDetailFailedCheck(errorCode);
            }

            @Override
            public void success(QueryThingsContentRsp queryThingsContentRsp) {
                if (queryThingsContentRsp != null) {
                    mView.getCategoryDetailSuccessCheck(queryThingsContentRsp);
                } else {
                    mView.getCategoryDetailFailedCheck("on next error");
                }
            }
        });
    }



    /**
     * Serves cached rows for the account + cloudId + classID tag, filtered only by that tag. An
     * empty account or an empty result both report "on next error".
     */
    public void getCategoryDetailDB(String cloudId, String classID, int pageNo, int sortType) {
        String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
        if (!StringUtil.isEmpty(account)) {
            String photo_tag = account + cloudId + classID;
            List<ImageInfo> list = DbManager.getInstance().getImageInfoDao().queryBuilder().where(ImageInfoDao.Properties.PhotoTag.eq(photo_tag)).list();
            if (list != null && list.size() > 0) {
                mView.getCategoryDetailSuccessDB(list);
            } else {
                mView.getCategoryDetailFailedDB("on next error");
            }
        } else {
            mView.getCategoryDetailFailedDB("on next error");
        }
    }


    @Override
    public void queryBatchOprTaskDetail(final String taskID) {
        addToOtherAlbumModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                String errorCode = mcloudError != null ? mcloudError.errorCode : "0";
                mView.queryBatchOprTaskDetailFailure(taskID, errorCode);
            }

            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if (queryBatchOprTaskDetailRsp != null) {
                    BatchOprTask task = queryBatchOprTaskDetailRsp.getBatchOprTask();
                    // Status 2 with a task result code of null or 3 is a failure, reported using
                    // getResultCode. Any other combination, including unfinished statuses, is
                    // passed to the view as success.
                    if (task.getTaskStatus() == 2 && (task.getTaskResultCode() == null || task.getTaskResultCode() == 3)) {
                        mView.queryBatchOprTaskDetailFailure(taskID, task.getResultCode() + "");
                    } else {
                        mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                    }

                } else {
                    // A null response is reported with error code "0".
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }
        });
    }

}
