/*
 * Shows a QR code that invites someone into a family cloud and lets the user save it as a picture.
 * initView reads the FamilyCloud from the intent, and loadData then asks the presenter for an
 * invitation. On success the invitation URL, code and validity period are joined into one string
 * and given to QRCodeEncoder together with mHandler. CustomHandler's encode_succeeded message
 * carries the bitmap to showContentView. A second route, addPhotoMemberWithWechatSuccess, gets a
 * mini-program code from WxShareUtil instead. showContentView sets the shared mCurrentBitmap and
 * mCloudName, which getSaveBitmap later draws into a separate layout that the presenter saves on a
 * worker thread.
 */
package com.chinamobile.fakit.business.invite.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.presenter.FaInviteQRCodePresenter;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.zxing.encode.QRCodeEncoder;
import com.chinamobile.fakit.thirdparty.zxingsource.BarcodeFormat;
import com.chinamobile.mcloud.common.ui.statuslayout.CommonMultiStatusLayout;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class FamilyInviteQRCodeActivity extends BaseMVPActivity<IFaInviteQRCode, FaInviteQRCodePresenter> implements
        IFaInviteQRCode, View.OnClickListener
{
    private static final String TAG = "FamilyInviteQRCodeActivity";
    /**
     * Intent extra key: start() stores the FamilyCloud under it and initView reads it back.
     */
    public static final String CLOUD_INFO = "cloud_info";
    public static final String CHANNEL_QRCODE = "2";//圈子二维码渠道
    /**
     * Cloud names longer than this are cut to this many characters plus "...", so a 10-character
     * name shows as its first 8 characters followed by the ellipsis.
     */
    private static final int MAX_CLOUD_NAME_LENGTH = 8;
    /**
     * Per instance; initView builds it on this activity.
     */
    private LoadingView mLoadingView;
    /**
     * Read from the CLOUD_INFO extra in initView. loadData calls getCloudID on it without a check,
     * so start() must be given a non-null cloud.
     */
    private FamilyCloud mFamilyCloud;

    private TopTitleBar mTopTitleBar;
    private TextView mTvScanTips, mTvDownloadQRCode;
    private ImageView mIvScanPic;
    private Button mBtnRefresh;
    private CommonMultiStatusLayout mCommonMultiStatusLayout;
    private LinearLayout mLlScanContent;
    private LinearLayout mLlDownloadBtn;
    /**
     * Created in initView, so it delivers the encoder's result on the main thread's looper.
     */
    private CustomHandler mHandler;
    /**
     * The QR bitmap currently on screen. The save button does nothing while it is null.
     */
    private Bitmap mCurrentBitmap;
    /**
     * Inviter name printed on the saved picture. It falls back to a default word when the cache
     * holds no nickname.
     */
    private String mNickName;
    /**
     * Set by showContentView, possibly truncated. It becomes an empty string when the cloud has no
     * name.
     */
    private String mCloudName;
    private final int pixelResolution = 500;//二维码清晰度


    @Override
    public void addPhotoMemberWithWechatFailed()
    {
        hideLoadView();
        showEmptyView();
    }

    /**
     * A non-empty invitation code leads to fetching a WeChat mini-program code instead of encoding
     * one locally. An empty code ends in the refresh state with a failure toast.
     */
    @Override
    public void addPhotoMemberWithWechatSuccess(String invitationURL, String
            invitationCode, int validePeriod)
    {
        LogUtilsFile.i("FamilyInviteQRCodeActivity", "invitationURL:" + invitationURL + "---invitationCode:" + invitationCode);
        if (!StringUtil.isEmpty(invitationCode)) {
            inviteWechatTimeline(invitationCode, validePeriod);
        } else {
            showEmptyView();
            ToastUtil.show(this, getResources().getString(R.string.fasdk_invitation_fail));
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fasdk_activity_family_invite_qrcode;
    }

    @Override
    public void hideLoadView()
    {
        if (mLoadingView != null)
        {
            mLoadingView.hideLoading();
        }
    }

    @Override
    protected FaInviteQRCodePresenter initAttachPresenter()
    {
        return new FaInviteQRCodePresenter();
    }

    @Override
    protected IFaInviteQRCode initAttachView()
    {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        mTopTitleBar = findViewById(R.id.invite_family_title);
        mTvScanTips = (TextView) findViewById(R.id.wechat_scan_tips);
        mIvScanPic = (ImageView) findViewById(R.id.wechat_scan_pic);
        mTvDownloadQRCode = (TextView) findViewById(R.id.tv_download);
        mCommonMultiStatusLayout = findViewById(R.id.common_status_layout);
        mLlScanContent = findViewById(R.id.ll_scan_content);
        mBtnRefresh = findViewById(R.id.refresh_btn);
        mLlDownloadBtn = findViewById(R.id.ll_download_btn);
        // Hidden until an invitation succeeds, because saving needs a QR bitmap.
        mLlDownloadBtn.setVisibility(View.GONE);
        // Created before loadData runs, so the encoder always has a target for its result.
        mHandler = new CustomHandler(this);
        mLoadingView = new LoadingView(this);
        mFamilyCloud = (FamilyCloud) getIntent().getSerializableExtra(CLOUD_INFO);
        mBtnRefresh.setOnClickListener(this);
        mLlDownloadBtn.setOnClickListener(this);
        // The title bar's back action closes the screen.
        mTopTitleBar.setLeftAddedClickEvent(new View.OnClickListener()
        {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!TextUtils.isEmpty(FamilyCloudCache.getNickName())) {
            mNickName = FamilyCloudCache.getNickName();
        } else {
            mNickName = "好友";
        }

        // Must come last: it needs mFamilyCloud, and its result needs mHandler and mLoadingView.
        loadData();
    }

    private void loadData()
    {
        // The loading view stays up until the encoder result, the mini-program callback or an
        // empty-result branch hides it.
        showLoadView("");
        mPresenter.inviteFamilyMember(mFamilyCloud.getCloudID(), CHANNEL_QRCODE);//圈子二维码渠道
    }

    @Override
    public void inviteFamilyMemberFail(String msg)
    {
        showNotNetView();
    }

    @Override
    public void inviteFamilyMemberSuccess(InviteFamilyMemberRsp rsp)
    {
        // The content is made visible before the QR code exists, so its width can be measured by
        // the posted resetLayoutParams.
        mLlScanContent.setVisibility(View.VISIBLE);
        mLlDownloadBtn.setVisibility(View.VISIBLE);

        mCommonMultiStatusLayout.setVisibility(View.GONE);

        // Posting defers scaling until after layout, when getWidth is no longer zero.
        mLlScanContent.post(new Runnable()
        {
            @Override
            public void run()
            {
                resetLayoutParams();
            }
        });

        // With invitationURL U, invitationCode C and validePeriod 7, the encoded text is
        // "U&msgId=C&validePeriod=7".
        if (rsp != null && !TextUtils.isEmpty(rsp.invitationURL) && !TextUtils.isEmpty(rsp.invitationCode)) {
            StringBuilder str = new StringBuilder(rsp.invitationURL);
            String qrcodeStr = str.append("&msgId=")
                    .append(rsp.invitationCode)
                    .append("&validePeriod=")
                    .append(rsp.validePeriod)
                    .toString();
            // The result arrives asynchronously as an encode_succeeded message handled by
            // CustomHandler.
            QRCodeEncoder.directRequestBarcode(mHandler, qrcodeStr, BarcodeFormat.QR_CODE, pixelResolution);
        } else {
            // A missing response, URL or code skips encoding and shows the refresh state.
            showEmptyView();
            hideLoadView();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Refresh repeats the whole invitation request from the loading state.
        if (v.getId() == R.id.refresh_btn) {
            loadData();
        } else if (v.getId() == R.id.ll_download_btn) {
            // Saving needs a shown QR bitmap and an attached presenter.
            if (mPresenter != null && mCurrentBitmap != null) {
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Share.QRcodeInvite.SaveBtn");
                // Rendering the picture and saving it run off the UI thread.
                ThreadUtils.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mPresenter.saveIcon(getSaveBitmap());
                    }
                });
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showEmptyView()
    {
        // Each call shows the toast, then replaces the QR card with the refresh status layout.
        ToastUtil.showInfo(this, "二维码解析出错，请稍后重试", Toast.LENGTH_LONG);
        mLlScanContent.setVisibility(View.GONE);
        mCommonMultiStatusLayout.setVisibility(View.VISIBLE);
        mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
    }

    @Override
    public void showLoadView(String members)
    {
        if (mLoadingView != null)
        {
            mLoadingView.showLoading(members);
        }
    }

    @Override
    public void showNotNetView()
    {
        // Unlike showEmptyView, this also hides the download button.
        ToastUtil.showInfo(this, R.string.fasdk_invite_network_fail, Toast.LENGTH_LONG);
        mLlScanContent.setVisibility(View.GONE);
        mLlDownloadBtn.setVisibility(View.GONE);
        mCommonMultiStatusLayout.setVisibility(View.VISIBLE);
        mCommonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
    }

    /**
     * Scales the QR card from a 260-wide design. A measured width of 520 gives a proportion of 2,
     * a card height of 692, a 340x340 image and top margins of 88 and 102. It returns early on
     * zero width, which means layout has not happened yet.
     */
    private void resetLayoutParams()
    {
        try {
            int actualSize = mLlScanContent.getWidth();
            if (actualSize == 0) {
                return;
            }

            //以 260 宽度为基准等比缩放
            float widthProportion = actualSize / 260f;
            ViewGroup.LayoutParams wrapContentParams = mLlScanContent.getLayoutParams();
            wrapContentParams.height = (int) (346 * widthProportion);
            mLlScanContent.setLayoutParams(wrapContentParams);
            // The casts assume the image and tips sit in a LinearLayout. Any exception is caught,
            // and the views keep their current layout.
            LinearLayout.LayoutParams picContentParams = (LinearLayout.LayoutParams) mIvScanPic.getLayoutParams();
            picContentParams.width = (int) (170 * widthProportion);
            picContentParams.height = (int) (170 * widthProportion);
            // The ratio is recomputed from the truncated integer height, so the margins follow the
            // pixel size actually applied.
            float floatCurrentHeight = picContentParams.height / 170f;
            picContentParams.topMargin = (int) (44 * floatCurrentHeight);
            mIvScanPic.setLayoutParams(picContentParams);
            LinearLayout.LayoutParams tvContentParams = (LinearLayout.LayoutParams) mTvScanTips.getLayoutParams();
            tvContentParams.topMargin = (int) (51 * floatCurrentHeight);
            mTvScanTips.setLayoutParams(tvContentParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same 260-based scaling as resetLayoutParams to the given views of the
     * saved-picture layout.
     */
    private void resetSavePicLayoutParams(RelativeLayout rlSavePic, ImageView imageView, TextView tvTips)
    {
        try {
            int actualSize = rlSavePic.getWidth();
            if (actualSize == 0) {
                return;
            }

            //以 260 宽度为基准等比缩放
            float widthProportion = actualSize / 260f;
            ViewGroup.LayoutParams wrapContentParams = rlSavePic.getLayoutParams();
            wrapContentParams.height = (int) (346 * widthProportion);
            rlSavePic.setLayoutParams(wrapContentParams);
            LinearLayout.LayoutParams picContentParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            picContentParams.width = (int) (170 * widthProportion);
            picContentParams.height = (int) (170 * widthProportion);
            float floatCurrentHeight = picContentParams.height / 170f;
            picContentParams.topMargin = (int) (44 * floatCurrentHeight);
            imageView.setLayoutParams(picContentParams);
            LinearLayout.LayoutParams tvContentParams = (LinearLayout.LayoutParams) tvTips.getLayoutParams();
            tvContentParams.topMargin = (int) (51 * floatCurrentHeight);
            tvTips.setLayoutParams(tvContentParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the encoder result and from the mini-program callback. It also fills the tip
     * text with the cloud name.
     */
    private void showContentView(Bitmap bitmap)
    {
        mLlScanContent.setVisibility(View.VISIBLE);
        mLlDownloadBtn.setVisibility(View.VISIBLE);
        mCommonMultiStatusLayout.setVisibility(View.GONE);

        mLlScanContent.post(new Runnable()
        {
            @Override
            public void run()
            {
                resetLayoutParams();
            }
        });

        mCurrentBitmap = bitmap;
        mIvScanPic.setImageBitmap(mCurrentBitmap);

        // If the cloud has no name, any earlier mCloudName is kept and then checked below.
        if (mFamilyCloud != null && !TextUtils.isEmpty(mFamilyCloud.getCloudName())) {
            mCloudName = mFamilyCloud.getCloudName();
        }

        if (!TextUtils.isEmpty(mCloudName)) {
            if (mCloudName.length() > MAX_CLOUD_NAME_LENGTH) {
                mCloudName = mCloudName.substring(0, MAX_CLOUD_NAME_LENGTH) + "...";
            }
        } else {
            mCloudName = "";
        }

        // The tips string takes the possibly truncated cloud name as its format argument.
        mTvScanTips.setText(getResources().getString(R.string.fasdk_invite_family_member_tips, mCloudName));
    }

    /**
     * Holds the activity weakly, so a pending message does not keep a finished screen alive.
     * Messages arriving after it is collected are dropped.
     */
    private static final class CustomHandler extends Handler
    {
        private final WeakReference<FamilyInviteQRCodeActivity> mActivity;

        public CustomHandler(FamilyInviteQRCodeActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            FamilyInviteQRCodeActivity activity = mActivity.get();
            if (activity == null)
            {
                return;
            }

            // Other message codes are ignored.
            if (msg.what == R.id.encode_succeeded)//生成完成
            {
                activity.hideLoadView();
                Object msgObj = msg.obj;
                if (msgObj == null) {
                    activity.showEmptyView();
                } else {
                    try {
                        // An obj that is not a Bitmap throws a ClassCastException here and ends in
                        // the empty view.
                        activity.showContentView((Bitmap) msgObj);
                    } catch (Exception e) {
                        activity.showEmptyView();
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Inflates the save-picture layout detached from the window and fills it with the current
     * bitmap, nickname and cloud name. It measures the layout unconstrained, lays it out at its
     * natural size and copies its drawing cache into the returned bitmap.
     */
    private Bitmap getSaveBitmap()
    {
        Bitmap bitmap;
        View inflate = LayoutInflater.from(this).inflate(R.layout.fasdk_group_invite_save_pic, null);
        final RelativeLayout rlSavePic = (RelativeLayout) inflate.findViewById(R.id.rl_save_pic);
        final ImageView savePicIv = (ImageView) inflate.findViewById(R.id.wechat_scan_pic);
        final TextView tvTips = (TextView) inflate.findViewById(R.id.wechat_scan_tips);

        savePicIv.setImageBitmap(mCurrentBitmap);
        tvTips.setText(getResources().getString(R.string.fasdk_invite_family_member_download_tips, mNickName, mCloudName));

        rlSavePic.post(new Runnable()
        {
            @Override
            public void run()
            {
                resetSavePicLayoutParams(rlSavePic, savePicIv, tvTips);
            }
        });

        rlSavePic.setDrawingCacheEnabled(true);
        // With no parent, UNSPECIFIED specs let the layout take its natural content size.
        rlSavePic.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rlSavePic.layout(0, 0,
                rlSavePic.getMeasuredWidth(),
                rlSavePic.getMeasuredHeight());
        rlSavePic.buildDrawingCache();
        // The cache is copied before it is disabled on the next lines.
        bitmap = Bitmap.createBitmap(rlSavePic.getDrawingCache());
        // 回收缓存
        rlSavePic.setDrawingCacheEnabled(false);
        rlSavePic.setGravity(Gravity.CENTER);//还原分享图片截图的布局
        return bitmap;
    }

    /**
     * The listener callbacks are moved onto the UI thread with runOnUiThread before touching
     * views.
     */
    private void inviteWechatTimeline(String invitationCode, int validePeriod)
    {
        WxShareUtil.shareWechatTimeline(invitationCode, WxShareUtil.PATH_INVITE_FAMILY, new WxShareUtil.MiniProgramQrcodeListener()
        {
            @Override
            public void getMiniProgramQrcode(Bitmap bitmap)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mCurrentBitmap = bitmap;
                        showContentView(bitmap);
                        hideLoadView();
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp miniProgramQRcodeRsp)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideLoadView();
                        showEmptyView();
                        ToastUtil.showInfo(FamilyInviteQRCodeActivity.this, getResources().getString(R.string.fasdk_networl_error_miss), Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    /**
     * Entry point: packs the cloud under CLOUD_INFO, which initView needs in order to request the
     * invitation.
     */
    public static void start(Context context, FamilyCloud mFamilyCloud)
    {
        Intent intent = new Intent(context, FamilyInviteQRCodeActivity.class);
        intent.putExtra(CLOUD_INFO, mFamilyCloud);
        context.startActivity(intent);
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * This and the lifecycle overrides below report start and end points to the NBS monitoring
     * agent around each super call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FamilyInviteQRCodeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyInviteQRCodeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyInviteQRCodeActivity.class.getName());
        super.onStop();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyInviteQRCodeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyInviteQRCodeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyInviteQRCodeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

}
