/*
 * Shows a grid of AR game entries and runs a QR-scan flow whose parsed fields are reported through
 * the presenter and whose outcomes are sent back to the AR SDK held by the ArSDKManager singleton.
 * On start the activity sets its context and registers SDK callbacks, builds the views, shows any
 * cached valid entries, and then asks the presenter for a fresh list. The presenter's success,
 * failure and no-network callbacks choose which of the list, empty, error and loading views is
 * visible. A scanned string is parsed in qrUpload into activity, item, account, guid and game-type
 * fields. Later SDK callbacks and the upload result callbacks reuse those fields to report login
 * results or prizes. Camera permission gates the scan, and MPermission routes the request result
 * to the annotated methods.
 */
package com.chinamobile.fakit.business.familyparadise;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.familyparadise.activity.ARDrawActivity;
import com.chinamobile.fakit.business.familyparadise.activity.ARSmartSquirrelActivity;
import com.chinamobile.fakit.business.familyparadise.adapter.FamilyParadiseAdapter;
import com.chinamobile.fakit.business.familyparadise.dialog.GuideFamilyParadiseDialog;
import com.chinamobile.fakit.business.familyparadise.presenter.FamilyParadisePresenter;
import com.chinamobile.fakit.business.familyparadise.view.IFamilyParadiseView;
import com.chinamobile.fakit.business.personal.view.AtyPrefectureActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MyScrollview;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadArGiftReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;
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
import java.util.List;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.util.PNSLoger;

/**
 * The activity acts as the presenter's view and as the click listener for the tips icon, the close
 * icon and the reload text. The fields from mActivityId to mRes hold per-scan state. qrUpload and
 * the SDK callbacks write it, and uploadEventSuc and uploadEventFail read it, so each new scan
 * overwrites what an earlier one left.
 */
@NBSInstrumented
public class FamilyParadiseActivity extends BaseMVPActivity<IFamilyParadiseView, FamilyParadisePresenter> implements IFamilyParadiseView, View.OnClickListener {

    private static final String TAG = "FamilyParadiseTab";
    public NBSTraceUnit _nbs_trace;
    private TopTitleBar mTopTitleBar;
    private RelativeLayout mRlArListContainer;
    private MyScrollview mSvArListEmptyContainer;
    private FrameLayout mFlArTipsContainer;
    private ImageView mIvCloseArTips;
    private View mViewNetError;
    private View mLoadingLayout;
    private TextView mErrorMsgTv;
    private TextView mTvRefresh;
    private IRecyclerView mRecyclerView;
    private ImageView mIvTvTips;
    private FamilyParadiseAdapter mAdapter;
    private Context mContext;
    private LoadingView mLoadingView;
    /**
     * The account name is appended to this prefix, so the guide-dialog flag is kept separately for
     * each account.
     */
    public static final String IS_FIRST_LUANCH_AR_GAME = "is_first_luanch_ar_game";
    private final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    /**
     * One-element array handed to both MPermission and the permission logger.
     */
    private final String[] CAMERA_PERMISSIONS = {CAMERA_PERMISSION};
    /**
     * A single list instance that the adapter also receives. Cache and server loads clear and
     * refill it rather than replacing it.
     */
    private List<QueryArListRsp.DataBean.ArInfoListBean> mArInfoListBeanList = new ArrayList<>();

    /**
     * False until the first scan result arrives. That first result is parsed inline, and every
     * later one is posted to a Handler instead.
     */
    private boolean isFristScanQrSuccess;
    /**
     * Set only when valid cached entries were shown. queryArListFail reads it so a failed refresh
     * keeps the cached list instead of showing the error panel.
     */
    private boolean hasCache;

    //----------------ArSDK start--------------------
    private String mActivityId="";//扫二维码获得	活动ID	Y
    private String mItemId = "";//扫二维码获得	蚂蚁森林任务ID	Y
    private boolean isOldTvVersion = false;//用于区别是否是老版本
    private static final String UPLOAD_VERSION_09 = "v0.9";
    private static final String UPLOAD_VERSION_10 = "v1.0";
    private String mUploadVersion = UPLOAD_VERSION_10;//上报蚂蚁森林接口版本号

    /**
     * Game type from the scan (1 to 7) or from onGamePrizeGet. It is passed to the SDK receiver
     * and decides whether a gift upload follows a prize report.
     */
    private int mGameType;
    /**
     * Raw text after "&gameType=" in the last new-format scan. It is empty until such a scan is
     * parsed.
     */
    private String mGameTypeString = "";
    /**
     * Account parsed from the scan. Only old-format codes compare it with the logged-in account.
     */
    private String account;
    /**
     * guid from the scan. It is sent with every uploadEvent call, including the later ones made by
     * the exit and prize callbacks.
     */
    private String guid;
    /**
     * The what code of the delayed message that lifts the toast throttle.
     */
    private static final int MSG_CAN_SHOW_TOAST = 0x1110;
    /**
     * True for two seconds after the scan error toast, so a burst of bad scans shows a single
     * toast.
     */
    private boolean isShowingToast = false;
    /**
     * Gift name from onGamePrizeGet. getGiftId turns it into the id carried by the gift upload.
     */
    private String mGivingID;
    /**
     * Scan result flag kept from the SDK callback. It is passed to notifyLoginQRCode only after
     * the server upload has answered.
     */
    private boolean mRes;
    //----------------ArSDK end--------------------

    private boolean mShoulwLoadData=true;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_phone_family_paradise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket super.onCreate, so the measured span covers the base class
        // setup.
        NBSTraceEngine.startTracing(FamilyParadiseActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // beforeInitView must run first because it sets mContext, which initView hands to the
        // adapter, the grid manager and LoadingView. afterInitView needs the views found by
        // initView, and the listeners are bound last.
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    /**
     * Only entries whose arId equals one of the two literals open a screen. Tapping any other
     * entry does nothing.
     */
    private FamilyParadiseAdapter.OnFamilyParadiseItemClickListener mListener = new FamilyParadiseAdapter.OnFamilyParadiseItemClickListener() {
        @Override
        public void onItemClick(QueryArListRsp.DataBean.ArInfoListBean detail, int pos) {
            if(TextUtils.equals("20190123", detail.arId)){
                startToDetail(detail.arName);
            }else if(TextUtils.equals("20190710", detail.arId)){
                startToSmartSquirrel(detail.arName);
            }
        }
    };

    private void startToSmartSquirrel(String name) {
        // An empty name falls back to a fixed default, so the logged point always carries a value.
        if (TextUtils.isEmpty(name)) {
            name = "聪明的小松鼠";
        }
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.FamilyPark.Click.Picture", "value:" + name);
        Intent intent = new Intent(mContext, ARSmartSquirrelActivity.class);
        mContext.startActivity(intent);

    }

    private void startToDetail(String arName) {
        // Same fallback as in startToSmartSquirrel, with a different default name, before logging
        // and opening the drawing screen.
        if (TextUtils.isEmpty(arName)) {
            arName = "热心的小松鼠";
        }
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.FamilyPark.Click.Picture", "value:" + arName);
        Intent intent = new Intent(mContext, ARDrawActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected FamilyParadisePresenter initAttachPresenter() {
        // The activity is passed both as the context and as the view the presenter reports to.
        return new FamilyParadisePresenter(this, this);
    }

    @Override
    protected IFamilyParadiseView initAttachView() {
        return this;
    }

    public void initView() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.title_bar);
        mRlArListContainer = (RelativeLayout) findViewById(R.id.fasdk_rl_ar_list_container);
        mSvArListEmptyContainer = (MyScrollview) findViewById(R.id.fasdk_sv_ar_empty_container);
        mFlArTipsContainer = (FrameLayout) findViewById(R.id.fasdk_fl_ar_tips_container);
        mIvCloseArTips = (ImageView) findViewById(R.id.fasdk_iv_close_ar_tips);
        mViewNetError = findViewById(R.id.no_internet_layout);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mErrorMsgTv = (TextView) findViewById(R.id.tv_error_msg);
        mTvRefresh = (TextView) findViewById(R.id.tv_reload);
        mIvTvTips = (ImageView) findViewById(R.id.iv_family_paradise_tv_tips);
        // The adapter is given mContext, so beforeInitView must already have set it.
        mAdapter = new FamilyParadiseAdapter(mContext, mArInfoListBeanList, mListener);
        mRecyclerView = (IRecyclerView) findViewById(R.id.rv_family_paradise);
        // Two columns, with pull-to-refresh and load-more turned off because the list arrives
        // whole from one query.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setIAdapter(mAdapter);
        //---加载中---
        mLoadingView = new LoadingView(mContext);

    }

    public void beforeInitView() {
        // mContext is this activity itself. The later casts of mContext to Activity depend on
        // that.
        mContext = FamilyParadiseActivity.this;
        initArSDK();

    }

    private void initArSDK() {
        // The holder keeps whatever receiver is passed to setSdkReceiver and returns it from
        // getSdkReceiver, which gives null until one is set.
        ArSDKManager.getInstance().setSdkMsgReceiverHolder(new ArSDKManager.SdkMsgReceiverHolder() {

            ArSDKManager.ReceiveAppFace rf=null;

            @Override
            public ArSDKManager.ReceiveAppFace getSdkReceiver() {
                return rf;
            }

            public void setSdkReceiver(ArSDKManager.ReceiveAppFace rf) {
                this.rf=rf;
            }
        });

        // These callbacks capture this activity, which is why onDestroy removes them from the
        // singleton.
        ArSDKManager.getInstance().setMsgHandle(new ArSDKManager.MsgHandle() {
            public void onNotifyCodeResult(final boolean res, final String contents) {
                // isScanQrSuccess works as a busy flag: it is set here and cleared at the start of
                // qrUpload. Any result that arrives between those two points is dropped rather
                // than queued.
                if(!isScanQrSuccess){
                    isScanQrSuccess=true;

                    //首次扫码结果直接处理，之后的结果通过Handler投递处理
                    if (!isFristScanQrSuccess) {
                        isFristScanQrSuccess = true;
                        qrUpload(res, contents);
                    } else {
                        // A Handler created here binds to the calling thread's Looper. The zero
                        // delay still defers qrUpload until the current message has finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                qrUpload(res, contents);
                            }
                        }, 0);
                    }
                }
            }

            public void onARExit(String msg) {
                // Event code 0 is reported when the AR screen exits, using the ids and guid from
                // the last scan.
                mPresenter.uploadEvent(mActivityId, mItemId, UserInfoHelper.getCommonAccountInfo().getAccount(), guid, 0,mUploadVersion);
            }

            public void onGamePrizeGet(int type, String givingId) {
                // Stores the prize type and gift name so the upload callbacks can build the gift
                // request. Event code 1 is reported for every type.
                mGameType = type;
                mGivingID=givingId;
                //  mGivingID是礼品ID
                if(mGameType==1){
                    mPresenter.uploadEvent(mActivityId, mItemId, UserInfoHelper.getCommonAccountInfo().getAccount(), guid, 1,mUploadVersion);
                }else{
                    mPresenter.uploadEvent(mActivityId, mItemId, UserInfoHelper.getCommonAccountInfo().getAccount(), guid, 1,mUploadVersion);
                }
            }
        });
    }

    /**
     * Busy flag for scan results, set in onNotifyCodeResult and cleared when qrUpload starts.
     */
    private boolean isScanQrSuccess;

    /**
     * Parses a string shaped like activityId=…&itemId=…&account=…&guid=…, optionally followed by
     * &gameType=…. The offsets 11, 8, 9, 6 and 10 are the marker lengths, and the substrings
     * assume that order. For example, "activityId=7&itemId=42&account=abc&guid=g1&gameType=2"
     * yields activity "7", item "42", account "abc", guid "g1" and type "2". A null string does
     * nothing.
     */
    private void qrUpload(boolean res, String contents) {
        // Cleared first so that the next scan result is accepted once this one has been taken up.
        isScanQrSuccess=false;
        //----ArSDK start---
        if (contents != null) {
            try{
                int activityIdIndex = contents.indexOf("activityId=");
                int accountIndex = contents.indexOf("&account=");
                int gameTypeIndex = contents.indexOf("&gameType=");
                int guidIndex = contents.indexOf("&guid=");
                int itemIdIndex = contents.indexOf("&itemId=");

                // Without &gameType= the code is treated as the older format and reported as v0.9,
                // and the guid runs to the end of the string.
                if (accountIndex != -1 && itemIdIndex != -1 && activityIdIndex != -1 && guidIndex != -1 && gameTypeIndex == -1) {
                    //没有gameType参数，说明是老版本，按v0.9上报
                    isOldTvVersion = true;
                    mUploadVersion = UPLOAD_VERSION_09;
                    ArSDKManager.getInstance().setIsAntGameOldTvVersion(true);
                    account = contents.substring(accountIndex + 9, guidIndex);
                    guid = contents.substring(guidIndex + 6);
                    mActivityId = contents.substring(activityIdIndex + 11, itemIdIndex);
                    mItemId = contents.substring(itemIdIndex + 8, accountIndex);
                    // Only a code for the logged-in account is reported, with event 2. For any
                    // other account the SDK is told at once that login failed, naming the scanned
                    // account, or the logged-in one if the scan gave an empty account.
                    if (UserInfoHelper.getCommonAccountInfo().getAccount().equals(account)) {
                        //上报服务器
                        mRes=res;
                        mGameType = 1;
                        mPresenter.uploadEvent(mActivityId, mItemId, UserInfoHelper.getCommonAccountInfo().getAccount(), guid, 2,mUploadVersion);
                    }else{
                        // When no SDK receiver is present, only a log line is written and nothing
                        // is reported back.
                        if(ArSDKManager.getInstance().getSenderHolder()!=null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()!=null){
                            ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(false,!TextUtils.isEmpty(account)?account:UserInfoHelper.getCommonAccountInfo().getAccount(),mGameType);
                        }else{
                            PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                        }
                    }
                }else if(accountIndex != -1 && itemIdIndex != -1 && activityIdIndex != -1 && guidIndex != -1 && gameTypeIndex != -1){
                    isOldTvVersion = false;
                    mUploadVersion = UPLOAD_VERSION_10;
                    account = contents.substring(accountIndex + 9, guidIndex);
                    guid = contents.substring(guidIndex + 6, gameTypeIndex);
                    mActivityId = contents.substring(activityIdIndex + 11, itemIdIndex);
                    mItemId = contents.substring(itemIdIndex + 8, accountIndex);
                    mGameTypeString = contents.substring(gameTypeIndex + 10);

                    // An empty value or "1" means type 1 and clears the SDK's old-version flag.
                    // The values "2" to "7" select those types. Any other text shows the error
                    // toast and returns without uploading.
                    if(!TextUtils.isEmpty(mGameTypeString) && !TextUtils.equals(mGameTypeString,String.valueOf(1))){
                        if(TextUtils.equals(mGameTypeString,String.valueOf(2))){
                            mGameType = 2;
                        }else if(TextUtils.equals(mGameTypeString,String.valueOf(3))){
                            mGameType = 3;
                        }else if(TextUtils.equals(mGameTypeString,String.valueOf(4))){
                            mGameType = 4;
                        }else if(TextUtils.equals(mGameTypeString,String.valueOf(5))){
                            mGameType = 5;
                        }else if(TextUtils.equals(mGameTypeString,String.valueOf(6))){
                            mGameType = 6;
                        }else if(TextUtils.equals(mGameTypeString,String.valueOf(7))){
                            mGameType = 7;
                        } else{
                            showScanDrawerBookErrorToast();
                            return;
                        }
                    }else{
                        ArSDKManager.getInstance().setIsAntGameOldTvVersion(false);
                        mGameType = 1;
                    }

                    // Kept so the upload callbacks can pass the scan result to notifyLoginQRCode.
                    mRes = res;

                    // Event code 2 marks the scan report for every parsed type.
                    if (mGameType == 1){
                        mPresenter.uploadEvent(mActivityId, mItemId, UserInfoHelper.getCommonAccountInfo().getAccount(), guid, 2,mUploadVersion);
                    } else {
                        mPresenter.uploadEvent(mActivityId, mItemId, UserInfoHelper.getCommonAccountInfo().getAccount(), guid, 2,mUploadVersion);
                    }
                }else{
                    showScanDrawerBookErrorToast();
                }
            }catch (Exception e){
                showScanDrawerBookErrorToast();
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the toast at most once per two seconds. The flag blocks repeats until the delayed
     * message clears it.
     */
    private void showScanDrawerBookErrorToast(){
        if(!isShowingToast){
            isShowingToast = true;
            ToastUtil.show(mContext,"请扫描tv绘本二维码开始游戏");
            handler.sendEmptyMessageDelayed(MSG_CAN_SHOW_TOAST,2000);
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so the throttle
     * reset runs there too.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_CAN_SHOW_TOAST){
                isShowingToast = false;
            }
        }
    };
    //----ArSDK end---

    public void afterInitView() {
        // The guide dialog appears while the per-account flag reads false, which is its default.
        // This class never writes that flag.
        if(!SharedPreferenceFamilyUtil.getBoolean(IS_FIRST_LUANCH_AR_GAME+ UserInfoHelper.getCommonAccountInfo().getAccount(),false)){
            GuideFamilyParadiseDialog dialog = new GuideFamilyParadiseDialog(mContext);
            dialog.show();
        }
        // The tips banner stays hidden once the close icon has stored this flag.
        if(SharedPreferenceFamilyUtil.getBoolean("has_closed_ar_tips_flag", false)){
            mFlArTipsContainer.setVisibility(View.GONE);
        }else{
            mFlArTipsContainer.setVisibility(View.VISIBLE);
        }
        mTopTitleBar.setLeftClickEvent( new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //条状菜单栏右边的点击时间
        mTopTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A scan needs a network connection first and then camera permission. Without
                // permission, an explanatory dialog leads to the system request.
                if (NetworkUtil.isNetWorkConnected(FamilyParadiseActivity.this)) {
                    if (checkPermission()) {
                        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Park.Click.ScanPicture");
                        ArSDKManager.getInstance().startQRCodeActivity(FamilyParadiseActivity.this);

                    } else {
                        new PermissionDeniedDialog(mContext,
                                mContext.getResources().getString(R.string.camera_permisson_title_tips),
                                mContext.getResources().getString(R.string.camera_permisson_title_content),
                                new PermissionDeniedDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        requestPermissions(CAMERA_REQUEST_CODE);
                                    }
                                }).show();
                    }
                } else {
                    ToastUtil.showInfo(FamilyParadiseActivity.this, R.string.fasdk_tips_net_error, R.mipmap.fasdk_filemusic_ic_downloadfailed);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The loading state is set first. initData may replace it at once with cached entries
        // before the server query returns.
        setViewStatus();

        initData();
    }

    public void bindListener() {
        mIvTvTips.setOnClickListener(this);
        mIvCloseArTips.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
    }

    private void initData() {
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        // The cache key includes the account, so each account sees only its own stored list.
        List<QueryArListRsp.DataBean.ArInfoListBean> cachedArInfos = FakitCacheUtil.queryAPiFromCache(this, QueryArListRsp.DataBean.ArInfoListBean.class,"home_family_paradise_cache" + account);
        if (cachedArInfos != null && cachedArInfos.size() > 0) {
            List<QueryArListRsp.DataBean.ArInfoListBean> validCachedArInfos  = new ArrayList<>();
            for (int i=0; i<cachedArInfos.size(); i++){
                // Only entries with valid equal to 1 are kept, and they are shown in reverse
                // order. For example, a cached [A, B, C] with B invalid is displayed as C then A.
                if (cachedArInfos.get(i).valid==1){
                    validCachedArInfos.add(cachedArInfos.get(i));
                }
            }
            if (validCachedArInfos.size()>0){
                hasCache = true;
                mLoadingLayout.setVisibility(View.GONE);
                showArListNormalState();
                mArInfoListBeanList.clear();
                mArInfoListBeanList.addAll(validCachedArInfos);
                Collections.reverse(mArInfoListBeanList);
                mAdapter.setDatas(mArInfoListBeanList);
            }
        }
        // The server query always runs, even after cached entries were shown.
        delayInitData();
    }

    private void delayInitData() {
        mPresenter.queryArList(UserInfoHelper.getCommonAccountInfo().getAccount());
    }

    @Override
    public void showLoading() {
        mLoadingView.showLoading(getString(R.string.fasdk_tip_wait_loading));
    }

    @Override
    public void hideLoading() {
        // Guards against calls made before the LoadingView exists or while it is not showing.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    /**
     * Maps nine fixed gift names to ids. Any other name, including null, returns the empty string.
     */
    private String getGiftId(String giftName){
        if(TextUtils.equals(giftName,"CxBoat_Rompers")){//CxBoat_Rompers,CxBoat_Cotta,CxBoat_Skirt
            return "10000003";
        }else if(TextUtils.equals(giftName,"CxBoat_Cotta")){
            return "10000001";
        }else if(TextUtils.equals(giftName,"CxBoat_Skirt")){
            return "10000002";
        }else if(TextUtils.equals(giftName,"CxFruit_Lollipop")){
            return "10000004";
        }else if(TextUtils.equals(giftName,"CxFruit_Glasses")){
            return "10000005";
        }else if(TextUtils.equals(giftName,"CxFruit_Balloon")){
            return "10000006";
        }else if(TextUtils.equals(giftName,"CxAnt_ClothesYellow")){
            return "10000071";
        }else if(TextUtils.equals(giftName,"CxAnt_ClothesBlue")){
            return "10000061";
        }else if(TextUtils.equals(giftName,"CxAnt_ClothesRed")){
            return "10000081";
        }
        return "";
    }

    @Override
    public void uploadEventSuc(int event) {
        // For old-format sessions, every successful report except the prize report (event 1)
        // answers the SDK with the stored login result.
        if (isOldTvVersion) {
            if(event != 1){
                //通知二维码登录结果
                if(ArSDKManager.getInstance().getSenderHolder()!=null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()!=null){
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(mRes,UserInfoHelper.getCommonAccountInfo().getAccount(),mGameType);
                }else{
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        } else {
            // For new-format sessions, a successful prize report with a known gift name notifies
            // the SDK of the prize. Every other event notifies the login result instead.
            if(event == 1 && !TextUtils.isEmpty(mGivingID)){
                UploadArGiftReq uploadArGiftReq = new UploadArGiftReq();
                uploadArGiftReq.activityId = mActivityId;
                uploadArGiftReq.itemId = mItemId;
                uploadArGiftReq.account = UserInfoHelper.getCommonAccountInfo().getAccount();
                uploadArGiftReq.giftId = getGiftId(mGivingID);
                if(ArSDKManager.getInstance().getSenderHolder()!=null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()!=null){
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyAppReceivePrize(mGameType,mGivingID);
                    // The gift upload happens only for types 1, 2 and 3. Types 4 to 7 only notify
                    // the SDK.
                    if(mGameType==2 || mGameType==3 || mGameType==1){
                        mPresenter.uploadArGift(uploadArGiftReq);
                    }
                }else{
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }else{
                //通知二维码登录结果
                if(ArSDKManager.getInstance().getSenderHolder()!=null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()!=null){
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(mRes,UserInfoHelper.getCommonAccountInfo().getAccount(),mGameType);
                }else{
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }

        }
    }

    @Override
    public void uploadEventFail(String event) {
        // Here the event arrives as a string, and "1" is the prize report. For old-format sessions
        // only non-prize failures show a toast.
        if (isOldTvVersion) {
            if(!"1".equals(event)){
                ToastUtil.show(mContext,"扫码上报失败");
            }
        } else {
            // A failed prize report in a new-format session still notifies the SDK and uploads the
            // gift for types 1 to 3. There is no gift-name check here, so a null name gives an
            // empty gift id.
            if("1".equals(event)){
                UploadArGiftReq uploadArGiftReq = new UploadArGiftReq();
                uploadArGiftReq.activityId = mActivityId;
                uploadArGiftReq.itemId = mItemId;
                uploadArGiftReq.account = UserInfoHelper.getCommonAccountInfo().getAccount();
                uploadArGiftReq.giftId = getGiftId(mGivingID);
                if(ArSDKManager.getInstance().getSenderHolder()!=null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()!=null){
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyAppReceivePrize(mGameType,mGivingID);
                    if(mGameType==2 || mGameType==3 || mGameType==1){
                        mPresenter.uploadArGift(uploadArGiftReq);
                    }
                }else{
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }else{
                //通知二维码登录结果
                if(ArSDKManager.getInstance().getSenderHolder()!=null && ArSDKManager.getInstance().getSenderHolder().getSdkReceiver()!=null){
                    ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyLoginQRCode(mRes,UserInfoHelper.getCommonAccountInfo().getAccount(),mGameType);
                }else{
                    PNSLoger.d("DEV_LOG", "error handle,NotifyCode");
                }
            }
        }
    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp result) {

    }

    @Override
    public void uploadArGiftFail(String result) {

    }

    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp result) {

    }

    @Override
    public void queryArGiftsFail() {

    }

    @Override
    public void queryArListSuccess(QueryArListRsp result) {
        // Loading is hidden and the list container shown before the data is inspected. The empty
        // branch then hides the container again.
        mLoadingLayout.setVisibility(View.GONE);
        mRlArListContainer.setVisibility(View.VISIBLE);
        mRecyclerView.setLoadMoreEnabled(false);
        // The footer is hidden as well, since load-more stays off.
        mRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        if (result.data!=null && result.data.arInfoList!=null && result.data.arInfoList.size()>0){
            List<QueryArListRsp.DataBean.ArInfoListBean> arInfoList = result.data.arInfoList;
            List<QueryArListRsp.DataBean.ArInfoListBean> validArInfos = new ArrayList<>();
            for (int i=0; i<arInfoList.size(); i++){
                // Same validity filter and reversal as the cache path, so cached and fresh lists
                // appear in the same order.
                if (arInfoList.get(i).valid==1){
                    validArInfos.add(arInfoList.get(i));
                }
            }
            if (validArInfos.size()>0){
                showArListNormalState();
                mArInfoListBeanList.clear();
                mArInfoListBeanList.addAll(validArInfos);
                Collections.reverse(mArInfoListBeanList);
                mAdapter.setDatas(mArInfoListBeanList);
            }else{
                // No valid entries at all switches to the empty panel.
                mShoulwLoadData = false;
                showArListEmptyState();
            }
        }else{
            mShoulwLoadData = false;
            showArListEmptyState();
        }
    }

    @Override
    public void queryArListFail(String errorCode) {
        // With a cached list, a failed refresh shows that list again.
        if(hasCache){
            mLoadingLayout.setVisibility(View.GONE);
            showArListNormalState();
            return;
        }
        // With nothing cached, the error panel replaces every other panel and shows the generic
        // message and a reload label.
        mViewNetError.setVisibility(View.VISIBLE);
        mErrorMsgTv.setText(R.string.fasdk_activity_family_index_error_other_prompt);
        mRlArListContainer.setVisibility(View.GONE);
        mSvArListEmptyContainer.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mTvRefresh.setText("刷新");
    }

    @Override
    public void showNotNetView() {
        // Closes the loading dialog too, then shows the error panel with the network message in
        // place of the list and empty panels.
        hideLoading();
        mLoadingLayout.setVisibility(View.GONE);
        mViewNetError.setVisibility(View.VISIBLE);
        mErrorMsgTv.setText(R.string.fasdk_activity_family_index_error_network_prompt);
        mRlArListContainer.setVisibility(View.GONE);
        mSvArListEmptyContainer.setVisibility(View.GONE);
        mTvRefresh.setText("刷新");
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyParadiseActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clearing both the receiver holder and the message handle drops the singleton's
        // references to this activity and stops later callbacks from reaching it.
        ArSDKManager.getInstance().setSdkMsgReceiverHolder(null);
        ArSDKManager.getInstance().setMsgHandle(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyParadiseActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyParadiseActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyParadiseActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyParadiseActivity.class.getName());
        super.onResume();
        if (mAdapter!=null){
            // Rebinds the grid each time the screen returns to the foreground.
            mAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_family_paradise_tv_tips) {
            // Opens AtyPrefectureActivity with its title key set to a constant that
            // AtyPrefectureActivity itself defines.
            Intent intent = new Intent(mContext, AtyPrefectureActivity.class);
            intent.putExtra(AtyPrefectureActivity.TITLE_KEY, AtyPrefectureActivity.FAMILY_PARADISE_TV_TIPS_KEY);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.fasdk_iv_close_ar_tips) {
            // The stored flag keeps the banner hidden on later launches, because afterInitView
            // reads it.
            SharedPreferenceFamilyUtil.putBoolean("has_closed_ar_tips_flag", true);
            mFlArTipsContainer.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_reload) {
            refresh();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refresh() {
        // When offline, only a toast is shown. When online, the list is queried again and then
        // both the loading layout and the loading dialog are shown.
        if (NetworkUtil.isNetWorkConnected(mContext)) {
            if (mPresenter != null) {
                mPresenter.queryArList(UserInfoHelper.getCommonAccountInfo().getAccount());
                setViewStatus();
                showLoading();
            }
        } else {
            ToastUtil.showInfo(mContext, mContext.getString(R.string.fasdk_activity_family_index_error_network_prompt), Toast.LENGTH_LONG);
        }
    }

    /**
     * 检查摄像头权限
     */
    public boolean checkPermission() {
        // Checked on every scan tap, so a permission revoked in the system settings is noticed on
        // the next tap.
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private PhoneCustomDialog mPhoneCustomDialog;


    /**
     * 权限申请结果交给MPermission处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // MPermission dispatches the result to the methods annotated with the matching request
        // code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Shared by the permission request, the three annotated callbacks and the settings screen
     * started for result.
     */
    public static final int CAMERA_REQUEST_CODE = 0x1100;

    /**
     * 申请权限
     */
    private void requestPermissions(int requestCode) {
        //打印权限
        BaseMPermission.printMPermissionResult(true, (Activity) mContext, CAMERA_PERMISSIONS);
        //申请权限
        MPermission.with((Activity) mContext)
                .setRequestCode(requestCode)
                .permissions(CAMERA_PERMISSIONS)
                .request();
    }

    /**
     * When access is granted, the QR scanner is opened right away.
     */
    @OnMPermissionGranted(CAMERA_REQUEST_CODE)
    public void onPickContactRequestPermissionSuccess() {
        ArSDKManager.getInstance().startQRCodeActivity(this);
    }

    /**
     * A plain denial does nothing, so the user can tap the scan button again to be asked again.
     */
    @OnMPermissionDenied(CAMERA_REQUEST_CODE)
    public void onPickContactRequestPermissionDeny() {
    }

    @OnMPermissionNeverAskAgain(CAMERA_REQUEST_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        // Once the system stops asking, the only way forward is the settings dialog.
        handlePermissionNeverAskAgain();
    }

    /**
     * 处理用户选择了不再询问
     */
    private void handlePermissionNeverAskAgain() {
        // The confirm button opens this app's details page in the system settings. If no activity
        // handles that action, it falls back to the general app list. Cancel only records the
        // dialog click.
        DialogUtil.createPhoneInviteDialog(mContext,
                mContext.getResources().getString(R.string.fasdk_invite_permission_dilog_title),
                mContext.getResources().getString(R.string.fasdk_camera_permission_dilog_message),
                R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.parse("package:" + mContext.getPackageName());
                            intent.setData(uri);
                            ((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                            ((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                R.string.fasdk_picture_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    /**
     * Shows the loading layout and hides the list. The error and empty panels keep whatever
     * visibility they already had.
     */
    private void setViewStatus() {
        mRlArListContainer.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * List visible, with the error and empty panels hidden.
     */
    private void showArListNormalState(){
        mRlArListContainer.setVisibility(View.VISIBLE);
        mViewNetError.setVisibility(View.GONE);
        mSvArListEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * Empty panel visible, with the list and error panels hidden.
     */
    private void showArListEmptyState(){
        mRlArListContainer.setVisibility(View.GONE);
        mViewNetError.setVisibility(View.GONE);
        mSvArListEmptyContainer.setVisibility(View.VISIBLE);
    }
}
