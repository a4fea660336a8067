/*
 * Drives a family-cloud catalog screen. It reads navigation state from the launching Intent and
 * pages through folder, music or dynamic-feed listings, turning each response into CloudContent
 * rows for ICheckCatalogView. It also validates and carries out actions on selected rows: delete,
 * copy into another catalog, download, rename, create folder, upload and camera capture. Each
 * action is checked against the network, account ownership or total size, then sent to the file,
 * music, message and family models, and the outcome goes back to the view. mCatalogIds and
 * mContentIds carry one pending batch from the click to its confirmation or its chunked copy
 * calls, while mSuccessCount and mFailureCount add up the per-item results across those calls. The
 * two-argument constructor registers the instance on EventBus, so handleDestroy must run when the
 * screen goes away.
 */
package com.chinamobile.fakit.business.file.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.cloud.model.MusicModel;
import com.chinamobile.fakit.business.file.model.ModifyCatalogModel;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.file.view.ICheckCatalogView;
import com.chinamobile.fakit.business.image.util.TakePhotoUtil;
import com.chinamobile.fakit.business.message.model.MessageModel;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomEditTextDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.util.file.FileLoader;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckCatalogPresenter extends BasePresenter<ICheckCatalogView> implements ICheckCatalogPresenter {

    /**
     * Fallback byte limit for automatic cellular downloads: 10*1024*1024 = 10,485,760 bytes.
     * isFileSmallerThan10 uses it when the remote setting "common.previewFileSize" is missing or
     * cannot be parsed as a long.
     */
    public static final long DOWN_SIZE_LIMIT = 10*1024*1024;

    /**
     * Breadcrumb stacks of the catalogs opened from the top of this screen down to the current
     * one, kept index-parallel with mCatalogAllNames. handleCatalogClick pushes one id and one
     * name, handleBackButtonClick pops one of each, and both lists are handed to the next catalog
     * screen.
     */
    private ArrayList<String> mCatalogAllIds;
    private ArrayList<String> mCatalogAllNames;

    /**
     * The listing request currently in flight, shared by the music and file queries. It is
     * replaced and cancelled only inside synchronized(this), so a new Intent, an order change or a
     * newer query stops the old call before its result can reach the view.
     */
    private ICommonCall<QueryContentListRsp> mQueryCall;

    private MusicModel mMusicModel;
    private FileModel mFileModel;
    private ModifyCatalogModel modifyCatalogModel;
    /**
     * Paging cursor shared by every listing query. create fixes the page size at 50, setPageInfo
     * moves the page number before each request, and checkNetworkConnection rolls a load-more step
     * back when there is no network.
     */
    private PageInfo mPageInfo;
    private boolean isNewline;
    private int viewMode;
    private int orderType;
    private PhoneCustomDialog mPhoneCustomDialog;
    /**
     * Recomputed from every page result: true when the page came back full (row count >= page
     * size), which tells the view another page may exist.
     */
    private boolean mIsCanLoadMore;
    private CustomEditTextDialog customEditTextDialog;
    private MessageModel mFamilyDynamicModel;
    /**
     * Set once a response or caller reports the family is gone or the user was removed. From then
     * on handleBackButtonClick clears the file tab, broadcasts a family change and closes the
     * screen instead of navigating normally.
     */
    private boolean mIsNoFamily;
    /**
     * Raised by handleIntent for a repeated Intent and consumed by handleResume, which refreshes
     * the activity once and clears it.
     */
    private boolean mIsNewIntent;
    /**
     * Read from the Intent. When true, the batch-copy helpers take mCloudID as the source cloud,
     * and the music helpers also take mCatalogPath as the source path, bypassing the
     * selected-family fallback.
     */
    private boolean mFromFamilyDynamic;
    private String mCloudID;
    private boolean mIsEnabledSearch;
    /**
     * Intent flag consulted when backing out from a one-entry breadcrumb: if set, the view returns
     * to the dynamic list instead of closing.
     */
    private boolean mDynamicIsDynamicFileList;

    /**
     * Pending batch filled by the delete and copy handlers: catalog entries as "path/id" strings
     * and content entries as bare ids or "path/id", depending on the operation. The copy chain
     * drains them from the front in chunks, and delete completion sets both to null.
     */
    private List<String> mCatalogIds;
    private List<String> mContentIds;
    private String mCatalogPath;
    /**
     * Tallies for one delete or copy operation. Both are reset before each operation starts,
     * incremented from the per-item reason fields in server responses, and read by showCopyResult
     * and showDeleteResult to choose the message and the success flag.
     */
    private int mSuccessCount;
    private int mFailureCount;
    /**
     * Captured in handleDeleteConfirm so the later asynchronous task-detail poll can pass the same
     * value to showDeleteResult and its back navigation.
     */
    private boolean onlySelect;
    /**
     * Intent flag. When set, createBatchOprTask and copyMusicOrFileCatalog treat every selected
     * item as music content under contentNeedPath, whatever its row type, and send it through the
     * music batch or copy path.
     */
    private boolean isFamilyDynamicMusicType;
    /**
     * Intent value stamped onto rows built from dynamic-feed items: as uploader for folders and as
     * modifier for files.
     */
    private String mModifier;

    public CheckCatalogPresenter() {
    }

    /**
     * Stores the context and view into the base-class fields before create runs, because create's
     * EventBus registration and later callbacks rely on them. This constructor therefore always
     * leaves the instance registered.
     */
    public CheckCatalogPresenter(Context context, ICheckCatalogView view) {
        mContext = context;
        mView = view;
        this.create();
    }

    /**
     * Builds the models, reads the line setting, and fixes the page size at 50, the size the
     * listing callbacks compare against to set mIsCanLoadMore. A dynamic-feed screen always uses
     * list view ordered by time; otherwise the persisted view mode and order are loaded. The
     * EventBus registration made here must be undone by handleDestroy.
     */
    @Override
    public void create() {
        mMusicModel = new MusicModel();
        mFileModel = new FileModel();
        isNewline = McloudSettingUtils.isNewline();
        if (mFromFamilyDynamic) {
            viewMode = McloudSettingUtils.VIEW_MODE_LIST;
            orderType = McloudSettingUtils.ORDER_BY_TIME;
        } else {
            viewMode = McloudSettingUtils.getViewMode();
            orderType = McloudSettingUtils.getOrderType();
        }
        modifyCatalogModel = new ModifyCatalogModel();
        mFamilyDynamicModel = new MessageModel();
        mPageInfo = new PageInfo();
        mPageInfo.setPageSize(50);
        EventBus.getDefault().register(this);
    }

    /**
     * Removes the registration made in create. Without it the default bus keeps referencing this
     * presenter, and through it the view, after the screen is gone.
     */
    public void handleDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleIntent(Intent intent, boolean repeatIntent) {
        synchronized (this) {
            if (repeatIntent) {
                mIsNewIntent = true;
            }

            if (mQueryCall != null) {
                if (!mQueryCall.isCanceled()) {
                    mQueryCall.cancel();
                }
                mQueryCall = null;
            }
        }

        // A missing extra becomes an empty list, so the later size checks and push/pop in the back
        // and click handlers never see null.
        mCatalogAllIds = intent.getStringArrayListExtra("catalog_all_id");
        if (mCatalogAllIds == null) {
            mCatalogAllIds = new ArrayList<String>();
        }

        mCatalogAllNames = intent.getStringArrayListExtra("catalog_all_name");
        if (mCatalogAllNames == null) {
            mCatalogAllNames = new ArrayList<String>();
        }

        mIsEnabledSearch = intent.getBooleanExtra("is_enabled_search", false);
        mFromFamilyDynamic = intent.getBooleanExtra("dynamic_file_list", false);
        mCloudID = intent.getStringExtra("CloudID");

        isFamilyDynamicMusicType = intent.getBooleanExtra("FamilyDynamicMusicType",false);
        mCatalogPath = intent.getStringExtra("catalog_path");
        mModifier = intent.getStringExtra("modifier");
        mDynamicIsDynamicFileList = intent.getBooleanExtra("key_dynamic_is_dynamic_file_list",false);
    }

    @Override
    public boolean isNewline() {
        return isNewline;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Applies view-mode changes posted from other screens, on the main thread. Only FamilyCloudSub
     * events whose mode differs from the current one are applied. The event this presenter posts
     * itself in handleViewModeClick is therefore ignored, because viewMode was already set before
     * posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleViewModeChanged(ViewModeChangedEvent event) {
        if (event.getEventSource() == EventSource.FamilyCloudSub && getViewMode() != event.getViewMode()) {
            viewMode = event.getViewMode();
            mView.updateViewMode(event.getViewMode());
        }
    }

    /**
     * Sets the mode locally first, then persists and broadcasts it so sibling screens follow.
     * Because the field already matches when this instance receives its own event,
     * handleViewModeChanged does not update the view a second time.
     */
    public void handleViewModeClick(int viewMode) {
        this.viewMode = viewMode;
        McloudSettingUtils.setViewMode(viewMode);
        EventBus.getDefault().post(new ViewModeChangedEvent(EventSource.FamilyCloudSub, viewMode));
        mView.updateViewMode(this.viewMode);
    }

    /**
     * Persists and broadcasts the new order, cancels the running listing, then asks the view to
     * requery from scratch (false). queryMusicContent and queryFileContent read orderType to
     * choose their sort rule and sort type.
     */
    public void handleOrderTypeClick(int orderType) {
        this.orderType = orderType;
        McloudSettingUtils.setOrderType(orderType);
        EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.FamilyCloudSub, orderType));
        this.cancelQuery();
        mView.requeryContentList(false);
    }

    /**
     * A count of zero or less leaves the screen unchanged. Otherwise select mode starts with
     * position -1, meaning no single row is targeted, and the count display is refreshed.
     */
    public void handleSelectFileClick(int selectCount) {
        if (selectCount <= 0) {
            return;
        }
        mView.updateSelectModeAndPosition(true, -1);
        mView.updateSelectCount();
    }

    @Override
    public void handleNoFamily(boolean onlySelect, String toastContent) {
        mIsNoFamily = true;
        if (onlySelect) {
            mView.showFailureToast(toastContent);
            handleBackButtonClick(onlySelect, true, null);
        } else {
            mView.updateSelectModeAndPosition(false, -1);
            mView.updateSelectCount();
            mView.showNoFamilyView(toastContent);
        }
    }

    @Override
    public void handleDeleteConfirm(boolean confirm, boolean onlySelect, boolean isMusic, String contentNeedPath, String cloudID) {
        this.onlySelect = onlySelect;
        String cloudId;
        String contentPath;
        if (confirm) {
            // The delete flag routes the no-network message to showNoNetView without touching the
            // page cursor. The screen then leaves selection mode.
            if (!checkNetworkConnection(false,false,false,true)) {
                mCatalogIds = null;
                mContentIds = null;
                handleBackButtonClick(onlySelect,true,null);
                return;
            }

            mSuccessCount = 0;
            mFailureCount = 0;

            if (isMusic) {
                deleteMusic(onlySelect, mContentIds,cloudID,contentNeedPath);
            } else {
                // An empty cloud id falls back to the family currently selected in
                // FamilyCloudCache.
                if (TextUtils.isEmpty(cloudID)) {
                    cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
                } else {
                    cloudId = cloudID;
                }
                // onlySelect means the selection was made at the root catalog, whose id is kept in
                // shared preferences under "fasdk_family_cloud_file_catalog_id"; otherwise the
                // caller's path is used.
                if (onlySelect) {
                    contentPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                } else {
                    contentPath = contentNeedPath;
                }

                if (mCatalogIds.size() > 0) {
                    deleteCatalog(onlySelect,cloudId,mCatalogIds,contentPath);
                } else if (mContentIds.size() > 0) {
                    deleteFile(onlySelect,cloudId,mContentIds,contentPath);
                }
            }
        } else {
            mCatalogIds = null;
            mContentIds = null;
        }
    }

    /**
     * Asks the file model to create a server-side batch task for the given music ids. The first
     * argument is 2, as in the other delete helpers, and the code argument is 1001 here. A
     * non-empty task id is stored in BatchOprTaskCache with type 0, which queryBatchOprTaskDetail
     * later reads to treat a finished task as a delete. A null response, an empty task id or a
     * failure all report createBatchOprTaskFailure(0), so the view sees a single failure shape.
     */
    private void deleteMusic(boolean onlySelect, List<String> fileIds,String cloudId,String catalogPath) {
        mFileModel.createFileBatch(2,1001,cloudId,null,
                fileIds,
                null,catalogPath,new FamilyCallback<CreateBatchOprTaskRsp>() {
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
                    public void failure(McloudError error, Throwable throwable) {
                        mView.createBatchOprTaskFailure(0);
                    }
                });
    }

    /**
     * Same flow as deleteMusic, but sends only content ids with code 1002. It is used when no
     * catalog is pending. The task id is cached with type 0 so the task poll handles the result as
     * a delete.
     */
    private void deleteFile(boolean onlySelect, String cloudId,
                            List<String> fileIds, String catalogPath) {
        mFileModel.createFileBatch(2,1002,cloudId,null,
            fileIds,
            null,catalogPath,new FamilyCallback<CreateBatchOprTaskRsp>() {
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
                public void failure(McloudError error, Throwable throwable) {
                    mView.createBatchOprTaskFailure(0);
                }
    });
    }

    /**
     * Same flow as deleteFile, but sends the catalog paths together with the pending mContentIds
     * field. Files selected alongside folders are therefore deleted in the same server task rather
     * than in a second one.
     */
    private void deleteCatalog(boolean onlySelect, String cloudId,
                               List<String> catalogIds, String catalogPath) {
        mFileModel.createFileBatch(2,1002,cloudId,catalogIds,
                mContentIds,
                null,catalogPath,new FamilyCallback<CreateBatchOprTaskRsp>() {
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
                    public void failure(McloudError error, Throwable throwable) {
                        mView.createBatchOprTaskFailure(0);
                    }
                });
    }

    @Override
    public void handleResume() {
        if (mIsNewIntent) {
            mIsNewIntent = false;
            mView.refreshActivity();
        }
    }

    @Override
    public void handleBackButtonClick(boolean onlySelect, boolean isbackClick, String catalogPath) {
        if (mIsNoFamily) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.CLEAR_FILE_TAB));
            Intent intent = new Intent();
            intent.setAction("fasdk_change_family_cloud");
            mContext.sendBroadcast(intent);
            mView.backActivity();
        } else if (onlySelect) {
            mView.backActivity();
        } else if (isbackClick) {
            mView.updateSelectModeAndPosition(false, -1);
            mView.updateSelectCount();
        } else {
            if (mCatalogAllNames != null && mCatalogAllNames.size() > 1) {
                // catalogPath must be non-null and contain "/" in this branch; the last segment,
                // the current catalog's id, is dropped.
                String catalogPathNew = catalogPath.substring(0, catalogPath.lastIndexOf("/"));
                mCatalogAllIds.remove(mCatalogAllIds.size() - 1);
                mCatalogAllNames.remove(mCatalogAllNames.size() - 1);

                // After popping, the new top of each stack names the parent catalog that the view
                // reopens.
                String catalogId = mCatalogAllIds.get(mCatalogAllIds.size() - 1);
                String catalogName = mCatalogAllNames.get(mCatalogAllNames.size() - 1);

                mView.showNormalCatalogActivity(catalogPathNew, mCatalogAllIds, mCatalogAllNames, catalogId, catalogName);
            } else if (mDynamicIsDynamicFileList && mCatalogAllNames.size() == 1) {
                mView.showDynamicListActivity();
            } else {
                mView.backActivity();
            }
        }
    }

    @Override
    public boolean handleFileLongClick(boolean isEditing, int position) {
        if (!isEditing) {
            mView.updateSelectModeAndPosition(true, position);
            mView.updateSelectCount();
            mView.scrollToShowItem(position);
            return true;
        }

        return false;
    }

    /**
     * Catalog rows share the file long-press behaviour, so both row kinds enter selection the same
     * way.
     */
    @Override
    public boolean handleCatalogLongClick(boolean isEditing, int position) {
        return handleFileLongClick(isEditing, position);
    }

    /**
     * Decides rename rights for the current account. The account qualifies when it is the item's
     * modifier, or, when isMineFamily is true, its owner account or uploader. Otherwise it
     * qualifies when it owns the family found for cloudId (or the selected family when cloudId is
     * empty and isMineFamily is false). Null content, a missing or empty account, or no matching
     * family give false.
     */
    public boolean checkPermission(boolean isMineFamily, String cloudId, CloudContent  cloudContent) {
        if (cloudContent == null) {
            return false;
        }

        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();

        if (commonAccountInfo != null && !TextUtils.isEmpty(commonAccountInfo.getAccount())) {
            if (TextUtils.equals(commonAccountInfo.getAccount(), cloudContent.getModifier())) {
                return true;
            }

            if (isMineFamily) {
                if (commonAccountInfo.getAccount().equals(cloudContent.getOwnerAccount())) {
                    return true;
                }

                if (commonAccountInfo.getAccount().equals(cloudContent.getUploader())) {
                    return true;
                }
            }

            // The family lookup tries the selected family first and only scans the cached family
            // list when its id differs. With an empty cloudId and isMineFamily true, no family is
            // chosen and the result falls through to false.
            FamilyCloud familyCloud = null;
            if (!TextUtils.isEmpty(cloudId)) {
                FamilyCloud selectFamilyCloud = FamilyCloudCache.getFamilyCloud();
                if (selectFamilyCloud != null && TextUtils.equals(cloudId, selectFamilyCloud.getCloudID())) {
                    familyCloud = selectFamilyCloud;
                } else {
                    List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
                    if (familyCloudList != null) {
                        for (FamilyCloud temp : familyCloudList) {
                            if (TextUtils.equals(cloudId, temp.getCloudID())) {
                                familyCloud = temp;
                                break;
                            }
                        }
                    }
                }
            } else if (!isMineFamily) {
                familyCloud = FamilyCloudCache.getFamilyCloud();
            }

            if (familyCloud != null && familyCloud.getCommonAccountInfo() != null) {
                return TextUtils.equals(commonAccountInfo.getAccount(), familyCloud.getCommonAccountInfo().getAccount());
            }
        }

        return false;
    }

    @Override
    public void handleCatalogClick(String catalogPath, CloudContent cloudContent) {
        if (cloudContent != null) {
            mCatalogAllIds.add(cloudContent.getContentID());
            mCatalogAllNames.add(cloudContent.getContentName());
            mView.showNormalCatalogActivity(catalogPath + "/" + cloudContent.getContentID(), mCatalogAllIds,
                    mCatalogAllNames, cloudContent.getContentID(), cloudContent.getContentName());
        }
    }

    @Override
    public void handleAddtoClick(boolean onlySelect, String catalogPath, List<CloudContent> selectContents, List<Integer> selectPositions) {
        String rootCataLogId = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        String contentPath;
        if (onlySelect) {
            contentPath = rootCataLogId;
        } else {
            contentPath = catalogPath;
        }
        ArrayList<String> catalogList = new ArrayList<String>();
        for (int i = 0; i < selectPositions.size(); i++) {
            CloudContent cloudContent = selectContents.get(selectPositions.get(i));
            if (cloudContent.getType() == 3) {
                catalogList.add(contentPath + "/" + cloudContent.getContentID());
            }
        }
        mView.showSelectCatalogActivity(rootCataLogId, "", "", catalogList, selectPositions.size());
    }

    /**
     * Shows the cellular-data confirmation. Its three choices map to downloadFile flags as
     * follows: Wi-Fi only (true, false), this time only (false, true), and always (false, false).
     * The "always" choice also persists fasdk_download_setting_flag, so handleDownloadClick skips
     * this dialog next time. The cloud id is resolved once, before the dialog, so all callbacks
     * share it; cancel does nothing.
     */
    private void showTrans4gConfirmDialog(final boolean onlySelect, final boolean musicCatalog, final String contentNeedPath, final List<CloudContent> selectContents, final List<Integer> selectPositions, String cloudId) {
        final String finalCloudId;
        if (StringUtil.isEmpty(cloudId)) {
            finalCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        } else {
            finalCloudId = cloudId;
        }

        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(mContext, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                downloadFile(onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, finalCloudId, true, false);
            }

            @Override
            public void onOnlyThisOnceClick() {
                downloadFile( onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, finalCloudId, false, true);
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                downloadFile( onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, finalCloudId, false, false);
            }

            @Override
            public void cancel() {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //小于10M则自动下载
    private boolean isFileSmallerThan10(List<Integer> selectPositions, List<CloudContent> selectContents) {
        // Sums the sizes of the selected items and compares the total with the configured limit;
        // the comparison is inclusive. Each getContentSize must parse as a long here, or parseLong
        // throws. Example: items of 4 MB and 5 MB total 9,437,184 bytes, which is at most
        // 10,485,760, so the result is true and no dialog is shown.
        boolean isSmallerThan10 = false;
        long totleSize = 0;

        for (int ii = 0; ii < selectPositions.size(); ii++) {
            long contentSize = Long.parseLong(selectContents.get(selectPositions.get(ii)).getContentSize());
            totleSize += contentSize;
        }

        // Starts from DOWN_SIZE_LIMIT and only replaces it when the remote value parses. A
        // malformed setting is swallowed by the catch and the default stays in force.
        long down_size = DOWN_SIZE_LIMIT;//默认值
        try {
            String temp = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(DOWN_SIZE_LIMIT));
            down_size = Long.parseLong(temp);
        } catch (Exception e) {

        }

        // Equality counts as small, so a total exactly at the limit downloads without asking.
        if (totleSize <= down_size) {
            isSmallerThan10 = true;
            return isSmallerThan10;
        } else {
            return isSmallerThan10;
        }
    }

    /**
     * Resolves the cloud from mCloudID or the selected family, and the path as: root id when
     * onlySelect, the cached music path for a music catalog, else contentNeedPath. It builds one
     * URL request per selected item, skipping items already queued (with a toast for each), and
     * queues the rest in one call to the shared download path. It then reports the items as added
     * and leaves selection mode.
     */
    private void downloadFile(boolean onlySelect, boolean musicCatalog, String contentNeedPath, List<CloudContent> selectContents, List<Integer> selectPositions, boolean isOnLyWifi, boolean isOnly) {
        String cloudId = StringUtil.isEmpty(mCloudID) ? FamilyCloudCache.getFamilyCloud().getCloudID() : mCloudID;
        String contentPath = contentNeedPath;
        if (onlySelect) {
            contentPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        } else if (musicCatalog) {
            contentPath = FamilyCloudCache.getCloudMusicPath();
        }

        List<GetDownloadFileURLReq> urlReqs = new ArrayList<>();
        for (int ii = 0; ii < selectPositions.size(); ii++) {
            CloudContent content = selectContents.get(selectPositions.get(ii));
            // Items already known to the download utility are skipped, so pressing download twice
            // does not queue the same content id again.
            if (DownLoadUtils.getInstance().isTaskExists(content.getContentID())) {
                mView.showDownloadSuccess("正在下载，请稍后操作");
                continue;
            }
            GetDownloadFileURLReq fileURLReq = new GetDownloadFileURLReq();
            fileURLReq.setContentID(content.getContentID());
            fileURLReq.setPath(contentPath);
            fileURLReq.setContentName(content.getContentName());
            fileURLReq.setThumbUrl(content.getThumbnailURL());
            fileURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            fileURLReq.setCloudType(1);
            // The catalog type follows the musicCatalog flag: 2 for a music catalog, 3 otherwise.
            fileURLReq.setCatalogType(musicCatalog ? 2 : 3);
            fileURLReq.setCloudID(cloudId);
            fileURLReq.setDate(content.getLastUpdateTime());
            fileURLReq.setContentType(content.getContentType());
            // The size is parsed only when present; an empty size leaves the request's default
            // contentSize.
            if (!TextUtils.isEmpty(content.getContentSize())) {
                fileURLReq.contentSize = Long.parseLong(content.getContentSize());
            }
            urlReqs.add(fileURLReq);
        }

        DownLoadUtils.getInstance().addDownTask(urlReqs, DownLoadUtils.getInstance().getDownLoadPath(mContext), isOnLyWifi, isOnly);

        mView.showDownloadSuccess("已添加至下载列表");
        handleBackButtonClick(onlySelect, true, null);
    }

    /**
     * Same loop and completion as the other overload, but the path and cloud id are used exactly
     * as given, without the root-id or music-path substitution. showTrans4gConfirmDialog and the
     * cloud-id variant of handleDownloadClick call this version.
     */
    private void downloadFile(boolean onlySelect, boolean musicCatalog, String contentNeedPath, List<CloudContent> selectContents, List<Integer> selectPositions, String cloudID, boolean isOnLyWifi, boolean isOnly) {
        List<GetDownloadFileURLReq> urlReqs = new ArrayList<>();
        for (int ii = 0; ii < selectPositions.size(); ii++) {
            CloudContent content = selectContents.get(selectPositions.get(ii));
            if (DownLoadUtils.getInstance().isTaskExists(content.getContentID())) {
                mView.showDownloadSuccess("正在下载，请稍后操作");
                continue;
            }
            GetDownloadFileURLReq fileURLReq = new GetDownloadFileURLReq();
            fileURLReq.setContentID(content.getContentID());
            fileURLReq.setPath(contentNeedPath);
            fileURLReq.setContentName(content.getContentName());
            fileURLReq.setThumbUrl(content.getThumbnailURL());
            fileURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            fileURLReq.setCloudType(1);
            fileURLReq.setCatalogType(musicCatalog ? 2 : 3);
            fileURLReq.setCloudID(cloudID);
            fileURLReq.setDate(content.getLastUpdateTime());
            fileURLReq.setContentType(content.getContentType());
            if (!TextUtils.isEmpty(content.getContentSize())) {
                fileURLReq.contentSize = Long.parseLong(content.getContentSize());
            }
            urlReqs.add(fileURLReq);
        }

        DownLoadUtils.getInstance().addDownTask(urlReqs, DownLoadUtils.getInstance().getDownLoadPath(mContext), isOnLyWifi, isOnly);

        mView.showDownloadSuccess("已添加至下载列表");
        handleBackButtonClick(onlySelect, true, null);
    }

    @Override
    public void handleDownloadClick(boolean onlySelect, boolean musicCatalog, String contentNeedPath, List<CloudContent> selectContents, List<Integer> selectPositions) {

        boolean netWordIsOK = NetworkUtil.checkNetwork(mContext);
        if (netWordIsOK) {

            int mobileNetCode = NetworkUtil.getNetWorkState(mContext);
            // 蜂窝网络
            if (mobileNetCode == 0) {

                boolean isDownDanth = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);

                //超过大小限制则提示流量信息
                if (!isDownDanth && !isFileSmallerThan10(selectPositions, selectContents)) {
                    showTrans4gConfirmDialog(onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, mCloudID);
                } else {
                    downloadFile(onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, false, true);
                }

            } else {
                downloadFile(onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, false, false);
            }
        } else {
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_net_error), 1);
        }
    }

    @Override
    public void handleDownloadClick(boolean onlySelect, boolean musicCatalog, String contentNeedPath, List<CloudContent> selectContents, List<Integer> selectPositions, String cloudID) {

        boolean netWordIsOK = NetworkUtil.checkNetwork(mContext);
        if (netWordIsOK) {

            int mobileNetCode = NetworkUtil.getNetWorkState(mContext);
            // 蜂窝网络
            if (mobileNetCode == 0) {

                boolean isDownDanth = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);

                //超过大小限制则提示流量信息
                if (!isDownDanth && !isFileSmallerThan10(selectPositions, selectContents)) {
                    showTrans4gConfirmDialog(onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, cloudID);
                } else {
                    downloadFile(onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, cloudID, false, true);
                }

            } else {
                downloadFile(onlySelect, musicCatalog, contentNeedPath, selectContents, selectPositions, cloudID, false, false);
            }
        } else {
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_net_error), 1);
        }
    }

    @Override
    public void handleDeleteClick(boolean onlySelect, String catalogPath, List<CloudContent> selectContents, List<Integer> selectPositions) {
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        boolean isCreator = checkCreator(mIsEnabledSearch, mCloudID);

        mCatalogIds = new ArrayList<String>();
        mContentIds = new ArrayList<String>();

        if (onlySelect) {
            catalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        }

        // hasPermission starts equal to the creator flag and becomes true as soon as one own file
        // is queued; it decides whether the dialog offers a confirm action.
        boolean hasPermission = isCreator;
        for (int i = 0; i < selectPositions.size(); i++) {
            CloudContent cloudContent = selectContents.get(selectPositions.get(i));
            if (cloudContent.getType() == 3) {
                if (isCreator) {
                    mCatalogIds.add(catalogPath + "/" + cloudContent.getContentID());
                }
            } else if (cloudContent.getType() == 5) {
                if (isCreator) {
                    mContentIds.add(cloudContent.getContentID());
                } else if (account.equals(cloudContent.getModifier())) {
                    mContentIds.add(cloudContent.getContentID());
                    hasPermission = true;
                }
            } else if (cloudContent.getType() == 6) {
                if (isCreator) {
                    mContentIds.add(cloudContent.getContentID());
                } else if (account.equals(cloudContent.getModifier())) {
                    mContentIds.add(cloudContent.getContentID());
                    hasPermission = true;
                }
            }
        }

        String msg;
        if (isCreator) {
            msg = "确定删除已选文件？";
        } else if (hasPermission) {
            msg = "只能删除自己上传的文件，确定删除？";
        } else {
            msg = "删除失败，只能删除自己上传的文件";
        }
        mView.showDeleteConfirm(hasPermission || isCreator, msg);
    }

    @Override
    public void handleDeleteClick(final boolean onlySelect, final String catalogPath, final List<CloudContent> selectContents, final List<Integer> selectPositions, String cloudId) {

        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(1);
        pageInfo.setPageNum(1);

        new FamilyCloudModel().queryFamilyCloud(cloudId, pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                if (queryFamilyCloudRsp != null) {
                    if (queryFamilyCloudRsp.getFamilyCloudList() != null && queryFamilyCloudRsp.getFamilyCloudList().size() > 0) {
                        FamilyCloud familyCloud = (FamilyCloud) queryFamilyCloudRsp.getFamilyCloudList().get(0);

                        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
                        boolean isMineFamily = account.equals(familyCloud.getCommonAccountInfo().getAccount());

                        mCatalogIds = new ArrayList<String>();
                        mContentIds = new ArrayList<String>();

                        String contentPath;
                        if (onlySelect) {
                            contentPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
                        } else {
                            contentPath = catalogPath;
                        }

                        boolean hasPermission = isMineFamily;
                        for (int i = 0; i < selectPositions.size(); i++) {
                            CloudContent cloudContent = selectContents.get(selectPositions.get(i));
                            if (cloudContent.getType() == 3) {
                                if (isMineFamily) {
                                    mCatalogIds.add(contentPath + "/" + cloudContent.getContentID());
                                }
                            } else if (cloudContent.getType() == 5) {
                                if (isMineFamily) {
                                    mContentIds.add(cloudContent.getContentID());
                                } else if (account.equals(cloudContent.getModifier())) {
                                    mContentIds.add(cloudContent.getContentID());
                                    hasPermission = true;
                                }
                            } else if (cloudContent.getType() == 6) {
                                if (isMineFamily) {
                                    mContentIds.add(cloudContent.getContentID());
                                } else if (account.equals(cloudContent.getModifier())) {
                                    mContentIds.add(cloudContent.getContentID());
                                    hasPermission = true;
                                }
                            }
                        }

                        String msg;
                        if (isMineFamily) {
                            msg = "确定删除已选文件？";
                        } else if (hasPermission) {
                            msg = "只能删除自己上传的文件，确定删除？";
                        } else {
                            msg = "删除失败，只能删除自己上传的文件";
                        }
                        mView.showDeleteConfirm(hasPermission || isMineFamily, msg);
                    } else {
                        ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_tips_net_error), 1);
                    }
                } else {
                    ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_tips_net_error), 1);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_tips_net_error), 1);
            }
        });
    }

    /**
     * Builds one row list for the view. Folders come first as new type-3 rows (left out entirely
     * for music), followed by contents marked type 5 for music and 6 otherwise. The content
     * objects are changed in place, not copied. A null list contributes nothing, so an empty
     * response gives an empty list rather than null.
     */
    private List<CloudContent> mergeContentList(boolean isMusic, List<CloudCatalogInfo> catalogList, List<CloudContent> contentList) {
        List<CloudContent> resultList = new ArrayList<CloudContent>();
        if (!isMusic && catalogList != null) {
            for (CloudCatalogInfo catalogInfo : catalogList) {
                CloudContent cloudContent = new CloudContent(3);
                cloudContent.setContentID(catalogInfo.getCatalogID());
                cloudContent.setContentName(catalogInfo.getCatalogName());
                cloudContent.setLastUpdateTime(catalogInfo.getLastUpdateTime());
                cloudContent.setUploader(catalogInfo.getCreator());
                cloudContent.setUploaderNickName(catalogInfo.getCreatorNickname());
                resultList.add(cloudContent);
            }
        }

        if (contentList != null) {
            for (CloudContent content : contentList) {
                if (isMusic) {
                    content.setType(5);
                } else {
                    content.setType(6);
                }
                resultList.add(content);
            }
        }

        return resultList;
    }

    /**
     * Converts dynamic-feed items to rows for cloudId. objectType 1 becomes a type-3 folder row
     * whose uploader is mModifier; every other item becomes a file row whose modifier is
     * mModifier. For files the lowercased suffix sets the content type: 1 for picture, 3 for
     * video, 2 for music, unset when unmatched. The row type is 5 for music suffixes and 6
     * otherwise. A null list yields an empty result.
     */
    private List<CloudContent> transDynamicInfoToCloudContents(List<SimplifyContentInfoBean> infoList, String cloudId) {
        List<CloudContent> resultList = new ArrayList<CloudContent>();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                CloudContent cloudContent = new CloudContent();
                SimplifyContentInfoBean infoBean = infoList.get(i);
                cloudContent.setCloudID(cloudId);
                if (infoBean.getObjectType() == 1) {
                    // 文件夹
                    cloudContent.setContentID(infoBean.getContentID());
                    cloudContent.setContentName(infoBean.getContentName());
                    cloudContent.setLastUpdateTime(infoBean.getUpdateTime());
                    cloudContent.setCreateTime(infoBean.getUpdateTime());
                    cloudContent.setUploader(mModifier);
                    cloudContent.setType(3);
                } else {
                    cloudContent.setContentID(infoBean.getContentID());
                    cloudContent.setContentName(infoBean.getContentName());
                    cloudContent.setContentSize(infoBean.getContentSize());
                    cloudContent.setContentSuffix(infoBean.getContentSuffix());
                    cloudContent.setThumbnailURL(infoBean.getThumbnailURL());
                    cloudContent.setMidthumbnailURL(infoBean.getMidthumbnailURL());
                    cloudContent.setBigthumbnailURL(infoBean.getBigthumbnailURL());
                    cloudContent.setPresentURL(infoBean.getPresentURL());
                    cloudContent.setPresentHURL(infoBean.getPresentHURL());
                    cloudContent.setLastUpdateTime(infoBean.getUpdateTime());
                    cloudContent.setCreateTime(infoBean.getUploadTime());
                    cloudContent.setModifier(mModifier);

                    String suffix = infoBean.getContentSuffix();
                    if (!StringUtil.isEmpty(suffix)) {
                        suffix = suffix.toLowerCase();
                    }
                    if (FileLoader.supPicSuffixMap.containsKey(suffix)) {
                        cloudContent.setContentType(1);
                    } else if (FileLoader.supVideoSuffixMap.containsKey(suffix)) {
                        cloudContent.setContentType(3);
                    } else if (FileLoader.supMusicSuffixMap.containsKey(suffix)) {
                        cloudContent.setContentType(2);
                    }

                    if (FileLoader.supMusicSuffixMap.containsKey(suffix)) {
                        cloudContent.setType(5);
                    } else {
                        cloudContent.setType(6);
                    }
                }
                resultList.add(cloudContent);
            }
        }
        return resultList;
    }

    @Override
    public void queryFamilyDynamicDetials(String dynamicId, final String cloudId, final boolean isRefresh, int tag, String catalogPath) {
        setPageInfo(isRefresh, tag);
        if (!checkNetworkConnection(isRefresh, false, false, false)) {
            return;
        }
        mFamilyDynamicModel.queryDynamicContentList(cloudId, dynamicId, mPageInfo, new FamilyCallback<QueryDynamicContentListRsp>() {
            @Override
            public void success(QueryDynamicContentListRsp queryDynamicContentListRsp) {
                if (queryDynamicContentListRsp != null) {
                    List<CloudContent> contentList = transDynamicInfoToCloudContents(queryDynamicContentListRsp.getSimplifyContentInfoList(), cloudId);
                    // A full page suggests more rows. For example, 50 rows with page size 50 allow
                    // load-more, while 37 rows end paging. The count is taken after conversion,
                    // which keeps one row per feed item.
                    mIsCanLoadMore = contentList.size() >= mPageInfo.getPageSize();
                    mView.showQueryResult(true, contentList, isRefresh, mIsCanLoadMore, null);
                } else {
                    mView.showQueryResult(false, null, isRefresh, false, "加载失败");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode;
                if (error != null) {
                    errorCode = error.errorCode;
                } else {
                    errorCode = "";
                }
                // Known server codes get dedicated views. The two codes that also set mIsNoFamily
                // make the next back press close the screen through the family-gone path. Anything
                // else, including a null error, shows a generic load failure.
                if ("1809011510".equals(errorCode)) {
                    mView.showNoCatalogView("文件夹已删除");
                } else if ("1809012303".equals(errorCode)) {
                    mIsNoFamily = true;
                    mView.showNoFamilyView("该家庭已被删除");
                } else if ("1809011501".equals(errorCode)) {
                    mIsNoFamily = true;
                    mView.showNoFamilyView("您已经被移出家庭");
                } else if ("1809010116".equals(errorCode)) {
                    mView.showNoFamilyView("相册不存在");
                } else {
                    mView.showQueryResult(false, null, isRefresh, false, "加载失败");
                }
            }
        });
    }

    @Override
    public void queryMusicList(String cloudId, boolean isRefresh) {
        if (!checkFamilyCloud(cloudId)) {
            mView.hideLoadingView();
            return;
        }
        setPageInfo(isRefresh, -1);
        if (!checkNetworkConnection(isRefresh, false, false, false)) {
            mView.hideLoadingView();
            return;
        }
        queryMusicContent(cloudId, isRefresh);
    }

    @Override
    public void queryFileList(String cloudId, boolean isRefresh, int tag, String contentId) {
        if (!checkFamilyCloud(cloudId)) {
            return;
        }
        setPageInfo(isRefresh, tag);
        if (!checkNetworkConnection(isRefresh, false, false, false)) {
            return;
        }
        queryFileContent(cloudId, isRefresh, contentId);
    }

    /**
     * Sets the page to request next. A refresh always loads page 1; a positive tag names the page
     * already shown, so tag 3 loads page 4; otherwise the current number is advanced by one.
     */
    private void setPageInfo(boolean isRefresh, int tag) {
        if (isRefresh) {
            mPageInfo.setPageNum(1);
        } else if (tag > 0) {
            mPageInfo.setPageNum(tag + 1);
        } else {
            mPageInfo.setPageNum(mPageInfo.getPageNum() + 1);
        }
    }

    /**
     * Fails only when there is neither an explicit cloud id nor a selected family, showing the
     * no-family view. A non-empty id is accepted without checking that the family still exists.
     */
    private boolean checkFamilyCloud(String cloudId) {
        if (TextUtils.isEmpty(cloudId) && FamilyCloudCache.getFamilyCloud() == null) {
            mView.showNoFamilyView("家庭不存在");
            return false;
        }
        return true;
    }

    /**
     * Returns true when the current account owns the family. The family is looked up by cloudId
     * (selected family first, then the cached list) only when isSelectFamily is set and cloudId is
     * non-empty; in every other case the selected family is used. A missing account or family
     * gives false.
     */
    private boolean checkCreator(boolean isSelectFamily, String cloudId) {

        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();

        if (commonAccountInfo != null && !TextUtils.isEmpty(commonAccountInfo.getAccount())) {
            FamilyCloud familyCloud = null;
            if (isSelectFamily && !TextUtils.isEmpty(cloudId)) {
                FamilyCloud selectFamilyCloud = FamilyCloudCache.getFamilyCloud();
                if (selectFamilyCloud != null && TextUtils.equals(cloudId, selectFamilyCloud.getCloudID())) {
                    familyCloud = selectFamilyCloud;
                } else {
                    List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
                    if (familyCloudList != null) {
                        for (FamilyCloud temp : familyCloudList) {
                            if (TextUtils.equals(cloudId, temp.getCloudID())) {
                                familyCloud = temp;
                                break;
                            }
                        }
                    }
                }
            } else {
                familyCloud = FamilyCloudCache.getFamilyCloud();
            }

            if (familyCloud != null && familyCloud.getCommonAccountInfo() != null) {
                return TextUtils.equals(commonAccountInfo.getAccount(), familyCloud.getCommonAccountInfo().getAccount());
            }
        }

        return false;
    }

    /**
     * Returns false and shows a message when offline. The flags choose where it goes, checked in
     * the order create, copy, delete, then listing. For a listing that is not a refresh, it undoes
     * the increment setPageInfo just made (for example 3 back to 2), so the next load-more retries
     * the same page. Callers must therefore move the cursor before calling it.
     */
    private boolean checkNetworkConnection(boolean isRefresh, boolean isCreate, boolean isCopy, boolean isDelete) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            if (isCreate) {
                mView.showCreateResult(false, mContext.getString(R.string.fasdk_family_file_net_error_tip));
            } else if (isCopy) {
                mView.showCopyResult(false, mContext.getString(R.string.fasdk_family_file_net_error_tip));
            } else if (isDelete) {
                mView.showNoNetView(isRefresh, mContext.getString(R.string.fasdk_family_file_net_error_tip));
            } else {
                if (!isRefresh) {
                    mPageInfo.setPageNum(mPageInfo.getPageNum() - 1);
                }
                mView.showNoNetView(isRefresh, mContext.getString(R.string.fasdk_family_file_net_error_tip));
            }
            return false;
        }

        return true;
    }

    /**
     * Holds the lock while cancelling the previous call and publishing the new one into
     * mQueryCall, so two queries cannot both remain live. Ordering by time maps to sort rule 0 and
     * type 1; any other order maps to rule 1 and type 0. On success the response path is cached as
     * the music path that downloads, batch tasks and copies later read from FamilyCloudCache.
     */
    private void queryMusicContent(final String cloudId, final boolean isRefresh) {
        synchronized (this) {
            cancelQuery();

            int sortRule;
            int sortType;
            if (orderType == McloudSettingUtils.ORDER_BY_TIME) {
                sortRule = 0;
                sortType = 1;
            } else {
                sortRule = 1;
                sortType = 0;
            }

            mQueryCall = mMusicModel.getQueryContentListCall(cloudId, sortRule, sortType, mPageInfo);
            mQueryCall.enqueue(new FamilyCallback<QueryContentListRsp>() {
                @Override
                public void success(QueryContentListRsp queryContentListRsp) {
                    mView.hideLoadingView();
                    if (queryContentListRsp != null) {
                        FamilyCloudCache.setCloudMusicPath(queryContentListRsp.getPath());
                        List<CloudContent> contentList = mergeContentList(true, queryContentListRsp.getCloudCatalogList(), queryContentListRsp.getCloudContentList());
                        mIsCanLoadMore = contentList.size() >= mPageInfo.getPageSize();
                        mView.showQueryResult(true, contentList, isRefresh, mIsCanLoadMore, null);
                    } else {
                        mView.showQueryResult(false, null, isRefresh, false, mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                    }
                }

                @Override
                public void failure(McloudError error, Throwable throwable) {
                    String errorCode;
                    if (error != null) {
                        errorCode = error.errorCode;
                    } else {
                        errorCode = "";
                    }
                    // The family-gone codes set mIsNoFamily so that back navigation closes the
                    // screen; other failures, including a null error, show the generic network
                    // message.
                    if ("1809012303".equals(errorCode)) {
                        mIsNoFamily = true;
                        mView.showNoFamilyView("家庭不存在");
                    } else if ("1809011501".equals(errorCode)) {
                        mIsNoFamily = true;
                        mView.showNoFamilyView("您已经被移出家庭");
                    } else {
                        mView.showQueryResult(false, null, isRefresh, false, mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                    }
                }
            });
        }
    }

    /**
     * Same locking and sort mapping as queryMusicContent, listing catalog contentId and merging
     * folders before files. Any exception thrown while building or enqueueing the call is printed
     * and swallowed, leaving the view without a result for this request.
     */
    private void queryFileContent(final String cloudId, final boolean isRefresh, String contentId) {
        synchronized (this) {
            cancelQuery();

            int sortRule;
            int sortType;
            if (orderType == McloudSettingUtils.ORDER_BY_TIME) {
                sortRule = 0;
                sortType = 1;
            } else {
                sortRule = 1;
                sortType = 0;
            }
            try {

                mQueryCall = mFileModel.getQueryContentListCall(cloudId, contentId, sortRule, sortType, mPageInfo);
                mQueryCall.enqueue(new FamilyCallback<QueryContentListRsp>() {
                    @Override
                    public void success(QueryContentListRsp queryContentListRsp) {
                        if (queryContentListRsp != null) {
                            List<CloudContent> contentList = mergeContentList(false, queryContentListRsp.getCloudCatalogList(), queryContentListRsp.getCloudContentList());
                            mIsCanLoadMore = contentList.size() >= mPageInfo.getPageSize();
                            mView.showQueryResult(true, contentList, isRefresh, mIsCanLoadMore, null);
                        } else {
                            mView.showQueryResult(false, null, isRefresh, false, mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        String errorCode;
                        if (error != null) {
                            errorCode = error.errorCode;
                        } else {
                            errorCode = "";
                        }
                        // For a deleted folder, the acknowledgment dialog is created once and kept
                        // in mPhoneCustomDialog, so repeated failures reuse it instead of stacking
                        // dialogs. Its button finishes the activity when the context is a
                        // CheckCatalogActivity.
                        if ("1809011510".equals(errorCode)) {
                            mView.showNoCatalogView("文件夹已删除");

                            if (mPhoneCustomDialog == null) {
                                mPhoneCustomDialog = DialogUtil.showIKnowDialog(mContext, "", mContext.getResources().getString(R.string.fasdk_file_had_del), new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        if (mContext instanceof CheckCatalogActivity) {
                                            ((CheckCatalogActivity) mContext).finish();
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
                                    }
                                });
                            }
                            if (!mPhoneCustomDialog.isShowing()) {
                                mPhoneCustomDialog.show();
                            }
                        } else if ("1809012303".equals(errorCode)) {
                            mIsNoFamily = true;
                            mView.showNoFamilyView("家庭不存在");
                        } else if ("1809011501".equals(errorCode)) {
                            mIsNoFamily = true;
                            mView.showNoFamilyView("您已经被移出家庭");
                        } else {
                            mView.showQueryResult(false, null, isRefresh, false, mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels and clears mQueryCall under the same lock the query methods hold, so it cannot
     * interleave with a query publishing a new call. It is a no-op when nothing is in flight.
     */
    public void cancelQuery() {
        synchronized (this) {
            if (mQueryCall != null) {
                if (!mQueryCall.isCanceled()) {
                    mQueryCall.cancel();
                }
                mQueryCall = null;
            }
        }
    }

    @Override
    public CustomEditTextDialog handleModifyName(final Context ctx, final boolean isCatalog, final CloudContent cloudContent, final String catalogPath) {
        if (checkPermission(mIsEnabledSearch,mCloudID,cloudContent)) {
            customEditTextDialog = DialogUtil.showModifyDialog(ctx, "重命名",
                    isCatalog ? cloudContent.getContentName() : FileUtils.getFileName(cloudContent.getContentName()),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The enter/exit and tracking calls are repeated before every early
                            // return, so each click path records a matching pair of analytics
                            // events.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String editStr = "";
                            if (!TextUtils.isEmpty(customEditTextDialog.getEditPhoneNumber())) {
                                editStr = customEditTextDialog.getEditPhoneNumber().trim();
                            }
                            if (TextUtils.isEmpty(editStr)) {
                                ToastUtil.showInfo(ctx, isCatalog ? "文件夹名称不能为空" : "文件名称不能为空", 1);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            if (StringUtil.isContainsSpecialChar(editStr)) {
                                ToastUtil.showInfo(ctx, isCatalog ? "文件夹名称不能包含:*/?\\\"<>|等字符" : "文件名称不能包含:*/?\\\"<>|等字符", 1);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            if (StringUtil.isEndsWithDotChar(editStr)) {
                                ToastUtil.showInfo(ctx, isCatalog ? "文件夹名称不能以.字符结尾" : "文件名称不能以.字符结尾", 1);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            if (isCatalog) {
                                // Catalog and file renames take their arguments in different
                                // orders: the name comes first for catalogs and second for files.
                                modifyCatalogName(editStr, cloudContent.getContentID(), catalogPath + "/" + cloudContent.getContentID());
                            } else {
                                modifyFileName(cloudContent.getContentID(), editStr, catalogPath + "/" + cloudContent.getContentID());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The third button clears the input field and leaves the dialog open.
                            customEditTextDialog.clearEditText();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        } else {
            DialogUtil.showSureDialog(ctx, "操作失败",
                    "暂无该" + (isCatalog ? "文件夹" : "文件") + "重命名权限", R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        }
        return customEditTextDialog;
    }

    @Override
    public void modifyFileName(String contentId, final String fileName, final String path) {
        if (!modifyCatalogModel.isNetWorkConnected(mContext)) {
            mView.showNoNetView(false, mContext.getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        mView.showLoadingView("正在修改，请稍候...");
        modifyCatalogModel.modifyFileName(contentId, fileName, path, new FamilyCallback<ModifyContentInfoRsp>() {
            @Override
            public void success(ModifyContentInfoRsp rsp) {
                if (rsp != null) {
                    TvLogger.d("modifyFileName Rsp: " + rsp.toString());
                    mView.modifyFileNameSuccess(rsp.getUpdateContentInfoRes().getContentName());
                } else {
                    mView.modifyFileNameFail("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.modifyFileNameFail(error.errorCode);
            }
        });
    }

    @Override
    public void modifyCatalogName(final String catalogName, String contentId, final String path) {
        if (!modifyCatalogModel.isNetWorkConnected(mContext)) {
            mView.showNoNetView(false, mContext.getString(R.string.fasdk_create_album_network_please_check_setting));
            return;
        }
        mView.showLoadingView("正在修改，请稍候...");
        modifyCatalogModel.modifyCatalogName(mCloudID, catalogName, contentId, path, new FamilyCallback<BaseRsp>() {
            @Override
            public void success(BaseRsp rsp) {
                if (rsp != null) {
                    // 同步更新该目录下上传任务的目标目录名称
                    List<Progress> uploadTasks = UploadManager.getInstance().getListByPath(path);
                    if (uploadTasks != null) {
                        for (Progress progress : uploadTasks) {
                            progress.targetName = catalogName;
                            if (progress.folder != null) {
                                progress.folder = progress.folder.substring(0, progress.folder.lastIndexOf("/") + 1) + catalogName;
                            }
                        }
                        UploadManager.getInstance().updateAll(uploadTasks);
                    }
                    TvLogger.d("modifyCloudDoc Rsp: " + rsp.toString());
                    mView.modifyCatalogNameSuccess();

                } else {
                    mView.modifyCatalogNameFail("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.modifyCatalogNameFail(error.errorCode);
            }
        });
    }

    @Override
    public void createCatalog(String cloudId, final String path, String catalogName) {
        if (!checkNetworkConnection(false, true, false, false)) {
            return;
        }

        mFileModel.createCloudDocV2(cloudId, path, catalogName, new FamilyCallback<CreateCloudDocRsq>() {
            @Override
            public void success(CreateCloudDocRsq createCloudDocRsq) {
                if (createCloudDocRsq != null) {
                    CloudCatalogInfo cloudCatalogInfo = createCloudDocRsq.getCatalogInfo();
                    CloudContent content = new CloudContent();
                    content.setContentID(cloudCatalogInfo.getCatalogID());
                    content.setContentName(cloudCatalogInfo.getCatalogName());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                    mView.showCreateResult(true, "创建成功");
                    handleCatalogClick(path, content);
                } else {
                    mView.showCreateResult(false, "创建失败");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode;
                if (error != null) {
                    errorCode = error.errorCode;
                } else {
                    errorCode = "";
                }

                if ("1809012303".equals(errorCode)) {
                    mIsNoFamily = true;
                    mView.showNoFamilyView("家庭不存在");
                } else if ("1809011501".equals(errorCode)) {
                    mIsNoFamily = true;
                    mView.showNoFamilyView("您已经被移出家庭");
                } else if ("1809011510".equals(errorCode)) {
                    mView.showCreateResult(false, "目录不存在");
                } else if ("1809012000".equals(errorCode)) {
                    mView.showCreateResult(false, "你的输入带有敏感信息，请重新输入");
                } else if ("1809111400".equals(errorCode)) {
                    mView.showCreateResult(false, "文件夹名称不能使用特殊字符");
                } else if ("1809011800".equals(errorCode)) {
                    mView.showCreateResult(false, "超过最大文件夹层级限制");
                } else {
                    mView.showCreateResult(false, "创建失败");

                }
            }
        });
    }

    @Override
    public void createBatchOprTask(boolean onlySelect, boolean musicCatalog, String contentNeedPath, List<CloudContent> selectContents, List<Integer> selectPositions, String contentPath, boolean showTip2, String cloudId) {
        if (!checkNetworkConnection(false, false, true, false)) {
            mCatalogIds = null;
            mContentIds = null;
            handleBackButtonClick(onlySelect, true, null);
            if (showTip2) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                if (!onlySelect) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                }
            }
            return;
        }

        String rootCataLogId = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        String musicCataLogId = FamilyCloudCache.getCloudMusicPath();

        mCatalogIds = new ArrayList<String>();
        mContentIds = new ArrayList<String>();
        for (int ii = 0; ii < selectPositions.size(); ii++) {
            CloudContent content = selectContents.get(selectPositions.get(ii));
            if (musicCatalog) {
                mContentIds.add(musicCataLogId + "/" + content.getContentID());
            } else if (isFamilyDynamicMusicType) {
                mContentIds.add(contentNeedPath +"/" + content.getContentID());
            } else {
                if (content.getType() == 3) {
                    if (onlySelect) {
                        mCatalogIds.add(rootCataLogId + "/" + content.getContentID());
                    } else {
                        mCatalogIds.add(contentNeedPath + "/" + content.getContentID());
                    }
                } else if (content.getType() == 6) {
                    if (onlySelect) {
                        mContentIds.add(rootCataLogId + "/" + content.getContentID());
                    } else {
                        mContentIds.add(contentNeedPath + "/" + content.getContentID());
                    }
                }
            }
        }

        mSuccessCount = 0;
        mFailureCount = 0;

        if (musicCatalog || isFamilyDynamicMusicType) {
            createMusicBatch(true,onlySelect,null,mContentIds,contentPath,showTip2,cloudId);
        } else {
            createFileBatch(false, onlySelect, mCatalogIds, mContentIds, contentPath, showTip2, cloudId);
        }
    }

    @Override
    public void cancelBatchOprTask(String taskId) {
        mFileModel.cancelBatchOprTask(taskId,new FamilyCallback<CancelBatchOprTaskRsp>() {

            @Override
            public void success(CancelBatchOprTaskRsp cancelBatchOprTaskRsp) {
                if (cancelBatchOprTaskRsp != null) {
                    mView.cancelBatchOprTaskSuccess("0");
                } else {
                    mView.cancelBatchOprTaskFailure("0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.cancelBatchOprTaskFailure("0");
            }
        });
    }

    @Override
    public void queryBatchOprTaskDetail(final String taskID) {
        mFileModel.queryBatchOprTaskDetail(taskID,new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if(queryBatchOprTaskDetailRsp!=null){
                    BatchOprTask batchOprTask = queryBatchOprTaskDetailRsp.getBatchOprTask();
                    if(batchOprTask!=null){
                        if (batchOprTask.getTaskStatus() == 2 && (batchOprTask.getTaskResultCode() == null || batchOprTask.getTaskResultCode().intValue() == 3)) {
                            mView.queryBatchOprTaskDetailFailure(taskID,batchOprTask.getResultCode()+"");
                        } else {
                            if(batchOprTask.getTaskStatus() == 2 &&
                                    BatchOprTaskCache.getInstance(mContext).getType().intValue() == 0){
                                updateResultCount(queryBatchOprTaskDetailRsp);
                                showDeleteResult(onlySelect,batchOprTask.getTaskResultCode());
                            }
                            mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                        }
                    }else {
                        mView.queryBatchOprTaskDetailFailure(taskID,queryBatchOprTaskDetailRsp.getResultCode());
                    }
                }else {
                    mView.queryBatchOprTaskDetailFailure(taskID,"0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryBatchOprTaskDetailFailure(taskID,error.errorCode);
            }
        });
    }

    @Override
    public void copyMusicOrFileCatalog(boolean onlySelect, boolean musicCatalog, String contentNeedPath, List<CloudContent> selectContents, List<Integer> selectPositions, String contentPath, boolean showTip2, String cloudId) {
        if (!checkNetworkConnection(false, false, true, false)) {
            mCatalogIds = null;
            mContentIds = null;
            handleBackButtonClick(onlySelect, true, null);
            if (showTip2) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                if (!onlySelect) {
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
                }
            }
            return;
        }

        String rootCataLogId = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");

        mCatalogIds = new ArrayList<String>();
        mContentIds = new ArrayList<String>();
        for (int ii = 0; ii < selectPositions.size(); ii++) {
            CloudContent content = selectContents.get(selectPositions.get(ii));
            if (musicCatalog || isFamilyDynamicMusicType) {
                mContentIds.add(content.getContentID());
            } else if (content.getType() == 3) {
                if (onlySelect) {
                    mCatalogIds.add(rootCataLogId + "/" + content.getContentID());
                } else {
                    mCatalogIds.add(contentNeedPath + "/" + content.getContentID());
                }
            } else if (content.getType() == 6) {
                if (onlySelect) {
                    mContentIds.add(rootCataLogId + "/" + content.getContentID());
                } else {
                    mContentIds.add(contentNeedPath +  "/" + content.getContentID());
                }
            }
        }

        mSuccessCount = 0;
        mFailureCount = 0;

        if (musicCatalog || isFamilyDynamicMusicType) {
            List<String> toBatchCopyFileIds = new ArrayList<>();
            while ((mContentIds.size() > 0) && (toBatchCopyFileIds.size() < 200)) {
                toBatchCopyFileIds.add(mContentIds.remove(0));
            }
            copyMusic(onlySelect, toBatchCopyFileIds, contentPath, showTip2, cloudId);
        } else {
            List<String> toBatchCopyCatalogIds = new ArrayList<>();
            while ((mCatalogIds.size() > 0) && (toBatchCopyCatalogIds.size() < 50)) {
                toBatchCopyCatalogIds.add(mCatalogIds.remove(0));
            }

            List<String> toBatchCopyFileIds = new ArrayList<>();
            while ((mContentIds.size() > 0) && (toBatchCopyFileIds.size() < 50)) {
                toBatchCopyFileIds.add(mContentIds.remove(0));
            }

            copyFileCatalog(onlySelect, toBatchCopyCatalogIds, toBatchCopyFileIds, contentPath, showTip2, cloudId);
        }
    }

    /**
     * Resolves the source cloud: mCloudID when search is enabled and it is non-empty, otherwise
     * the selected family, and always mCloudID for a dynamic-feed screen. Unlike the delete
     * helpers it passes 1 as the first argument, plus a destination cloud and path. The task id is
     * cached with type 1, so queryBatchOprTaskDetail does not run the delete-result handling when
     * this task finishes.
     */
    private void createFileBatch(final boolean isCalCount, final boolean onlySelect, List<String> batchCopyCatalogList,
                                  List<String> batchCopyFileList, String cloudPath,
                                  final boolean showTip2, String cloudId) {
        String cId;
        if (mIsEnabledSearch && !TextUtils.isEmpty(mCloudID)) {
            cId = mCloudID;
        } else {
            cId = "";
        }

        if (TextUtils.isEmpty(cId) && FamilyCloudCache.getFamilyCloud() != null) {
            cId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        String finalCloudId;
        if (mFromFamilyDynamic) {
            finalCloudId = mCloudID;
        } else {
            finalCloudId = cId;
        }

        mFileModel.createFileBatch(1,1002,finalCloudId,batchCopyCatalogList,batchCopyFileList,cloudId,cloudPath,new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                if (createBatchOprTaskRsp != null) {
                    Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                    if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                        BatchOprTaskCache.getInstance(mContext).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                        BatchOprTaskCache.getInstance(mContext).setType(1);
                        mView.createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                    } else {
                        mView.createBatchOprTaskFailure(1);
                    }
                } else {
                    mView.createBatchOprTaskFailure(1);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.createBatchOprTaskFailure(1);
            }
        });
    }

    /**
     * Resolves the source cloud as createFileBatch does. The source path is mCatalogPath, or the
     * cached music path when that is empty; a dynamic-feed screen always uses mCatalogPath. The
     * file list is copied into an array for the model, which receives the source and destination
     * codes 1001 and 1002. The task id is cached with type 1.
     */
    private void createMusicBatch(final boolean isCalCount, final boolean onlySelect,List<String> batchCopyCatalogList,
                                  List<String> batchCopyFileList, String cloudPath,
                                  final boolean showTip2, String cloudId) {
        String cId;
        if (mIsEnabledSearch && !TextUtils.isEmpty(mCloudID)) {
            cId = mCloudID;
        } else {
            cId = "";
        }

        if (TextUtils.isEmpty(cId) && FamilyCloudCache.getFamilyCloud() != null) {
            cId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        String contentPath;
        if (StringUtil.isEmpty(mCatalogPath)) {
            contentPath = FamilyCloudCache.getCloudMusicPath();
        } else {
            contentPath = mCatalogPath;
        }

        String finalCloudId;
        if (mFromFamilyDynamic) {
            finalCloudId = mCloudID;
            contentPath = mCatalogPath;
        } else {
            finalCloudId = cId;
        }

        String[] fromContentIds = new String[batchCopyFileList.size()];
        batchCopyFileList.toArray(fromContentIds);

        mFileModel.createMusicBatch(finalCloudId,contentPath, 1001,cloudId,cloudPath,1002,fromContentIds, new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                if (createBatchOprTaskRsp != null) {
                    Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                    if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                        BatchOprTaskCache.getInstance(mContext).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                        BatchOprTaskCache.getInstance(mContext).setType(1);
                        mView.createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                    } else {
                        mView.createBatchOprTaskFailure(1);
                    }
                } else {
                    mView.createBatchOprTaskFailure(1);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.createBatchOprTaskFailure(1);
            }
        });
    }

    /**
     * Counts each content and catalog entry of a finished task as a success when its reason is
     * empty or "0", and as a failure otherwise. Both lists are iterated directly, so the response
     * must carry non-null lists.
     */
    private void updateResultCount(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
        List<IdRspInfo> contentIdList = queryBatchOprTaskDetailRsp.getContentList();
        List<IdRspInfo> catalogIdList = queryBatchOprTaskDetailRsp.getCatalogList();

        for (IdRspInfo content : contentIdList) {
            if (StringUtil.isEmpty(content.getReason()) || content.getReason().equals("0")) {
                mSuccessCount++;
            } else {
                mFailureCount++;
            }
        }

        for (IdRspInfo catalog : catalogIdList) {
            if (StringUtil.isEmpty(catalog.getReason()) || catalog.getReason().equals("0")) {
                mSuccessCount++;
            } else {
                mFailureCount++;
            }
        }
    }

    /**
     * Sends one chunk and chains the rest. Each entry with an empty reason counts as a success and
     * any other reason as a failure. If items remain pending, the next call takes up to 50
     * catalogs and 50 files from the front of the pending lists; otherwise the result is shown. A
     * null response, or any failure other than the family-gone codes, adds the current chunk plus
     * everything still pending to the failures, so the total equals the selection size.
     * Family-gone codes go to handleNoFamily without a copy result.
     */
    private void copyFileCatalog(final boolean onlySelect, final List<String> toBatchCopyCatalogIds, final List<String> toBatchCopyFileIds,
                                  final String destCatalogPath, final boolean showTip2, final String destCloudID) {
        String cId;
        if (mIsEnabledSearch && !TextUtils.isEmpty(mCloudID)) {
            cId = mCloudID;
        } else {
            cId = "";
        }

        if (TextUtils.isEmpty(cId) && FamilyCloudCache.getFamilyCloud() != null) {
            cId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        String finalCloudId;
        if (mFromFamilyDynamic) {
            finalCloudId = mCloudID;
        } else {
            finalCloudId = cId;
        }

        mFileModel.copyContentCatalog(finalCloudId, toBatchCopyCatalogIds, toBatchCopyFileIds, destCloudID, destCatalogPath, new FamilyCallback<CopyContentCatalogRsp>() {
            @Override
            public void success(CopyContentCatalogRsp copyContentCatalogRsp) {
                if (copyContentCatalogRsp != null) {
                    List<IdRspInfo> catalogIdList = copyContentCatalogRsp.getCatalogList();
                    List<IdRspInfo> fileIdList = copyContentCatalogRsp.getContentList();

                    for (IdRspInfo content : catalogIdList) {
                        if (StringUtil.isEmpty(content.getReason())) {
                            mSuccessCount++;
                        } else {
                            mFailureCount++;
                        }
                    }

                    for (IdRspInfo catalog : fileIdList) {
                        if (StringUtil.isEmpty(catalog.getReason())) {
                            mSuccessCount++;
                        } else {
                            mFailureCount++;
                        }
                    }

                    // Draining from index 0 keeps the original selection order across chunks, and
                    // ends the recursion once both lists are empty.
                    if ((mCatalogIds.size() > 0) || (mContentIds.size() > 0)) {
                        List<String> catalogIds = new ArrayList<>();
                        while ((mCatalogIds.size() > 0) && (catalogIds.size() < 50)) {
                            catalogIds.add(mCatalogIds.remove(0));
                        }

                        List<String> fileIds = new ArrayList<>();
                        while ((mContentIds.size() > 0) && (fileIds.size() < 50)) {
                            fileIds.add(mContentIds.remove(0));
                        }

                        copyFileCatalog(onlySelect, catalogIds, fileIds, destCatalogPath, showTip2, destCloudID);
                    } else {
                        String tip = null;
                        showCopyResult(onlySelect, showTip2, tip);
                    }

                } else {
                    mFailureCount += toBatchCopyCatalogIds.size();
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mCatalogIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, null);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode;
                if (error != null) {
                    errorCode = error.errorCode;
                } else {
                    errorCode = "";
                }
                if ("1809012303".equals(errorCode)) {
                    handleNoFamily(onlySelect, "该家庭已被删除");
                } else if ("1809011501".equals(errorCode)) {
                    handleNoFamily(onlySelect, "您已经被移出家庭");
                } else if ("1809011510".equals(errorCode)) {
                    mFailureCount += toBatchCopyCatalogIds.size();
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mCatalogIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, "转存失败，目录不存在");
                } else if("1809111402".equals(errorCode)){
                    mFailureCount += toBatchCopyCatalogIds.size();
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mCatalogIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, "转存失败，文件被删除");
                } else if("1809010017".equals(errorCode)){
                    mFailureCount += toBatchCopyCatalogIds.size();
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mCatalogIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, "转存失败，家庭云空间已满");
                } else {
                    mFailureCount += toBatchCopyCatalogIds.size();
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mCatalogIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, null);
                }
            }
        });
    }

    /**
     * Music counterpart of copyFileCatalog: 200 ids per call, with the same source cloud and path
     * resolution as createMusicBatch. The per-item counting, the recursion over the pending
     * content ids and the failure accounting follow the same rules; the failure accounting covers
     * the current chunk and the remaining mContentIds.
     */
    private void copyMusic(final boolean onlySelect, final List<String> toBatchCopyFileIds,
                            final String destCatalogPath, final boolean showTip2, final String destCloudID) {
        String cId;
        if (mIsEnabledSearch && !TextUtils.isEmpty(mCloudID)) {
            cId = mCloudID;
        } else {
            cId = "";
        }

        if (TextUtils.isEmpty(cId) && FamilyCloudCache.getFamilyCloud() != null) {
            cId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        String contentPath;
        if (StringUtil.isEmpty(mCatalogPath)) {
            contentPath = FamilyCloudCache.getCloudMusicPath();
        } else {
            contentPath = mCatalogPath;
        }

        String finalCloudId;
        if (mFromFamilyDynamic) {
            finalCloudId = mCloudID;
            contentPath = mCatalogPath;
        } else {
            finalCloudId = cId;
        }

        String[] fromContentIds = new String[toBatchCopyFileIds.size()];
        toBatchCopyFileIds.toArray(fromContentIds);
        mFileModel.copyContents(finalCloudId, contentPath, 1001, destCloudID, destCatalogPath, 1002, fromContentIds, new FamilyCallback<CopyContentsRsp>() {
            @Override
            public void success(CopyContentsRsp copyContentsRsp) {
                if (copyContentsRsp != null) {
                    List<IdRspInfo> fileIdList = copyContentsRsp.getContentList();
                    for (IdRspInfo content : fileIdList) {
                        if (StringUtil.isEmpty(content.getReason())) {
                            mSuccessCount++;
                        } else {
                            mFailureCount++;
                        }
                    }

                    if (mContentIds.size() > 0) {
                        List<String> fileIds = new ArrayList<>();
                        while ((mContentIds.size() > 0) && (fileIds.size() < 200)) {
                            fileIds.add(mContentIds.remove(0));
                        }
                        copyMusic(onlySelect, fileIds, destCatalogPath, showTip2, destCloudID);
                    } else {
                        String tip = null;
                        showCopyResult(onlySelect, showTip2, tip);
                    }

                } else {
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, null);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode;
                if (error != null) {
                    errorCode = error.errorCode;
                } else {
                    errorCode = "";
                }
                if ("1809012303".equals(errorCode)) {
                    handleNoFamily(onlySelect, "该家庭已被删除");
                } else if ("1809011501".equals(errorCode)) {
                    handleNoFamily(onlySelect, "您已经被移出家庭");
                } else if ("1809011510".equals(errorCode)) {
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, "转存失败，目录不存在");
                } else if("1809111402".equals(errorCode)){
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, "转存失败，文件被删除");
                } else if("1809010017".equals(errorCode)){
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, "转存失败，家庭云空间已满");
                } else {
                    mFailureCount += toBatchCopyFileIds.size();
                    mFailureCount += mContentIds.size();
                    showCopyResult(onlySelect, showTip2, null);
                }
            }
        });
    }

    /**
     * Chooses the final message from the tallies. No failures gives the completed message. No
     * successes keeps the caller's specific tip, or uses a generic retry message when there is
     * none. A mix gives the partial message, for example 8 successes and 2 failures. The success
     * flag is true when anything was copied. The screen then leaves selection mode, and the file
     * tab (plus the catalog when not onlySelect) is refreshed when anything succeeded or showTip2
     * asks for it.
     */
    private void showCopyResult(boolean onlySelect, boolean showTip2, String msg) {
        if (mFailureCount == 0) {
            msg = "转存完成，请查看转存结果";
        } else {
            if (mSuccessCount == 0) {
                if (StringUtil.isEmpty(msg)) {
                    msg = "转存失败，请稍后重试";
                }
            } else {
                msg = "操作完成，部分转存失败";
            }
        }

        mView.showCopyResult(mSuccessCount > 0, msg);
        handleBackButtonClick(onlySelect, true, null);

        if (mSuccessCount > 0 || showTip2) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
            if (!onlySelect) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
            }
        }
    }

    /**
     * Maps rename error codes to user messages. Two codes distinguish folder from file through
     * isFolder, and any unknown code gets the generic retry text. result must be non-null, since a
     * switch on a null String throws.
     */
    public String getExceptionMsg(String result, boolean isFolder) {

        switch (result) {
            case "1809111402":
            case "1809011607":
                if (isFolder) {
                    return "修改失败，文件夹已删除";
                } else {
                    return "修改失败，文件已删除";
                }
            case "1809012000":
                return "存在敏感词，请重新输入";
            case "1809010116":
                return "修改失败，此家庭不存在";
            case "1809011501":
                return "修改失败，您已经被移出家庭";
            case "1809011510":
                return "修改失败，文件夹已删除";
            case "1809011614":
                return "修改失败，文件已删除";
            case "1809012303":
                return "修改失败，该家庭已被删除";
            default:
                return "修改失败，请稍后再试";
        }
    }

    /**
     * Reports the delete outcome (success when anything was deleted) with the task result code,
     * clears the pending lists and leaves selection mode. When anything succeeded it refreshes the
     * catalog (unless onlySelect) and broadcasts "family_dynamic_action" so the dynamic feed
     * updates.
     */
    private void showDeleteResult(boolean onlySelect,Integer resultCode) {
        mView.showDeleteResult(mSuccessCount > 0,resultCode);
        mCatalogIds = null;
        mContentIds = null;

        handleBackButtonClick(onlySelect, true, null);
        if (mSuccessCount > 0) {
            if (!onlySelect) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_FILE_CATALOG));
            }

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("family_dynamic_action"));
        }
    }

    /**
     * Opens the multi-select media picker from the hosting Activity, so mContext must be an
     * Activity here. The picker previews images, video and audio, shows GIFs, and has no camera,
     * crop or compression. Its result returns with request code 188 and carries the upload paths,
     * names and ids given here plus mCloudID.
     */
    public void toUpload(int maxSelectNum, String uploadPathHome, String uploadPath,
                         String uploadName, String sopPath, String sopId) {
        //相册选择器
        PictureSelector.create((Activity) mContext)
                .openGallery(maxSelectNum)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .maxSelectNum(Integer.MAX_VALUE)//最大选择数量
                .forResultHome(188, 1, uploadPathHome, uploadPath, uploadName, sopPath, sopId, mCloudID);
    }

    /**
     * Launches photo capture only when a context is available.
     */
    public void toCamera() {
        if(mContext != null) {
            TakePhotoUtil.takePhoto(mContext);
        }
    }

    /**
     * Forwards an activity result to TakePhotoUtil with the catalog details and the fixed value 3,
     * so a captured photo is handled with the current catalog information.
     */
    public void toPreview(int requestCode, int resultCode, String albumId, String mCatalogId, String fileId, String fileName, String filePath , String mCatalogPath) {
        TakePhotoUtil.onActivityResultWithCatalogInfo(mContext, requestCode, resultCode, 3, mCatalogPath, albumId, mCatalogId, fileId, fileName, filePath);
    }

    /**
     * Total upload plus download records for the current user id and account. It returns 0 when no
     * user info is cached; otherwise a common account must also be available.
     */
    public int getTransferCount() {
        if (UserInfoHelper.getUserInfo() == null) {
            return 0;
        }

        String userId = UserInfoHelper.getUserInfo().getUserID();
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();

        return UploadManager.getInstance().getCount(userId, account) + (DownloadManager.getInstance().getCount(userId, account));
    }

    /**
     * Returns the live breadcrumb list itself, so changes made by the caller affect this
     * presenter's navigation state.
     */
    public ArrayList<String> getCatalogAllIds() {
        return mCatalogAllIds;
    }
}
