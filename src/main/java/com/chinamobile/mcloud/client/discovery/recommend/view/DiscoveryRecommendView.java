/*
 * Hosts the recommend tab of the discovery page: a pull-to-refresh list of sections drawn by
 * RecommendAdapter, under a status overlay for loading, no network and failure. The first attach,
 * a pull and an overlay reload each call requestSectionInfo. It sends GetSectionInfo, drops
 * sections with no adverts, and hands off to handlRequestSuccess or handlRequestFail. Success
 * caches the reply under KEY_GET_SECTION_INFO, rebuilds the red dot ids and posts the list update
 * to the main thread; a failure while offline replays that cache. jumpAdvertId opens an advert by
 * id, deferring until data exists.
 */
package com.chinamobile.mcloud.client.discovery.recommend.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.discovery.RedDotManager;
import com.chinamobile.mcloud.client.discovery.db.CacheEntity;
import com.chinamobile.mcloud.client.discovery.db.CacheManager;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdverInfoUtil;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.AdvertInfo;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.GetSectionInfo;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.GetSectionInfoInput;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.GetSectionInfoOutput;
import com.chinamobile.mcloud.client.discovery.net.getSectionInfo.SectionInfo;
import com.chinamobile.mcloud.client.discovery.recommend.adapter.RecommendAdapter;
import com.chinamobile.mcloud.client.discovery.recommend.adapter.RecommendDecoration;
import com.chinamobile.mcloud.client.discovery.statusCallback.GetFailCallback;
import com.chinamobile.mcloud.client.discovery.statusCallback.NoNetworkCallback;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.Iterator;
import java.util.List;

/**
 * 发现页面, 推荐模块入口类
 */
public class DiscoveryRecommendView extends FrameLayout {
    /**
     * Set by initData so only the first attach sends a request; later attaches keep the current
     * list.
     */
    boolean isInitialize;
    private View mFlstatus;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Tied to the main looper, so posted work touches views on the UI thread whatever thread the
     * request callback uses.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private StatusServer mLoadService;
    private GridJumpHelper mGridJumpHelper = new GridJumpHelper();
    RecommendAdapter mRecommendAdapter;
    /**
     * The last successful reply's own sectionInfos list, already stripped of empty sections. It is
     * null until then, which jumpAdvertId treats as not ready.
     */
    private List<SectionInfo> mSectionInfos;
    /**
     * Pending advert id. It is cleared only once a lookup finds it and yields a ServiceEntry, so
     * an unmatched id is retried after each later success.
     */
    private String mJumpAdvertId;
    private View mRoot;

    public DiscoveryRecommendView(@NonNull Context context) {
        super(context);
        mRoot = LayoutInflater.from(context).inflate(R.layout.fragment_discovery_recommend, this, true);
        mFlstatus = mRoot.findViewById(R.id.fl_stutus);
        mSmartRefreshLayout = (SmartRefreshLayout) mRoot.findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setHeaderMaxDragRate(5);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                requestSectionInfo();
            }
        });
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecommendDecoration());
        mRecommendAdapter = new RecommendAdapter();
        mRecyclerView.setAdapter(mRecommendAdapter);
        initStatusView();
    }

    /**
     * Runs entirely on the UI thread and ends the refresh as failed. Offline, it shows a cached
     * reply as if just loaded and falls back to the no-network view only when there is none.
     * Online failures show the fail view without checking the cache.
     */
    private void handlRequestFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSmartRefreshLayout.finishRefresh(false);
                if (!NetworkUtil.isNetworkConected(BaseApplication.getInstance())) {
                    CacheEntity entity = CacheManager.getInstance().get("KEY_GET_SECTION_INFO");
                    if (entity != null) {
                        Object data = entity.getData();
                        if (data instanceof GetSectionInfoOutput) {

                            // Re-enters handlRequestSuccess on the UI thread, which writes the
                            // same data back with a new timestamp and rebuilds the red dot ids
                            // from it.
                            handlRequestSuccess((GetSectionInfoOutput) data);
                            return;
                        }
                    }
                    mLoadService.showCallback(NoNetworkCallback.class);
                } else {
                    mLoadService.showCallback(GetFailCallback.class);
                }
            }
        });
    }

    /**
     * Caching and red dot bookkeeping run on the caller's thread; only the view changes are
     * posted. Clearing first makes the red dot set hold exactly this reply's ids with update 1,
     * including each section's more entry.
     */
    private void handlRequestSuccess(GetSectionInfoOutput output) {
        CacheEntity<GetSectionInfoOutput> cacheEntity = new CacheEntity<>();
        cacheEntity.setData(output);
        cacheEntity.setLocalExpire(System.currentTimeMillis());
        CacheManager.getInstance().replace("KEY_GET_SECTION_INFO", cacheEntity);
        RedDotManager.getInstance().clearRecomendId();
        List<SectionInfo> sections = output.sectionInfos;
        // Each section's advertInfos is non-null here because requestSectionInfo first removes
        // sections with a null or empty list, and the cache holds that filtered list.
        for (SectionInfo section : sections) {
            for (AdvertInfo info : section.advertInfos) {
                if (info.update == 1) {
                    RedDotManager.getInstance().addIdToRecommend(String.valueOf(info.id));
                }
            }
            AdvertInfo moreAdvertInfo = section.moreAdvertInfo;
            if (moreAdvertInfo != null) {
                if(moreAdvertInfo.update==1) {
                    RedDotManager.getInstance().addIdToRecommend(String.valueOf(section.moreAdvertInfo.id));
                }
            }
        }

        RedDotManager.getInstance().checkRedDotCount();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadService.showSuccess();
                mSmartRefreshLayout.finishRefresh();
                if (mRecommendAdapter != null) {
                    // If no sections are left after filtering, the fail view is shown and the
                    // adapter's earlier rows are not replaced.
                    if (sections != null && !sections.isEmpty()) {
                        mRecommendAdapter.replaceData(sections);
                    } else {
                        mLoadService.showCallback(GetFailCallback.class);
                    }
                }
            }
        });
    }

    private void initData() {
        if (isInitialize) {
            return;
        }
        isInitialize = true;
        requestSectionInfo();
    }


    /**
     * The overlay covers mFlstatus; its reload action starts a new request, just as a pull does.
     */
    private void initStatusView() {
        mLoadService = new StatusSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new NoNetworkCallback())
                .addCallback(new GetFailCallback())
                .build()
                .register(mFlstatus, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        requestSectionInfo();
                    }
                });
    }

    /**
     * jumpAdvertId finds the advert on a worker thread, so the jump is posted to this view's queue
     * to run on the UI thread. jumpType 0 opens by id; any other value opens as a web page.
     */
    private void jump(AdvertInfo info) {
        if (info == null) {
            return;
        }
        post(() -> {
            ServiceEntry entry = AdverInfoUtil.adverInfoTranServiceEntry(info);
            if (entry != null) {
                if (entry.jumpType == 0) {
                    mGridJumpHelper.jumpToByID((Activity) getContext(), entry);
                } else {
                    mGridJumpHelper.jumpToWeb((Activity) getContext(), entry);
                }
                mJumpAdvertId = null;
            }
        });
    }

    private void requestSectionInfo() {

        // The loading overlay appears only for an empty list, so a refresh over existing rows
        // keeps them visible.
        if (mRecommendAdapter.getData().size() == 0) {
            mLoadService.showCallback(LoadingCallback.class);
        }
        GetSectionInfo request = new GetSectionInfo(new McsCallback() {
            @Override
            public int mcsCallback(Object obj, McsRequest req, McsEvent event, McsParam param) {
                // Success needs both the success event and resultCode "0"; any other event or code
                // takes the fail path.
                if (event != null && event == McsEvent.success) {
                    GetSectionInfo req2 = ((GetSectionInfo) req);
                    GetSectionInfoOutput output = req2.output;
                    if (TextUtils.equals(output.resultCode, "0")) {
                        List<SectionInfo> sectionInfos = req2.output.sectionInfos;
                        mSectionInfos = sectionInfos;
                        // Removal is in place, so output.sectionInfos, mSectionInfos and the list
                        // cached later are one filtered list.
                        Iterator<SectionInfo> iterator = sectionInfos.iterator();
                        while (iterator.hasNext()) {
                            SectionInfo sectionInfo = iterator.next();
                            List<AdvertInfo> advertInfos = sectionInfo.advertInfos;
                            if (advertInfos == null || advertInfos.isEmpty()) {
                                iterator.remove();
                            }
                        }
                        //入口跳转在列表数据返回前发起时，待列表返回后再执行跳转
                        if (!TextUtils.isEmpty(mJumpAdvertId)) {
                            // Called before handlRequestSuccess, with mSectionInfos already set,
                            // so the search runs now instead of storing the id again; the jump
                            // itself is posted for later.
                            jumpAdvertId(mJumpAdvertId);
                        }
                        handlRequestSuccess(output);
                    } else {
                        handlRequestFail();
                    }
                } else {
                    handlRequestFail();
                }
                return 0;
            }
        });
        // Read from stored config on every send, so account or region changes apply to the next
        // request.
        GetSectionInfoInput input = new GetSectionInfoInput();
        input.account = ConfigUtil.getPhoneNumber(BaseApplication.getInstance());
        input.areaCode = ConfigUtil.getAreaCode(getContext());
        input.provCode = ConfigUtil.getProvCode(getContext());
        input.version = ActivityUtil.getVersion(getContext());
        request.input = input;
        request.send();
    }

    /**
     * With an empty id, or before the first successful reply, it only stores id as pending, so an
     * empty id also cancels a pending one. Otherwise a worker thread scans the sections in order,
     * checking each section's adverts before its more entry. It jumps to the first entry whose
     * String.valueOf id equals id.
     */
    public void jumpAdvertId(String id) {

        if (TextUtils.isEmpty(id) || mSectionInfos == null) {
            mJumpAdvertId = id;
            return;
        }

        ThreadUtils.execute(() -> {

            for (SectionInfo sectionInfo : mSectionInfos) {
                for (AdvertInfo advertInfo : sectionInfo.advertInfos) {
                    if (TextUtils.equals(id, String.valueOf(advertInfo.id))) {
                        jump(advertInfo);
                        return;
                    }
                }
                AdvertInfo moreAdvertInfo = sectionInfo.moreAdvertInfo;
                if (moreAdvertInfo != null) {
                    if (TextUtils.equals(String.valueOf(moreAdvertInfo.id), id)) {
                        jump(moreAdvertInfo);
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }
}
