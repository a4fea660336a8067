/*
 * Drives a folder-picker screen over the family cloud's file tree. It lists the subfolders of the
 * current folder page by page, moves down into a clicked folder and back up on back presses, and
 * creates new folders. When the user confirms, it either returns the chosen folder to the calling
 * activity or starts copying the passed-in items there, as one direct copy call or as a
 * server-side batch task whose progress it can query and cancel. The current location lives in
 * several parallel string fields that every navigation step rewrites together. create() must run
 * before anything else because it builds the models and page state, and handleIntent() then seeds
 * the location and the items to copy.
 */
package com.chinamobile.fakit.business.file.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.BatchOprTaskModel;
import com.chinamobile.fakit.business.cloud.model.SelectCloudAlbumModel;
import com.chinamobile.fakit.business.file.view.ISelectCatalogView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.util.ArrayList;
import java.util.List;

public class SelectCatalogPresenter extends BasePresenter<ISelectCatalogView> implements ISelectCatalogPresenter {
    private SelectCloudAlbumModel selectCloudAlbumModel;
    private BatchOprTaskModel batchOprTaskModel;
    private FileModel mFileModel;
    /**
     * Paging state shared by setPageInfo, checkNetworkConnection and queryCatalogContent; the page
     * size is fixed at 50 in create().
     */
    private PageInfo mPageInfo;
    /**
     * Slash-separated path of catalog ids sent with list, create and copy requests;
     * handleCatalogClick appends to it, the back handler trims its last segment, and each
     * successful list query replaces it with the server's path.
     */
    private String mCatalogPath;
    private String mCloudName;
    private String mCloudId;
    private String mCatalogId;
    private String mCatalogName;
    /**
     * Ids and names from the family root down to the current folder, joined with "/" and without a
     * leading slash, kept segment-for-segment in step; mCatalogId and mCatalogName hold their last
     * segment and are empty at the root.
     */
    private String mCatalogAllId;
    private String mCatalogAllName;
    /**
     * Ids of the files and folders to copy into the chosen folder; handleIntent replaces a missing
     * value with an empty array, so later code can read their lengths.
     */
    private String[] contentList;
    private String[] catalogList;
    private boolean from_source;
    private boolean isBath;
    /**
     * Full catalog paths that queryCatalogContent leaves out of the list; never null after
     * handleIntent.
     */
    private List<String> mAddtoCatalogPaths;
    /**
     * Item count shown on the toolbar next to the destination text.
     */
    private int mAddtoCount;
    private boolean isFromCheckPicture;
    /**
     * Set when the server reports that the family is gone or the user was removed; it makes
     * handleBackButtonClick return is_no_family ahead of every other branch.
     */
    private boolean mIsNoFamily;
    private int enterType = -1;
    /**
     * Set once a folder has been created on this screen, so the back handler can report
     * create_catalog_result to the caller.
     */
    private boolean mIsCreateSuccess;


    /**
     * Builds the models and the page info that later calls use without null checks, so it has to
     * run before handleIntent or any query.
     */
    @Override
    public void create() {
        selectCloudAlbumModel = new SelectCloudAlbumModel();
        batchOprTaskModel = new BatchOprTaskModel();
        mFileModel = new FileModel();
        mPageInfo = new PageInfo();
        mPageInfo.setPageSize(50);
    }

    @Override
    public void handleIntent(Intent intent) {
        mCatalogPath = intent.getStringExtra("catalog_path");
        mCatalogId = intent.getStringExtra("catalog_id");
        mCatalogName = intent.getStringExtra("catalog_name");
        mCatalogAllId = intent.getStringExtra("catalog_all_id");
        mCatalogAllName = intent.getStringExtra("catalog_all_name");
        mCloudId = intent.getStringExtra("dest_cloud_id");
        mCloudName = intent.getStringExtra("dest_cloud_name");

        // The value is read once to test for presence and a second time, with the extra flag, to
        // take it as the String array.
        if (PassValueUtil.getValue("content_list") != null) {
            contentList = (String[]) PassValueUtil.getValue("content_list", true);
        }

        from_source = intent.getBooleanExtra("from_source", true);
        isBath = intent.getBooleanExtra("intent_is_batch", false);
        if (contentList == null) {
            contentList = new String[0];
        }

        if (PassValueUtil.getValue("catalog_list") != null) {
            catalogList = (String[]) PassValueUtil.getValue("catalog_list", true);
        }

        if (catalogList == null) {
            catalogList = new String[0];
        }

        mAddtoCatalogPaths = intent.getStringArrayListExtra("addto_catalog_paths");
        // When no addto_count extra is sent, the count falls back to the total number of items,
        // for example 3 files and 2 folders give 5.
        mAddtoCount = (int) intent.getLongExtra("addto_count", contentList.length + catalogList.length);
        // The saved preference fills an empty path, but the next check empties the path again
        // whenever no catalog_all_id was passed, so that check decides the final value.
        if (StringUtil.isEmpty(mCatalogPath)) {
            mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        }
        if (TextUtils.isEmpty(mCatalogAllId)) {
            mCatalogPath = "";
        }
        if (mAddtoCatalogPaths == null) {
            mAddtoCatalogPaths = new ArrayList<>();
        }

        isFromCheckPicture = intent.getBooleanExtra("is_from_check_picture", false);
        enterType = intent.getIntExtra("key_enter_type", -1);
        // Runs last because the title and toolbar text depend on the name, cloud name, entry type
        // and count read above.
        updateTitleAndToolBar();
    }

    /**
     * Gives up with the no-family view when no family cloud is cached, then moves the page number
     * before the network check so that the check's rollback on an offline load-more cancels
     * exactly this step.
     */
    @Override
    public void queryCatalogList(String catalogId, boolean showLoadingDlg) {
        if (!checkFamilyCloud()) {
            return;
        }
        // For example, page 2 with a load-more request becomes 3, and if the device is offline
        // checkNetworkConnection puts it back to 2.
        setPageInfo(showLoadingDlg);
        if (!checkNetworkConnection(showLoadingDlg, false)) {
            return;
        }
        queryCatalogContent(catalogId, showLoadingDlg, mCatalogPath);
    }

    /**
     * Builds the location label for the new-folder dialog from the root label, adding "/" and the
     * full name chain when the user is inside a folder.
     */
    @Override
    public void handleNewCatalogClick() {
        String selectDir;
        if (!StringUtil.isEmpty(mCatalogAllName)) {
            selectDir = "所在位置：家庭文件/" + mCatalogAllName;
        } else {
            selectDir = "所在位置：家庭文件";
        }
        mView.showNewCatalogDialog(selectDir);
    }

    /**
     * Handles leaving or confirming the screen, in this order of priority: a lost family, the add
     * button, confirming a destination, and a plain back press that moves up one folder until the
     * root is reached and then closes the screen.
     */
    @Override
    public void handleBackButtonClick(boolean isAddClick, boolean isAddtoMyFile) {
        // The result is set before closing so the caller learns that the family no longer exists.
        if (mIsNoFamily) {
            Activity activity = (Activity) mView;
            Intent intent = new Intent();
            intent.putExtra("is_no_family", true);
            activity.setResult(Activity.RESULT_OK, intent);
            mView.backActivity();
        } else if (isAddClick) {
            // For entry types 1 and 3 the add button closes without setting any result.
            if (enterType != 1 && enterType != 3) {
                if (mIsCreateSuccess) {
                    Activity activity = (Activity) mView;
                    Intent intent = new Intent();
                    intent.putExtra("create_catalog_result", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    Activity activity = (Activity) mView;
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            }
            mView.backActivity();
        } else if (isAddtoMyFile) {
            Activity activity = (Activity) mView;
            Intent intent = new Intent();
            CloudCatalogInfo catalogInfo = new CloudCatalogInfo();
            catalogInfo.setCatalogID(mCatalogId);
            catalogInfo.setCatalogName(mCatalogName);
            intent.putExtra("select_catalog_info", catalogInfo);
            intent.putExtra("select_catalog_path", mCatalogPath);
            intent.putExtra("SELECT_ALL_CATALOG_ID", mCatalogAllId);
            intent.putExtra("SELECT_ALL_CATALOG_NAME", mCatalogAllName);
            intent.putExtra("from_source", from_source);
            if (mIsCreateSuccess) {
                intent.putExtra("create_catalog_result", true);
            }
            activity.setResult(Activity.RESULT_OK, intent);
            // The copy is started here only when the entry type is neither 1 nor 3 and from_source
            // is false; otherwise the screen closes at once and the caller receives only the
            // selection.
            if ((enterType != 1 && enterType != 3) && !from_source) {
                if (!isBath) {
                    copyContentsMCS(mCloudId, mCatalogPath, contentList, catalogList);
                } else {
                    createBatchOprTask(mCloudId, mCatalogPath, contentList, catalogList);
                }
            } else {
                mView.backActivity();
            }
        } else {
            // An empty current id means the user is at the root, so back closes the screen rather
            // than moving up.
            if (StringUtil.isEmpty(mCatalogId)) {
                if (mIsCreateSuccess) {
                    Activity activity = (Activity) mView;
                    Intent intent = new Intent();
                    intent.putExtra("create_catalog_result", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                mView.backActivity();
            } else {
                // Moving up removes the last segment from the path and from both chains, for
                // example path "r/a/b", ids "a/b" and names "A/B" become "r/a", "a" and "A". This
                // relies on the path holding a "/" whenever a current id is set.
                mCatalogPath = mCatalogPath.substring(0, mCatalogPath.lastIndexOf("/"));
                if (mCatalogAllId.lastIndexOf("/") >= 0) {
                    mCatalogAllId = mCatalogAllId.substring(0, mCatalogAllId.lastIndexOf("/"));
                    mCatalogAllName = mCatalogAllName.substring(0, mCatalogAllName.lastIndexOf("/"));
                } else {
                    mCatalogAllId = "";
                    mCatalogAllName = "";
                }

                // The current id and name are re-derived from the trimmed chains, so with ids "a"
                // the current folder becomes "a", and an empty chain returns to the root.
                if (StringUtil.isEmpty(mCatalogAllId)) {
                    mCatalogId = "";
                    mCatalogName = "";
                } else {
                    if (mCatalogAllId.lastIndexOf("/") >= 0) {
                        mCatalogId = mCatalogAllId.substring(mCatalogAllId.lastIndexOf("/") + 1);
                        mCatalogName = mCatalogAllName.substring(mCatalogAllName.lastIndexOf("/") + 1);
                    } else {
                        mCatalogId = mCatalogAllId;
                        mCatalogName = mCatalogAllName;
                    }
                }

                updateTitleAndToolBar();
                mView.refreshActivity();
            }

        }
    }

    /**
     * Moves into a child folder by appending its id to the path and the chains; at the root the
     * chains start fresh instead of getting a leading "/". For example ids "a" plus child "b" give
     * "a/b".
     */
    @Override
    public void handleCatalogClick(CloudContent content) {
        mCatalogPath = mCatalogPath + "/" + content.getContentID();
        if (StringUtil.isEmpty(mCatalogId)) {
            mCatalogAllId = content.getContentID();
            mCatalogAllName = content.getContentName();
        } else {
            mCatalogAllId = mCatalogAllId + "/" + content.getContentID();
            mCatalogAllName = mCatalogAllName + "/" + content.getContentName();
        }
        mCatalogId = content.getContentID();
        mCatalogName = content.getContentName();
        updateTitleAndToolBar();
        mView.refreshActivity();
    }

    /**
     * Creates a folder under the current path; offline, it reports a create failure with the
     * network tip and makes no request.
     */
    @Override
    public void createCatalog(String name, String path) {
        if (!checkNetworkConnection(false, true)) {
            return;
        }
        mFileModel.createCloudDocV2(name, mCatalogPath, path, new FamilyCallback<CreateCloudDocRsq>() {

            @Override
            public void success(CreateCloudDocRsq createCloudDocRsq) {
                if (createCloudDocRsq != null) {
                    CloudCatalogInfo catalogInfo = createCloudDocRsq.getCatalogInfo();
                    CloudContent cloudContent = new CloudContent();
                    cloudContent.setContentID(catalogInfo.getCatalogID());
                    cloudContent.setContentName(catalogInfo.getCatalogName());
                    // Records the success for the back handler, then enters the new folder through
                    // handleCatalogClick so it becomes the current location.
                    mIsCreateSuccess = true;
                    mView.showCreateResult(true, "创建成功");
                    handleCatalogClick(cloudContent);
                } else {
                    mView.showCreateResult(false, "创建失败");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String result;
                // A null error maps to an empty code, which none of the branches below match, so
                // it ends in the generic failure message.
                if (error != null) {
                    result = error.errorCode;
                } else {
                    result = "";
                }
                // Losing the family or membership sets mIsNoFamily first, so the plain back call
                // that follows takes the is_no_family branch and closes the screen.
                if ("1809012303".equals(result)) {//家庭不存在
                    mIsNoFamily = true;
                    mView.showFailureToast("该家庭已被删除");
                    handleBackButtonClick(false, false);
                } else if ("1809011501".equals(result)) {//用户不在家庭中
                    mIsNoFamily = true;
                    mView.showFailureToast("您已经被移出家庭");
                    handleBackButtonClick(false, false);
                } else if ("1809011510".equals(result)) {//文件夹不存在
                    mView.showCreateResult(false, "目录不存在");
                } else if ("1809012000".equals(result)) {//内容包含敏感信息
                    mView.showCreateResult(false, "你的输入带有敏感信息，请重新输入");
                } else if ("1809111400".equals(result)) {//文件夹名称含有特殊字符
                    mView.showCreateResult(false, "文件夹名称不能使用特殊字符");
                } else if ("1809011800".equals(result)) {//超过最大文件夹层级
                    mView.showCreateResult(false, "超过最大文件夹层级限制");
                }else {
                    mView.showCreateResult(false, "创建失败");
                }
            }
        });
    }


    /**
     * Copies the given files and folders into the destination path in a single request; the
     * progress dialog is shown only for two or more items, and the response is reduced to one code
     * by copyResult.
     */
    @Override
    public void copyContentsMCS(String cloudId, String mCatalogPath, String[] contents, String[] catalogs) {
        if (!selectCloudAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNoNetView(false, "网络异常，请稍后再试");
            return;
        }
        if (contents.length + catalogs.length > 1) {
            // 文件数量多才会提示「正在复制」
            mView.showCopyProgressDialog();
        }
        selectCloudAlbumModel.copyContentsMCS(cloudId, mCatalogPath, contents, catalogs, new FamilyCallback<CopyContentsMCSRsp>() {
            @Override
            public void success(CopyContentsMCSRsp copyContentsMCSRsp) {
                if (copyContentsMCSRsp != null) {
                    TvLogger.d("CopyContentsMCSRsp: " + copyContentsMCSRsp.toString());
                    String result = copyResult(copyContentsMCSRsp);

                    // The two success codes mean that all or part of the items were copied, and
                    // both go to the success callback with the code so the view can tell them
                    // apart.
                    if (result.equals("200000400") || result.equals("200000401")) {
                        mView.copyContentsMCSSuccess(result);
                    } else {
                        mView.copyContentsMCSFailed(result);
                    }
                } else {
                    // A null response reports the same fallback code that copyResult returns when
                    // the server sends no lists.
                    mView.copyContentsMCSFailed("1809099999");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.copyContentsMCSFailed(error != null ? error.errorCode : "");
            }
        });
    }

    /**
     * Counts the entries in both returned lists that carry a failure reason and keeps the last
     * reason seen, with content entries read after catalog entries. For example, 3 entries with 1
     * reason give the partial-success code, and 3 with 3 reasons give that last reason.
     */
    private String copyResult(CopyContentsMCSRsp copyContentsRsp) {
        ArrayList<IdRspInfo> contents = copyContentsRsp.getContentList();
        String reasonCode = "1809099999";

        // Only both lists missing returns early; one missing list is skipped by its own null check
        // below.
        if (contents == null && copyContentsRsp.getCatalogList() == null) {
            // 接口没有返回值
            return "1809099999";
        }

        ArrayList<IdRspInfo> catalogs = copyContentsRsp.getCatalogList();
        int reasonNum = 0;
        int totalNum = 0;
        if (catalogs != null) {
            for (IdRspInfo info : copyContentsRsp.getCatalogList()) {
                if (info.getReason() != null) {
                    reasonNum++;
                    reasonCode = info.getReason();
                }
            }
            totalNum = totalNum + copyContentsRsp.getCatalogList().size();
        }

        if (copyContentsRsp.getContentList() != null) {
            for (IdRspInfo content : copyContentsRsp.getContentList()) {
                if (content.getReason() != null) {
                    reasonNum++;
                    reasonCode = content.getReason();
                }
            }
            totalNum = totalNum + copyContentsRsp.getContentList().size();
        }

        // The all-failed test comes first, so two empty but non-null lists give 0 == 0 and return
        // the fallback code rather than the success code.
        if (reasonNum == totalNum) {
            // 全部复制失败
            return reasonCode;
        } else if (reasonNum == 0) {
            // 已经完成了复制
            return "200000400";
        } else {
            // 部分完成了复制
            return "200000401";
        }
    }


    /**
     * Starts the copy as a server-side batch task; a usable task id is stored in the shared
     * BatchOprTaskCache with type 3 before the view is told, and every failure path reports type 3
     * to the view.
     */
    @Override
    public void createBatchOprTask(String cloudId, String mCatalogPath, String[] contents, String[] catalogs) {
        if (!batchOprTaskModel.isNetWorkConnected(mContext)) {
            mView.showNoNetView(false, "网络异常，请稍后再试");
            return;
        }

        batchOprTaskModel.createBatchOprTask(cloudId, mCatalogPath, contents, catalogs, new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void success(CreateBatchOprTaskRsp result) {
                if (result != null) {
                    Log.d("createBatchOprTask", result.toString());
                    // A response without a task id counts as a failure, because there would be
                    // nothing to query or cancel later.
                    if (!StringUtil.isEmpty(result.getTaskID())) {
                        BatchOprTaskCache.getInstance(mContext).setCurTaskID(result.getTaskID());
                        BatchOprTaskCache.getInstance(mContext).setType(3);
                        mView.createBatchOprTaskSuccess(result.getTaskID());
                    } else {
                        mView.createBatchOprTaskFailure(3);
                    }
                } else {
                    mView.createBatchOprTaskFailure(3);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.createBatchOprTaskFailure(3);
            }
        });
    }

    /**
     * Asks the server for a batch task's state and hands either the whole task or a failure code
     * to the view, always with the task id so the view can match it.
     */
    @Override
    public void queryBatchOprTaskDetail(final String taskID) {
        batchOprTaskModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp result) {
                if (result != null) {
                    if (result.getBatchOprTask() != null) {
                        BatchOprTask task = result.getBatchOprTask();
                        // Status 2 together with a null or 3 task result code is the failure case,
                        // reported with the task's resultCode getter rather than
                        // getTaskResultCode; every other state counts as progress or success.
                        if (task.getTaskStatus() == 2 && (task.getTaskResultCode() == null || task.getTaskResultCode() == 3)) {
                            // 失败
                            mView.queryBatchOprTaskDetailFailure(taskID, task.getResultCode() + "");
                        } else {
                            mView.queryBatchOprTaskDetailSuccess(result.getBatchOprTask());
                        }
                    } else {
                        // When the response has no task, the response's own result code is passed
                        // on; a null response is reported with "0".
                        mView.queryBatchOprTaskDetailFailure(taskID, result.getResultCode());
                    }

                } else {
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryBatchOprTaskDetailFailure(taskID, error != null ? error.errorCode : "");
            }
        });
    }

    /**
     * Cancels a batch task; only a null response or a request failure counts as failure, the
     * response content is not inspected, and "0" is passed to the view in every case.
     */
    @Override
    public void cancelBatchOprTask(String taskID) {
        batchOprTaskModel.cancelBatchOprTask(taskID, new FamilyCallback<CancelBatchOprTaskRsp>() {
            @Override
            public void success(CancelBatchOprTaskRsp result) {
                if (result != null) {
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

    /**
     * Loads one page of the folder's content and shows only its subfolders, mapped to
     * CloudContent(4) items; the response's file list is not read.
     */
    private void queryCatalogContent(String catalogID, final boolean showLoadingDlg, String catalogPath) {
        mFileModel.queryContentList(catalogID, catalogPath, 0, 1, mPageInfo,
                new FamilyCallback<QueryContentListRsp>() {

                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        String result;
                        if (error != null) {
                            result = error.errorCode;
                        } else {
                            result = "";
                        }
                        // A missing folder shows the deleted-folder view, family errors close the
                        // screen through the back handler, and any other error, including a null
                        // one, shows the network error tip.
                        if ("1809011510".equals(result)) {
                            //文件夹不存在,进入目录，刷新之前查看文件，文件夹被删除
                            mView.showNoCatalogView("文件夹已删除");
                        } else if ("1809012303".equals(result)) {//家庭不存在
                            mIsNoFamily = true;
                            mView.showFailureToast("该家庭已被删除");
                            handleBackButtonClick(false, false);
                        } else if ("1809011501".equals(result)) {//用户不在家庭中
                            mIsNoFamily = true;
                            mView.showFailureToast("您已经被移出家庭");
                            handleBackButtonClick(false, false);
                        } else {
                            mView.showQueryResult(false, null,
                                    showLoadingDlg, false,
                                    mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                        }

                    }

                    @Override
                    public void success(QueryContentListRsp result) {
                        if (result != null) {
                            List<CloudContent> contentList = new ArrayList<>();
                            List<CloudCatalogInfo> catalogList = result.getCloudCatalogList();
                            // The server's path replaces the local one before filtering, so the
                            // exclusion check below is built from the path the server reports.
                            mCatalogPath = result.getPath();
                            if (catalogList != null) {
                                for (CloudCatalogInfo catalog : catalogList) {
                                    CloudContent content = new CloudContent(4);
                                    // 跳过已在添加路径中的目录
                                    if (!mAddtoCatalogPaths.contains(mCatalogPath + "/" + catalog.getCatalogID())) {
                                        content.setContentID(catalog.getCatalogID());
                                        content.setContentName(catalog.getCatalogName());
                                        content.setLastUpdateTime(catalog.getLastUpdateTime());
                                        contentList.add(content);
                                    }

                                }
                            }
                            // Further pages are assumed only when the server's entries fill a
                            // page of 50.
                            mView.showQueryResult(true, contentList, showLoadingDlg,
                                    catalogList != null && catalogList.size() >= mPageInfo.getPageSize(), null);
                        } else {
                            mView.showQueryResult(false, null,
                                    showLoadingDlg, false,
                                    mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                        }

                    }
                });
    }

    /**
     * Returns false when offline and reports it in the way the caller needs: a create failure for
     * folder creation, or the no-network view for listing.
     */
    private boolean checkNetworkConnection(final boolean showLoadingDlg, boolean isCreate) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            if (isCreate) {
                mView.showCreateResult(false, mContext.getString(R.string.fasdk_family_file_net_error_tip));
            } else {
                if (!showLoadingDlg) {
                    // A load-more request already advanced the page number in setPageInfo, so it
                    // is stepped back here to let a later retry ask for the same page; a fresh
                    // load was set to page 1 and needs no change.
                    mPageInfo.setPageNum(mPageInfo.getPageNum() - 1);
                }
                mView.showNoNetView(showLoadingDlg, mContext.getString(R.string.fasdk_family_file_net_error_tip));
            }
            return false;
        }
        return true;
    }

    /**
     * Stops a list query early when no family cloud is cached and shows the no-family view
     * instead.
     */
    private boolean checkFamilyCloud() {
        if (FamilyCloudCache.getFamilyCloud() == null) {
            mView.showNoFamilyView("家庭不存在");
            return false;
        }
        return true;
    }

    /**
     * A request that shows the loading dialog starts again at page 1, while any other request asks
     * for the next page.
     */
    private void setPageInfo(boolean showLoadingDlg) {
        if (showLoadingDlg) {
            mPageInfo.setPageNum(1);
        } else {
            mPageInfo.setPageNum(mPageInfo.getPageNum() + 1);
        }
    }

    /**
     * Shows the root labels when no folder is current and the folder's name otherwise, and writes
     * the destination text with the cloud name when one is set.
     */
    private void updateTitleAndToolBar() {
        if (StringUtil.isEmpty(mCatalogName)) {
            // The check-picture flag takes priority over the entry type when choosing the root
            // title.
            if (isFromCheckPicture) {
                mView.updateTitleBar(false, "添加到");
            } else if (enterType == 1 ||
                    enterType == 3) {
                mView.updateTitleBar(false, "家庭文件");
            } else {
                mView.updateTitleBar(false, "转存到");
            }
            // 家庭名字为空时，toolbar显示目标文件夹：家庭文件
            String text = "目标文件夹：" + mCloudName + "/家庭文件";
            if (StringUtil.isEmpty(mCloudName)) {
                text = "目标文件夹：" + "家庭文件";
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4D001026"));
            // The span covers the first 6 characters, which are exactly the destination label
            // before the path, so only that label gets the parsed colour.
            spannableStringBuilder.setSpan(colorSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mView.updateToolBar(spannableStringBuilder, mAddtoCount);
        } else {
            mView.updateTitleBar(true, mCatalogName);
            // 家庭名字为空时，toolbar显示目标文件夹：家庭文件/文件夹名字
            String text = "目标文件夹：" + mCloudName + "/家庭文件" + "/" + mCatalogAllName;
            if (StringUtil.isEmpty(mCloudName)) {
                text = "目标文件夹：" + "家庭文件" + "/" + mCatalogAllName;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4D001026"));
            spannableStringBuilder.setSpan(colorSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mView.updateToolBar(spannableStringBuilder, mAddtoCount);
        }
    }
}
