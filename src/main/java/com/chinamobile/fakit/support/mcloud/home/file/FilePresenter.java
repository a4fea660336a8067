/*
 * Drives the root file list of the current family cloud. It pages through folders and files with
 * FileModel and merges each page into one list, which starts with a synthetic family music entry
 * on the first page, then sends that list to an IFileView. mPageInfo is advanced before each page
 * request and rolled back when that request cannot complete. mRootPath is taken from the last
 * successful list response and reused when opening folders, uploading and previewing. The
 * constructor registers with EventBus and handleDestroy must later unregister it. View-mode,
 * sort-order and filename-wrap changes from other screens arrive as events. Each refresh also
 * starts a catalog info query that supplies the music entry's update time.
 */
package com.chinamobile.fakit.support.mcloud.home.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.image.util.TakePhotoUtil;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetCatalogInfosRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilePresenter
{
    private Context mContext;
    private FileModel mFileModel;
    private IFileView mView;
    /**
     * The page size is fixed at 50 in the constructor. The page number is set to 1 on refresh,
     * raised by one before each next-page request, and lowered again when that request fails or
     * cannot start offline.
     */
    private PageInfo mPageInfo;
    /**
     * Holds the list call that is currently in flight. It is replaced only inside the synchronized
     * block, so at most one call is held at a time, and cancelQuery clears it.
     */
    private ICommonCall<QueryContentListRsp> mQueryCall;
    /**
     * Null until a list query succeeds. Child folder paths are built as this value plus "/" plus
     * the content ID, and queryCatalogInfo does nothing while it is empty.
     */
    private String mRootPath;
    private LoadingView mLoadingView;
    private ModifyFamilyCloudModel modifyFamilyCloudModel;
    /**
     * Starts from McloudSettingUtils and is then changed by handleOrderTypeClick, directly or
     * through an event from another screen; queryFileContent reads it to pick the sort parameters.
     */
    private int orderType;
    private int viewMode;
    private boolean isNewline;
    /**
     * First entry of the last non-empty catalog info response; its last update time is shown on
     * the family music entry.
     */
    private CloudCatalogInfo mCatalogInfo;
    /**
     * Set to true once a non-empty catalog info arrives, and cleared on every refresh and by
     * handleNoFamily, so the next refresh fetches the catalog info again.
     */
    private boolean mIsEffective;
    /**
     * Stops a second catalog info request from starting while one is in flight; it is cleared on
     * both success and failure.
     */
    private boolean mIsQuerying;
    
    public String cameraPath;
    
    public String outputCameraPath;
    
    /**
     * Reads the three display settings once. After that they change only through the click
     * handlers and the subscribed events.
     */
    public FilePresenter(Context context, IFileView view)
    {
        mContext = context;
        mView = view;
        mFileModel = new FileModel();
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        isNewline = McloudSettingUtils.isNewline();
        viewMode = McloudSettingUtils.getViewMode();
        orderType = McloudSettingUtils.getOrderType();
        mPageInfo = new PageInfo();
        // The same value of 50 is the threshold that the success callback uses to decide whether
        // another page exists.
        mPageInfo.setPageSize(50);
        mLoadingView = new LoadingView(mContext);

        // From here until handleDestroy, the @Subscribe methods below receive events on the main
        // thread.
        EventBus.getDefault().register(this);
    }


    /**
     * Must be called when the owning screen ends so the bus drops this presenter. It does not
     * cancel a running list query.
     */
    public void handleDestroy()
    {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询文件列表
     * 
     * @param cloudId
     * @param isRefresh 是否刷新，true从第一页查询，false查询下一页
     */
    public void queryFileList(String cloudId, boolean isRefresh)
    {
        // The family check comes before any page change, so a missing family leaves the page
        // number untouched.
        if (!checkFamilyCloud())
        {
            return;
        }

        // The page number must be changed before the network check, because that check undoes the
        // change for a next-page call. Example: page 2 is loaded, this sets 3, and offline the
        // check restores 2.
        setPageInfo(isRefresh);
        if (!checkNetworkConnection(isRefresh, false))
        {
            return;
        }

        queryFileContent(cloudId, isRefresh);
    }

    /**
     * 检查网络连接
     * 
     * @param isRefresh
     * @param creatingFolder 是否正在创建文件夹
     * @return true:有网络，false无网络
     */
    private boolean checkNetworkConnection(boolean isRefresh, boolean creatingFolder)
    {
        // With creatingFolder set, only a create failure is shown and the page number is never
        // touched, which is why createCatalog can pass isRefresh false safely.
        if (!NetworkUtil.isNetWorkConnected(mContext))
        {
            // 无网络
            if (creatingFolder)
            {
                // 创建文件夹提示
                mView.showCreateResult(false,
                        mContext.getString(R.string.fasdk_activity_family_index_error_network_prompt));
            }
            else
            {
                // Only a next-page request is rolled back; a refresh has already reset the page to
                // 1.
                if (!isRefresh)
                {
                    // 页码减一
                    mPageInfo.setPageNum(mPageInfo.getPageNum() - 1);
                }
                // 无网络提示
                mView.showNoNetView(isRefresh,
                        mContext.getString(R.string.fasdk_net_error_view_tips));
            }

            return false;
        }

        return true;
    }

    /**
     * 检测家庭云是否存在
     * 
     * @return true:存在，false不存在
     */
    private boolean checkFamilyCloud()
    {
        // A null cached family cloud makes every caller stop after the no-family view is shown.
        if (FamilyCloudCache.getFamilyCloud() == null)
        {
            mView.showNoFamilyView("家庭不存在");
            return false;
        }

        return true;
    }

    /**
     * 文件夹点击处理
     * 
     * @param musicFlag
     * @param content
     */
    public void handleCatalogClick(boolean musicFlag, CloudContent content)
    {
        if (musicFlag)
        { // 是音乐目录，打开音乐目录界面
            mView.showMusicCatalogActivity(content.getContentName());
        }
        else
        { // 普通目录，打开普通目录界面
            // The new folder's path depends on mRootPath from an earlier successful list query.
            mView.showNormalCatalogActivity(false,
                    null,
                    -1,
                    -1,
                    mRootPath + "/" + content.getContentID(),
                    content.getContentID(),
                    content.getContentName());
        }
    }

    /**
     * 文件长按处理
     * 
     * @param dataList 文件列表数据
     * @param position 长按位置
     */
    public boolean handleCatalogLongClick(List<CloudContent> dataList, int position)
    {
        // Long-pressing a folder enters the same selection screen as long-pressing a file.
        return handleFileLongClick(dataList, position);
    }

    /**
     * 文件长按处理
     * 
     * @param dataList 文件列表数据
     * @param position 长按位置
     */
    public boolean handleFileLongClick(List<CloudContent> dataList, int position)
    {
        // Index 0 is skipped because it holds the synthetic family music entry. The position is
        // shifted down by one for the same reason: a press at position 3 becomes index 2 of
        // sendList.
        ArrayList<CloudContent> sendList = new ArrayList<>();
        for (int i = 1, size = dataList.size(); i < size; i++)
        {
            sendList.add(dataList.get(i));
        }

        // The current page number is passed so the selection screen can continue paging from where
        // this list stopped.
        mView.showNormalCatalogActivity(true, sendList, mPageInfo.getPageNum(), position - 1, null, null, null);
        return true;
    }

    /**
     * 根据不同参数查询对应的文件内容数据
     * 
     * @param cloudId
     * @param isRefresh
     */
    private void queryFileContent(final String cloudId, final boolean isRefresh)
    {
        // This shares the presenter's lock with cancelQuery, so cancelling the old call and
        // storing the new one cannot interleave with another query start or cancel.
        synchronized (this)
        {
            cancelQuery();
        
            int sortRule = 0, sortType = 0;
            // Ordering by time sends sortRule 0 and sortType 1; any other order type is treated as
            // by name and sends 1 and 0.
            if (orderType == McloudSettingUtils.ORDER_BY_TIME)
            { // 按时间排序
                sortRule = 0;
                sortType = 1;
            }
            else
            { // 按名称排序
                sortRule = 1;
                sortType = 0;
            }
            mQueryCall = mFileModel.getQueryContentListCall(cloudId, "", sortRule, sortType, mPageInfo);
            if (mQueryCall == null)
            {
                // A call that cannot be built is reported as a failure of this page, and no
                // request is sent.
                mView.showQueryResult(false,
                        null,
                        isRefresh,
                        false,
                        mContext.getResources().getString(R.string.fasdk_activity_family_index_error_other_prompt));
                return;
            }
        
            mQueryCall.enqueue(new FamilyCallback<QueryContentListRsp>()
            {
                @Override
                public void success(QueryContentListRsp resp)
                {
                    if (resp != null)
                    {
                        // The root path is also saved to shared preferences. The
                        // changing-root-path flag is cleared here, which unblocks toUpload after a
                        // family switch.
                        mRootPath = resp.getPath();
                        FamilyCloudCache.setChangingRootPath(false);
                        SharedPreferenceFamilyUtil.putString("fasdk_family_cloud_file_catalog_id", mRootPath);
                        List<CloudContent> resultList = mergeContentList(isRefresh,
                                resp.getCloudCatalogList(),
                                resp.getCloudContentList());

                        boolean hasMore;
                        if (isRefresh)
                        {
                            // On refresh the list carries one extra music entry, so it is
                            // subtracted first. 50 items plus the entry gives 51 - 1 >= 50, so
                            // there is more; 49 items gives 49, so there is not.
                            hasMore = resultList.size() - 1 >= mPageInfo.getPageSize();
                        }
                        else
                        {
                            hasMore = resultList.size() >= mPageInfo.getPageSize();
                        }
                        mView.showQueryResult(true, resultList, isRefresh, hasMore, null);

                        if (isRefresh)
                        {
                            // The flag is reset so queryCatalogInfo fetches again, unless a
                            // catalog request is still in flight.
                            mIsEffective = false;
                            queryCatalogInfo(cloudId);
                        }
                    }
                    else
                    {
                        if (!isRefresh)
                        {
                            mPageInfo.setPageNum(mPageInfo.getPageNum() - 1);
                        }
                        mView.showQueryResult(false,
                                null,
                                isRefresh,
                                false,
                                mContext.getResources().getString(R.string.fasdk_activity_family_index_error_other_prompt));
                    }
                }
        
                @Override
                public void failure(McloudError error, Throwable e)
                {
                    // A null error gives an empty code, which falls through to the generic branch.
                    String errorCode = error != null ? error.errorCode : "";
                    if ("1809012303".equals(errorCode))
                    {
                        // 家庭云已被删除
                        String familyCloudID = FamilyCloudCache.getNextFamilyCloud(cloudId);
                        // Stops switching when there is no next family, no current family or ID,
                        // or when the next family is the current one. In any of these cases no
                        // other family is left to try.
                        if (StringUtil.isEmpty(familyCloudID)
                                || FamilyCloudCache.getFamilyCloud() == null
                                || StringUtil.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())
                                || familyCloudID.equals(FamilyCloudCache.getFamilyCloud().getCloudID()))
                        { // 所有网盘查询到头，显示无网盘界面
                            handleNoFamily();
                            mView.showNoFamilyView("该家庭已被删除");
                        }
                        else
                        {
                            // Switches the cached current family and broadcasts the change with
                            // the title-bar flag. This presenter does not re-query here; it relies
                            // on receivers of the broadcast.
                            FamilyCloudCache.refreshCurrentFamilyCloud(familyCloudID);
        
                            Intent intent = new Intent();
                            intent.setAction("fasdk_change_family_cloud");
                            intent.putExtra("change_title_bar", true);
                            mContext.sendBroadcast(intent);
                        }
                    }
                    else if ("1809011501".equals(errorCode))
                    {
                        // 家庭云已被移出
                        String familyCloudID = FamilyCloudCache.getNextFamilyCloud(cloudId);
                        // Same fallback as the deleted-family branch; only the text shown differs.
                        if (StringUtil.isEmpty(familyCloudID)
                                || FamilyCloudCache.getFamilyCloud() == null
                                || StringUtil.isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID())
                                || familyCloudID.equals(FamilyCloudCache.getFamilyCloud().getCloudID()))
                        { // 所有网盘查询到头，显示无网盘界面
                            handleNoFamily();
                            mView.showNoFamilyView("您已不在此家庭");
                        }
                        else
                        {
                            FamilyCloudCache.refreshCurrentFamilyCloud(familyCloudID);
        
                            Intent intent = new Intent();
                            intent.setAction("fasdk_change_family_cloud");
                            intent.putExtra("change_title_bar", true);
                            mContext.sendBroadcast(intent);
                        }
                    }
                    else
                    {
                        if (!isRefresh)
                        {
                            // Any other error rolls back a next-page request so the same page can
                            // be retried.
                            mPageInfo.setPageNum(mPageInfo.getPageNum() - 1);
                        }
                        mView.showQueryResult(false,
                                null,
                                isRefresh,
                                false,
                                mContext.getResources().getString(R.string.fasdk_activity_family_index_error_other_prompt));
                    }
                }
            });
        }
    }

    /**
     * 合并文件夹和文件列表
     * 
     * @param isRefresh
     * @param catelogList
     * @param contentList
     * @return
     */
    private List<CloudContent> mergeContentList(boolean isRefresh, List<CloudCatalogInfo> catelogList,
            List<CloudContent> contentList)
    {
        // Output order is: the music entry (first page only), then folders converted to type 3,
        // then files retagged as type 6. A refresh with 2 folders and 3 files yields 6 items.
        List<CloudContent> result = new ArrayList<>();
        if (isRefresh)
        { // 家庭音乐入口
            CloudContent cloudContent = new CloudContent(2);
            cloudContent.setContentName("家庭音乐");
            // Shows an empty time until a catalog info has been loaded; updateCatalogInfo fills it
            // in later.
            cloudContent.setLastUpdateTime(mCatalogInfo == null ? "" : mCatalogInfo.getLastUpdateTime());
            result.add(cloudContent);
        }

        if (catelogList != null)
        { // merge catalog list
            for (CloudCatalogInfo catalog : catelogList)
            {
                CloudContent cloudContent = new CloudContent(3);
                cloudContent.setContentID(catalog.getCatalogID());
                cloudContent.setContentName(catalog.getCatalogName());
                cloudContent.setLastUpdateTime(catalog.getLastUpdateTime());
                cloudContent.setUploader(catalog.getCreator());
                cloudContent.setUploaderNickName(catalog.getCreatorNickname());

                result.add(cloudContent);
            }
        }

        if (contentList != null)
        { // merge content list
            for (CloudContent content : contentList)
            {
                // The response's own objects are retagged and added; they are not copied.
                content.setType(6);

                result.add(content);
            }
        }

        return result;
    }

    /**
     * 设置分页参数
     * 
     * @param isRefresh 是否刷新
     */
    private void setPageInfo(boolean isRefresh)
    {
        if (isRefresh)
        {
            mPageInfo.setPageNum(1);
        }
        else
        {
            mPageInfo.setPageNum(mPageInfo.getPageNum() + 1);
        }
    }

    /**
     * 取消查询文件列表
     */
    public void cancelQuery()
    {
        // Uses the same lock as queryFileContent. It checks isCanceled so a call is never
        // cancelled twice, then drops the reference either way.
        synchronized (this)
        {
            if (mQueryCall != null)
            {
                if (!mQueryCall.isCanceled())
                {
                    mQueryCall.cancel();
                }
                mQueryCall = null;
            }
        }
    }

    /**
     * 创建文件夹
     * 
     * @param parentCatalogID 父目录ID
     * @param name 文件夹名称
     */
    public void createCatalog(String parentCatalogID, String name)
    {
        // isRefresh false together with creatingFolder true means an offline attempt only reports
        // a create failure.
        if (!checkNetworkConnection(false, true))
        {
            return;
        }

        mFileModel.createCloudDocV2(parentCatalogID, "", name, new FamilyCallback<CreateCloudDocRsq>()
        {
            @Override
            public void success(CreateCloudDocRsq resp)
            {
                if (resp != null)
                {
                    // Only the ID and name are copied, which is all handleCatalogClick reads for a
                    // normal folder.
                    CloudCatalogInfo catalog = resp.getCatalogInfo();
                    CloudContent content = new CloudContent();
                    content.setContentID(catalog.getCatalogID());
                    content.setContentName(catalog.getCatalogName());

                    // Asks the view to re-query, reports success, then opens the new folder under
                    // the current mRootPath.
                    mView.requeryContentList(false, false);

                    mView.showCreateResult(true, "创建成功");

                    handleCatalogClick(false, content);
                }
                else
                {
                    mView.showCreateResult(false, "创建失败");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e)
            {
                String errorCode = error != null ? error.errorCode : "";
                // Unlike the list query, a deleted or removed family here clears the catalog state
                // and broadcasts without trying another family and without the title-bar extra.
                // Every other code maps to a specific create message, and unknown codes map to a
                // generic failure.
                if ("1809012303".equals(errorCode))
                { // 该家庭已被删除
                    handleNoFamily();
                    mView.showNoFamilyView("该家庭已被删除");

                    Intent intent = new Intent();
                    intent.setAction("fasdk_change_family_cloud");
                    mContext.sendBroadcast(intent);
                }
                else if ("1809011501".equals(errorCode))
                { // 用户已经移出家庭
                    handleNoFamily();
                    mView.showNoFamilyView("您已经被移出家庭");

                    Intent intent = new Intent();
                    intent.setAction("fasdk_change_family_cloud");
                    mContext.sendBroadcast(intent);
                }
                else if ("1809011510".equals(errorCode))
                { // 目录不存在
                    mView.showCreateResult(false, "目录不存在");
                }
                else if ("1809012000".equals(errorCode))
                { // 你的输入带有敏感信息，请重新输入
                    mView.showCreateResult(false, "你的输入带有敏感信息，请重新输入");
                }
                else if ("1809111400".equals(errorCode))
                { // 文件夹名称不能使用特殊字符
                    mView.showCreateResult(false, "文件夹名称不能使用特殊字符");
                }
                else if ("1809011800".equals(errorCode))
                { // 超过最大文件夹层级限制
                    mView.showCreateResult(false, "超过最大文件夹层级限制");
                }
                else
                {
                    mView.showCreateResult(false, "创建失败");
                }
            }
        });
    }

    public void handleSelectFileClick(List<CloudContent> dataList)
    {
        // Returns when the list is empty or holds only the music entry, so there is nothing to
        // select.
        if (dataList.size() <= 1)
        {
            return;
        }

        ArrayList<CloudContent> sendList = new ArrayList<>();
        for (int i = 1, size = dataList.size(); i < size; i++)
        {
            sendList.add(dataList.get(i));
        }

        // Same list as a long press, minus the music entry, but with position -1 instead of a
        // pressed index.
        mView.showNormalCatalogActivity(true, sendList, mPageInfo.getPageNum(), -1, null, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleViewModeChanged(ViewModeChangedEvent event)
    {
        // Ignores events posted from the family cloud root source and values that are already
        // current. The change is applied without saving or re-posting, so events do not echo back
        // and forth.
        if (event.getEventSource() != EventSource.FamilyCloudRoot && viewMode != event.getViewMode())
        {
            handleViewModeClick(event.getViewMode(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderTypeChanged(OrderTypeChangedEvent event)
    {
        // Same filter as for view mode; applying a new order triggers a refresh requery.
        if (event.getEventSource() != EventSource.FamilyCloudRoot && orderType != event.getOrderType())
        {
            handleOrderTypeClick(event.getOrderType(), false);
        }
    }

    public int getViewMode()
    {
        return this.viewMode;
    }

    public int getOrderType()
    {
        return this.orderType;
    }

    /**
     * postValue true, used for a direct user action, saves the setting and notifies other screens;
     * the local view is updated in both cases.
     */
    public void handleViewModeClick(int viewMode, boolean postValue)
    {
        this.viewMode = viewMode;
        if (postValue)
        {
            McloudSettingUtils.setViewMode(viewMode);
            EventBus.getDefault().post(new ViewModeChangedEvent(EventSource.FamilyCloudRoot, viewMode));
        }

        mView.updateViewMode(this.viewMode);
    }

    public void handleOrderTypeClick(int orderType, boolean postValue)
    {
        this.orderType = orderType;
        if (postValue)
        {
            McloudSettingUtils.setOrderType(orderType);
            EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.FamilyCloudRoot, orderType));
        }

        // Always asks for a refresh, because sorting is applied on the server through the query's
        // sort parameters.
        mView.requeryContentList(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFilenameNewlineShowChanged(FilenameNewlineShowChangedEvent event)
    {
        // Unlike the other two events, this one is filtered only by change and not by source.
        if (isNewline != event.isNewline())
        {
            isNewline = event.isNewline();

            mView.updateNewline(isNewline);
        }
    }

    public boolean isNewline()
    {
        return isNewline;
    }

    /**
     * 查询目录信息
     * 
     * @param cloudId 家庭云ID
     */
    public void queryCatalogInfo(String cloudId)
    {
        // Runs only after a successful list query has set the root path. It is skipped once a
        // catalog info is held, or while another request is pending.
        if (StringUtil.isEmpty(mRootPath) || mIsEffective || mIsQuerying)
        {
            return;
        }
        mIsQuerying = true;

        mFileModel.getCatalogInfos(cloudId, 2, new FamilyCallback<GetCatalogInfosRsp>()
        {
            @Override
            public void success(GetCatalogInfosRsp resp)
            {
                if (resp != null)
                {
                    // An empty result leaves mIsEffective false, so the next refresh tries again.
                    if (resp.getCatalogInfoList() == null || resp.getCatalogInfoList().size() == 0)
                    {
                        mCatalogInfo = null;
                    }
                    else
                    {
                        mCatalogInfo = resp.getCatalogInfoList().get(0);
                        mIsEffective = true;
                    }

                    // The view is updated only for a non-null response; the in-flight flag is
                    // cleared either way.
                    mView.updateCatalogInfo(mCatalogInfo == null ? "" : mCatalogInfo.getLastUpdateTime());
                }

                mIsQuerying = false;
            }

            @Override
            public void failure(McloudError error, Throwable e)
            {
                // On failure only the in-flight flag is cleared; any earlier mCatalogInfo is kept.
                mIsQuerying = false;
            }
        });
    }

    /**
     * Clears the catalog state so the music entry time goes blank and the next refresh fetches the
     * catalog info again.
     */
    public void handleNoFamily()
    {
        mCatalogInfo = null;
        mIsEffective = false;
    }

    /**
     * 调用相机拍照
     */
    public void toCamera()
    {
        if (mContext != null)
        {
            TakePhotoUtil.takePhoto(mContext);
        }
    }
    
    public String getCameraPath()
    {
        return cameraPath;
    }

    public void toInvite()
    {
        // The click is logged before the network check, so it is recorded even when offline.
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.Invite");

        if (!com.chinamobile.fahjq.NetworkUtil.isNetWorkConnected(mContext))
        {
            ToastUtil.showInfo(mContext, R.string.fasdk_tips_net_error);
            return;
        }
        // 判断是否为亲情网家庭圈
        if (FamilyCloudCache.isQinQingWangFamilyCloud(FamilyCloudCache.getFamilyCloud()))
        {
            // Families for which isQinQingWangFamilyCloud is true get a dialog instead of the
            // invite flow.
            DialogUtil.showIKnowDialog(mContext, "提示", "当前家庭为亲情网家庭，无法邀请成员", null).show();
        }
        else
        {
            // Every path after this hides the loading view again: success, failure, and a missing
            // family or account.
            mLoadingView.showLoading("");
            if (FamilyCloudCache.getFamilyCloud() != null
                    && FamilyCloudCache.getFamilyCloud().getCommonAccountInfo() != null)
            {
                modifyFamilyCloudModel.queryPhotoMemberCntLimit(FamilyCloudCache.getFamilyCloud()
                        .getCommonAccountInfo(), new FamilyCallback<QueryPhotoMemberCntLimitRsp>()
                {
                    @Override
                    public void success(QueryPhotoMemberCntLimitRsp rsp)
                    {
                        mLoadingView.hideLoading();
                        if (rsp != null)
                        {
                            TvLogger.d("QueryPhotoMemberCntLimitRsp: " + rsp.toString());
                            queryPhotoMemberCntLimitSuccess(rsp.getMaxNum());
                        }
                        else
                        {
                            ToastUtil.show(mContext,
                                    mContext.getResources().getString(R.string.fasdk_networl_error_miss));
                        }

                    }

                    @Override
                    public void failure(McloudError error, Throwable e)
                    {
                        mLoadingView.hideLoading();
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
                    }
                });
            }
            else
            {
                mLoadingView.hideLoading();
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_networl_error_miss));
            }
        }
    }

    private void queryPhotoMemberCntLimitSuccess(int maxNum)
    {
        // Invites are possible only while the cached member count is below maxNum. With 5 members
        // and maxNum 5, the limit branch runs instead.
        if (FamilyCloudCache.getFamilyCloudMemberCount() < maxNum)
        {
            // A fast repeat tap is ignored, and the invite screen opens only when the cached
            // member list exists.
            if (DoubleClickUtils.isFastDoubleClick())
            {
                return;
            }
            if (FamilyCloudCache.getFamilyCloudMemberList() != null)
            {
                FaInviteFriendsActivity.start(mContext,
                        FamilyCloudCache.getFamilyCloud(),
                        FamilyCloudCache.getFamilyCloudMemberList());
            }
        }
        else
        {
            // At the limit, the family's own owner is sent to a VIP benefit query, while other
            // members see a toast.
            if (FamilyCloudCache.isMyOwnFamilyCloud())
            {
                new VipOperation("R003").queryAvailableBenefit(mContext);
            }
            else
            {
                ToastUtil.showInfo(mContext, "超过家庭人数上限，请减少后再尝试。", 1);
            }
        }
    }
    
    /**
     * 上传
     */
    public void toUpload(int type)
    {
        // Blocked while a family switch is pending, because mRootPath still holds the previous
        // family's path until the next successful list query.
        if (FamilyCloudCache.isChangingRootPath())
        {
            ToastUtil.show(mContext, "切换家庭，刷新文件目录中，请稍等...");
            return;
        }
        
        // The context must be an Activity or this cast throws. The selection count is effectively
        // unlimited, and mRootPath is passed on with request code 188.
        PictureSelector.create((Activity) mContext)
                .openGallery(type)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .maxSelectNum(Integer.MAX_VALUE)
                .forResultHome(188, 1, null, null, mRootPath, null, null, "");
    }
    
    /**
     * Forwards an activity result to TakePhotoUtil along with the current root path.
     */
    public void toPreview(int requestCode, int resultCode) {
        TakePhotoUtil.onActivityResultWithCatalogInfo(mContext, requestCode, resultCode, 3, null, null, mRootPath, null, null);
    }
}
