/*
 * Builds the home page header as a FrameLayout holding a search bar, a two-column service menu, an
 * auto-scrolling advert pager, a text notice flipper, a local photo card, a favourites card, a
 * hint panel and an embedded web view. The host feeds data in through the package-private setters
 * and receives user actions through ClickHomePageHeaderViewListener, MessageCenter messages and
 * started activities. The hint panel is sized late: updateHint and setAdVisible each raise a flag
 * and invalidate, and onDraw resizes the panel only once both flags are set. The Context must be a
 * MenuActivity, because getActivity casts it, and isFront controls auto-scroll and gates most view
 * analytics.
 */
package com.chinamobile.mcloud.client.homepage.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.RestoreActivity;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.discovery.DiscoveryPresenter;
import com.chinamobile.mcloud.client.discovery.net.iReportClick.IReportClickManger;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.homepage.allServices.AllServicesActivity;
import com.chinamobile.mcloud.client.homepage.allServices.ServicesMenuDateUtils;
import com.chinamobile.mcloud.client.homepage.notice.noticeManager;
import com.chinamobile.mcloud.client.logic.autosync.HotSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.UiConfigManager;
import com.chinamobile.mcloud.client.logic.mission.uiCoifig.ZipResUtils;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.collect.CollectListActivity;
import com.chinamobile.mcloud.client.ui.search.SearchGlobalActivity;
import com.chinamobile.mcloud.client.ui.widget.AdvertiseAutoScrollViewPager;
import com.chinamobile.mcloud.client.ui.widget.timelineview.TimeLineImageView;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.BuryPointUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StatusBarUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.mcsapi.market.getUiConfig.ConfigInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CollectionInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class HomePageHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Message id sent through MessageCenter whenever the favourites card needs reloading: on
     * either refresh button and on every onResume.
     */
    public static final int COLLECT_REFRESH_DATA = 11;
    /**
     * State values placed in the redirect URL's state parameter: DETAIL for the full-screen page
     * opened from the "more" link, HOME for the embedded web view.
     */
    public static final int DETAIL = 3;
    public static final int HOME = 4;
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private String TAG = HomePageHeaderView.class.getSimpleName();

    protected int MENU_ANIM_DURATION = 300;
    /**
     * Row count of the visible service menu, recomputed in updateHeaderView as the number of shown
     * entries divided by two, rounded up.
     */
    private int showMenuRowCount = 1;
    private AdvertiseAutoScrollViewPager adViewpager;
    private View mIvDelete;
    private RecyclerView mRecycleHome;
    /**
     * Full default menu list from the last updateHeaderView, while the adapter may show only its
     * first four entries; onConfigChangeReInitView builds its new adapter from this list.
     */
    protected List<ChequerMenuEntity> menuInfolist;
    //本地照片卡片
    private ImageView localPhotoBackupBtn;
    private TextView tvUnbackupCount;
    private ImageView ivLocalAlbumDetailsBtn;

    /**
     * Last advert list given to setHeaderAd, kept so onConfigChangeReInitView can apply it again.
     */
    private ArrayList<MarketAdvertInfo> mMarketAdvertInfos;

    //无数据、无网络、引导提示
    private LinearLayout hintLayout;
    private int singleLineHeight;
    private ImageView hintImageIv;
    private TextView hintTextTv;
    private Button refreshBtn;
    /**
     * Two halves of the deferred hint sizing: onDraw calls adjustHintLayoutHeight only when both
     * are true and then clears both.
     */
    private boolean hintTypeConfirm = false, advertVisibleStateConfirm = false;
    private ClickHomePageHeaderViewListener clickHomePageHeaderViewListener;
    private CloudHomeMenuAdapter menuAdapter;
    /**
     * Callbacks the host registers through setViewCallback; each call site checks for null first,
     * so a missing listener only drops the action.
     */
    public interface ClickHomePageHeaderViewListener {
        void onClickDeleteAd();
        void onClickUpload();
        void onClickReconnectNetwork();
        void onClickLocalPhotoBackup(int status);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Which message the hint panel shows; NONE means hidden, and the type also picks the panel's
     * minimum height in measureHintLayoutHeight.
     */
    private enum HintType {
        NONE, EMPTY_DATA, INVALID_NETWORK, GUIDE
    }

    private HintType hintType = HintType.NONE;
    private AdvertisePosterPagerAdapter adAdapter;
    private LinearLayout collect_fail_ll;
    private LinearLayout collect_no_net_ll;
    private TextView collect_loading_tv;
    private TextView collect_refresh_tv;
    private TextView collect_fail_refresh_tv;
    private LinearLayout no_collect_ll;
    private LinearLayout first_page_images;
    private TextView tv_title;
    private ImageView home_card_iv;
    private TimeLineImageView my_collect_list;
    private CollectFileAdapter mCollectFileAdapter;
    private LinearLayout collect_more_ll;
    private RelativeLayout localPhotoCardLL;
    //我的收藏
    private LinearLayout my_collect_hider;
    private ImageView my_collect_iv;

    /**
     * Whether the favourites list is folded away, read from Preferences at start-up and toggled by
     * my_collect_iv.
     */
    private boolean hideCollect;
    private boolean hideLocalPhoto = false;
    private Preferences preferences;

    private Context mContext;

    private LinearLayout mLlSearchBar;
    private TextView tvSearch;
    private ImageView ivSearch;
    private View llBg;
    private ViewFlipper view_flipper;
    private List<AdvertInfo> mAdvertInfos;

    /**
     * Opens the content page in the in-app web view. When a user token is stored, the redirect
     * token is Base64 (NO_WRAP, UTF-8) of "mobile:" + phone number + ":" + token; otherwise the
     * token is empty. The fromType argument goes into state, while the URL's own fromType stays 1,
     * so DETAIL gives state=3.
     */
    public static void gotoWonderfulContent(int fromType, Context context){
        String token = "";
        if (!StringUtils.isEmpty(McsConfig.get("user_token"))) {
            try {
                token = android.util.Base64.encodeToString(("mobile:" + ConfigUtil.getPhoneNumber(BaseApplication.getInstance()) + ":" + McsConfig.get("user_token")).getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = "https://h.139.com/ccopapi/auth/redirect?redirectToken=" + token + "&fromType=1&state=" + fromType;

        // Sends the same channel header as the embedded view in initView; needSsoToken(false)
        // leaves login to the redirect token in the URL.
        WebEntry.newBuilder()
                .addHeader("x-huawei-channelSrc","10232200")
                .needSsoToken(false)
                .url(url).build()
                .go(context);
    }

    /**
     * Only the single-Context constructor exists; the context is kept because getActivity casts it
     * to MenuActivity and several click paths start activities from it.
     */
    public HomePageHeaderView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        preferences = Preferences.getInstance(context);
        initView();
    }

    /**
     * Wires the rotating text notice strip: a click opens the advert shown at that moment, each
     * slide-in animation records a view, and the close button hides the strip for the current day.
     */
    private void initNoticView(){
        Handler handler = new Handler(Looper.getMainLooper());
        closeIv=(RelativeLayout) findViewById(R.id.close_iv);
        view_flipper=(ViewFlipper) findViewById(R.id.view_flipper);
        noticeLayout=(LinearLayout) findViewById(R.id.noticelayout);
        view_flipper.setOnClickListener(v->{
                  // Stays 0 when no notice list is set, so the click record is still sent, with
                  // Adsid:0.
                  int id=0;
                  // The displayed child index is used directly as the index into mAdvertInfos, so
                  // the flipper's children must follow the list order given to setNoticeDate.
                  int position=view_flipper.getDisplayedChild();
                  if (mAdvertInfos!=null)
                  {
                      AdvertInfo info=mAdvertInfos.get(position);
                      AdvertInfoUtil.jump((Activity) mContext,info);
                      if (mAdvertInfos!=null&&mAdvertInfos.get(position)!=null){
                             id = mAdvertInfos.get(position).id;
                          LogUtil.d("RecordPackage", "id = " + id );

                      }
                  }
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Homepage.TextBanner.Click");
            rp.builder().setDefault(getContext()).
                        setOther("Adsid:" + id);
            rp.finish(true);
        });

        // The listener is attached only when the layout defines an in-animation; without one, no
        // notice view is recorded.
        if(view_flipper.getInAnimation() != null){
            view_flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Runs as each new notice slides in, so every displayed notice counts one
                    // view.
                    if(mAdvertInfos!=null&&mAdvertInfos.get(view_flipper.getDisplayedChild())!=null){
                        int id = mAdvertInfos.get(view_flipper.getDisplayedChild()).id;
                        LogUtil.d("RecordPackage", "id = " + id );

                        if (isFront) {
                            // Banner analytics are sent only while the outer pager is on its first
                            // page and the analytics SDK has finished initialising; reCord still
                            // runs whenever isFront is true.
                            if (getActivity().getmViewPager().getCurrentItem() == 0 && BuryPointUtil.isInitSuccess) {
                                HecaiyunAndoidBuryPointUtil.buryBannerPoint(mAdvertInfos.get(view_flipper.getDisplayedChild()).title);
                            }
                            reCord(id);
                        }
                    }



                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

             // Closing stops the rotation and stores the day of the year, so 1 February saves 32;
             // the stored day can then be compared with the current day to keep the strip hidden
             // until the next day.
             closeIv.setOnClickListener(v -> {
                 view_flipper.stopFlipping();
                 noticeLayout.setVisibility(GONE);
                 int day=Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                 LogUtil.i("testNotices", "day: "+day);
                 Preferences.getInstance(mContext).putNoticeCloseDay(day);
             });


    }
    private LinearLayout noticeLayout;
    private CustomWebView webView;
    private TextView tvMore;
    /**
     * Inflates the layout into this view, binds every child and listener, creates the menu and
     * advert adapters, sets the initial card states, starts the embedded web page and finally
     * applies the UI theme.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_page_header_view, this, true);
        mLlSearchBar = findViewById(R.id.ll_search_bar);
        tvSearch = findViewById(R.id.tv_search);
        ivSearch = findViewById(R.id.iv_search);
        mLlSearchBar.setOnClickListener(this);
        hintLayout = (LinearLayout) findViewById(R.id.home_page_hint_container);
        moreLayout = (RelativeLayout) findViewById(R.id.more);
         moreLayout.setOnClickListener(this);
        moreTv = (TextView) findViewById(R.id.tv_more);
        moreTvAdvert = (TextView) findViewById(R.id.tv_more_advert);
        hintImageIv = (ImageView) findViewById(R.id.home_page_hint_image);
        hintTextTv = (TextView) findViewById(R.id.home_page_hint_text);
        refreshBtn = (Button) findViewById(R.id.refresh_btn);
        llBg = findViewById(R.id.ll_bg);
        tvServiceMore =(TextView) findViewById(R.id.tv_more);
        tvServiceTitle=(TextView) findViewById(R.id.tv_service_title);
        tvServiceMoreAdvert=(TextView) findViewById(R.id.tv_more_advert);
        ivServiceMore=(ImageView) findViewById(R.id.iv_more_home_icon);
        refreshBtn.setOnClickListener(this);
        mRecycleHome = findViewById(R.id.recycle_home);
        // menuInfolist is still null at this point; updateHeaderView fills the adapter later
        // through setDatas.
        menuAdapter = new CloudHomeMenuAdapter(mContext, menuInfolist);
        mRecycleHome.setAdapter(menuAdapter);
        // Two columns, with vertical scrolling turned off so the grid grows to fit its items
        // inside the scrolling home page.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecycleHome.setLayoutManager(layoutManager);
        adViewpager = findViewById(R.id._viewpager);
        adViewpager.setDotRadio(DensityUtil.dip2px(mContext, 4));
        adViewpager.setDotMargin(DensityUtil.dip2px(mContext, 4));
        adViewpager.setDotSelectorResId(R.drawable.home_page_header_adv_selector);
        adViewpager.setDotPaddingBottom(DensityUtil.dip2px(mContext, 12));
        // Records each advert page that becomes selected while the header is in front.
        adViewpager.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (null != adAdapter && null != adAdapter.advertInfoList && !adAdapter.advertInfoList.isEmpty()) {
                    // The pager index can exceed the list size, so it is wrapped, for example page
                    // 7 with 3 adverts gives index 1.
                    int index = arg0 % (adAdapter.advertInfoList.size());
                    MarketAdvertInfo adInfo = adAdapter.advertInfoList.get(index);
                    LogUtil.d("onPageSelected", "isFront =" + isFront);
                    if (adInfo != null) {
                        if (isFront) {
                            // A banner analytics event is sent only when the title differs from
                            // the last one sent, so the sequence A, A, B reports A once and B
                            // once; the view record below is sent on every selection.
                            if (getActivity().getmViewPager().getCurrentItem() == 0 && !adInfo.title.equals(advertInfoTitle)) {
                                advertInfoTitle = adInfo.title;
                                LogUtil.i(TAG, "onPageSelected2" + adInfo.title);
                                if (BuryPointUtil.isInitSuccess){
                                    HecaiyunAndoidBuryPointUtil.buryBannerPoint(adInfo.title);
                                }
                            }
                            RecordPackage rp = RecordPackageUtils.getInstance().get("Andriod.View.Homepageads");
                            rp.builder().setDefault(mContext).
                                    setOther("Adsid:" + adInfo.id);
                            rp.finish(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The adapter is only configured here; ads reach the pager through setHeaderAd(Context,
        // adapter, position).
        adAdapter = new AdvertisePosterPagerAdapter(mContext);
        adAdapter.setIvCorner(8);
        // The delete button is looked up inside the pager view, not in this layout.
        mIvDelete = adViewpager.findViewById(R.id.iv_home_delete);
        mIvDelete.setOnClickListener(this);
        localPhotoCardLL = (RelativeLayout) findViewById(R.id.ll_local_photo_card);
        localPhotoBackupBtn = (ImageView) findViewById(R.id.iv_home_local_album_to_backup);
        tvUnbackupCount = (TextView) findViewById(R.id.iv_local_photo_backup_tip);
        ivLocalAlbumDetailsBtn = (ImageView) findViewById(R.id.iv_local_photo);
        rlLocalAlbumDetailBtn = (RelativeLayout) findViewById(R.id.rl_home_local_album_click);
        // With storage permission the card is first set hidden and then set visible and clickable
        // by handlePermissionStatus(true); without it, it is set hidden and not clickable.
        if (PermissionHelper.checkPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            setLocalPhotoCardVisibility(false);
            handlePermissionStatus(true);
        } else {
            handlePermissionStatus(false);
        }


        my_collect_iv = (ImageView) findViewById(R.id.my_collect_iv);
        my_collect_hider = (LinearLayout) findViewById(R.id.my_collect_hider);

        collect_loading_tv = (TextView) findViewById(R.id.collect_loading_tv);
        collect_refresh_tv = (TextView) findViewById(R.id.collect_refresh_tv);
        collect_refresh_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host, through MessageCenter, to reload favourites; both the refresh and
                // the fail-refresh buttons send this message.
                MessageCenter.getInstance().sendEmptyMessage(COLLECT_REFRESH_DATA);
            }
        });

        collect_fail_refresh_tv = (TextView) findViewById(R.id.collect_fail_refresh_tv);
        collect_fail_refresh_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenter.getInstance().sendEmptyMessage(COLLECT_REFRESH_DATA);
            }
        });

        no_collect_ll = (LinearLayout) findViewById(R.id.no_collect_ll);
        collect_no_net_ll = (LinearLayout) findViewById(R.id.collect_no_net_ll);
        my_collect_list = findViewById(R.id.my_collect_list);
        collect_fail_ll = (LinearLayout) findViewById(R.id.collect_fail_ll);
        collect_more_ll = (LinearLayout) findViewById(R.id.collect_more_ll);
        collect_more_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPackageUtils.getInstance().get("Android.Personal.CollectCard.MoreBtn").finishSimple(mContext, true);
                CollectListActivity.start(mContext);
            }
        });
        mCollectFileAdapter = new CollectFileAdapter(getContext());
        my_collect_list.setAdapter(mCollectFileAdapter);

        my_collect_iv.setOnClickListener(this);
        // Both fold states are restored from Preferences, so a folded card stays folded across
        // launches.
        hideCollect = preferences.getIsCollectHide();
        localPhotoBackupBtn.setOnClickListener(this);

        ivLocalAlbumDetailsBtn.setOnClickListener(this);
        rlLocalAlbumDetailBtn.setOnClickListener(this);
        localPhotoCardLL.setOnClickListener(this);

        hideLocalPhoto = preferences.getIsLocalPhotoHide();

        first_page_images = (LinearLayout) findViewById(R.id.first_page_images);
        tv_title = (TextView) findViewById(R.id.tv_title);
        home_card_iv = (ImageView) findViewById(R.id.home_card_iv);
        home_card_iv.setOnClickListener(this);
        setHomeCardVisibility(false);

        // Registers this view with HotSyncLogic, whose tip and unread-count callbacks later
        // refresh the menu adapter.
        HotSyncLogic.getInstance().attach(this);
        initNoticView();
        webView =  findViewById(R.id.view_info);
        // Builds the embedded page URL with state HOME (4), using the same token rule as
        // gotoWonderfulContent.
        String url = gotoHomeWonderfulContent(HOME);
        Map<String, String> map = new HashMap<>();
        map.put("x-huawei-channelSrc","10232200");
        int height = ScreenUtil.getScreenHeight(getContext());
        // On screens shorter than 730dp the web view gets a fixed height of screen height minus
        // 270dp and a top margin of 64dp; at density 3 a 2000px screen gives 2000 - 810 = 1190px,
        // with a 192px margin.
        if(height<DensityUtil.dip2px(getContext(),730)){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height-DensityUtil.dip2px(getContext(),270)
            );
            layoutParams.setMargins(0,DensityUtil.dip2px(getContext(),64),0,0);
            webView.setLayoutParams(layoutParams);
        }
        webView.loadUrl(url,map);
        // Sets the web view's in-view-page flag, since it sits inside the header rather than
        // filling a screen of its own.
        webView.setInViewPage(true);
        tvMore = (TextView) findViewById(R.id.tv_more_info);
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageHeaderView.gotoWonderfulContent(DETAIL,v.getContext());

            }
        });



        // Runs last, because refreshUiConfig uses the menu adapter and text views bound above.
        refreshUiConfig();
    }



    /**
     * Requests group share tips and, on any result, redraws the menu so its items can show the new
     * state; the tips string itself is not used here.
     */
    public void getGroupShareNews() {

        HotSyncLogic.getInstance().getGroupShareTips(mContext, new HotSyncLogic.OnActivityTips() {
            @Override
            public void onTips(String tips) {

                // Drops the result once the hosting activity is finishing, so no redraw is queued
                // for a dying screen.
                if (mContext == null || ((mContext instanceof Activity) && ((Activity) mContext).isFinishing())) {
                    return;
                } else {
                    // post puts the adapter refresh on this view's UI thread message queue.
                    post(new Runnable() {
                        @Override
                        public void run() {

                            if (menuAdapter != null) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    //群共享角标消除
    public void getGroupShareNotReadCount() {

        // Same pattern as getGroupShareNews, used to clear the group share badge; the counts are
        // not read here, and the menu is only redrawn.
        HotSyncLogic.getInstance().getGroupShareNotReadCount(mContext, new HotSyncLogic.OnGroupNotReadListener() {
            @Override
            public void onResult(int unreadCount, int count) {

                if (mContext == null || ((mContext instanceof Activity) && ((Activity) mContext).isFinishing())) {
                    return;
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {

                            if (menuAdapter != null) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    private int rowCount;
    private ImageView ivServiceMore;
    private TextView tvServiceTitle,tvServiceMore,tvServiceMoreAdvert;
    private RelativeLayout moreLayout;
    private TextView moreTv,moreTvAdvert;
    /**
     * Id of the promotional text on the "more services" link, reported when the user taps it while
     * that text is visible.
     */
    private String serverceMoreAdvertId;


    /**
     * Returns the same redirect URL that gotoWonderfulContent opens, for loading into the embedded
     * web view instead of a new screen.
     */
    public String gotoHomeWonderfulContent(int fromType) {
        String token = "";
        if (!StringUtils.isEmpty(McsConfig.get("user_token"))) {
            try {
                token = android.util.Base64.encodeToString(("mobile:" + ConfigUtil.getPhoneNumber(BaseApplication.getInstance()) + ":" + McsConfig.get("user_token")).getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = "https://h.139.com/ccopapi/auth/redirect?redirectToken=" + token + "&fromType=1&state=" + fromType;
        return url;
    }

    /**
     * Sets the local photo card's visibility and clickability together, so the card never stays
     * tappable while it is set hidden.
     */
    public void handlePermissionStatus(boolean pass) {

        if (pass) {
            setLocalPhotoCardVisibility(true);
            localPhotoCardLL.setClickable(true);
        } else {
            setLocalPhotoCardVisibility(false);
            localPhotoCardLL.setClickable(false);
        }
    }

    private RelativeLayout closeIv;
    private RelativeLayout rlLocalAlbumDetailBtn;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Set by branches that need a simple analytics record, which is sent after the branch
        // chain; the other branches record their own events or none.
        String event = null;
        if (v == mLlSearchBar) {
            Intent intent = new Intent(getActivity(), SearchGlobalActivity.class);
            getActivity().startActivity(intent);
            event = "Android.AllSearchBtn.Click";
        } else if (v == mIvDelete) {
            LogUtil.i(TAG, "onClick adDelete");
            if (null != clickHomePageHeaderViewListener) clickHomePageHeaderViewListener.onClickDeleteAd();
            adViewpager.setVisibility(GONE);
            event = "Andriod.Close.Homepageads";
        } else if (v == refreshBtn) {
            LogUtil.i(TAG, "onClick refreshBtn");
            if (null != clickHomePageHeaderViewListener) clickHomePageHeaderViewListener.onClickReconnectNetwork();
        } else if (v == localPhotoBackupBtn) {
            Intent intent = new Intent(mContext, BackupImageVideoMainActivity2.class);
            // The auto-backup extra is added only when no RestoreActivity is flagged as existing.
            if(!RestoreActivity.isExist){
                intent.putExtra("auto_clicked_auto_backup", true);
            }
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.LocalPhotosCard.AutoBackup");
            rp.builder().setDefault(mContext);
            rp.finish(true);
            mContext.startActivity(intent);
        } else if (v == ivLocalAlbumDetailsBtn || v == rlLocalAlbumDetailBtn) {
            if (clickHomePageHeaderViewListener != null)
                clickHomePageHeaderViewListener.onClickLocalPhotoBackup(1);
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.LocalPhotosCard.ViewDetails");
            rp.builder().setDefault(mContext);
            rp.finish(true);
        } else if (v == my_collect_iv) {
            // Toggles the fold, saves it, redraws the card and records type 1 for folded and 2 for
            // unfolded.
            hideCollect = !hideCollect;
            preferences.putIsCollectHide(hideCollect);
            showCollect();
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Personal.CollectCard.ConcealBtn");
            rp.builder().setDefault(mContext).setOther("key: Type" + " value: " + (hideCollect ? 1 : 2));
            rp.finish(true);
        } else if (v == home_card_iv) {
            // The card acts only when an advert with both an image and a link has been set; the
            // click event is recorded in every case.
            if (advertInfo != null && !StringUtils.isEmpty(advertInfo.imgUrl) && !StringUtils.isEmpty(advertInfo.linkUrl)) {
                // checkGotoThirdSdk returning true means it handled the advert itself; otherwise
                // the market web page opens in non-fullscreen mode.
                if (!AdvertInfoUtil.checkGotoThirdSdk((Activity) mContext, advertInfo)) {
                    goToweb(advertInfo, false);
                }
            }
            event = "Android.AdCard.Click";
        }else if(v==moreLayout){
          AllServicesActivity.start(mContext);
          // A first tap while the promotional text is showing swaps it back to the plain "more"
          // text and reports the click; later taps only open AllServicesActivity.
          if(moreTvAdvert.getVisibility()==View.VISIBLE){
              moreTvAdvert.setVisibility(GONE);
              moreTv.setVisibility(View.VISIBLE);
              IReportClickManger.getInstance().report(serverceMoreAdvertId,null);
          }
        }

        if (event != null) {
            RecordPackageUtils.getInstance().get(event).finishSimple(mContext, true);
        }

    }

    private void goToweb(AdvertInfo advert, boolean isFullScreen) {

        AdvertInfoUtil.goMarketWebPage(mContext, advert, isFullScreen);
    }

    /**
     * Rebuilds the menu adapter and grid manager, stops advert scrolling, makes a fresh advert
     * adapter and applies the cached advert list again; configType is not read.
     */
    public void onConfigChangeReInitView(int configType) {
        menuAdapter = new CloudHomeMenuAdapter(mContext, menuInfolist);
        mRecycleHome.setAdapter(menuAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            };
        mRecycleHome.setLayoutManager(layoutManager);
        adViewpager.stopScroll();
        adAdapter = new AdvertisePosterPagerAdapter(mContext);
        adAdapter.setIvCorner(8);
        // Hides the pager when the cached list is null or empty; a non-empty list changes nothing
        // here.
        setHeaderAd(mMarketAdvertInfos);

    }

    /**
     * Refreshes everything that can change while the page is hidden: activity menu badges, group
     * unread counts and favourites.
     */
    public void onResume() {
        LogUtil.i(TAG, "onresume");
        // The refresh flag is reset to false right after use, so one stored request causes exactly
        // one menu redraw.
        if (preferences.getIsRefreshActivity() && menuAdapter != null) {
            preferences.putIsRefreshActivity(false);
            menuAdapter.notifyDataSetChanged();
        }
        HotSyncLogic.getInstance().getActivityTips(mContext, new HotSyncLogic.OnActivityTips() {
            @Override
            public void onTips(String tips) {

                if (mContext == null || ((mContext instanceof Activity) && ((Activity) mContext).isFinishing())) {
                    return;
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {

                            if (menuAdapter != null) {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        getGroupShareNotReadCount();
        // Requests a favourites reload from the host on each resume.
        MessageCenter.getInstance().sendEmptyMessage(COLLECT_REFRESH_DATA);
    }



    void setLocalPhotoCardVisibility(boolean show) {
    }

    void setLocalPhotoCardDatas(List<FileBase> datas, boolean hide) {
    }

    void setHomeCardVisibility(boolean show) {
    }

    /**
     * Keeps the list for showCollect, stops the loading state (which makes the list view visible)
     * and then picks the filled or empty layout; null and an empty list both count as no
     * favourites.
     */
    void setCollectListDatas(List<CollectionInfo> datas) {
        this.collectionInfo = datas;
        showCollectLoading(false);
        if (datas != null && datas.size() > 0) {
            showHasCollect(true);
            if (mCollectFileAdapter != null) {
                mCollectFileAdapter.setDatas(datas);
            }
        } else {
            showHasCollect(false);
        }
    }

    /**
     * Stores the advert list for reuse and hides the pager when it is null or empty; showing the
     * pager is left to setAdVisible(true) and the other setHeaderAd overload.
     */
    void setHeaderAd(ArrayList<MarketAdvertInfo> adDatas) {
        this.mMarketAdvertInfos = adDatas;
        LogUtil.i(TAG, "setHeaderAd");
        if (adDatas == null || adDatas.size() <= 0) setAdVisible(false);
    }
    /**
     * Binds the given adapter and start page to the pager and starts auto-scroll at once.
     */
    public void setHeaderAd(Context mContext,AdvertisePosterPagerAdapter ad,int position){
        LogUtil.i(TAG, "setHeaderAd");
        adViewpager.setAdvContent(mContext,ad,position);
        adViewpager.startScroll();
    }

    /**
     * Keeps the list for click and view lookups by displayed index and passes it to noticeManager,
     * which fills and shows the strip.
     */
    public void setNoticeDate(List<AdvertInfo> list){
        this.mAdvertInfos=list;
        noticeManager.getInstance().setData(list);
        noticeManager.getInstance().onShow();

    }

    /**
     * The three hint methods only choose a type; the panel is resized and filled on a later
     * onDraw, once the advert state is also confirmed.
     */
    void showNoDataHint() {
        LogUtil.i(TAG, "showNoDataHint");
        updateHint(HintType.EMPTY_DATA);
    }

    void showNoNetHint() {
        LogUtil.i(TAG, "showNoNetHint");
        updateHint(HintType.INVALID_NETWORK);
    }

    void showGuideHint() {
        LogUtil.i(TAG, "showGuideHint");
        updateHint(HintType.GUIDE);
    }

    /**
     * Takes effect at once: the type becomes NONE and the panel collapses to height 0 and goes
     * GONE; the confirm flags are left as they are.
     */
    void hideHintLayout() {
        LogUtil.i(TAG, "hideHintLayout");
        hintType = HintType.NONE;
        ViewGroup.LayoutParams params = hintLayout.getLayoutParams();
        params.height = 0;
        hintLayout.setLayoutParams(params);
        hintLayout.setVisibility(GONE);
    }

    /**
     * onDraw确保本次布局完毕且大小确定, measureHintLayoutHeight对应值在onDraw之后才能使用
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Both flags must be set; after setAdVisible alone, or after updateHint alone, the hint
        // panel keeps its old height.
        if (hintTypeConfirm && advertVisibleStateConfirm) {
            LogUtil.i(TAG, "onDraw");
            hintTypeConfirm = false;
            advertVisibleStateConfirm = false;
            adjustHintLayoutHeight();
        }
        super.onDraw(canvas);
    }

    /**
     * 这个方法计算的结果需要onDraw后才能使用
     */
    private int measureHintLayoutHeight() {
        // Space left between status bar, title bar and bottom tab bar, in pixels.
        final int homePageShowLayoutHeight = getHomePageShowLayoutHeight();
        final int headerLayoutHeight;
        if (hintLayout.getVisibility() == View.VISIBLE) {
            // The header height is taken without the hint panel, so the result is how much of the
            // visible area the rest of the header leaves free.
            headerLayoutHeight = getHeight() - hintLayout.getHeight();
        } else {
            headerLayoutHeight = getHeight();
        }

        // GUIDE and NONE have no minimum, so their height can be 0 when the header already fills
        // the screen.
        int defaultHeight = 0;
        if (hintType == HintType.EMPTY_DATA) {
            defaultHeight = getResources().getDimensionPixelSize(R.dimen.home_page_hint_layout_min_height_without_refresh_btn);
        } else if (hintType == HintType.INVALID_NETWORK) {
            defaultHeight = getResources().getDimensionPixelSize(R.dimen.home_page_hint_layout_min_height_with_refresh_btn);
        }

        // For example, 1650px of visible area and a 1200px header leave 450px; if the EMPTY_DATA
        // minimum is larger, the minimum is returned instead.
        final int measureHintLayoutHeight = (homePageShowLayoutHeight - headerLayoutHeight);
        if (measureHintLayoutHeight > defaultHeight) {
            return measureHintLayoutHeight;
        } else {
            return defaultHeight;
        }
    }

    /**
     * onDraw后使用
     */
    private void adjustHintLayoutHeight() {
        // Applies the measured height even when the type is NONE; the panel is only made visible
        // and filled when a hint type is set.
        ViewGroup.LayoutParams layoutParams = hintLayout.getLayoutParams();
        layoutParams.height = measureHintLayoutHeight();
        hintLayout.setLayoutParams(layoutParams);

        if (hintType != HintType.NONE) {
            hintLayout.setVisibility(VISIBLE);
            setHintContent();
        }
    }

    private int getHomePageShowLayoutHeight() {
        final int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.activity_title_bar_height);
        final int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        final int screenHeight = ScreenUtil.getScreenHeight(getContext());
        final int bottomTabBarHeight = getResources().getDimensionPixelSize(R.dimen.menu_activity_bottom_tab_bar_height);

        // For example, a 2000px screen minus a 60px status bar, a 150px title bar and a 140px tab
        // bar gives 1650px.
        return screenHeight - statusBarHeight - actionBarHeight - bottomTabBarHeight;
    }

    /**
     * 改变hintType并请求重绘, 待广告可见性也确认后在onDraw中调整提示布局高度
     */
    private void updateHint(HintType hintType) {
        LogUtil.i(TAG, "updateHint");
        this.hintType = hintType;
        // Raises the hint half of the two-flag handshake checked in onDraw; invalidate asks for
        // the redraw that checks it.
        hintTypeConfirm = true;
        invalidate();
    }

    private void setHintContent() {
        // The shared refresh button changes meaning per hint: upload for empty data, reconnect for
        // no network, hidden for the guide.
        switch (hintType) {
            case EMPTY_DATA:
                hintImageIv.setImageResource(R.drawable.home_page_no_data_background);
                hintTextTv.setText(R.string.cloud_home_page_no_data_hint);
                refreshBtn.setVisibility(VISIBLE);
                refreshBtn.setText("去上传");
                // This replaces the button's listener, so the network and guide cases must set
                // this view as listener again for onClick's reconnect branch to fire.
                refreshBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickHomePageHeaderViewListener != null)
                            clickHomePageHeaderViewListener.onClickUpload();
                    }
                });
                break;
            case INVALID_NETWORK:
                hintImageIv.setImageResource(R.drawable.home_page_no_network_background);
                hintTextTv.setText(R.string.cloud_home_page_net_error);
                refreshBtn.setVisibility(View.VISIBLE);
                refreshBtn.setOnClickListener(this);
                break;
            case GUIDE:
                hintImageIv.setImageResource(R.drawable.home_page_no_data_background);
                refreshBtn.setVisibility(View.GONE);
                // The guide hint sets no text of its own, so hintTextTv keeps whatever text was
                // shown before.
                refreshBtn.setOnClickListener(this);
                break;
            default:
                break;

        }
    }

    public void showDiscovery() {
        getDiscoveryPresenter().show();
    }

    private DiscoveryPresenter discoveryPresenter;
    private List<CollectionInfo> collectionInfo;

    /**
     * Created on first use and reused afterwards.
     */
    private DiscoveryPresenter getDiscoveryPresenter() {
        if (discoveryPresenter == null) discoveryPresenter = new DiscoveryPresenter(mContext, false);
        return discoveryPresenter;
    }

    private List<FileBase> notUploadList = new ArrayList<>();
    private List<FileBase> allList = new ArrayList<>();

    /**
     * Redraws the favourites card for the current fold state, connectivity and loaded list.
     */
    private void showCollect() {
        my_collect_iv.setVisibility(VISIBLE);
        // When folded, only the placeholder and the unfold icon show; the no-network and fail
        // panels are hidden as well.
        if (hideCollect) {
            my_collect_hider.setVisibility(VISIBLE);
            my_collect_list.setVisibility(GONE);
            my_collect_iv.setImageResource(R.drawable.icon_local_image_hide);
            collect_no_net_ll.setVisibility(GONE);
            collect_fail_ll.setVisibility(GONE);
        } else {
            // Online, the list shows only when some favourites are loaded.
            if (NetworkUtil.isNetworkConected(getContext())) {
                collect_no_net_ll.setVisibility(GONE);
                if (collectionInfo != null && collectionInfo.size() > 0) {
                    my_collect_list.setVisibility(VISIBLE);
                } else {
                    my_collect_list.setVisibility(GONE);
                }
            } else {
                // Offline with favourites already loaded, the cached list stays visible; with
                // none, the no-network panel replaces the card.
                if (collectionInfo != null && collectionInfo.size() > 0) {
                    collect_no_net_ll.setVisibility(GONE);
                    my_collect_list.setVisibility(VISIBLE);
                } else {
                    showNoNetCollect();
                }

            }
            my_collect_hider.setVisibility(GONE);
            my_collect_iv.setImageResource(R.drawable.icon_local_image_display);
        }
    }

    /**
     * True shows the list through showCollect plus the "more" link; false shows the empty panel,
     * plus the no-network panel when offline.
     */
    private void showHasCollect(boolean hasCollect) {
        if (hasCollect) {
            showCollect();
            collect_more_ll.setVisibility(VISIBLE);
            no_collect_ll.setVisibility(GONE);
        } else {
            my_collect_hider.setVisibility(GONE);
            my_collect_list.setVisibility(GONE);
            my_collect_iv.setVisibility(GONE);
            no_collect_ll.setVisibility(VISIBLE);
            collect_more_ll.setVisibility(GONE);
            if (NetworkUtil.isNetworkConected(getContext())) {
                collect_no_net_ll.setVisibility(GONE);
            } else {
                collect_no_net_ll.setVisibility(VISIBLE);
            }
        }
        // The fail panel is hidden in both cases, so a successful load clears an earlier failure.
        collect_fail_ll.setVisibility(GONE);
    }

    /**
     * Shows only the failure panel, whose refresh button sends COLLECT_REFRESH_DATA again.
     */
    public void showGetCollectFail() {
        no_collect_ll.setVisibility(GONE);
        my_collect_hider.setVisibility(GONE);
        my_collect_list.setVisibility(GONE);
        my_collect_iv.setVisibility(GONE);
        collect_fail_ll.setVisibility(VISIBLE);
        collect_no_net_ll.setVisibility(GONE);
        collect_more_ll.setVisibility(GONE);
    }

    /**
     * Shows only the no-network panel; showCollect also uses it when offline with no cached
     * favourites.
     */
    public void showNoNetCollect() {
        no_collect_ll.setVisibility(GONE);
        my_collect_hider.setVisibility(GONE);
        my_collect_list.setVisibility(GONE);
        my_collect_iv.setVisibility(GONE);
        collect_fail_ll.setVisibility(GONE);
        collect_no_net_ll.setVisibility(VISIBLE);
        collect_more_ll.setVisibility(GONE);
    }

    /**
     * Hiding the loading text always shows the list view, even when empty; setCollectListDatas
     * then sets the final state.
     */
    public void showCollectLoading(boolean show) {
        if (show) {
            collect_loading_tv.setVisibility(VISIBLE);
            my_collect_list.setVisibility(GONE);
        } else {
            collect_loading_tv.setVisibility(GONE);
            my_collect_list.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows and scrolls, or hides and stops, the advert pager, then raises the advert half of the
     * hint-sizing handshake.
     */
    public void setAdVisible(boolean isVisible) {
        LogUtil.i(TAG, "setAdVisible: " + isVisible);
        if (isVisible){
            adViewpager.setVisibility(VISIBLE);
            adViewpager.startScroll();
        }else{
            adViewpager.setVisibility(GONE);
            adViewpager.stopScroll();
        }

        // Set for both true and false, since the hint height depends on the final header height
        // either way.
        advertVisibleStateConfirm = true;

        invalidate();
    }

    /**
     * Requires initView to have run, because menuAdapter is created there.
     */
    public void notifyAdapter() {
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener goes only to the embedded web view; this header itself never receives it.
        if (webView != null) {
            webView.setOnTouchListener(l);
        }
    }

    /**
     * Replaces the "more services" text with a short promotional label; null info or empty content
     * keeps the plain text.
     */
    public void setServerceMoreAdvert(AdvertInfo info) {
        if (info == null) {
            return;
        }
        String content = info.content;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Content longer than 4 characters is cut to its first 3 plus an ellipsis, so "abcdef"
        // becomes "abc…", while a 4-character label is kept whole.
        String text = content.length() > 4 ? content.substring(0, 3) + "…" : content;
        moreTvAdvert.setText(text);
        moreTvAdvert.setVisibility(VISIBLE);
        moreTv.setVisibility(INVISIBLE);
        // Kept as a string for the click report in onClick.
        serverceMoreAdvertId = String.valueOf(info.id);
    }


    public void setViewCallback(ClickHomePageHeaderViewListener callback) {
        clickHomePageHeaderViewListener = callback;
    }

    /**
     * A positive count sets the card visible, asks the auto-sync logic to run its foreground
     * handling and shows the count; 0 or less sets the card hidden.
     */
    void setLocalPhotoBackupBtnStatus(int count) {
        LogUtil.i(TAG, " 本地备份发生变化，备份完成数量：" + count);
        if (count > 0) {
            setLocalPhotoCardVisibility(true);

            // The logic is looked up through the hosting MenuActivity, and a null result only
            // skips the foreground handling.
            IAutoSyncLogic logic = (IAutoSyncLogic) getActivity().getLogicByInterfaceClass(IAutoSyncLogic.class);
            if (logic != null) {
                logic.handleEnteringForeground();
            }
            // Counts above 999 are shown as "999+", so 1500 shows "999+" and 42 shows "42".
            tvUnbackupCount.setText(mContext.getString(R.string.local_photo_so_many_need_backup, count > 999 ? "999+" : String.valueOf(count)));
        } else {
            setLocalPhotoCardVisibility(false);
        }
    }

    /**
     * Stores the advert that the home card click later opens; the same placeholder image is used
     * while loading and on error.
     */
    void setHomeCardData(AdvertInfo advertInfo) {
        this.advertInfo = advertInfo;
        tv_title.setText(advertInfo.title);
        String url = advertInfo.imgUrl;
        GlidUtils.loadCropImages(mContext, url, home_card_iv, R.drawable.home_item_dis_picempty, R.drawable.home_item_dis_picempty);
    }

    private AdvertInfo advertInfo;

    /**
     * Auto-scroll runs only while the header is in front; the flag also gates advert and notice
     * view records in the listeners.
     */
    public void setFront(boolean front) {
        isFront = front;
        if (adViewpager != null) {
            if (isFront) {
                adViewpager.startScroll();
            } else {
                adViewpager.stopScroll();
            }
        }
    }

    private boolean isFront;
    /**
     * True while a property animation using AnimListener is running, between its start and end
     * callbacks.
     */
    boolean isRunAnim = false;

    class AnimListener extends ViewPropertyAnimatorListenerAdapter {
        @Override
        public void onAnimationStart(View view) {
            isRunAnim = true;
            super.onAnimationStart(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            isRunAnim = false;
            super.onAnimationEnd(view);
        }
    }

    /**
     * Unchecked cast: every caller assumes the header lives inside a MenuActivity.
     */
    private MenuActivity getActivity() {
        return (MenuActivity) mContext;
    }

    /**
     * Last advert title sent to banner analytics, compared in onPageSelected to skip repeated
     * reports of the same title.
     */
    private String advertInfoTitle;

    /**
     * Records one text banner view; id 0, the default when no advert is found, is not recorded.
     */
    private void reCord(int adid) {
        if (adid == 0) {
            return;
        }
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Homepage.TextBanner.View");
        rp.builder().setDefault(getContext()).
                setOther("Adsid:" + adid);
        rp.finish(true);
    }

    /**
     * Applies either the downloaded theme or the built-in look to the service title, "more" link,
     * search bar, header background and menu.
     */
    public void refreshUiConfig(){
        // Returns while views are not yet bound; initView calls this only after binding them.
        if(llBg == null){
            return;
        }
        // Themed colours come from the current config and fall back to black_100 when a value
        // cannot be parsed.
        if(UiConfigManager.getInstance().isUseConfig()){
            ConfigInfo configInfo = UiConfigManager.getInstance().getCurrentConfig();
            tvServiceTitle.setTextColor(ZipResUtils.getParseColor(configInfo.serviceFcolor, R.color.black_100));
            tvServiceMore.setTextColor(ZipResUtils.getParseColor(configInfo.moreFcolor,R.color.black_100));
            tvSearch.setTextColor(ZipResUtils.getParseColor(configInfo.searchFcolor,R.color.black_100));
            // The themed background image is fitted to the screen width and 328dp of height; the
            // icons are loaded at 10x10 and 24x24.
            ZipResUtils.setViewBg("service_home_bg", ScreenUtil.getScreenWidth(CCloudApplication.getContext()),Util.dip2px(CCloudApplication.getContext(), 328)
                    ,llBg);
            ZipResUtils.setIvBitmap("direction_home_icon", ivServiceMore,10,10);
            ZipResUtils.setIvBitmap("search_searchbar_icon", ivSearch,24,24);
            mLlSearchBar.setBackground(ZipResUtils.createSearchBg());
            menuAdapter.notifyDataSetChanged();
            setBackgroundColor(ZipResUtils.getParseColor(configInfo.homePageBgColor, R.color.black_100));

        }else {
            // Built-in look: fixed resource colours, default drawables and the grey page
            // background.
            tvServiceTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_100));
            tvServiceMore.setTextColor(ContextCompat.getColor(mContext, R.color.black_50));
            tvSearch.setTextColor(ContextCompat.getColor(mContext, R.color.black_25));
            mLlSearchBar.setBackgroundResource(R.drawable.fasdk_search_bar_bg);
            ivServiceMore.setImageResource(R.drawable.more_home_icon);
            ivSearch.setImageResource(R.drawable.fasdk_item_search_bar_ic_search);
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_grey));
            menuAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Rebuilds the menu from the default service list, not from the menuEntities argument; an
     * empty default list leaves the menu unchanged.
     */
    public void updateHeaderView(List<ChequerMenuEntity> menuEntities) {
        LogUtil.i(TAG, "updateHeaderView");
        List<ChequerMenuEntity> menuInfos = ServicesMenuDateUtils.getDefaultMenuList();
        if(menuInfos==null ||menuInfos.size()==0){
            return;
        }
        List<ChequerMenuEntity> oldMenuInfos=null;

        menuInfolist =menuInfos;
        // At most four entries are shown, and subList returns a view backed by the full list
        // stored in menuInfolist.
        if (menuInfos.size()>4){
            oldMenuInfos=menuInfos.subList(0,4);
        }else {
            oldMenuInfos=menuInfos;
        }

        // Rows are the entry count divided by two, rounded up: 3 entries give 1 + 1 = 2 rows, and
        // 4 give 2.
        rowCount = (oldMenuInfos.size() / 2 + (oldMenuInfos.size() % 2 > 0 ? 1 : 0));
        showMenuRowCount = rowCount;

        menuAdapter.setDatas(oldMenuInfos);

        //展示菜单中是否有群共享
        boolean isShowGroup = false;
        // The flag becomes true when any shown entry has pathId 1010; entries beyond the first
        // four are not checked.
        for (ChequerMenuEntity chequerMenuEntity : oldMenuInfos) {
            int id = chequerMenuEntity.pathId;
            if (id == 1010) {
                isShowGroup = true;
            }
        }
        // Stored globally through ConfigUtil, and written on every call, so removing the entry
        // resets the flag to false.
        ConfigUtil.setShowShareGroup(CCloudApplication.getContext(),isShowGroup);
        LogUtil.i(TAG, "菜单集合："+oldMenuInfos);
    }

}
