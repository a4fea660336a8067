/*
 * Builds the reader's personal page: a header with avatar, nickname and medal, and rows for
 * recently read, pass ticket, subscriptions and help/feedback. onCreateView inflates the layout,
 * wires the clicks, seeds the display fields from cached preferences when logged in, binds them,
 * and then requests the page data. The response callback parses the data into the same fields and
 * into preferences, then binds again. The fragment registers itself with the mine provider so the
 * provider can call doFreshAfterLogin, and it unregisters in onDestroy. Rows that need an account
 * open the login screen when logged out and refresh the page once login succeeds.
 */
package com.obletec.miguread.mine.ui.mgreadminemain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.image.views.CMCircleImageView;
import com.obletec.mgsdk.network.image.views.CMImageView;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.miguread.mine.R;
import com.obletec.miguread.mine.callbacks.MgMineCallBack;
import com.obletec.miguread.mine.presenter.GetMyselfPagePresenter;
import com.obletec.miguread.mine.provider.MiguReadMineProvider;
import com.obletec.miguread.mine.response.GetMyselfPageResponse;
import com.obletec.miguread.mine.response.UserAsset;
import com.obletec.miguread.mine.response.UserBahavior;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.ExternalWebPage;
import com.obletec.sdk.web.config.BUrlUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 主界面
 */
@NBSInstrumented
public class MgReadMineMainFragment extends Fragment implements MgMineCallBack {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set by initView and returned from onCreateView as the fragment's view.
     */
    private View mRootView;

    /**
     * Must be assigned before initView runs, because initView inflates through it; onCreateView
     * keeps that order.
     */
    private LayoutInflater mInflater;

    /**
     * Sent as the portalVersion request parameter.
     */
    public static final String PERSONAL_DATA_VERSION = "6";
    private CMCircleImageView mHeadIcon;
    private LinearLayout mUserInfoLayout;
    private RelativeLayout mRecentlyReadLayout;
    private RelativeLayout mPassTicketLayout;
    private RelativeLayout mMySubscribeLayout;
    private CMImageView mMySubscribeIconImageView;
    private RelativeLayout mHelpFeedbackLayout;
    private CMImageView mHelpFeedBackIconImageView;
    private TextView mUserName;
    private CMImageView mMedalImage;
    /**
     * Holds the last response of the right type that onSuccess received.
     */
    private GetMyselfPageResponse mGetMyselfPageResonse;


    /**
     * Display strings below are filled first by initDefaultData from preferences, then by
     * parseDataFromResponse from the server; bindDataToPage reads them.
     */
    private String mUserNameString;
    private String mHeadIconUrlString;
    private String mMedalImageUrlString;
    private String mSubscribeUrl;

    private String mHelpFeedBackUrl;
    private String mMySubscribeIconUrlString;
    private String mHelpFeedBackIconUrlString;

    /**
     * Sent as the portalType request parameter.
     */
    private  String portalType = "7";

    /**
     * 获取数据使用的headColor 设置为蓝
     */
    private  String headColor = "3e8aff";

    /**
     * Filled from the behavior entry whose id parses to MY_USER_INFO_URL (1001).
     */
    private String mUserInfoUrlString;//个人信息

    //通行券有关参数
    private String mPassTicketIconUrlString;
    private String mRecentlyReadIconUrlString;
    /**
     * The pass ticket row opens this URL; it is only ever set to BUrlUtil.MY_SUPER_COUPON_URL.
     */
    private String mPassTicketUrl = BUrlUtil.MY_SUPER_COUPON_URL;


    public static MgReadMineMainFragment newInstance() {
        return new MgReadMineMainFragment();
    }

    /**
     * 绑定数据到界面
     */
    public void bindDataToPage() {
        // 头像
        if (!StringUtil.isNullOrEmpty(mHeadIconUrlString)) {
            // An empty avatar URL leaves the current image in place. The placeholder is also set
            // as the default and failure image, so a slow or failed load still shows it.
            if (mHeadIcon != null) {
                mHeadIcon.setDefaultImage(R.mipmap.slip_img_userhead);
                mHeadIcon.setFailureImage(R.mipmap.slip_img_userhead);
                mHeadIcon.setImageUrl(mHeadIconUrlString);
            }
        }
        // 用户名
        if (!StringUtil.isNullOrEmpty(mUserNameString)) {
            // The name is only overwritten when non-empty, so an empty cached nickname keeps
            // whatever text the layout already shows.
            if (mUserName != null) {
                mUserName.setText(mUserNameString);
            }
        }
        // 勋章
        if (!StringUtil.isNullOrEmpty(mMedalImageUrlString) && mMedalImage != null) {
            // The medal shows only when logged in. When logged out, this check also starts the
            // login screen as a side effect of binding.
            if (!isAndProcessLongTokenInvalid()) {
                mMedalImage.setImageUrl(mMedalImageUrlString);
                mMedalImage.setVisibility(View.VISIBLE);
            }else {
                mMedalImage.setVisibility(View.GONE);
            }
        }else {
            // An empty medal URL hides the medal.
            mMedalImage.setVisibility(View.GONE);
        }
        // 我的订阅icon
        mMySubscribeIconImageView.setImageResource(R.drawable.personal_item_icon_subscribed);
        // The bundled icon is set first, so the row keeps a local icon when no URL came back.
        // initDefaultData clears the URL, so before a response arrives the bundled icon is always
        // shown.
        if (!StringUtil.isNullOrEmpty(mMySubscribeIconUrlString)) {
            if (mMySubscribeIconImageView != null) {
                mMySubscribeIconImageView.setImageResource(R.drawable.personal_item_icon_subscribed);
                mMySubscribeIconImageView.setDefaultImage(R.drawable.personal_item_icon_subscribed);
                mMySubscribeIconImageView.setFailureImage(R.drawable.personal_item_icon_subscribed);
                mMySubscribeIconImageView.setImageUrl(mMySubscribeIconUrlString);
            }
        }
        //帮助与反馈icon
        mHelpFeedBackIconImageView.setImageResource(R.drawable.personal_item_icon_help_and_feedback);
        // Same pattern as the subscribe icon: a local icon first, replaced only when the server
        // gave an icon URL.
        if (!StringUtil.isNullOrEmpty(mHelpFeedBackIconUrlString)) {
            if (mHelpFeedBackIconImageView != null) {
                mHelpFeedBackIconImageView.setImageResource(R.drawable.personal_item_icon_help_and_feedback);
                mHelpFeedBackIconImageView.setDefaultImage(R.drawable.personal_item_icon_help_and_feedback);
                mHelpFeedBackIconImageView.setFailureImage(R.drawable.personal_item_icon_help_and_feedback);
                mHelpFeedBackIconImageView.setImageUrl(mHelpFeedBackIconUrlString);
            }
        }
    }

    /**
     * Provider callback from MgMineCallBack; it simply re-requests the page data.
     */
    @Override
    public void doFreshAfterLogin() {
        refreshData();

    }

    /**
     * 获取个人模块的帮助与反馈行为
     *
     * @param responseMessage
     */
    public void getHelpFeedBack(GetMyselfPageResponse responseMessage) {

        // A null response leaves every field unchanged.
        if (responseMessage == null) {
            return;
        }
        // Walks the whole behavior list without stopping, so if an id appears twice, the later
        // entry wins.
        List<UserBahavior> userBahaviorList = responseMessage.getUserBahaviorList();
        if (userBahaviorList != null && userBahaviorList.size() > 0) {
            for (int i = 0; i < userBahaviorList.size(); i++) {

                // The string id "7" selects the help/feedback entry.
                if (DataMoudleFlag.MY_ONLINESERVER.equals(userBahaviorList.get(i).getBehavorId()))   //在线客服
                {
                    // The field takes the URL even when it is empty. Preferences are only updated
                    // with a non-empty one, so the next initDefaultData still finds the last good
                    // URL.
                    mHelpFeedBackUrl = userBahaviorList.get(i).getBehaviorUrl();
                    if (!StringUtil.isNullOrEmpty(mHelpFeedBackUrl)) {
                        MgReadSdkPreference.setPersonalHelpFeedbackUrl(mHelpFeedBackUrl);
                    }
                    mHelpFeedBackIconUrlString = userBahaviorList.get(i).getIcon();
                }

                // Integer.valueOf throws NumberFormatException for a null or non-numeric id, which
                // aborts the loop. For example, "7" parses to 7 and does not match 1001, while
                // "1001" does.
                if (DataMoudleFlag.MY_USER_INFO_URL == Integer.valueOf(userBahaviorList.get(i).getBehavorId()))   //个人信息
                {
                    mUserInfoUrlString = userBahaviorList.get(i).getBehaviorUrl();
                }

            }
        }


    }

    /**
     * 获取个人模块的我的订阅的地址
     *
     * @param responseMessage
     */
    public void getMySubscribe(GetMyselfPageResponse responseMessage) {
        // A null response leaves the subscription fields unchanged.
        if (responseMessage == null) {
            return;
        }
        List<UserAsset> userAssetList = responseMessage.getUserAssetList();
        if (userAssetList != null && userAssetList.size() > 0) {
            for (int i = 0; i < userAssetList.size(); i++) {
                // The asset id "6" is written inline rather than taken from DataMoudleFlag; later
                // matches overwrite earlier ones.
                if ("6".equals(userAssetList.get(i).getAssetId()))   //我的订阅
                {
                    mSubscribeUrl = userAssetList.get(i).getAssetUrl();

                    // Only a non-empty URL is cached, so a logged-in restart can open the last
                    // known subscription page.
                    if (!StringUtil.isNullOrEmpty(mSubscribeUrl)) {
                        MgReadSdkPreference.setPersonalMySubscribeUrl(mSubscribeUrl);
                    }
                    mMySubscribeIconUrlString = userAssetList.get(i).getIcon();
                }
            }
        }


    }

    /**
     * 获取个人模块的部分数据
     */
    public void getPersonalDataFromServer() {
        // 发送网络请求
        ObleTecXmlPresenter myPagePresenter = new GetMyselfPagePresenter(155, new RequestResultListener() {
            /**
             * 网络请求成功时，返回的数据放在data中
             *
             * @param type       网络请求的接口type.
             * @param statusCode 网络返回码.
             * @param data       返回的数据实体.
             * @param bundle     请求参数.
             */
            @Override
            public void onSuccess(int type, String statusCode, Object data, Bundle bundle) {
                // Parsing comes before binding because bindDataToPage reads the fields that
                // parseDataFromResponse fills.
                if (data != null && data instanceof GetMyselfPageResponse) {
                    mGetMyselfPageResonse = (GetMyselfPageResponse) data;

                    // 解析并保存数据
                    parseDataFromResponse(mGetMyselfPageResonse);
                    // 再显示到界面
                    bindDataToPage();
                }
            }
        }, GetMyselfPageResponse.class);
        // 设置请求参数
        Bundle requestBundle = new Bundle();
        // The same three parameters as MainDataFromServer, but no login check is made here, so the
        // request is sent whether or not the user is logged in.
        requestBundle.putString("portalType", portalType);
        requestBundle.putString("headColor", headColor);
        requestBundle.putString("portalVersion", PERSONAL_DATA_VERSION);
        // The response arrives later through the listener above; nothing is bound synchronously
        // here.
        myPagePresenter.sendRequest(requestBundle);
    }

    public void initDefaultData() {

        // Everything is reset to empty first, so a logged-out page shows no values left over from
        // an earlier session.
        mUserNameString="";
        mHeadIconUrlString ="";
        mMedalImageUrlString ="";
        mSubscribeUrl="";
        mPassTicketUrl = BUrlUtil.MY_SUPER_COUPON_URL;
        mHelpFeedBackUrl ="";
        mMySubscribeIconUrlString="";
        mHelpFeedBackIconUrlString = "";


        // When logged in, the values come from preferences saved by an earlier
        // parseDataFromResponse. Icon URLs stay empty, so the bundled icons show until the server
        // answers.
        if (MiguModuleServiceManager.isLogin()) {

            mUserNameString = LoginPreferences.getNickName();
            mHeadIconUrlString = MgReadSdkPreference.getUserHeadUrl();
            mMedalImageUrlString = MgReadSdkPreference.getPersonalMedalImageUrll();
            mSubscribeUrl =  MgReadSdkPreference.getPersonalMySubscribeUrl();
            mMySubscribeIconUrlString="";
            mPassTicketUrl = BUrlUtil.MY_SUPER_COUPON_URL;
            mHelpFeedBackUrl =  MgReadSdkPreference.getPersonalHelpFeedbackUrl();
            mHelpFeedBackIconUrlString = "";
        }

    }

    public void initEvent() {
        // Recently read opens without any login check.
        mRecentlyReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click handler is wrapped between the instrumentation enter and exit calls,
                // followed by the click tracking call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MiguModuleServiceManager.startRecentlyRead(getActivity());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mUserInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When already logged in, tapping the user info area does nothing beyond tracking.
                if (!MiguModuleServiceManager.isLogin()) {
                    MiguModuleServiceManager.startLoginActivityWithAgent(getContext(), new LoginAgent() {

                        @Override
                        public void onLoginSuccess() {
                            // After a successful login the page re-requests its data, so the
                            // header switches to the new account.
                            refreshData();
                        }

                        @Override
                        public void onLoginFail (String loginErrorMsg){

                        }
                    });

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        mPassTicketLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A logged-out user is sent to login instead. The exit and tracking calls are
                // repeated before return so every enter still gets its exit.
                if (isAndProcessLongTokenInvalid()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(getContext(), CommonWebPage.class);
                // CommonWebPage reads the target address from the "URL" extra.
                intent.putExtra("URL", mPassTicketUrl);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mMySubscribeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same login guard as the pass ticket row.
                if (isAndProcessLongTokenInvalid()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intento = new Intent(getContext(), CommonWebPage.class);
                // mSubscribeUrl may still be empty if neither the preferences nor a response
                // supplied it.
                intento.putExtra("URL", mSubscribeUrl);
                intento.putExtra("is_need_refresh", true);
                intento.putExtra("is_from_personal_page", true);
                startActivity(intento);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mHelpFeedbackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Same login guard as the other account rows.
                if (isAndProcessLongTokenInvalid()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The help page opens in ExternalWebPage, which takes its address from
                // "LOADING_URL_TAG" instead of "URL".
                Intent it = new Intent(getContext(), ExternalWebPage.class);
                it.putExtra("LOADING_URL_TAG", mHelpFeedBackUrl);
                it.putExtra("isFromMyspace", true);
                it.putExtra("supportRefresh", false);
                it.putExtra("hide_title_bar", true);
                it.putExtra("load_nointernethtml", true);
                startActivity(it);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public void initView() {
        // The layout is inflated with no parent; the result is attached as the view that
        // onCreateView returns.
        mRootView = mInflater.inflate(R.layout.mg_read_sdk_mine_main_fragment, null, false);

        mUserInfoLayout = (LinearLayout) mRootView.findViewById(R.id.user_inifo_layout);
        mRecentlyReadLayout = (RelativeLayout) mRootView.findViewById(R.id.recently_read_layout);
        mPassTicketLayout = (RelativeLayout) mRootView.findViewById(R.id.pass_ticket_layout);
        mMySubscribeLayout = (RelativeLayout) mRootView.findViewById(R.id.my_subscribe_layout);
        mMySubscribeIconImageView = (CMImageView) mRootView.findViewById(R.id.my_subscribe_icon);
        mHelpFeedbackLayout = (RelativeLayout) mRootView.findViewById(R.id.help_feedback_layout);
        mHelpFeedBackIconImageView = (CMImageView) mRootView.findViewById(R.id.help_feedback_icon);

        mUserName = (TextView) mRootView.findViewById(R.id.user_name);
        mHeadIcon = (CMCircleImageView) mRootView.findViewById(R.id.user_head_circle_image);
        // Shows the placeholder avatar before any URL is bound.
        mHeadIcon.setDefaultImage(R.mipmap.slip_img_userhead);
        mMedalImage = (CMImageView) mRootView.findViewById(R.id.medal_image);

       // Registering as the provider's callback lets the provider reach doFreshAfterLogin. It only
       // happens when the provider at "/migumine/mine" is a MiguReadMineProvider, and onDestroy
       // undoes it.
       IModuleProvider moduleProvider= MiguServiceLauncher.getInstance().getModuleProvider("/migumine/mine");
        if(moduleProvider instanceof MiguReadMineProvider) {
            MiguReadMineProvider mineProvider = (MiguReadMineProvider) moduleProvider;
            mineProvider.setBookStoreCallBack(this);
        }

    }
    


    /**
     * Returns true when no user is logged in and, in that case, also opens the login screen,
     * refreshing the page on success. Callers treat true as "stop here". The result depends only
     * on MiguModuleServiceManager.isLogin().
     */
    public boolean isAndProcessLongTokenInvalid() {
        boolean result = false;
        if (!MiguModuleServiceManager.isLogin()) {
            result = true;
            MiguModuleServiceManager.startLoginActivityWithAgent(getContext(), new LoginAgent() {

                @Override
                public void onLoginSuccess() {
                    refreshData();
                }

            });
        }
        return result;
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the views must exist before listeners are attached, the cached values
        // must be loaded before the first bind, and the network refresh comes last so its response
        // rebinds over the cached values.
        NBSFragmentSession.fragmentOnCreateViewBegin(MgReadMineMainFragment.class.getName(),
                "com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment", container);
        mInflater = inflater;
        initView();
        initEvent();
        initDefaultData();
        bindDataToPage();
        refreshData();
        View rootView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(MgReadMineMainFragment.class.getName(),
                "com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment");
        return rootView;
    }

    /**
     * 页面解析返回内容
     *
     * @param responseMessage
     */

    public void parseDataFromResponse(GetMyselfPageResponse responseMessage) {

        // A null response changes nothing.
        if (responseMessage == null)
            return;
        // 自己的头像
        if (!StringUtil.isNullOrEmpty(responseMessage.getUserHead())) {
            // The own-profile avatar is both cached and displayed; the avatar for others is only
            // cached.
            MgReadSdkPreference.setUserHeadUrl(responseMessage.getUserHead());
            mHeadIconUrlString = responseMessage.getUserHead();
        }
        // 他人可见的头像
        if (!StringUtil.isNullOrEmpty(responseMessage.getUserHeadForOther())) {
            MgReadSdkPreference.setUserHeadUrlForOther(responseMessage.getUserHeadForOther());
        }

        // 自己的昵称
        if (!StringUtil.isNullOrEmpty(responseMessage.getNickName())) {
            // The nickname follows the same rule: cached and shown only when non-empty.
            LoginPreferences.setNickName(responseMessage.getNickName());
            mUserNameString = responseMessage.getNickName();
        }
        // 他人可见的昵称
        if (!StringUtil.isNullOrEmpty(responseMessage.getNickNameForOther())) {
            LoginPreferences.setNickNameForOther(responseMessage.getNickNameForOther());
        }
        // 勋章图片
        MgReadSdkPreference.setPersonalMedalImageUrl(responseMessage.getMedalLabel());
            // Unlike the other values, the medal is stored and shown without an empty check, so an
            // empty medal label clears the cached medal and hides the image on the next bind.
            mMedalImageUrlString = responseMessage.getMedalLabel();

        // Subscription and help data are parsed after the header fields. bindDataToPage picks up
        // their icon URLs.
        getMySubscribe(responseMessage);    //获取我的订阅行为
        getHelpFeedBack(responseMessage);   //获取帮助与反馈行为
    }

    /**
     * The single refresh path used by onCreateView, the login callbacks and doFreshAfterLogin.
     */
    public void refreshData() {
        getPersonalDataFromServer();

    }




    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Tracing starts before the superclass onCreate so the whole creation is measured.
        NBSTraceEngine.startTracingInFragment(MgReadMineMainFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MgReadMineMainFragment.class.getName());
    }


    @Override
    public void onDestroy() {
        // A destroyed page no longer answers the provider's refresh calls.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migumine/mine");
        // The callback is cleared only if it still points at this instance, so a fragment that
        // registered later is not unhooked.
        if (moduleProvider instanceof MiguReadMineProvider && ((MiguReadMineProvider) moduleProvider).getMineCallBack() == this) {
            ((MiguReadMineProvider) moduleProvider).setBookStoreCallBack(null);
        }
        super.onDestroy();
    }


    @Override
    public void onStart() {
        // Lifecycle overrides from here on only surround the superclass calls with the performance
        // and analytics hooks.
        NBSFragmentSession.getInstance().fragmentSessionStarted(MgReadMineMainFragment.class.getName(),
                "com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MgReadMineMainFragment.class.getName(),
                "com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MgReadMineMainFragment.class.getName(),
                "com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MgReadMineMainFragment.class.getName(),
                "com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);//主动加入fragment的统计

    }

    @Override
    public void onPause() {
        // Passes the current visibility so the paused session is recorded correctly.
        NBSFragmentSession.getInstance().fragmentSessionPause(MgReadMineMainFragment.class.getName(),this.isVisible());
        super.onPause();
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility hints go to both the performance session and the analytics tracker around the
        // superclass call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,MgReadMineMainFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the analytics helper record the created view.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
