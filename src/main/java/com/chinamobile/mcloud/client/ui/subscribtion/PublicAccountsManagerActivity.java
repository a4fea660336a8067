/*
 * Runs an Android screen that browses a subscription account's cloud catalog. The screen can enter
 * folders and go back up, load more items as the list scrolls, select items to download, copy or
 * share, and send the user to subscribe or pay before content opens. Each folder level pushes the
 * current folder, its page model and its scroll position onto three parallel lists, and going back
 * pops them while currStep tracks the depth. List loads, subscription results, download
 * completions and discount replies all arrive later as messages in handleStateMessage. That
 * handler drops list replies whose parent catalog is not the current folder, then updates the page
 * model, the adapter and the toolbar buttons. The static isUnSubscription flag is set from the
 * entry model's subflag or by a successful subscription, and while it is false, opening any file
 * shows a subscribe dialog instead.
 */
package com.chinamobile.mcloud.client.ui.subscribtion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelrerio.act.AudioPlayActivity;
import cn.tordano.tv.PlayerActivity;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountInfoList;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SharePubAccDialog;
import com.chinamobile.mcloud.client.logic.basic.SubscrptionConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.TransInCellularConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.model.FileManagerMessage;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.chinamobile.mcloud.client.logic.pay.IPayLogic;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.subscription.ISubShareLogic;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.SubDownloadPathDao;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.adapter.display.DisplayBasicViewAdapter;
import com.chinamobile.mcloud.client.ui.adapter.display.PublicAccountsListAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.basic.NoDoubleClickListener;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.pay.PayActivity;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.OSUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity class that is its own item click and long-click listener for the list. Most of its
 * fields are per-level navigation state that goForward saves and backForward restores, so any new
 * per-folder field has to be cached and restored the same way or it will leak across levels.
 */
@NBSInstrumented
public class PublicAccountsManagerActivity extends BasicActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ICloudFileDao.FileManagerOrderObserver {

    /**
     * Used as the log tag and also as the request tag passed to qryDiscountInfo; the discount
     * reply handler compares obj[0] against this value to ignore replies meant for other screens.
     */
    private final static String TAG = "PublicAccountsManagerActivity";

    private final static String NO_SUBSCRPTION_CLOUD = "09871234560";
    public NBSTraceUnit _nbs_trace;
    /**
     * btnAdd, btnMore and btnSubscription start hidden in initView; only the message handlers and
     * the selection logic make btnMore or btnSubscription visible again.
     */
    private View btnBack, btnMore, btnAdd, btnShare, btnSubscription;
    /**
     * Dismissed and reset to null before each share action and on several messages; every use
     * checks it for null first.
     */
    private PopupWindow mMoreWindow;
    private ImageView cloudTipIV;
    private LinearLayout llCloudFreshPrompt, llNoNet;
    /**
     * Selection action bar (R.id.ll_bottom) holding the download, copy and share buttons; not the
     * same view as llBottonLayout below despite the near-identical name.
     */
    private LinearLayout llBottomLayout;
    /**
     * Separate bottom layout (R.id.pubacc_bottom_layout) that item clicks and leaving selection
     * mode only ever hide.
     */
    private RelativeLayout llBottonLayout;
    private View syncingTip;
    private TextView tvTitle;
    private TextView tvContent;
    private View btnDownLoad;
    private View btnShareCopy;
    private TextView btnOneKeySub;
    protected PullRefreshListView llContainer;
    /**
     * The download button is wired to this no-double-click listener rather than to onClick, so
     * rapid repeated taps do not queue several downloads.
     */
    private MyNoDoubleClickListener clickListener = new MyNoDoubleClickListener();
    /**
     * Assigned only in initView, always to a PublicAccountsListAdapter, which is what lets
     * getCurrentListAdapter cast it without a check.
     */
    protected DisplayBasicViewAdapter<CloudFileInfoModel> mListAdapter;
    /**
     * Its file ID is the parent catalog for every list request and the key checkCurCatalogID uses
     * to accept or drop incoming list replies.
     */
    protected CloudFileInfoModel mCloudFileInfoModel; // 当前目录

    private ISubShareLogic mShareLogic;
    private ISubscribe mSubscribeLogic;

    /**
     * The share fields below are filled by initShare from the folder being entered, and a field is
     * only overwritten when the new model supplies a non-empty value.
     */
    private String descrition; // 分享需要的文件描述字段
    /**
     * Full link handed to the share targets; when it is empty the share button and btnMore stay
     * hidden.
     */
    private String suffixUrl; // 分享地址
    private String baseShareUrl = null; // 基础分享地址
    private String pubAccount; // 公众号
    private String fileName; // 分享文件名
    private int shareLevel; // 分享等级
    private String curPhoneNumber;

    /**
     * ID of the subscription root catalog; a list reply whose parent is this ID is ignored, and
     * setIdPath never builds an idPath for it.
     */
    private String catalogId = "987654321"; // 订阅号根目录ID
    /**
     * True means reload the current folder from item 1 to DEFAULT_END_NUMBER without changing
     * depth; false means setContainer treats the load as entering a new level and increments
     * currStep.
     */
    private boolean mIsCurrentStep; // 下拉刷新时为true 重新加载第一页
    private View loadingTip; // 主要加载显示

    /**
     * Starts at -1 because the first setContainer in onCreate increments it, which puts the top
     * level at 0; backForward relies on 0 meaning there is nothing left to pop.
     */
    private int currStep = -1; // 当前目录层级

    /**
     * Holds the loaded items, paging indices and total count for the folder on screen; openBean
     * replaces it with a fresh instance on every folder entry.
     */
    private FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();

    /**
     * Set before a scroll-triggered page load and cleared when a list reply or error arrives, so
     * the scroll listener cannot fire a second load for the same page.
     */
    private boolean isCloudRefresh = false; // 是否正在刷新 防止重复加载

    /**
     * Cleared by the delayed message openBean schedules, by goForward and by viewBack, so a
     * blocked tap recovers even when openBean returns early.
     */
    private boolean isOpeningBean = false; // 标记是否正在打开 防止用户连续点击多次

    /**
     * Guards downClick against re-entry while the download decision dialogs are still open;
     * viewBack and leaving selection mode clear it.
     */
    private boolean isAddingToDownload = false;

    /**
     * Weak so the share thumbnail can be reclaimed; the share callbacks reload it from
     * thumbIconPath whenever the reference is empty or the bitmap has been recycled.
     */
    private WeakReference<Bitmap> bitmapRef = null;

    /**
     * Sort order handed to the page model, the parent message and the media player; nothing in
     * this class changes it from 0.
     */
    private int order = 0;

    private static final int DEFAULT_START_NUMBER = 1;

    /**
     * End index of the first request for a folder and also the minimum item count before scrolling
     * to the bottom can trigger the next page.
     */
    private static final int DEFAULT_END_NUMBER = 30; // 首次请求的结束位置

    private SubscrptionConfirmDialog subscrptionConfirmDialog;

    private IPayLogic mPayLogic;

    /**
     * Both pay request codes are accepted in onActivityResult only with result code 100.
     */
    private static final int PAY_CONTENT_REQUEST_CODE = 111; // 支付内容的请求
    private static final int PAY_MONTH_REQUEST_CODE = 112; // 包月订阅号的请求

    /**
     * A non-null value with a productId is what makes isMonthChargeSub true, which blocks download
     * and copy and routes subscribing to the pay page.
     */
    private PayInfo subPayInfo = null; // 若订阅包月 会加载包月支付页面 使用这个信息

    private IFileManagerLogic mFileManagerLogic;
    /**
     * The folder picker returns result code 2 with the chosen folder under "intent_bean" for this
     * request.
     */
    private static final int SET_COPY_CLOUDPATH_REQUEST = 1001;
    private MCloudProgressDialog mCloudProgressDialog;

    /* 分页相关参数开始  */
    private List<FileManagerPageModel<CloudFileInfoModel>> pageModelCache = new ArrayList<>();
    /**
     * Parallel stacks indexed by depth: goForward pushes one entry onto each of these and
     * pageModelCache, and backForward pops them together, so their sizes must stay equal to
     * currStep.
     */
    private List<ScrollPosition> positionCache = new ArrayList<>();
    private List<CloudFileInfoModel> parentCache = new ArrayList<>();
    /* 分页相关参数结束  */

    private static final int PAGE_SIZE_MAX = 15;

    /**
     * Item picked in copyShare, read back when the folder picker returns with the copy target.
     */
    private CloudFileInfoModel copyTempFile;
    private MCloudProgressDialog copyFileDialog;

    private String[] oneKeyRecommandAccounts = null;

    /**
     * Static, so it is shared by every instance and reset in onCreate and onNewIntent; while true,
     * item taps only toggle selection and long-press selection is refused.
     */
    public static boolean isRecommFlag = false;

    /**
     * Static as well; despite the name, true means the account is subscribed and content may be
     * opened, and it is set from the model's subflag or after a successful subscription or monthly
     * payment.
     */
    public static boolean isUnSubscription = false; // 是否已经订阅 true-已经订阅 false-还没有订阅
    /**
     * Read by viewBack, showBottomBar and sendShowMsgToMenuActivity; a value of 2 makes the back
     * key leave selection mode instead of going up a level.
     */
    private int viewState; // 1 - 正常模式；2 - 已选择文件模式
    private ConfirmDialog confirmDialog;
    /**
     * Computed once by initShare from the current folder's thumbnail URL and then reused by every
     * later share until it is cleared.
     */
    private String thumbIconPath = null; // 缩略图信息 用于分享
    /**
     * Handles the three share targets; each one sends the current link, dismisses the popup, calls
     * afterChoiceShare and records "share:N," plus the account, with N being 1, 2 or 3 by target.
     */
    private SharePubAccDialog.SharePubAccCallBack shareCallBack = new SharePubAccDialog.SharePubAccCallBack() {

        @Override
        public void back() {
            afterChoiceShare();
        }

        @Override
        public void selectWB() {
            // Does nothing unless the current folder has a non-empty idPath. With two or fewer
            // path segments the text is the folder name and description, otherwise the remembered
            // fileName; for example "a/b" gives name and description, while "a/b/c" gives
            // fileName.
            String sharrUrl = suffixUrl;
            CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
            if (null != tmpInfo) {
                String  idPath1 = tmpInfo.getIdPath();
                if (!StringUtils.isEmpty(idPath1)) {
                    String[] items = idPath1.split("/");
                    StringBuilder builder = new StringBuilder();
                    if (StringUtils.isEmpty(idPath1) || items == null || items.length <=2) {
                        if (null != mCloudFileInfoModel) {
                            if (!StringUtils.isEmpty(mCloudFileInfoModel.getName())) {
                                builder.append(mCloudFileInfoModel.getName());
                                builder.append(" ");
                            }

                            if (!StringUtils.isEmpty(mCloudFileInfoModel.getDescrition())) {
                                builder.append(mCloudFileInfoModel.getDescrition());
                                builder.append(" ");
                            }
                        }

                    }else {
                        builder.append(fileName);
                    }

                    ShareToWBFriendInformation friendInformation = ShareToWBFriendInformation.instance(PublicAccountsManagerActivity.this);
                    // Message is the built text, a space and the link, so an empty builder still
                    // yields a leading space before the URL.
                    String msg = builder.toString() + " " + sharrUrl;
                    friendInformation.sendMultiMessage(msg);

                    if (null != mMoreWindow && mMoreWindow.isShowing()) {
                        mMoreWindow.dismiss();
                        mMoreWindow = null;
                    }
                    //分享后的UI变化
                    afterChoiceShare();

                    // The 1 tags this as the selectWB target in the statistics record, next to 2
                    // and 3 in the other two callbacks.
                    String params = "share:1," + pubAccount;
                    recordOperation("Android.Click.SubscriptionShare",params);

                    LogUtil.d("shareUrl", sharrUrl + "-" + mCloudFileInfoModel.getName()
                            + "-" + mCloudFileInfoModel.getFileID());
                }
            }
        }

        @Override
        public void selectWX() {
            // Title comes from fileName and the description falls back to an empty string; a space
            // is appended to the description before sending.
            String sharrUrl = suffixUrl;
            String desc = StringUtils.isEmpty(descrition) ? "" : descrition;
            String title = fileName;
            ShareToWXFriendInformation informationForWX = ShareToWXFriendInformation.instance(PublicAccountsManagerActivity.this);

            Bitmap bitmap = null;
            // Reloads the thumbnail only when the weak reference is empty or recycled and a path
            // is known; with no path the bitmap stays null.
            if (null == bitmapRef || null == bitmapRef.get() || bitmapRef.get().isRecycled()) {
                String valueName = thumbIconPath;
                if (!StringUtils.isEmpty(valueName)) {
                    bitmap = ImageUtils.getThumbnail(valueName);
                    bitmapRef = new WeakReference<Bitmap>(bitmap);
                }
            }

            // Reads the reference again because the bitmap just loaded may be null, in which case
            // the share goes out without an image.
            if (null == bitmapRef || null == bitmapRef.get()) {
                bitmap = null;
            } else {
                bitmap = bitmapRef.get();
            }

            // checkWXInformation with first argument 0; selectWXFriend uses the separate
            // checkWXFInformation with 1, so the two targets go through different helper methods.
            informationForWX.checkWXInformation(0, sharrUrl,
                    title, desc + " ", bitmap);

            if (null != mMoreWindow && mMoreWindow.isShowing()) {
                mMoreWindow.dismiss();
                mMoreWindow = null;
            }
            //分享后的UI变化
            afterChoiceShare();


            String params = "share:2," + pubAccount;
            recordOperation("Android.Click.SubscriptionShare",params);


            LogUtil.d("shareUrl", sharrUrl + "-" + mCloudFileInfoModel.getName()
                    + "-" + mCloudFileInfoModel.getFileID());
        }

        @Override
        public void selectWXFriend() {
            // Same steps as selectWX, but sent through checkWXFInformation and recorded as target
            // 3.
            String sharrUrl = suffixUrl;
            String desc = StringUtils.isEmpty(descrition) ? "" : descrition;
            String title = fileName;
            ShareToWXFriendInformation informationForWX = ShareToWXFriendInformation.instance(PublicAccountsManagerActivity.this);

            Bitmap bitmap = null;
            if (null == bitmapRef || null == bitmapRef.get() || bitmapRef.get().isRecycled()) {
                String valueName = thumbIconPath;
                if (!StringUtils.isEmpty(valueName)) {
                    bitmap = ImageUtils.getThumbnail(valueName);
                    bitmapRef = new WeakReference<Bitmap>(bitmap);
                }
            }

            if (null == bitmapRef || null == bitmapRef.get()) {
                bitmap = null;
            } else {
                bitmap = bitmapRef.get();
            }

            informationForWX.checkWXFInformation(1, sharrUrl,
                    title, desc + " ", bitmap);

            if (null != mMoreWindow && mMoreWindow.isShowing()) {
                mMoreWindow.dismiss();
                mMoreWindow = null;
            }
            //分享后的UI变化
            afterChoiceShare();

            String params = "share:3," + pubAccount;
            recordOperation("Android.Click.SubscriptionShare",params);


            LogUtil.d("shareUrl", sharrUrl + "-" + mCloudFileInfoModel.getName()
                    + "-" + mCloudFileInfoModel.getFileID());
        }
    };
    private int displayPopupWindowX;

    /* 取消息中逗号分隔的第一段（父目录ID） */
    private String GetParentCatalogID(String xipString) {
        String tmpID = "";
        if(StringUtils.isEmpty(xipString)) {
            return tmpID;
        }
        String[] items = xipString.split(",");
        if(items.length == 2) {
            tmpID = items[0];
        }
        return tmpID;
    }

    private void addListener() {
        // Pull-to-refresh hides the footer and sets mIsCurrentStep so setContainer reloads page
        // one of the same folder instead of counting a new level.
        llContainer.setNewScrollerListener(createScrollListener());
        llContainer.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                llContainer.hideFootView();
                mIsCurrentStep = true;
                setContainer();
            }
        });
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // Gives the adapter the row callback object so per-row selection, share and subscribe
        // actions come back into this activity.
        mListAdapter.setOtherObject(listViewListener);
    }

    /**
     * 后退处理
     */
    private synchronized boolean backForward(boolean backRoot) {
        // At depth 0 there is nothing to restore, and the false result tells viewBack to leave the
        // screen.
        if (currStep == 0) {
            return false;
        }
        ImageUtils.cancelRequest();
        // With backRoot, currStep is decremented and then passed to the restore methods, which pop
        // currStep + 1 entries. For example, at depth 3 this pops three entries and returns the
        // bottom one, the top-level list.
        currStep--;
        if (backRoot) {
            mCloudFileInfoModel = restoreParentFile(currStep);
            mCloudFilePageModel = restorePageModel(currStep);
            List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
            for (CloudFileInfoModel tmpModel : lists) {
                // Drops the first entry of the restored top list whose sharer contains the current
                // account, and break ends the loop right after the removal.
                if (tmpModel.getSharer().contains(pubAccount)) {
                    lists.remove(tmpModel);
                    mCloudFilePageModel.getList().remove(tmpModel);
                    break;
                }
            }
            // After a root return all caches have been popped, so depth is forced to 0.
            currStep = 0; // 回到公共账号列表
        } else {
            // The normal back step pops one entry from each stack; null results keep the current
            // folder and model.
            CloudFileInfoModel parentFile = restoreParentFile();
            FileManagerPageModel<CloudFileInfoModel> tpageModel = restorePageModel();
            if (parentFile != null) {
                mCloudFileInfoModel = parentFile;
            }
            if (tpageModel != null) {
                mCloudFilePageModel = tpageModel;
            }
        }

        setTitleName();
        showBackGround(false, false, true);
        mListAdapter.setReceiveShare(true);
        mListAdapter.setBaseLists(mCloudFilePageModel.getList());
        isCloudRefresh = false;

        // Ends any footer or pull-refresh state left from the deeper folder, and the synthetic
        // ACTION_CANCEL resets an in-progress touch gesture on the list.
        llContainer.showLoadFinish();
        // 强行结束刷新状态
        llContainer.onRefreshFail();
        llContainer.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()
                , MotionEvent.ACTION_CANCEL, 0, 0, 0));

        // Scroll restore comes after the adapter gets the restored list so the saved position
        // refers to the right rows.
        if (backRoot) {
            setRootParentListViewPosition();
        } else {
            setParentListViewPosition();
        }
        sendShowMsgToMenuActivity();
        return true;
    }
    /* 取消息中逗号分隔的第二段（文件ID） */
    private String checkDownCatalogId(String xipString) {
        String tmpID = "";
        if(StringUtils.isEmpty(xipString)) {
            return tmpID;
        }
        String[] items = xipString.split(",");
        if(items.length == 2) {
            tmpID = items[1];
        }
        return tmpID;
    }

    private void cachePageModel(FileManagerPageModel<CloudFileInfoModel> fileManagerPageModel) {
        pageModelCache.add(fileManagerPageModel);
    }

    private void changeShareViewState() {
        // Share button is shown only when one of the two share apps is installed and a non-empty
        // share link exists.
        if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
            if (StringUtils.isEmpty(suffixUrl)) {
                //分享地址为空的不显示分享
                btnShare.setVisibility(View.GONE);
            } else {
                btnShare.setVisibility(View.VISIBLE);
            }
        } else {
            btnShare.setVisibility(View.GONE);
        }
    }

    /* 检查当前的parent是否正确 */
    private boolean checkCurCatalogID(String xipString) {
        // Uses substring containment rather than equality against the current folder ID, and
        // returns false for an empty or null value.
        if (StringUtils.isNotEmpty(xipString)
                && xipString.contains(mCloudFileInfoModel.getFileID())) {
            return true;
        }
        return false;
    }

    // 清空列表选择项
    private void clearSelected() {
        // Unselects only the currently selected items, then refreshes the list.
        List<CloudFileInfoModel> lists = getSelected();
        for (CloudFileInfoModel item : lists) {
            item.setSelected(false);
        }
        notifyAdapter();
    }

    /**
     * 拷贝到…
     *
     * @param model
     */
    private void copyShare(CloudFileInfoModel model) {
        // Remembers the item and opens the folder picker at the user's root catalog. The copy
        // itself starts in onActivityResult once the picker returns a target folder.
        if (!isOnlineAndLogined()) {
            return;
        }

        copyTempFile = model;

        Intent intent = new Intent(this, NDCloudPathActivity.class);
        intent.putExtra("intent_bean", createRootCloudFile());
        intent.putExtra("intent_choice_path_title", R.string.nd_copy_share_folder);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SET_COPY_CLOUDPATH_REQUEST);
    }

    /*获得一个订阅号根目录的 CloudFileInfoModel*/
    private CloudFileInfoModel createPubAccCloudFile() {
        // Builds the subscription root as its own parent, with both IDs set to catalogId, so
        // getParentCatalogId and later list requests target the root catalog.
        CloudFileInfoModel model = new CloudFileInfoModel();
        String tmpStr = getRootCatalogId();

        model.setParentCatalogID(tmpStr);
        model.setFileID(tmpStr);
        model.setName(getString(R.string.setting_public_accounts));
        model.setLocalPath("/");
        return model;
    }

    /**
     * 创建根目录MODEL
     */
    private CloudFileInfoModel createRootCloudFile() {
        // Top of the user's own cloud storage, used as the starting folder for the copy-target
        // picker.
        CloudFileInfoModel model = new CloudFileInfoModel();

        model.setParentCatalogID("00019700101000000001");
        model.setFileID("00019700101000000001");
        model.setName(getString(R.string.root_catalog_name));
        model.setLocalPath("/");
        return model;
    }

    private void doErrorGetCloudFiles(boolean isNetWrong) {
        // Ends loading and refresh state and clears isCloudRefresh so the scroll listener can try
        // again, then loads the view with isDoError true so the error or empty background is
        // shown.
        showLoadingTip(false);

        llContainer.onRefreshFail();
        isCloudRefresh = false;

        // An empty list is swapped for a fresh ArrayList before redrawing; a non-empty list keeps
        // the items already on screen.
        if (mCloudFilePageModel.getList().isEmpty()) {
            ArrayList<CloudFileInfoModel> list = new ArrayList<CloudFileInfoModel>();
            mCloudFilePageModel.setList(list);
        }

        loadGridView(isNetWrong, true, true);
    }
    /**
     * 点击下载按钮
     */

    private void downClick(final List<CloudFileInfoModel> infos) {

        // Checks run in order: re-entry, network and login, storage card, empty selection, then
        // the size limit, and each one returns before the flag below is set.
        if (isAddingToDownload) {
            return;
        }

        if (!isOnlineAndLogined()) {
            return;
        }

        if (!FileUtil.isExistSDcard()) {
            showMsg(getString(R.string.checkSDCard));
            return;
        }
        if (infos.size() < 1) {
            return;
        }

        // 下载任务超出大小限制时不再继续
        if (TransferUtils.isDownTransferTaskOverSize(this, infos)) {
            return;
        }

        // Set before any dialog appears. The all-folders and cancel paths clear it here, and the
        // other paths leave it for viewBack, which the download click calls right after this
        // method.
        isAddingToDownload = true;

        final List<CloudFileInfoModel> datas = new ArrayList<>();
        final List<CloudFileInfoModel> folders = new ArrayList<>();
            for (CloudFileInfoModel model : infos) {
                if (model.isFolder()) {
                    folders.add(model);
                } else {
                    datas.add(model);
                }
            }

        // A selection made up only of folders has nothing to download, so a hint is shown instead.
        if (infos.size() == folders.size()) {
            showMsg(R.string.activity_hint_down_can_no_folder);
            isAddingToDownload = false;
            return;
        }

        // 选中项中有文件夹时，提示只下载文件
        if (!folders.isEmpty()) {
            showDialog(getString(R.string.dialog_title_info),
                    getString(R.string.activity_hint_down_continue_not_folder),
                    true,
                    new ConfirmDialog.DialogCallback() {
                        @Override
                        public void submit() {
                            for (CloudFileInfoModel cloudFileInfoM : folders) {
                                cloudFileInfoM.setSelected(false);
                            }
                            down(datas);
                            for (final CloudFileInfoModel model : datas) {
                                recordOperation("AC.SubPubAcc.Operation", "04", 1, model.getFileID());
                            }
                            notifyAdapter();
                        }

                        @Override
                        public void cancel() {
                            isAddingToDownload = false;
                        }
                    });
        } else {
            down(infos);
            for (final CloudFileInfoModel model : infos) {
                recordOperation("AC.SubPubAcc.Operation", "04", 1, model.getFileID());

            }
        }
    }

    private void downloadTip(final List<CloudFileInfoModel> infos, String text) {
        // Wraps down in a confirm dialog whose text describes the file's transfer state; cancel
        // does nothing.
        showConfirmDialog(text, getString(R.string.download), new ConfirmDialog.DialogCallback() {

            @Override
            public void submit() {
                down(infos);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /*刷新文件列表*/
    private void freshFileManager(int totalNum, List<CloudFileInfoModel> mCloudFileInfoModels,
                                  boolean isFresh, boolean isError, boolean isCurrentStep) {
        // Called on every list success, including pages that arrive after scrolling.
        llContainer.onRefreshSuccess();

        // A zero or negative total shows the no-more toast, but the list and footer are still
        // updated below.
        if(totalNum <= 0) {
            showMsg(getString(R.string.pbulic_accounts_no_more));
        }
        showLoadingTip(false);
        mCloudFilePageModel.setTotalRecords(totalNum);
        if (mCloudFileInfoModels != null && mCloudFileInfoModels.size() > 0) {
            // A fresh result replaces the list, and any other result is appended as the next page;
            // nothing changes when the reply holds no items.
            if (isFresh) {
                mCloudFilePageModel.setList(mCloudFileInfoModels);
                isCloudRefresh = false;
            } else {
                mCloudFilePageModel.addList(mCloudFileInfoModels); //当前页码请求的结果
            }
            mListAdapter.setBaseLists(mCloudFilePageModel.getList());
            // Sorting only happens when the caller marks the result as the current step; the list
            // success handler always passes true.
            if (isCurrentStep) {
                mCloudFilePageModel.sort();
            }
        }

        // The network state is re-checked here so an empty result can show the offline prompt.
        loadGridView(!NetworkUtil.checkNetwork(this), false, isError);
    }

    /**
     * 获得当前模式
     */
    private PublicAccountsListAdapter getCurrentListAdapter() {
        return (PublicAccountsListAdapter) mListAdapter;
    }

    /**
     * 获得当前ListView的位置
     *
     * @return
     */
    private ScrollPosition getCurrentScrollPosition() {
        // Saves the first visible row and that row's pixel offset from the top, or 0 with no rows,
        // so setSelectionFromTop can later restore the exact spot.
        ScrollPosition scrollPosition = new ScrollPosition();
        scrollPosition.setFirstVisiblePosition(llContainer.getFirstVisiblePosition());
        View c0 = llContainer.getChildAt(0);
        scrollPosition.setTopDistance(c0 == null ? 0 : c0.getTop());
        return scrollPosition;
    }

    /**
     * 获取磁盘数据中心
     *
     * @return
     */
    private SyncDirFileDataCenter getDataCenter() {
        return SyncDirFileDataCenter.getInstance(getUserNumber());
    }

    /**
     * 获取优惠信息
     */
    private void getDiscountInfo() {
        // Collects the product IDs of every listed item that has one and sends a single query
        // tagged with TAG; the reply is handled in the discount message case.
        List<CloudFileInfoModel> cloudFileList = mCloudFilePageModel.getList();
        if (cloudFileList == null || cloudFileList.isEmpty()) return;
        List<String> products = new ArrayList<String>();
        for (CloudFileInfoModel model : cloudFileList) {
            if (model != null && model.getProductInfo() != null && StringUtils.isNotEmpty(model.getProductInfo().productId)) {
                products.add(model.getProductInfo().productId);
            }
        }
        if (products.size() > 0) {
            mPayLogic.qryDiscountInfo(TAG, ConfigUtil.getPhoneNumber(this), products.toArray(new String[products.size()]), 0);
        }

    }

    private List<CloudFileInfoModel> getFileListByType(int type, boolean isDown) {
        // Works on a copy, so removing items does not change the page list, although setIdPath
        // does change the shared item objects.
        List<CloudFileInfoModel> list = new ArrayList<>(mCloudFilePageModel.getList());
        Iterator<CloudFileInfoModel> it = list.iterator();
        while (it.hasNext()) {
            CloudFileInfoModel tmpModel = it.next();
            // Keeps non-folder items of the given content type, and with isDown only those whose
            // transferstate is 3. For example, of [A type 2 state 3, B type 2 state 1, C folder],
            // a type-2 download list keeps only A.
            if (tmpModel.getContentType() == type && !tmpModel.isFolder()) {
                // 只保留已下载完成的文件
                if (isDown && tmpModel.getTransferstate() != 3) {
                    it.remove();
                } else if (tmpModel.isRecShare()) {
                    setIdPath(tmpModel);
                }
            } else {
                it.remove();
            }
        }
        return list;
    }

    /** 获取父目录ID */
    private String getParentCatalogId() {
        // Falls back to the root catalog ID when no current folder is set.
        return mCloudFileInfoModel != null ? mCloudFileInfoModel.getFileID() : getRootCatalogId();
    }

    /** 获取父目录idPath */
    private String getParentIdPath() {
        String parentCloudUrl = null;
        // Only a rec-share current folder yields its idPath; every other folder returns null.
        if(mCloudFileInfoModel.isRecShare()) {
            parentCloudUrl = mCloudFileInfoModel.getIdPath();
        }
        return parentCloudUrl;
    }

    /**
     * 获取根目录ID
     *
     * @return
     */
    private String getRootCatalogId() {
        return catalogId;
    }

    /**
     * 获取选中的数据
     *
     * @return
     */
    private List<CloudFileInfoModel> getSelected() {
        // Builds a new list on each call by scanning the whole page list, so callers that reuse it
        // should call once.
        List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
        List<CloudFileInfoModel> mSelectedInfos = new ArrayList<CloudFileInfoModel>();
        for (CloudFileInfoModel item : lists) {
            if (item.isSelected()) {
                mSelectedInfos.add(item);
            }
        }
        return mSelectedInfos;
    }

    private int getSelectedCount() {
        return getSelected().size();
    }

    private String getUnSubTip(CloudFileInfoModel model){
        // The paid wording is used when the item still needs paying or the account is a monthly
        // subscription.
        if(isNeedCharge(model) || isMonthChargeSub()) {
            return getString(R.string.public_accoutns_confirm_subscrption_charge_text);
        }else {
            return getString(R.string.public_accoutns_confirm_subscrption_text);
        }
    }

    private void goForward() {
        // Must run before openBean replaces mCloudFileInfoModel and mCloudFilePageModel, because
        // it pushes the current folder, page model and scroll position that backForward later
        // pops.
        ImageUtils.cancelRequest();// 停止之前的缩略图获取执行

        btnBack.setVisibility(View.VISIBLE);

        isCloudRefresh = false;
        // 强行结束刷新状态
        llContainer.showLoadFinish();
        llContainer.onRefreshFail();

        cacheParentFile(mCloudFileInfoModel);
        cachePageModel(mCloudFilePageModel);

        ScrollPosition scrollPosition = getCurrentScrollPosition();

        cacheScrollPosition(scrollPosition); // 进入子目录保留原位置

        // Both flags are cleared on entering a folder so the new level starts without a blocked
        // tap or download.
        isOpeningBean = false;
        isAddingToDownload = false;

    }
    private void goForwardPayPage(CloudFileInfoModel model) {
        model.getThumbnailURL();
        // Content type 3 uses the cached small image named by file ID; every other type uses the
        // default icon for its name and type.
        int contentType = model.getContentType();

        String icon = null;
        //如果是图片 取小缩略图 否则取item对应类型的默认图片
        if(contentType == 3){
            String xipKey = model.getFileID();
            icon = "file://" + GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH
                    + xipKey + ".png";
        } else {
            icon = "drawable://" + FileUtil.get96IconFromPath(model.getName(), model.getContentType());
        }
        // Callers reach this only after isNeedCharge has confirmed a product, which is what makes
        // getProductInfo safe to read here; the result returns under PAY_CONTENT_REQUEST_CODE.
        PayInfo payInfo = new PayInfo(icon, model.getName(), model.getDescrition(), model.getProductInfo().productId, "", 2, 1);
        payInfo.contentID = model.getFileID();
        payInfo.subPubAcc = pubAccount;
        startActivityForResult(PayActivity.getIntent(this, payInfo), PAY_CONTENT_REQUEST_CODE);
    }
    private void handleDiscountInfos(DiscountInfoList discountInfoList) {
        // Each of the three early returns leaves the list untouched when there is nothing to
        // apply.
        if (discountInfoList == null) return;
        List<DiscountProduct> discountProducts = discountInfoList.discountInfos;
        if (discountProducts == null || discountProducts.isEmpty()) return;
        List<CloudFileInfoModel> cloudFileList = mCloudFilePageModel.getList();
        if (cloudFileList == null || cloudFileList.isEmpty()) return;
        boolean isRefresh = false;
        List<CloudFileInfoModel> updateModels = new ArrayList<>();
        for (DiscountProduct info : discountProducts) {
            // Only discounts with activeDiscount 1 and a product ID are applied, and one discount
            // can update several items that share the product.
            if (info != null && StringUtils.isNotEmpty(info.productId) && info.activeDiscount == 1) {
                for (CloudFileInfoModel model : cloudFileList) {
                    if (model != null && model.getProductInfo() != null && info.productId.equals(model.getProductInfo().productId)) {
                        model.getProductInfo().orgPrice = info.orgPrice;
                        model.getProductInfo().discount = info.discount;
                        model.getProductInfo().discountDesc = info.desc;
                        // Begin and end times are copied only when the discount has extInfo;
                        // otherwise the item keeps its previous values.
                        if (info.extInfo != null) {
                            model.getProductInfo().discountBeginTime = info.extInfo.beginTime;
                            model.getProductInfo().discountEndTime = info.extInfo.endTime;
                        }
                        updateModels.add(model);
                        isRefresh = true;
                    }
                }
            }
        }
        // Updated items are written back through operateSubDB only while subscribed; otherwise
        // only the on-screen list changes.
        if (isRefresh) {
            notifyAdapter();
            if(isUnSubscription) {
                String catalogNodeId = getParentCatalogId();
                String trimCatalogNodeId = catalogNodeId;
                if (!StringUtils.isEmpty(catalogNodeId)) {
                    trimCatalogNodeId = catalogNodeId.trim();
                }
                mSubscribeLogic.operateSubDB(this, trimCatalogNodeId, mCloudFilePageModel.getCurrIndex(), false, getUserNumber(),
                        updateModels, true);
            }

        }
    }

    private void initShare( CloudFileInfoModel model ) {
        // The thumbnail path comes from the current folder, not from the model argument, and is
        // computed only while thumbIconPath is still empty. It is the md5 of the thumbnail URL
        // plus ".png" under the big-image cache directory.
        if (StringUtils.isEmpty(thumbIconPath)) {
            CloudFileInfoModel cloudFile = mCloudFileInfoModel;
            if (null != cloudFile) {
                if (!StringUtils.isEmpty(cloudFile.getThumbnailURL())
                        && !StringUtils.isEmpty(ImageUtils.md5(cloudFile.getThumbnailURL()))) {
                    String name = ImageUtils.md5(mCloudFileInfoModel.getThumbnailURL());
                    thumbIconPath = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH + name + ".png";
                }
            }
        }

        // baseShareUrl must be updated before suffixUrl is built from it below.
        if (!StringUtils.isEmpty(model.getSuffixUrl())) {
            baseShareUrl = model.getSuffixUrl();
        }

        if (!StringUtils.isEmpty(model.getSharer())) {
            pubAccount = model.getSharer();
        }

        if (!StringUtils.isEmpty(model.getFileID())) {
            // Example: base "B" and file ID "42" give "B#pubfile/42"; if the current folder's
            // idPath has exactly two segments, the plain base link is used instead.
            suffixUrl = baseShareUrl + "#pubfile" + File.separator + model.getFileID(); // 这里进行分享地址修改
            CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
            if (null != tmpInfo) {
                String  idPath1 = tmpInfo.getIdPath();
                if (!StringUtils.isEmpty(idPath1)) {
                    String[] items = idPath1.split("/");

                    if (!StringUtils.isEmpty(idPath1) && items != null && items.length == 2) {
                        //xxx/xxx 使用原始地址
                        suffixUrl = baseShareUrl;
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(model.getDescrition())) {
            descrition = model.getDescrition();
        }

        if (!StringUtils.isEmpty(model.getName())) {
            fileName = model.getName();
        }

        // Read by isMorePubacc, where level 1 hides the more button when sharing is not possible.
        shareLevel = model.getShareLevel();
    }

    private void initView() {
        // Binds views and click listeners. Download goes through clickListener and every other
        // button through onClick; the add, more, subscribe and syncing views start hidden until a
        // list reply decides what to show.
        loadingTip = findViewById(R.id.loadingTip);
        cloudTipIV = (ImageView) findViewById(R.id.no_cloud_file_iv);
        tvContent = (TextView) findViewById(R.id.nav_content);
        llCloudFreshPrompt = (LinearLayout) findViewById(R.id.ll_cloud_fresh_prompt);
        llBottonLayout = (RelativeLayout) findViewById(R.id.pubacc_bottom_layout);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        syncingTip = findViewById(R.id.syncingTip);
        btnBack = findViewById(R.id.actionbar_back);
        btnBack.setOnClickListener(this);
        btnAdd = findViewById(R.id.actionbar_btn_add);
        btnAdd.setOnClickListener(this);
        btnSubscription = findViewById(R.id.actionbar_btn_subscription);
        btnSubscription.setOnClickListener(this);

        btnMore = findViewById(R.id.actionbar_btn_more);
        btnMore.setOnClickListener(this);
        /** 下载 */
        btnDownLoad = findViewById(R.id.pubacc_tv_download);
        btnDownLoad.setOnClickListener(clickListener);
        //拷贝分享
        btnShareCopy = findViewById(R.id.pubacc_tv_share_copy);
        btnShareCopy.setOnClickListener(this);
        /** 分享 */
        btnShare = findViewById(R.id.pubacc_tv_share);
        btnShare.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.actionbar_title);
        btnOneKeySub = (TextView) findViewById(R.id.btn_one_key_subscription);


        btnOneKeySub.setOnClickListener(this);
        llContainer = (PullRefreshListView) findViewById(R.id.lv_container);
        mListAdapter = new PublicAccountsListAdapter(this, getUserNumber());
        llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        // Sets the item click and long-click listeners and the list style before any adapter is
        // attached.
        resetContainer(llContainer, true, true);
        syncingTip.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        btnMore.setVisibility(View.GONE);
        btnSubscription.setVisibility(View.GONE);
    }

    /**
     * 是否已安装某应用
     * @param context
     * @param packageName
     * @return
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws when the package is absent, and any exception leaves the result
        // false.
        final PackageManager packageManager = context.getPackageManager();
        boolean result =false;
        try{
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            result = true;
        }catch(Exception e){

        }
        return result;
    }
    private boolean isFileNeedChargeAndHasPayed(CloudFileInfoModel model) {
        // 付费文件且已支付（payed == 1 表示未支付）
         boolean result = false;
        if(model != null && model.getProductInfo() != null && StringUtils.isNotEmpty(model.getProductInfo().productId) && model.getProductInfo().payed != 1) {
            result = true;
        }
        return result;
    }
    // 判断订阅号是否是包月的

    private boolean isMonthChargeSub() {
        // Monthly means payment info for the account carries a product ID.
        return null != subPayInfo && StringUtils.isNotEmpty(subPayInfo.productId);

    }

    private boolean isMonthChargeSubAndSubscriped() {
        // 包月订阅号且已经订阅
        return isMonthChargeSub() && isUnSubscription;

    }
    private boolean isMorePubacc() {
        // 无法分享且分享等级为1时不显示更多
        try {
            boolean isInstall = ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm");
            if ((!isInstall || StringUtils.isEmpty(suffixUrl)) && shareLevel == 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "isMorePubacc", e);
            return false;
        }
    }

    /*判断这个model 是否要进行付费*/
    private boolean isNeedCharge(CloudFileInfoModel model) {
        // payed == 1 with a product ID means the item must be bought before it opens.
        boolean result = false;
        if(model != null && model.getProductInfo() != null && StringUtils.isNotEmpty(model.getProductInfo().productId) && model.getProductInfo().payed == 1) {//表示要付费，否则不用
            result = true;
        }
        return result;
    }

    /* 确定是否在线并登录 */
    private boolean isOnlineAndLogined() {
        // Network is checked before login, and each failure shows its own toast.
        if (!NetworkUtil.checkNetwork(PublicAccountsManagerActivity.this)) {
            showMsg(getString(R.string.transfer_offline_no_operate));
            return false;
        }

        if (!GlobalConfig.getInstance().isLogined(PublicAccountsManagerActivity.this)) {
            showMsg(getString(R.string.activity_filemanager_hint_no_login));
            return false;
        }

        return true;
    }

    /**
     * 判断全选与非全选
     *
     * @return
     */
    private boolean isSelectAll() {
        // Items that are not editable, are the create-folder row or have fixedDir 1 are ignored;
        // an empty list counts as all selected.
        List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();

        boolean isAllChecked = true;
        for (CloudFileInfoModel fileInfoModel : lists) {
            if (fileInfoModel.isEditable() && !fileInfoModel.isCreateNewFolderItem()
                    && fileInfoModel.getFixedDir() != 1 && !fileInfoModel.isSelected()) {
                isAllChecked = false;
            }
        }

        return isAllChecked;
    }

    private boolean isSlideToTheBottom() {
        // True only when the last child's bottom edge exactly meets the list's height, that is
        // when scrolling has reached the end.
        View footView = llContainer.getChildAt(llContainer.getChildCount() - 1);
        if (footView == null) {
            return false;
        }
        return footView.getBottom() == llContainer.getHeight();
    }

    /**
     * 刷新列表视图
     *
     */
    private void loadGridView(boolean isNetWrong,boolean isDoError, boolean isShowEmpty) {
        // Footer rules in order: a refresh that succeeded re-enables loading; more pages show the
        // loading footer; no more pages with the footer visible at the bottom show no-more and
        // stop loading; otherwise the footer shows finished.
        if (mIsCurrentStep && !isDoError) {
            llContainer.onRefreshSuccess();
            llContainer.setIsLoadable(true);
        }else if (mCloudFilePageModel.hasNextPage()&&!isDoError) {
            llContainer.showLoading();
        }else if ((!mCloudFilePageModel.hasNextPage() && llContainer.getLlFootViewLoadmore().getVisibility() == View.VISIBLE && isSlideToTheBottom())) {
            llContainer.showLoadNoMore();
            llContainer.setIsLoadable(false);
        } else {
            llContainer.showLoadFinish();
        }

        if (mListAdapter.getCount() < 0) {
            setContainerAdapter(false);
        } else {
            notifyAdapter();
        }

        // The background choice depends on whether the page list is empty, so it runs after the
        // adapter update.
        showBackGround(isNetWrong, isDoError, isShowEmpty);


    }

    private void notifyAdapter() {
        mListAdapter.notifyDataSetChanged();
    }

    /*
     * 列表项选中状态切换
     */
    private void onItemChoiceOperation(CloudFileInfoModel fileInfoModel) {
        // Toggles the item, then scans for any selection to decide between normal and selection
        // mode.
        fileInfoModel.setSelected(!fileInfoModel.isSelected());
        List<CloudFileInfoModel> tmpfileInfoModels = mCloudFilePageModel.getList();
        if (null != tmpfileInfoModels && !tmpfileInfoModels.isEmpty()) {
            boolean hasSelected = false;
            Iterator<CloudFileInfoModel> it = tmpfileInfoModels.iterator();
            while (it.hasNext()) {
                CloudFileInfoModel item = it.next();
                if (item.isSelected()) {
                    hasSelected = true;
                    break;
                }
            }

            notifyAdapter();

            // viewState 1 is normal mode and 2 is selection mode. Pull-to-refresh is turned off on
            // entering selection mode and back on when returning to normal mode.
            if (hasSelected && viewState == 1) {
                viewState = 2;
                llContainer.setIsRefreshable(false);
            }

            // With nothing selected, the screen leaves selection mode, re-enables pull-to-refresh
            // and hides both bottom bars.
            if (!hasSelected) {
                viewState = 1;
                llContainer.setIsRefreshable(true);

                if (llBottonLayout.getVisibility() == View.VISIBLE) {
                    llBottonLayout.setVisibility(View.GONE);
                }

                if (llBottomLayout.getVisibility() == View.VISIBLE) {
                    llBottomLayout.setVisibility(View.GONE);
                }
                //此时改为显示分享
                if(isRecommFlag){
                    btnMore.setVisibility(View.GONE);
                }else {
                    // Outside recommend mode the title goes back to the folder name and btnMore is
                    // recomputed.
                    setTitleName();
                    if (!isMorePubacc()) {
                        btnMore.setVisibility(View.GONE);
                    } else {
                        // btnMore shows only when the action bar is hidden, a share app is
                        // installed, the link is non-empty and the folder idPath does not have
                        // exactly two segments; for example "a/b" hides it, while "a/b/c" or an
                        // empty idPath shows it.
                        if (llBottomLayout.getVisibility() == View.GONE) {
                            if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                                if (StringUtils.isEmpty(suffixUrl)) {
                                    //分享地址为空的不显示分享
                                    btnMore.setVisibility(View.GONE);
                                } else {
                                    CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                                    if (null != tmpInfo) {
                                        String  idPath1 = tmpInfo.getIdPath();
                                        if (!StringUtils.isEmpty(idPath1)) {
                                            String[] items = idPath1.split("/");

                                            if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                                btnMore.setVisibility(View.VISIBLE);
                                            }else {//xxx/xxx 不显示分享
                                                btnMore.setVisibility(View.GONE);
                                            }
                                        }else {
                                            btnMore.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        btnMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else { //没有安装分享的应用
                                btnMore.setVisibility(View.GONE);
                            }

                        } else {
                            btnMore.setVisibility(View.GONE);
                        }
                    }
                }


            } else {
                // In selection mode the title shows the selected count, the action bar appears and
                // btnMore is hidden.
                String title = "已选中" + getSelectedCount() + "项";
                tvTitle.setText(title);
                llBottomLayout.setVisibility(View.VISIBLE);
                btnMore.setVisibility(View.GONE);
                List<CloudFileInfoModel> selected = getSelected();
                // Multi-select: a folder hides the whole action bar, a paid item hides download,
                // and copy is never offered for several items.
                if(selected.size() > 1) {
                    btnDownLoad.setVisibility(View.VISIBLE);
                    List<CloudFileInfoModel> selectedCells = getSelected();
                    for (CloudFileInfoModel tmpModel :
                            selectedCells) { //多个选择不能有文件夹和付费文件
                        if (tmpModel.isFolder()) {
                            llBottomLayout.setVisibility(View.GONE);
                            break;
                        } else if (tmpModel.getProductInfo() != null && StringUtils.isNotEmpty(tmpModel.getProductInfo().productId)) { //要付费的
                            btnDownLoad.setVisibility(View.GONE);
                            break;
                        }
                    }

                    btnShareCopy.setVisibility(View.GONE);
                    changeShareViewState();
                    // Monthly accounts lose both download and copy whatever was selected.
                    if(isMonthChargeSub()){//包月了 不能下载 不能拷贝分享
                        btnDownLoad.setVisibility(View.GONE);
                        btnShareCopy.setVisibility(View.GONE);
                    }
                } else if(selected.size() == 1) { //选择1个的时候
                    if (selected.get(0).isFolder()) {
                        btnDownLoad.setVisibility(View.GONE);

                    } else {
                        btnDownLoad.setVisibility(View.VISIBLE);

                    }
                    btnShareCopy.setVisibility(View.VISIBLE);
                    changeShareViewState();

                    if(selected.get(0).getProductInfo() != null && StringUtils.isNotEmpty(selected.get(0).getProductInfo().productId)) { //要付费的
                        btnDownLoad.setVisibility(View.GONE);
                        btnShareCopy.setVisibility(View.GONE);

                    }
                    if(isMonthChargeSub()){//包月了 不能下载 不能拷贝分享
                        btnDownLoad.setVisibility(View.GONE);
                        btnShareCopy.setVisibility(View.GONE);
                    }
                }

                // If none of the three actions is left, the action bar is hidden rather than shown
                // empty.
                if(btnShare.getVisibility() == View.GONE && btnDownLoad.getVisibility() == View.GONE &&
                        btnShareCopy.getVisibility() == View.GONE) {
                    llBottomLayout.setVisibility(View.GONE);
                }
            }

            // The adapter and the parent screen are updated after every toggle so both reflect the
            // new mode.
            mListAdapter.setShowState(viewState);
            sendShowMsgToMenuActivity();
        }
    }

    /*
     * 打开列表项：文件夹进入下一级，文件按类型打开
     */
    private void openBean(CloudFileInfoModel model) {
        // The guard blocks a second open while one is in progress; the flag is cleared by the
        // message scheduled below.
        if (isOpeningBean) {
            return;
        } else {
            isOpeningBean = true;
        }

        // Schedules the message whose handler clears isOpeningBean about 500 ms later, so the
        // guard lifts even on paths that return early, such as a safe-box folder.
        MessageCenter.getInstance().sendEmptyMessageDelayed(318767172, 500);
        int type = model.getContentType();
        if (model.isFolder()) {
            if (model.isSafeBox()) {
                return;
            }
            // Current state is cached before the clicked folder replaces it, then a fresh page
            // model and empty adapter list wait for the load.
            goForward();
            if (model.isRecShare()) {
                setIdPath(model);
            }
            mCloudFileInfoModel = model;
            mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>(); //创建新的管理者
            mListAdapter.setBaseLists(new ArrayList<CloudFileInfoModel>()); //只需要给一个容器，之后在去获取
            initShare(model); //初始化信息
            // False makes setContainer count this as a new level and increment currStep.
            mIsCurrentStep = false;

            setContainer();
            recordOperation("AC.SubPubAcc.Operation", null, 2, model.getFileID());

        } else if (type == 1) { //图片
            if (!isUnSubscription) {
                showConfirmDialog(getUnSubTip(model), getString(R.string.public_accoutns_confirm_subscrption_title),
                        getString(R.string.public_accoutns_confirm_subscrption),
                        getString(R.string.public_accounts_confirm_unsubscrption_cancel),
                        new SubDialogCallBackImpl(isNeedCharge(model), model));
            } else {
                if(isNeedCharge(model)) {
                    goForwardPayPage(model);
                    return;
                }
                model.setRole(2);
                openCloudBigThumbnail(model);
                recordOperation("AC.SubPubAcc.Operation", "01", 1, model.getFileID());
            }

        } else if (type == 2
                || type == 3) { //media
            // Content types 2 and 3 follow the same subscribe and payment gates first.
            if (!isUnSubscription) {
                showConfirmDialog(getUnSubTip(model), getString(R.string.public_accoutns_confirm_subscrption_title),
                        getString(R.string.public_accoutns_confirm_subscrption),
                        getString(R.string.public_accounts_confirm_unsubscrption_cancel),
                        new SubDialogCallBackImpl(isNeedCharge(model), model));
            } else {
                if(isNeedCharge(model)) {
                    goForwardPayPage(model);
                    return;
                }
                // Type 2 content that is purchased, or on a subscribed monthly account, is refused
                // for online playback with a toast.
                if(type == 2 && (isFileNeedChargeAndHasPayed(model) || isMonthChargeSubAndSubscriped())) {
                    showMsg("此文件暂不支持在线播放");
                    return;
                }
                // 要筛选出下载打开的状态
                int transferState = model.getTransferstate();
                // True when none of the three present URLs is set, which rules out streaming.
                boolean noPresentUrl = StringUtils.isEmpty(model.getPresentHURL())
                        && StringUtils.isEmpty(model.getPresentLURL())
                        && StringUtils.isEmpty(model.getPresentURL());

                // A local copy at the download path, then one at the upload path, is played
                // directly before any network check.
                String downFullPath = model.getDownloadPath(true);
                String downFullPathUp = model.getUploadPath();
                if (FileUtil.isFileExist(downFullPath)) {
                    model.setLocalPath(downFullPath);
                    playMedia(model);
                } else if (FileUtil.isFileExist(downFullPathUp)) {
                    model.setLocalPath(downFullPathUp);
                    playMedia(model);
                } else if (isOnlineAndLogined()) { //没有本地文件
                    // Without a local copy the storage card must be present and not full, even for
                    // streaming.
                    if (!FileUtil.isExistSDcard() || FileUtil.isSDCardFull(this)) {
                        showMsg(getString(R.string.sdcard_cannot_use_tip));
                        return;
                    }
                    // State 3 with a present URL plays directly. States 1, 2 and 4 with a URL
                    // offer a download with state-specific text; other non-zero states with a URL
                    // do nothing.
                    if (transferState == 3 && !noPresentUrl) {
                        playMedia(model);
                    } else if (transferState != 0 && !noPresentUrl) {
                        if (transferState == 1) {
                            List<CloudFileInfoModel> infos = new ArrayList<>();
                            infos.add(model);
                            downloadTip(infos, getString(R.string.transferstate_fail));
                        } else if (transferState == 2) {
                            List<CloudFileInfoModel> infos = new ArrayList<>();
                            infos.add(model);
                            downloadTip(infos, getString(R.string.transferstate_sh));
                        } else if (transferState == 4) {
                            List<CloudFileInfoModel> infos = new ArrayList<>();
                            infos.add(model);
                            downloadTip(infos, getString(R.string.transferstate_pb));
                        }
                    } else {
                        // State 0, or no present URL at all, offers the download with the default
                        // text.
                        List<CloudFileInfoModel> infos = new ArrayList<>();
                        infos.add(model);
                        downloadTip(infos, getString(R.string.transferstate_zhong));
                    }
                }
            }
            // Recorded as "02" for every media tap that does not return early, including those
            // that only showed a dialog.
            recordOperation("AC.SubPubAcc.Operation", "02", 1, model.getFileID());

        } else { // 其他文件
            // checkPreviewEml decides between the in-app preview and openOtherCloudFile; both
            // paths share the subscribe and payment gates.
            if(CloudFileOpenUtils.checkPreviewEml(getApplicationContext(), model)) {
                if (!isUnSubscription) {
                    showConfirmDialog(getUnSubTip(model), getString(R.string.public_accoutns_confirm_subscrption_title),
                            getString(R.string.public_accoutns_confirm_subscrption),
                            getString(R.string.public_accounts_confirm_unsubscrption_cancel),
                            new SubDialogCallBackImpl(isNeedCharge(model), model));
                } else {
                    if(isNeedCharge(model)) {
                        goForwardPayPage(model);
                        return;
                    }
                    if((isFileNeedChargeAndHasPayed(model) || isMonthChargeSubAndSubscriped())) {
                        showMsg("此文档暂不支持在线查看");
                        return;
                    }


                    setIdPath(model);
                    CloudFileOpenUtils.gotoCloudPreview(this, model, (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class));
                    recordOperation("AC.SubPubAcc.Operation", "01", 1, model.getFileID());

                }
            } else if (!isUnSubscription) {
                showConfirmDialog(getUnSubTip(model), getString(R.string.public_accoutns_confirm_subscrption_title),
                        getString(R.string.public_accoutns_confirm_subscrption),
                        getString(R.string.public_accounts_confirm_unsubscrption_cancel),
                        new SubDialogCallBackImpl(isNeedCharge(model), model));
            } else {
                if(isNeedCharge(model)) {
                    goForwardPayPage(model);
                    return;
                }

                if((isFileNeedChargeAndHasPayed(model) || isMonthChargeSubAndSubscriped())) {
                       showMsg("此文档暂不支持在线查看");
                        return;
                    }


                setIdPath(model);
                CloudFileOpenUtils.openOtherCloudFile(this, model);
                recordOperation("AC.SubPubAcc.Operation", "01", 1, model.getFileID());

            }
        }
        // Runs only when no earlier branch returned, clearing the row's highlight after an open or
        // dialog.
        getCurrentListAdapter().clearHighlight(model.getFileID());
    }

    private void openCloudBigThumbnail(CloudFileInfoModel bean) {
        // 只保留当前列表中的图片文件
        List<CloudFileInfoModel> model = new ArrayList<>(mCloudFilePageModel.getList());
        // Works on a copy that keeps only non-folder items of content type 1, each set to role 2,
        // so the viewer can page through the folder's images.
        Iterator<CloudFileInfoModel> it = model.iterator();
        while (it.hasNext()) {
            CloudFileInfoModel tmpModel = it.next();
            if (tmpModel.getContentType() != 1
                    || tmpModel.isFolder()) {
                it.remove();
            } else {
                tmpModel.setRole(2);
                if (tmpModel.isRecShare()) {
                    setIdPath(tmpModel);

                }

            }
        }
        CloudFileOpenUtils.openCloudBigThumbnail(this, bean, model, subPayInfo, 3);
    }

    /**
     * 播放本地或者云盘链接的内容
     *
     * @param model 云盘内容
     */
    private void playMedia(CloudFileInfoModel model) {
        // Only downloaded items of the same type make up the playlist; for example, opening C from
        // [A state 3, B state 1, C state 3] gives [A, C] with index 1.
        int type = model.getContentType();

        int order = this.order;
        String parentCatalogId = getParentCatalogId();
        int index = 0;

        List<CloudMedia> cloudMediaList = new ArrayList<CloudMedia>();
        List<CloudFileInfoModel> fileList = getFileListByType(model.getContentType(), true);
        for (int i = 0; i < fileList.size(); i++) {
            // If the opened item is not in the filtered list, index stays 0 and the player starts
            // at the first entry.
            CloudFileInfoModel item = fileList.get(i);
            if (item.getFileID().equals(model.getFileID())) {
                index = i;
            }
            CloudMedia target = BeanUtils.turnCloudFileToCloudMedia(item); //CloudFile到CloudMedia
            target.setDisplayType(1);
            cloudMediaList.add(target);
        }
        // Playlist and position go through PassValueUtil under fixed keys rather than intent
        // extras, so the player has to read these same keys.
        PassValueUtil.putValue("argusFlag", true);
        PassValueUtil.putValue("parentCatalogId", parentCatalogId);
        PassValueUtil.putValue("index", index);
        PassValueUtil.putValue("type", type);
        PassValueUtil.putValue("order", order);
        PassValueUtil.putValue("displayType", 1);
        PassValueUtil.putValue("mediaList", cloudMediaList);

        Intent intent = new Intent();
        if(FileUtil.isFileExist(model.getLocalPath())) {
            intent.putExtra("entryType", 2);
        }
        // Content type 2 opens the audio player, and any other type opens the video player.
        if (model.getContentType() == 2) {
            intent.putExtra("entryType", 3);
            intent.setClass(this, AudioPlayActivity.class);
        } else {
            intent.putExtra("entryType", 3);
            intent.setClass(this, PlayerActivity.class);
        }
        startActivity(intent);
    }

    private void recordOperation(String act, String oth) {
        // Zero selects the plain record form, which adds only the optional other field.
        recordOperation(act, oth, 0, null);
    }

    /**
     * 恢复原始大小
     */
    private void resetContainer(PullRefreshListView container, boolean showNone, boolean transColor) {
        // Re-enables pull-to-refresh and reattaches both item listeners; the divider is removed
        // when transColor is set or on system 4 releases.
        container.setIsRefreshable(true);
        container.setOnItemClickListener(this);
        container.setOnItemLongClickListener(this);

        if (transColor || OSUtil.isSystem4(Build.VERSION.RELEASE)) {
            container.setDivider(null);
        }

        container.setBackgroundResource(showNone ? R.color.transparent : R.color.photo_grid_divider_bg);
    }
    /**
     * Requests the next page from getCurrIndex to getEndIndex of the current page model; the
     * scroll listener sets isCloudRefresh and mIsCurrentStep before calling.
     */
    private void scrollMore() {
        String catalogNodeId = getParentCatalogId();
        llContainer.showLoading();

        String trimCatalogNodeId = catalogNodeId;
        if (!StringUtils.isEmpty(catalogNodeId)) {
            trimCatalogNodeId = catalogNodeId.trim();
        }

        String cloudUrl = getParentIdPath();
        String trimCloudUrl = cloudUrl;
        if (!StringUtils.isEmpty(cloudUrl)) {
            trimCloudUrl = cloudUrl.trim();
        }

        mSubscribeLogic.loadCloudFiles(this, trimCatalogNodeId, trimCloudUrl, mCloudFilePageModel.getCurrIndex(),
                mCloudFilePageModel.getEndIndex(), false, getUserNumber(), mCloudFileInfoModel.getLocalPath(),
                mCloudFileInfoModel.getRole(),isUnSubscription);
    }
    // 向父Activity传递当前目录状态
    private void sendShowMsgToMenuActivity() {
        // Packs depth, edit mode, name, order, type, selection count and select-all state for the
        // hosting activity.
        FileManagerMessage fm = new FileManagerMessage();
        fm.setCurrStep(currStep);
        fm.setEditMode(viewState == 2);
        fm.setName(mCloudFileInfoModel.getName());
        fm.setOrder(order);
        fm.setShareCatalog(true);
        int contentType = 0;
        if(mCloudFileInfoModel.isGetFileByType()){
            contentType = mCloudFileInfoModel.getContentType();
        }
        // The fill flag depends only on the current file ID containing the fixed marker.
        if(mCloudFileInfoModel.getFileID().contains("1234567890123")){
            fm.setFill(true);
        }else{
            fm.setFill(false);
        }
        fm.setType(contentType);
        fm.setSelectedCound(getSelectedCount());
        fm.setAllCheck(isSelectAll());
        fm.setPageModel(mCloudFileInfoModel);
        // Only sent when hosted inside a parent activity, and handleMessage is called directly, so
        // the parent handles it synchronously on this thread.
        Activity activity = getParent();
        if (activity != null) {
            BasicActivity grandpaActivity = (BasicActivity) activity;
            Handler grandpaHandler = grandpaActivity.getActivityHandler();
            Message msg = grandpaHandler.obtainMessage(536870965, fm);
            grandpaHandler.handleMessage(msg);
        }
    }

    /**
     * 加载当前目录的文件列表
     *
     */
    private void setContainer() {
        // Order matters: depth moves only for a new level, then the page model, title and account
        // are set before the request goes out.
        if (!mIsCurrentStep) {
            currStep++;
        }

        String catalogNodeId = getParentCatalogId();
        mCloudFilePageModel.setOrder(order);
        mCloudFilePageModel.setParentCatalog(mCloudFileInfoModel);
        mListAdapter.setReceiveShare(true); //显示为数据分享的界面
        setTitleName();
        mSubscribeLogic.setAccount(curPhoneNumber);

        if(!StringUtils.isEmpty(mCloudFileInfoModel.getParentCatalogID())) {
            mCloudFileInfoModel.getParentCatalogID().contains(catalogId);
        }

        String trimCatalogNodeId = catalogNodeId;
        if (!StringUtils.isEmpty(catalogNodeId)) {
            trimCatalogNodeId = catalogNodeId.trim();
        }
        String cloudUrl = getParentIdPath();
        String trimCloudUrl = cloudUrl;
        if (!StringUtils.isEmpty(cloudUrl)) {
            trimCloudUrl = cloudUrl.trim();
        }

        // A refresh asks for items 1 to DEFAULT_END_NUMBER, while a new level uses the fresh page
        // model's own indices.
        mSubscribeLogic.loadCloudFiles(this, trimCatalogNodeId, trimCloudUrl, mIsCurrentStep ? 1
                : mCloudFilePageModel.getCurrIndex(), mIsCurrentStep ? DEFAULT_END_NUMBER : mCloudFilePageModel.getEndIndex(),
                false, getUserNumber(), mCloudFileInfoModel.getLocalPath(), mCloudFileInfoModel.getRole(),isUnSubscription);

        // Attaching the adapter and showing the loading tip happen right after the request, before
        // the reply arrives as a message.
        setContainerAdapter(false);

        showLoadingTip(true);
        sendShowMsgToMenuActivity();
    }

    /**
     * Reattaches the adapter and list style on each call; the UI refresh only happens when
     * isNeedRefreshUI is true.
     */
    private void setContainerAdapter(boolean isNeedRefreshUI) {
        List<CloudFileInfoModel> mDatas = mCloudFilePageModel.getList();
        DisplayBasicViewAdapter<CloudFileInfoModel> mAdapter = mListAdapter;
        if (mAdapter.getCount() < 0) {
            mAdapter.setBaseLists(mDatas);
        }

        llContainer.setAdapter(mAdapter);

        resetContainer(llContainer, true, true);


        if (isNeedRefreshUI) {
            showBackGround(false, false, true);
        }
    }

    /**
     * 根据父目录idPath设置model的idPath
     *
     */
    private void setIdPath(CloudFileInfoModel model) {
        // The root catalog keeps no idPath, and any other item gets the parent idPath plus "/"
        // plus its ID; for example parent "r/p" and child "c" give "r/p/c".
        if(model.getFileID().equals("987654321")) {
            return;// 订阅号根目录不设置idPath
        }
        model.setIdPath(getParentIdPath() + "/" + model.getFileID());
    }

    /**
     * 设置上一级菜单的list状态
     */
    private void setParentListViewPosition() {
        // At depth 0 the list is hidden and the scroll is restored in a posted runnable after
        // layout, then shown; deeper levels restore at once.
        final ScrollPosition scrollPosition = restoreScrollPosition();
        if (scrollPosition != null) {
            if (currStep == 0) {
                llContainer.setVisibility(View.INVISIBLE);
                llContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        llContainer.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(), scrollPosition.getTopDistance());
                        llContainer.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                llContainer.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(), scrollPosition.getTopDistance());
            }

        }
    }

    /**
     * 设置根上一级菜单的list状态
     */
    private void setRootParentListViewPosition() {
        // Passes currStep, which backForward has already set to 0, so only the top saved position
        // is popped; the restore also waits for layout with the list hidden.
        final ScrollPosition scrollPosition = restoreScrollPosition(currStep);
        if (scrollPosition != null) {
            llContainer.setVisibility(View.INVISIBLE);
            llContainer.post(new Runnable() {
                @Override
                public void run() {
                    llContainer.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(), scrollPosition.getTopDistance());
                    llContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void shareClick() {
        // Share requires network and login; the dialog uses the current description and link with
        // shareCallBack.
        if (!isOnlineAndLogined()) {
            return;
        }

        showPubAccShareDialog(descrition, suffixUrl, shareCallBack);

    }
    /**
     * 通过判断来显示不同的提示
     *
     * @param isNetWrong "没有网络"提示
     * @param isError    "查询失败"提示
     * @param isEmpty 是否显示空布局
     */
    private void showBackGround(boolean isNetWrong, boolean isError, boolean isEmpty) {
        // An empty list shows the no-file prompt when any flag is set or the disk data center has
        // no nodes for this folder, and otherwise shows only the loading tip.
        if (mCloudFilePageModel.getList().size() < 1) {
            if (isNetWrong || isError || isEmpty
                    || getDataCenter().getDiskNodesCount(mCloudFileInfoModel.getFileID()) == 0) {
                showNoCloudFile(isNetWrong, isError);
            } else {
                showLoadingOnly();
            }
        } else {
            showHaveData();
        }
    }

    private void showBottomBar(boolean isShow) {

        // When the bar is already in the requested state, the call only leaves selection mode if
        // active and recomputes btnMore with the same rule as elsewhere, then returns without
        // animating.
        if ((llBottomLayout.getVisibility() == View.VISIBLE) == isShow) {
            if (viewState == 2) {
                clearSelected();
                viewState = 1;
                mListAdapter.setShowState(viewState);
                isAddingToDownload = false;
                if (!isMorePubacc()) {
                    btnMore.setVisibility(View.GONE);
                } else if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                    if (StringUtils.isEmpty(suffixUrl)) {
                        //分享地址为空的不显示分享
                        btnMore.setVisibility(View.GONE);
                    } else {
                        CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                        if (null != tmpInfo) {
                            String  idPath1 = tmpInfo.getIdPath();
                            if (!StringUtils.isEmpty(idPath1)) {
                                String[] items = idPath1.split("/");

                                if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                    btnMore.setVisibility(View.VISIBLE);
                                }else {//xxx/xxx
                                    btnMore.setVisibility(View.GONE);
                                }
                            }else {
                                btnMore.setVisibility(View.VISIBLE);
                            }
                        }else {
                            btnMore.setVisibility(View.VISIBLE);
                        }
                    }
                } else { //没有安装分享的应用
                    btnMore.setVisibility(View.GONE);
                }
            }
            return;
        }

        // A real change animates the bar in or out; hiding also clears the selection, returns to
        // normal mode and unblocks downloads.
        if (isShow) {
            llBottomLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_up);
            llBottomLayout.startAnimation(anim);
        } else {
            llBottomLayout.setVisibility(View.GONE);
            if (!isMorePubacc()) {
                btnMore.setVisibility(View.GONE);
            } else if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                if (StringUtils.isEmpty(suffixUrl)) {
                    //分享地址为空的不显示分享
                    btnMore.setVisibility(View.GONE);
                } else {
                    CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                    if (null != tmpInfo) {
                        String  idPath1 = tmpInfo.getIdPath();
                        if (!StringUtils.isEmpty(idPath1)) {
                            String[] items = idPath1.split("/");

                            if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                btnMore.setVisibility(View.VISIBLE);
                            }else {//xxx/xxx
                                btnMore.setVisibility(View.GONE);
                            }
                        }else {
                            btnMore.setVisibility(View.VISIBLE);
                        }
                    }else {
                        btnMore.setVisibility(View.VISIBLE);
                    }
                }
            } else { //没有安装分享的应用
                btnMore.setVisibility(View.GONE);
            }

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.menu_slide_panel_down);
            llBottomLayout.startAnimation(anim);
            clearSelected();
            viewState = 1; // 1 : 正常模式；2 : 已选择文件模式
            mListAdapter.setShowState(viewState);
            isAddingToDownload = false;
        }
    }

    /**
     * One dialog is reused, so each call replaces its title, text and callback; an empty title
     * falls back to the default.
     */
    private void showConfirmDialog(String msg, String title, ConfirmDialog.DialogCallback callBack) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.dialog);
        }
        if (StringUtils.isNotEmpty(title)) {
            confirmDialog.setTitle(title);
        } else {
            confirmDialog.setTitle(getString(R.string.dialog_title_info));
        }
        confirmDialog.setText(msg);
        confirmDialog.setCallback(callBack);
        confirmDialog.show();
    }
    // 加载数据的时候显示
    private void showLoadingOnly() {
        // Shows the prompt area with only the syncing indicator, hiding the image, text and upload
        // button.
        llCloudFreshPrompt.setVisibility(View.VISIBLE);
        cloudTipIV.setVisibility(View.GONE);
        findViewById(R.id.text_cloud_upload_prompt).setVisibility(View.GONE);
        findViewById(R.id.iv_upload_quick).setVisibility(View.GONE);
        syncingTip.setVisibility(View.VISIBLE);
    }

    /**
     * non-wifi显示对话框
     */
    private void showTrans4gConfirmDialog(final List<CloudFileInfoModel> cloudFiles) {
        // Three choices: always allow saves wifi-only as off, this-once allows cellular without
        // saving, and wifi-only saves the setting and marks files as not allowed on cellular. All
        // three still call down, and cancel does nothing.
        TransInCellularConfirmDialog dlg = new TransInCellularConfirmDialog(this, R.style.dialog);
        dlg.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onAlwaysClick() { //总是可以传输设置非wifi传输
                ConfigUtil.setTransWifi(PublicAccountsManagerActivity.this, false);
                for (CloudFileInfoModel item : cloudFiles) {
                    item.isAllowCellular = true;
                }
                down(cloudFiles, null, 1);
            }

            @Override
            public void onOnlyThisOnceClick() { //仅本次允许
                for (CloudFileInfoModel item : cloudFiles) {
                    item.isAllowCellular = true;
                }
                down(cloudFiles, null, 1);
            }

            @Override
            public void onOnlyWiFiClick() {
                ConfigUtil.setTransWifi(PublicAccountsManagerActivity.this, true);
                for (CloudFileInfoModel item : cloudFiles) {
                    item.isAllowCellular = false;
                }
                down(cloudFiles, null, 1);
            }

            @Override
            public void cancel() {
            }
        });
        // Not shown when already visible or when the activity is finishing.
        if (!dlg.isShowing() && !isFinishing()) {
            dlg.show();
        }
    }

    /*
     * 更新已支付的商品状态
     */
    private void updatePayedData(String productId) {
        // Marks every item with this product ID as payed 2 and persists them. productId must be
        // non-null because equals is called on it; the caller checks that.
        List<CloudFileInfoModel> cloudFileList = mCloudFilePageModel.getList();
        if (cloudFileList == null || cloudFileList.isEmpty()) return;
        boolean isRefresh = false;
        List<CloudFileInfoModel> updateModels = new ArrayList<>();
        for (CloudFileInfoModel model : cloudFileList) {
            if (model != null && model.getProductInfo() != null && productId.equals(model.getProductInfo().productId)) {
                model.getProductInfo().payed = 2; //已支付
                updateModels.add(model);
                isRefresh = true;
            }
        }
        if (isRefresh) {
            notifyAdapter();
            String catalogNodeId = getParentCatalogId();
            String trimCatalogNodeId = catalogNodeId;
            if (!StringUtils.isEmpty(catalogNodeId)) {
                trimCatalogNodeId = catalogNodeId.trim();
            }
            // The discount flag passed along comes from the first updated item only.
            mSubscribeLogic.operateSubDB(this, trimCatalogNodeId, mCloudFilePageModel.getCurrIndex(), false, getUserNumber(),
                    updateModels, updateModels.get(0).getProductInfo().hasDiscount());
        }
    }

    /**
     * One push per goForward; the restore methods pop these in reverse.
     */
    protected void cacheParentFile(CloudFileInfoModel parentFile) {
        parentCache.add(parentFile);
    }

    protected void cacheScrollPosition(ScrollPosition scrollPosition) {
        positionCache.add(scrollPosition);
    }

    /**
     * isEnd is recomputed on every scroll event, and a page load fires only when scrolling settles
     * or flings.
     */
    public PullRefreshListView.NewScrollerListener createScrollListener() {
        return new PullRefreshListView.NewScrollerListener() {
            private boolean isEnd = false;

            @Override
            public void newScroll(final AbsListView view, int firstVisibleItem,
                                  int visibleItemCount, int totalItemCount) {
                // For example, with 30 items and rows 20 to 29 visible, 20 + 10 = 30, so the end
                // is reached.
                isEnd = (firstVisibleItem + visibleItemCount == totalItemCount) && !isCloudRefresh;
            }

            @Override
            public void newScrollChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    int count = mCloudFilePageModel.getList() == null ? 0 : mCloudFilePageModel.getList().size();
                    // The list needs at least DEFAULT_END_NUMBER items, which skips paging for
                    // short first pages, and the last row must be flush with the bottom.
                    if (isEnd && !isCloudRefresh && (count >= DEFAULT_END_NUMBER) && isSlideToTheBottom()) {
                        isCloudRefresh = true;
                        mIsCurrentStep = false;
                        scrollMore();
                    }
                }
                // Starting a touch scroll hides the soft keyboard.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ActivityUtil.hideKeyboard(getCurrentActivity(), null);
                }
            }
        };
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Consumes the back key press so it runs viewBack instead of the default back handling;
        // other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) { // 按下后退键
            viewBack(false);
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void down(final List<CloudFileInfoModel> bases) {
        // Sizes are summed in bytes; 10485760 is 10 × 1024 × 1024. For example, 6 MB + 5 MB on a
        // mobile network with wifi-only off asks for confirmation first.
        long totalSize = 0;
        for (CloudFileInfoModel model : bases) {
            totalSize += model.getSize();
        }
        // 超过10M且非wifi时提示
        if (totalSize >= 10485760L && !ConfigUtil.getTransWifi(this)
                && !NetworkUtil.isWifi(this)) {
            showConfirmDialog(String.format(getString(R.string.activity_filemanager_file_load_tip),
                    FileUtil.formatSize(totalSize))
                    , getString(R.string.download), new ConfirmDialog.DialogCallback() {

                        @Override
                        public void submit() {
                            down(bases, null, 1);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            return;
        }

        // Without mobile data, for example on Wi-Fi, the files are queued directly without the
        // cellular flag.
        if (!NetworkUtil.isMobileNet(this)) {
            down(bases, null, 1);
            return;
        }

        // On mobile data with wifi-only off the files are marked as allowed on cellular; with
        // wifi-only on, the user chooses.
        if (!ConfigUtil.getTransWifi(this)) {
            for (CloudFileInfoModel item : bases) {
                item.isAllowCellular = true;
            }

            down(bases, null, 1);
        } else {
            showTrans4gConfirmDialog(bases);
        }

    }

    protected FileManagerPageModel<CloudFileInfoModel> getPageModel(int step) {
        // Returns null for any step outside the cached range, including a negative step.
        int size = pageModelCache != null ? pageModelCache.size() : 0;
        if (step < 0 || step >= size) return null;
        FileManagerPageModel<CloudFileInfoModel> page = pageModelCache.get(step);
        return page;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Dismisses the popup and copy progress dialog, and leaves selection mode if active.
            case 318767126: {
                if (null != mMoreWindow && mMoreWindow.isShowing()) {
                    mMoreWindow.dismiss();
                    mMoreWindow = null;
                }
                dismissDialog(copyFileDialog);
                if (2 == viewState) {
                    viewBack(false);
                }
                break;
            }
            // These five message codes all end the copy with the same failure toast.
            case 318767127:
            case 318767133:
            case 318767136:
            case 318767142:
            case 318767151:
                showMsg(getString(R.string.activity_display_copy_file_fail));
                dismissDialog(copyFileDialog);
                break;
            // Sent by openBean itself after 500 ms to lift the double-open guard.
            case 318767172:
                /*清理打开标志*/
                isOpeningBean = false;
                break;
            case 318767178:
                dismissDialog(copyFileDialog);
                break;
            case 318767180:
                showMsg(getString(R.string.activity_display_copy_file_fail_contains_payed));
                dismissDialog(copyFileDialog);
                break;
            // The two over-limit codes differ only in the flag passed to the over-limit dialog.
            case 318767195:
                dismissDialog(copyFileDialog);
                CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, false);
                break;
            case 318767196:
                dismissDialog(copyFileDialog);
                CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, true);
                break;
            case 889192452: { // 订阅成功

                showMsg(getString(R.string.public_accounts_subscrption_sucess));
                // 关闭对话框
                if (mCloudProgressDialog != null && mCloudProgressDialog.isShowing()) {
                    mCloudProgressDialog.dismiss();
                    mCloudProgressDialog = null;
                }
                // The scroll position is captured first so the list can be put back at the end of
                // this case.
                ScrollPosition sp = getCurrentScrollPosition();
                isRecommFlag = false;
                msg.obj.toString();
                btnSubscription.setVisibility(View.GONE);
                if (llBottomLayout.getVisibility() == View.GONE) {
                    if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                        if (StringUtils.isEmpty(suffixUrl)) {
                            //分享地址为空的不显示分享
                            btnMore.setVisibility(View.GONE);
                        } else {
                            CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                            if (null != tmpInfo) {
                                String  idPath1 = tmpInfo.getIdPath();
                                if (!StringUtils.isEmpty(idPath1)) {
                                    String[] items = idPath1.split("/");

                                    if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                        btnMore.setVisibility(View.VISIBLE);
                                    }else {//xxx/xxx
                                        btnMore.setVisibility(View.GONE);
                                    }
                                }else {
                                    btnMore.setVisibility(View.VISIBLE);
                                }
                            }else {
                                btnMore.setVisibility(View.VISIBLE);
                            }
                        }
                    } else { //没有安装分享的应用
                        btnMore.setVisibility(View.GONE);
                    }

                } else {
                    btnMore.setVisibility(View.GONE);
                }

                // Subscription is recorded and btnMore recomputed with isMorePubacc, and that
                // result overrides the visibility set just above.
                if (null != subscrptionConfirmDialog) {
                    if(subscrptionConfirmDialog.isShowing()) {
                        subscrptionConfirmDialog.dismiss();
                    }
                }
                isUnSubscription = true;
                if(isMorePubacc()) {
                    if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                        if (StringUtils.isEmpty(suffixUrl)) {
                            //分享地址为空的不显示分享
                            btnMore.setVisibility(View.GONE);
                        } else {
                            CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                            if (null != tmpInfo) {
                                String  idPath1 = tmpInfo.getIdPath();
                                if (!StringUtils.isEmpty(idPath1)) {
                                    String[] items = idPath1.split("/");

                                    if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                        btnMore.setVisibility(View.VISIBLE);
                                    }else {//xxx/xxx
                                        btnMore.setVisibility(View.GONE);
                                    }
                                }else {
                                    btnMore.setVisibility(View.VISIBLE);
                                }
                            }else {
                                btnMore.setVisibility(View.VISIBLE);
                            }
                        }
                    } else { //没有安装分享的应用
                        btnMore.setVisibility(View.GONE);
                    }

                } else {
                    btnMore.setVisibility(View.GONE);
                }
                // The list is re-bound, refresh state ended and a synthetic cancel sent so the
                // screen stays where the user was.
                showBackGround(false, false, true);
                mListAdapter.setReceiveShare(true);
                mListAdapter.setBaseLists(mCloudFilePageModel.getList());
                isCloudRefresh = false;
                llContainer.showLoadFinish();
                llContainer.onRefreshFail();
                llContainer.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()
                        , MotionEvent.ACTION_CANCEL, 0, 0, 0));

                llContainer.setSelectionFromTop(sp.getFirstVisiblePosition(), sp.getTopDistance());
                break;
            }

            case 889192455: { // 订阅失败
                showMsg(getString(R.string.public_accounts_subscrption_fail));

                // 关闭对话框
                if (null != mMoreWindow && mMoreWindow.isShowing()) {
                    mMoreWindow.dismiss();
                    mMoreWindow = null;
                }

                // Failure dismisses the dialogs but keeps the progress dialog object, unlike the
                // success case, which nulls it.
                if (mCloudProgressDialog != null && mCloudProgressDialog.isShowing()) {
                    mCloudProgressDialog.dismiss();
                }

                if (null != subscrptionConfirmDialog && subscrptionConfirmDialog.isShowing()) {
                    subscrptionConfirmDialog.dismiss();
                }

                break;
            }
            case 889192457: { // 获取文件列表成功
                // The reply is dropped when its parent is not the current folder, for example
                // after the user has already moved to another folder.
                FilesCloud data = (FilesCloud) msg.obj;

                // 快速切换目录时 忽略非当前目录返回的数据
                if(!checkCurCatalogID(data.getParentCatalogId())) {
                    return;
                }

                // Replies for the root catalog are ignored here.
                if("987654321".equals(data.getParentCatalogId())) {
                    // 又返回到公众号列表了
                    return;
                }

                // Clearing the refresh flag lets the scroll listener request the next page.
                isCloudRefresh = false;
                llContainer.showLoadFinish();

                FileCheckUtil.matchUploadBase(data.getCloudFiles(), this);

                // Subscribed: the subscribe button is hidden, and btnMore follows the usual rule,
                // also hidden when the folder idPath has exactly two segments. Unsubscribed: only
                // the subscribe button is shown.
                if(isUnSubscription) {
                    LogUtil.e("catalogId",catalogId);
                    btnSubscription.setVisibility(View.GONE);
                    String  idPath1 = mCloudFileInfoModel.getIdPath();

                    String[] items = null;
                    if (!StringUtils.isEmpty(idPath1)) {
                        items = idPath1.split("/");
                    }
                    if (StringUtils.isEmpty(idPath1) || items == null || items.length !=2) {
                        if (isMorePubacc()) {
                            if (llBottomLayout.getVisibility() == View.GONE) {
                                if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                                    if (StringUtils.isEmpty(suffixUrl)) {
                                        //分享地址为空的不显示分享
                                        btnMore.setVisibility(View.GONE);
                                    } else {
                                        CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                                        if (null != tmpInfo) {
                                            String  idPath_1 = tmpInfo.getIdPath();
                                            if (!StringUtils.isEmpty(idPath_1)) {
                                                String[] items_1 = idPath_1.split("/");

                                                if (StringUtils.isEmpty(idPath_1) || items_1 == null || items_1.length != 2) {
                                                    btnMore.setVisibility(View.VISIBLE);
                                                }else {//xxx/xxx
                                                    btnMore.setVisibility(View.GONE);
                                                }
                                            }else {
                                                btnMore.setVisibility(View.VISIBLE);
                                            }
                                        }else {
                                            btnMore.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else { //没有安装分享的应用
                                    btnMore.setVisibility(View.GONE);
                                }
                            } else {
                                btnMore.setVisibility(View.GONE);
                            }
                        } else {
                            btnMore.setVisibility(View.GONE);
                        }

                    } else {
                        btnMore.setVisibility(View.GONE);
                    }
                    btnAdd.setVisibility(View.GONE);
                } else {
                    btnSubscription.setVisibility(View.VISIBLE);
                    btnMore.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.GONE);
                }

                // The true passed as isError becomes loadGridView's isShowEmpty, so an empty
                // result shows the empty prompt.
                freshFileManager(data.getTotalNum(), data.getCloudFiles(), data.isIsfresh(), true,
                        true);
                // Discounts are requested after every successful page, covering the newly added
                // items.
                getDiscountInfo();
                break;
            }
            case 889192459: { // 获取文件列表失败
                // msg.obj carries the failed catalog ID, so stale failures for another folder are
                // ignored.
                if(!checkCurCatalogID((String)msg.obj)) {
                    return;
                }
                llContainer.showLoadFinish();
                // Two specific error codes get their own toast; everything else shows the generic
                // network failure text.
                int errorCode = msg.arg2;
                if(errorCode == 9100
                        || errorCode == 200000501) {
                    showMsg(R.string.get_disk_9100);
                } else {
                    showMsg(getString(R.string.public_accounts_content_network_fail));
                }
                if(isUnSubscription) {
                    if(isMorePubacc()) {
                        if (llBottomLayout.getVisibility() == View.GONE) {
                            if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                                if (StringUtils.isEmpty(suffixUrl)) {
                                    //分享地址为空的不显示分享
                                    btnMore.setVisibility(View.GONE);
                                } else {
                                    CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                                    if (null != tmpInfo) {
                                        String  idPath1 = tmpInfo.getIdPath();
                                        if (!StringUtils.isEmpty(idPath1)) {
                                            String[] items = idPath1.split("/");

                                            if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                                btnMore.setVisibility(View.VISIBLE);
                                            }else {//xxx/xxx
                                                btnMore.setVisibility(View.GONE);
                                            }
                                        }else {
                                            btnMore.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        btnMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else { //没有安装分享的应用
                                btnMore.setVisibility(View.GONE);
                            }
                        } else {
                            btnMore.setVisibility(View.GONE);
                        }
                    }
                    btnAdd.setVisibility(View.GONE);
                } else {
                    btnSubscription.setVisibility(View.VISIBLE);
                    btnMore.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.GONE);
                }
                // Error state without the offline prompt.
                doErrorGetCloudFiles(false);
                break;
            }
            case 889192460: { // 获取文件列表网络失败
                if(!checkCurCatalogID((String)msg.obj)) {
                    return;
                }
                showMsg(getString(R.string.public_accounts_content_network_fail));
                if(isUnSubscription) {
                    btnSubscription.setVisibility(View.GONE);
                    if(isMorePubacc()) {
                        if (llBottomLayout.getVisibility() == View.GONE) {
                            if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                                if (StringUtils.isEmpty(suffixUrl)) {
                                    //分享地址为空的不显示分享
                                    btnMore.setVisibility(View.GONE);
                                } else {
                                    CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                                    if (null != tmpInfo) {
                                        String  idPath1 = tmpInfo.getIdPath();
                                        if (!StringUtils.isEmpty(idPath1)) {
                                            String[] items = idPath1.split("/");

                                            if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                                btnMore.setVisibility(View.VISIBLE);
                                            }else {//xxx/xxx
                                                btnMore.setVisibility(View.GONE);
                                            }
                                        }else {
                                            btnMore.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        btnMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else { //没有安装分享的应用
                                btnMore.setVisibility(View.GONE);
                            }
                        } else {
                            btnMore.setVisibility(View.GONE);
                        }
                    }
                    btnAdd.setVisibility(View.GONE);
                } else {
                    btnSubscription.setVisibility(View.VISIBLE);
                    btnMore.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.GONE);
                }
                // Same button handling as the failure above, but with the offline prompt.
                doErrorGetCloudFiles(true);
                break;
            }
            case 889192468: { // 文件下载完成 更新列表中对应项
                // Payload is "parentId,fileId"; a malformed one is ignored.
                String tmpStr = (String) msg.obj;
                String nodeIDtemp = checkDownCatalogId(tmpStr);
                String pxip = GetParentCatalogID(tmpStr);
                if(StringUtils.isEmpty(nodeIDtemp) || StringUtils.isEmpty(pxip)) {
                    break;
                }
                // If the file belongs to the folder on screen, the row is marked state 1 with its
                // path from SubDownloadPathDao and the list is re-bound at the same scroll
                // position.
                if(mCloudFileInfoModel.getFileID().equals(pxip)) {
                    ScrollPosition scrollPosition = getCurrentScrollPosition();
                    List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
                    for (CloudFileInfoModel item : lists) {
                        if(nodeIDtemp.equals(item.getFileID())) {
                            DownloadFile tmptarget = SubDownloadPathDao.getInstance(this, curPhoneNumber).getDownloadFile(nodeIDtemp);
                            item.setState(1);
                            if(tmptarget != null) {
                                item.setDownloadPath(tmptarget.getDownloadPath());
                            }
                            break; //找到后
                        }
                    }

                    showBackGround(false, false, true);
                    mListAdapter.setReceiveShare(true);
                    mListAdapter.setBaseLists(mCloudFilePageModel.getList());
                    isCloudRefresh = false;
                    llContainer.showLoadFinish();
                    llContainer.onRefreshFail();
                    llContainer.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL, 0, 0, 0));

                    llContainer.setSelectionFromTop(scrollPosition.getFirstVisiblePosition(), scrollPosition.getTopDistance());
                } else { // 在缓存的上层列表中查找
                    // Otherwise the cached ancestor pages are searched from the nearest level down
                    // to level 0, using DownloadPathDao for the path.
                    if (currStep <= 0) {
                        break;
                    }

                    if (pageModelCache == null || pageModelCache.size() < currStep) {
                        break;
                    }

                    for(int step = currStep ; step > 0 ; step --) {
                        // 找到上一层
                        FileManagerPageModel<CloudFileInfoModel> fileManagerPageModel = pageModelCache.get(step - 1);
                        if(fileManagerPageModel == null) {
                            break;
                        }
                        List<CloudFileInfoModel> tmplists = fileManagerPageModel.getList();
                        // An empty cached page stops the whole search, while break in the inner
                        // loop only ends the scan of that page.
                        if(tmplists == null || tmplists.size() <= 0){
                            break;
                        }
                        for (CloudFileInfoModel item1 : tmplists) {
                            if(nodeIDtemp.equals(item1.getFileID())) {
                                DownloadFile tmptarget = DownloadPathDao.getInstance(this, curPhoneNumber).getDownloadFile(nodeIDtemp);
                                item1.setState(1);
                                if(tmptarget != null) {
                                    item1.setDownloadPath(tmptarget.getDownloadPath());
                                }
                                break; //找到后
                            }
                        }
                    }
                }
                break;
            }
            case 889192476: { // 目录不存在
                // The footer is reset before the catalog check, so even a stale message ends the
                // loading footer.
                llContainer.showLoadFinish();
                if(!checkCurCatalogID((String)msg.obj)) {
                    return;
                }
                showMsg(R.string.public_accounts_dir_not_exist);
                doErrorGetCloudFiles(false);
                // After the error state, the screen goes back one level from the missing folder.
                viewBack(false);
                break;
            }
            case 956301322: { // 优惠信息返回
                Object[] obj = (Object[]) msg.obj;
                if (obj == null) return;
                // obj[0] is the request tag and obj[1] the discount list, so only replies for this
                // screen's TAG are applied.
                if (TAG.equals(obj[0])) {
                    DiscountInfoList discountInfoList = (DiscountInfoList) obj[1];
                    handleDiscountInfos(discountInfoList);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initLogics() {
        // All four logic objects must be ready before onCreate calls setContainer, which uses
        // mSubscribeLogic.
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mSubscribeLogic = (ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
        mShareLogic = (ISubShareLogic) getLogicByInterfaceClass(ISubShareLogic.class);
        mPayLogic = (IPayLogic) getLogicByInterfaceClass(IPayLogic.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 770 reopens a downloaded file with a chosen tool.
        if (resultCode == RESULT_OK && requestCode == 770 && data != null) {
            CloudFileInfoModel model = (CloudFileInfoModel) data.getSerializableExtra("cloudFileInfoModel");
            openWithTools(model.getDownloadPath(true), model);
        } else if (resultCode == 2 && requestCode == SET_COPY_CLOUDPATH_REQUEST && data != null) {
            // 选择了拷贝的目标目录
            CloudFileInfoModel targetFolder = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            // Copy: the progress dialog is kept in copyFileDialog for the copy messages to
            // dismiss. A folder's idPath goes in the second array and a file's in the first.
            dismissDialog(copyFileDialog);
            copyFileDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_copy_file_loading));
            setIdPath(copyTempFile);
            if (copyTempFile.isFolder()) {
                mFileManagerLogic.copyCloudFile(this, getUserNumber(), new String[0],
                        new String[]{copyTempFile.getIdPath()}, targetFolder.getFileID(), "");
            } else {
                mFileManagerLogic.copyCloudFile(this, getUserNumber(), new String[]{copyTempFile.getIdPath()},
                        new String[0], targetFolder.getFileID(), "");
            }
        } else if (requestCode == PAY_CONTENT_REQUEST_CODE && resultCode == 100 && data != null) {
            showMsg("购买成功");
            PayInfo payInfo = (PayInfo) data.getSerializableExtra("product");
            // Payment success marks matching items as paid in the list and in storage.
            if (payInfo != null && StringUtils.isNotEmpty(payInfo.productId)) {
                updatePayedData(payInfo.productId);
            }
        } else if (requestCode == PAY_MONTH_REQUEST_CODE && resultCode == 100) {
            showMsg("订阅号包月成功");
            // A monthly payment counts as subscribing; the account is broadcast through
            // MessageCenter for other screens.
            btnSubscription.setVisibility(View.GONE);
            isUnSubscription = true;
            notifyAdapter();
            Message message = new Message();
            message.what = 889192499;
            message.obj = pubAccount;
            MessageCenter.getInstance().sendMessage(message);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls must pair, so the early returns below call the
        // exit and tracking hooks themselves.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.actionbar_back:
                viewBack(false);
                break;
            case R.id.actionbar_btn_more:
            case R.id.pubacc_tv_share:
                // More and share both close the popup and open the share dialog.
                if (null != mMoreWindow && mMoreWindow.isShowing()) {
                    mMoreWindow.dismiss();
                    mMoreWindow = null;
                }
                shareClick();
                break;
            case R.id.actionbar_btn_subscription:
                if (!isOnlineAndLogined()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A monthly account subscribes through the pay page; otherwise a non-cancellable
                // progress dialog waits for the subscription result message.
                if (isMonthChargeSub()) {
                    startActivityForResult(PayActivity.getIntent(this, subPayInfo), PAY_MONTH_REQUEST_CODE);
                } else {
                    mCloudProgressDialog = new MCloudProgressDialog(this,
                            getString(R.string.pbulic_accounts_subscrption_wait_text));
                    mCloudProgressDialog.setCanBack(false);
                    mCloudProgressDialog.setCancelable(false);
                    mCloudProgressDialog.show();
                    mSubscribeLogic.subscribe(pubAccount);
                }
                recordOperation("AC.Subscribe.InPubAccPreview", pubAccount);
                break;
            case R.id.pubacc_tv_download:
                // viewBack after downClick leaves selection mode and clears isAddingToDownload.
                LogUtil.startRecordTime();
                downClick(getSelected());
                viewBack(false);
                break;
            case R.id.pubacc_tv_share_copy: {
                if (!isOnlineAndLogined()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only the first selected item is copied.
                List<CloudFileInfoModel> selected = getSelected();
                if (selected != null && selected.size() != 0) {
                    copyShare(selected.get(0));
                    CloudFileInfoModel model = selected.get(0);
                    if (model.isFolder()) {
                        recordOperation("AC.SubPubAcc.Operation", "03", 2, model.getFileID());
                    } else {
                        recordOperation("AC.SubPubAcc.Operation", "03", 1, model.getFileID());
                    }
                }
                break;
            }
            case R.id.transfer_list_layout:
                startActivity(new Intent()
                        .setAction("com.chinamobile.mcloudaging.client.ui.transfer.transfertabactivity"));
                break;
            default:
                break;
        }
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction( keyCode, PublicAccountsManagerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PublicAccountsManagerActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_accounts);

        // Statics are reset because an earlier instance may have left them set.
        isRecommFlag = false;
        isUnSubscription = false;
        // 需要带上主目录
        Intent intent = getIntent();
        if (intent != null) {
            mCloudFileInfoModel = (CloudFileInfoModel) intent.getSerializableExtra("current_model");
            if(intent.hasExtra("payinfo")) {
                subPayInfo = (PayInfo)intent.getSerializableExtra("payinfo");
                if(subPayInfo != null) {
                    // The payment info is tied to the sharer of the entry model.
                    subPayInfo.subPubAcc = mCloudFileInfoModel.getSharer(); // 设置支付账号
                }
            }
        }
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = createPubAccCloudFile();
        } else {
            // subflag 0 means not subscribed; any other value means subscribed.
            if (mCloudFileInfoModel.getSubflag() == 0) {
                isUnSubscription = false;
            } else {
                isUnSubscription = true;
            }
            isRecommFlag = false;
            initShare(mCloudFileInfoModel);
        }

        // initView must come before addListener, which uses the list and adapter it creates.
        initView();
        addListener();
        viewState = 1;
        // Set before setContainer, which passes it to the subscribe logic.
        curPhoneNumber = getUserNumber();

        // False moves currStep from -1 to 0 for the first load.
        mIsCurrentStep = false;
        setContainer();
        ConfigUtil.setPublicAccountsChanged(this, false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view,position,this);
        ActivityUtil.hideKeyboard(getCurrentActivity(), null);
        CloudFileInfoModel tmpModel = (CloudFileInfoModel) parent.getAdapter().getItem(position);
        // With no selection outside recommend mode a tap opens the item; otherwise it toggles
        // selection.
        if (getSelected().size() <= 0 && !isRecommFlag) {
            if (llBottonLayout.getVisibility() == View.VISIBLE) {
                llBottonLayout.setVisibility(View.GONE);
            }

            if (tvContent.getVisibility() == View.VISIBLE) {
                tvContent.setVisibility(View.GONE);
            }

            btnAdd.setVisibility(View.GONE);
            openBean(tmpModel);
        } else {
            onItemChoiceOperation(tmpModel);
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection starts by long press only when subscribed, outside recommend mode, and when
        // the folder idPath has more than one segment; always returns true so no click follows.
        CloudFileInfoModel tmpModel = (CloudFileInfoModel) parent.getAdapter().getItem(position);
        String  idPath1 = mCloudFileInfoModel.getIdPath();
        if (!StringUtils.isEmpty(idPath1)) {
            String[] items = idPath1.split("/");
            if (isUnSubscription && !isRecommFlag &&
                    items != null && items.length > 1) {
                ActivityUtil.hideKeyboard(getCurrentActivity(), null);
                onItemChoiceOperation(tmpModel);
            }
        }

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // The new entry replaces the current folder but the caches are kept, and setContainer
            // counts it as one more level.
            CloudFileInfoModel tmpModel = (CloudFileInfoModel) intent.getSerializableExtra("current_model");
            if (tmpModel != null) {
                mCloudFileInfoModel = tmpModel;
            } else {
                mCloudFileInfoModel = createPubAccCloudFile();
            }
            if(intent.hasExtra("payinfo")) {
                subPayInfo = (PayInfo)intent.getSerializableExtra("payinfo");
                if(subPayInfo != null) {
                    subPayInfo.subPubAcc = mCloudFileInfoModel.getSharer(); // 设置支付账号
                }
            }
        }

        isRecommFlag = false;

        if(mCloudFileInfoModel.getSubflag() == 0) {
            isUnSubscription = false;
        } else {
            isUnSubscription = true;
        }

        mIsCurrentStep = false;
        setContainer();
        // Share fields are refreshed from the new folder after the load request goes out.
        initShare(mCloudFileInfoModel);
        ConfigUtil.setPublicAccountsChanged(this, false);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PublicAccountsManagerActivity.class.getName());
        super.onRestart();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard left open by the screen returned from.
        if (imm.isActive()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        }

        // btnMore is only re-checked when visible, so this can hide it but never show it.
        if(btnMore.getVisibility() == View.VISIBLE) {
            if (isMorePubacc()) {
                if (ShareUtil.isWeiBoInstalled(this) || isAppInstalled(this, "com.tencent.mm")) {
                    if (StringUtils.isEmpty(suffixUrl)) {
                        //分享地址为空的不显示分享
                        btnMore.setVisibility(View.GONE);
                    } else {
                        CloudFileInfoModel tmpInfo = mCloudFileInfoModel;
                        if (null != tmpInfo) {
                            String  idPath1 = tmpInfo.getIdPath();
                            if (!StringUtils.isEmpty(idPath1)) {
                                String[] items = idPath1.split("/");

                                if (StringUtils.isEmpty(idPath1) || items == null || items.length != 2) {
                                    btnMore.setVisibility(View.VISIBLE);
                                }else {//xxx/xxx
                                    btnMore.setVisibility(View.GONE);
                                }
                            }else {
                                btnMore.setVisibility(View.VISIBLE);
                            }
                        }else {
                            btnMore.setVisibility(View.VISIBLE);
                        }
                    }
                } else { //没有安装分享的应用
                    btnMore.setVisibility(View.GONE);
                }
            } else {
                btnMore.setVisibility(View.GONE);
            }
        }
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PublicAccountsManagerActivity.class.getName());
        super.onResume();

        try {
            // Another screen leaves the unsubscribed account here; the first row whose sharer
            // contains it is removed, and any exception, such as a null sharer, is swallowed.
            String unsubscribe_account = (String)PassValueUtil.getValue("key_unsubscribe_account", true);
            if (!StringUtils.isEmpty(unsubscribe_account)) {
                List<CloudFileInfoModel> lists = mCloudFilePageModel.getList();
                for (CloudFileInfoModel tmpModel : lists) { // 移除已退订的公众号
                    if (tmpModel.getSharer().contains(unsubscribe_account)) {
                        lists.remove(tmpModel);
                        mCloudFilePageModel.getList().remove(tmpModel);
                        break;
                    }
                }
            }

        } catch (Exception e) {

        }

        notifyAdapter();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PublicAccountsManagerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PublicAccountsManagerActivity.class.getName());
        super.onStop();
    }


    protected FileManagerPageModel<CloudFileInfoModel> restorePageModel() {
        // Pops the top page model, or returns null when the cache is empty.
        FileManagerPageModel<CloudFileInfoModel> fileManagerPageModel = null;
        int index = pageModelCache.size() - 1;
        if (index < 0) {
            return null;
        } else {
            fileManagerPageModel = pageModelCache.get(index);
            pageModelCache.remove(index);
            return fileManagerPageModel;
        }
    }

    protected CloudFileInfoModel restoreParentFile() {
        // Pops the top cached folder, or returns null.
        int index = parentCache.size() - 1;
        if (index < 0) {
            return null;
        } else {
            CloudFileInfoModel cloudFileInfoModel = parentCache.get(index);
            parentCache.remove(index);
            return cloudFileInfoModel;
        }
    }

    protected ScrollPosition restoreScrollPosition() {
        // Pops the top saved position, or returns null.
        ScrollPosition scrollPosition = null;
        int size = positionCache.size();
        int index = size - 1;
        if (index >= 0) {
            scrollPosition = positionCache.get(index);
            positionCache.remove(index);
        }
        return scrollPosition;
    }

    /**
     * 单独更新一个状态给数据源
     *
     */
    public void setStateToBaseLists(List<CloudFileInfoModel> baseSizeLists, String nodeID, int state, boolean isStatic) {
        // Only the first item with this ID is updated, and nothing happens if none matches.
        if(StringUtils.isEmpty(nodeID) || baseSizeLists == null) {
            return;
        }
        CloudFileInfoModel target = null;
        Iterator<CloudFileInfoModel> iterator = baseSizeLists.iterator();
        while (iterator.hasNext()) {
            CloudFileInfoModel tmpModel = iterator.next();
            if (nodeID.equals(tmpModel.getFileID())) {
                target = tmpModel;
                break;
            }
        }
        // 没有找到对应项时不做任何处理
        if (target == null) {
            return;
        }
        target.setState(state);
        // State 1 also loads the saved download path for the item.
        if(state == 1) {
            DownloadFile tmptarget = DownloadPathDao.getInstance(this, curPhoneNumber).getDownloadFile(target.getFileID());
            if(tmptarget != null) {
                target.setDownloadPath(tmptarget.getDownloadPath());
            }
        }
        // When isStatic is false, the given list becomes the page list and the total is reset to
        // its size.
        if(!isStatic) {
            mCloudFilePageModel.setTotalRecords(baseSizeLists.size());
            mCloudFilePageModel.setList(baseSizeLists);
            mListAdapter.setBaseLists(baseSizeLists);
            notifyAdapter();

        }

    }

    /**
     * 设置标题为当前目录名
     */
    protected void setTitleName() {
        // Used for both folder entry and leaving selection mode, which overwrites the
        // selected-count title.
        tvTitle.setText(mCloudFileInfoModel.getName());
    }

    public void showHaveData() {
        // Hides both the empty prompt and the offline view once the list has items.
        llCloudFreshPrompt.setVisibility(View.GONE);
        llNoNet.setVisibility(View.GONE);
    }

    protected void showLoadingTip(boolean isShow) {
        // Null-checked because it can be called before initView has run.
        if (loadingTip != null) {
            loadingTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    public void showNoCloudFile(boolean isNetWrong, boolean isError) {
        // Picks the image and text by priority: network problem, then query error, then by-type
        // folder, then role 2, then the default.
        llCloudFreshPrompt.setVisibility(View.VISIBLE);
        llNoNet.setVisibility(View.GONE);

        findViewById(R.id.iv_upload_quick).setVisibility(View.GONE);
        cloudTipIV.setVisibility(View.VISIBLE);
        syncingTip.setVisibility(View.GONE);

        llContainer.showLoadFinish();

        if (isNetWrong) {
            // A network flag with a live connection shows the weak-network image; without a
            // connection it shows the offline image and text.
            if (NetworkUtil.checkNetwork(this)) {
                ((TextView) findViewById(R.id.text_cloud_upload_prompt))
                        .setText(R.string.activity_filemanager_hint_no_net);
                cloudTipIV.setImageResource(R.drawable.weak_net_bg);
            } else {
                cloudTipIV.setImageResource(R.drawable.no_net_bg);
                ((TextView) findViewById(R.id.text_cloud_upload_prompt))
                        .setText(R.string.transfer_offline_no_operate);
            }
            findViewById(R.id.iv_upload_quick).setVisibility(View.INVISIBLE);
        } else if (isError) {
            cloudTipIV.setImageResource(R.drawable.error_alert_img);
            ((TextView) findViewById(R.id.text_cloud_upload_prompt))
                    .setText(R.string.activity_filemanager_hint_get_data_error);
        } else if (isError) {
            cloudTipIV.setImageResource(R.drawable.error_alert_img);
            ((TextView) findViewById(R.id.text_cloud_upload_prompt))
                    .setText(R.string.activity_filemanager_hint_get_data_error);
        } else if (mCloudFileInfoModel.isGetFileByType()) {
            cloudTipIV.setImageResource(R.drawable.empty_catalog_bg);
            String fileType = mCloudFileInfoModel.getName();
            String tipFs = String.format(
                    getString(R.string.activity_filemanager_hint_bytype_no_file), fileType);
            ((TextView) findViewById(R.id.text_cloud_upload_prompt)).setText(tipFs);
        } else if (mCloudFileInfoModel.getRole() == 2) {
            cloudTipIV.setImageResource(R.drawable.empty_catalog_bg);
            ((TextView) findViewById(R.id.text_cloud_upload_prompt)).setText(R.string.activity_filemanager_hint_publicshare_no_file);
        } else {
            cloudTipIV.setImageResource(R.drawable.empty_catalog_upload_bg);
            ((TextView) findViewById(R.id.text_cloud_upload_prompt)).setText(R.string.activity_filemanager_hint_no_file);
        }
        ((TextView) findViewById(R.id.text_cloud_upload_prompt)).setVisibility(View.GONE);
    }

    /**
     * 单击返回按钮的操作
     *
     * @param isRoot 是否直接退回到根目录
     */
    protected void viewBack(boolean isRoot) {
        // 终止正在打开的文件 防止后面修改viewstate
        isOpeningBean = false;
        // Both guards are cleared first so a back press never leaves a blocked tap or download
        // behind.
        isAddingToDownload = false;

        // In selection mode, outside root and recommend mode, back only leaves selection mode.
        if (viewState != 1 && !isRoot && !isRecommFlag) {
            showBottomBar(false);
            setTitleName();
            showLoadingTip(false);
            return;
        }

        // A false result means the screen was already at the top level.
        boolean oprResult = backForward(isRoot); //需要上一级菜单
        // After going back, btnMore is hidden for subscribed users whose folder idPath has exactly
        // two segments.
        String  idPath1 = mCloudFileInfoModel.getIdPath();
        if (!StringUtils.isEmpty(idPath1)) {
            String[] items = idPath1.split("/");
            if (isUnSubscription && !isRecommFlag && items != null && items.length == 2) {
                btnMore.setVisibility(View.GONE);
            }
        }


        // Share fields are refreshed for the folder now on screen.
        initShare(mCloudFileInfoModel);

        // 在数据恢复失败的情况下，才进行finish
        if (!oprResult) {
            // At the top level, inside a parent the task is moved back; standalone, leaving from
            // the subscription root opens the main menu's found page before finishing.
            Activity activity = getParent();
            if (activity != null) {
                activity.moveTaskToBack(true);

            } else {
                isRecommFlag = false;
                if (mCloudFileInfoModel != null) {
                    if (!StringUtils.isEmpty(mCloudFileInfoModel.getFileID()) && "987654321".equals(mCloudFileInfoModel.getFileID())) {
                        Intent mainIntent = new Intent(this, MenuActivity.class);
                        mainIntent.putExtra("extra_open_found_page", true);
                        startActivity(mainIntent);

                    }
                }
                finish();
            }
        }
        showLoadingTip(false);
    }

    // 上报操作统计
    private void recordOperation(String act, String oth, int iSType, String cId) {
        // Type 0 adds only the optional other field, type 1 the content ID, and type 2 the catalog
        // ID. For example, a download records ("04", 1, fileID) and a folder open records (null,
        // 2, fileID).
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(act);
        if (iSType == 0) {
            if (null != oth) {
                recordPackage.builder().setDefault(this).setOther(oth);
            } else {
                recordPackage.builder().setDefault(this);
            }
        } else if (1 == iSType) {
            recordPackage.builder().setDefault(this).setCoid(cId).setOther(oth);
        } else if (2 == iSType) {
            if (null == oth) {
                recordPackage.builder().setDefault(this).setCaid(cId);
            } else {
                recordPackage.builder().setDefault(this).setCaid(cId).setOther(oth);
            }

        }
        recordPackage.finish(true);
    }

    protected FileManagerPageModel<CloudFileInfoModel> restorePageModel(int step) {
        FileManagerPageModel<CloudFileInfoModel> fileManagerPageModel = null;
        // Pops step + 1 entries and returns the last one popped; for example, size 3 and step 2
        // pop indices 2, 1 and 0 and return entry 0. If the cache runs out first, the last popped
        // entry is returned.
        for (int start = 0; start < step + 1; start++) {
            int index = pageModelCache.size() - 1;
            if (index >= 0) {
                fileManagerPageModel = pageModelCache.get(index);
                pageModelCache.remove(index);
            }
        }
        return fileManagerPageModel;
    }

    protected CloudFileInfoModel restoreParentFile(int step) {
        CloudFileInfoModel cloudFileInfoModel = null;
        // Same pop rule as restorePageModel(int), applied to the folder stack.
        for (int start = 0; start < step + 1; start++) {
            int index = parentCache.size() - 1;
            if (index >= 0) {
                cloudFileInfoModel = parentCache.get(index);
                parentCache.remove(index);
            }
        }
        return cloudFileInfoModel;
    }

    protected ScrollPosition restoreScrollPosition(int step) {
        ScrollPosition scrollPosition = null;
        // Same pop rule applied to the scroll positions.
        for (int start = 0; start < step + 1; start++) {
            int size = positionCache.size();
            int index = size - 1;
            if (index >= 0) {
                scrollPosition = positionCache.get(index);
                positionCache.remove(index);
            }
        }
        return scrollPosition;
    }

    /** 显示订阅提示对话框 */
    private void showConfirmDialog(String tip, String title, String leftBtn,
                                   String rightBtn, SubscrptionConfirmDialog.SubDialogCallback callback) {
        // One subscription dialog is reused, and its buttons, text and callback are replaced on
        // every call.
        if (subscrptionConfirmDialog == null) {
            subscrptionConfirmDialog = new SubscrptionConfirmDialog(this, R.style.dialog);
        }
        if (StringUtils.isNotEmpty(title)) {
            subscrptionConfirmDialog.setTitle(title);
        } else {
            subscrptionConfirmDialog.setTitle(getString(R.string.dialog_title_info));
        }
        subscrptionConfirmDialog.setLeftBtn(leftBtn);
        subscrptionConfirmDialog.setRigthBtn(rightBtn); // 更新右边按钮 文案
        subscrptionConfirmDialog.setText(tip);
        subscrptionConfirmDialog.setCallback(callback);
        subscrptionConfirmDialog.show();
    }

    @Override
    public void down(final List<CloudFileInfoModel> models, final String downPath, final int uploadType) {
        // An empty or null list only refreshes the list.
        if (null == models || models.isEmpty()) {
            notifyAdapter();
            return;
        }
        // Only items already marked rec-share get an idPath, then all items are marked rec-share
        // and queued as state 3 before the adapter refresh.
        for (CloudFileInfoModel model : models) {
            if (model.isRecShare()) {
                setIdPath(model);
            }
            model.setRecShare(true);
            // 标记为排队中
            model.setState(3);
        }
        notifyAdapter();

        // The download call runs off the UI thread; per-file progress comes back through
        // getHandler.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                mFileManagerLogic.download(models, getHandler(), downPath);
                for (CloudFileInfoModel tmpModel : models) {
                    tmpModel.setState(3);

                    // In a by-type folder, the matching items in the level-0 cached page are also
                    // marked queued.
                    if(mCloudFileInfoModel.isGetFileByType()) {
                        for (CloudFileInfoModel tmpModel2 : getPageModel(0).getList()) {
                            if(tmpModel2.getFileID().equals(tmpModel.getFileID())) {
                                tmpModel2.setState(3);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Only selection, share and subscribe are acted on; the other row actions are empty.
     */
    private PublicAccountsListAdapter.PubAccListAdapterCallback listViewListener = new PublicAccountsListAdapter.PubAccListAdapterCallback() {

        @Override
        public void shareCopy(CloudFileInfoModel model) {

        }

        @Override
        public void moveFile(CloudFileInfoModel model) {

        }

        @Override
        public void download(CloudFileInfoModel model) {
        }

        @Override
        public void onChoiceOperation(CloudFileInfoModel model) {
            ActivityUtil.hideKeyboard(getCurrentActivity(), null);
            onItemChoiceOperation(model);
        }

        @Override
        public void share(CloudFileInfoModel model) {
            shareClick();
        }

        @Override
        public void shareLeave(CloudFileInfoModel model) {
            // The progress dialog is reused here and waits for the subscription result message.
            if (mCloudProgressDialog == null) {
                mCloudProgressDialog = new MCloudProgressDialog(PublicAccountsManagerActivity.this,
                        getString(R.string.pbulic_accounts_subscrption_wait_text));
            }
            mCloudProgressDialog.setCanBack(false);
            mCloudProgressDialog.setCancelable(false);
            mCloudProgressDialog.show();


            ActivityUtil.hideKeyboard(getCurrentActivity(), null);
            mSubscribeLogic.subscribe(model.getSharer());

            // pubAccount is updated after the request is sent; the request itself uses the row's
            // sharer directly.
            pubAccount = model.getSharer();
            recordOperation("AC.Subscribe.PubAcc", pubAccount);
        }

        @Override
        public void delete(CloudFileInfoModel model) {

        }

        @Override
        public void renameFile(CloudFileInfoModel model) {

        }

        @Override
        public void showMenuItem(CloudFileInfoModel model) {

        }
    };

    /**
     * Same download-then-back sequence as the download case in onClick.
     */
    private class MyNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        protected void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.pubacc_tv_download) {
                LogUtil.startRecordTime();
                downClick(getSelected());
                viewBack(false);
            }
        }
    }

    /**
     * Remembers whether the item needed payment when the dialog was built, for use on confirm.
     */
    private class SubDialogCallBackImpl implements SubscrptionConfirmDialog.SubDialogCallback {
        private boolean isNeedCharge;
        private CloudFileInfoModel cm;
        public SubDialogCallBackImpl(boolean isNeedCharge, CloudFileInfoModel cm) {
            this.isNeedCharge = isNeedCharge;
            this.cm = cm;
        }

        @Override
        public void submit() {
            // Confirm goes to the monthly pay page, then to the item pay page, or otherwise
            // subscribes with a blocking progress dialog.
            if(isMonthChargeSub()) {
                Intent intent = PayActivity.getIntent(PublicAccountsManagerActivity.this, subPayInfo);
                startActivityForResult(intent, PAY_MONTH_REQUEST_CODE);
            } else {
                if (isNeedCharge && null != cm) {
                    goForwardPayPage(cm);
                } else {
                    // 开始订阅 不能进行拖动
                    mCloudProgressDialog = new MCloudProgressDialog(PublicAccountsManagerActivity.this,
                            getString(R.string.pbulic_accounts_subscrption_wait_text));
                    mCloudProgressDialog.setCanBack(false);
                    mCloudProgressDialog.setCancelable(false);
                    mCloudProgressDialog.show();
                    mSubscribeLogic.subscribe(pubAccount);
                }

            }
            // Recorded on every confirm, whichever path was taken.
            recordOperation("AC.Subscribe.InPubAccPreviewAlertView", pubAccount); // 用户订阅
        }

        @Override
        public void cancel() {

        }
    }

}
