/*
 * Drives the view for a group's latest shared activity. It inflates one root layout that holds a
 * loading ring, an empty or error panel, an invite card, an audit layout, a floating add button,
 * and a pull-to-refresh list whose adapter shows a user header above the content entries. A
 * presenter supplies data and calls back through the viewer methods. User taps go the other way:
 * to the presenter for refresh and load-more, to a menu listener for the add button, or straight
 * to other screens. Many view changes are posted to the root view, so presenter callbacks need not
 * run on the main thread. The isInitData flag, set by the constructor and cleared by the first
 * pull-down, decides whether results fade the add button back in.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.audit.GroupAuditLayout;
import com.chinamobile.mcloud.client.groupshare.personsharenews.PersonSharedContentActivity;
import com.chinamobile.mcloud.client.groupshare.sharedusers.SharedUserListActivity;
import com.chinamobile.mcloud.client.groupshare.showmore.SharedContentDetailActivity;
import com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity;
import com.chinamobile.mcloud.client.groupshare.widget.InviteJoinGroupCardView;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 群共享最新动态view控制类
 *
 */
@NBSInstrumented
public class NewSharedViewController	
        implements View.OnClickListener,
        InviteJoinGroupCardView.OnInviteJoinGroupCardViewClickListener,
        NewSharedListHeaderView.OnHeaderClickListener,
        GroupSharedContentListAdapter.SharedContentClickListener,
        GroupNewShareContract.GroupNewShareViewer {

    private final static String TAG = "NewSharedViewController";
    private Context mContext;
    private String groupId;
    private String groupName;
    private RecyclerView newSharedRv;
    private View rootView;
    /**
     * Handed to the adapter at construction; dealFetchSharedContentFailed checks its size to
     * choose between a toast and the full error panel.
     */
    private List<UserDynamicInfo> newSharedContentList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private NewSharedListHeaderView headerView;
    private ImageView addMenuIv;
    /**
     * Loaded once, on the first call to hideAddMenu, then reused.
     */
    private Animation hideAddMenuAnimation;
    /**
     * Only one fade-in runs at a time: setShowAnimation cancels the previous animator before
     * replacing it.
     */
    private ObjectAnimator mShowAnimation;
    private OnGroupSharedNewMenuClick onMenuClick;
    private TitleDelegate titleDelegate;
    //重新加载ui布局
    private RelativeLayout emptyContentLayout;
    private ImageView emptyIv;
    private TextView emptyTv;
    private GroupAuditLayout mLyGroupAudit;
    private GroupSharedContentListAdapter sharedContentListAdapter;
    private TextView refreshTv;

    private GroupNewShareContract.GroupNewSharePresenter presenter;

    private LoadingRingLayout loadingRingLayout;

    /**
     * Stays -1 until showNewShareUserList stores the total from the presenter; it is forwarded
     * unchanged to the shared user list screen.
     */
    private int totalPage = -1;
    private InviteJoinGroupCardView inviteCardView;
    /**
     * Cached by showEmptyLayout before it posts, so the posted block uses the value read on the
     * calling thread.
     */
    private boolean isInviteCardHasShow = false;
    /**
     * Screen launches and toasts read the context through this weak reference, and several of them
     * check it for null first.
     */
    private WeakReference<Context> contextReference;
    /**
     * True from construction until the first pull-down refresh. The result handlers fade the add
     * button in only while it is false, so results of the initial load do not animate it.
     */
    private boolean isInitData = false;

    /**
     * initView runs last because its listeners and adapter use the groupId, groupName and
     * presenter assigned above; the whole view tree exists once this returns.
     */
    public NewSharedViewController(Context context,
            String groupId,
            String groupName,
            GroupNewShareContract.GroupNewSharePresenter presenter) {
        contextReference = new WeakReference<Context>(context);
        this.groupId = groupId;
        this.groupName = groupName;
        this.presenter = presenter;
        this.mContext = context;
        isInitData = true;
        initView(context);
    }

    /**
     * Fades the add button out with the lazily loaded animation and turns off its clicks; nothing
     * here makes it clickable again.
     */
    @Deprecated
    private void hideAddMenu() {
        if (hideAddMenuAnimation == null) {
            hideAddMenuAnimation =
                    AnimationUtils.loadAnimation(contextReference.get(), R.anim.group_new_shared_add_menu_fade_out);
        }
        addMenuIv.startAnimation(hideAddMenuAnimation);
        addMenuIv.setClickable(false);
    }

    /**
     * Used when no entries are loaded. Posted to the root view, it finishes any pull-down as
     * failed, hides the ring and the list, and shows the error panel with its retry button.
     */
    private void initDataError(final String errorCode){
        rootView.post(new Runnable() {
            @Override
            public void run() {
                //判断是否是app第一次启动加载数据
                if(!isInitData) {
                    isInitData = false;
                    setShowAnimation(addMenuIv, 500);
                }
                // 关闭下拉刷新
                refreshLayout.finishRefresh(false);
                loadingRingLayout.setVisibility(View.GONE);
                // 隐藏内容列表
                newSharedRv.setVisibility(View.GONE);
                emptyIv.setImageResource(R.drawable.home_page_no_network_background);
                // Only this exact code selects the server message; any other code, null included,
                // shows the no-network hint.
                if (TextUtils.equals(errorCode, "1090010007")) {
                    emptyTv.setText(R.string.group_shared_fetch_error_by_server);
                } else {
                    emptyTv.setText(R.string.cloud_home_page_no_network_hint);
                }
                // 显示空内容布局
                refreshTv.setVisibility(View.VISIBLE);
                emptyContentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pull-down stays off until setRefreshable is called, and load-more never starts automatically
     * or on a list shorter than the screen. Both gestures are forwarded to the presenter, which
     * answers through the show and finish methods below.
     */
    private void initRefreshLayout(Context context){
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Hides the add button during the pull. Clearing isInitData lets the result
                // handler fade it back in afterwards.
                if (addMenuIv != null) {
                    addMenuIv.setVisibility(View.GONE);
                }
                isInitData = false;
                presenter.onRefreshGroupNewShare();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.onLoadMoreNewShare();
            }
        });
    }

    /**
     * Must run after headerView exists, because the adapter takes it as its header along with the
     * shared list field, group id and name.
     */
    private void initSharedContentList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(contextReference.get());
        newSharedRv.setLayoutManager(layoutManager);
        // 16dp converted to pixels is used for three of the decoration's four spacing values; the
        // fourth is 0.
        int defaultValue = DensityUtil.dip2px(mContext,16);
        newSharedRv.addItemDecoration(new NewShareItemDecoration(
                defaultValue,
                defaultValue,
                defaultValue,
                0
        ));
        sharedContentListAdapter =
                new GroupSharedContentListAdapter(contextReference.get(), newSharedContentList,groupId,groupName);
        sharedContentListAdapter.setSharedContentClickListener(this);
        sharedContentListAdapter.setHeaderView(headerView);
        newSharedRv.setAdapter(sharedContentListAdapter);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the XML root's layout parameters are ignored and the
        // container that receives getView() decides them.
        rootView = LayoutInflater.from(context).inflate(R.layout.new_shared_list_layout, null);
        loadingRingLayout = rootView.findViewById(R.id.loading);
        mLyGroupAudit = rootView.findViewById(R.id.ly_audit);
        //头部用户列表
        headerView = new NewSharedListHeaderView(context);
        headerView.setOnHeaderClickListener(this);
        //内容列表
        newSharedRv = rootView.findViewById(R.id.new_shared_rv);

        // Hides the add button as soon as the list moves and fades it back in once scrolling
        // stops. For example, a fling hides it on the first onScrolled, and after idle it
        // reappears 500ms later, fading in over 500ms.
        newSharedRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i(TAG, "onScrollStateChanged state : " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only when hidden, so an idle event with no prior scrolling does not restart
                    // the fade.
                    if (addMenuIv.getVisibility() == View.GONE) {
                        setShowAnimation(addMenuIv, 500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.i(TAG, "onScrolled state : " + recyclerView.getScrollState());
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    if (addMenuIv.getVisibility() == View.VISIBLE) {
                        addMenuIv.clearAnimation();
                        addMenuIv.setVisibility(View.GONE);
                    }
                }
            }
        });

        //显示的布局
        emptyContentLayout = rootView.findViewById(R.id.empty_content_layout);
        inviteCardView = rootView.findViewById(R.id.invite_card);
        inviteCardView.setGroupId(groupId);
        inviteCardView.setListener(this);
        emptyIv = rootView.findViewById(R.id.empty_iv);
        emptyTv = rootView.findViewById(R.id.empty_tv);
        refreshTv = rootView.findViewById(R.id.btn_refresh);
        refreshTv.setOnClickListener(this);

        addMenuIv = rootView.findViewById(R.id.add_iv);
        addMenuIv.setOnClickListener(this);

        // These two come last because their listeners and adapter use addMenuIv and headerView,
        // which are found above.
        initRefreshLayout(context);

        initSharedContentList();
    }


    private void launchPersonSharedContent(AccountInfo accountInfo, String nickName) {
        PersonSharedContentActivity.launch(
                contextReference.get(),
                accountInfo,
                nickName,
                groupName,
                groupId
        );
    }

    /**
     * The visibility switch is posted, but the invite card is marked as shown right away on the
     * calling thread; showEmptyLayout later reads that mark through isInviteCardHasShow.
     */
    private void showSharedContent() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                newSharedRv.setVisibility(View.VISIBLE);
                emptyContentLayout.setVisibility(View.GONE);
                loadingRingLayout.setVisibility(View.GONE);
            }
        });
        inviteCardView.setInviteCardHasShow();
    }

    /**
     * Drops the toast when the context has been collected.
     */
    private void showTips(int id) {
        if (contextReference.get() != null) {
            ToastUtil.showDefaultToast(contextReference.get(), id);
        }
    }

    /**
     * When entries are already listed, a failed fetch keeps them visible, finishes the pull-down
     * as failed, and toasts only for the one server code below. With no entries it falls back to
     * initDataError's full error panel.
     */
    public void dealFetchSharedContentFailed(final String errorCode){
        Log.d(TAG, "dealFetchSharedContentFailed: ");
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (newSharedContentList != null && newSharedContentList.size() > 0) {
                    //判断是否是app第一次启动加载数据
                    if(!isInitData) {
                        isInitData = false;
                        setShowAnimation(addMenuIv, 500);
                    }
                    refreshLayout.finishRefresh(false);
                    // 提示网络或服务器连接不上
                    if (TextUtils.equals(errorCode, "1090010007")) {
                        showTips(R.string.group_shared_fetch_error_by_server);
                    }
                } else {
                    initDataError(errorCode);
                }
            }
        });
    }
    public GroupSharedContentListAdapter getAdapter(){
        return sharedContentListAdapter;
    }

    /**
     * Never null: returns a new empty list when the adapter has not been created.
     */
    public List<UserDynamicInfo> getDataSet(){
        return (sharedContentListAdapter != null)?sharedContentListAdapter.getDataSet():new ArrayList<UserDynamicInfo>();
    }

    public View getView(){
        return rootView;
    }

    /**
     * Marks the card as shown for its group before hiding it.
     */
    public void  hideInviteCardView(){
        LogUtil.i(TAG, "hideInviteCardView");
        inviteCardView.setInviteCardHasShow();
        inviteCardView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        LogUtil.i(TAG, "hideLoading");
        rootView.post(new Runnable() {
            @Override
            public void run() {
                loadingRingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unlike the posted methods, this touches the refresh layout directly on the calling thread.
     */
    protected void loadMoreFailed() {
        refreshLayout.finishLoadMore(false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.add_iv: {
                // Without a menu listener the tap does nothing. With one, a tracking event is
                // recorded while the context is alive, and the listener gets the content type with
                // no file model.
                if (onMenuClick != null) {
                    if (contextReference.get() != null) {
                        RecordPackageUtils.getInstance()
                                .get("Android.SharedGroup.BottomAdd.Click")
                                .finishSimple(contextReference.get(), true);
                    }
                    onMenuClick.onAddMenuClick(OnGroupSharedNewMenuClick.SHARED_CONTENT_TYPE, null);
                }
                break;
            }
            case R.id.btn_refresh: {
                // Retry from the error panel: shows the loading ring, then asks the presenter for
                // a fresh first page, and the presenter's answer picks the next state.
                showLoading();
                presenter.onRefreshGroupNewShare();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The list must be an ArrayList for the cast below; totalPage is still -1 if no user list has
     * arrived.
     */
    @Override
    public void onHeaderShowMoreClick(List<GroupLatestDynamicUser> sharedUserList) {
        if (contextReference.get() != null) {
            SharedUserListActivity.launch(
                    contextReference.get(),
                    (ArrayList<GroupLatestDynamicUser>) sharedUserList,
                    groupId,
                    groupName,
                    OnGroupSharedNewMenuClick.SHARED_CONTENT_TYPE,
                    totalPage
            );
        }
    }

    @Override
    public void onHeaderUserItemClick(GroupLatestDynamicUser user) {
        if (contextReference.get() != null) {
            launchPersonSharedContent(user.getAccountInfo(), user.getNickName());
        }
    }

    /**
     * Launches with the Group stored under "open_group" in PassValueUtil and an empty string as
     * the third argument.
     */
    @Override
    public void onInviteClick() {
        //以传递的原始Group启动邀请页面
        GroupInviteFriendsActivity.launch(
                contextReference.get(),
                (Group) PassValueUtil.getValue("open_group"),
                ""
        );
    }

    /**
     * The detail screen gets the update time, or the creation time when the update time is null or
     * empty.
     */
    @Override
    public void onSharedContentClick(UserDynamicInfo data) {
        SharedContentDetailActivity.launch(
                contextReference.get(),
                TextUtils.isEmpty(data.getUpdateTime()) ? data.getCreateTime() : data.getUpdateTime(),
                data.getGroupID(),
                groupName,
                data.getDynamicID(),
                data.getNickName(),
                data.getAccountInfo()
        );
    }

    @Override
    public void onUserAvatarClick(UserDynamicInfo data) {
        launchPersonSharedContent(data.getAccountInfo(), data.getNickName());
    }

    /**
     * Finishes the pull-down as successful after a 1000ms delay; the add button fades in only
     * after a pull-to-refresh has cleared isInitData.
     */
    protected void refreshDataSuccess(){
        if(!isInitData) {
            isInitData = false;
            setShowAnimation(addMenuIv, 500);
        }
        refreshLayout.finishRefresh(1000L,true);
    }

    /**
     * Clears the header users and the adapter entries; neither the empty panel nor the loading
     * ring is shown here.
     */
    public void resetAllListData(){
        headerView.clearList();
        sharedContentListAdapter.clearDataSet();
    }
    /**
     * Acts only when the constructor's context is a GroupShareDetailActivity; otherwise does
     * nothing.
     */
    public void restoreViewShowStatus(){
        if(mContext instanceof GroupShareDetailActivity){
            ((GroupShareDetailActivity)mContext).updateTitle();
        }
    }
    /**
     * Passes the group to the audit layout.
     */
    public void setAuditLayoutVisible(Group group){
        if(null == headerView)
            return;
        mLyGroupAudit.setGroup(group);
    }

    public void setOnMenuClick(OnGroupSharedNewMenuClick onMenuClick) {
        this.onMenuClick = onMenuClick;
    }

    /**
     * Turns on the pull-down that initRefreshLayout disabled; until this is called, only the retry
     * button and load-more can fetch data.
     */
    public void setRefreshable() {
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Fades the view from transparent to opaque over the given duration in ms, after a fixed 500ms
     * delay, and cancels any fade still running. A null view or a negative duration is ignored.
     * The view becomes VISIBLE only when the fade starts, so it keeps its old visibility during
     * the delay.
     */
    public void setShowAnimation(final View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }

        if (mShowAnimation != null) {
            mShowAnimation.cancel();
        }
        mShowAnimation = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setStartDelay(500);
        mShowAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        mShowAnimation.start();
    }

    public void setTitleDelegate(TitleDelegate titleDelegate) {
        this.titleDelegate = titleDelegate;
    }

    /**
     * Shows the no-content panel without a retry button, plus the invite card for a group whose
     * card has not been marked as shown.
     */
    public void showEmptyLayout(){
        LogUtil.i(TAG, "showEmptyLayout");
        // Read before posting, on the calling thread.
        isInviteCardHasShow = inviteCardView.isInviteCardHasShow(groupId);
        LogUtil.i(TAG, "showEmptyLayout inviteCardHasShow : " + isInviteCardHasShow);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                //判断是否是app第一次启动加载数据
                if(!isInitData) {
                    isInitData = false;
                    setShowAnimation(addMenuIv, 500);
                }
                // 关闭下拉刷新
                refreshLayout.finishRefresh(true);
                loadingRingLayout.setVisibility(View.GONE);
                // 隐藏内容列表
                newSharedRv.setVisibility(View.GONE);
                emptyIv.setImageResource(R.drawable.empty_shared_content_img);
                emptyTv.setText(R.string.no_shared_content_click_add_more);
                // 显示空内容布局
                refreshTv.setVisibility(View.GONE);
                emptyContentLayout.setVisibility(View.VISIBLE);
                if (!isInviteCardHasShow) {
                    inviteCardView.setVisibility(View.VISIBLE);
                } else {
                    inviteCardView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides both the list and the empty panel while the ring shows; showSharedContent,
     * showEmptyLayout and initDataError each hide the ring again.
     */
    public void showLoading(){
        LogUtil.i(TAG, "showLoading");
        rootView.post(new Runnable() {
            @Override
            public void run() {
                loadingRingLayout.setVisibility(View.VISIBLE);
                newSharedRv.setVisibility(View.GONE);
                emptyContentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * totalPage is stored even when the context is gone; the header list is updated only while the
     * context is alive.
     */
    public void showNewShareUserList(final List<GroupLatestDynamicUser> userList,int total){
        LogUtil.i(TAG, "showNewShareUserList");
        this.totalPage = total;
        Context context = contextReference.get();
        if (context == null) {
            return;
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                headerView.setUserContentList(userList);
            }
        });
    }

    /**
     * Tags each content item with its entry's account name as the sharer, then shows the list. On
     * the main thread it finishes the pull-down (refresh) or the load-more footer before handing
     * the list and isRefresh to the adapter.
     */
    public void showNewSharedContentList(final List<UserDynamicInfo> list,final boolean isRefresh){
        LogUtil.i(TAG, "showNewSharedContentList");
        Context context = contextReference.get();
        if (context == null) {
            return;
        }
        // An entry with no content list or account info is skipped and the rest are still tagged.
        // The list is still displayed.
        try {
            for (UserDynamicInfo userDynamicInfo : list) {
                List<UserDynamicContentInfo> infoList =
                        userDynamicInfo.getUserDynamicContentInfoList();
                if (infoList == null || userDynamicInfo.getAccountInfo() == null) {
                    continue;
                }
                for (UserDynamicContentInfo userDynamicContentInfo : infoList) {
                    userDynamicContentInfo.setSharer(
                            userDynamicInfo.getAccountInfo().getAccountName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showSharedContent();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    refreshDataSuccess();
                } else {
                    refreshLayout.finishLoadMore();
                }
                sharedContentListAdapter.addContent(list,isRefresh);
            }
        });
    }
    /**
     * Marks that no pages remain, then finishes the current load-more in that state so the footer
     * shows the end.
     */
    protected void tipNoMoreData() {
        refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
}
