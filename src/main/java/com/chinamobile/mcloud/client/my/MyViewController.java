/*
 * Drives the personal-centre tab: it binds the layout's views, sends taps to the presenter and
 * draws whatever the presenter pushes back through the view interface. That covers account name
 * and avatar, membership card, personal and family storage, the service-entry grid, notice, float
 * and bottom adverts, advert rows inside the settings block, and the message badge. bindUI must
 * run first, because it assigns the view fields that every render method uses, and it ends by
 * asking the presenter to refresh. Several render methods stop once the hosting Activity is
 * destroyed, and some post their work to the main thread or a view's queue. The upload/download
 * switch decides whether transfers may use cellular data and restarts or parks the transfer
 * managers to match.
 */
package com.chinamobile.mcloud.client.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.pns.sdk.PushManager;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.net.uploadNew.FileUploadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.discovery.db.Logger;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.music.LocMusicManager;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.urltask.UrlTaskManager;
import com.chinamobile.mcloud.client.membership.MemUtils;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.VipInfo;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.reddot.RedDot;
import com.chinamobile.mcloud.client.module.shortcutbadger.ShortcutBadger;
import com.chinamobile.mcloud.client.module.shortcutbadger.util.BadgeUtil;
import com.chinamobile.mcloud.client.mvp.BaseViewController;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.adapter.EightGongGeAdapter;
import com.chinamobile.mcloud.client.ui.basic.view.CircleImageView;
import com.chinamobile.mcloud.client.ui.setting.AboutActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingItem;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FamilyAffectionUtils;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MathManager;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * View half of the MVP pair whose presenter comes from newP. Besides the IMyView callbacks, this
 * object is the single click listener for most tappable views in the layout, and onClick tells
 * them apart by view id.
 */
@NBSInstrumented
public class MyViewController extends BaseViewController<MyPresenter> implements IMyView, View.OnClickListener {
    private final static String TAG = "MyViewController";

    /**
     * Text and progress views for personal storage; the family fields that follow mirror them and
     * are filled by showSpaceSize and showFamilySpace.
     */
    private TextView tvDiskTitle;
    private TextView tvTotalDiskSize;
    private TextView tvFamilyDiskTitle;
    private TextView tvFamilyTotalDiskSize;
    private TextView tvUsedDiskSizeInfo;
    private ProgressBar pBarCloudRadio;
    private TextView familyTvUsedDisksizeInfo;
    private ProgressBar pBarFamilyRadio;
    private CircleImageView ivUserIcon;
    private TextView ivVipEntry;
    private ImageView ivVipMark;
    private TextView tvVipTitle;
    private RelativeLayout rlVipView;
    /**
     * Settings block; besides its static rows, its tag holds the advert list last inserted by
     * addAdvertSettings so those rows can be found and removed on the next call.
     */
    private LinearLayout llSettings;
    private TextView mTvVipTips;
    private NestedScrollView nestedScrollView;
    private ConstraintLayout clTitleBar;
    private FrameLayout flEmail;
    private TextView msgCountTv;

    /**
     * Starts hidden in initMyFloatAdvertView; showFloatAdView decides its visibility on each
     * delivery.
     */
    private MyFloatAdvertView myFloatAdView;
    /**
     * Built lazily on the first logout tap and reused afterwards, so its click listener keeps the
     * Activity captured at that first build.
     */
    private UpDownDialog mExitDialog;

    // 动态入口
    private RecyclerView gvFunctionEntry;
    /**
     * Replaced together with the layout manager in onConfigChangeReInitView; the list is kept here
     * so the grid can be rebuilt without asking the presenter again.
     */
    private EightGongGeAdapter userCentreEntryAdapter;
    private ArrayList<ServiceEntry> mServiceEntryList;
    private RelativeLayout rlFunction;
    private GridLayoutManager manager;

    // 通知栏广告
    private NoticeScrollView noticeScrollView;
    // 底部广告模块
    private RecyclerView rvBottomAdvertsView;
    /**
     * May be created either in initBottomAdvertsView or in showBottomAdverts, whichever runs
     * first; both check for null.
     */
    private BottomAdvertsAdapter bottomAdvertsAdapter;

    /**
     * Debounce window in milliseconds for the customer-service entries, compared against lastTime;
     * since lastTime starts at 0 the first tap always passes.
     */
    private final static long INTERVAL_TIME = 1000;
    private long lastTime = 0;

    private ImageView ivAccountLevel;
    /**
     * Last non-empty level string accepted by showLevelLogo; reset to empty when the string is not
     * one of the known levels, and read by updateTitleBar.
     */
    private String gotoneLevel = "";
    private TextView tvAccountName;
    private ImageView freeFlowIcon;
    private boolean isInTouch;


    /**
     * 16dp in pixels, computed in bindUI and used as the side and top margins that
     * addAdvertSettings applies to the settings block.
     */
    private int dp16;

    /**
     * maxScrollY is 24dp in pixels; updateTitleBar treats any scroll offset at or beyond it as the
     * fully collapsed title bar.
     */
    public MyViewController(Context context) {
        super(context);
        maxScrollY = ScreenUtil.dip2px(context, 24);
    }

    @Override
    public MyPresenter newP() {
        return new MyPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_centre;
    }

    /**
     * Order matters: super.bindUI runs before any lookup, and the grid and advert views are bound
     * before getPresenter().refreshData(), so render callbacks triggered by the refresh find their
     * fields assigned.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        clTitleBar = rootView.findViewById( R.id.cl_user_info );
        clTitleBar.setOnClickListener( this );
        nestedScrollView = rootView.findViewById( R.id.sl_mycenter );
        ivUserIcon = rootView.findViewById(R.id.iv_user_icon);
        tvAccountName = rootView.findViewById(R.id.tv_account_name);
        freeFlowIcon = rootView.findViewById(R.id.img_freeflow_icon);

        //我的空间
        tvDiskTitle = rootView.findViewById(R.id.tv_diskinfo_title);
        tvFamilyDiskTitle=rootView.findViewById(R.id.tv_family_diskinfo_title);
        tvUsedDiskSizeInfo=rootView.findViewById(R.id.tv_used_disksize_info);
        pBarCloudRadio=rootView.findViewById(R.id.pbar_cloudsize_radio);
        familyTvUsedDisksizeInfo=rootView.findViewById(R.id.tv_family_used_disksize_info);
        tvTotalDiskSize = rootView.findViewById(R.id.tv_total_disksize);
        tvFamilyTotalDiskSize=rootView.findViewById( R.id.tv_family_total_disksize );
        pBarFamilyRadio=rootView.findViewById(R.id.pbar_familysize_radio);
        //vip信息
        rlVipView = rootView.findViewById( R.id.rl_vip_view );
        rlVipView.setOnClickListener( this );
        tvVipTitle = rootView.findViewById( R.id.tv_vip_title );
        ivVipMark = rootView.findViewById(R.id.iv_vip_mark);
        ivVipEntry = rootView.findViewById( R.id.iv_vip_entry );
        mTvVipTips = rootView.findViewById(R.id.tv_vip_tips);

        View myRightsIv = rootView.findViewById(R.id.my_rights_iv);
        myRightsIv.setOnClickListener(this);

        //设置入口
        llSettings = rootView.findViewById( R.id.ll_settings );
        // The settings row gets the same title colour, 16 size and icon styling as the feedback
        // and plan rows below; its tap reaches onClick and opens settings through the presenter.
        SettingItem rlNetSettings = rootView.findViewById( R.id.rl_setting );
        rlNetSettings.setOnClickListener( this );
        rlNetSettings.setTitleColor(context.getResources().getColor( R.color.black_100 ));
        rlNetSettings.setTitleSize( 16 );
        rlNetSettings.setAppIcon( R.drawable.icon_settings );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        params.addRule( RelativeLayout.LEFT_OF, R.id.setting_item_status );
        params.addRule( RelativeLayout.CENTER_VERTICAL, -1 );

        //VIP等级
        ivAccountLevel = rootView.findViewById( R.id.iv_account_level );
        ivAccountLevel.setOnClickListener(this);
        setupGotoneLevel(false);
        //意见反馈
        SettingItem rlFeedback = rootView.findViewById( R.id.set_feed_back );
        rlFeedback.setOnClickListener( this );
        //改进计划
        SettingItem pointsPlan = rootView.findViewById( R.id.set_plan );
        pointsPlan.setOnClickListener( this );
        pointsPlan.setTitleColor(context.getResources().getColor( R.color.black_100 ));
        pointsPlan.setTitleSize( 16 );
        pointsPlan.setAppIcon( R.drawable.icon_improved );
        rlFeedback.setTitleColor(context.getResources().getColor( R.color.black_100 ));
        rlFeedback.setTitleSize( 16 );
        rlFeedback.setAppIcon( R.drawable.icon_feedback );
        // 邮箱入口
        flEmail = rootView.findViewById( R.id.fl_email );

        // Message-centre entry; msgCountTv is the red-dot label that updateMessageCount shows or
        // hides.
        RelativeLayout rlMessage = rootView.findViewById(R.id.actionbar_message);
        rlMessage.setOnClickListener(this);
        msgCountTv = rootView.findViewById(R.id.tv_message_count);

        ImageView actionbarScanTV = rootView.findViewById(R.id.actionbar_scan);
        actionbarScanTV.setOnClickListener(this);
        ImageView customService = rootView.findViewById(R.id.custom_service);
        customService.setOnClickListener(this);
        initGridView(rootView);
        initNoticeAdvertView(rootView);
        initBottomAdvertsView(rootView);
        initMyFloatAdvertView(rootView);

        // Starts the presenter's data load; its results come back through the IMyView methods
        // further down.
        getPresenter().refreshData();
        dp16 = ScreenUtil.dip2px(getContext(), 16);
        initSetting(rootView);
        initHelpAndFeedback(rootView);
        ((TextView)rootView.findViewById(R.id.exit_login)).setOnClickListener(this);

    }

    /**
     * Binds the upload/download switch. It shows on when transfers are not limited to Wi-Fi or
     * when either family-SDK flag is set; for example, Wi-Fi-only true with both flags false gives
     * off, while Wi-Fi-only true with the download flag true gives on.
     */
    private void initSetting(View rootView) {
        // 设置
        siUploadDownload = (SettingItem) rootView.findViewById(R.id.st_upload_download);
        siUploadDownload.setTitleColor(ContextCompat.getColor(getContext(), R.color.black_100));
        siUploadDownload.setTitleSize(26);
        // A tap does not open a dialog; createUploadDownloadDialog only delegates to
        // updateUploadDownloadNet, which flips the switch.
        siUploadDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter/exit and track calls bracket the handler for the click
                // instrumentation; the real work sits between them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                createUploadDownloadDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        siUploadDownload.setSwitchStatus(!ConfigUtil.getTransWifi(getContext()) || SharedPreferenceFamilyUtil
                .getBoolean("fasdk_download_setting_flag", false) || SharedPreferenceFamilyUtil
                .getBoolean("fasdk_uoload_setting_flag", false));
    }

    /**
     * Six help entries all route to onClick: four open HelpAndFeedbackActivity with a topic type,
     * about opens AboutActivity, and contact service shares the debounced branch with the
     * custom-service icon.
     */
    private void initHelpAndFeedback(View rootView){
        TextView tvAcountSafe = rootView.findViewById(R.id.accout_safe);
        TextView tvUploadDowload = rootView.findViewById(R.id.upload_download);
        TextView tvShare = rootView.findViewById(R.id.share);
        TextView tvClearCache = rootView.findViewById(R.id.clear_cache);
        TextView tvAbout = rootView.findViewById(R.id.about_app);
        TextView tvContactService = rootView.findViewById(R.id.contact_service);
        tvAcountSafe.setOnClickListener(this);
        tvUploadDowload.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvContactService.setOnClickListener(this);
    }

    /**
     *
     * 初始化通知栏广告。
     *
     */
    private void initNoticeAdvertView(View rootView) {
        noticeScrollView = rootView.findViewById( R.id.notice_scroll_view );
        noticeScrollView.setCloseClickListener( () -> {
            noticeScrollView.setVisibility( View.GONE );
            int day = Calendar.getInstance().get( Calendar.DAY_OF_YEAR );
            Preferences.getInstance( context ).setMyNoticeCloseDay( day );
        });
        // Items without advert info are ignored; otherwise the jump casts the context to Activity,
        // so the host must be an Activity.
        noticeScrollView.setItemClickListener((view, position, info) -> {
            if( info != null ) {
                AdvertInfoUtil.jump( ((Activity) context), info );
            }
        });
    }

    /**
     *
     * 初始化底部活动专区。
     *
     */
    private void initBottomAdvertsView(View rootView) {
        rvBottomAdvertsView = rootView.findViewById( R.id.rv_bottom_adverts );
        rvBottomAdvertsView.setNestedScrollingEnabled(false);//禁止滑动
        if( bottomAdvertsAdapter == null ) {
            bottomAdvertsAdapter = new BottomAdvertsAdapter();
        }
        // Every item gets an 8dp gap on its right and 16dp below it, converted to pixels each time
        // offsets are queried.
        rvBottomAdvertsView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, ScreenUtil.dip2px(context, 8), ScreenUtil.dip2px(context, 16));
            }
        });
    }

    /**
     *
     * 初始化我的页动态入口。
     *
     */
    private void initGridView(View rootView) {
        rlFunction = rootView.findViewById(R.id.rl_funtion);
        userCentreEntryAdapter = new EightGongGeAdapter(context.getApplicationContext());
        gvFunctionEntry = rootView.findViewById( R.id.gv_function_entry );
        gvFunctionEntry.setNestedScrollingEnabled(false);
        gvFunctionEntry.setAdapter(userCentreEntryAdapter);
        gvFunctionEntry.setFocusable(false);
        gvFunctionEntry.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // A tapped entry goes straight to the presenter, which decides where it leads.
        userCentreEntryAdapter.setListener((ServiceEntry serviceEntry) -> getPresenter().itemClick(serviceEntry));
    }

    /**
     *
     * 初始化悬浮广告View。
     *
     */
    private void initMyFloatAdvertView(View rootView) {
        myFloatAdView = (MyFloatAdvertView) rootView.findViewById( R.id.my_float_view );
        myFloatAdView.setVisibility( View.GONE );
        myFloatAdView.setOnCloseListener( () -> {
            int day = Calendar.getInstance().get( Calendar.DAY_OF_YEAR );
            Preferences.getInstance( context ).setMyFloatAdCloseDay( day );
        });
    }

    /**
     * Reads the shared VipInfo and styles the card. Common styling (title, text colour, arrow
     * entry with its label cleared) is applied first, then the level decides the rest: 0 or -1
     * falls back to the non-member card, and 1, 2 and 3 show the expiry tips plus a level mark on
     * the member background. Other levels keep only the common styling. Afterwards isMulti forces
     * the member mark; for example level 2 with isMulti true ends with the member mark, not the
     * super one. A null VipInfo shows the non-member card.
     */
    @Override
    public void showVipFlags() {
        VipInfo vipInfo = RightsProvideCenter.getInstance().getVipInfo();
        if(vipInfo != null){
            tvVipTitle.setText( vipInfo.vipName );
            mTvVipTips.setTextColor(Color.parseColor("#6B2F02"));
            tvVipTitle.setTextColor(Color.parseColor("#6B2F02"));
            ivVipEntry.setVisibility( View.VISIBLE );
            // Clears the label that showUnVipView may have set earlier, since the arrow background
            // now stands in for it.
            ivVipEntry.setText( "" );
            ivVipEntry.setBackgroundResource(R.drawable.arrow_membercard_mine_icon);
            switch (vipInfo.vipLevel){
                case 0:
                case -1:
                    showUnVipView();

                    break;
                case 1:
                    showEffectiveDay(vipInfo);
                    ivVipMark.setVisibility(View.VISIBLE);
                    ivVipMark.setImageResource(R.drawable.member_mark_icon);
                    rlVipView.setBackgroundResource( R.drawable.members_img_bg );
                    break;
                case 2:
                    ivVipMark.setVisibility(View.VISIBLE);
                    ivVipMark.setImageResource(R.drawable.member_mark_super);
                    rlVipView.setBackgroundResource( R.drawable.members_img_bg );
                    showEffectiveDay(vipInfo);
                    break;
                case 3:
                    showEffectiveDay(vipInfo);
                    ivVipMark.setVisibility(View.VISIBLE);
                    ivVipMark.setImageResource(R.drawable.gotone_mark_icon);
                    rlVipView.setBackgroundResource( R.drawable.members_img_bg );
                    break;
            }
            //是否显示主副账号
            if (vipInfo.isMulti){
                ivVipMark.setVisibility(View.VISIBLE);
                ivVipMark.setImageResource(R.drawable.member_mark_icon);
            }

        }else {
            showUnVipView();
        }
    }

    /**
     * Resets the card to its non-member state: fixed title, a visible entry with an open-now
     * label, the non-member background, a tip from resources, and no mark.
     */
    private void showUnVipView() {
        tvVipTitle.setText( "和彩云普通用户" );
        ivVipEntry.setVisibility( View.VISIBLE );
        ivVipEntry.setText( "立即开通" );
        ivVipEntry.setBackgroundResource(R.drawable.members_button_bg_no);
        rlVipView.setBackgroundResource( R.drawable.members_img_bg_no );
        mTvVipTips.setText(context.getString(R.string.open_vip_tip));
        mTvVipTips.setTextColor(Color.parseColor("#6B2F02"));
        tvVipTitle.setTextColor(Color.parseColor("#6B2F02"));
        ivVipMark.setVisibility(View.GONE);
    }

    /**
     * The tips text comes from MemUtils.getEffictive for this VipInfo.
     */
    private void showEffectiveDay(VipInfo vipInfo) {
        String tips = MemUtils.getEffictive(context,vipInfo);
        mTvVipTips.setText(tips);
    }

    /**
     * True only when the context is an Activity that is already destroyed; any other context
     * returns false, so callers go on rendering.
     */
    private boolean checkAcvitityDestory(){
        if( getContext() != null && getContext() instanceof Activity ) {
            return ((Activity) getContext()).isDestroyed();
        }
        return false;
    }

    /**
     * Returns early when the dialog is already on screen, so repeated taps do not stack it. The
     * context is cast to MenuActivity, so this controller must be hosted by that Activity. The
     * dialog is shown only while the Activity is not finishing.
     */
    private void showExitDialog() {
        if (mExitDialog != null && mExitDialog.isShowing()){
            return;
        }
        final MenuActivity activity = (MenuActivity) context;
        if (mExitDialog == null) {
            mExitDialog = new UpDownDialog(context);
            mExitDialog.setContent(context.getString(R.string.confirm_exit_content));
            mExitDialog.setTitle("温馨提示");
            mExitDialog.setPositiveBtnContent(context.getString(R.string.confirm_exit_yes));
            mExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Logout runs in a fixed order: dismiss the dialog, restore the auto-backup
                    // prompt, clear the launcher badge, reset activity tips and rights state, log
                    // out of the family module, broadcast SIGN_OUT, quit the Activity, then unbind
                    // push for the stored phone number and destroy the local music manager.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    LogUtil.i(TAG, "showExitDialog submit sign out");
                    HecaiyunAndoidBuryPointUtil.clearProperty();
                    if ((mExitDialog != null) && (mExitDialog.isShowing())) {
                        mExitDialog.dismiss();
                    }
                    ConfigUtil.LocalConfigUtil.putBoolean(context, "prompt_auto_backup", true);
                    ShortcutBadger.removeCount(context);
                    Preferences.getInstance(context).putActivityTipsTime(0);
                    Preferences.getInstance(context).putActivityTips("");
                    RightsProvideCenter.getInstance().resetState();
                    FamilyAffectionUtils.getInstance().logoutHjq();
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SettingActionMessage.SIGN_OUT);
                    activity.quit(true);
                    String phone = ConfigUtil.LocalConfigUtil.getString(context, "phone_number");
                    PushManager pushManager = PushManager.getInstance(context);
                    pushManager.unBindUid(phone);
                    LocMusicManager.getInstance().destroy();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (!activity.isFinishing()) {
            mExitDialog.show();
        }
    }


    /**
     * Opens the help screen, passing the topic type as the extra named by
     * HelpAndFeedbackActivity.TYPE.
     */
    private void startHelpFeedbackActiivty(int type){
        Intent intent = new Intent(getContext(), HelpAndFeedbackActivity.class);
        intent.putExtra(HelpAndFeedbackActivity.TYPE, type);
        getContext().startActivity(intent);
    }

    /**
     * Assigned in initSetting; on means transfers may use cellular data.
     */
    SettingItem siUploadDownload;

    private void createUploadDownloadDialog() {
        updateUploadDownloadNet();
    }

    /**
     * Flips the switch, then stores Wi-Fi-only as the inverse of the new state and reads it back.
     * When cellular is allowed, idle transfer and safe-box managers are started (the safe box on a
     * new thread) and URL tasks are told the network changed. When it is not allowed and there is
     * no Wi-Fi, both managers park their tasks as pending. The family-SDK upload and download
     * flags then follow the switch. Example: switch off to on stores Wi-Fi-only false, starts
     * cellular tasks and calls reUpload and reDownload.
     */
    private void updateUploadDownloadNet() {
        siUploadDownload.setSwitchStatus(!siUploadDownload.getSwitchStatus());
        ConfigUtil.setTransWifi(getContext(), !siUploadDownload.getSwitchStatus());
        boolean isTransWifi = ConfigUtil.getTransWifi(getContext());
        if (!isTransWifi) {
            if (!TransferTaskManager.getInstance(getContext()).hasRunningTask()) {
                TransferTaskManager.getInstance(getContext()).startAllByCellularOn();
            }
            if (!SafeBoxTransferTaskManager.getInstance(getContext()).hasRunningTask()) {
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        SafeBoxTransferTaskManager.getInstance(getContext()).startAll4GTask();
                    }
                });
            }
            UrlTaskManager.getInstance(getContext()).handleNetChange();
        } else {
            if (!NetworkUtil.isWifiConn(getContext())) {
                TransferTaskManager.getInstance(getContext()).hangupAllTaskToPendding();
                SafeBoxTransferTaskManager.getInstance(getContext()).hangupAllTaskToPendding();
                UrlTaskManager.getInstance(getContext()).handleNetChange();
            }
        }

        boolean uW = siUploadDownload.getSwitchStatus();
        com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil.putBoolean("fasdk_uoload_setting_flag", uW);
        if (uW) {
            //允许移动网络时，满足上传条件
            FileUploadUtils.getInstance().reUpload();
        } else {
            // With cellular disallowed, uploads wait with code 0 when there is no connection at
            // all, and with code 1 when connected on a network type other than "1"; on type "1"
            // nothing is called.
            if (!com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(getContext())){
                OkUpload.getInstance().waitNet(true, 0);
            } else if (!com.chinamobile.core.util.sys.NetworkUtil.getNetworkType(getContext()).equals("1")) {
                OkUpload.getInstance().waitNet(true, 1);
            }
        }

        boolean wd = siUploadDownload.getSwitchStatus();
        com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", wd);
        if (wd){
            //允许移动网络时，满足下载条件
            OkDownload.getInstance().reDownload();
        } else {
            // Same waiting rule as the upload block, applied to downloads.
            if (!com.chinamobile.core.util.sys.NetworkUtil.isNetWorkConnected(getContext())){
                OkDownload.getInstance().waitNet(true, 0);
            } else if (!com.chinamobile.core.util.sys.NetworkUtil.getNetworkType(getContext()).equals("1")){
                OkDownload.getInstance().waitNet(true, 1);
            }
        }
        // Records the toggle as an analytics event after all transfer state has been updated.
        RecordPackageUtils.getInstance().get("30300314").finishSimple(getContext(), true);
    }

    private void setupGotoneLevel(boolean show) {
    }

    /**
     * Dispatches by view id. The instrumentation enter call comes before the switch and the exit
     * and track calls after it, so every branch, including default, reaches them.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_setting://设置
                getPresenter().gotoSettings();
                break;
            case R.id.rl_net_setting://流量与网络设置
                getPresenter().gotoNetSettings();
                break;
            case R.id.my_rights_iv:
                getPresenter().gotoMyRights();
                break;
            case R.id.accout_safe: //帐号安全
                startHelpFeedbackActiivty(HelpAndFeedbackActivity.HELP_ACCOUNT_SAFE);
                break;
            case R.id.upload_download:  //上传下载
                startHelpFeedbackActiivty(HelpAndFeedbackActivity.HELP_UPLOAD_DOWNLOAD);
                break;
            case R.id.share://分享
                startHelpFeedbackActiivty(HelpAndFeedbackActivity.HELP_SHARE);
                break;
            case R.id.clear_cache://清除缓存
                startHelpFeedbackActiivty(HelpAndFeedbackActivity.HELP_CLEAR_CACHE);
                break;
            // Both service entries share the debounce: with taps at 5000 ms and 5600 ms, the
            // second is ignored because 600 < 1000, and a tap at 6100 ms passes and becomes the
            // new lastTime.
            case R.id.contact_service:
            case R.id.custom_service:
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastTime >= INTERVAL_TIME) {
                    lastTime = currentTime;
                    getPresenter().gotoService();
                }
                break;
            case R.id.about_app://关于
                Intent intent = new Intent(getContext(), AboutActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.set_more_about://更多关于
                getPresenter().gotoAbout();
                break;
            case R.id.rl_vip_view://点击vip入口
                getPresenter().gotoVipSpace();
                break;
            case R.id.set_plan://改进计划
                getPresenter().gotoImproved();
                break;
            case R.id.set_feed_back://意见反馈
                getPresenter().gotoFeedback();
                break;
            case R.id.exit_login:// 安全退出
                showExitDialog();
                break;
            case R.id.iv_account_level:
                getPresenter().gotoGoTone();
                break;
            case R.id.actionbar_message:
                //消息中心
                getPresenter().gotoMsgCentre();
                break;
            case R.id.actionbar_scan:
                //扫一扫
                getPresenter().gotoScan();
                break;
            // Records the avatar-tap event before the presenter opens account management.
            case R.id.cl_user_info:
                RecordPackageUtils.getInstance().get("Android.MyTab.Headimage").finishSimple(CCloudApplication.getContext(),true);
                //账号管理
                getPresenter().gotoAccountsPage();
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Final and assigned in the constructor, since it needs the context to convert 24dp to pixels.
     */
    private final int maxScrollY;

    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
    }

    /**
     * Sizes the header in three bands of scroll offset y (pixels). At y <= 0 the avatar is 54dp
     * with a 2dp border and the bar is 60dp. Below maxScrollY the avatar shrinks by y pixels, and
     * the bar shrinks by y only while y <= 4dp. At or beyond maxScrollY the avatar is 30dp and the
     * bar 56dp. At density 2 (maxScrollY 48), y = 6 gives a 102px avatar and a 114px bar, while y
     * = 20 gives an 88px avatar and leaves the bar as it was.
     */
    private void updateTitleBar(int y){
        if ( y <= 0 ){
            ViewGroup.LayoutParams ivUserIconLp = ivUserIcon.getLayoutParams();
            ivUserIconLp.width = ScreenUtil.dip2px( context, 54);
            ivUserIconLp.height = ScreenUtil.dip2px( context, 54);
            ivUserIcon.setBorderWidth( ScreenUtil.dip2px( context, 2));
            ivUserIcon.setLayoutParams(ivUserIconLp);

            ViewGroup.LayoutParams titleBarLp = clTitleBar.getLayoutParams();
            titleBarLp.height = ScreenUtil.dip2px(context, 60);
            clTitleBar.setLayoutParams(titleBarLp);
            isSmallTitle = false;

            if(!TextUtils.isEmpty(gotoneLevel)){
                setupGotoneLevel(true);
            }
        }else if( y < maxScrollY ){
            ViewGroup.LayoutParams ivUserIconLp = ivUserIcon.getLayoutParams();
            ivUserIconLp.width = ScreenUtil.dip2px( context, 54) - y;
            ivUserIconLp.height = ScreenUtil.dip2px( context, 54) - y;
            ivUserIcon.setLayoutParams(ivUserIconLp);
            ivUserIcon.setBorderWidth( ScreenUtil.dip2px( context, 1));
            if ( y <= ScreenUtil.dip2px( context, 4)){
                ViewGroup.LayoutParams titleBarLp = clTitleBar.getLayoutParams();
                if ( ivUserIconLp.height == ScreenUtil.dip2px( context, 56)){
                    return;
                }
                titleBarLp.height = ScreenUtil.dip2px( context, 60) - y;
                clTitleBar.setLayoutParams(titleBarLp);
            }
            isSmallTitle = true;
        }else{
            ViewGroup.LayoutParams ivUserIconLp = ivUserIcon.getLayoutParams();
            // Returns early when the avatar is already at its minimum, so continued scrolling does
            // not re-apply the same layout parameters.
            if(ivUserIconLp.height == ScreenUtil.dip2px( context, 30)) {
                return;	// 已经是最小尺寸
            }
            ivUserIconLp.width = ScreenUtil.dip2px( context, 30);
            ivUserIconLp.height = ScreenUtil.dip2px( context, 30);
            ivUserIcon.setLayoutParams(ivUserIconLp);
            ivUserIcon.setBorderWidth( ScreenUtil.dip2px( context, 1));

            ViewGroup.LayoutParams titleBarLp = clTitleBar.getLayoutParams();
            titleBarLp.height = ScreenUtil.dip2px(context, 56);
            clTitleBar.setLayoutParams(titleBarLp);
            isSmallTitle = true;

            setupGotoneLevel(false);
        }
    }

    private boolean isSmallTitle = false;

    /**
     * Returns the context given to the constructor, which this class keeps casting to Activity or
     * MenuActivity.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setUserName(String userName) {
        tvAccountName.setText( userName );
    }

    /**
     * Shows the free-flow icon only while the rights manager reports free-flow rights; otherwise
     * it is removed from layout.
     */
    @Override
    public void isOnShowFreeFlow() {
        if( FreeFlowRightsManager.getInstance().hasFreeFlowRights()) {
            freeFlowIcon.setVisibility( View.VISIBLE );
        }else {
            freeFlowIcon.setVisibility( View.GONE );
        }
    }

    /**
     * Shows the one-time guide. The in-memory flag skips the preference read once it has been
     * found false, and the preference is set false before the guide appears, so it shows at most
     * once while that preference lasts. The guide highlights placeholder_guide with the tip layout
     * and a rectangular outline, and the context is cast to Activity.
     */
    @Override
    public void isOnShowGuide() {
        if ( !firstShowGuide){
            return;
        }
        firstShowGuide = ConfigUtil.LocalConfigUtil.getBoolean(context, "FIRST_MY_TAB_SHOW_GUIDE",true );
        if( !firstShowGuide ){
            return;
        }

        ConfigUtil.LocalConfigUtil.putBoolean( context, "FIRST_MY_TAB_SHOW_GUIDE",false );
        Lighter lighter = Lighter.with(((Activity)context ))
                .setBackgroundColor( 0x60000000)
                .setIsRemoveLastView(false)
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView( getRootView().findViewById( R.id.placeholder_guide ))
                        .setTipLayoutId(R.layout.my_guide_tips)
                        // 使用矩形边框
                        .setLighterShape(new RectShape( 80F, 80F, 0F ))
                        .setTipViewRelativeDirection(3)
                        .setTipViewRelativeOffset(new MarginOffset(64, 0, 10, 0))
                        .setShapeYOffset(-15)
                        .setShapeYOffset(-15)
                        .build()
                );
        // Holds the auto-dismiss timer so a tap can cancel it.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        lighter.setOnLighterListener( new OnLighterListener() {
            @Override
            public void onShow(int index) {
                // Each time the guide is shown, a 15-second timer is started on the main thread
                // and then dismisses it.
                Disposable disposable = Observable.timer(15, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( e -> {
                            lighter.dismiss();
                        });
                compositeDisposable.add( disposable );
            }
            @Override
            public void onDismiss() {
            }
        });
        // A tap dismisses the guide at once and disposes the timer, so it cannot fire dismiss
        // again later.
        lighter.setOnClickListener( view -> {
            lighter.dismiss();
            compositeDisposable.dispose();
        });
        lighter.show();
    }

    /**
     * Memo for isOnShowGuide; once it turns false the preference is no longer read.
     */
    boolean firstShowGuide = true;

    @Override
    public void initData(Bundle args) {
        super.initData(args);
    }

    /**
     * Does nothing before bindUI or after the Activity is destroyed. Synchronized on the
     * controller so two calls cannot interleave their remove and insert steps on the shared tag.
     */
    @Override
    public void addAdvertSettings(List<AdvertInfo> infos) {
        if( llSettings == null ) {
            return;
        }
        if( checkAcvitityDestory() ) {
            return;
        }
        Logger.i( TAG, "addAdvertSettings:" + (infos == null ? 0 : infos.size()));
        synchronized( MyViewController.this ) {
            List<AdvertInfo> exists = null;
            // The tag holds the list inserted by the previous call, which is the only record of
            // which rows are adverts.
            if( llSettings.getTag() != null ) {
                exists = (List<AdvertInfo>) llSettings.getTag();
            }
            // When both the new and previous lists are empty, nothing changes and the block
            // margins are left alone.
            if((infos == null || infos.isEmpty()) && (exists == null || exists.isEmpty())) {
                return;
            }
            // Each old row is found by the AdvertInfo set as its tag, so only advert rows go and
            // the static settings rows stay.
            if( exists != null && !exists.isEmpty() ) {
                for (AdvertInfo info: exists) {
                    llSettings.removeView( llSettings.findViewWithTag( info ));
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            layoutParams.leftMargin = dp16;
            layoutParams.rightMargin = dp16;
            layoutParams.topMargin = dp16;
            llSettings.setLayoutParams( layoutParams );
            if( infos != null && !infos.isEmpty() ) {
                // Rows are inserted at index i, so adverts sit at the top in list order, ahead of
                // the static rows. Titles are cut to 6 characters and contents to 8 by length
                // filters.
                for( int i = 0 ; i< infos.size();i++) {
                    AdvertInfo info = infos.get(i);
                    SettingItem item = new SettingItem( getRootView().getContext());
                    item.getItemTitle().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    item.getContentTextView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    item.setTitle( info.title );
                    item.setHasNextVisible( true );
                    item.setContentText( info.content );
                    item.setAppIcon( info.imgUrl );
                    item.setTitleSize( 16 );
                    item.setTitleColor(context.getResources().getColor( R.color.black_100 ));
                    item.setOnClickListener( view -> {
                        AdvertInfoUtil.jump( ((Activity) getContext()), info );
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    item.setTag( info );
                    item.setFocusable( false );
                    llSettings.addView( item, i );
                }
            }
            // Stores the new list even when it is null or empty, so the next call removes exactly
            // these rows. Example: two adverts before and null now removes both rows and leaves
            // the tag null.
            llSettings.setTag( infos );
            llSettings.setFocusable( false );
        }
    }

    /**
     * Advances the float advert only while it is visible, so a hidden or closed-for-today advert
     * does not page.
     */
    @Override
    public void changeFloatAdvertPage() {
        if( myFloatAdView != null && myFloatAdView.getVisibility() == View.VISIBLE ) {
            myFloatAdView.next();
        }
    }


    /**
     * Skips work after the Activity is destroyed and posts the update to the main looper, so the
     * presenter may call it from any thread. An empty or null list hides the whole function area;
     * more than 4 entries uses 5 columns, otherwise 4. Example: 7 entries fill two rows of 5
     * columns, while 3 entries sit in one row of 4.
     */
    @Override
    public void refresh(ArrayList<ServiceEntry> serviceEntryList) {
        if(checkAcvitityDestory()) {
            return;
        }
        Logger.i(TAG,"refresh:" + (serviceEntryList == null ? 0 : serviceEntryList.size()));
        new Handler( Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mServiceEntryList = serviceEntryList;
                if(mServiceEntryList == null || mServiceEntryList.isEmpty()){
                    rlFunction.setVisibility( View.GONE );
                    return;
                }
                rlFunction.setVisibility( View.VISIBLE );
                if(mServiceEntryList != null && mServiceEntryList.size() > 4){
                    manager = new GridLayoutManager(context.getApplicationContext(), 5,GridLayoutManager.VERTICAL, false);
                } else {
                    manager = new GridLayoutManager(context.getApplicationContext(), 4,GridLayoutManager.VERTICAL, false);
                }
                gvFunctionEntry.setLayoutManager(manager);
                userCentreEntryAdapter.setEntryArrayList(mServiceEntryList);
            }
        });

    }



    /**
     * 配置变化时重新初始化动态入口。
     */
    @Override
    public void onConfigChangeReInitView(int densityDpi) {
        if( gvFunctionEntry == null ) {
            return;
        }
        //重新创建adapter
        int newDp = ScreenUtil.dip2px(context, densityDpi);

        gvFunctionEntry.removeAllViews();

        userCentreEntryAdapter = new EightGongGeAdapter(context.getApplicationContext());
        userCentreEntryAdapter.setListener((ServiceEntry serviceEntry) -> getPresenter().itemClick(serviceEntry));
        userCentreEntryAdapter.setEntryArrayList(mServiceEntryList,newDp);
        if(mServiceEntryList != null && mServiceEntryList.size() > 4){
            manager = new GridLayoutManager(context.getApplicationContext(), 5,GridLayoutManager.VERTICAL, false);
        } else {
            manager = new GridLayoutManager(context.getApplicationContext(), 4,GridLayoutManager.VERTICAL, false);
        }
        gvFunctionEntry.setLayoutManager(manager);
        gvFunctionEntry.setAdapter(userCentreEntryAdapter);
    }

    /**
     * -1 means no close was recorded. A close on the current day-of-year hides the bar whatever
     * arrives; otherwise it is visible only for a non-empty list. The data is handed over in every
     * case, including when hidden, and nothing happens when the bar was never bound.
     */
    @Override
    public void showNoticeAdverts(List<AdvertInfo> articles) {
        if( checkAcvitityDestory() ) {
            return;
        }
        Logger.i(TAG,"showNoticeAdverts:" + (articles == null ? 0 : articles.size()));
        int day = Preferences.getInstance( CCloudApplication.getContext()).getMyNoticeCloseDay();
        int nowDay =Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if( noticeScrollView != null ) {
            if(day != -1 && nowDay == day ){
                Logger.i(TAG,"showNoticeAdverts current closed");
                noticeScrollView.setVisibility( View.GONE );
            } else {
                if( articles == null || articles.isEmpty() ) {
                    noticeScrollView.setVisibility( View.GONE );
                } else {
                    noticeScrollView.setVisibility( View.VISIBLE );
                }
            }
            noticeScrollView.setDatas( articles );
            noticeScrollView.setFocusable( false );
        }
    }

    /**
     * Same day-based rule as the notice bar: hidden if closed today, otherwise visible only for a
     * non-empty list. Data is set even when hidden. Unlike the notice path there is no null check,
     * so bindUI must already have bound the view.
     */
    @Override
    public void showFloatAdView(List<AdvertInfo> articles) {
        if( checkAcvitityDestory() ) {
            return;
        }
        Logger.i(TAG,"showFloatAdView:" + (articles == null ? 0 : articles.size()));
        //当天是否关闭了悬浮广告
        int myFloatAdCloseDay = Preferences.getInstance( context ).getMyFloatAdCloseDay();
        int nowDay = Calendar.getInstance().get( Calendar.DAY_OF_YEAR );
        if(myFloatAdCloseDay!=-1 && nowDay ==myFloatAdCloseDay){
            Logger.i(TAG, "showFloatAdView current cloased");
            myFloatAdView.setVisibility(View.GONE);
        }else{
            if( articles == null ) {
                myFloatAdView.setVisibility( View.GONE );
            } else {
                if( articles.isEmpty() ) {
                    myFloatAdView.setVisibility( View.GONE );
                } else {
                    myFloatAdView.setVisibility( View.VISIBLE );
                }
            }
        }
        myFloatAdView.setDatas( articles );
        myFloatAdView.setFocusable( false );
    }

    /**
     * Rebuilds the layout manager, click listener and data on each call. Positions for which
     * is2Cols is true take one of two spans, so two of them share a row; all others take both
     * spans and fill the width. The adapter is created here if initBottomAdvertsView has not
     * already created it.
     */
    @Override
    public void showBottomAdverts(List<AdvertInfo> articles) {
        if( checkAcvitityDestory() ) {
            return;
        }
        Logger.i(TAG, "showBottomAdverts:" + (articles == null ? 0 : articles.size()));
        if(bottomAdvertsAdapter == null) {
            bottomAdvertsAdapter = new BottomAdvertsAdapter();
        }
        bottomAdvertsAdapter.setOnItemClickListener((view, position, obj) -> AdvertInfoUtil.jump( ((Activity) getContext()), obj ));
        bottomAdvertsAdapter.setDatas( articles );
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                if(bottomAdvertsAdapter.is2Cols(position)){
                    return 1 ;
                }
                return 2 ;
            }
        });
        rvBottomAdvertsView.setLayoutManager(layoutManager);
        rvBottomAdvertsView.setAdapter(bottomAdvertsAdapter);
        rvBottomAdvertsView.setFocusable( false );
    }

    /**
     * An empty string is ignored and the previous level kept. The string is stored at once, but
     * the icon is chosen later on the root view's queue: "1" to "5" map to indices 0 to 4, and "4"
     * and "5" share the fourth icon. Any other string, such as "7", maps to -1 and clears the
     * stored level. Example: "3" becomes index 2 and shows my_ic_level_3.
     */
    @Override
    public void showLevelLogo(String gotoneLevel) {
        if( TextUtils.isEmpty( gotoneLevel )) {
            return;
        }
        this.gotoneLevel = gotoneLevel;
        getRootView().post(()-> {
            int level;
            switch ( gotoneLevel ) {
                case "1":
                    level = 0;
                    break;
                case "2":
                    level = 1;
                    break;
                case "3":
                    level = 2;
                    break;
                case "4":
                    level = 3;
                    break;
                case "5":
                    level = 4;
                    break;
                default:
                    level = -1;
                    break;
            }
            switch ( level ) {
                case 0:
                    ivAccountLevel.setImageResource( R.drawable.my_ic_level_1 );
                    setupGotoneLevel(true);
                    break;
                case 1:
                    ivAccountLevel.setImageResource( R.drawable.my_ic_level_2 );
                    setupGotoneLevel(true);
                    break;
                case 2:
                    ivAccountLevel.setImageResource( R.drawable.my_ic_level_3 );
                    setupGotoneLevel(true);
                    break;
                case 3:
                case 4:
                    ivAccountLevel.setImageResource( R.drawable.my_ic_level_4 );
                    setupGotoneLevel(true);
                    break;
                default:
                    this.gotoneLevel = "";
                    setupGotoneLevel(false);
                    break;
            }
        });
    }

    /**
     * The badge count is the marketing advert count plus the group new-message count.
     * RedDot.getAdjStr decides whether there is anything to show; an empty result makes the dot
     * INVISIBLE, which keeps its space in the layout. The launcher badge gets RedDot.getAdjCount
     * of the same sum.
     */
    @Override
    public void updateMessageCount() {
        if( checkAcvitityDestory() ) {
            return;
        }
        int advertCount = ConfigUtil.getMarketingAdvertCount(CCloudApplication.getContext());
        int iNlistGroupCount = ConfigUtil.getUserGroupNewMsgCount(CCloudApplication.getContext());

        int count = advertCount + iNlistGroupCount;

        String strCount = RedDot.getAdjStr(count);

        if(!TextUtils.isEmpty(strCount)){
            msgCountTv.setVisibility(View.VISIBLE);

        } else {
            msgCountTv.setVisibility(View.INVISIBLE);
        }
        LogUtil.i(TAG, "count: " + count);
        LogUtil.i(TAG, "strCount: " + strCount);

        LogUtil.i(TAG, "RedDot.checkMyTab(): " + RedDot.checkMyTab());

        BadgeUtil.applyBadgeCount(CCloudApplication.getContext(), RedDot.getAdjCount(count));
    }

    /**
     * Loads the avatar cropped into ivUserIcon through the application context, with
     * mycentre_user_icon as the fallback drawable.
     */
    @Override
    public void updateUserLogo(String userLogoUrl) {
        GlidUtils.loadCropImages(CCloudApplication.getContext().getApplicationContext(), userLogoUrl, ivUserIcon, R.drawable.mycentre_user_icon);
    }

    /**
     * Asks the dialog factory for the migrate dialog only while the preference says it has not
     * been shown.
     */
    @Override
    public void showMigrageDialog() {
        boolean isShowMigrageDialog = Preferences.getInstance(context).getIsShowMigrateDialog();
        if(!isShowMigrageDialog){
            AlertDialogFactory.createFactory(context).getMigrateDialog();
        }
    }

    /**
     *
     * 显示个人空间容量。
     *
     * @param avalibleSize： 已经用的空间。
     * @param totalSize： 总共的空间。
     */
    @Override
    public void showSpaceSize( boolean queryIndicateVersion, long avalibleSize, long totalSize ) {
        if( avalibleSize == 0 && totalSize == 0) {
            tvUsedDiskSizeInfo.setText( "" );
            tvUsedDiskSizeInfo.setVisibility( View.INVISIBLE );
            tvTotalDiskSize.setText( "获取失败" );
            return;
        }
        Editable editable = transferAvalibleSize( avalibleSize );
        tvUsedDiskSizeInfo.setVisibility( View.VISIBLE );
        tvUsedDiskSizeInfo.setText( editable );
        String f3 = trnasferTotalSize( totalSize );
        tvDiskTitle.setText( "我的空间" );
        String totalStr2 = "/" + f3;
        tvTotalDiskSize.setText( totalStr2 );
        float radio = (totalSize != 0 ? avalibleSize / (float) totalSize * 100 : 0);
        int color;
        if(radio > 95) {
            color = Color.parseColor("#FFF52626");
        }else{
            color = context.getResources().getColor(R.color.regular_blue);
        }
        tvUsedDiskSizeInfo.setTextColor(color);
    }

    /**
     * Same rules and 95 percent colour threshold as showSpaceSize, applied to the family storage
     * views and title.
     */
    @Override
    public void showFamilySpace(boolean queryCompleteVersion, long avalibleSize, long totalSize) {
        if( avalibleSize == 0 && totalSize == 0 ) {
            familyTvUsedDisksizeInfo.setText( "" );
            familyTvUsedDisksizeInfo.setVisibility( View.INVISIBLE );
            tvFamilyTotalDiskSize.setText("获取失败");
            return;
        }
        Editable editable = transferAvalibleSize( avalibleSize );
        familyTvUsedDisksizeInfo.setVisibility( View.VISIBLE );
        familyTvUsedDisksizeInfo.setText( editable );

        String f3 = trnasferTotalSize( totalSize );

        tvFamilyDiskTitle.setText( "家庭空间" );
        String totalStr2 = "/" + f3;
        tvFamilyTotalDiskSize.setText( totalStr2 );
        float radio = (totalSize != 0 ? avalibleSize / (float) totalSize * 100 : 0);

        int color;
        if(radio > 95) {
            color = Color.parseColor("#FFF52626");
        }else{
            color = context.getResources().getColor( R.color.regular_blue );
        }
        familyTvUsedDisksizeInfo.setTextColor(color);
    }


    private static final int WILL_BE_FULL_PERCENT = 95;

    /**
     *
     * 展示容量大小的一个帮助方法。
     *
     * @param avalibleSize：容量大小，单位M。
     */
    private Editable transferAvalibleSize(float avalibleSize){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        AbsoluteSizeSpan abs = new AbsoluteSizeSpan(22, true);
        if(avalibleSize >= 0 && avalibleSize < 100) {
            SpannableString spannableString = new SpannableString("M");
            spannableString.setSpan(abs, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(MathManager.floatRans2(avalibleSize)).append(spannableString);
        }else if(avalibleSize >= 100 && avalibleSize < 1000){
            SpannableString spannableString = new SpannableString("M");
            spannableString.setSpan(abs, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(MathManager.floatRans2(avalibleSize)).append(spannableString);
        }else if(avalibleSize >= 1000 && avalibleSize < 1000000){
            double dbSize = avalibleSize;
            SpannableString spannableString = new SpannableString("G");
            spannableString.setSpan(abs, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(MathManager.floatRans2((float)(dbSize / 1024))).append(spannableString);
        }else{
            double dbSize = avalibleSize;
            SpannableString spannableString = new SpannableString("T");
            spannableString.setSpan(abs, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(MathManager.floatRans2((float)(dbSize / (1024 * 1024)))).append(spannableString);
        }
        return ssb;
    }

    /**
     * Input is in MB. Totals of at least 1024 GB are shown in T, otherwise in G, each formatted by
     * MathManager.floatRans2 with a plain letter. Example: 10240 gives 10 G and 2097152 gives 2 T.
     */
    private String trnasferTotalSize( double totalSize ) {
        double dbSize = totalSize;
        String f3;
        if((dbSize / 1024) >= 1024) {
            f3 = MathManager.floatRans2((float)(dbSize / (1024 * 1024))) + "T";
        } else {
            f3 = MathManager.floatRans2((float)(dbSize / 1024)) + "G";
        }
        return f3;
    }

    /**
     * Posted to the view's own queue, so the presenter may call it off the main thread; the entry
     * is made visible and non-focusable.
     */
    @Override
    public void showEmailView() {
        flEmail.post(() -> {
            flEmail.setVisibility( View.VISIBLE );
            flEmail.setFocusable( false );
        });
    }

    /**
     * 隐藏邮箱入口。
     */
    @Override
    public void hideEmailView() {
        // Also posted, so a hide that arrives after a show still runs after it in queue order.
        flEmail.post(() -> flEmail.setVisibility( View.GONE ));
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLodingDialog() {

    }

    /**
     * Redraws the grid from the adapter's current list; nothing happens before initGridView has
     * created the adapter.
     */
    @Override
    public void notifyGridData() {
        if(userCentreEntryAdapter != null) {
            userCentreEntryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingEmailData() {

    }
}
