/*
 * Handles a scanned family-invite URL by looking up the invitation and then either joining the
 * user to the album or opening it. The URL arrives as an intent extra and parseUrl fills mMsgId,
 * mSceneType and mValidePeriod. initData then asks the presenter for the invitation. Its success
 * callback builds mFamilyCloud, shows the expiry time and requests the user's membership relation.
 * queryMemberRelationSuc picks the join or the already-member view and stores relation, and the
 * join button reads it to either confirm the invitation or go straight to jump2Family. Failures
 * map known service codes to specific states of mStateLayout.
 */
package com.chinamobile.fakit.business.invite.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.sys.DateUtils;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.presenter.QRCodeScanInviteResultPresenter;
import com.chinamobile.fakit.business.time.view.CustomizeStateLayout;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.mcloud.common.tools.UrlParseData;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgInfoRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码扫描入口
 */
@NBSInstrumented
public class QRCodeScanInviteResultActivity extends BaseMVPActivity<IQRCodeScanView, QRCodeScanInviteResultPresenter>
        implements IQRCodeScanView {

    /**
     * Intent extra key that start() writes and beforeInit reads back.
     */
    public static final String FAMILY_INVITE_URL = "family_invite_url";
    public NBSTraceUnit _nbs_trace;
    private TopTitleBar mTopTitleBar;
    private View mInviteView;
    private TextView mTvJoinTips;
    private TextView mTvJoinBtn;
    private TextView mTvNoJoin;
    private TextView mTvInviteInvalid;
    private TextView mTVInviteTips;

    private LoadingView mLoadingView;
    private String mInviteUrl;
    private CustomizeStateLayout mStateLayout;
    private String mCloudId;
    private String mMsgId;
    /**
     * Holds the value from queryMemberRelationSuc, where -1 means not yet a member. Until that
     * callback runs it stays 0, so the join button takes the enter path.
     */
    private int relation;
    private String mSceneType;
    private FamilyCloud mFamilyCloud;
    private String mValidePeriod;
    /**
     * Parsed from the invitation's total member count and bumped by one after a confirmed join,
     * then passed as the title count when the album screen opens.
     */
    private int memberCount;

    /**
     * 启动加入 或者 进入家庭入口
     */
    public static void start(Context mContext, String scanResult) {
        Intent scanIntent = new Intent(mContext, QRCodeScanInviteResultActivity.class);
        scanIntent.putExtra(FAMILY_INVITE_URL, scanResult);
        mContext.startActivity(scanIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code_scan_invite_result_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: the URL must be read before initData parses it, and the views must be
        // bound before initData or bindListener touch them.
        beforeInit();
        afterInit();
        initData();
        bindListener();
    }

    private void beforeInit() {
        mInviteUrl = getIntent().getStringExtra(FAMILY_INVITE_URL);
    }

    private void afterInit() {
        mTopTitleBar = findViewById(R.id.title_bar);
        mInviteView = findViewById(R.id.ll_invite);
        mTvJoinTips = findViewById(R.id.tv_join_tips);
        mTvJoinBtn = findViewById(R.id.tv_join_btn);
        mTvNoJoin = findViewById(R.id.tv_no_join);
        mTvInviteInvalid = findViewById(R.id.tv_invite_invalid);
        mTVInviteTips = findViewById(R.id.tv_invite_tips);
        mStateLayout = findViewById(R.id.layout_status);
        mLoadingView = new LoadingView(this);
    }

    private void initData() {
        parseUrl();
        if (mFamilyCloud != null && !TextUtils.isEmpty(mFamilyCloud.getCloudName())) {
            mTvJoinTips.setText(getString(R.string.qr_code_scan_join_tips, mTvJoinTips));
        }
        // Without a msgId in the URL no query is made, so the invite views keep their layout
        // defaults.
        if (!TextUtils.isEmpty(mMsgId)) {
            mPresenter.queryInvitationMsgInfo(mMsgId, mSceneType);
        }
    }

    private void bindListener() {
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Relation -1 asks the presenter to confirm the invitation, which leads to jump2Family
        // through confirmInvitationSuc; any other relation opens the album directly.
        mTvJoinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1.已经是当前相册成员，则显示进入。
                if (relation == -1) {
                    mPresenter.confirmInvitation(UserInfoHelper.getCommonAccountInfo(), mMsgId);
                } else {
                    jump2Family();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvNoJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected QRCodeScanInviteResultPresenter initAttachPresenter() {
        return new QRCodeScanInviteResultPresenter();
    }

    @Override
    protected IQRCodeScanView initAttachView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoadingView(String msg) {
        if (mLoadingView != null) {
            mLoadingView.showLoading(msg);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public void queryInvitationMsgInfoSuc(QueryInvitationMsgInfoRsp msgInfoRsp) {
        // Nothing on the screen changes until this callback, so each early return must also hide
        // the loading view itself.
        InvitationMsg msg = msgInfoRsp.getInvitationMsg();
        if (msg == null) {
            showErrorView("invitationMsg null");
            hideLoadingView();
            return;
        }

        // A flag of "1" is routed through the same code that showErrorView maps to the
        // member-limit state.
        if (msg.getIsMemberOverLmt().equals("1")) {
            showErrorView("1809011502");
            hideLoadingView();
            return;
        }

        /**
         * 判断用户是否已经是相册成员
         */
        if (!TextUtils.isEmpty(msg.getCloudID())) {
            // The relation query runs in parallel with the rest of this method. Its result later
            // decides which view is shown and what the join button does.
            mPresenter.queryMemberRelation(UserInfoHelper.getCommonAccountInfo(), msg.getCloudID());
        }
        mFamilyCloud = new FamilyCloud();
        mFamilyCloud.setCommonAccountInfo(msg.getInvitater());
        mFamilyCloud.setCloudID(msg.getCloudID());
        mFamilyCloud.setCloudName(msg.getCloudName());
        mFamilyCloud.setCloudNickName(msg.getCloudNickName());
        mFamilyCloud.setNickname(msg.getNickname());
        // Kept as an int so confirmInvitationSuc can increment it.
        memberCount = Integer.parseInt(msg.getTotalMemberCount());
        if (!TextUtils.isEmpty(msg.getCreateTime())) {
            // The server time is parsed with the pattern yyyyMMddHHmmss into milliseconds, so it
            // can be added to the period below.
            long createTime = DateUtils.toLong(msg.getCreateTime(), "yyyyMMddHHmmss");  // 创建时间
            // The period from the URL is in seconds and is scaled to milliseconds. For example,
            // "86400" becomes 86,400,000 ms, so expiry is one day after creation, and the default
            // "0" makes expiry equal the creation time.
            long validePeriod = Long.parseLong(mValidePeriod) * 1000;      // 有效时长
            long invalidTime = createTime + validePeriod;
            mTvInviteInvalid.setText(getString(R.string.qr_code_scan_invite_invalid,
                    DateUtils.formatDate2(invalidTime)));
            String showText = mTvInviteInvalid.getText().toString();
            if (!TextUtils.isEmpty(showText)) {
                SpannableStringBuilder style = new SpannableStringBuilder(showText);
                // Colours the characters from index 5 up to two before the end. For a 20-character
                // text, that is indices 5 through 17 in blue.
                style.setSpan(new ForegroundColorSpan(getResources().
                                getColor(R.color.blue_normal)),
                        5, showText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvInviteInvalid.setText(style);
            }
        }
        if (!TextUtils.isEmpty(msg.getCloudName())) {
            mTvJoinTips.setText(getString(R.string.qr_code_scan_join_tips, msg.getCloudName()));
        }
    }

    @Override
    public void queryInvitationMsgInfoFail(String failCode) {
        showErrorView(failCode);
    }

    @Override
    public void confirmInvitationSuc() {
        // The count includes the user who just joined before it is passed on to the album screen.
        memberCount++;
        jump2Family();
    }

    @Override
    public void confirmInvitationFail(String failCode) {
        showErrorView(failCode);
    }

    /**
     * 已经是相册成员，跳转至相册界面
     */
    private void jump2Family() {
        // This updates the cached current cloud and appends it to the cached cloud list when it is
        // not already there. Any exception is printed and ignored, so navigation below still
        // happens.
        try {
            //设置清册信息
            FamilyCloudCache.setFamilyCloud(mFamilyCloud);
            QueryFamilyCloudRsp familyCloudRsp = FamilyCloudCache.getFamilyCloudRsp();
            List<FamilyCloud> clouds = familyCloudRsp.getFamilyCloudList();
            if (!FamilyCloudCache.isInFamilycloud(mFamilyCloud.getCloudID())) {
                clouds.add(mFamilyCloud);
            }
            familyCloudRsp.setFamilyCloudList(clouds);
            FamilyCloudCache.setFamilyCloudList(familyCloudRsp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The album page is started by a reflective call into another module, passing this
        // Activity as the Context argument. A broadcast then asks listeners to refresh their cloud
        // lists.
        List<BaseObjectParameterBean> list = new ArrayList<>();
        list.add(new BaseObjectParameterBean(Context.class, this));
        BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.RouteUtils", "startFamilyAlbumPage", list);
        sendBroadcast(new Intent("FASDK_REFRESH_FAMILY_CLOUD_LIST"));
        // The second navigation is posted 10 ms later and finishes this screen afterwards. It
        // reads the family name from the cache that was just updated above.
        mInviteView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/smallroutine/smallroutinemainactivity")
                        .withInt("SMALL_ROUTINE_TYPE_NAME", 0)
                        .withString("SMALL_ROUTINE_TITLE_NAME", FamilyCloudCache.getFamilyName())
                        .withInt("SMALL_ROUTINE_TITLE_COUNT", memberCount)
                        .navigation();
                finish();
            }
        }, 10);
    }


    @Override
    public void queryMemberRelationSuc(int relation) {
        // Stored for the join button, which branches on the same -1 value.
        this.relation = relation;
        if (relation == -1) {
            showJoinView();
        } else {
            showAlreadyExistView();
        }
    }

    @Override
    public void queryMemberRelationFail(String failCode) {
        //查询用户和相册关系失败时不处理
    }


    private void showJoinView() {
        mInviteView.setVisibility(View.VISIBLE);
        mTvJoinTips.setVisibility(View.VISIBLE);
        mTvNoJoin.setVisibility(View.VISIBLE);
        mTvInviteInvalid.setVisibility(View.VISIBLE);
        mTVInviteTips.setVisibility(View.VISIBLE);
        mTvJoinBtn.setText(R.string.qr_code_scan_join);
    }

    private void showAlreadyExistView() {
        mInviteView.setVisibility(View.VISIBLE);
        mTvJoinTips.setVisibility(View.GONE);
        mTvNoJoin.setVisibility(View.GONE);
        mTvInviteInvalid.setVisibility(View.GONE);
        mTVInviteTips.setVisibility(View.GONE);
        mTvJoinBtn.setText(R.string.qr_code_scan_already_exist);
    }

    /**
     * Hides the invite views and shows one state in mStateLayout. Two codes map to the
     * family-missing state, one to the member-limit state and two to the invalid-invite state. Any
     * other code, including the "invitationMsg null" text, shows the generic error.
     */
    @Override
    public void showErrorView(String failCode) {
        mInviteView.setVisibility(View.GONE);
        mTvInviteInvalid.setVisibility(View.GONE);
        mTVInviteTips.setVisibility(View.GONE);
        if ("1809012303".equals(failCode) || "1809012201".equals(failCode)) {
            mStateLayout.showFamilyNoExit();
        } else if ("1809011502".equals(failCode)) {
            mStateLayout.showFamilyMemberLimit();
        } else if ("1809012304".equals(failCode) || "1809012202".equals(failCode)) {
            mStateLayout.showInviteInvalid();
        } else {
            mStateLayout.showInviteError();
        }
    }

    /**
     * 解析跳转的h5地址
     */
    private void parseUrl() {
        // An empty URL leaves all three fields null. When a parameter is missing, the defaults
        // apply: msgId "", source "1" and validePeriod "0".
        if (!TextUtils.isEmpty(mInviteUrl)) {
            UrlParseData urlParseData = UrlParseData.parse(mInviteUrl, "utf-8");
            mMsgId = urlParseData.getString("msgId", "");
            mSceneType = urlParseData.getString("source", "1");
            mValidePeriod = urlParseData.getString("validePeriod", "0");
        }
    }

    @Override
    public void showNotNetView() {
        mInviteView.setVisibility(View.GONE);
        mTvInviteInvalid.setVisibility(View.GONE);
        mTVInviteTips.setVisibility(View.GONE);
        mStateLayout.showNetError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS agent wraps each lifecycle and key override with begin and end calls around the
        // super call, so the Activity behaviour is unchanged.
        NBSTraceEngine.startTracing(QRCodeScanInviteResultActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, QRCodeScanInviteResultActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QRCodeScanInviteResultActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QRCodeScanInviteResultActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QRCodeScanInviteResultActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(QRCodeScanInviteResultActivity.class.getName());
        super.onStop();
    }
}
