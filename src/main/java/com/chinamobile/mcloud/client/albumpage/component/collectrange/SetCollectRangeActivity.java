/*
 * Shows the user's files and folders under a root catalog with their included state, lets the user
 * toggle items one by one or all at once, and saves only the changed states in one batch call.
 * getIngestedList fetches pages from FileApi. Its callback turns catalog and content entries into
 * CloudFileInfoModel objects, keeps each server state in lastIngestedValMap, and posts a message.
 * handleStateMessage then filters the entries into folderList, which the adapter displays. Every
 * toggle rebuilds ingestedInfoList by comparing folderList with that saved state. Scrolling to the
 * bottom loads the next page until isFinish is set, and isRequesting stops requests from
 * overlapping.
 */
package com.chinamobile.mcloud.client.albumpage.component.collectrange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.collectrange.adapter.SetRangeAdapter;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.IGetDiskLogic;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TransFrameLayout;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedCatInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedCatList;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedConInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedConList;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedInfoList;
import com.chinamobile.mcloud.mcsapi.ose.iingested.BatchOprIngestedRsp;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetIngestedInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.iingested.GetIngestedInfoRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置收录范围页面
 */
@NBSInstrumented
public class SetCollectRangeActivity extends BasicActivity {
    private ImageButton ivBack;
    private TextView tvSave;
    private RecyclerView container;
    private TextView tvSelect;
    private TransFrameLayout tflSelectAll;

    private SetRangeAdapter setCollectRangeAdapter;
    /**
     * The adapter gets this same list instance when it is built, so the code always changes it in
     * place with clear and add and never reassigns it. Loaded pages are appended, so the list
     * grows with each page.
     */
    private List<CloudFileInfoModel> folderList = new ArrayList<>();
    private LinearLayout llNotNet;
    private CommonMultiStatusLayout statusLayout;

    public static final int VIEW_OP = 0;
    public static final int VIEW_OP_NOT_ALL_SELECT = 1;// 未全选的状态
    public static final int VIEW_OP_ALL_SELECT = 2;// 全选的状态
    /**
     * Holds the action notifyData should apply. VIEW_OP is the neutral value restored after the
     * select-all button runs, and notifyData does nothing for it.
     */
    private int viewType;

    private boolean tempCatalogMode = false;
    /**
     * Generation counter. Each list message carries it in arg1, and handleStateMessage drops any
     * list message whose tag no longer matches. Only getNDListAsync increments it, so a
     * getNDListAsync call makes older results stale.
     */
    private int getDataTag = 0;
    /**
     * Stays null when nothing was passed in, and then isInHideList filters nothing.
     */
    private ArrayList<String> hideList = null;// 隐藏收录的列表
    private ICloudFileDao cloudFileDao;
    private String msisdn;
    private IGetDiskLogic mGetDiskLogic;
    private LinearLayoutManager layoutManager;

    private String baseId;
    /**
     * Rebuilt from scratch by notifyIngestedList on every change and sent as-is by the save
     * button.
     */
    private IngestedInfoList ingestedInfoList;// 待保存的收录状态变化列表

    private int startNumber = 1;// 查询开始位置
    private boolean isFinish = false;// 是否获取完数据
    /**
     * Keyed by file ID, with the included state the server returned. Items without an entry here
     * never go into the save list.
     */
    private HashMap<String, Integer> lastIngestedValMap = new HashMap<>();// 上一次的收录结果

    /**
     * Set before a page request starts and cleared in both callbacks, so scroll or refresh
     * triggers during a request are ignored.
     */
    private boolean isRequesting = false;// 正在请求


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SetCollectRangeActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_collect_range);
        // The order matters. getIngestedList calls showLoadingView, which uses views found in
        // initView, and it needs msisdn and baseId from initData. The hide list must be ready
        // before the first result arrives, or hidden items would already be in folderList.
        initView();
        initData();
        initHideList();
        getIngestedList();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        container = (RecyclerView) findViewById(R.id.container);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSelect = (TextView) findViewById(R.id.select_tv);

        llNotNet = (LinearLayout) findViewById(R.id.ll_no_net);
        statusLayout = (CommonMultiStatusLayout) findViewById(R.id.common_multi_status_layout);

        // The row callback flips the state between 0 and 1 and leaves any other value unchanged.
        // It then rebuilds the pending save list and recomputes the select-all label from the new
        // states.
        setCollectRangeAdapter = new SetRangeAdapter(this, folderList, R.layout.adapter_set_collect_range, (position, item) -> {
            if (folderList.get(position).getIsIngested() == 0) {
                folderList.get(position).setIsIngested(1);
            } else if (folderList.get(position).getIsIngested() == 1) {
                folderList.get(position).setIsIngested(0);
            }
            setCollectRangeAdapter.notifyDataSetChanged();
            notifyIngestedList();// 构造列表用于保存结果
            queryViewType();
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        container.setLayoutManager(layoutManager);
        container.setAdapter(setCollectRangeAdapter);
        // Loads the next page when the list comes to rest with its last row visible.
        container.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (setCollectRangeAdapter == null) {
                    return;
                }
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastVisibleItem is updated in onScrolled. For example, with 50 rows and
                    // position 49 visible, 49 + 1 == 50 triggers a load. The isRequesting guard in
                    // getIngestedList absorbs repeated triggers.
                    if (lastVisibleItem + 1 == setCollectRangeAdapter.getItemCount()) {
                        // 已滑动到最后一项
                        if (!isFinish) {// 是否加载完毕，没有则继续加载
                            getIngestedList();// 加载更多数据
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Includedscope.save").finishSimple(SetCollectRangeActivity.this, true);
                // Sends whatever notifyIngestedList last built. If nothing was toggled, that is an
                // empty list with length 0.
                batchOprIngested(ingestedInfoList);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tflSelectAll = (TransFrameLayout) findViewById(R.id.btn_title_select_all);
        tflSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Includedscope.selectall").finishSimple(SetCollectRangeActivity.this, true);
                //全选或者全不选
                if (tvSelect.getText().toString().equals("全选")) {
                    viewType = VIEW_OP_ALL_SELECT;
                    tvSelect.setText("全不选");
                } else if (tvSelect.getText().toString().equals("全不选")) {
                    viewType = VIEW_OP_NOT_ALL_SELECT;
                    tvSelect.setText("全选");
                }
                notifyData();
                viewType = VIEW_OP;
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivBack = (ImageButton) findViewById(R.id.btn_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Includedscope.return").finishSimple(SetCollectRangeActivity.this, true);
                // Leaves without saving, so any toggles not yet sent are discarded.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        msisdn = getUserNumber();
        cloudFileDao = CloudFileDao.getInstance(this, msisdn);
        // The base catalog ID is the stored user ID with a fixed suffix appended. getNDListAsync
        // checks for the same suffix to decide whether to skip a disk refresh.
        baseId = ConfigUtil.LocalConfigUtil.getString(this, "user_nd_id") + "00019700101000000001";
        ingestedInfoList = new IngestedInfoList();
        ingestedInfoList.list = new ArrayList<>();
        // This is only the starting value. queryViewType recomputes it once data arrives.
        viewType = VIEW_OP_ALL_SELECT;// 默认全选
    }

    private void initHideList() {
        // 初始化隐藏收录的列表
        List valueHideList = (List) PassValueUtil.getValue("intent_hide_bean");
        // The value is cleared right after it is read, so a later instance of this screen does not
        // reuse it. Each element is cast to CloudFileInfoModel, and null elements are skipped.
        PassValueUtil.clearValue("intent_hide_bean");
        if (valueHideList != null) {
            hideList = new ArrayList<>();
            for (Object obj : valueHideList) {
                CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) obj;
                if (cloudFileInfoModel != null) {
                    hideList.add(cloudFileInfoModel.getFileID());
                }
            }
        }
    }

    /**
     * 批量设置收录结果
     */
    private void batchOprIngested(IngestedInfoList ingestedInfoObject) {
        // On failure it tells a lost network apart from a server error. On success, result code
        // "0" broadcasts a cloud-page refresh and closes the screen, "9619" reports the quantity
        // limit, and any other code reports a parameter error. With a null response nothing
        // happens and the screen stays open.
        FileApi.batchOprIngested(ingestedInfoObject, new McloudCallback<BatchOprIngestedRsp>() {

            @Override
            public void failure(McloudError mcsError, Throwable throwable) {
                if (!NetworkUtil.checkNetworkV2(SetCollectRangeActivity.this)) {
                    ToastUtil.showDefaultToast(SetCollectRangeActivity.this, "网络异常，请稍后重试");
                } else {
                    Log.i("batchOprIngested", mcsError.errorDesc);
                    ToastUtil.showDefaultToast(SetCollectRangeActivity.this, "收录失败");
                }
            }

            @Override
            public void success(BatchOprIngestedRsp getIngestedInfoRsp) {
                if (getIngestedInfoRsp != null) {
                    String resultCode = getIngestedInfoRsp.resultCode;
                    if ("0".equals(resultCode)) {
                        Intent intent = new Intent();
                        intent.setAction("action_personal_cloud_refresh");
                        LocalBroadcastManager.getInstance(SetCollectRangeActivity.this).sendBroadcast(intent);//发送广播，通知云盘页面刷新
                        finish();
                    } else if ("9619".equals(resultCode)) {
                        ToastUtil.showDefaultToast(SetCollectRangeActivity.this, "数量上限，保存失败");
                    } else {
                        ToastUtil.showDefaultToast(SetCollectRangeActivity.this, "参数错误");
                    }
                }
            }
        });
    }

    /**
     * Builds an in-memory model for the root catalog with the given ID and the parent ID "root".
     * Nothing is read from storage.
     */
    private CloudFileInfoModel createBaseCatalog(String fid) {
        CloudFileInfoModel baseCatalog = new CloudFileInfoModel();
        baseCatalog.setFileID(fid);
        baseCatalog.setName(getString(R.string.root_catalog_name));
        baseCatalog.setIsFolder(true);
        baseCatalog.setParentCatalogID("root");
        return baseCatalog;
    }

    private void getNDList(CloudFileInfoModel cloudFileInfoModel, boolean haveAnimation) {
        getNDListAsync(cloudFileInfoModel, haveAnimation);
    }


    /**
     * Increments the tag so results still in flight are discarded, empties the list, and disables
     * the RecyclerView until a result is handled. On a background thread, it refreshes from the
     * server only when no children are cached and the folder either has no local record or, if its
     * ID lacks the base suffix, was last fetched 30 or more days ago. It then reads all cached
     * children and posts them.
     */
    private void getNDListAsync(final CloudFileInfoModel cloudFileInfoModel, final boolean haveAnimation) {
        getDataTag++;
        folderList.clear();
        setCollectRangeAdapter.notifyDataSetChanged();
        container.setEnabled(false);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                //先判断是否存在本地,存在的话再判断时间内否过期;不存在的话肯定过期
                //不存在的话，直接调getdisk接口
                //存在，但是过期的话，直接调getdisk接口
                boolean isLocalFileExit = CloudFileDao.getInstance(CCloudApplication.getContext(), msisdn).isCloudFileInfoExite(cloudFileInfoModel.getFileID());

                int cloudFileCount = CloudFileDao.getInstance(CCloudApplication.getContext(), msisdn).getCloudFileCount(cloudFileInfoModel.getFileID(), 0);
                if (cloudFileCount <= 0) {
                    if (isLocalFileExit) {
                        if (!isGetDiskCompleted(msisdn, cloudFileInfoModel.getFileID())
                                && !cloudFileInfoModel.getFileID().contains("00019700101000000001")) {
                            // For example, a folder last fetched 40 days ago makes
                            // isGetDiskCompleted return false, so it is refreshed here. One
                            // fetched 10 days ago is not.
                            getGetDiskLogic().getDiskDefault("", msisdn, cloudFileInfoModel.getFileID(), null, 1);
                        }
                    } else {
                        getGetDiskLogic().getDiskDefault("", msisdn, cloudFileInfoModel.getFileID(), null, 1);
                    }
                }


                // The children are counted first and that count is used as the fetch limit, so
                // every cached child comes back in one query.
                int count = cloudFileDao.getCloudFileCountByDir(cloudFileInfoModel.getFileID(), 0);
                List<CloudFileInfoModel> list = cloudFileDao.getCloudFileInfos(cloudFileInfoModel.getFileID(), 0, 0, 1, count);

                Message message = new Message();
                message.what = 402653185;// 列表数据
                message.arg1 = getDataTag;
                // arg2 carries the animation flag as 1 or 0. handleStateMessage does not read it.
                if (haveAnimation) {
                    message.arg2 = 1;
                } else {
                    message.arg2 = 0;
                }
                message.obj = list;
                sendMessage(message);
            }
        });
    }

    /**
     * 查询收录状态
     */
    private void getIngestedList() {
        // Skips the call while a request is in flight and marks a new one as started. The loading
        // view is shown before the network call.
        if (isRequesting) return;
        isRequesting = true;
        Log.i("SetCollectRangeActivity", "getIngestedList:" + startNumber + " " + (startNumber + 200));
        showLoadingView();
        String baseFileId = createBaseCatalog(baseId).getFileID();
        String idPath = createBaseCatalog(baseId).getIdPath();
        // Requests the window from startNumber to startNumber + 200. The first call passes 1 and
        // 201, and the next, after a non-empty page, passes 201 and 401.
        FileApi.getIngestedInfo(msisdn, baseFileId, startNumber, startNumber + 200, 0, 0, idPath, new McloudCallback<GetIngestedInfoRsp>() {
            @Override
            public void failure(McloudError mcsError, Throwable throwable) {
                // The flag is cleared before the failure message is posted, so the refresh button
                // can retry at once.
                isRequesting = false;
                Message message = new Message();
                message.what = 402653186;// 请求失败
                sendMessage(message);
            }

            @Override
            public void success(GetIngestedInfoRsp getIngestedInfoRsp) {
                isRequesting = false;
                // 合并收录的文件夹和文件
                List<CloudFileInfoModel> cloudFileList = new ArrayList<CloudFileInfoModel>();
                if (getIngestedInfoRsp != null) {
                    GetIngestedInfoRes getIngestedInfoRes = getIngestedInfoRsp.getIngestedInfoRes;
                    if (getIngestedInfoRes != null) {
                        if (getIngestedInfoRes != null) {
                            IngestedCatList ingestedCatList = getIngestedInfoRes.ingestedCatList;
                            if (ingestedCatList != null && ingestedCatList.length > 0) {
                                List<IngestedCatInfo> catList = ingestedCatList.list;
                                for (IngestedCatInfo ingestedCatInfo : catList) {
                                    // Catalog entries are added before content entries. The map
                                    // records each returned state as the baseline for later
                                    // comparisons.
                                    CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnIngestedCatInfoToCloudFile(ingestedCatInfo);
                                    cloudFileList.add(cloudFileInfoModel);
                                    lastIngestedValMap.put(cloudFileInfoModel.getFileID(), cloudFileInfoModel.getIsIngested());
                                }
                            }

                            IngestedConList ingestedConList = getIngestedInfoRes.ingestedConList;
                            if (ingestedConList != null && ingestedConList.length > 0) {
                                List<IngestedConInfo> conList = ingestedConList.list;
                                for (IngestedConInfo ingestedConInfo : conList) {
                                    CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnIngestedConInfoToCloudFile(ingestedConInfo);
                                    cloudFileList.add(cloudFileInfoModel);
                                    lastIngestedValMap.put(cloudFileInfoModel.getFileID(), cloudFileInfoModel.getIsIngested());
                                }
                            }

                            // 没有返回数据，说明后面没有数据了。
                            if ((ingestedCatList == null || ingestedCatList.length == 0) && (ingestedConList == null || ingestedConList.length == 0)) {
                                isFinish = true;
                            } else {
                                isFinish = false;
                                startNumber += 200;// 获取更多的数据
                            }
                        }
                    }
                }

                // The message is posted even for a null or empty response, so handleStateMessage
                // still switches to the normal view. It carries the current tag, so it is accepted
                // unless getNDListAsync ran in the meantime.
                Message message = new Message();
                message.what = 402653185;// 列表数据
                message.arg1 = getDataTag;
                message.arg2 = 1;
                message.obj = cloudFileList;
                sendMessage(message);
            }

        });
    }

    // 根据列表中变化的收录状态构造批量保存列表
    private void notifyIngestedList() {
        // Compares every loaded item with its baseline and keeps only the differences. For
        // example, an item returned as 0 and toggled to 1 adds an entry with isIngested 1, and
        // toggling it back to 0 removes that entry on the next rebuild. An item whose state is
        // neither 0 nor 1 keeps IngestedInfo's default isIngested.
        ingestedInfoList.list.clear();
        for (int i = 0; i < folderList.size(); i++) {
            if (lastIngestedValMap != null && lastIngestedValMap.get(folderList.get(i).getFileID()) != null) {
                if (folderList.get(i).getIsIngested() != lastIngestedValMap.get(folderList.get(i).getFileID())) {
                    IngestedInfo ingestedInfo = new IngestedInfo();
                    if (folderList.get(i).getIsIngested() == 1) {
                        ingestedInfo.isIngested = 1;// "1已收录"
                    } else if (folderList.get(i).getIsIngested() == 0) {
                        ingestedInfo.isIngested = 0;//"0未收录"
                    }
                    ingestedInfo.resourceID = folderList.get(i).getFileID();
                    ingestedInfo.resourceType = folderList.get(i).isFolder() ? 2 : 1;  //资源类型，1：文件、2：文件夹
                    ingestedInfoList.list.add(ingestedInfo);
                }
            }
        }
        // The length field is kept equal to the list size for the batch request.
        ingestedInfoList.length = ingestedInfoList.list.size();
    }

    /**
     * Created lazily. The method is synchronized because getNDListAsync calls it from a background
     * thread.
     */
    private synchronized IGetDiskLogic getGetDiskLogic() {
        if (mGetDiskLogic == null) {
            mGetDiskLogic = new GetDiskLogic(CCloudApplication.getContext());
        }
        return mGetDiskLogic;
    }

    private synchronized boolean isGetDiskCompleted(String userAccount, String cloudFileID) {
        long currentTime = System.currentTimeMillis();
        long timeLong = currentTime - CloudFileDao.getInstance(CCloudApplication.getContext(), userAccount).getGetDiskTime(cloudFileID);
        // 30天内视为未过期
        if (timeLong < 2592000000L) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 402653185:
                // The RecyclerView is re-enabled even for stale messages. Only a message with the
                // current tag changes the list.
                container.setEnabled(true);
                if (msg.arg1 == getDataTag) {
                    try {
                        List<CloudFileInfoModel> cloudFileInfoList = (List<CloudFileInfoModel>) msg.obj;
                        if (cloudFileInfoList != null && cloudFileInfoList.size() > 0) {
                            for (CloudFileInfoModel cloudFileInfo : cloudFileInfoList) {
                                if (isInHideList(cloudFileInfo)) {
                                    continue;
                                }
                                // Skips hidden IDs and keeps only folders and items with content
                                // type 1. Accepted items are appended, which is how pages add up.
                                if ((cloudFileInfo.getContentType() == 1 || cloudFileInfo.isFolder())) {
                                    folderList.add(cloudFileInfo);
                                    Log.i("SetCollectRangeActivity", "folderList" + folderList.size());
                                }
                            }
                        }
                        showNormalView();
                        if (folderList.size() > 0) {
                            setCollectRangeAdapter.notifyDataSetChanged();
                        } else {
                            setCollectRangeAdapter.notifyDataSetChanged();
                        }
                        // Recomputes the select-all label from all loaded items and makes saving
                        // available once data has arrived.
                        queryViewType();
                        tvSave.setEnabled(true);
                    } catch (Exception e) {
                    }
                }
                break;
            case 402653186:
                // On a failed request the view changes only when the device is offline. If the
                // network is up, the current view is left as it is.
                if (!NetworkUtil.checkNetworkV2(this)) {
                    showNoNetworkView();
                }
                break;
            default:
                break;
        }
    }

    private boolean isInHideList(CloudFileInfoModel cloudFileInfo) {
        if (hideList != null) {
            return hideList.contains(cloudFileInfo.getFileID());
        }
        return false;
    }

    /**
     * Makes the content areas, the select-all button and the ll_no_net layout visible, and hides
     * the status layout.
     */
    public void showLoadingView() {
        findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_list).setVisibility(View.VISIBLE);
        llNotNet.setVisibility(View.VISIBLE);
        tflSelectAll.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list and bottom bar and shows the status layout in refresh mode. The refresh
     * button retries the page request only when the tap is not a fast repeat and the network is
     * available. Because the failure callback already cleared isRequesting, the retry goes
     * through.
     */
    public void showNoNetworkView() {
        findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        findViewById(R.id.ll_content).setVisibility(View.GONE);
        findViewById(R.id.ll_list).setVisibility(View.GONE);
        tflSelectAll.setVisibility(View.GONE);
        llNotNet.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        statusLayout.setRefreshBtnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                if (NetworkUtil.checkNetworkV2(this)) {
                    getIngestedList();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shows the content and select-all button and hides both ll_no_net and the status layout.
     */
    public void showNormalView() {
        findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_list).setVisibility(View.VISIBLE);
        tflSelectAll.setVisibility(View.VISIBLE);
        llNotNet.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
    }

    /**
     * Any single item with state 0 makes the button offer "全选". Otherwise, including when the list
     * is empty, it offers "全不选". For example, states 1, 0, 1 give "全选", and 1, 1 give "全不选".
     */
    private void queryViewType() {
        for (int i = 0; i < folderList.size(); i++) {
            if (folderList.get(i).getIsIngested() == 0) {
                viewType = VIEW_OP_NOT_ALL_SELECT;
                tvSelect.setText("全选");
                return;
            }
        }
        viewType = VIEW_OP_ALL_SELECT;
        tvSelect.setText("全不选");
    }

    /**
     * Applies the chosen state only to items already loaded, so pages not yet fetched are not
     * affected. The save list is then rebuilt against the server baselines.
     */
    private void notifyData() {
        if (viewType == VIEW_OP_ALL_SELECT) {
            for (int i = 0; i < folderList.size(); i++) {
                folderList.get(i).setIsIngested(1);
            }

        } else if (viewType == VIEW_OP_NOT_ALL_SELECT) {
            for (int i = 0; i < folderList.size(); i++) {
                folderList.get(i).setIsIngested(0);
            }
        }
        notifyIngestedList();// 构造列表用于保存结果
        setCollectRangeAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SetCollectRangeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    public NBSTraceUnit _nbs_trace;

    /**
     * These lifecycle overrides only add performance-tracing begin and end hooks around the
     * superclass calls and change no screen behaviour.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SetCollectRangeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SetCollectRangeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SetCollectRangeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SetCollectRangeActivity.class.getName());
        super.onStop();
    }
}
