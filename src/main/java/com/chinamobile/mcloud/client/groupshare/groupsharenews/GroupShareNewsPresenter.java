/*
 * Drives the group news tab by joining a view controller, a data presenter and two event sources.
 * The constructor builds the view controller and data presenter and routes the data presenter's
 * callbacks back to this object. It also registers a local receiver for "invite_card_close" and a
 * handler with MessageCenter. onShow loads once, refresh resets request parameters and reloads,
 * and load more fetches more content; results come back through the fetch callbacks, which push
 * data into the view controller. A successful non-empty content load broadcasts
 * "invite_card_close", which this object's own receiver turns into hiding the invite card.
 * onDestroy undoes both registrations and clears the data presenter.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.broadcast.InviteCardDismissBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupShareNewsPresenter
        implements ITabPresenter, NewSharedDataPresenter.FetchNewSharedCallback,
        InviteCardDismissBroadcastReceiver.OnInviteCardDismissListener, GroupNewShareContract.GroupNewSharePresenter {

    private static final String TAG = "GroupShareNewsPresenter";
    /**
     * Held weakly, so get() may return null once the context is gone; the error paths and
     * notifyHideCatalogResult check for this before use.
     */
    private WeakReference<Context> contextReference;
    private NewSharedViewController viewController;
    private NewSharedDataPresenter dataPresenter;
    private String groupId;
    private Group group;
    /**
     * Guards onShow so the first load runs only once; resetInitSate clears it to force another
     * load.
     */
    private boolean isInitData;
    private InviteCardDismissBroadcastReceiver inviteCardDismissBroadcastReceiver;
    private GroupShareNewsHandler mGroupShareNewsHandler;
    private OnUserNotInGroupListener userNotInGroupListener;

    /**
     * Fields are set up only when group is non-null; every other method uses viewController or
     * dataPresenter, so they rely on this branch having run.
     */
    public GroupShareNewsPresenter(Context context, Group group) {
        if (group != null) {
            mGroupShareNewsHandler = new GroupShareNewsHandler();
            // Registration lets MessageCenter deliver messages to GroupShareNewsHandler; onDestroy
            // removes it.
            MessageCenter.getInstance().addHandler(mGroupShareNewsHandler);
            this.group = group;
            groupId = group.groupID;
            contextReference = new WeakReference<>(context);
            viewController = new NewSharedViewController(context, groupId, group.groupName, this);
            this.groupId = groupId;
            dataPresenter = new NewSharedDataPresenter(context);
            // Results of the requests below come back to this object's fetch, loadMore and
            // noMoreData methods.
            dataPresenter.setCallback(this);
            inviteCardDismissBroadcastReceiver = new InviteCardDismissBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter("invite_card_close");
            // The action matches the one sent in fetchRecentSharedContentListSuccess, so a
            // successful content load reaches onInviteCardDismiss through this receiver.
            LocalBroadcastManager.getInstance(contextReference.get()).registerReceiver(inviteCardDismissBroadcastReceiver, intentFilter);
        }
    }

    private void getRecentActiveUser() {
        dataPresenter.getGroupLatestDynamicUserList(groupId);
    }

    private void getRecentSharedContentList() {
        dataPresenter.getGroupSharedContentList(groupId);
    }

    /**
     * Clicking the dialog tells the listener the user is out of the group, and does so only if one
     * was set through setUserNotInGroupListener.
     */
    private void showNotInGroupErrorTip() {
        CommonDialogUtil.showGroupDisbandDialog(contextReference.get(), new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                if (userNotInGroupListener != null) {
                    userNotInGroupListener.onUserOutInGroup();
                }
            }
        });
    }

    @Override
    public void fetchRecentDynamicUserSuccess(List<GroupLatestDynamicUser> userList, int totalAmount) {
        LogUtil.i(TAG, "fetchRecentDynamicUserSuccess");
        // A null or empty list leaves the user list view as it was; nothing is cleared.
        if (userList != null && userList.size() > 0) {
            LogUtil.i(TAG, "userList size :" + userList.size());
            viewController.showNewShareUserList(userList, totalAmount);
        }
    }

    @Override
    public void fetchRecentSharedContentFailed(String errorCode) {
        Log.d(TAG, "fetchRecentSharedContentFailed:");
        // Only this one error code, with the context still alive, brings up the disband dialog;
        // the view's failure handling below runs for every code.
        if ("1909011503".equals(errorCode) && contextReference.get() != null) {
            showNotInGroupErrorTip();
        }
        viewController.dealFetchSharedContentFailed(errorCode);
    }

    @Override
    public void fetchRecentSharedContentListSuccess(List<UserDynamicInfo> userDynamicInfoList, boolean isFirstPage) {
        LogUtil.i(TAG, "fetchRecentSharedContentListSuccess");
        // Non-empty data hides loading, shows the page and then broadcasts the invite-card close;
        // a null or empty result shows the empty layout instead.
        if (userDynamicInfoList != null && userDynamicInfoList.size() > 0) {
            LogUtil.i(TAG, "info list size :" + userDynamicInfoList.size());
            viewController.hideLoading();
            viewController.showNewSharedContentList(userDynamicInfoList, isFirstPage);
            Intent intent = new Intent("invite_card_close");
            // The application context is used here, so the broadcast goes out even when the weak
            // context has been cleared.
            LocalBroadcastManager.getInstance(CCloudApplication.getContext()).sendBroadcast(intent);
        } else {
            viewController.showEmptyLayout();
        }
        // Runs in both branches, so pull-to-refresh is re-enabled after every successful response.
        viewController.setRefreshable();
    }

    @Override
    public View getView() {
        return viewController.getView();
    }

    @Override
    public void loadMoreSharedContentFailed(String errorCode) {
        Log.d(TAG, "loadMoreSharedContentFailed: ");
        // Same error-code rule as the first-page failure, but the view is told that loading more
        // failed.
        if ("1909011503".equals(errorCode) && contextReference.get() != null) {
            showNotInGroupErrorTip();
        }
        viewController.loadMoreFailed();
    }

    @Override
    public void noMoreData() {
        viewController.tipNoMoreData();
    }

    /**
     * Scans every row's content items for the first ID equal to groupContentId, sets its hide flag
     * to 1 or 0 and returns. No match changes nothing, and any exception is caught and printed.
     */
    public void notifyHideCatalogResult(String groupContentId, boolean isHide) {
        try {
            if (null == viewController || null == viewController.getDataSet() || viewController.getDataSet().size() <= 0) {
                return;
            }
            List<UserDynamicInfo> userDynamicInfoList = viewController.getDataSet();
            for (UserDynamicInfo dynamicInfo : userDynamicInfoList) {
                if (null != dynamicInfo.getUserDynamicContentInfoList()) {
                    for (UserDynamicContentInfo contentInfo : dynamicInfo.getUserDynamicContentInfoList()) {
                        if (TextUtils.equals(groupContentId, contentInfo.getContentID())) {
                            if (isHide) {
                                contentInfo.setIsHide(1);
                            } else {
                                contentInfo.setIsHide(0);
                            }

                            // The refresh is posted with runOnUiThread, which needs an Activity;
                            // if the context is not one, the flag still changes but the adapter is
                            // not told.
                            if (null != viewController.getAdapter() && null != contextReference.get() &&
                                    contextReference.get() instanceof Activity) {
                                ((Activity) contextReference.get()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewController.getAdapter().notifyDataSetChanged();
                                    }
                                });
                            }
                            return;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in the constructor, then clears the data presenter.
        LocalBroadcastManager.getInstance(contextReference.get()).unregisterReceiver(inviteCardDismissBroadcastReceiver);
        MessageCenter.getInstance().removeHandler(mGroupShareNewsHandler);
        dataPresenter.clear();
    }

    @Override
    public void onHide() {
        LogUtil.i(TAG, "onHide");
        viewController.restoreViewShowStatus();
    }

    @Override
    public void onInviteCardDismiss() {
        LogUtil.i(TAG, "onInviteCardDismiss");
        viewController.hideInviteCardView();
    }

    @Override
    public void onLoadMoreNewShare() {
        // Leaves the request parameters as they are, so the data presenter continues from its
        // current state.
        getRecentSharedContentList();
    }

    @Override
    public void onRefreshGroupNewShare() {
        // Parameters are reset before both requests so they are built from fresh state.
        dataPresenter.resetRequestParams();
        getRecentActiveUser();
        getRecentSharedContentList();
    }

    @Override
    public void onShow() {
        LogUtil.i(TAG, "onShow");
        // After the first call, later calls only log until resetInitSate clears the flag.
        if (!isInitData) {
            isInitData = true;
            viewController.showLoading();
            getRecentActiveUser();
            getRecentSharedContentList();
        }
    }

    /**
     * Clears the flag, the view's lists and the request parameters, then calls onShow, which goes
     * through its first-load path again.
     */
    public void resetInitSate() {
        isInitData = false;
        viewController.resetAllListData();
        dataPresenter.resetRequestParams();
        onShow();
    }

    public void setAuditLayoutVisible() {
        viewController.setAuditLayoutVisible(group);
    }

    public void setOnMenuClickListener(OnGroupSharedNewMenuClick onGroupSharedNewMenuClick) {
        viewController.setOnMenuClick(onGroupSharedNewMenuClick);
    }

    public void setTitleDelegate(TitleDelegate titleDelegate) {
        viewController.setTitleDelegate(titleDelegate);
    }

    public void setUserNotInGroupListener(OnUserNotInGroupListener userNotInGroupListener) {
        this.userNotInGroupListener = userNotInGroupListener;
    }

    /**
     * Handles messages posted through MessageCenter; only one what value is acted on and all
     * others are logged.
     */
    private class GroupShareNewsHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                LogUtil.i(TAG, "handleMessage() msg is null !!!");
                return;
            }

            switch (msg.what) {
                // removed content: mark matching items as no longer existing
                case 536871059:
                    Object obj = msg.obj;
                    if (obj instanceof CloudFileInfoModel) {
                        CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) obj;

                        // The scan runs as a TaskScheduler task rather than in handleMessage. No
                        // adapter refresh is issued here, so the changed flag appears when rows
                        // are next bound.
                        TaskScheduler.executeTask(() -> {
                            try {
                                List<UserDynamicInfo> userDynamicInfos = viewController.getDataSet();
                                for (UserDynamicInfo dynamicInfo : userDynamicInfos) {
                                    if (null != dynamicInfo.getUserDynamicContentInfoList()) {
                                        for (UserDynamicContentInfo contentInfo : dynamicInfo.getUserDynamicContentInfoList()) {
                                            if (TextUtils.equals(cloudFileInfoModel.getFileID(), contentInfo.getContentID())) {
                                                contentInfo.setIsExist("0");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (obj instanceof List) {
                        // The object is treated as a list of content IDs, and each ID is compared
                        // with every content item of every row.
                        List<String> uniqueIdList = (List<String>) obj;

                        TaskScheduler.executeTask(() -> {
                            try {
                                for (String uniqueId : uniqueIdList) {
                                    List<UserDynamicInfo> userDynamicInfos = viewController.getDataSet();
                                    for (UserDynamicInfo dynamicInfo : userDynamicInfos) {
                                        if (null != dynamicInfo.getUserDynamicContentInfoList()) {
                                            for (UserDynamicContentInfo contentInfo : dynamicInfo.getUserDynamicContentInfoList()) {
                                                if (TextUtils.equals(uniqueId, contentInfo.getContentID())) {
                                                    contentInfo.setIsExist("0");
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                    break;

                default:
                    LogUtil.d(TAG, "handleMessage() --->default!!!");
                    break;
            }
        }
    }
}
