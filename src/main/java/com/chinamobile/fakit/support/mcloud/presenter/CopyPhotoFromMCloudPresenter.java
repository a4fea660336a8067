/*
 * Drives copying photos from the personal cloud into a family cloud album on behalf of an
 * ICopyPhotoFromMCloudView. It can create a destination album, copy content IDs in batches of 200
 * through SelectAlbumModel, create, query and cancel a background batch task through
 * BatchOprTaskModel, and send a push message about the upload. Results go back to the view through
 * callbacks. The copy path chains its requests, with each batch starting only from the previous
 * batch's success callback, and copyResult folds the last response into a single result code. The
 * three models are created in the constructor and reused for every call.
 */
package com.chinamobile.fakit.support.mcloud.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.album.model.CreateAlbumModel;
import com.chinamobile.fakit.business.album.model.SelectAlbumModel;
import com.chinamobile.fakit.business.cloud.model.BatchOprTaskModel;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.view.ICopyPhotoFromMCloudView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.PushMessageReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreatePhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CopyPhotoFromMCloudPresenter {

    private Context mContext;
    private ICopyPhotoFromMCloudView mView;

    private SelectAlbumModel selectAlbumModel;
    private CreateAlbumModel createAlbumModel;
    private BatchOprTaskModel batchOprTaskModel;

    public CopyPhotoFromMCloudPresenter(Context context, ICopyPhotoFromMCloudView view) {
        mContext = context;
        mView = view;
        selectAlbumModel = new SelectAlbumModel();
        createAlbumModel = new CreateAlbumModel();
        batchOprTaskModel = new BatchOprTaskModel();
    }

    /**
     * Sends a message of type "1" whose conditions carry the catalog, the cached family cloud ID,
     * the content IDs, the stored user's nickname as title and a text naming the album and count.
     * Both the response and the failure are ignored, so callers learn nothing about the outcome.
     */
    public void pushMessage(String catalogID, String albumName, int count, List<String> IDs, String themeDesc) {
        PushMessageReq pushMessageReq = new PushMessageReq();
        pushMessageReq.setClientID("");
        pushMessageReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        pushMessageReq.setMessageType("1");
        Map<String, Object> params = new HashMap<>();

        // The user stored under fasdk_user_info supplies the nickname used as the message title.
        UserInfo userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        // The same catalogID is sent under both the photoID and the catalogID keys.
        params.put("photoID", catalogID);
        params.put("catalogID", catalogID);
        //重要
        params.put("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
        params.put("contentIDs", IDs);
        params.put("msgTitle", userInfo.getNickname());
        // Builds the body text; for example, albumName "Trip" and count 3 give 在《Trip》上传了3张照片.
        StringBuilder stringBuilder = new StringBuilder("在《");
        stringBuilder.append(albumName);
        stringBuilder.append("》上传了");
        stringBuilder.append(count);
        stringBuilder.append("张照片");
        params.put("msgCnt", stringBuilder.toString());
        pushMessageReq.setConditions(params);
        Log.d("pushMessage", pushMessageReq.toString());
        FamilyAlbumApi.pushMessage(pushMessageReq, new Callback<PushMessageRsp>() {
            @Override
            public void onResponse(Call<PushMessageRsp> call, Response<PushMessageRsp> response) {

            }

            @Override
            public void onFailure(Call<PushMessageRsp> call, Throwable t) {

            }
        });
    }
    /**
     * 新建文件夹
     */
    public void createDefaultAlbum(String cloudId, String catalogId, String catalogName, boolean isDefault) {
        // When offline it returns silently, before the loading view is shown and without the
        // not-network view that the other entry points show.
        if (!createAlbumModel.isNetWorkConnected(mContext)) {
            return;
        }
        // The loading view is shown here, but neither callback below hides it.
        mView.showLoadView();
        createAlbumModel.createPhotoAlbum(cloudId, catalogId, catalogName, isDefault, new FamilyCallback<CreatePhotoDirRsp>() {
            @Override
            public void success(CreatePhotoDirRsp baseRsp) {
                // A null body counts as failure; otherwise the view receives the new catalog info.
                if (baseRsp != null) {
                    mView.createAlbumSuccess(baseRsp.getCatalogInfo());
                } else {
                    mView.createAlbumFailed();
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.createAlbumFailed();
            }
        });
    }
    /**
     * 创建后台任务
     */

    public void createBatchOprTask(String cloudID, String destCatalogID, String[] srcContentIDList) {
        // When offline the view is told and no task is created.
        if (!batchOprTaskModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        batchOprTaskModel.createBatchOprTask(cloudID, destCatalogID, 1000,
                srcContentIDList, new FamilyCallback<CreateBatchOprTaskRsp>() {
                    @Override
                    public void success(CreateBatchOprTaskRsp baseRsp) {
                        if (baseRsp != null) {
                            Log.d("createBatchOprTask", baseRsp.toString());
                            // A response without a task ID is treated as failure. On success, the
                            // task ID and type 4 are written to BatchOprTaskCache before the view
                            // is told, so the cache already holds them when
                            // createBatchOprTaskSuccess runs.
                            if (!StringUtil.isEmpty(baseRsp.getTaskID())) {
                                BatchOprTaskCache.getInstance(mContext).setCurTaskID(baseRsp.getTaskID());
                                BatchOprTaskCache.getInstance(mContext).setType(4);
                                mView.createBatchOprTaskSuccess(baseRsp.getTaskID());
                            } else {
                                // Every failure path reports 4, the same type value that is cached
                                // on success.
                                mView.createBatchOprTaskFailure(4);
                            }
                        } else {
                            mView.createBatchOprTaskFailure(4);
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable e) {
                        mView.createBatchOprTaskFailure(4);
                    }
                });
    }

    /**
     * Reports a single snapshot of the task; this method never repeats the query itself.
     */
    public void queryBatchOprTaskDetail(final String taskID) {
        batchOprTaskModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if (queryBatchOprTaskDetailRsp != null) {

                    if (queryBatchOprTaskDetailRsp.getBatchOprTask() != null) {
                        BatchOprTask task = queryBatchOprTaskDetailRsp.getBatchOprTask();
                        // Status 2 together with a task result code that is null or 3 is reported
                        // as failure, carrying the response's result code as text. Any other
                        // combination passes the task to the success callback; for example, status
                        // 2 with code 3 fails, while status 2 with code 0 succeeds.
                        if (task.getTaskStatus() == 2 &&
                                (task.getTaskResultCode() == null || task.getTaskResultCode().intValue() == 3)) {
                            mView.queryBatchOprTaskDetailFailure(taskID, task.getResultCode() + "");
                        } else {
                            mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                        }

                    } else {
                        // When the body holds no task, the failure carries the response's own
                        // result code.
                        mView.queryBatchOprTaskDetailFailure(taskID, queryBatchOprTaskDetailRsp.getResultCode());
                    }

                } else {
                    // A null body is reported with the code "0".
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // API or transport failures pass the McloudError code through unchanged.
                mView.queryBatchOprTaskDetailFailure(taskID, error.errorCode);
            }
        });
    }

    public void cancelBatchOprTask(String taskID) {
        batchOprTaskModel.cancelBatchOprTask(taskID, new FamilyCallback<CancelBatchOprTaskRsp>() {
            @Override
            public void success(CancelBatchOprTaskRsp cancelBatchOprTaskRsp) {
                // Any non-null response counts as cancelled. Both outcomes pass "0", so the view
                // can tell them apart only by which callback runs.
                if (cancelBatchOprTaskRsp != null) {
                    mView.cancelBatchOprTaskSuccess("0");
                } else {
                    mView.cancelBatchOprTaskFailure("0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.cancelBatchOprTaskFailure("0");
            }
        });
    }

    /**
     * Splits the IDs into a first batch of at most 200 and a remaining list that copyContents
     * drains. For example, 450 IDs give a first call with 200 and leave 250 in the list.
     */
    public void copyContentsMCS(String destCloudID, String destCatalogID, String[] srcContentIDList) {
        if (!selectAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadView();
        List<String> tmpLists = new ArrayList<>();
        // The list is wrapped in an ArrayList because the list from Arrays.asList is fixed-size,
        // and remove(0) on it would throw UnsupportedOperationException.
        List<String> mContentLists = new ArrayList<>(Arrays.asList(srcContentIDList));
        while (mContentLists.size() > 0 && tmpLists.size() < 200) {
            tmpLists.add(mContentLists.remove(0));
        }
        String result[] = new String[tmpLists.size()];
        tmpLists.toArray(result);
        copyContents(destCloudID, destCatalogID, result, mContentLists);
    }

    /**
     * 每次处理200条数据
     */
    private void copyContents(String destCloudID, String destCatalogID, String[] srcContentIDList, List<String> mContentLists) {
        selectAlbumModel.copyContentsMCS(destCloudID, destCatalogID, srcContentIDList, new FamilyCallback<CopyContentsMCSRsp>() {
            @Override
            public void success(CopyContentsMCSRsp copyContentsMCSRsp) {
                if (copyContentsMCSRsp != null) {
                    // Earlier batches are only checked for a non-null body; only the final batch's
                    // response is turned into a result code.
                    if (mContentLists.size() > 0) {
                        List<String> tmpLists = new ArrayList<>();
                        while (mContentLists.size() > 0 && tmpLists.size() < 200) {
                            tmpLists.add(mContentLists.remove(0));
                        }
                        String result[] = new String[tmpLists.size()];
                        tmpLists.toArray(result);
                        copyContents(destCloudID, destCatalogID, result, mContentLists);
                    } else {
                        mView.hideLoadingView();
                        // copyResult gives 200000400 when no item reported a reason and 200000401
                        // when some but not all did. Only those two codes count as success; any
                        // other code, such as a reason shared by every item or the default, is
                        // reported as failure.
                        String result = copyResult(copyContentsMCSRsp);
                        if (!result.equals("200000400") && !result.equals("200000401")) {
                            mView.hideLoadingView();
                            mView.copyContentsMCSFailed(result);
                        } else {
                            mView.copyContentsMCSSuccess(result);
                        }
                    }
                } else {
                    mView.hideLoadingView();
                    // A null body fails with the same default code that copyResult uses when there
                    // is nothing to count.
                    mView.copyContentsMCSFailed("1809099999");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // A failure in any batch ends the chain: the remaining IDs are never sent, and
                // earlier batches are not undone here.
                mView.hideLoadingView();
                mView.copyContentsMCSFailed(error.errorCode);
            }
        });
    }

    /**
     * Counts the items in the catalog and content lists that carry a reason, keeping the last
     * reason seen as the code. If every item has a reason, that reason is returned; otherwise the
     * result is 200000401 when some have one and 200000400 when none do. For example, 3 contents
     * with one reason give 1 of 3, so the result is 200000401. Two lists that are present but
     * empty give 0 of 0, so the result is the default 1809099999.
     */
    private String copyResult(CopyContentsMCSRsp copyContentsMCSRsp) {
        String code = "1809099999";
        // With neither list present there is nothing to count, and the default code is returned.
        if (copyContentsMCSRsp.getContentList() != null || copyContentsMCSRsp.getCatalogList() != null) {
            IdRspInfo itemList;
            int all = 0;
            int number = 0;
            if (copyContentsMCSRsp.getCatalogList() != null) {
                Iterator catalogIterator = copyContentsMCSRsp.getCatalogList().iterator();

                while (catalogIterator.hasNext()) {
                    itemList = (IdRspInfo) catalogIterator.next();
                    if (itemList.getReason() != null) {
                        ++number;
                        code = itemList.getReason();
                    }
                }

                all += copyContentsMCSRsp.getCatalogList().size();
            }

            // Contents are scanned after catalogs, so a content reason overrides a catalog reason
            // as the returned code.
            if (copyContentsMCSRsp.getContentList() != null) {
                Iterator contentIterator = copyContentsMCSRsp.getContentList().iterator();

                while (contentIterator.hasNext()) {
                    itemList = (IdRspInfo) contentIterator.next();
                    if (itemList.getReason() != null) {
                        ++number;
                        code = itemList.getReason();
                    }
                }

                all += copyContentsMCSRsp.getContentList().size();
            }

            if (number == all) {
                return code;
            } else {
                return number != 0 ? "200000401" : "200000400";
            }
        } else {
            return code;
        }
    }

}
