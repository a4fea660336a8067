/*
 * Hosts the family album screen as a three-tab pager (timeline, album, story), whose child
 * fragments are built once in initView and kept in mChlidFragmentList, with every tab or swipe
 * selection passed to all children through dispatchSelectEvent. EventBus events from the hosting
 * shell (back key, search, title click, transfer list, upload) drive navigation. The upload path
 * first makes sure a cloud photo album is known, from the local cache or through the presenter,
 * before it shows the add panel. Two broadcast receivers, registered from initView and removed in
 * onDestroy, keep the transfer badge and the member title current, and runtime permissions go
 * through MPermission, whose annotated callbacks resume the camera or picker flows.
 */
package com.chinamobile.fakit.business.family.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.family.adapter.FragmentAdapter;
import com.chinamobile.fakit.business.family.presenter.FamilyAlbumPresenter;
import com.chinamobile.fakit.business.family.utils.IFamilyInteract;
import com.chinamobile.fakit.business.family.view.IFamilyAlbumView;
import com.chinamobile.fakit.business.manage.view.SwitchFamilyCloudActivity;
import com.chinamobile.fakit.business.search.view.SearchFamilyActivity;
import com.chinamobile.fakit.business.transfer.view.TransferManagerActivity;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.custom.VipNoSpaceDialogAct;
import com.chinamobile.fakit.common.custom.addpanel.AddPanel;
import com.chinamobile.fakit.common.custom.addpanel.Option;
import com.chinamobile.fakit.common.custom.banner.NoScrollViewPager;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.view.SelectPhotoFromMCloudActivity;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineRedDotEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSearchEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSwitchModeEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTitleClickEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTitleUpdateEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTransferListEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under the path /smallfragment/FamilyAlbumFragment, so callers that build
 * this exact path string get an instance without referencing the class.
 */
@Route(path = "/smallfragment" + "/FamilyAlbumFragment")
public class FamilyAlbumFragment extends LazyLoadMVPFragment<IFamilyAlbumView, FamilyAlbumPresenter> implements IFamilyAlbumView,
        IFamilyInteract.IFamilyAlbumMethon {
    public static final String TAG = "FamilyAlbumFragment";
    /**
     * Index of AlbumFragment in mChlidFragmentList, matching TIME_LINE_POSITION 0 and
     * STORY_POSITION 2; it is also the mode value posted in SmallRoutineSwitchModeEvent whenever
     * the add panel opens.
     */
    public static final int ALBUM_POSITION = 1;
    /**
     * Request code 0x100 (256) for SelectPhotoFromMCloudActivity, passed to the local
     * startActivityForResult helper, which launches through the host Activity.
     */
    public static final int IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE = 0x00000100;


    /**
     * Both views stay null until initView runs, which is why onIntoSelectMode and onIntoNormalMode
     * check them before use.
     */
    public SlidingTabLayout mSlidingTabLayout;
    public NoScrollViewPager mViewPager;

    /**
     * List order is the tab order: index 0 is the time fragment, 1 the album fragment, 2 the story
     * fragment, and onActivityResult uses mCurrentPos as an index into it.
     */
    private List<Fragment> mChlidFragmentList;

    /**
     * One title per child fragment, in the same order as mChlidFragmentList, handed to
     * FragmentAdapter together with the list.
     */
    private String[] mTabTitles = {"时间轴", "相册", "故事"};
    private FragmentAdapter mPagerAdapter;
    private Context mContext;
    /**
     * Index of the selected page, written by both the tab-select and page-change listeners and
     * reset to 0 in initView.
     */
    private int mCurrentPos;
    public static final int TIME_LINE_POSITION = 0;
    /**
     * One of the four codes that requestPermissions accepts; any other code is ignored there.
     */
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;
    public static final int STORY_POSITION = 2;

    private AddPanel mAddPanel;

    /**
     * The camera branch of the add panel checks exactly these three permissions, and this set is
     * requested with TAKE_PHOTHO_PERMISSION_CODE when any of them is missing.
     */
    private final String[] UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Storage-only set, requested for both picture picking and video picking.
     */
    private final String[] UPLOAD_PICTURE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final int PICK_PICTURE_PERMISSION_CODE = 0x1001;

    public static final int PICK_VIDEO_PERMISSION_CODE = 0x1003;

    /**
     * Code 0x1002 (4098) for the camera flow; it is also the request code used when the camera
     * never-ask dialog opens the system settings.
     */
    public static final int TAKE_PHOTHO_PERMISSION_CODE = 0x1002;

    /**
     * Request code 66, used when the picture and video never-ask dialogs open the system settings
     * screens.
     */
    public static final int UPLOAD_PERMISSION_CODE = 66;

    /**
     * Returns the field itself, so callers see and can change the live child list that the adapter
     * and dispatchSelectEvent use.
     */
    public List<Fragment> getmChlidFragmentList() {
        return mChlidFragmentList;
    }

    /**
     * Receivers become non-null in registerBroadcast and stay registered until onDestroy; the
     * transfer receiver's null state is what registerBroadcast uses to skip registering twice.
     */
    private SwitchFamilyCloudEventReceiver switchFamilyCloudEventReceiver;
    //更新待转移及转移的文本数
    private TransferManagerEventReceiver transferManagerEventReceiver;

    @Override
    protected int getLayoutId() {
        // The layout must contain sliding_tab_layout, view_pager and addpanel, the three ids that
        // initView looks up.
        return R.layout.fragment_family_album_layout;
    }

    @Override
    protected void lazyLoad() {
        // Each lazy load refreshes the member count and title; the answer comes back through
        // queryCloudMemberSuccess or queryCloudMemberFailed.
        queryCloudMember();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before initView has built the list there is no child to forward to, so the result stops
        // here after the superclass call.
        if (mChlidFragmentList == null) {
            return;
        }
        // Only the child at mCurrentPos receives the result; the other tabs never see it.
        mChlidFragmentList.get(mCurrentPos).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 24 is the request code that onSearchEvent uses for SearchFamilyActivity, so an OK
            // result from search leads to a family-changed broadcast.
            if (requestCode == 24) {
                Intent intent = new Intent();
                intent.setAction("fasdk_change_family_cloud");
                // Sent as a system-wide broadcast through the Context rather than
                // LocalBroadcastManager; SwitchFamilyCloudEventReceiver listens for this action
                // but re-queries members only when the boolean extra change_title_bar is true, and
                // this intent sets no extras.
                mContext.sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // mContext holds the host Activity; several methods below cast it back to Activity to
        // start activities or run on the UI thread.
        mContext = getActivity();
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mAddPanel = (AddPanel) findViewById(R.id.addpanel);
        // The timeline page is resolved by route path through ARouter and cast to Fragment, so the
        // route must resolve to a Fragment subclass.
        Fragment timeFragment = (Fragment) ARouter.getInstance().build("/familyalbum/timefragment").navigation(getActivity());
        // The list survives view recreation, and it is filled only when empty, so a rebuilt view
        // reuses the existing three children instead of appending another three.
        if (null == mChlidFragmentList) {
            mChlidFragmentList = new ArrayList<>();
        }
        if (mChlidFragmentList.size() == 0) {
            mChlidFragmentList.add(timeFragment);
            mChlidFragmentList.add(new AlbumFragment());
            // The cloud id and movie path are read from FamilyCloudCache only when the list is
            // first filled and passed into the story fragment at that moment.
            mChlidFragmentList.add(StoryFragment.newInstance(FamilyCloudCache.getFamilyCloud().getCloudID(), FamilyCloudCache.getCloudMoviePath()));
        }
        // The child fragment manager nests the pages under this fragment, so their lifecycle
        // follows this fragment.
        mPagerAdapter = new FragmentAdapter(getChildFragmentManager(), mChlidFragmentList, mTabTitles);
        mViewPager.setAdapter(mPagerAdapter);
        // With a limit equal to the child count (3), every page stays attached, so each child
        // keeps receiving onTabSelected and can be indexed by onActivityResult.
        mViewPager.setOffscreenPageLimit(mChlidFragmentList.size());
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Children are told the new position before mCurrentPos is updated on the next
                // line.
                dispatchSelectEvent(position);
                mCurrentPos = position;
                String pointName = "";
                // Maps tab index 0, 1, 2 to an analytics point; an index outside that range leaves
                // pointName as "" and that empty name is still sent.
                switch (mCurrentPos) {
                    case 0:
                        pointName = "Android.FamilyMP.Album.AllPhotosTab";
                        break;
                    case 1:
                        pointName = "Android.FamilyMP.Album.AlbumTab";
                        break;
                    case 2:
                        pointName = "Android.FamilyMP.Album.StoryTab";
                        break;
                }
                CaiYunLogUploadUtils.sendPoint(mContext, pointName);
            }

            @Override
            public void onTabReselect(int position) {
                // A reselect notifies children again but neither updates mCurrentPos nor sends an
                // analytics point.
                dispatchSelectEvent(position);
            }
        });

        // Swipe listener: a page change from swiping updates the children and mCurrentPos the same
        // way a tab tap does, without the analytics point.
        final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The analytics enter and exit calls bracket the real work of this callback.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                dispatchSelectEvent(position);
                mCurrentPos = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // Each new view starts on the timeline tab, whatever page was selected before.
        mCurrentPos = 0;
        //选中默认tab
        mSlidingTabLayout.setCurrentTab(mCurrentPos);
        // Children are told the starting tab directly, so they learn it regardless of whether
        // setCurrentTab fires the select listener.
        dispatchSelectEvent(mCurrentPos);
        registerBroadcast();
        // Seeds the current cloud photo from the cached first one and appends it to the
        // "current_photo_lists" stored data; with no cached first photo both steps are skipped.
        CloudPhoto cloudPhoto = FamilyCloudCache.getFirstCloudPhoto();
        if (cloudPhoto != null) {
            FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
            SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", cloudPhoto);
        }
        // Sets the transfer badge once at startup; later updates come from
        // TransferManagerEventReceiver.
        initTransferCount();
    }

    /**
     * 分发选中事件
     * @param position
     */
    private void dispatchSelectEvent(int position) {
        // A null or empty list makes this a no-op; only children implementing ICommonOpr are
        // notified, and every such child gets the same position to compare with its own.
        if (null != mChlidFragmentList && mChlidFragmentList.size() > 0) {
            for (Fragment fragment : mChlidFragmentList) {
                if (fragment instanceof ICommonOpr) {
                    ((ICommonOpr) fragment).onTabSelected(position);
                }
            }
        }
    }

    @Override
    protected FamilyAlbumPresenter initAttachPresenter() {
        // A fresh presenter is built for each attach; the base class calls this together with
        // initAttachView.
        return new FamilyAlbumPresenter();
    }

    @Override
    protected IFamilyAlbumView initAttachView() {
        // The fragment itself is the view, so presenter results land in callbacks such as
        // queryCloudMemberSuccess and checkCloudPhotoSuc.
        return this;
    }

    private void registerBroadcast() {
        // EventBus rejects registering the same subscriber twice, so the check lets initView run
        // again for a rebuilt view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Receivers registered by an earlier view of this fragment stay in place until onDestroy.
        if (transferManagerEventReceiver != null) {
            return;
        }
        // Local receiver for the upload and download task actions; each one leads to a badge
        // recount in its onReceive.
        transferManagerEventReceiver = new TransferManagerEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EventTag.UPDATE_UPLOAD);
        intentFilter.addAction(EventTag.UPDATE_DOWNLOAD);
        intentFilter.addAction(EventTag.ON_UPLOAD_FINISH);
        intentFilter.addAction(EventTag.ADD_UPLOAD_TASK);
        intentFilter.addAction(EventTag.ON_DOWNLOAD_FINISH);
        intentFilter.addAction(EventTag.ADD_DOWNTASK);
        intentFilter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(transferManagerEventReceiver, intentFilter);
        // This receiver is registered with the Context rather than LocalBroadcastManager, so it
        // also hears the system-wide broadcast sent from onActivityResult.
        switchFamilyCloudEventReceiver = new SwitchFamilyCloudEventReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("fasdk_change_family_cloud");
        intentFilter1.addAction("change_title_bar");
        // Registered on getContext() but unregistered on mContext in onDestroy; both must be the
        // same host Activity for the unregister to match.
        getContext().registerReceiver(switchFamilyCloudEventReceiver, intentFilter1);
    }

    /**
     * Keeps the transfer badge in step with upload and download progress, and reacts to one
     * specific upload result code.
     */
    private class TransferManagerEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload is expected as a serializable UpdateNotifyEvent under the "data" extra;
            // the switch reads its msgType directly.
            UpdateNotifyEvent getNotifyEvent = (UpdateNotifyEvent) intent.getSerializableExtra("data");
            switch (getNotifyEvent.msgType) {
                // Message types 0, 1 and 2 trigger a badge recount; any other type is ignored.
                case 0:
                case 1:
                case 2:
                    initTransferCount();

                    // Only type 0 carries a progress whose result code is inspected for the
                    // special case below.
                    if (getNotifyEvent != null && getNotifyEvent.msgType == 0) {
                        Progress progress = getNotifyEvent.progress;
                        if (progress != null && progress.resultCode != null && progress.resultCode.equals("1809010017")) {
                            // Owner status is checked for the cloud named in the progress, not for
                            // the cloud currently shown.
                            boolean isAdmin = FamilyCloudCache.isFamilycloudOwner(getNotifyEvent.progress.cloudID);
                            if (isAdmin) {
                                /**
                                 * 检测Activity是否已经存在 存在不再启动
                                 */
                                boolean isExit = CommonUtil.isActivityTop(mContext, VipNoSpaceDialogAct.class.getName());
                                // When VipNoSpaceDialogAct is already on top, the receiver stops
                                // here so a second copy is not started.
                                if (isExit) {
                                    return;
                                }

                                // The dialog activity is started only when
                                // DoubleClickUtils.isSeriesTouch(3000) returns true; otherwise
                                // nothing is shown to the owner.
                                if (DoubleClickUtils.isSeriesTouch(3000)) {
                                    Intent intentStart = new Intent(mContext, VipNoSpaceDialogAct.class);
                                    mContext.startActivity(intentStart);
                                }
                            } else {
                                // A member who is not the owner gets a long toast instead of the
                                // dialog.
                                ToastUtil.showInfo(mContext ,mContext.getString(R.string.fasdk_non_admin_no_space_tips), Toast.LENGTH_LONG);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-queries cloud members so the title's family name and member count refresh after a family
     * switch or title change.
     */
    private class SwitchFamilyCloudEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For fasdk_change_family_cloud the re-query depends on the boolean extra
            // change_title_bar, default false; the change_title_bar action always re-queries, and
            // a null action does nothing.
            if (action != null && action.equals("fasdk_change_family_cloud")) {
                boolean changeTitle = intent.getBooleanExtra("change_title_bar", false);
                if (changeTitle) {
                    queryCloudMember();
                }
            } else if (action != null && action.equals("change_title_bar")) {
                queryCloudMember();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy rather than onDestroyView, matching
        // registerBroadcast, which keeps earlier receivers across view rebuilds.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(transferManagerEventReceiver);
        mContext.unregisterReceiver(switchFamilyCloudEventReceiver);
        // Guarded like the register call, so a fragment that never registered with EventBus is
        // left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 查询成员
     */
    private void queryCloudMember() {
        // Uses the current family's cloud id and account info from FamilyCloudCache; the presenter
        // answers through queryCloudMemberSuccess or queryCloudMemberFailed.
        mPresenter.queryCloudMember(FamilyCloudCache.getFamilyCloud().getCloudID(), FamilyCloudCache.getFamilyCloud().getCommonAccountInfo(), 0, new PageInfo(100, 1));
    }

    @Override
    public void queryCloudMemberFailed(String cloudId) {
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp result) {
        // The response is stored in the cache first, and the count and family name are then read
        // back from the cache, so the posted title reflects the cache's state.
        FamilyCloudCache.setFamilyCloudMemberCount(result.getTotalCount());
        FamilyCloudCache.setFamilyCloudMemberInfo(result.toString());
        FamilyCloudCache.setNickName(result.getMemberInfo());
        FamilyCloudCache.setFamilyCloudMemberList(result);
        int familyCloudMemberCount = FamilyCloudCache.getFamilyCloudMemberCount();
        String familyName = FamilyCloudCache.getFamilyName();
        // The shell's title bar picks this up, for example a family with 4 members posts the
        // family name with count 4.
        EventBus.getDefault().post(new SmallRoutineTitleUpdateEvent(familyName, familyCloudMemberCount));
    }

    /**
     * 进入选择
     */
    @Override
    public void onIntoSelectMode() {
        // Selection mode hides the tabs and locks paging so the user stays on the current page;
        // calls made before initView are ignored.
        if (mSlidingTabLayout != null && mViewPager != null) {
            mSlidingTabLayout.setVisibility(View.GONE);
            mViewPager.setNoScroll(true);
        }
    }

    @Override
    public void onIntoNormalMode() {
        // Reverses onIntoSelectMode: tabs shown again and swiping allowed.
        if (mSlidingTabLayout != null && mViewPager != null) {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            mViewPager.setNoScroll(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchKeyEvent(SmallRoutineKeyEvent event) {
        // Back is handled only when the shell reports TIME_LINE_POSITION; the first press closes
        // an open add panel, and a press with no panel showing finishes the host Activity.
        if (event.getCurPos() == FamilyAlbumFragment.TIME_LINE_POSITION && event.getEvent().getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mAddPanel.isShowing()) {
                mAddPanel.dismiss();
            } else {
                getActivity().finish();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SmallRoutineSearchEvent event) {
        // Starts search from the host Activity with request code 24, the code that
        // onActivityResult checks before broadcasting a family change.
        if (event.curPos == FamilyAlbumFragment.TIME_LINE_POSITION) {
            Intent intent = new Intent(mContext, SearchFamilyActivity.class);
            ((Activity) mContext).startActivityForResult(intent, 24);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleClickEvent(SmallRoutineTitleClickEvent event) {
        // Sends the analytics point first, then opens the family switcher for the family currently
        // held in FamilyCloudCache.
        CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Navigation.Click.ChangeFamily");
        SwitchFamilyCloudActivity.start(mContext, FamilyCloudCache.getFamilyCloud());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferEvent(SmallRoutineTransferListEvent event) {
        // Opens the transfer list from the host Activity regardless of the event's contents.
        TransferManagerActivity.startAct((Activity) mContext);
    }

    //--------------------------------------------摄像和上传------------------------------------------------

    public static final int REQUEST_PERMISSION_STORAGE = 10;
    /**
     * Public and static, so the value is shared by every instance and kept between uploads; the
     * picture branch and uploadPhoto set it to MEDIA_TYPE_IMAGE and the video branch sets 2 before
     * mPresenter.toUpload().
     */
    public static int MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

    /**
     * 点击上传
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(SmallRoutineUploadEvent event) {
        // Upload is acted on only when the shell reports the timeline position.
        if (event.getCurPos() == FamilyAlbumFragment.TIME_LINE_POSITION) {
            //1.先判断缓存
            String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            // The cache key joins the fixed prefix, the account and the cloud id, so each account
            // and family pair has its own cached list.
            String cacheKey = "family_album_cache"
                    + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
            List<CloudPhoto> queryAPiFromCache = FakitCacheUtil.queryAPiFromCache(mContext,
                    CloudPhoto.class, cacheKey);
            // Cache hit: the first cached photo becomes both first and current cloud photo and the
            // panel opens at once; a null or empty cache defers to the presenter, which answers
            // through callbacks such as checkCloudPhotoSuc.
            if (queryAPiFromCache != null && queryAPiFromCache.size() > 0) {
                FamilyCloudCache.setFirstCloudPhoto(queryAPiFromCache.get(0));
                FamilyCloudCache.setCurrentCloudPhoto(queryAPiFromCache.get(0));
                initAddPanel();
                EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(ALBUM_POSITION));
            } else {
                //2. 缓存中没有，检查云相册
                mPresenter.checkCloudPhoto(cloudId);
            }
        }
    }


    @Override
    public void checkCloudPhotoSuc(QueryCloudPhotoRsp result) {
        List<CloudPhoto> cloudPhotoList = result.getCloudPhotoList();
        // Element 0 of the response list becomes both first and current cloud photo, the same as
        // the cache-hit path in onUploadEvent.
        FamilyCloudCache.setFirstCloudPhoto(cloudPhotoList.get(0));
        FamilyCloudCache.setCurrentCloudPhoto(cloudPhotoList.get(0));
        initAddPanel();
        EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(ALBUM_POSITION));

    }

    @Override
    public void createCloudPhotoSuccess() {
        // After an album is created the panel opens without setting a first photo here;
        // initAddPanel reads whatever getFirstCloudPhoto holds.
        initAddPanel();
        EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(ALBUM_POSITION));
    }

    @Override
    public void createCloudPhotoFail(boolean showDialog) {
        // showDialog true shows the create-failed message with a retry-later line, false shows a
        // network error message with an empty second line; in both cases the button only
        // dismisses.
        PhoneCustomDialog dialog = null;
        if (showDialog) {
            dialog = DialogUtil.showSureDialog(mContext, mContext.getString(R.string.fasdk_create_album_fail), mContext.getString(R.string.fasdk_retry_later), R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        } else {
            dialog = DialogUtil.showSureDialog(mContext, mContext.getString(R.string.fasdk_networl_error_miss), "", R.string.fasdk_know_ok, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
        // The dialog comes back from DialogUtil.showSureDialog in either branch and is shown here.
        dialog.show();
    }

    /**
     * 显示添加面板并处理各上传选项
     */
    private void initAddPanel() {
        // Clears the is_from_photo_in flag before every panel opening.
        SharedPreferenceFamilyUtil.putBoolean("is_from_photo_in", false);

        // The first cloud photo is copied to the current photo and appended to
        // "current_photo_lists", as in initView; when it is null both steps are skipped.
        CloudPhoto firstCloudPhoto = FamilyCloudCache.getFirstCloudPhoto();
        if (firstCloudPhoto != null) {
            FamilyCloudCache.setCurrentCloudPhoto(firstCloudPhoto);
            SavePhoneDatasSPUtil.getInstance(mContext).addDataList("current_photo_lists", firstCloudPhoto);
        }
        mAddPanel.setMode(0);
        // Options are told apart by icon resource id; each branch sends its analytics type, closes
        // the panel and either proceeds or asks for permissions.
        mAddPanel.setOptionClickLisenter(new AddPanel.OnOptionClickLisenter() {
            @Override
            public void onOptionClick(Option option) {
                // Camera: all three camera and storage permissions must be granted to go straight
                // to mPresenter.toCamera(); otherwise an explanatory dialog leads to a request
                // whose grant arrives in onTakePhotoRequestPermissionSuccess.
                if (option.getIconResId() == Option.OPTION_CAMERA) {
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Click.UpLoad", "type:4");
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    //增加对照相权限的判断
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.toCamera();
                    } else {
                        // 拍照权限申请
                        new PermissionDeniedDialog(mContext, "“和彩云”想访问您的相机", "用于拍照上传和扫一扫功能", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(TAKE_PHOTHO_PERMISSION_CODE, UPLOAD_CAMERA_OR_VIDEO_PERMISSIONS);
                            }
                        }).show();
                    }

                } else if (option.getIconResId() == Option.OPTION_PHOTO) {
                    // Picture: with both storage permissions granted the upload starts at once,
                    // otherwise the grant arrives later in onPickPictureRequestPermissionSuccess.
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Click.UpLoad", "type:1");
                    MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    //增加对上传权限的判断
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.toUpload();
                    } else {
                        //相册权限申请
                        new PermissionDeniedDialog(mContext, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                requestPermissions(PICK_PICTURE_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        }).show();
                    }
                } else if (option.getIconResId() == Option.OPTION_VIDEO) {
                    // Video: the same storage check as the picture branch, but MEDIA_TYPE is set
                    // to 2 and a grant arrives in onPickVideoRequestPermissionSuccess.
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Click.UpLoad", "type:2");
                    MEDIA_TYPE = 2;
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }
                    //增加对上传权限的判断
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.toUpload(); //和上传用的一个接口
                    } else {
                        //相册权限申请
                        new PermissionDeniedDialog(mContext, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // Video shares the storage permission set but uses its own code,
                                // so the grant is routed to the video callback.
                                requestPermissions(PICK_VIDEO_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                            }
                        }).show();
                    }
                } else if (option.getIconResId() == Option.OPTION_MCLOUD) {
                    // Import from the cloud album: no permission check, it opens
                    // SelectPhotoFromMCloudActivity for the first cloud photo.
                    CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.Click.UpLoad", "type:3");
                    //从和彩云相册导入
                    if (mAddPanel.isShowing()) {
                        mAddPanel.dismiss();
                    }

                    CloudPhoto cloudPhoto = FamilyCloudCache.getFirstCloudPhoto();
                    // The first cloud photo is converted to AlbumInfo, whose photo id, name, sign
                    // and cloud id fill the bundle keys read by the picker screen.
                    AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(cloudPhoto);
                    Bundle bundle = new Bundle();
                    bundle.putString("fasdk_jump_from", "fasdk_album_detail");
                    bundle.putString("fasdk_photoid", albumInfo.getPhotoID());
                    bundle.putString("fasdk_album_name", albumInfo.getPhotoName());
                    bundle.putString("fasdk_album_nick_name", albumInfo.getSign());
                    bundle.putString("key_cloud_id", albumInfo.getCloudID());
                    // Uses the local helper, so the result goes to the host Activity with code
                    // IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE.
                    startActivityForResult(SelectPhotoFromMCloudActivity.class, bundle, IMPORT_PIC_FROM_MCLOUD_REQUEST_CODE);
                }
            }

            @Override
            public void onOperationGuideClick() {

            }

            @Override
            public void dismiss() {
                // Closing the panel posts mode 0, undoing the ALBUM_POSITION mode posted when the
                // panel was opened.
                EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(0));
            }
        });

        // The panel is shown only after the listener is set, so the first option tap already sees
        // it.
        mAddPanel.show();
    }

    /**
     * 初始化Transfer文本
     */
    private void initTransferCount() {
        // Logs the current user info with each recount request.
        LogUtils.d(TAG,"initTransferCount" + UserInfoHelper.getUserInfo());
        // The count comes from the presenter on OKGoUtil's executor off the main thread, then is
        // posted as text from the UI thread; for example 3 active transfers posts "3" with 0.
        OKGoUtil.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int transferingCount = mPresenter.getTransferCount();
                LogUtils.d(TAG,"initTransferCount" + transferingCount);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SmallRoutineRedDotEvent(String.valueOf(transferingCount), 0));
                    }
                });
            }
        });
    }

    /**
     * Starts the activity from the host Activity, so the result is delivered to the Activity's
     * onActivityResult rather than to this fragment's directly.
     */
    protected void startActivityForResult(Class<?> c, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, c);
        // A null bundle starts the activity with no extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }


    @OnMPermissionGranted(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionSuccess() {
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionSuccess");
        startPickPicture();
    }

    @OnMPermissionNeverAskAgain(PICK_PICTURE_PERMISSION_CODE)
    public void onPickPictureRequestPermissionNeverAskAgain() {
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionNeverAskAgain");
        DialogUtil.createPhoneInviteDialog(mContext, mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the app details settings for this package; if no activity
                            // handles it, the catch falls back to the general application settings
                            // list.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only records the click; the dialog's default dismissal does the
                        // rest.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    @OnMPermissionGranted(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionSuccess() {
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionSuccess");
        mPresenter.toCamera();
    }

    @OnMPermissionNeverAskAgain(TAKE_PHOTHO_PERMISSION_CODE)
    public void onTakePhotoRequestPermissionNeverAskAgain() {
        LogUtils.i("titlePresenter", "onPickPictureRequestPermissionNeverAskAgain");
        DialogUtil.createPhoneInviteDialog(mContext, mContext.getResources().getString(R.string.fasdk_invite_permission_dilog_title),
                mContext.getResources().getString(R.string.fasdk_camera_permission_dilog_message), R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent, TAKE_PHOTHO_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                            ((Activity) mContext).startActivityForResult(intent, TAKE_PHOTHO_PERMISSION_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    @OnMPermissionGranted(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionSuccess() {
        LogUtils.i("titlePresenter", "onPickVideoRequestPermissionSuccess");
        startPickPicture();
    }

    @OnMPermissionNeverAskAgain(PICK_VIDEO_PERMISSION_CODE)
    public void onPickVideoRequestPermissionNeverAskAgain() {
        LogUtils.i("titlePresenter", "onPickVideoRequestPermissionNeverAskAgain");
        DialogUtil.createPhoneInviteDialog(mContext, mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                mContext.getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string.fasdk_go_setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                            ((Activity) mContext).startActivityForResult(intent, UPLOAD_PERMISSION_CODE);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    private void startPickPicture() {
        // Clears the static upload description to "" before each upload started from a permission
        // grant.
        FamilyCloudCache.uploadDesc = "";
        mPresenter.toUpload();
    }

    /**
     * Same steps as the panel's picture branch without the analytics point or panel dismissal.
     */
    private void uploadPhoto() {
        MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mPresenter.toUpload();
        } else {
            new PermissionDeniedDialog(mContext, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    requestPermissions(PICK_PICTURE_PERMISSION_CODE, UPLOAD_PICTURE_PERMISSIONS);
                }
            }).show();
        }
    }

    /**
     * 申请权限
     *
     * @param permissionCode
     * @param permissions
     */
    private void requestPermissions(int permissionCode, String[] permissions) {
        // Only these four codes lead to a request; any other code returns without asking.
        if (permissionCode == PICK_PICTURE_PERMISSION_CODE || permissionCode == TAKE_PHOTHO_PERMISSION_CODE
                || permissionCode == PICK_VIDEO_PERMISSION_CODE || permissionCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            boolean showRequestPermissionRationale = true;
            // The rationale flag is fixed at true, and the requested permissions are printed
            // before the request is made.
            BaseMPermission.printMPermissionResult(showRequestPermissionRationale, (Activity) mContext, permissions);
            // MPermission makes the request for this fragment; the answer arrives in
            // onRequestPermissionsResult below.
            MPermission.with(FamilyAlbumFragment.this)
                    .setRequestCode(permissionCode)
                    .permissions(permissions)
                    .request();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermission dispatches by request code to the @OnMPermissionGranted and
        // @OnMPermissionNeverAskAgain methods above; a plain denial has no handler here, so
        // nothing happens.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
