/*
 * Runs a screen for inviting people into a family cloud: a header of outer invite entries above a
 * phone-contact list whose numbers can be multi-selected, up to 50. initView reads CLOUD_INFO,
 * MEMBER_LIST and KEY_SOURCE from the intent, builds the header and list, and then either loads
 * contacts or shows a permission card. Contacts come back from InviteFamilyPresenter through
 * onGetListResult, are grouped per contact id by changePhoneList and handed to
 * FaInviteFriendsAdapter. Taps return through onContactClick and onContactGroupClick, which edit
 * the static hasSelectedSet and call updateTitle to switch between browse and select mode. Header
 * entries go through inviteFriends and generaURL to a presenter request, whose answer arrives in
 * addPhotoMemberWithWechatSuccess or inviteFamilyMemberSuccess, or to the QR code activity.
 */
package com.chinamobile.fakit.business.invite.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.adapter.FaInviteFriendsAdapter;
import com.chinamobile.fakit.business.invite.arouterutil.IGroupInviteOuterFriendProvider;
import com.chinamobile.fakit.business.invite.model.ContactEntity;
import com.chinamobile.fakit.business.invite.model.ContactReqInfo;
import com.chinamobile.fakit.business.invite.model.ExtendContactEntity;
import com.chinamobile.fakit.business.invite.presenter.InviteFamilyPresenter;
import com.chinamobile.fakit.business.oldman.activity.FaOldManAlbumListActivity;
import com.chinamobile.fakit.business.oldman.dialog.OldManDialogUtil;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.AccessPermissionTipDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.DrawableCenterTextView;
import com.chinamobile.fakit.common.custom.InputPhoneDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.xrv.XRecyclerView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the presenter's view, its contact callbacks, the search controller's callback and the
 * adapter's click listener, so all of these reach the same fields, above all hasSelectedSet and
 * the title bar.
 */
@NBSInstrumented
public class FaInviteFriendsActivity extends BaseMVPActivity<IInviteFamilyView, InviteFamilyPresenter> implements
        IInviteFamilyView, View.OnClickListener, InviteFamilyPresenter.OnContactChangeListener,
        InviteFamilyPresenter.ContactOperateCallback, ContactSearchViewController.SearchCallback, OnContactClickListener {

    /**
     * Milliseconds checkQrcodeTimeInterval requires between two accepted timeline shares; a second
     * share ready within this window is dropped.
     */
    private static final long MIN_REQUEST_QRCODE_INTERVAL = 2000;
    private static final String TAG = "FaInviteFriendsActivity";
    public static final String INTENT_FILTER = "com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity";
    /**
     * Extra keys for the launch intent: start writes CLOUD_INFO, MEMBER_LIST and KEY_SOURCE, and
     * initView reads them, using 5 as the source when KEY_SOURCE is absent.
     */
    public static final String CLOUD_INFO = "cloud_info";
    public static final String ALBUM_INFO = "album_info";
    public static final String MEMBER_LIST = "member_list";
    public static final String KEY_SOURCE = "key_source";
    /**
     * Selection shared by the adapter callbacks, the search controller (through setList) and the
     * title logic; initList creates it, onDestroy sets it to null. Each entity in it is also
     * flagged with setSelect(true), and every path that removes one clears that flag too.
     */
    public static HashSet<ContactEntity> hasSelectedSet;
    /**
     * Cap enforced by onContactClick and onContactGroupClick before anything is added to
     * hasSelectedSet.
     */
    public static final int MAX_SELECT_CONTACT_SIZE = 50;
    public NBSTraceUnit _nbs_trace;
    private Context context;
    private FamilyCloud familyCloud;
    private List<CloudMember> memberList;
    private OldManTopTitleBar topTitleBar;
    private XRecyclerView recyclerView;
    private FaInviteFriendsAdapter inviteFriendAdapter;
    private LinearLayoutManager recyclerViewLayoutManager;
    /**
     * Registered with the presenter by initContactList; each change notice reloads the whole
     * contact list.
     */
    private InviteFamilyPresenter.OnContactChangeListener onContactChangeListener;
    private ContactSearchViewController searchViewController;
    /**
     * Flat contact list from the last successful load, handed unchanged to the search controller.
     */
    private ArrayList<ContactEntity> contactEntities;
    /**
     * Grouped contacts built by changePhoneList and shown by the adapter; cleared before each
     * reload so groups are not doubled.
     */
    private ArrayList<ExtendContactEntity> extendContactEntities;
    /**
     * The three title bar listeners are made once in showMenuBar; updateTitle installs back alone
     * in browse mode, and cancel plus confirm in select mode.
     */
    private View.OnClickListener mLeftBackListener;
    private View.OnClickListener mLeftCancelListener;
    private View.OnClickListener mRightComfirmListener;
    /**
     * Provider fetched through ARouter in initView; inviteFamilyMemberSuccess uses it to send the
     * QQ invite and skips it when null.
     */
    private IGroupInviteOuterFriendProvider mInviteQQProvider;
    private View grayTitle;
    private View inputNum;
    private LoadingView mLoadingView;
    private RelativeLayout searchContactView;
    private Group titleGray;
    private ConstraintLayout settingInvite;
    private Button btnSet;
    private DrawableCenterTextView btnSearch;
    private LinearLayout inviteOuterContainer;
    /**
     * Time of the last accepted timeline share; starting at 0 lets the first share through.
     */
    private long lastToQrcodeTime = 0;
    private boolean isFromCreateFamily;
    /**
     * One request code is used for the permission request, for routing the result in
     * onRequestPermissionsResult, for the annotated handlers and for the settings intent.
     */
    private static final int PICK_CONTACT_PERMISSION_CODE = 1;
    private final String[] CONTACTS_PERMISSIONS = new String[] { Manifest.permission.READ_CONTACTS };
    /**
     * Preference key read with a default of true, so a missing value counts as the first launch;
     * checkFirstPremission writes false.
     */
    private static final String FASDK_INVITE_FRIENDS_IS_FIRST_REQUEST_CONTACT_PERMISSION = "fasdk_invite_friends_is_first_request_contact_permission";
    /**
     * Tags put on the header item views; inviteFriends maps them to actions, and two of them are
     * also passed to generaURL as its type.
     */
    private static final String INVITE_WECHAT = "inviteWechat";
    private static final String INVITE_QRCODE = "inviteQrcode";
    private static final String INVITE_QQ = "inviteQQ";
    private static final String INVITE_PHONE = "invitePhone";
    private static final String INVITE_ERWEIMA = "inviteErWeiMa";
    /**
     * Channel codes: WX_CHANEL and MOMENTS_CHANEL are stored in channelType and matched in
     * addPhotoMemberWithWechatSuccess, while QQ_CHANEL is sent to the presenter for the QQ invite.
     */
    private static final String WX_CHANEL = "2";
    private static final String MOMENTS_CHANEL = "3";
    private static final String QQ_CHANEL = "4";
    /**
     * Holds either a channel code or an INVITE_ tag, whichever generaURL received last; the
     * success callbacks read it to choose a share path.
     */
    private String channelType;
    /**
     * Entry source sent with the tracking points; start sets 1, other launches fall back to 5.
     */
    private int source;

    @Override
    protected InviteFamilyPresenter initAttachPresenter() {
        return new InviteFamilyPresenter();
    }

    @Override
    protected IInviteFamilyView initAttachView() {

        return this;
    }

    /**
     * Asks VipOperation, given the current member count, whether the invite benefit is available
     * and returns without launching when it is not; list must be non-null because its size is read
     * first.
     */
    public static final void start(Context context, FamilyCloud cloud, ArrayList<CloudMember> list) {
        VipOperation vipOperation = new VipOperation("R003");
        boolean isHaveSupport = vipOperation.queryAvailableBenefit(context, list.size());
        if (!isHaveSupport) {
            return;
        }
        Intent intent = new Intent(context, FaInviteFriendsActivity.class);
        intent.putExtra(CLOUD_INFO, cloud);
        intent.putExtra(MEMBER_LIST, list);
        intent.putExtra(KEY_SOURCE, 1);
        context.startActivity(intent);
    }

    @Override
    public void addPhotoMemberSuccess(AddCloudMemberRsp rsp) {
        resetAllContact();
        ToastUtil.show(context, getString(R.string.fasdk_invite_contacts_success_tips));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView(Bundle savedInstanceState) {

        // The status bar colour and light mode are applied only on API 23 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, this.getResources().getColor(R.color.fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(this);
        }

        context = this;
        mLoadingView = new LoadingView(this);
        familyCloud = (FamilyCloud) getIntent().getSerializableExtra(CLOUD_INFO);
        memberList = (List<CloudMember>) getIntent().getSerializableExtra(MEMBER_LIST);
        source = getIntent().getIntExtra(KEY_SOURCE, 5);
        isFromCreateFamily = getIntent().getBooleanExtra("is_from_create_family_cloud", false);

        topTitleBar = findViewById(R.id.invite_family_title);
        btnSearch = findViewById(R.id.btn_search);
        inputNum = findViewById(R.id.input_num);
        recyclerView = findViewById(R.id.recyclerView);
        searchContactView = findViewById(R.id.search_contact_view);
        // Provider for the QQ invite, looked up by route path; setContext is called at once, so a
        // route that yields nothing would fail here.
        mInviteQQProvider = (IGroupInviteOuterFriendProvider) ARouter.getInstance()
                .build("/familyalbum/invitemember").navigation();
        mInviteQQProvider.setContext(this);

        bindListener();
        showMenuBar();
        createHeader();
        initList();

        // checkPermission returning false is the case handled as granted, both here and in
        // onClick. needRequest is true only when the first-run tip dialog was confirmed, so the
        // system request appears just once; later launches without the permission only show the
        // settings card.
        checkFirstPremission(new AccessPermissionTipDialog.ConfirmListener() {
            @Override
            public void confirm(boolean needRequest) {
                if (!mPresenter.checkPermission()) {//有权限
                    settingInvite.setVisibility(View.GONE);
                    titleGray.setVisibility(View.VISIBLE);
                    initContactList();
                } else { //无权限
                    if (needRequest) {
                        requestPermissions(PICK_CONTACT_PERMISSION_CODE);
                    }
                    settingInvite.setVisibility(View.VISIBLE);
                    titleGray.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * On first run clears the flag before showing the tip dialog, so the dialog is shown once even
     * if it is dismissed without a click; confirm(true) comes only from its button. Later calls
     * answer confirm(false) at once.
     */
    private void checkFirstPremission(AccessPermissionTipDialog.ConfirmListener listener) {
        if (SharedPreferenceFamilyUtil.getBoolean(FASDK_INVITE_FRIENDS_IS_FIRST_REQUEST_CONTACT_PERMISSION, true)) {
            SharedPreferenceFamilyUtil.putBoolean(FASDK_INVITE_FRIENDS_IS_FIRST_REQUEST_CONTACT_PERMISSION, false);

            OldManDialogUtil.showConfirmDialog(
                    this,
                    this.getString(R.string.old_man_permission_tips_title),
                    this.getString(R.string.fasdk_invite_friend_contact_permission_dialog_content_tip),
                    this.getString(R.string.old_man_I_know_text),
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (listener != null) {
                                listener.confirm(true);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        } else {
            if (listener != null) {
                listener.confirm(false);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createHeader() {
        int space = ScreenUtil.dip2px(getApplicationContext(), 16f);

        inviteOuterContainer = new LinearLayout(this);
        inviteOuterContainer.setOrientation(LinearLayout.VERTICAL);
        RecyclerView.LayoutParams containerParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = containerParams.rightMargin = space;
        inviteOuterContainer.setLayoutParams(containerParams);
        View inviteWechat = LayoutInflater.from(this).inflate(R.layout.fasdk_layout_invite_outer_friends_item, null);
        inviteWechat.setTag(INVITE_WECHAT);
        inviteWechat.setBackground(getDrawable(R.drawable.invite_friends_top_selector));
        View inviteQrcode = LayoutInflater.from(this).inflate(R.layout.fasdk_layout_invite_outer_friends_item, null);
        inviteQrcode.setTag(INVITE_QRCODE);
        inviteQrcode.setBackground(getDrawable(R.drawable.invite_friends_bottom_selector));
        View inviteQQ = LayoutInflater.from(this).inflate(R.layout.fasdk_layout_invite_outer_friends_item, null);
        inviteQQ.setTag(INVITE_QQ);
        View invitePhone = LayoutInflater.from(this).inflate(R.layout.fasdk_layout_invite_outer_friends_item, null);
        invitePhone.setTag(INVITE_PHONE);
        View inviteErWeiMa = LayoutInflater.from(this).inflate(R.layout.fasdk_layout_invite_outer_friends_item, null);
        inviteErWeiMa.setTag(INVITE_ERWEIMA);
        inviteErWeiMa.setBackground(getDrawable(R.drawable.invite_friends_bottom_selector));

        inviteOuterContainer.addView(inviteWechat);
        inviteOuterContainer.addView(inviteQrcode);

        // The listener removes itself on the first layout pass and does nothing else.
        inviteOuterContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inviteOuterContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Icon ids come from a typed array; an entry that is not a resource gives 0. The array is
        // recycled right after the ids are copied.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.fasdk_share_invite_friends_icon);
        int count = ta.length();
        int[] resIds = new int[count];
        for (int i = 0; i < count; i++) {
            resIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();

        String[] text = context.getResources().getStringArray(R.array.fasdk_share_invite_friends_text);

        // Icons and texts are matched by child index, so child 0 (WX) takes entry 0 and child 1
        // (QR code) takes entry 1; both arrays need at least as many entries as there are
        // children.
        for (int i = 0; i < inviteOuterContainer.getChildCount(); i++) {
            View view = inviteOuterContainer.getChildAt(i);
            ImageView iv = view.findViewById(R.id.iv_icon);
            TextView tv = view.findViewById(R.id.tv_title);
            iv.setImageResource(resIds[i]);
            tv.setText(text[i]);

            tv.setTextColor(Color.parseColor("#001026"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Util.isFastClick filters quick repeat taps, so a double tap does not start
                    // two invite requests.
                    if (!Util.isFastClick()) {
                        String tag = (String) v.getTag();
                        inviteFriends(tag);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Second list header holding the gray contact title group and the permission card;
        // settingPermissionCard can only run after it is inflated.
        grayTitle = LayoutInflater.from(context).inflate(R.layout.layout_invite_share_contact_title, null, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        grayTitle.setLayoutParams(params);
        settingPermissionCard();
    }

    private void settingPermissionCard() {
        titleGray = grayTitle.findViewById(R.id.gray_group);
        settingInvite = grayTitle.findViewById(R.id.setting_invite);
        btnSet = grayTitle.findViewById(R.id.btn_set);
        btnSet.setOnClickListener(this);
    }

    /**
     * Resets both contact lists and the shared selection, then adds the two headers built by
     * createHeader, so it must run after createHeader.
     */
    private void initList() {
        extendContactEntities = new ArrayList<>();
        contactEntities = new ArrayList<>();
        hasSelectedSet = new HashSet<>();

        recyclerView.setCanRefresh(false);
        recyclerView.setCanLoadMore(false);

        recyclerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.addHeaderView(inviteOuterContainer);
        recyclerView.addHeaderView(grayTitle);

        inviteFriendAdapter = new FaInviteFriendsAdapter(this);
        inviteFriendAdapter.setOnContactClickListener(this);
        recyclerView.setAdapter(inviteFriendAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerViewLayoutManager.findFirstVisibleItemPosition() >= 2 && hasSelectedSet.size() == 0) {
                    inputNum.setVisibility(View.GONE);
                } else {
                    inputNum.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Maps the view tag to a flag, then the flag to an action; an unknown tag leaves -1 and
     * nothing happens. For example INVITE_QRCODE gives 1, which sends generaURL(MOMENTS_CHANEL)
     * and ends in the timeline share. The network-based entries check connectivity first; the
     * phone entry opens the input dialog, and sendInviteByPhoneNum checks the network later.
     */
    private void inviteFriends(@NonNull String tag) {
        int flag = -1;
        switch (tag) {
            case INVITE_ERWEIMA:
                flag = 4;
                break;
            case INVITE_PHONE:
                flag = 3;
                break;
            case INVITE_QQ:
                flag = 2;
                break;
            case INVITE_QRCODE:
                flag = 1;
                break;
            case INVITE_WECHAT:
                flag = 0;
                break;
        }

        switch (flag) {
            case 0:
                CaiYunLogUploadUtils.sendPoint(this, "Android.FamilyInvatition.Click.Wechat", "source:" + source);
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Invitation.Click.Invite", "type:2");
                if (NetworkUtil.checkNetwork(context)) {
                    generaURL(WX_CHANEL);
                } else {
                    ToastUtil.showInfo(this, R.string.fasdk_invite_network_fail, 1);
                }
                break;
            case 1:
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Invitation.Click.Invite", "type:3");
                if (NetworkUtil.checkNetwork(context)) {
                    generaURL(MOMENTS_CHANEL);
                } else {
                    ToastUtil.showInfo(this, R.string.fasdk_invite_network_fail, 1);
                }
                break;
            case 2:
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Share.QQInvite");
                if (NetworkUtil.checkNetwork(context)) {
                    generaURL(INVITE_QQ);
                } else {
                    ToastUtil.showInfo(this, R.string.fasdk_invite_network_fail, 1);
                }
                break;
            case 3:
                showInputDialog();
                break;
            case 4:
                CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Share.QRcodeInvite");
                if (NetworkUtil.checkNetwork(context)){
                    generaURL(INVITE_ERWEIMA);
                }else{
                    ToastUtil.showInfo(this, R.string.fasdk_invite_network_fail, 1);
                }
                break;
        }
    }

    /**
     * Stores channelType before any request because the success callbacks read it. The == tests
     * compare references and match because inviteFriends passes these same constants. The QR code
     * type opens FamilyInviteQRCodeActivity without a presenter call; QQ asks the presenter for an
     * invitation with QQ_CHANEL; WX and moments ask for an invite link, sending an empty id when
     * the cloud id is null. With no familyCloud nothing is requested and no loading is shown.
     */
    private void generaURL(String type) {
        channelType = type;
        if (channelType == INVITE_ERWEIMA) {
            if (familyCloud == null) {
                return;
            }

            if (NetworkUtil.checkNetwork(context)) {
                FamilyInviteQRCodeActivity.start(context, familyCloud);
            } else {
                showNotNetView();
            }
            return;
        }else  if(channelType == INVITE_QQ){
            if(familyCloud != null){
                mLoadingView.showLoading(   "");
                mPresenter.inviteFamilyMember(familyCloud.getCloudID(), QQ_CHANEL);
            }
        }else {
            if (familyCloud != null) {
                mLoadingView.showLoading("");
                mPresenter.getInviteLink(familyCloud.getCloudID() != null ? familyCloud.getCloudID() : "");
            }
        }



    }

    /**
     * The message shows how many numbers are selected. Confirm sends them to addPhotoMember while
     * keeping the selection until addPhotoMemberSuccess clears it; cancel clears a non-empty
     * selection.
     */
    private void showInviteFromContactDialog(final List<String> phoneNumbers) {
        OldManDialogUtil.makeCommonOprBtnDialog(
                this,
                getResources().getString(R.string.fasdk_modify_photo_album_contact_invitation),
                String.format(getString(R.string.fasdk_invite_num_contacts), phoneNumbers.size()),
                getString(R.string.fasdk_invite),
                getString(R.string.old_man_cancel_text),
                R.drawable.old_man_dialog_blue_btn_bg,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        addPhotoMember(phoneNumbers);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (hasSelectedSet != null && hasSelectedSet.size() > 0) {
                            resetAllContact();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * Requires familyCloud to be set, since its cloud id is read directly; the success answer
     * arrives in addPhotoMemberSuccess.
     */
    private void addPhotoMember(List<String> numberList) {
        mPresenter.addFamilyCloudMember(numberList, familyCloud.getCloudID());
    }

    @Override
    public void addPhotoMemberWithWechatSuccess(final String invitationURL, final String invitationCode, final int validePeriod) {
        LogUtilsFile.i(TAG, "invitationURL:" + invitationURL + "---invitationCode:" + invitationCode);
        hideLoadView();

        if (StringUtil.isEmpty(invitationURL) || StringUtil.isEmpty(invitationCode)) {
            ToastUtil.show(context, getResources().getString(R.string.fasdk_invitation_fail));
            return;
        }
        final String invitationURLWithCode = invitationURL.concat("?invitationCode=").concat(invitationCode);

        SharedPreferenceFamilyUtil.putInt("invite_valide_period", validePeriod);

        if (channelType.equals(WX_CHANEL)) {
            inviteWechat(invitationURLWithCode, invitationCode, validePeriod);
        }
        else if (channelType.equals(MOMENTS_CHANEL)) {
            inviteWechatTimeline(invitationCode, validePeriod);
        }
    }

    /**
     * The QR code listener may be called off the main thread, so both outcomes switch to the UI
     * thread before touching views. On success the QR bitmap is merged with a bundled background
     * image, the cloud name and the valid period. Loading is hidden in either case, and the
     * interval check only decides whether the share opens.
     */
    private void inviteWechatTimeline(String invitationCode, final int validePeriod) {
        WxShareUtil.shareWechatTimeline(invitationCode, WxShareUtil.PATH_INVITE_FAMILY, new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap resource = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.fasdk_invitation_friends_group_img);
                        Bitmap bitmapMerge = WxShareUtil.mergeBitmap(resource, bitmap, familyCloud.getCloudName(), validePeriod);
                        mLoadingView.hideLoading();
                        if (checkQrcodeTimeInterval()) {
                            WxShareUtil.WxMiniProgramShareToTimeLine(FaInviteFriendsActivity.this, bitmapMerge);
                        }
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp rsp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(FaInviteFriendsActivity.this, FaInviteFriendsActivity.this.getResources().getString(R.string.fasdk_networl_error_miss), 1);
                    }
                });
            }
        });
    }

    /**
     * Accepts only when more than 2000 ms have passed and then moves the stored time forward. For
     * example, with last = 10000: now = 11500 gives 1500, rejected and unchanged; now = 12100
     * gives 2100, accepted and last becomes 12100.
     */
    private boolean checkQrcodeTimeInterval() {
        boolean ret = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastToQrcodeTime) > MIN_REQUEST_QRCODE_INTERVAL) {
            ret = true;
            lastToQrcodeTime = currentTime;
        }
        return ret;
    }

    /**
     * The title uses the raw cloud name, while the description uses albumName, which falls back to
     * a default name when empty; an empty nickname falls back to a fixed literal.
     */
    private void inviteWechat(String invitationURLWithCode, String invitationCode, int validePeriod) {
        String personalAlbumText = getResources().getString(R.string.fasdk_modify_photo_album_invitation_wx_title1);
        String personalAlbumDes1 = getResources().getString(R.string.fasdk_modify_photo_album_invitation_wx_description1);
        String personalAlbumDes2 = getResources().getString(R.string.fasdk_modify_photo_album_invitation_wx_description2);

        String albumName = familyCloud.getCloudName();
        albumName = StringUtil.isEmpty(albumName) ? getResources().getString(R.string.fasdk_default_album_name2) : albumName;
        String userName = FamilyCloudCache.getNickName();
        userName = (StringUtil.isEmpty(userName)) ? "好友" : userName;

        // Creation time as 14 digits, year down to seconds, in the device's local time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        Date curDate = new Date();
        String creatTime = dateFormat.format(curDate);

        String wxTitle = userName.concat(personalAlbumText).concat(familyCloud.getCloudName()).concat("\"");
        String wxDescription = personalAlbumDes1.concat(albumName).concat(personalAlbumDes2);

        // Each concat binds to the literal just before it, and + joins the pieces, giving a path
        // with validePeriod, invitationCode, cloudID, source, creatTime and familyName query
        // values appended as they are. The cloud id and name must be non-null, since String.concat
        // throws on null.
        WxShareUtil.WxMiniProgramShare(this, invitationURLWithCode,
                "/pages/family/InviteFriends/main?validePeriod="
                        .concat(validePeriod+"")
                        + "&invitationCode="
                        .concat(invitationCode)
                        + "&cloudID="
                        .concat(familyCloud.getCloudID())
                        + "&source=androidApp"
                        + "&creatTime="
                        .concat(creatTime)
                        + "&familyName="
                        .concat(familyCloud.getCloudName()),
                wxTitle,
                wxDescription);
    }


    @Override
    public void addPhotoMemberWithWechatFailed() {
        hideLoadView();

        ToastUtil.show(this, getResources().getString(R.string.fasdk_invite_contacts_fail_tips));
    }

    /**
     * Clears each entity's select flag while removing it from the set, then returns to browse mode
     * through updateTitle and refreshes the list. Closes the search view if one was ever opened.
     * Needs a non-null hasSelectedSet, so it cannot run after onDestroy.
     */
    private void resetAllContact() {
        Iterator<ContactEntity> iterator = hasSelectedSet.iterator();
        while (iterator.hasNext()) {
            ContactEntity next = iterator.next();
            next.setSelect(false);
            iterator.remove();
        }
        hasSelectedSet.clear();
        updateTitle();
        inviteFriendAdapter.notifyDataSetChanged();
        if (searchViewController != null) {
            searchViewController.dismiss();
        }
    }

    @Override
    public void inviteFamilyMemberSuccess(InviteFamilyMemberRsp rsp) {
        hideLoadView();
        if(rsp != null && !TextUtils.isEmpty(rsp.invitationURL)
                && !TextUtils.isEmpty(rsp.invitationCode) && mInviteQQProvider != null){
            String userName = FamilyCloudCache.getNickName();
            if(!TextUtils.isEmpty(userName)){

            }else{
                userName = "好友";
            }
            String title = getResources().getString(R.string.fasdk_invite_family_member_download_tips, userName,familyCloud.getCloudName());
            StringBuilder urlBuilder = new StringBuilder(rsp.invitationURL).append("&msgId=").append(rsp.invitationCode);
            String outerDescription = "接受邀请即可加入家庭";
            mInviteQQProvider.InviteQQFriends(
                    title, urlBuilder.toString(),
                    outerDescription,
                    Environment.getExternalStorageDirectory()+"/family_invite_link_img.png");


        }else{
            ToastUtil.show(this, getResources().getString(R.string.fasdk_invite_contacts_fail_tips));
        }
    }

    @Override
    public void inviteFamilyMemberFail(String errorInfo) {
        hideLoadView();
        ToastUtil.show(this, getResources().getString(R.string.fasdk_invite_contacts_fail_tips));
    }


    @Override
    public void showNotNetView() {
        ToastUtil.showInfo(this, R.string.fasdk_invite_network_fail, 1);
    }

    @Override
    public void showLoadView(String loadMsg) {
        mLoadingView.showLoading(loadMsg);
    }

    @Override
    public void hideLoadView() {
        if (mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_invite_friends;
    }

    /**
     * Shows the contact title in place of the permission card, requests the contact list with this
     * activity as callback and shows loading, which onGetListResult hides on success. The
     * registered listener reloads the whole list whenever the presenter reports a contact change.
     */
    private void initContactList() {
        settingInvite.setVisibility(View.GONE);
        titleGray.setVisibility(View.VISIBLE);
        mPresenter.getPhoneListOrderByLetter(null, this);
        onContactChangeListener = new InviteFamilyPresenter.OnContactChangeListener() {
            @Override
            public void onContactChange() {
                mPresenter.getPhoneListOrderByLetter(null, FaInviteFriendsActivity.this);
            }
        };
        mPresenter.addContactChangeListener(onContactChangeListener);
        mLoadingView.showLoading("");

    }

    /**
     * Builds the three title bar listeners; only back is installed now. Back opens the album list
     * first when the screen came from family creation, then finishes. Confirm toasts on an empty
     * selection; otherwise it collects the phone numbers in the set's iteration order, which a
     * HashSet does not fix, and opens the confirm dialog.
     */
    private void showMenuBar() {
        mLeftBackListener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                if (isFromCreateFamily) {
                    jump2FamilyDetail();
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        };

        mLeftCancelListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                resetAllContact();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        mRightComfirmListener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                // The early return repeats the exit and tracking calls so every enter stays paired
                // with an exit.
                if (hasSelectedSet.size() == 0) {
                    ToastUtil.show(context, getString(R.string.fasdk_invite_pls_choose_contact));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    return;
                }

                CaiYunLogUploadUtils.sendPoint(FaInviteFriendsActivity.this,"Android.Family.AddressInvitation.Click.Invite");

                Iterator<ContactEntity> iterator = hasSelectedSet.iterator();
                List<String> numberList = new ArrayList<>();
                while (iterator.hasNext()) {
                    numberList.add(iterator.next().getPhoneNumber());
                }

                showInviteFromContactDialog(numberList);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        };
        topTitleBar.setStatus(0, mLeftBackListener);
    }


    /**
     * btnSet gets its listener separately, in settingPermissionCard, because it lives in the
     * grayTitle header.
     */
    private void bindListener() {
        inputNum.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == inputNum) {
            showInputDialog();
        } else if (v == btnSearch) {
            if (!mPresenter.checkPermission()) {
                openSearchPop();
            } else {
                // The annotated result handlers below receive the outcome.
                requestPermissions(PICK_CONTACT_PERMISSION_CODE);
            }

        } else if (v == btnSet) {
            requestPermissions(PICK_CONTACT_PERMISSION_CODE);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends two tracking points, then opens the dialog; only input that passes Util.isPhoneFormat
     * leads to an invite, anything else is dropped without a message.
     */
    private void showInputDialog() {
        CaiYunLogUploadUtils.sendPoint(FaInviteFriendsActivity.this,"Android.FamilyInvatition.Click.Address", "source:" + source);
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Invitation.Click.Invite", "type:1");
        InputPhoneDialog inputDialog = new InputPhoneDialog(context);
        inputDialog.setNumListener(new InputPhoneDialog.NumListener() {
            @Override
            public void getNum(String num) {
                if (Util.isPhoneFormat(num)) {
                    sendInviteByPhoneNum(num);
                }
            }
        });
        inputDialog.show();
    }

    /**
     * Wraps the single number in a list so it takes the same addPhotoMember path as a contact
     * selection.
     */
    private void sendInviteByPhoneNum(String phoneNumber) {
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.fasdk_invite_network_fail));
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(phoneNumber);
        addPhotoMember(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hasSelectedSet = null;
    }

    @Override
    public void onContactChange() {

    }

    @Override
    public void onGetListResult(@Nullable ContactReqInfo errorInfo, InviteFamilyPresenter.ResultCode codeInfo, ArrayList<ContactEntity> contactArrayList) {
        if (codeInfo.equals(InviteFamilyPresenter.ResultCode.GET_LOCAL_CONTACT_SUCCEED)) {
            LogUtils.i(TAG, "get local contacts list size:" + contactArrayList.size());
            hideLoadView();
            extendContactEntities.clear();
            contactEntities.clear();
            contactEntities.addAll(contactArrayList);
            changePhoneList(contactArrayList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inviteFriendAdapter.setDatas(extendContactEntities);
                }
            });
        }
    }

    @Override
    public void onGetMapResult(InviteFamilyPresenter.ResultCode codeInfo, HashMap<String, ArrayList<ContactEntity>> tempMap) {

    }

    /*
     * 手机通讯录数据结构转换
     *@params ArrayList<ContactEntity> list
     *          原来的接口返回的数据结构
     * 按 contactId 合并手机号，结果追加到 extendContactEntities
     * */
    private void changePhoneList(ArrayList<ContactEntity> list) {
        // For example, entries (id 7, A), (id 9, B), (id 7, C) give two groups: id 7 with A and C,
        // id 9 with B. Groups keep the order of first appearance, and a group's name is taken from
        // its first entry. The map holds the same list objects as the groups, so adding to
        // phoneArr fills the group itself.
        HashMap<String, ArrayList<ContactEntity>> phoneMap = new HashMap<>();

        for (ContactEntity contact :
                list) {
            ArrayList<ContactEntity> phoneArr;
            if (phoneMap.containsKey(contact.getContactId())) {
                phoneArr = phoneMap.get(contact.getContactId());
            } else {
                ExtendContactEntity extendContactItem = new ExtendContactEntity();
                extendContactItem.contactName = contact.getDisplayName();
                extendContactItem.contactId = contact.getContactId();
                phoneArr = new ArrayList<>();
                extendContactItem.phoneNumList = phoneArr;

                extendContactEntities.add(extendContactItem);
                phoneMap.put(contact.getContactId(), phoneArr);
            }

            phoneArr.add(contact);
        }
    }

    /**
     * Puts the current cloud into FamilyCloudCache before opening the album list, which is where
     * that screen gets it.
     */
    private void jump2FamilyDetail() {
        FamilyCloudCache.setFamilyCloud(familyCloud);
        Intent intent = new Intent(this, FaOldManAlbumListActivity.class);
        startActivity(intent);
    }

    /**
     * The controller is created once and reused, but gets the current list and selection on every
     * open; the title bar is hidden until onClose shows it again.
     */
    private void openSearchPop() {
        if (null == searchViewController) {
            searchViewController = new ContactSearchViewController(context, searchContactView, this, mPresenter);
        }

        searchViewController.setList(contactEntities, hasSelectedSet);
        searchViewController.openSearch();
        topTitleBar.setVisibility(View.GONE);
    }

    /*************************** 权限判断 *******************************/
    private void requestPermissions(int requestCode) {
        // Results go through onRequestPermissionsResult to MPermission, which calls the annotated
        // handler below that matches the request code.
        BaseMPermission.printMPermissionResult(true, this, CONTACTS_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(requestCode)
                .permissions(CONTACTS_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PICK_CONTACT_PERMISSION_CODE:
                MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
            default:
                break;
        }
    }

    @OnMPermissionGranted(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionSuccess() {
        initContactList();
    }

    @OnMPermissionDenied(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionDeny() {
        settingInvite.setVisibility(View.VISIBLE);
        titleGray.setVisibility(View.GONE);
        return;

    }

    @OnMPermissionNeverAskAgain(PICK_CONTACT_PERMISSION_CODE)
    public void onPickContactRequestPermissionNeverAskAgain() {
        handlePermissionNeverAskAgain();
    }

    private void handlePermissionNeverAskAgain() {
        // The settings button opens this package's app details screen and falls back to the
        // general app settings list if that screen cannot be found; the cancel button only records
        // the tap.
        DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.fasdk_invite_permission_dilog_title),
                getResources().getString(R.string.fasdk_invite_permission_dilog_message), R.color.white, R.string.fasdk_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, PICK_CONTACT_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                            startActivityForResult(intent, PICK_CONTACT_PERMISSION_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }, R.color.fasdk_caiyun_btn_blue, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).show();
    }

    /*****************************
     * 权限判断结束
     *******************************/


    /***************************** 搜索结果弹出框 start *******************************/

    @Override
    public void onClose() {
        // Shows the title bar hidden by openSearchPop and refreshes the list, since the search
        // view may have changed select flags.
        topTitleBar.setVisibility(View.VISIBLE);
        inviteFriendAdapter.notifyDataSetChanged();
    }

    /***************************** 搜索结果弹出框 end *******************************/


    @Override
    public void onSelectChange() {
        updateTitle();
        if (hasSelectedSet.size() == 0) {
            topTitleBar.setVisibility(View.GONE);
        } else {
            topTitleBar.setVisibility(View.VISIBLE);
        }
        inviteFriendAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected, restores browse mode: default title, adapter out of select mode, back
     * listener and both headers added again. With a selection, the title shows the count, the bar
     * shows cancel and a confirm button, and all headers are removed so only contacts stay in the
     * list.
     */
    private void updateTitle() {
        int size = hasSelectedSet.size();
        if (size == 0) {
            topTitleBar.setCenterTitle(getString(R.string.fasdk_invite_title));
            inviteFriendAdapter.setIsSelectMode(false);
            topTitleBar.setStatus(0,
                    mLeftBackListener);
            recyclerView.addHeaderView(inviteOuterContainer);
            recyclerView.addHeaderView(grayTitle);
        } else {
            topTitleBar.setCenterTitle(String.format(getString(R.string.fasdk_invite_num_friends), size));
            inviteFriendAdapter.setIsSelectMode(true);
            topTitleBar.setStatus(1, mLeftCancelListener, mRightComfirmListener);
            topTitleBar.setRightText("邀请");
            recyclerView.removeAllHeaderView();
        }
    }

    @Override
    public void onContactClick(ContactEntity contact) {
        if (hasSelectedSet.contains(contact)) {
            hasSelectedSet.remove(contact);
            contact.setSelect(false);
        } else {
            if (hasSelectedSet.size() < MAX_SELECT_CONTACT_SIZE) {
                contact.setSelect(true);
                hasSelectedSet.add(contact);
            } else {
                ToastUtil.show(context, getString(R.string.fasdk_invite_choose_contact_limit_tips));
                return;
            }
        }

        inviteFriendAdapter.notifyDataSetChanged();
        updateTitle();

    }

    @Override
    public void onContactGroupClick(ExtendContactEntity contactGroup) {
        if (contactGroup.isSelectAll) {
            for (ContactEntity contact :
                    contactGroup.phoneNumList) {
                contact.setSelect(false);
                hasSelectedSet.remove(contact);
            }
            contactGroup.isSelectAll = !contactGroup.isSelectAll;
        } else {
            if (hasSelectedSet.size() < MAX_SELECT_CONTACT_SIZE) {
                // The group does not fit, so numbers not yet selected are added in order until
                // the set holds 50. For example, with 45 selected and a group of 8, none of it
                // selected, the first 5 are added. isSelectAll is true only if every number of the
                // group is then selected.
                if (contactGroup.phoneNumList.size() > MAX_SELECT_CONTACT_SIZE - hasSelectedSet.size()) {
                    // 剩余名额在循环前算好，循环中集合会变大
                    int remaining = MAX_SELECT_CONTACT_SIZE - hasSelectedSet.size();
                    // The loop stops once remaining reaches zero; only numbers newly added to the
                    // set use up a place, so numbers already selected do not reduce it.
                    for (int i = 0; i < contactGroup.phoneNumList.size() && remaining > 0; i++) {
                        contactGroup.phoneNumList.get(i).setSelect(true);
                        if (hasSelectedSet.add(contactGroup.phoneNumList.get(i))) {
                            remaining--;
                        }
                    }
                    contactGroup.isSelectAll = hasSelectedSet.containsAll(contactGroup.phoneNumList);
                } else {
                    for (ContactEntity contact :
                            contactGroup.phoneNumList) {
                        contact.setSelect(true);
                        hasSelectedSet.add(contact);
                    }

                    contactGroup.isSelectAll = !contactGroup.isSelectAll;
                }
            } else {
                ToastUtil.show(context, getString(R.string.fasdk_invite_choose_contact_limit_tips));
                return;
            }
        }


        inviteFriendAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        if (hasSelectedSet != null && hasSelectedSet.size() > 0) {
            resetAllContact();
        } else {
            if (isFromCreateFamily) {
                jump2FamilyDetail();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FaInviteFriendsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FaInviteFriendsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FaInviteFriendsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FaInviteFriendsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FaInviteFriendsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FaInviteFriendsActivity.class.getName());
        super.onStop();
    }
}
