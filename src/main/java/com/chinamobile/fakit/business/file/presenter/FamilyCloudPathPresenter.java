/*
 * Drives a folder-picker screen over the family cloud. It lists the child folders of the current
 * catalog page by page, and lets the user open a folder, step back up, create a folder, and
 * confirm the current folder as the target. create() must run first, because it builds the file
 * model and the 50-item PageInfo that queries use; handleIntent() then seeds the starting
 * location. The location lives in shared fields: a slash-separated id path used for requests, plus
 * parallel id and name chains below the root, which handleCatalogClick extends and
 * handleBackButtonClick trims. Each navigation step redraws the title and toolbar and asks the
 * view to refresh, and a lost family or a created folder can be handed back to the calling
 * activity as its result.
 */
package com.chinamobile.fakit.business.file.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.file.view.IFamilyCloudPathView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.mcloud.home.file.FileModel;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.util.ArrayList;
import java.util.List;

public class FamilyCloudPathPresenter extends BasePresenter<IFamilyCloudPathView> implements IFamilyCloudPathPresenter {
    private FileModel mFileModel;
    /**
     * Page size is fixed at 50 by create(). The page number is advanced before a request and wound
     * back when a load-more attempt fails offline or with a generic error.
     */
    private PageInfo mPageInfo;
    private String mCatalogId;
    /**
     * Slash-separated chain of catalog ids for the shown folder. It is sent with every query and
     * create request, and its segment count decides whether the back button shows.
     */
    private String mCatalogPath;
    private String mCatalogName;
    /**
     * Slash-joined names of the folders opened below the root, kept in step with mCatalogAllId. It
     * is empty at the root and is shown in the toolbar and the new-folder dialog label.
     */
    private String mCatalogAllName;
    private String mCatalogAllId;
    /**
     * Full paths taken from the intent; folders whose path appears here are left out of the
     * listing.
     */
    private List<String> mAddtoCatalogPaths;
    /**
     * Set when a request reports the family deleted or the user removed. The next back press then
     * finishes with an is_no_family result instead of navigating.
     */
    private boolean mIsNoFamily;
    /**
     * Set once a folder is created. It is reported to the caller only when the screen closes
     * through the final back branch.
     */
    private boolean mIsCreateSuccess = false;
    /**
     * Read from the intent; when true, the first page of the root listing gains a synthetic family
     * music entry.
     */
    private boolean isMusic = false;
    private String mCloudName;

    /**
     * Guards queries: with no cached family, the view shows the no-family state and nothing is
     * requested.
     */
    private boolean checkFamilyCloud() {
        if (FamilyCloudCache.getFamilyCloud() == null) {
            mView.showNoFamilyView("家庭不存在");
            return false;
        }

        return true;
    }

    /**
     * Returns false when offline, after telling the view. isCreateCatalog picks the create-result
     * message; otherwise the list's no-network state is shown.
     */
    private boolean checkNetworkConnection(boolean isRefresh, boolean isCreateCatalog) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            if (isCreateCatalog) {
                mView.showCreateResult(false, mContext.getString(R.string.fasdk_family_file_net_error_tip));
            } else {
                // queryCatalogList has already bumped the page before this check, so a failed
                // load-more undoes it. Page 2 advanced to 3 goes back to 2, and the next scroll
                // asks for 3 again. A refresh reset to 1 needs no undo.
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
     * Requests one page for the given path and turns the returned catalogs into list entries for
     * the view. A successful response also replaces mCatalogPath with the server's path.
     */
    private void queryCatalogContent(String catalogId, final boolean isRefresh, String catalogPath) {
        mFileModel.queryContentList(catalogId, catalogPath, 0, 1, mPageInfo, new FamilyCallback<QueryContentListRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode = "";

                if (error != null) {
                    errorCode = error.errorCode;
                }

                // The deleted-folder, deleted-family and removed-member codes only show a message
                // and leave the page number as is; only the generic branch below rolls it back.
                if ("1809011510".equals(errorCode)) {
                    //文件夹已删除
                    mView.showNoCatalogView("文件夹已删除");
                } else if ("1809012303".equals(errorCode)) {
                    //该家庭已被删除
                    mIsNoFamily = true;
                    mView.showFailureToast("该家庭已被删除");
                } else if ("1809011501".equals(errorCode)) {
                    //您已经被移出家庭
                    mIsNoFamily = true;
                    mView.showFailureToast("您已经被移出家庭");
                } else {
                    if (!isRefresh) {
                        mPageInfo.setPageNum(mPageInfo.getPageNum() - 1);
                    }

                    mView.showQueryResult(false, null, isRefresh, false,
                            mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                }
            }

            @Override
            public void success(QueryContentListRsp result) {
                if (result != null) {
                    List<CloudContent> list = new ArrayList<>();
                    CloudContent object;
                    List<CloudCatalogInfo> cloudCatalogInfoList = result.getCloudCatalogList();
                    // The server's path replaces the local one, so later navigation appends to it.
                    mCatalogPath = result.getPath();

                    // The music entry is added only on page 1 of a root listing. For example, a
                    // path "/a/b" splits into "", "a", "b", which is three segments.
                    if (isMusic && mCatalogPath.split("/").length == 3 && mPageInfo.getPageNum() == 1) {
                        object = new CloudContent(2);
                        object.setContentName("家庭音乐");

                        if (cloudCatalogInfoList != null && !cloudCatalogInfoList.isEmpty()) {
                            // The entry borrows the first catalog's update time, or an empty
                            // string when that element is null.
                            object.setLastUpdateTime(cloudCatalogInfoList.get(0) == null ? "" : cloudCatalogInfoList.get(0).getLastUpdateTime());
                        }

                        list.add(object);
                    }

                    if (cloudCatalogInfoList != null) {
                        for (CloudCatalogInfo cloudCatalogInfo : cloudCatalogInfoList) {
                            object = new CloudContent(4);

                            // The child's full path is the current path plus its id; if that
                            // string is in the excluded list, the folder is not shown.
                            if (mAddtoCatalogPaths.contains(mCatalogPath + "/" + cloudCatalogInfo.getCatalogID())) {
                                continue;
                            }

                            object.setContentID(cloudCatalogInfo.getCatalogID());
                            object.setContentName(cloudCatalogInfo.getCatalogName());
                            object.setLastUpdateTime(cloudCatalogInfo.getLastUpdateTime());
                            list.add(object);
                        }
                    }

                    // "More pages" is inferred from the item count reaching the page size. For
                    // example, 50 items with page size 50 means more may follow. The count is
                    // the server's catalog count, before the music entry and skipped folders.
                    mView.showQueryResult(true, list, isRefresh,
                            cloudCatalogInfoList != null && cloudCatalogInfoList.size() >= mPageInfo.getPageSize(), null);
                } else {
                    mView.showQueryResult(false, null, isRefresh, false,
                            mContext.getResources().getString(R.string.fasdk_family_file_net_error_tip));
                }
            }
        });
    }

    /**
     * A refresh restarts at page 1; otherwise the next page is requested.
     */
    private void setPageInfo(boolean isRefresh) {
        if (isRefresh) {
            mPageInfo.setPageNum(1);
        } else {
            mPageInfo.setPageNum(mPageInfo.getPageNum() + 1);
        }
    }

    @Override
    public void create() {
        // These two objects are used by the other methods, so this call has to come before them.
        mFileModel = new FileModel();
        mPageInfo = new PageInfo();
        mPageInfo.setPageSize(50);
    }

    @Override
    public void createCatalog(String catalogName, String parentCatalogId) {
        // Passing isCreateCatalog as true keeps the page number untouched when offline.
        if (!checkNetworkConnection(false, true)) {
            return;
        }

        // mCatalogPath is sent as the parent's path, so the new folder is created under the folder
        // currently shown.
        mFileModel.createCloudDocV2(catalogName, mCatalogPath, parentCatalogId, new FamilyCallback<CreateCloudDocRsq>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode = "";

                if (error != null) {
                    errorCode = error.errorCode;
                }

                if ("1809012303".equals(errorCode)) {
                    //该家庭已被删除
                    mIsNoFamily = true;
                    mView.showFailureToast("该家庭已被删除");
                    // With mIsNoFamily now set, this back call finishes the screen with the
                    // is_no_family result.
                    handleBackButtonClick(false);
                } else if ("1809011501".equals(errorCode)) {
                    //您已经被移出家庭
                    mIsNoFamily = true;
                    mView.showFailureToast("您已经被移出家庭");
                    handleBackButtonClick(false);
                } else if ("1809011510".equals(errorCode)) {
                    //目录不存在
                    mView.showCreateResult(false, "目录不存在");
                } else if ("1809012000".equals(errorCode)) {
                    //你的输入带有敏感信息，请重新输入
                    mView.showCreateResult(false, "你的输入带有敏感信息，请重新输入");
                } else if ("1809111400".equals(errorCode)) {
                    //文件夹名称不能使用特殊字符
                    mView.showCreateResult(false, "文件夹名称不能使用特殊字符");
                } else if ("1809011800".equals(errorCode)) {
                    //超过最大文件夹层级限制
                    mView.showCreateResult(false, "超过最大文件夹层级限制");
                } else {
                    mView.showCreateResult(false, "创建失败");
                }
            }

            @Override
            public void success(CreateCloudDocRsq result) {
                if (result != null) {
                    CloudCatalogInfo info = result.getCatalogInfo();
                    CloudContent object = new CloudContent();
                    // Only the id and name are copied, since handleCatalogClick reads nothing
                    // else.
                    object.setContentID(info.getCatalogID());
                    object.setContentName(info.getCatalogName());
                    // Recorded so the caller can learn that a folder was made; the new folder is
                    // then opened as if it had been tapped.
                    mIsCreateSuccess = true;
                    mView.showCreateResult(true, "创建成功");
                    handleCatalogClick(object);
                } else {
                    mView.showCreateResult(false, "创建失败");
                }
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {
        // An absent extra leaves its field null; the title and toolbar are then drawn from
        // whatever arrived.
        mCatalogId = intent.getStringExtra("catalog_id");
        mAddtoCatalogPaths = intent.getStringArrayListExtra("addto_catalog_paths");
        mCatalogPath = intent.getStringExtra("catalog_path");
        mCatalogName = intent.getStringExtra("catalog_name");
        mCatalogAllName = intent.getStringExtra("catalog_all_name");
        mCatalogAllId = intent.getStringExtra("catalog_all_id");
        isMusic = intent.getBooleanExtra("is_music", false);

        updateTitleAndToolBar();
    }

    @Override
    public void handleBackButtonClick(boolean isBackToActivity) {
        CaiYunLogUploadUtils.sendPoint(mContext, "Andriod.Family.Upload.StoreFolder.Cancel");
        // The segments are taken before any field changes, so the back-button visibility below is
        // decided from the folder being left.
        String[] pathSegment = mCatalogPath.split("/");
        if (pathSegment.length == 3 && !mCatalogPath.equals(FamilyCloudCache.getCloudMusicPath())) {
            //家庭云空间根目录
            mView.updateBackBtnVisibility(false);
        } else {
            mView.updateBackBtnVisibility(true);
        }
        // Branch order matters: a lost family wins, then an explicit close, then one level up,
        // then leaving the music folder, and only otherwise does the screen close normally.
        if (mIsNoFamily) {
            Activity activity = (Activity) mView;
            Intent intent = new Intent();
            intent.putExtra("is_no_family", true);
            activity.setResult(Activity.RESULT_OK, intent);
            mView.backActivity();
        } else if (isBackToActivity) {
            mView.backActivity();
        } else if (!StringUtil.isEmpty(mCatalogId) && pathSegment.length != 3) {
            //从目录进入
            mCatalogPath = mCatalogPath.substring(0, mCatalogPath.lastIndexOf("/"));

            // The path has just lost its last id, and the id and name chains now lose their last
            // element too. For example, ids "a/b" with names "A/B" become "a" and "A", and the
            // current folder becomes id a, name A. With ids "a" alone, both chains empty out.
            if (mCatalogAllId.lastIndexOf("/") >= 0) {
                mCatalogAllId = mCatalogAllId.substring(0, mCatalogAllId.lastIndexOf("/"));

                if (mCatalogAllName.lastIndexOf("/") >= 0) {
                    mCatalogAllName = mCatalogAllName.substring(0, mCatalogAllName.lastIndexOf("/"));
                } else {
                    mCatalogAllName = "";
                }
            } else {
                mCatalogAllId = "";
                mCatalogAllName = "";
            }

            // A leading slash is stripped so that the name chain joins cleanly after the cloud
            // name in the toolbar.
            mCatalogAllName = mCatalogAllName.startsWith("/") ? mCatalogAllName.substring(1) : mCatalogAllName;

            // An empty chain means the root: the id and name are cleared, and
            // updateTitleAndToolBar then shows the default name.
            if (StringUtil.isEmpty(mCatalogAllId)) {
                mCatalogId = "";
                mCatalogName = "";
            } else if (mCatalogAllId.lastIndexOf("/") >= 0) {
                mCatalogId = mCatalogAllId.substring(mCatalogAllId.lastIndexOf("/") + 1);
                mCatalogName = mCatalogAllName.substring(mCatalogAllName.lastIndexOf("/") + 1);
            } else {
                mCatalogId = mCatalogAllId;
                mCatalogName = mCatalogAllName;
            }

            updateTitleAndToolBar();
            mView.refreshActivity();
        } else if (mCatalogPath.equals(FamilyCloudCache.getCloudMusicPath())) {
            //家庭音乐
            mCatalogPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
            // Leaving the music folder sets the path to the preference value read just above,
            // which defaults to empty, and clears both chains so the next view starts with no name
            // chain.
            mCatalogAllId = "";
            mCatalogAllName = "";
            mCatalogName = "家庭云";
            updateTitleAndToolBar();
            mView.refreshActivity();
        } else {
            // The creation flag is handed back only on this branch, before the screen closes.
            if (mIsCreateSuccess) {
                Activity activity = (Activity) mView;
                Intent intent = new Intent();
                intent.putExtra("create_catalog_result", true);
                activity.setResult(Activity.RESULT_OK, intent);
            }

            mView.backActivity();
        }
    }

    @Override
    public void handleBtnOkClick() {
        CaiYunLogUploadUtils.sendPoint(mContext, "Andriod.Family.Upload.StoreFolder.Verify");
        // Hands the current folder's path, name and full name chain to the view as the chosen
        // target.
        mView.onDirectorySelectResult(mCatalogPath, mCatalogName, mCatalogAllName);
    }

    @Override
    public void handleNewCatalogClick() {
        CaiYunLogUploadUtils.sendPoint(mContext, "Andriod.Family.Upload.StoreFolder.Creation");
        String path;

        // Below the root, the dialog's location label gets the name chain appended.
        if (!StringUtil.isEmpty(mCatalogAllName)) {
            path = "所在位置：家庭文件" + "/" + mCatalogAllName;
        } else {
            path = "所在位置：家庭文件";
        }

        mView.showNewCatalogDialog(path);
    }

    @Override
    public void handleCatalogClick(CloudContent object) {
        // The synthetic "家庭音乐" entry, which has no id, opens the cached music path, not
        // a child of the current path.
        if (StringUtil.isEmpty(object.getContentID()) && object.getContentName() != null && object.getContentName().equals("家庭音乐")) {
            mCatalogPath = FamilyCloudCache.getCloudMusicPath();
            mCatalogAllId = "";
            mCatalogAllName = "";
            // The current id is the last segment of the music path; for example, "/a/m" yields
            // "m".
            mCatalogId = mCatalogPath.split("/")[mCatalogPath.split("/").length - 1];
            mCatalogName = "家庭音乐";
        } else {
            mCatalogPath = mCatalogPath + "/" + object.getContentID();

            // An empty current id means the root, so the chains start with the child; otherwise
            // the child is appended. For example, ids "a" and names "A", after tapping id "b"
            // named "B", give "a/b" and "A/B".
            if (StringUtil.isEmpty(mCatalogId)) {
                mCatalogAllId = object.getContentID();
                mCatalogAllName = object.getContentName();
            } else {
                mCatalogAllId = mCatalogAllId + "/" + object.getContentID();
                mCatalogAllName = mCatalogAllName + "/" + object.getContentName();
            }

            // Same leading-slash trim as in handleBackButtonClick, so both directions leave the
            // name chain in one form.
            mCatalogAllName = mCatalogAllName.startsWith("/") ? mCatalogAllName.substring(1) : mCatalogAllName;
            mCatalogId = object.getContentID();
            mCatalogName = object.getContentName();
        }

        updateTitleAndToolBar();
        mView.refreshActivity();
    }

    @Override
    public void queryCatalogList(String catalogId, boolean isRefresh) {
        if (!checkFamilyCloud()) {
            return;
        }

        // The page moves before the network check, which is why that check rolls it back when
        // offline.
        setPageInfo(isRefresh);

        if (!checkNetworkConnection(isRefresh, false)) {
            return;
        }

        if (mCatalogPath != null) {
            String[] pathSegment = mCatalogPath.split("/");

            // Three segments means the root, except for the music path, which keeps a back button
            // so the user can leave it.
            if (pathSegment.length == 3 && !mCatalogPath.equals(FamilyCloudCache.getCloudMusicPath())) {
                //家庭云空间根目录
                mView.updateBackBtnVisibility(false);
            } else {
                mView.updateBackBtnVisibility(true);
            }
        }

        queryCatalogContent(catalogId, isRefresh, mCatalogPath);
    }

    private void updateTitleAndToolBar() {
        if (StringUtil.isEmpty(mCloudName)) {
            mCloudName = "家庭云";
        }

        // An empty name stands for the root. It is replaced by the default label, so mCatalogName
        // is non-empty after this call, and the toolbar then shows only the cloud name.
        if (StringUtil.isEmpty(mCatalogName)) {
            mCatalogName = "家庭云";
            mView.updateTitleBar(true, mCatalogName);
            String targetPath = "目标文件夹：" + mCloudName;
            SpannableStringBuilder style = new SpannableStringBuilder(targetPath);
            // Offset 6 is the length of the "目标文件夹：" label, so only that prefix is tinted and the
            // folder part keeps its normal color.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4D001026")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mView.updateToolBar(style);
        } else {
            mView.updateTitleBar(true, mCatalogName);
            String targetPath = "目标文件夹：" + mCloudName + "/" + mCatalogAllName;
            SpannableStringBuilder style = new SpannableStringBuilder(targetPath);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#4D001026")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mView.updateToolBar(style);
        }
    }
}
