/*
 * Shows up to nine photos or videos of one family dynamic in a three-column grid, with a footer
 * button that opens the whole album. The presenter is asked for the dynamic's content using the
 * dynamic and cloud ids from the launching intent. It answers through loadDataSuccess,
 * loadDataFail or showNoNetView, which switch between the grid and an empty layout that has tips
 * and a retry button. Tapping an item first fetches a watch URL, then stores a converted content
 * list in PassValueUtil and opens the picture viewer. A local broadcast with FAMILY_DYNAMIC_ACTION
 * reloads the data, and a change of screen width rebuilds the adapter over the same list.
 */
package com.chinamobile.fakit.business.message.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.message.adapter.FamilyDynamicDetailsAdapter;
import com.chinamobile.fakit.business.message.model.FamilyDynamicInfo;
import com.chinamobile.fakit.business.message.model.MessageModel;
import com.chinamobile.fakit.business.message.presenter.FamilyDynamicDetailPresenter;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.file.FileLoader;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own view for the presenter, because initAttachView returns this, so the
 * presenter's results arrive at the view callbacks below.
 */
@NBSInstrumented
public class FamilyDynamicDetailsActivity extends
        BaseMVPActivity<IFamilyDynamicDetailsView, FamilyDynamicDetailPresenter> implements
        IFamilyDynamicDetailsView {
    /**
     * Intent extra keys. initView reads each one with the matching getter, and the footer button
     * passes all launcher extras on to the album screen through putExtras.
     */
    public static final String DYNAMIC_ID = "DynamicID";
    public static final String CLOUD_ID = "CloudID";
    public static final String CLOUD_NAME = "CloudName";
    public static final String CREATE_TIME = "CreateTime";
    public static final String CATALOG_ID = "CatalogID";
    public static final String COMMON_ACCOUNT_INFO = "CommonAccountInfo";
    /**
     * Copied from the intent once in initView and set on every FamilyDynamicInfo built in
     * loadDataSuccess. Each is null when its extra is absent.
     */
    private String mDynamicID;
    private String mCloudID;
    private String mCloudName;
    private String mCreateTime;
    private String mCatalogID;
    private CommonAccountInfo mCommonAccountInfo;

    private TopTitleBar mTopTitleBar;
    private RecyclerView mRecyclerView;
    private FamilyDynamicDetailsAdapter mAdapter;

    /**
     * The one list instance the adapter is built over. loadDataSuccess refills it in place, the
     * footer button reads its first entry, and adapter rebuilds reuse it so the shown items
     * survive.
     */
    private List<FamilyDynamicInfo> mFamilyDynamics = new ArrayList<>();

    private LinearLayout mEpmtyLayout;
    private ImageView mIvEmpty;

    private TextView btn_agin;
    private TextView tips1;
    private TextView tips2;
    private TextView tips3;

    /**
     * Inflated once and kept across adapter rebuilds. It stays GONE until a load returns at least
     * one item.
     */
    private View footerView;
    private LoadingView mLoadingView;

    private FamilyDynamicReceiver familyDynamicReceiver;
    private IntentFilter filter;

    private Context mContext;

    /**
     * Screen width in dp from the last layout. onConfigurationChanged compares it to the new width
     * to decide whether to rebuild the grid.
     */
    private int currentScreenWidthDp;
    /**
     * Local broadcast action that makes an open instance reload its content.
     */
    public static final String FAMILY_DYNAMIC_ACTION = "family_dynamic_action";

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_family_dynamic_details;
    }

    @Override
    protected FamilyDynamicDetailPresenter initAttachPresenter() {
        return new FamilyDynamicDetailPresenter();
    }

    @Override
    protected IFamilyDynamicDetailsView initAttachView() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept for the toasts in getFileWatchUrlFail and for SavePhoneDatasSPUtil, which both run
        // from callbacks.
        mContext = this;
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.fasdk_caiyun_background_grey));

        // Recorded before any rotation so the first width change can be detected.
        currentScreenWidthDp = ScreenUtil.getScreenWidthDp(this);

        // Each getter returns null when the launcher left out that extra. The presenter request in
        // initData is made with mDynamicID and mCloudID as read here.
        mDynamicID = getIntent().getStringExtra(DYNAMIC_ID);
        mCloudID = getIntent().getStringExtra(CLOUD_ID);
        mCloudName = getIntent().getStringExtra(CLOUD_NAME);
        mCreateTime = getIntent().getStringExtra(CREATE_TIME);
        mCatalogID = getIntent().getStringExtra(CATALOG_ID);
        mCommonAccountInfo = (CommonAccountInfo) getIntent().getSerializableExtra(COMMON_ACCOUNT_INFO);

        mTopTitleBar = (TopTitleBar) findViewById(R.id.topbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.dynamic_details_recylerview);

        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The title is set only when a create time was passed. DateUtils.formatDate turns it into
        // a year-month-day label.
        if (mCreateTime != null) {
            mTopTitleBar.setCenterTitleWithoutEllipsize(DateUtils.formatDate(mCreateTime, "yyyy年MM月dd日"));
        }

        mEpmtyLayout = (LinearLayout) findViewById(R.id.epmty_layout);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);

        btn_agin = (TextView) findViewById(R.id.btn_agin);
        // Retry repeats the same presenter request with the same ids. No state is reset first,
        // because a successful load replaces the list.
        btn_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                initData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tips1 = (TextView) findViewById(R.id.tips1);
        tips2 = (TextView) findViewById(R.id.tips2);
        tips3 = (TextView) findViewById(R.id.tips3);

        mLoadingView = new LoadingView(this);
        mLoadingView.setCancelable(false);
        // The order matters. initFooterView adds the footer to mAdapter, so the adapter must exist
        // first. The footer must exist before initData, because loadDataSuccess makes it visible.
        initAdapter();
        initFooterView();
        initData();
        // Registered last, so a reload broadcast can only reach an activity whose views and
        // adapter are ready.
        registerBroadcast();
    }

    /**
     * Also called from onConfigurationChanged, so each call builds a new adapter and layout
     * manager over the same mFamilyDynamics. Any footer has to be re-added by the caller.
     */
    private void initAdapter() {
        mAdapter = new FamilyDynamicDetailsAdapter(this, mFamilyDynamics);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Taps within 1000 ms of the previous one are dropped, so a double tap cannot
                // start two URL requests and two viewer screens.
                if (DoubleClickUtils.isFastClick(1000L)) {
                    return;
                }
                final FamilyDynamicInfo dynamic = (FamilyDynamicInfo) adapter.getItem(position);

                String path = dynamic.getPath();
                // Items whose content has no path fall back to the album path prefix joined with
                // the catalog id, for example ALBUM_PATH + "abc" when the catalog id is "abc".
                if(path == null){
                    path = Address.ALBUM_PATH + dynamic.getCatalogID();
                }
                // The watch URL is only a gate. Its result is not stored, and a successful
                // response only opens the viewer, with the tapped position and a converted copy of
                // the adapter data.
                new MessageModel().getFileWatchURL(dynamic.getContentID(), path, dynamic.getCloudID(),
                        1, new FamilyCallback<GetFileWatchURLRsp>() {
                    @Override
                    public void failure(McloudError e, Throwable throwable) {
                        // Server failures are turned into a toast by errorCode. The user stays on
                        // this screen.
                        getFileWatchUrlFail(e.errorCode);
                    }

                    @Override
                    public void success(GetFileWatchURLRsp rsp) {
                        // A null response is treated as a failure with an empty code, which
                        // getFileWatchUrlFail shows as the generic load-error toast.
                        if (rsp != null) {
                            Intent intent = new Intent(FamilyDynamicDetailsActivity.this, CheckPictureActivity.class);
                            AlbumInfo data = new AlbumInfo();
                            data.setCloudID(dynamic.getCloudID());
                            data.setPhotoID(dynamic.getCatalogID());
                            data.setCommonAccountInfo(dynamic.getCommonAccountInfo());
                            data.setCloudName(dynamic.getCloudName());
                            intent.putExtra("photo_album", data);
                            // The viewer opens at this position. It matches the index in the list
                            // stored by transferContentInfo, because both come from
                            // adapter.getData() and the footer sits after the items.
                            intent.putExtra("photo_position", position);
                            intent.putExtra("key_from", 4);
                            intent.putExtra("entryType", 17);
                            String contentModifier = "";

                            // The modifier comes from the response's cloud content when there is
                            // one, otherwise it stays empty. The same value is applied to every
                            // converted item, not only the tapped one.
                            if (rsp.getCloudContent() != null) {
                                contentModifier = rsp.getCloudContent().getModifier();
                            }

                            // Must run before startActivity, so the CONTENT_LIST_DATA entry is
                            // already in PassValueUtil when the viewer reads it.
                            transferContentInfo(adapter.getData(), contentModifier);
                            startActivity(intent);
                        } else {
                            getFileWatchUrlFail("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Four exact error codes each pick their own string resource. Any other value, including ""
     * and null, shows the generic load-error string.
     */
    private void getFileWatchUrlFail(String errorCode) {
        if ("1809011501".equals(errorCode)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_not_cloud_member, 1);
        } else if ("1809111402".equals(errorCode)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_photo_had_del, 1);
        } else if ("1809012303".equals(errorCode)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_family_had_delete, 1);
        } else if ("1809111400".equals(errorCode)) {
            ToastUtil.showInfo(mContext, R.string.fasdk_album_had_del, 1);
        } else {
            ToastUtil.showInfo(mContext, R.string.fasdk_tips_load_error, 1);
        }
    }

    /**
     * Shared entry point for the first load, the retry button and the reload broadcast. Results
     * arrive later through the view callbacks.
     */
    private void initData() {
        mPresenter.getDynamicDetails(mDynamicID, mCloudID);
    }

    private void  initFooterView() {
        // Inflated without a parent so the adapter can attach it as a footer. It is hidden so an
        // empty or failed screen shows no "more" button.
        footerView = LayoutInflater.from(this).inflate(R.layout.fasdk_activity_family_dynamic_more, null);
        footerView.setVisibility(View.GONE);
        ((TextView) footerView.findViewById(R.id.btn_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CaiYunLogUploadUtils.sendPoint(FamilyDynamicDetailsActivity.this,
                        "Android.Family.Moments.Album.More.Click.FamilyTab","id:12");
                // Does nothing on an empty list. Otherwise the album is taken from the first item,
                // since every item carries the same cloud id, catalog id and account, all taken
                // from the intent.
                if(mFamilyDynamics.size()>0) {
                    FamilyDynamicInfo item = mFamilyDynamics.get(0);
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setCloudID(item.getCloudID());
                    albumInfo.setPhotoID(item.getCatalogID());
                    albumInfo.setCommonAccountInfo(item.getCommonAccountInfo());
                    Intent intent = new Intent();
                    intent.setClass(FamilyDynamicDetailsActivity.this, AlbumDetailActivity.class);
                    intent.putExtra("AlbumInfo", albumInfo);
                    intent.putExtra("isFromDynamic", true);
                    // Copies every extra of the launching intent, including the keys above, onto
                    // the album intent as well as the two extras set just before.
                    intent.putExtras(getIntent());
                    CloudPhoto cloudPhoto = new CloudPhoto();
                    cloudPhoto.setCloudID(albumInfo.getCloudID());
                    cloudPhoto.setPhotoID(albumInfo.getPhotoID());
                    cloudPhoto.setTheme(albumInfo.getTheme());
                    cloudPhoto.setPhotoName(albumInfo.getPhotoName());
                    cloudPhoto.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
                    // The same CloudPhoto is stored as both the first and the current cloud photo,
                    // and appended to the saved "current_photo_lists" entry, before the album
                    // screen starts.
                    FamilyCloudCache.setFirstCloudPhoto(cloudPhoto);
                    FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
                    SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", cloudPhoto);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Adds the footer to the adapter current at this point. onConfigurationChanged detaches it
        // and adds it to the new adapter.
        mAdapter.addFooterView(footerView);
    }

    @Override
    public void loadDataSuccess(QueryDynamicContentListRsp rsp) {
        // A null or empty content list is shown as the "empty_data" failure case rather than an
        // empty grid.
        if(rsp.getSimplifyContentInfoList() == null || rsp.getSimplifyContentInfoList().size() <= 0) {
            loadDataFail("empty_data");
            return;
        }
        // Shown only on this path. The footer stays hidden after failures until a later load
        // succeeds.
        footerView.setVisibility(View.VISIBLE);
        mEpmtyLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        List<FamilyDynamicInfo> dynamics = new ArrayList<>();
        // Only the first nine entries are converted. For example, 14 returned items give indices 0
        // to 8, which fills a 3 by 3 grid.
        for(int i=0;i<rsp.getSimplifyContentInfoList().size() && i<9;i++){
            // Each entry is cast to SimplifyContentInfoBean. Album-level fields come from this
            // activity's intent values, and content fields come from the bean.
            SimplifyContentInfoBean contentBean = (SimplifyContentInfoBean) rsp.getSimplifyContentInfoList().get(i);
            FamilyDynamicInfo dynamic = new FamilyDynamicInfo();
            dynamic.setCloudID(mCloudID);
            dynamic.setDynamicID(contentBean.getDynamicID());
            dynamic.setCloudName(mCloudName);
            dynamic.setCreateTime(mCreateTime);
            dynamic.setCatalogID(mCatalogID);
            dynamic.setCommonAccountInfo(mCommonAccountInfo);
            dynamic.setContentID(contentBean.getContentID());
            dynamic.setContentName(contentBean.getContentName());
            dynamic.setContentSize(contentBean.getContentSize());
            dynamic.setPath(contentBean.getPath());
            dynamic.setContentSuffix(contentBean.getContentSuffix());
            dynamic.setBigthumbnailURL(contentBean.getBigthumbnailURL());
            dynamic.setMidthumbnailURL(contentBean.getMidthumbnailURL());
            dynamic.setThumbnailURL(contentBean.getThumbnailURL());
            dynamic.setPresentURL(contentBean.getPresentURL());
            dynamic.setPresentHURL(contentBean.getPresentHURL());
            dynamic.setUpdateTime(contentBean.getUpdateTime());
            dynamic.setUploadTime(contentBean.getUploadTime());
            dynamics.add(dynamic);
        }
        // Clearing and refilling keeps the same list instance that the adapter and the footer
        // handler use.
        mFamilyDynamics.clear();
        mFamilyDynamics.addAll(dynamics);
        mAdapter.setNewData(mFamilyDynamics);
        // Stores the full, uncapped list returned by the server, not the nine converted items.
        PassValueUtil.putValue("video_list",rsp.getSimplifyContentInfoList());
    }

    @Override
    public void loadDataFail(String errorCode) {
        mEpmtyLayout.setVisibility(View.VISIBLE);
        mIvEmpty.setImageResource(R.drawable.empty_family_img);
        mRecyclerView.setVisibility(View.GONE);
        if("1809012303".equals(errorCode)){
            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.GONE);
            tips3.setVisibility(View.GONE);
            btn_agin.setVisibility(View.GONE);
            tips1.setText("家庭不存在");
        }else if("1809010116".equals(errorCode)){
            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.GONE);
            tips3.setVisibility(View.GONE);
            btn_agin.setVisibility(View.GONE);
            tips1.setText("相册不存在");
        }else if("1809111402".equals(errorCode) || "1809011510".equals(errorCode)){
            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.VISIBLE);
            tips3.setVisibility(View.VISIBLE);
            btn_agin.setVisibility(View.GONE);
            tips1.setText("文件不存在");
            tips2.setText("可能原因：1、文件被删除或已移动位置");
            tips3.setText("2、家庭或文件目录已被删除，或您已不在此家庭");
        }else if("empty_data".equals(errorCode)){
            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.VISIBLE);
            tips3.setVisibility(View.GONE);
            btn_agin.setVisibility(View.GONE);
            tips1.setText("暂无动态");
            tips2.setText("可能是文件已被删除或移动");
        }else if("1809011501".equals(errorCode)){
            tips1.setVisibility(View.VISIBLE);
            tips2.setVisibility(View.GONE);
            tips3.setVisibility(View.GONE);
            btn_agin.setVisibility(View.GONE);
            tips1.setText("您已不在此家庭");
        }else{
            tips1.setVisibility(View.VISIBLE);
            btn_agin.setVisibility(View.VISIBLE);
            tips1.setText("加载失败");
            tips2.setVisibility(View.GONE);
            tips3.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoNetView() {
        ToastUtil.show(FamilyDynamicDetailsActivity.this,getString(R.string.fasdk_tips_net_error));
        mEpmtyLayout.setVisibility(View.VISIBLE);
        mIvEmpty.setImageResource(R.drawable.home_page_no_network_background);
        mRecyclerView.setVisibility(View.GONE);
        tips1.setVisibility(View.VISIBLE);
        btn_agin.setVisibility(View.VISIBLE);
        tips1.setText(getString(R.string.fasdk_tips_net_error));
        tips2.setVisibility(View.GONE);
        tips3.setVisibility(View.GONE);
    }

    private void testData() {
        List<FamilyDynamicInfo> dynamics = new ArrayList<>();
        for(int i=0;i<9;i++){
            FamilyDynamicInfo dynamic = new FamilyDynamicInfo();
            dynamic.setCloudID("3b211d35f2414bff8365be53ddffd537");
            dynamic.setDynamicID("20200426012449001005");
            dynamic.setCloudName("动态家庭");
            dynamic.setCreateTime("20200216024353");
            dynamic.setCatalogID("OT11fCMRY00M009202004251151462bn");
            CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
            commonAccountInfo.setAccount("13800000000");
            commonAccountInfo.setAccountType("1");
            dynamic.setCommonAccountInfo(commonAccountInfo);
            dynamic.setContentID("OT11fCMRY00M009202004251451122da");
            dynamic.setContentName("PictureSelector_20200425_064833.JPEG");
            dynamic.setContentSize("2438");
            dynamic.setPath("00019700101000000001/00019700101000000085/OT11fCMRY00M009202004251151462bn");
            dynamic.setContentSuffix("JPEG");
            dynamic.setThumbnailURL("http://203.0.113.10:2556/storageWeb/servlet/getThumbnailServlet?root=/mnt/wfs4&fileid=Fjd895f3c0c3c649c3a3d4316710997bfb.jpg&dom=D0012&code=9F045BE616473E5B5584B59CF9B91FE90D239C80409D714E416702701819C7FB&exp=36757&account=MTM4MDAwMDAwMDA=&p=0&ci=OT11fCMRY00M009202004251451122da&oprChannel=10210981&sizeType=1");
            dynamics.add(dynamic);
        }
        mFamilyDynamics.clear();
        mFamilyDynamics.addAll(dynamics);
        mAdapter.setNewData(mFamilyDynamics);
    }

    private void registerBroadcast() {
        familyDynamicReceiver = new FamilyDynamicReceiver();
        // The filter is built once with the single reload action. A new receiver is still created
        // on each call.
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(FAMILY_DYNAMIC_ACTION);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(familyDynamicReceiver, filter);
    }

    private void unRegisterBroadcast() {
        // Skipped when registerBroadcast never ran, so onDestroy does not try to unregister a null
        // receiver.
        if (familyDynamicReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(familyDynamicReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here so a later local broadcast cannot call initData on a destroyed
        // activity.
        unRegisterBroadcast();
    }

    /**
     * Inner class with access to the activity, so a matching broadcast calls this instance's
     * initData. Other actions are ignored.
     */
    class FamilyDynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (FAMILY_DYNAMIC_ACTION.equals(intent.getAction())) {
                initData();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtilsFile.i("FamilyDynamicDetailsActivity", "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", " +
                "newConfig.screenWidthDp" + newConfig.screenWidthDp + ",current screenWidthDp" + currentScreenWidthDp);

        // Only a change of width rebuilds the grid. A height-only change, or the same width again,
        // keeps the current adapter.
        if (currentScreenWidthDp != newConfig.screenWidthDp) {
            currentScreenWidthDp = newConfig.screenWidthDp;
            ((ViewGroup) footerView.getParent()).removeView(footerView);
            initAdapter();
            mAdapter.addFooterView(footerView);
        }
    }

    /**
     * Converts adapter items into ContentInfo for the viewer and stores them under
     * "CONTENT_LIST_DATA", in the same order as the adapter data.
     */
    private void transferContentInfo(List<FamilyDynamicInfo> dataList, String contentModifier){
        List<ContentInfo> contentInfos = new ArrayList<>();
        for(int i=0;i<dataList.size();i++){
            FamilyDynamicInfo dynamic = dataList.get(i);
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContentID(dynamic.getContentID());
            contentInfo.setContentName(dynamic.getContentName());
            // Content suffix must be non-null. The lowercased suffix, for example "JPEG" becoming
            // "jpeg", is looked up as a key in FileLoader.supVideoSuffixMap. A hit gives type 3;
            // any other suffix gives type 1.
            String contentSuffix = dynamic.getContentSuffix().toLowerCase();
            if(FileLoader.supVideoSuffixMap.containsKey(contentSuffix)){
                contentInfo.setContentType(3);
            } else {
                contentInfo.setContentType(1);
            }
            contentInfo.setContentSuffix(dynamic.getContentSuffix());
            // Content size must be a decimal string such as "2438", since Long.parseLong throws
            // NumberFormatException for null or non-numeric text.
            contentInfo.setContentSize(Long.parseLong(dynamic.getContentSize()));
            contentInfo.setCreateTime(dynamic.getCreateTime());
            contentInfo.setThumbnailURL(dynamic.getThumbnailURL());
            contentInfo.setBigthumbnailURL(dynamic.getBigthumbnailURL());
            // Both the low and the plain present URL are filled from the same present URL.
            contentInfo.setPresentLURL(dynamic.getPresentURL());
            contentInfo.setPresentHURL(dynamic.getPresentHURL());
            contentInfo.setPresentURL(dynamic.getPresentURL());
            // Upload time is filled from the dynamic's create time, so every item shares the date
            // from the intent.
            contentInfo.setUploadTime(dynamic.getCreateTime());
            contentInfo.setParentCatalogId(dynamic.getCatalogID());
            contentInfo.setModifier(contentModifier);
            contentInfo.setContentDesc("");
            contentInfos.add(contentInfo);
        }
        PassValueUtil.putValue("CONTENT_LIST_DATA", contentInfos);
    }

    @Override
    public void showLoadView(int type) {
        if (mLoadingView != null && !mLoadingView.isShowing()) {
            mLoadingView.showLoading(getResources().getString(R.string.loading));
        }
    }

    @Override
    public void hideLoadingView() {
        // Hides only a dialog that is showing, so calling it twice or without a prior show has no
        // effect.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.hideLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FamilyDynamicDetailsActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            finish();
        return false;
    }

    /** NBSAgent 开始 **/
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the traced span covers initView and the first
        // presenter request.
        NBSTraceEngine.startTracing(FamilyDynamicDetailsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FamilyDynamicDetailsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FamilyDynamicDetailsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected  void onStart() {
        // Reports the start to the state monitor before super.onStart, and the stop before
        // super.onStop, so each lifecycle edge is recorded on its way in.
        NBSApplicationStateMonitor.getInstance().activityStarted(FamilyDynamicDetailsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FamilyDynamicDetailsActivity.class.getName());
        super.onStop();

    }
    /** NBSAgent 结束 **/
}
