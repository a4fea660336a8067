/*
 * Drives the home page: the constructor wires a data manager, a view controller, album content
 * observers, two local broadcast receivers, a Handler registered with TransferTaskManager and
 * MessageCenter, and an EventBus subscription, then fires the first round of requests. Most data
 * manager callbacks are posted through mainHandler before they touch the view controller. InfoList
 * and adList cache the latest feed and ad results, so every updateView call can combine the two.
 * Upload-success messages are throttled through requestDataAfterUploadRunnable, and they are
 * deferred through isNeedRefreshData while the page is not in front. onDestroy undoes the
 * EventBus, receiver and handler registrations.
 */
package com.chinamobile.mcloud.client.homepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.homepage.allServices.ServicesMenuDateUtils;
import com.chinamobile.mcloud.client.homepage.logic.HomePageDataManager;
import com.chinamobile.mcloud.client.homepage.view.FamilyDynamicView;
import com.chinamobile.mcloud.client.homepage.view.HomePageViewController;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.LocalAlbumChangeHelper;
import com.chinamobile.mcloud.client.logic.fileManager.PhotoAlbumContentObserver;
import com.chinamobile.mcloud.client.logic.fileManager.model.event.LocBackupEvent;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.mission.net.iGetRedbtn.IGetRedbtn;
import com.chinamobile.mcloud.client.logic.mission.net.iGetRedbtn.IGetRedbtnInput;
import com.chinamobile.mcloud.client.logic.mission.net.iGetRedbtn.IGetRedbtnOutput;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.logic.remind.RemindManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.backup.locimg.BackupLocalAlbumActivity;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.menu.broadcast.AnnouncementBroadcastReceiver;
import com.chinamobile.mcloud.client.ui.menu.broadcast.CheckIPv6EnvBroadcastReceiver;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.QryCollectionListResult;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Presenter 所有业务逻辑都在这里实现
 *
 */
public class HomePagePresenter implements HomePageDataManager.DataCallback,
        HomePageViewController.ViewCallback,
        CheckIPv6EnvBroadcastReceiver.CheckIPv6EnvListener,
        AnnouncementBroadcastReceiver.OnNewAnnouncementListener {
    private static final String TAG = "HomePagePresenter";

    private Context context;
    private HomePageDataManager dataManager;
    private HomePageViewController viewController;
    private FamilyDynamicView.OnFamilyDynamicClick familyDynamicClick;

    /**
     * Latest day-change list from onNewInfoList. It is replaced as a whole, not appended to, and
     * is written only inside mainHandler runnables. It stays null until the first delivery, which
     * onLoadMoreData treats the same as empty.
     */
    private ArrayList<DayChangeInfo> InfoList;
    /**
     * Latest ad list from onNewAd, passed together with InfoList to every updateView call;
     * onCloseAd clears it in place.
     */
    private ArrayList<MarketAdvertInfo> adList;

    /**
     * Created in registerObserver with the no-argument Handler constructor, so it is bound to the
     * looper of the thread running the presenter's constructor. It both receives transfer and
     * message-center messages and queues every posted view update.
     */
    private HomePageHandler mainHandler;

    private CheckIPv6EnvBroadcastReceiver checkIPv6EnvBroadcastReceiver;

    private AnnouncementBroadcastReceiver announcementBroadcastReceiver;

    /**
     * Set by setFront; it gates failure toasts and decides whether an upload-triggered refresh
     * runs now or waits.
     */
    private boolean isFront;

    /**
     * Set when an upload-success message arrives while the page is not in front; setFront(true)
     * consumes it once.
     */
    private boolean isNeedRefreshData ;

    /**
     * Wall-clock milliseconds of the last throttled refresh; starting at 0 lets the first
     * upload-triggered refresh pass the 3-second check at once.
     */
    private long lastRequestDataAfterUploadTime = 0;
    /**
     * True while a delayed retry of requestDataAfterUploadRunnable is queued, so a burst of upload
     * messages leaves at most one pending postDelayed.
     */
    private boolean hasWaitingRequest = false;
    private final long REQUEST_AFTER_UPLOAD_DURATION = 3 * 1000;

    LocalAlbumChangeHelper localAlbumChangeHelper;
    private CollectMCloudModel model;

    public HomePagePresenter(Context context, FamilyDynamicView.OnFamilyDynamicClick familyDynamicClick) {
        this.context = context;
        this.familyDynamicClick = familyDynamicClick;
        ServicesMenuDateUtils.checkClearCacheDate();
        // Runs first because it creates mainHandler, which requestLocalPhotoData hands to the data
        // manager and which the callbacks post to.
        registerObserver();
        // dataManager and model must exist before the request calls below, and viewController must
        // exist before requestCollectListDatas, which calls it synchronously.
        initData();
        initView();
        requestServiceRedDotAdvert();
        requestData(false);
        requestLocalPhotoData();
        requestCollectListDatas();
        requestSysCfgForISBO();
        registerEvent();
        UiConfigManager.getInstance().getUiConfig();

    }

    private void initData() {
        dataManager = new HomePageDataManager(context, this);
        model = new CollectMCloudModel();
    }

    private void initView() {
        viewController = new HomePageViewController(context, this, familyDynamicClick);
    }

    /**
     * The isRegistered check keeps a repeated call from registering twice, which EventBus rejects
     * with an exception.
     */
    private void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void registerObserver() {
        LogUtil.i(TAG, "registerObserver");
        LocImagesAndVideosManager.getInstance().registerContentObserver(context.getApplicationContext());
        mainHandler = new HomePageHandler();
        localAlbumChangeHelper = new LocalAlbumChangeHelper(context);
        // Only onLocalAlbumChange reacts, by reloading the camera-album preview; the other two
        // callbacks do nothing.
        localAlbumChangeHelper.registerContentObserver(new PhotoAlbumContentObserver.OnLocalAlbumChangeListener() {
            @Override
            public void onLocalAlbumChange() {
                LogUtil.d(TAG, "onLocalAlbumChange");
                requestLocalPhotoData();
            }

            @Override
            public void isChanging() {

            }

            @Override
            public void screenshotHappened(String path) {

            }
        });
        // Both receivers get this presenter as their listener and are registered with
        // LocalBroadcastManager, so only in-process broadcasts carrying these action strings reach
        // them.
        checkIPv6EnvBroadcastReceiver = new CheckIPv6EnvBroadcastReceiver(this);
        IntentFilter homePageIntentFilter = new IntentFilter();
        homePageIntentFilter.addAction("check_ipv6_env_result_action");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this.context);
        lbm.registerReceiver(checkIPv6EnvBroadcastReceiver, homePageIntentFilter);

        announcementBroadcastReceiver = new AnnouncementBroadcastReceiver(this);
        IntentFilter accountIntentFilter = new IntentFilter();
        accountIntentFilter.addAction("check_announcement_result");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(announcementBroadcastReceiver,
                accountIntentFilter);

        // From here on, messages from these two sources arrive in HomePageHandler.handleMessage.
        TransferTaskManager.getInstance(context).addHandler(mainHandler);
        MessageCenter.getInstance().addHandler(mainHandler);
    }

    /**
     * Runs dataManager.requestMenuData on a ThreadRunner thread; the result returns through
     * onGetMenuListComplete, which posts to mainHandler. handleMessage triggers it for message
     * 1342177281.
     */
    private void requestMenuData() {
        ThreadRunner.runInThread(new Runnable() {
            public void run() {
                dataManager.requestMenuData();
            }
        });
    }

    /**
     * Builds the request from the account phone number, a fixed ad position and the app version;
     * the response is handled by iGetRedbtnCallBack, which is given to the request's constructor.
     */
    private void requestServiceRedDotAdvert() {
        LogUtil.i(TAG, "requestServiceRedDotAdvert");
        IGetRedbtn iGetRedbtn = new IGetRedbtn(iGetRedbtnCallBack);
        IGetRedbtnInput input = new IGetRedbtnInput();
        input.account = ConfigUtil.getPhoneNumber(BaseApplication.getInstance());
        input.adPosId = "2917";
        input.version = ActivityUtil.getVersion(context);
        iGetRedbtn.input = input;
        iGetRedbtn.send();
    }

    private void requestSysCfgForISBO() {
        dataManager.requestSysCfgForISBO();
    }

    private void unRegisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The receiver unregistrations share one try, so an exception is only logged and onDestroy
     * still reaches viewController.onDestroy. If the first unregistration throws, however, the
     * second one is skipped.
     */
    private void unregisterObserver() {
        LogUtil.i(TAG, "unregisterObserver");
        localAlbumChangeHelper.unregisterContentObserver();
        LocImagesAndVideosManager.getInstance().removeHandler(mainHandler);
        TransferTaskManager.getInstance(context).removeHandler(mainHandler);
        MessageCenter.getInstance().removeHandler(mainHandler);
        try {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(checkIPv6EnvBroadcastReceiver);
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(announcementBroadcastReceiver);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Last unbackup count pushed to the view. Because it starts at 0, a first computed count of 0
     * produces no view update.
     */
    private int lastUnBackupCount = 0;
    /**
     * Hands the work to ThreadUtils.execute: it looks up the camera album in directory map 1, asks
     * RemindManager for the backup count of that directory's path, and then posts the result to
     * mainHandler. If the album is missing or mainHandler is null, nothing is updated.
     */
    private void updateUnBackupCount() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String cameraAlbumId = LocImagesAndVideosManager.getInstance().getCameraAlbumId();
                if (LocImagesAndVideosManager.getInstance().getDirectoryMap(1).get
                        (cameraAlbumId) != null) {
                    AlbumDirectory albumDirectory = LocImagesAndVideosManager.getInstance()
                            .getDirectoryMap(1).get
                                    (cameraAlbumId);
                    if (albumDirectory != null) {
                        List<String> paths = new ArrayList<>();
                        paths.add(albumDirectory.getDirPath());
                        final int unBackupCount = RemindManager.getInstance(context).getBackupCountByPath(paths);
                        if (mainHandler != null) {
                            //防止导致界面闪烁，进行未备份数判断
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: last 0 and new 5 updates the view and stores 5; a
                                    // later 5 is skipped. While isHaveFail is true nothing is
                                    // stored, so the same count is pushed once the flag clears.
                                    if (unBackupCount != lastUnBackupCount && !BackupImageVideoMainActivity2
                                            .isHaveFail) {
                                        notifyLocalPhotoCardBackupStatus(unBackupCount);

                                        lastUnBackupCount = unBackupCount;
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    public void familyDynamicTabClick() {
        viewController.familyDynamicTabClick();
    }

    public View getView() {
        LogUtil.i(TAG, "getView");
        return viewController.getHomePageView();
    }

    public void notifyHeadMenu() {
        viewController.notifyHeadMenu();
    }

    public void notifyLocalPhotoCardBackupStatus(int unBackupCount) {
        viewController.setLocalPhotoBackupBtnStatus(unBackupCount);
    }

    /**
     * Delivered on the main thread; only finished backups trigger a recount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackupEvent(LocBackupEvent event) {
        if (event.isBackupFinished()) {
            updateUnBackupCount();
        }
    }

    /**
     * Drops the ad in the data manager and empties the cached list, so later updateView calls
     * carry no ads. The null check is needed because adList is null until onNewAd runs.
     */
    public void onCloseAd() {
        LogUtil.i(TAG, "onCloseAd");
        dataManager.removeAd();
        if (null != adList) {
            adList.clear();
        }
    }

    public void onConfigurationChanged(int orientation) {
        if (null == viewController) {
            return;
        }
        viewController.onConfigurationChanged(orientation);
    }

    /**
     * EventBus and observers are released before the view controller is destroyed, so no late
     * event or message targets a destroyed view.
     */
    public void onDestroy() {
        unRegisterEvent();//注销事件
        unregisterObserver();
        viewController.onDestroy();
    }

    public void recordDayChangeInfoList() {
        FileRecord.recordDayChangeInfoList(InfoList);
    }

    /**
     * With storage-read permission it marks the album as available and reloads the preview;
     * without it, it only updates the status and runs no query.
     */
    public void refreshLocalAlbumStatus() {
        if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            viewController.refreshLocalAlbumStatus(true);
            requestLocalPhotoData();
        } else {
            viewController.refreshLocalAlbumStatus(false);
        }
    }
    /**
     * When offline it shows the no-network state and returns without a request. Otherwise it shows
     * loading and queries collections. Only result code "0" with a non-null body reaches
     * setCollectListDatas; a null result or a null body returns without touching the view, and any
     * other code shows the failure state. These callbacks call viewController directly, without
     * posting.
     */
    public void requestCollectListDatas( ){
        if ( ! model.isNetWorkConnected(context)){
            viewController.showCollectNoNet();
            return;
        }
        viewController.showCollectLoading(true);
        model.qryCollectionLists(1, 4, 2, 2, new ApiCallback<QryCollectionListResult>() {
            @Override
            public void fail(Call<QryCollectionListResult> call, McloudError mcloudError, Throwable throwable) {
                viewController.showGetCollectfail();
            }

            @Override
            public void success(Call<QryCollectionListResult> call, QryCollectionListResult qryCollectionListResult) {
                if(qryCollectionListResult == null){
                    return;
                }
                String resultCode = qryCollectionListResult.getResultCode();
                LogUtil.i(TAG,"requestCollectListDatas code = "+resultCode);
                if("0".equals(resultCode)){ //判断结果状态码
                    if(qryCollectionListResult.qryCollectionListRes == null){
                        return;
                    }
                    List<CollectionInfo> collectionInfoList =  qryCollectionListResult.qryCollectionListRes.collectionList;
                    viewController.setCollectListDatas(collectionInfoList);
                }else{
                    viewController.showGetCollectfail();
                }


            }
        });
    }
    /**
     * false reloads from the start and true fetches the next page; the outcome comes back through
     * onNewInfoList, onGetInfoListFail, onGetInfoListComplete or onGetInfoListNoNetwork.
     */
    public void requestData(boolean isLoadMore) {
        LogUtil.i(TAG, "requestData isLoadMore: " + isLoadMore);
        dataManager.requestData(isLoadMore);
    }

    /**
     * The result comes back as messages to mainHandler and is handled by the two camera cases of
     * handleMessage.
     */
    public void requestLocalPhotoData() {
        dataManager.requestCameraNewPartData(mainHandler);
    }

    /**
     * Coming to the front with a deferred refresh posts the throttled runnable once and clears the
     * flag; going to the background only records the state. The null check covers calls made
     * before initView has run.
     */
    public void setFront(boolean isFront) {
        this.isFront = isFront;
        if(isFront){
            if(isNeedRefreshData){
                isNeedRefreshData = false;
                mainHandler.post(requestDataAfterUploadRunnable);
            }
        }
        if (viewController != null) {
            viewController.setFront(isFront);
        }
    }

    public void showDiscovery() {
        viewController.showDiscovery();
    }

    /**
     * 获取当前IPv6的状态
     * @param isIPv6
     */
    @Override
    public void updateIPv6EnvState(boolean isIPv6) {
        LogUtil.i(TAG, "updateIPv6EnvState : " + isIPv6);
        // 如果是IPv6环境且没有弹过这个提示，需要给个提示
        if (isIPv6 && !((CCloudApplication) context.getApplicationContext()).isHasShowIPv6Tip()) {
            ((CCloudApplication) context.getApplicationContext()).setHasShowIPv6Tip(true);
            ToastUtil.showDefaultToast(context, R.string.using_ipv6);
        }
    }

    @Override
    public void onGetInfoListFail(final String resultCode, final boolean isLoadMore) {
        LogUtil.i(TAG, "onGetInfoListFail");

        // Example: "8600" gives a specific toast plus header and tail failure texts; "9407" gives
        // a specific toast with empty texts; any other code gives the default toast. The toast
        // appears only when the page is in front, but the refresh always ends as failed.
        mainHandler.post(new Runnable() {
            public void run() {

                // 默认
                int messageId = R.string.cloud_home_page_request_fail_message;
                String headerFail = "";
                String tailFail = "";

                if (TextUtils.equals(resultCode, "8600")) {
                    messageId = R.string.cloud_home_page_request_8600;
                    headerFail = context.getString(R.string.cloud_home_page_header_fail_8600); // 内容失败 提示
                    tailFail = context.getString(R.string.cloud_home_page_tail_fail_8600); // 底部失败 提示
                }

                else if (TextUtils.equals(resultCode, "9407")) {
                    messageId = R.string.cloud_home_page_request_9407;
                }

                if (isFront)
                    ToastUtil.showDefaultToast(context, messageId);

                viewController.onRefreshDone(false, headerFail); // 刷新结束-请求失败
                if (!isLoadMore) {
                    viewController.showLoadNoMore(); // 加载结束-没有更多
                } else {
                    viewController.showLoadMoreFail(tailFail); // 加载结束-请求失败
                }
            }
        });
    }

    @Override
    public void onGetInfoListComplete() {
        LogUtil.i(TAG, "onGetInfoListComplete");
        // Ends paging with the no-more footer.
        mainHandler.post(new Runnable() {
            public void run() {
                viewController.showLoadNoMore();
            }
        });
    }

    @Override
    public void onGetInfoListNoNetwork() {
        LogUtil.i(TAG, "onGetInfoListNoNetwork");
        // Re-renders the cached InfoList and adList with the network flag false, so the page keeps
        // showing earlier data.
        mainHandler.post(new Runnable() {
            public void run() {
                viewController.onRefreshDone(false, ""); // 刷新 失败
                viewController.showLoadMoreFail(""); // 底部 失败
                viewController.updateView(InfoList, adList, false); //初始化界面
            }
        });
    }

    @Override
    public void onNewInfoList(final ArrayList<DayChangeInfo> infoList, final boolean isFromDB, final boolean isLoadMore) {
        LogUtil.i(TAG, "onNewInfoList, size: " + (infoList == null ? 0 : infoList.size()));

        // InfoList is assigned inside the runnable, so it is written only on the handler thread.
        // The refresh-success indicator is shown only for a fresh network load: not for a
        // load-more page and not for a result read from the database.
        mainHandler.post(new Runnable() {
            public void run() {
                InfoList = infoList;
                if (!isLoadMore && !isFromDB) {
                    viewController.onRefreshDone(true, "");
                }
                if (isLoadMore) {
                    //加载更多成功
                    viewController.showLoadMoreSuccess();
                }
                viewController.updateView(InfoList, adList, NetworkUtil.checkNetwork(context)); //初始化界面
            }
        });

    }

    /**
     * 获取AdvertInfo
     */
    @Override
    public void onNewAd(final ArrayList<MarketAdvertInfo> new_adList) {
        LogUtil.i(TAG, "onNewAd adList size: " + (new_adList == null ? 0 : new_adList.size()));
        // The new list replaces the cache and is rendered with the current InfoList; a
        // refresh-done signal is sent as well.
        mainHandler.post(new Runnable() {
            public void run() {
                adList = new_adList;
                viewController.onRefreshDone(true, "");
                viewController.updateView(InfoList, adList, NetworkUtil.checkNetwork(context));
            }
        });
    }

    /**
     * 获取平台配置数据
     */
    @Override
    public void onGetMenuListComplete(final ArrayList<ChequerMenuEntity> homeMenuList) {
        LogUtil.i(TAG, "onGetMenuListComplete size: " + (homeMenuList == null ? "null" : homeMenuList.size()));
        // The menu list, which may be null, is handed to the view unchanged on the handler thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewController.updateMenu(homeMenuList);
            }
        });
    }

    /**
     * Unlike the other data callbacks, this one calls the view controller directly without posting
     * to mainHandler.
     */
    @Override
    public void onGetTextAdvert(List<AdvertInfo> advertInfoList) {
        viewController.updateNoticeDate(advertInfoList);
    }

    @Override
    public void onNewAnnouncement(AdvertInfo advertInfo) {
        LogUtil.i(TAG, "onNewAnnouncement");
        viewController.getNewAnnouncement(advertInfo);
    }

    /**
     * 获取首页卡片配置
     * @param homeCardList
     */
    @Override
    public void onGetHomeCardList(final ArrayList<AdvertInfo> homeCardList) {
        LogUtil.i(TAG, "onGetHomeCardList size: " + (homeCardList == null ? "null" : homeCardList.size()));
        // Only the first card is used; a null or empty list hides the card.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (homeCardList != null && homeCardList.size() > 0) {
                    viewController.setHomeCardVisibility(true); // 显示首页卡片
                    viewController.setHomeCardData(homeCardList.get(0)); // 设置首页卡片数据
                } else {
                    viewController.setHomeCardVisibility(false); // 隐藏首页卡片
                }
            }
        });
    }

    @Override
    public void onGoLocalPhotoBackupPage(int type) {
        BackupLocalAlbumActivity.start(context, type);
    }

    /**
     * Example: with InfoList null or empty it shows the retry footer and sends no request.
     * Otherwise the loading footer appears only when not all data is fetched, but
     * requestData(true) is sent either way.
     */
    @Override
    public void onLoadMoreData() {
        LogUtil.i(TAG, "onLoadMoreData");
        if (InfoList == null || InfoList.size() <= 0) {
            LogUtil.i(TAG, "onLoadMoreData, infoList empty");

            //下拉加载更多，当下拉加载更多没有数据的时候，显示点击重试
            viewController.showLoadMoreFail("");
            return;
        }

        //下拉加载更多，当下拉加载没有更多数据的时候不过显示加载更多
        if (!dataManager.isAllDataFetched()) {
            viewController.showFootLoading();
        }
        requestData(true);
    }

    /**
     * Refreshes every section and broadcasts "refresh_unread_share_count" in-process. With
     * permission granted, refreshLocalAlbumStatus calls requestLocalPhotoData again, so the
     * preview is requested twice.
     */
    @Override
    public void onRefreshData() {
        LogUtil.i(TAG, "onRefreshData");
        requestData(false);
        dataManager.requestAdverts();
        requestServiceRedDotAdvert();
        requestLocalPhotoData();
        requestCollectListDatas();
        Intent intent = new Intent("refresh_unread_share_count");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        UiConfigManager.getInstance().getUiConfig();
        refreshLocalAlbumStatus();
    }

    public void personalDynamicTabClick() {
        viewController.personalDynamicTabClick();
    }

    /**
     * The cast requires the presenter's context to be a MenuActivity.
     */
    @Override
    public void onUpload() {
        ((MenuActivity) (context)).onMenuTitleBarUploadClick();
    }

    /**
     * Handles messages from TransferTaskManager, MessageCenter and the data manager on
     * mainHandler's looper; codes with no case are ignored.
     */
    private class HomePageHandler extends Handler {

        public void handleMessage(Message msg) {

            if (null == msg) {
                LogUtil.e(TAG, "handleMessage msg null");
                return;
            }

            switch (msg.what) {
                // Example: 7 items are trimmed with subList(0, 4) and passed with hasMore true,
                // while 3 items are passed whole with false. A non-empty list also triggers a
                // recount of unbacked-up photos. On an empty list the card is hidden when storage
                // permission is granted and shown when it is not.
                case 536871049:
                    LogUtil.i(TAG,"handleMessage CAMERA_LOAD_PHOTO_SUCCESS");
                    Bundle bundleCAMEAR = msg.getData();
                    List datas = (List) bundleCAMEAR.getSerializable
                            ("camera_album_datas"); // 获取相机相册数据

                    if (null != datas && datas.size() > 0) {
                        if (datas.size() > 4) {
                            viewController.setLocalPhotoCardDatas
                                    (datas.subList(0, 4), true);
                        } else {
                            viewController.setLocalPhotoCardDatas(datas, false);
                        }

                        updateUnBackupCount();
                    } else {
                        if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            viewController.setLocalPhotoCardVisibility(false);
                        } else {
                            viewController.setLocalPhotoCardVisibility(true);
                        }
                    }
                    break;
                // Unlike the case above, the list is passed whole and hasMore comes from the
                // bundle; the empty-list handling is the same.
                case 536871048:
                    LogUtil.i(TAG,"handleMessage CAMERA_LOAD_NEW_PART_PHOTO_SUCCESS");
                    Bundle bundle = msg.getData();
                    List newParts = (List) bundle
                            .getSerializable("camera_album_new_parts");
                    boolean hasMore = bundle.getBoolean("camera_album_new_parts_has_more_data");

                    if (newParts != null && newParts.size() > 0) {
                        viewController.setLocalPhotoCardDatas(newParts, hasMore);
                    } else {
                        if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            viewController.setLocalPhotoCardVisibility(false);
                        } else {
                            viewController.setLocalPhotoCardVisibility(true);
                        }
                    }
                    break;
                // These delete, rename and move messages each trigger a full reload of the first
                // page.
                case 536870933:
                    LogUtil.i(TAG,"handleMessage CLOUD_DELETE_SUCCEED");
                    requestData(false);
                    break;
                case 318767186:
                    LogUtil.i(TAG,"handleMessage RENAME_FILE_SUCCESS");
                    requestData(false);
                    break;
                case 536870936:
                    LogUtil.i(TAG,"handleMessage OPEN_IMAGE_CLOUD_DELETE_SUCCEED");
                    requestData(false);
                    break;
                case 536871046:
                    LogUtil.i(TAG,"handleMessage CLOUD_MOVE_SAFEBOX_SUCCESS");
                    requestData(false);
                    break;
                // Upload-success messages never reload directly: in front they go through the
                // throttled runnable, and in the background they set the deferred flag.
                case 536870944:
                case 1073741849:
                case 1191182343:
                    LogUtil.i(TAG,"handleMessage TRANSFER_UPLOAD_SUCCESS");
                    if (!isFront){
                        isNeedRefreshData = true;
                    }else{
                        mainHandler.post(requestDataAfterUploadRunnable);
                    }
                    break;
                case 1342177281:
                    requestMenuData();
                    break;
                // Sign-out is only logged.
                case 805306404:
                    LogUtil.i(TAG,"handleMessage SIGN_OUT");
                    break;

                // Message 11 reloads the collection list.
                case 11:
                    requestCollectListDatas();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Example: last run at 10000 ms and a call at 11500 gives 1500, which is below 3000, so a
     * retry is queued for 14500. A call at 12000 sees hasWaitingRequest and does nothing. At 14500
     * the elapsed time is 4500, so the request runs, the time is stamped and the flag clears.
     */
    private Runnable requestDataAfterUploadRunnable = new Runnable() {
        @Override
        public void run() {
            //当距离上次调用大于3秒，则立即发请求
            if (System.currentTimeMillis() - lastRequestDataAfterUploadTime > REQUEST_AFTER_UPLOAD_DURATION) {
                LogUtil.i(TAG,"requestDataAfterUploadRunnable requestData");
                requestData(false);
                lastRequestDataAfterUploadTime = System.currentTimeMillis();
                hasWaitingRequest = false;
            } else {
                if(!hasWaitingRequest){
                    mainHandler.postDelayed(requestDataAfterUploadRunnable, REQUEST_AFTER_UPLOAD_DURATION);
                    hasWaitingRequest = true;
                }
            }
        }
    };
    /**
     * Counts the files whose isUpload() is false; an empty list gives 0.
     */
    private int getUnUploadCount(List<FileBase> fileList) {
        int count = 0;
        for (FileBase file : fileList) {
            if (!file.isUpload()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Acts only on a success event whose output has resultCode "0", update "1" and a non-null
     * advertInfo. The view update is posted to a new Handler on the main looper, and the callback
     * returns 0 in every case.
     */
    private McsCallback iGetRedbtnCallBack = new McsCallback() {
        @Override
        public int mcsCallback(Object caller, McsRequest request, McsEvent event, McsParam param) {

            if (null != event && event == McsEvent.success) {
                final IGetRedbtnOutput output = ((IGetRedbtn) request).output;
                if (TextUtils.equals(output.resultCode, "0") && TextUtils.equals(output.update, "1")) {

                    final AdvertInfo advertInfo = output.advertInfo;
                    if(advertInfo != null){

                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable()

                        {
                            public void run() {
                                LogUtil.i(TAG,"requestServiceRedDotAdvert mcsCallback");
                                viewController.handleServerceMoreAdvert(advertInfo);
                            }

                        });

                    }
                }
            }
            return 0;
        }
    };
}
