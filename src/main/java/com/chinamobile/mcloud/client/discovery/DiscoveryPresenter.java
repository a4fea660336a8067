/*
 * Loads the discovery catalog and drives a DiscoveryViewControl through its loading, no-network,
 * failure and tab-content states. The constructor builds the view control and registers with
 * EventBus, so onDestory must be called to unregister. show requests the column list and then
 * replays any pending jump stored under "discovery_info"; red-dot and jump-detail events delivered
 * on the main thread are forwarded to the view control. A successful, non-empty response sets a
 * flag so later initTabData calls do nothing.
 */
package com.chinamobile.mcloud.client.discovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.discovery.event.JumpDetailEvent;
import com.chinamobile.mcloud.client.discovery.event.RefreshRecommendRedDotEvent;
import com.chinamobile.mcloud.client.discovery.net.listPrimary.ListPrimary;
import com.chinamobile.mcloud.client.discovery.net.listPrimary.ListPrimaryOutput;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryPresenter {
    private static final String TAG = "DiscoveryPresenter";
    private DiscoveryViewControl mViewControl;
    private Context mContext;
    private boolean mIsRequestSuccess;

    public DiscoveryPresenter(Context context, boolean isSupportADD) {
        this.mContext = context;
        mViewControl = new DiscoveryViewControl(mContext, this, isSupportADD);
        init();
    }

    public View getView() {
        return mViewControl.getView();
    }

    public void init() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedDot(RefreshRecommendRedDotEvent event) {
        mViewControl.setRecommendRedDot(event.isShow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpDetail(JumpDetailEvent event) {
        SchemeManager.ParameterInfo parameterInfo = event.getParameterInfo();
        String catalogId = parameterInfo.catalogId;
        String mUrl = parameterInfo.linkUrl;
        // An empty catalog id is replaced by "1", the same id setCurrentTab falls back to when no
        // column matches.
        if (TextUtils.isEmpty(catalogId)) {
            parameterInfo.catalogId = "1";
        }
        // Selects the tab first; if the columns have not loaded yet, the view control stores the
        // info and applies it once setTabData runs.
        mViewControl.setCurrentTab(parameterInfo);
        // A non-empty link also opens a web page, with WebEntry asked for the lock screen and an
        // SSO token.
        if (!TextUtils.isEmpty(mUrl)) {

            WebEntry.newBuilder().
                    url(mUrl).
                    needShowLockScreen(true).
                    needSsoToken(true)
                    .build().go(mContext);
        }
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    public void show() {
        initTabData();
        Object info = PassValueUtil.getValue("discovery_info", true);
        // instanceof already rejects null, so only a stored JumpDetailEvent is replayed.
        if (info != null && info instanceof JumpDetailEvent) {
            JumpDetailEvent event = (JumpDetailEvent) info;
            onJumpDetail(event);
        }

    }

    public void initTabData() {
        // After one non-empty load, reload requests from the status page stop here without a new
        // network call.
        if (mIsRequestSuccess) {
            return;
        }
        requestCatalogInfo();
    }

    private void requestCatalogInfo() {
        // Offline: shows the no-network page and sends nothing.
        if (!NetworkUtil.isNetworkConected(mContext)) {
            mViewControl.showNoNet();
            return;
        }
        mViewControl.showLoading();
        new ListPrimary(new McsCallback() {
            @Override
            public int mcsCallback(Object o, McsRequest request, McsEvent event, McsParam param) {
                // Any event other than McsEvent.success, including null, counts as failure; on
                // success the response code must also be the string "200".
                if (event == null || event != McsEvent.success) {
                    mViewControl.showFail();
                } else {
                    ListPrimaryOutput response = ((ListPrimary) request).output;
                    if (TextUtils.equals(response.code, "200")) {
                        //返回成功
                        handlRequestSuccess(response);
                    } else {
                        mViewControl.showFail();
                    }
                }
                return 0;
            }
        }).send();
    }

    private void handlRequestSuccess(ListPrimaryOutput response) {

        // Set only when the list has columns, so an empty list, for which setTabData shows the
        // fail page, is requested again on reload.
        mIsRequestSuccess = response.data != null && !response.data.isEmpty();
        List<String> stringList = new ArrayList<>();

        List<ListPrimaryOutput.Column> list = response.data;
        // Clears the tab ids held by RedDotManager before the new column list is applied.
        RedDotManager.getInstance().clearTabId();//清理所有的tabId;
        if (list != null && !list.isEmpty()) {
            // Titles are collected in column order, so title i labels column i in the tab layout
            // and the adapter.
            for (int i = 0; i < list.size(); i++) {
                stringList.add(list.get(i).title);
            }
        }

        mViewControl.setTabData(list, stringList);

    }


}
