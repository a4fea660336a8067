/*
 * Shows a screen with two grids of services: the user's chosen services and the other services,
 * plus an edit mode that moves entries between them. The chosen list is read from stored adverts
 * under key "2205", or a default list if none are stored. The other list is fetched: recommended
 * adverts load first, then MissionUtils calls back onResult, which drops names already chosen, may
 * add a move-cloud entry after an account-type query, and passes the result to setData on the main
 * thread. Edit mode is tracked only by the title button's text. Entering it snapshots both lists,
 * cancelling restores them, and completing saves the chosen list under "2205" and flags a home
 * page refresh that onDestroy sends.
 */
package com.chinamobile.mcloud.client.homepage.allServices;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuUtil;
import com.chinamobile.mcloud.client.component.observer.NetworkObserver;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.market.IMarketApi;
import com.chinamobile.mcloud.client.market.queryAccountType.BaiDuyunRetrofitFactory;
import com.chinamobile.mcloud.client.market.queryAccountType.QueryAccountTypeInput;
import com.chinamobile.mcloud.client.market.queryAccountType.QueryAccountTypeOutput;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * 全部服务Activity
 */
@NBSInstrumented
public class AllServicesActivity extends BaseActivity implements MissionUtils.IMarketingListener {

    /**
     * Request code shared by the storage dialog and by both denial paths in onPermissionsDenied,
     * including the phone-state one.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;
    private static final String TAG = "AllServicesActivity";

    protected TitleDelegate mTitleDelegate;

    private RecyclerView mRvMyServices;
    private ServicesMenuAdapter mMyServiceAdapter;
    private RecyclerView mRvElseServices;
    private ServicesMenuAdapter mElseAdapter;
    private View mTvDragTip;
    /**
     * Time of the last network-triggered fetch, starting at 0, so the first reconnect always
     * passes the one-second throttle in registerNetworkListener.
     */
    private long lastRequestTime;
    /**
     * Snapshots taken by chageMode when entering edit mode and copied back on cancel. They hold
     * the same entity objects, so cancel restores which items appear and in what order, not
     * changes made inside an entity.
     */
    private List<ChequerMenuEntity> mCopyMyService = new ArrayList<>();
    private List<ChequerMenuEntity> mCopyElseService = new ArrayList<>();

    /**
     * Set only when a save completes in onSelectClick, and read in onDestroy to decide whether to
     * send the refresh message.
     */
    private boolean mIsNeedRefreHomePage;

    /**
     * Edit callbacks shared by both adapters. Items with pathId 3002 are the placeholder: both
     * lists keep one at the end (the other list at the front) while they are short or empty, so
     * these methods add or drop it as entries move.
     */
    private ServicesMenuAdapter.OnEditListener mOnEditListener = new ServicesMenuAdapter.OnEditListener() {
        @Override
        public void addItem(ChequerMenuEntity service) {
            // An empty other list gets a placeholder first, so it never shows as a blank grid.
            if (mElseAdapter.listData.size() == 0) {
                ChequerMenuEntity otherServiceItem = new ChequerMenuEntity();
                otherServiceItem.pathId = 3002;
                mElseAdapter.addItem(otherServiceItem);
            }

            //添加到我的服务
            int size = mMyServiceAdapter.listData.size();

            // If the chosen list ends in the placeholder, it takes that slot. For [A,B,C,P] (size
            // 4) the placeholder is replaced, giving [A,B,C,S]. For [A,B,P] (size 3) S is inserted
            // at index 2, giving [A,B,S,P].
            if (3002 == mMyServiceAdapter.getItem(size - 1).pathId) {
                if (size >= 4) {
                    mMyServiceAdapter.listData.remove(size - 1);
                    mMyServiceAdapter.addItem(service);
                } else {
                    // 插入到末尾的“更多”占位项之前
                    mMyServiceAdapter.listData.add(size - 1, service);
                    mMyServiceAdapter.notifyDataSetChanged();
                }
            } else {
                mMyServiceAdapter.addItem(service);
            }

        }

        @Override
        public boolean enableRemoveItem() {
            int size = mMyServiceAdapter.listData.size();
            //剩余一项不能再删除
            if (3002 == mElseAdapter.getItem(0).pathId) {
                return false;
            } else {
                if (3002 == mMyServiceAdapter.getItem(size - 1).pathId) {
                    return true;
                }
                boolean isEnough = mMyServiceAdapter.getItemCount() < 4;
                if (!isEnough) {
                    ToastUtil.showDefaultToast(BaseApplication.getInstance(), getString(R.string.all_services_max_edit_tip, 4));
                }
                return isEnough;
            }
        }

        @Override
        public void removeItem(ChequerMenuEntity service) {

            // The placeholder is dropped before the service is appended, so it never sits beside
            // real entries in the other list.
            if (mElseAdapter.listData.size() > 0 && 3002 == mElseAdapter.listData.get(0).pathId) {
                mElseAdapter.listData.remove(0);
            }
            mElseAdapter.addItem(service);

            //如果第四个元素不是添加更多，则添加更多的按钮
            if (mMyServiceAdapter.listData.size() < 4 &&
                    3002 != mMyServiceAdapter.getItem(mMyServiceAdapter.getItemCount() - 1).pathId) {
                addEmptyItem(mMyServiceAdapter.listData);
                mMyServiceAdapter.notifyDataSetChanged();
            }

        }
    };

    private NetworkObserver.NetworkChangeListener networkChangeListener;
    private MCloudProgressDialog mLoadingDialog;
    /**
     * Recommended adverts from the last fetch, or null after a failed fetch. onResult merges them
     * into the other list.
     */
    private List<AdvertInfo> mRecommendAdvert;
    /**
     * Width seen at the last layout, compared in onConfigurationChanged to detect a width change.
     */
    private int currentScreenWidthDp;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllServicesActivity.class);
        context.startActivity(intent);
    }

    /**
     * 网盘搬家服务
     */
    private ChequerMenuEntity createMoveCloudItem() {
        // Builds the move-cloud web entry. Its address carries #account# and #ssoToken# markers,
        // and ssotoken is set on it. queryAccountType appends it only when the account query
        // reports a type other than -1.
        ChequerMenuEntity menuItem = new ChequerMenuEntity();
        menuItem.name = "网盘搬家";
        menuItem.pathType = 1;
        menuItem.webSiteAdd = "https://cloud.example/openapi/authentication/singleLoginCompatibility?passid=#account#&artifact=#ssoToken#&redirectUrl=https://cloud.example/movetools/";
        menuItem.ssotoken = true;
        menuItem.iconRes = R.drawable.movedisk_servers_icon;
        menuItem.tips = "0";
        return menuItem;
    }

    private void getHomepageMenuAdvert() {
        // Both outcomes go on to request the home menu adverts, whose result comes back through
        // onResult. On failure the other list first shows just the placeholder, and the
        // recommendations are cleared so a stale list is not merged.
        MissionUtils.getInstance().getRecommendAdvert(new MissionUtils.LoadAdvertListener() {
            @Override
            public void onLoadAdvertFailed(String msg) {
                LogUtil.d(TAG, "onLoadAdvertFailed");
                requestError();
                mRecommendAdvert = null;
                MissionUtils.getInstance().getHomepageMenuAdvert(AllServicesActivity.this);
            }

            @Override
            public void onLoadAdvertSuccess(String msg, GetAdvertOutput output) {
                LogUtil.d(TAG, "onLoadAdvertSuccess:  " + output.toString());
                mRecommendAdvert = output.advertInfos;
                MissionUtils.getInstance().getHomepageMenuAdvert(AllServicesActivity.this);
            }
        });
    }

    private void initElseServices() {
        mRvElseServices = findViewById(R.id.rv_else_services);
        // Scrolling is disabled so the grid lays out all its rows inside the page instead of
        // scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvElseServices.setLayoutManager(layoutManager);
        mElseAdapter = new ServicesMenuAdapter(mContext);
        mElseAdapter.setEditListener(mOnEditListener);
        mRvElseServices.setAdapter(mElseAdapter);
        // The dialog is reused across rebuilds from onConfigurationChanged. It is dismissed in
        // setData or in the failure branch of onResult.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MCloudProgressDialog(this);
        }
        mLoadingDialog.setProgressTip("加载中...");
        mLoadingDialog.show();
        getHomepageMenuAdvert();
    }

    private void initMyServices() {
        mTvDragTip = findViewById(R.id.tv_drag_tip);
        mRvMyServices = findViewById(R.id.rv_my_services);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvMyServices.setLayoutManager(layoutManager);
        mMyServiceAdapter = new ServicesMenuAdapter(mContext);
        mMyServiceAdapter.setEditListener(mOnEditListener);
        mRvMyServices.setAdapter(mMyServiceAdapter);
        // Fills the chosen list at once from stored data, while the other list waits for the
        // network.
        setMyServicesDate();
    }

    private void initTitleBar() {
        mTitleDelegate = new TitleDelegate(this);
        mTitleDelegate.setTitle(getString(R.string.all_services_title), Gravity.CENTER);
        mTitleDelegate.setSortFlyViewVisible(false);
        mTitleDelegate.setAllSelectedFlyViewVisible(true);
        mTitleDelegate.setAllSelectedTvText(getString(R.string.all_services_edit));
        mTitleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onCancelClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onSelectClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private boolean isEditMode() {
        // Edit mode has no flag of its own: the button shows the edit label in view mode and the
        // complete label in edit mode, so any other text counts as edit mode.
        return !TextUtils.equals(mTitleDelegate.getAllSelectedTvText(), getString(R.string.all_services_edit));
    }

    private void onCancelClick() {

        RecordPackageUtils.getInstance().get("Android.MoreServices.Cancel").finishSimple(this, true);
        // Called with isSave false, so in edit mode both lists are restored from the snapshots.
        chageMode(false);
    }

    private void onSelectClick() {
        if (isEditMode()) {
            RecordPackageUtils.getInstance().get("Android.MoreServices.Edit").finishSimple(this, true);
            // The placeholder is stripped before saving, so only real entries are written under
            // "2205". The old records are deleted before the new ones are inserted, which replaces
            // the whole set. chageMode(true) then leaves edit mode and keeps the edited lists.
            removeEnptyView();
            ArrayList<AdvertInfo> adverts = ChequerMenuUtil.transChequerToAdver(mMyServiceAdapter.listData);
            //清空首页表和要更新的advertid数据
            DBMissionUtils.delAdverRecord(mContext, "2205");
            DBMissionUtils.insertAdvers(mContext, adverts, "2205");
            mIsNeedRefreHomePage = true;
            ServicesMenuDateUtils.setMenuDateIsSave(true);
            chageMode(true);
        } else {
            RecordPackageUtils.getInstance().get("Android.MoreServices.Complete").finishSimple(this, true);
            // Outside edit mode this branch enters it, because chageMode switches on the current
            // mode, not on its argument.
            chageMode(false);
        }
    }

    private void queryAccountType(ArrayList<ChequerMenuEntity> homeMenuList) {
        String url;
        // The endpoint is chosen by the market environment, test or production.
        if (Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv) {
            url = "http://test.example/openapi/test/external/baiduyun/queryAccountType";
        } else {
            url = "https://cloud.example/openapi/external/baiduyun/queryAccountType";// 生产环境地址
        }
        QueryAccountTypeInput queryAccountTypeInput = new QueryAccountTypeInput();
        queryAccountTypeInput.account = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        BaiDuyunRetrofitFactory baiduIRetrofitFactory = new BaiDuyunRetrofitFactory(CCloudApplication.getContext());
        IMarketApi marketApi = baiduIRetrofitFactory.create().create(IMarketApi.class);
        ICommonCall<QueryAccountTypeOutput> queryAccountTypeOutputCall = marketApi.queryAccountType(url, queryAccountTypeInput);
        // Every outcome ends in setData, so the loading dialog is dismissed and the other list is
        // shown even when the query fails.
        queryAccountTypeOutputCall.enqueue(new ApiCallback<QueryAccountTypeOutput>() {
            @Override
            public void success(Call<QueryAccountTypeOutput> call, QueryAccountTypeOutput response) {
                QueryAccountTypeOutput.Data data = response.data;
                if (data != null && data.type != -1) {
                    ChequerMenuEntity menuEntity = createMoveCloudItem();
                    homeMenuList.add(menuEntity);
                    setData(homeMenuList);
                } else {
                    setData(homeMenuList);

                }
            }

            @Override
            public void fail(Call<QueryAccountTypeOutput> call, McloudError error, Throwable t) {
                setData(homeMenuList);
            }
        });
    }

    private void registerNetworkListener() {
        networkChangeListener = new NetworkObserver.NetworkChangeListener() {
            @Override
            public void onNetworkConnect() {
                long currentTimeMillis = System.currentTimeMillis();
                long duration = currentTimeMillis - lastRequestTime;
                // Reconnects within 1000 ms of the last fetch are ignored. For example, connects
                // at t and t+500 trigger one fetch, and a connect at t+1200 triggers another.
                if (duration > 1000) {
                    lastRequestTime = currentTimeMillis;
                    getHomepageMenuAdvert();
                }
            }

            @Override
            public void onNetworkDisconnect() {

            }
        };
        NetworkObserver.getInstance().addNetworkChangeListener(networkChangeListener);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The title bar is set up before the lists because chageMode and isEditMode read its text.
        // The chosen adapter must exist before the fetch started in initElseServices reaches
        // onResult, which filters against it.
        Preferences.getInstance(this).putIsClickMoreFirst(false);
        initTitleBar();
        initMyServices();
        initElseServices();
        registerNetworkListener();
        currentScreenWidthDp = ScreenUtil.getScreenWidthDp(this);
    }

    /**
     * Switches on the current mode. In edit mode it leaves it and, if isSave is false, restores
     * both lists from the snapshots. In view mode it snapshots both lists, adds the placeholder,
     * and sets adapter edit modes 1 and 2.
     */
    public void chageMode(boolean isSave) {

        if (isEditMode()) {
            removeEnptyView();
            if (!isSave) {//取消更改，则还原数据
                mMyServiceAdapter.listData.clear();
                mMyServiceAdapter.listData.addAll(mCopyMyService);
                mMyServiceAdapter.notifyDataSetChanged();
                mElseAdapter.listData.clear();
                mElseAdapter.listData.addAll(mCopyElseService);
                mElseAdapter.notifyDataSetChanged();
            }
            mTvDragTip.setVisibility(View.GONE);
            mTitleDelegate.setAllSelectedTvText(getString(R.string.all_services_edit));
            mTitleDelegate.setBackFlyViewVisible(true);
            mTitleDelegate.setCancelViewVisible(false);
            mTitleDelegate.setTitle(getString(R.string.all_services_title));
            mMyServiceAdapter.setEditMode(0);
            mElseAdapter.setEditMode(0);
        } else {
            mCopyMyService.clear();
            mCopyElseService.clear();
            // The lists are first padded with nulls to the source size, because Collections.copy
            // throws IndexOutOfBoundsException when the destination is shorter than the source.
            Collections.addAll(mCopyMyService, new ChequerMenuEntity[mMyServiceAdapter.listData.size()]);
            Collections.addAll(mCopyElseService, new ChequerMenuEntity[mElseAdapter.listData.size()]);
            Collections.copy(mCopyMyService, mMyServiceAdapter.listData);
            Collections.copy(mCopyElseService, mElseAdapter.listData);
            // The snapshot is taken before the placeholder is added, so cancelling also removes
            // it.
            addEmptyItem(mMyServiceAdapter.listData);
            mTitleDelegate.setBackFlyViewVisible(false);
            mTitleDelegate.setCancelViewVisible(true);
            mTitleDelegate.setAllSelectedTvText(getString(R.string.all_services_complete));
            mTitleDelegate.setTitle(getString(R.string.all_services_edit_title));
            mMyServiceAdapter.setEditMode(1);
            mElseAdapter.setEditMode(2);
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_all_services;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back discards the changes instead of closing the screen.
        if (isEditMode()) {
            chageMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp
                + ", newConfig.screenWidthDp" + newConfig.screenWidthDp
                + ",current screenWidthDp" + currentScreenWidthDp);
        // Only a width change rebuilds the grids. Both lists are reloaded from stored data and
        // fetched again, which replaces any unsaved arrangement.
        if (currentScreenWidthDp != newConfig.screenWidthDp) {
            currentScreenWidthDp = newConfig.screenWidthDp;
            initMyServices();
            initElseServices();
        }
    }

    @Override
    protected void onDestroy() {
        if (mIsNeedRefreHomePage) {
            // Sent only if a save happened while this screen was open.
            MessageCenter.getInstance().sendEmptyMessage(1342177281);
        }
        if (networkChangeListener != null) {
            NetworkObserver.getInstance().removeNetworkChangeListener(networkChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        super.onPermissionsDenied(requestCode, permissions);
        // A missing storage permission is handled first. Only once it is granted are the SD cards
        // set up and the phone-state permission checked.
        if (!PermissionHelper.checkPermissions(AllServicesActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            handlePermissionDeny(AllServicesActivity.this, REQUEST_PERMISSION_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            SDCardUtils.initMountSdcards(getApplicationContext());
            if (!PermissionHelper.checkPermissions(AllServicesActivity.this, "android.permission.READ_PHONE_STATE")) {
                handlePermissionDeny(AllServicesActivity.this, REQUEST_PERMISSION_STORAGE, "android.permission.READ_PHONE_STATE");
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        if (PermissionHelper.checkPermissions(AllServicesActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    @Override
    public void onResult(int index) {
        // Any index other than 19 is a failure: the loading dialog is closed and the other list
        // shows only the placeholder.
        if (index != 19) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            requestError();
        } else {
            // Adverts stored under "2203" are merged with the recommendations and converted to
            // menu entries. Entries whose name matches a chosen service are then removed, so no
            // service shows in both lists. If nothing is left, the placeholder is added.
            ArrayList<AdvertInfo> myService = (ArrayList<AdvertInfo>) DBMissionUtils.getAdvert(this, "2203");
            ServicesMenuDateUtils.handlerNetWorkQuestSuccess(myService, mRecommendAdvert);
            ArrayList<ChequerMenuEntity> homeMenuList = ChequerMenuUtil.transAdverToChequer(myService);
            List<ChequerMenuEntity> myServiceMenuList = mMyServiceAdapter.listData;
            Iterator<ChequerMenuEntity> iterator = homeMenuList.iterator();
            while (iterator.hasNext()) {
                ChequerMenuEntity service = iterator.next();
                for (ChequerMenuEntity myService2 : myServiceMenuList) {
                    if (TextUtils.equals(myService2.name, service.name)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (homeMenuList.size() == 0) {
                addEmptyItem(homeMenuList);
            }
            queryAccountType(homeMenuList);
        }
    }

    private void requestError() {
        ArrayList<ChequerMenuEntity> list = new ArrayList<>();
        ChequerMenuEntity item = new ChequerMenuEntity();
        item.pathId = 3002;
        list.add(item);
        // Posted to the UI thread because it is reached from network callbacks as well as from
        // onResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mElseAdapter.setDatas(list);
            }
        });
    }

    public void removeEnptyView() {
        List<ChequerMenuEntity> listData = mMyServiceAdapter.listData;
        // Only a trailing placeholder is removed. An empty list is left as is.
        if (listData != null && listData.isEmpty()) {
            return;
        }
        ChequerMenuEntity chequerMenuItem = listData.get(listData.size() - 1);
        if (chequerMenuItem.pathId == 3002) {
            listData.remove(chequerMenuItem);
        }
    }

    private void setData(final ArrayList<ChequerMenuEntity> homeMenuList) {
        // Posted to the handler so the adapters change on the main thread. The chosen list is
        // reloaded from storage, so it reflects any save.
        getHandler().post(() -> {
            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
            }
            setMyServicesDate();
            mElseAdapter.setDatas(homeMenuList);
        });
    }

    private void setMyServicesDate() {
        ArrayList<AdvertInfo> item = (ArrayList<AdvertInfo>) DBMissionUtils.getAdvert(this, "2205");

        if (null == item || item.isEmpty()) {
            ArrayList<ChequerMenuEntity> list = ServicesMenuDateUtils.getDefaultMenuList();
            mMyServiceAdapter.setDatas(list);
        } else {
            List<ChequerMenuEntity> homeMenuList = ChequerMenuUtil.transAdverToChequer(item);
            // At most the first 4 stored entries are shown. subList returns a view backed by
            // homeMenuList.
            List<ChequerMenuEntity> myServiceMenuList = homeMenuList.size() > 4 ? homeMenuList.subList(0, 4) : homeMenuList;
            mMyServiceAdapter.setDatas(myServiceMenuList);
        }
    }

    public void addEmptyItem(List<ChequerMenuEntity> listData) {
        // 不足四项时在末尾补一个“更多”占位项
        if (listData.size() < 4) {
            ChequerMenuEntity otherServiceItem = new ChequerMenuEntity();
            otherServiceItem.pathId = 3002;
            listData.add(otherServiceItem);

        }
    }

    //申请存储权限
    public void storagePermissionTips() {
        // Confirming the dialog requests both storage permissions with REQUEST_PERMISSION_STORAGE
        // and then closes it. Results arrive in onPermissionsGranted or onPermissionsDenied.
        new PermissionDialog(this,
                getResources().getString(R.string.storage_permisson_title_tips),
                getResources().getString(R.string.storage_permisson_title_content1),
                new PermissionDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        PermissionHelper.requestPermissions(AllServicesActivity.this, "", REQUEST_PERMISSION_STORAGE, "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                        dialog.dismiss();
                    }
                }, true);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on only wrap the superclass calls with tracing begin
        // and end hooks and add no screen behaviour.
        NBSTraceEngine.startTracing(AllServicesActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, AllServicesActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AllServicesActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AllServicesActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AllServicesActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AllServicesActivity.class.getName());
        super.onStop();
    }
}
