/*
 * Shows a home-page feed of family activity entries in a vertical RecyclerView, or an empty-state
 * layout when there are no rows. On construction it reads stored entries from the local database
 * on a worker thread and asks the presenter for page 1 from the network. Network results come back
 * through loadFamilyDynamicSuccess and loadFail. Both data paths turn DynamicInfo records into
 * FamilyDynamicBean rows in the shared mFamilyDynamics list while holding its lock, then post
 * LOAD_SUCCESS to a main-looper handler that switches visibility and feeds the adapter. pageIndex
 * drives paging: loadMoreData advances it, loadFail rolls it back, and refreshData, also fired by
 * a local broadcast, resets it to 1.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.db.CommonAccountInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.DynamicInfoDao;
import com.chinamobile.core.db.SimplifyContentInfoBeanDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.homepage.FamilyDynamicPresenter;
import com.chinamobile.mcloud.client.homepage.adapter.FamilyDynamicAdapter;
import com.chinamobile.mcloud.client.homepage.bean.FamilyDynamicBean;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public class FamilyDynamicView extends LinearLayout implements View.OnClickListener, IFamilyDynamicView
{

    private static final String TAG = "FamilyDynamicView";
    /**
     * Local broadcast action that makes this view drop its rows and reload from page 1 (see
     * FamilyDynamicReceiver).
     */
    public static final String FAMILY_DYNAMIC_ACTION = "family_dynamic_action";
    public static final String DYNAMIC_FILE_LIST = "dynamic_file_list";
    /**
     * Message codes read by handleStateMessage; only LOAD_SUCCESS changes anything there.
     */
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAIL = 2;
    /**
     * Rows shown by the adapter, which is built on this same list instance. Copy-on-write lets the
     * UI thread read while worker threads append, and compound updates such as clear-then-compose
     * also synchronize on the list itself.
     */
    private List<FamilyDynamicBean> mFamilyDynamics = new CopyOnWriteArrayList<>();
    private LinearLayout mEmptyFamilyLayout;
    private FamilyDynamicAdapter mFamilyDynamicAdapter;
    private RecyclerView mRecylerView;
    private TextView mBtnEmpty;
    private OnFamilyDynamicClick familyDynamicClick;
    private Context mContext;
    private PageInfo mPageInfo;
    /**
     * 1-based number of the last requested network page; 1 means the result is a refresh, anything
     * higher means load-more.
     */
    private int pageIndex = 1;
    private FamilyDynamicPresenter mPresenter;
    private FamilyDynamicCallBack callBack;
    /**
     * Recomputed on each network success: true only when that page came back full, i.e. with at
     * least the page size of entries.
     */
    private boolean mIsCanLoadMore = false;

    public static final int PAGE_SIZE = 10;
    private FamilyDynamicReceiver familyDynamicReceiver;
    private IntentFilter filter;
    /**
     * Bound to the main looper, so messages posted from worker threads update views on the UI
     * thread.
     */
    private Handler mHandler = null;

    public FamilyDynamicView(Context context, FamilyDynamicCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        // Created before initData, because the worker job and presenter callbacks started there
        // post to this handler.
        mHandler = new BaseHandler(this, Looper.getMainLooper());
        // Views and the adapter must exist before initData, since loaded rows go into the adapter
        // and handleStateMessage toggles these views.
        initView();
        initData();
        registerBroadcast();
    }

    private void initData() {
        mPresenter = new FamilyDynamicPresenter(FamilyDynamicView.this);
        mPageInfo = new PageInfo();
        mPageInfo.setPageNum(1);
        mPageInfo.setPageSize(PAGE_SIZE);
        mPresenter.queryFamilyCloud();
        // The local read runs off the main thread because it performs several database queries;
        // its message may arrive before or after the network page.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                getLocalDynamicInfos(mPageInfo);
            }
        });
        // Network request for page 1, using the same PageInfo as the local read.
        getFamilyDynamics(mPageInfo);
    }
    private void initView() {
        // Attaching to this LinearLayout makes the inflated children its own, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.family_dynamic, this, true);
        mRecylerView = findViewById(R.id.family_dynamic_recylerview);
        mEmptyFamilyLayout = findViewById(R.id.empty_family_layout);
        mBtnEmpty = findViewById(R.id.btn_empty_family);
        mBtnEmpty.setOnClickListener(this);
        // The adapter shares mFamilyDynamics, so rows appended by composeData are the rows it
        // shows.
        mFamilyDynamicAdapter = new FamilyDynamicAdapter(mContext, mFamilyDynamics);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerView.setLayoutManager(layoutManager);
        mRecylerView.setAdapter(mFamilyDynamicAdapter);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        // With auto-measure on and nested scrolling off, the RecyclerView measures its content
        // height and does not dispatch nested scroll events to a scrolling parent.
        mRecylerView.setNestedScrollingEnabled(false);
    }

    /**
     * Example: page 1 returned 10 entries, so mIsCanLoadMore is true; this bumps pageIndex to 2
     * and requests page 2 of size 10. If page 1 had returned 7, nothing happens. mPageInfo is
     * replaced so the full-page check in loadFamilyDynamicSuccess reads this request's size.
     */
    public void loadMoreData() {
        if (mIsCanLoadMore) {
            pageIndex++;
            mPageInfo = new PageInfo();
            mPageInfo.setPageNum(pageIndex);
            mPageInfo.setPageSize(PAGE_SIZE);
            getFamilyDynamics(mPageInfo);
        }
    }

    private void refreshView(List<FamilyDynamicBean> dynamicBeans) {
        mFamilyDynamicAdapter.setNewData(dynamicBeans);
    }

    public void getFamilyDynamics(PageInfo pageInfo) {
        mPresenter.getFamilyDynamics(pageInfo);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the empty-state button is handled; clicks from other views just pass through the
        // tracking calls.
        if (v.getId() == R.id.btn_empty_family) {
            CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Moments.Click.FamilyTab", "id:12");
            // When offline, a toast is shown and the method returns early, so the exit and
            // tracking calls are repeated here to keep them paired with the enter call.
            if (!NetworkUtil.checkNetworkV2(mContext)) {
                ToastUtil.showDefaultToast(mContext, "网络异常，请稍后重试");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (familyDynamicClick != null) {
                familyDynamicClick.onFamilyDynamicEmptyClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnFamilyDynamicClick {
        void onFamilyDynamicEmptyClick();
    }

    public void setOnFamilyDynamicClick(OnFamilyDynamicClick familyDynamicClick) {
        this.familyDynamicClick = familyDynamicClick;
    }

    public interface FamilyDynamicCallBack {
        public void finishRefresh(boolean isSuccess);

        public void loadMoreComplete(boolean isSuccess);

        public void loadNoMoreData();
    }

    /**
     * Static, holding the view only weakly, so queued messages do not keep the view alive; a
     * message arriving after the view is collected is dropped.
     */
    private static class BaseHandler extends Handler {
        private WeakReference<FamilyDynamicView> mActivity;

        private BaseHandler(FamilyDynamicView activity, Looper looper) {
            super(looper);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().handleStateMessage(msg);
            }
        }
    }

    /**
     * With a list in obj, the list is shown, the empty layout hidden, and the rows handed to the
     * adapter. With null obj, meaning no new rows, the empty state appears only if the list has no
     * rows at all, so an empty later page keeps the existing rows on screen.
     */
    protected void handleStateMessage(Message msg) {
        LogUtilsFile.i(TAG, "mag " + msg.what);
        switch (msg.what) {
            case LOAD_SUCCESS:
                if (msg.obj != null) {
                    LogUtilsFile.i(TAG, "mag obj");
                   List<FamilyDynamicBean> familyDynamics = (List<FamilyDynamicBean>) msg.obj;
                    hideEmptyFamilyDynamicView();
                    showReclyerView();
                    refreshView(familyDynamics);
                } else if (mFamilyDynamics.size() == 0) {
                    showEmptyFamilyDynamicView();
                    hideReclyerView();
                }
                break;
            case LOAD_FAIL:
                break;
        }
    }

    private void hideEmptyFamilyDynamicView() {
        mEmptyFamilyLayout.setVisibility(GONE);
    }

    private void showEmptyFamilyDynamicView() {
        mEmptyFamilyLayout.setVisibility(VISIBLE);
    }

    private void showReclyerView() {
        mRecylerView.setVisibility(VISIBLE);
    }

    private void hideReclyerView() {
        mRecylerView.setVisibility(GONE);
    }

    @Override
    public void loadFail(String error) {
        LogUtilsFile.i(TAG, "onFailuer throwable " +error);
        // Page 1 failing is reported as a failed refresh; pageIndex stays 1.
        if(pageIndex == 1) {
            if (callBack != null) {
                callBack.finishRefresh(false);
            }
        }else {
            // Rolling back lets the next loadMoreData retry the same page: if page 3 fails,
            // pageIndex returns to 2 and the next call requests 3 again.
            pageIndex--;
            if (callBack != null) {
                callBack.loadMoreComplete(false);
            }
        }
    }

    @Override
    public void loadFamilyDynamicSuccess(final QueryDynamicInfoListRsp rsp, PageInfo pageInfo) {
        LogUtilsFile.i(TAG, "getFamilyDynamics:onResponse");
        // Refresh and load-more callbacks fire on the calling thread before the rows are composed
        // on a worker thread.
        if(pageIndex == 1) {
            if (callBack != null) {
                callBack.finishRefresh(true);
            }
        }else {
            if (callBack != null) {
                callBack.loadMoreComplete(true);
            }
        }
        // Example with page size 10: 10 entries gives true; 7 entries or a null list gives false,
        // and loadNoMoreData is reported.
        mIsCanLoadMore = rsp.getDynamicInfoList() != null
                && rsp.getDynamicInfoList().size() >= mPageInfo.getPageSize();
        if (!mIsCanLoadMore) {
            if (callBack != null) {
                callBack.loadNoMoreData();
            }
        }
        TvLogger.i(TAG, "loadFamilyDynamicSucces mIsCanLoadMore" + mIsCanLoadMore);
        // Row composition runs on a worker thread; the result goes to the UI thread through
        // mHandler.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = LOAD_SUCCESS;
                // A missing or empty list leaves obj null, and the handler then shows the empty
                // state only if no rows remain.
                if (rsp != null && rsp.getDynamicInfoList()!= null && rsp.getDynamicInfoList().size() > 0) {
                    synchronized (mFamilyDynamics) {
                        // Page 1 replaces whatever is in the list, including rows taken from the
                        // local database; later pages append.
                        if (pageIndex == 1) {
                            mFamilyDynamics.clear();
                        }

                        // composeData appends to mFamilyDynamics and returns that same list, so
                        // obj is the shared list rather than a copy.
                        message.obj = composeData(rsp.getDynamicInfoList());
                    }
                }

                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 准备数据
     */
    private List<FamilyDynamicBean> composeData(List<DynamicInfo> dynamicInfoList) {

        // Each entry with a non-null dynamic type becomes one bean; entries with a null type are
        // skipped. showDate is true when the list is empty or the entry's day, formatted as
        // year-month-day, differs from the last row's day, so a date header appears once per run
        // of same-day entries. Example: entries from day A, day A, day B get true, false, true.
        for (int i = 0; i < dynamicInfoList.size(); i++) {
            // Recomputed on every pass because the previous pass may have appended a row; it is -1
            // when the list is empty, but then isEmpty short-circuits before get is called.
            int index = mFamilyDynamics.size() - 1;
            DynamicInfo dynamicInfo = dynamicInfoList.get(i);
            String currentDate  = DateUtils.formatDate(dynamicInfo.getCreateTime(), "yyyy年MM月dd日");
            //判断当前日期是否跟列表已有数据中的最后那个日期相同
            if(mFamilyDynamics.isEmpty() || !currentDate.equals(DateUtils.formatDate(mFamilyDynamics.get(index).getCreateTime(), "yyyy年MM月dd日"))) {
                    if(dynamicInfo.getDynamicType() != null) {
                        FamilyDynamicBean familyDynamic = new FamilyDynamicBean();
                        familyDynamic.setShowDate(true);
                        familyDynamic.setCreateTime(dynamicInfo.getCreateTime());
                        familyDynamic.setDynamicID(dynamicInfo.getDynamicID());
                        familyDynamic.setDynamicContInfo(dynamicInfo.getDynamicContInfo());
                        familyDynamic.setCatalogID(dynamicInfo.getCatalogID());
                        familyDynamic.setCloudID(dynamicInfo.getCloudID());
                        familyDynamic.setCloudName(dynamicInfo.getCloudName());
                        familyDynamic.setTotalCount(dynamicInfo.getTotalCount());
                        familyDynamic.setCatalogType(dynamicInfo.getCatalogType());
                        familyDynamic.setCloudNickName(dynamicInfo.getCloudNickName());
                        familyDynamic.setCommonAccountInfo(dynamicInfo.getCommonAccountInfo());
                        familyDynamic.setMsgCotent(dynamicInfo.getMsgCotent());
                        familyDynamic.setMsgTitle(dynamicInfo.getMsgTitle());
                        familyDynamic.setPath(dynamicInfo.getPath());
                        familyDynamic.setTheme(dynamicInfo.getTheme());
                        familyDynamic.setDynamicType(dynamicInfo.getDynamicType());
                        familyDynamic.setNickname(dynamicInfo.getNickname());
                        // Item type for the header row: dynamic types 2, 4 and 5 use catalog type
                        // 1 or 5 → 1, and 2 or 3 → 2. Any other or null catalog type leaves it
                        // unset. Dynamic types 3 and 6 → 3.
                        if (dynamicInfo.getDynamicType() == 2
                                || dynamicInfo.getDynamicType() == 4
                                || dynamicInfo.getDynamicType() == 5) {
                            if (dynamicInfo.getCatalogType() != null
                                    && (dynamicInfo.getCatalogType() == 1 || dynamicInfo.getCatalogType() == 5)) {
                                familyDynamic.setItemType(1);
                            } else if (dynamicInfo.getCatalogType() != null
                                    && (dynamicInfo.getCatalogType() == 3 || dynamicInfo.getCatalogType() == 2)) {
                                familyDynamic.setItemType(2);
                            }
                        } else if (dynamicInfo.getDynamicType() == 3
                                || dynamicInfo.getDynamicType() == 6) {
                            familyDynamic.setItemType(3);
                        }
                        mFamilyDynamics.add(familyDynamic);
                    }
            } else {
                // Same copy as the header branch, but without a date header because the entry
                // falls on the same day as the previous row.
                if(dynamicInfo.getDynamicType() != null) {
                    FamilyDynamicBean familyDynamic = new FamilyDynamicBean();
                    familyDynamic.setShowDate(false);
                    familyDynamic.setCreateTime(dynamicInfo.getCreateTime());
                    familyDynamic.setDynamicID(dynamicInfo.getDynamicID());
                    familyDynamic.setDynamicContInfo(dynamicInfo.getDynamicContInfo());
                    familyDynamic.setCatalogID(dynamicInfo.getCatalogID());
                    familyDynamic.setCloudID(dynamicInfo.getCloudID());
                    familyDynamic.setCloudName(dynamicInfo.getCloudName());
                    familyDynamic.setTotalCount(dynamicInfo.getTotalCount());
                    familyDynamic.setCatalogType(dynamicInfo.getCatalogType());
                    familyDynamic.setCloudNickName(dynamicInfo.getCloudNickName());
                    familyDynamic.setCommonAccountInfo(dynamicInfo.getCommonAccountInfo());
                    familyDynamic.setMsgCotent(dynamicInfo.getMsgCotent());
                    familyDynamic.setMsgTitle(dynamicInfo.getMsgTitle());
                    familyDynamic.setPath(dynamicInfo.getPath());
                    familyDynamic.setTheme(dynamicInfo.getTheme());
                    familyDynamic.setDynamicType(dynamicInfo.getDynamicType());
                    familyDynamic.setNickname(dynamicInfo.getNickname());
                    if (dynamicInfo.getDynamicType() == 2
                            || dynamicInfo.getDynamicType() == 4
                            || dynamicInfo.getDynamicType() == 5) {
                        // In this branch only catalog type 1 gives item type 1; types 2 and 3 give
                        // 2, as above.
                        if (dynamicInfo.getCatalogType() != null && dynamicInfo.getCatalogType() == 1) {
                            familyDynamic.setItemType(1);
                        } else if (dynamicInfo.getCatalogType() != null
                                && (dynamicInfo.getCatalogType() == 3 || dynamicInfo.getCatalogType() == 2)) {
                            familyDynamic.setItemType(2);
                        }
                    } else if (dynamicInfo.getDynamicType() == 3
                            || dynamicInfo.getDynamicType() == 6){
                        familyDynamic.setItemType(3);
                    }
                    mFamilyDynamics.add(familyDynamic);
                }

            }
        }
        // Returns the shared backing list itself; callers hold its lock while calling.
        return mFamilyDynamics;
    }

    /**
     * 获取本地存储的动态信息
     */
    private List<DynamicInfo> getLocalDynamicInfos(PageInfo pageInfo) {
        List<DynamicInfo> dynamicInfoList = null;
        // With no logged-in user id, the method returns before posting any message, so the view
        // waits for the network result alone.
        if (UserInfoHelper.getUserInfo() == null || TextUtils.isEmpty(UserInfoHelper.getUserInfo().getUserID())) {
            return dynamicInfoList;
        } else {
            // Reads at most one page (offset 0, page size rows) of stored entries for the current
            // user id, in the DAO's default order.
            dynamicInfoList = DbManager.getInstance().getDynamicInfoDao().queryBuilder().
                    where(DynamicInfoDao.Properties.UserAccount.eq(UserInfoHelper.getUserInfo().getUserID())).offset(0)
                    .limit(pageInfo.getPageSize()).list();
        }
        if (dynamicInfoList != null) {
            LogUtilsFile.i(TAG, "getLocalDynamicInfos:size:" + dynamicInfoList.size());
            for (int i = 0; i < dynamicInfoList.size(); i++) {
                DynamicInfo dynamicInfo = dynamicInfoList.get(i);
                // Attaches the first linked account row found for this entry's dynamic id, if
                // there is one.
                List<CommonAccountInfo> commonAccountInfo = DbManager.getInstance().getDaoSession().getCommonAccountInfoDao()
                        .queryBuilder().where(CommonAccountInfoDao.Properties.DynamicID.eq(dynamicInfo.getDynamicID())).list();
                if (commonAccountInfo != null && commonAccountInfo.size() > 0) {
                    dynamicInfo.setCommonAccountInfo(commonAccountInfo.get(0));
                }

                // Content rows linked by dynamic id are set on the entry even when the list is
                // empty.
                List dynamicContInfoList = DbManager.getInstance().getDaoSession().getSimplifyContentInfoBeanDao()
                        .queryBuilder().where(SimplifyContentInfoBeanDao.Properties.DynamicID.eq(dynamicInfo.getDynamicID())).list();
                if(dynamicContInfoList != null) {
                    LogUtilsFile.i(TAG, "getLocalDynamicInfos:SimplifyContentInfoBean size:" + dynamicContInfoList.size());
                }
                dynamicInfo.setDynamicContInfo(dynamicContInfoList);
            }
        }
        // Once a user is present, a message is always posted; obj stays null when there are no
        // stored rows or network rows are already in the list.
        Message message = Message.obtain();
        message.what = LOAD_SUCCESS;
        if (dynamicInfoList != null && dynamicInfoList.size() > 0) {
            synchronized (mFamilyDynamics) {
                // Stored rows fill the list only while no network page has been added to it.
                if (mFamilyDynamics.isEmpty()) {
                    message.obj = composeData(dynamicInfoList);
                }
            }
        }
        mHandler.sendMessage(message);
        return dynamicInfoList;
    }

    /**
     * 配置变化时重新初始化view
     */
    public void onConfigChangeReInitView() {
        // Rebuilds the adapter and layout manager over the same row list, so the rows survive the
        // rebuild.
        mFamilyDynamicAdapter = new FamilyDynamicAdapter(mContext, mFamilyDynamics);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerView.setLayoutManager(layoutManager);
        mRecylerView.setAdapter(mFamilyDynamicAdapter);
    }

    class FamilyDynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FAMILY_DYNAMIC_ACTION.equals(intent.getAction())) {
                refreshData();
            }
        }
    }

    /**
     * Clears and notifies first so the old rows disappear at once, then requests page 1. Because
     * pageIndex is reset, the result is treated as a refresh and clears the list again before
     * composing.
     */
    public void refreshData() {
        synchronized (mFamilyDynamics) {
            mFamilyDynamics.clear();
        }
        mFamilyDynamicAdapter.notifyDataSetChanged();
        pageIndex = 1;
        mPageInfo = new PageInfo();
        mPageInfo.setPageNum(pageIndex);
        mPageInfo.setPageSize(PAGE_SIZE);
        getFamilyDynamics(mPageInfo);
    }
    private void registerBroadcast() {
        familyDynamicReceiver = new FamilyDynamicReceiver();
        // The filter is built once and reused if registration runs again.
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(FAMILY_DYNAMIC_ACTION);
        }
        // Registered in the constructor; the owner must pair it with unregisterBroadcast.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(familyDynamicReceiver,
                filter);
    }

    /**
     * Called when the home page is destroyed, so the app-wide broadcast manager stops holding
     * this view and its context.
     */
    public void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(familyDynamicReceiver);
    }
}
