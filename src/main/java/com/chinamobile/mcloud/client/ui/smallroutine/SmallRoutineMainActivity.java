/*
 * Hosts a three-tab home screen whose content depends on the SMALL_ROUTINE_TYPE intent extra. Type
 * 0 fills the pager with three fragments built through ARouter; any other type embeds three
 * activities' decor views through a LocalActivityManager. Title-bar clicks, back keys and page
 * visibility are turned into EventBus events for the pages to handle, and the activity subscribes
 * to events that call back with tab changes, upload-panel choices, badge counts, title updates and
 * bar-visibility modes. For the cloud types it also runs the camera-capture upload flow through
 * onActivityResult and the permission callbacks. onCreate must read the intent extras and create
 * posList and the LocalActivityManager before initView runs.
 */
package com.chinamobile.mcloud.client.ui.smallroutine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.family.fragment.FamilyAlbumFragment;
import com.chinamobile.fakit.business.family.utils.IFamilyInteract;
import com.chinamobile.fakit.business.image.util.TakePhotoUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.AlbumPageActivity;
import com.chinamobile.mcloud.client.albumpage.AlbumPageViewPagerAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.view.MomentActivity;
import com.chinamobile.mcloud.client.albumpage.component.template.AlbumMovieActivity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.BasicFragmentActivity;
import com.chinamobile.mcloud.client.ui.basic.view.CustomViewPager;
import com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.store.upload.TakePhotosBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.qmui.WXLaunchMiniProgramUtil;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.guide.Lighter;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterListener;
import com.chinamobile.mcloud.client.view.guide.interfaces.OnLighterViewClickListener;
import com.chinamobile.mcloud.client.view.guide.parameter.LighterParameter;
import com.chinamobile.mcloud.client.view.guide.parameter.MarginOffset;
import com.chinamobile.mcloud.client.view.guide.shape.RectShape;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineChangeTabEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyMainEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutinePanelClickEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutinePanelEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineRedDotEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSearchEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSwitchModeEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTitleClickEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTitleUpdateEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineTransferListEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineViewLifeCycleEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭云、个人云主页
 */
@NBSInstrumented
@Route(path = "/smallroutine/smallroutinemainactivity")
public class SmallRoutineMainActivity extends BasicFragmentActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Lifecycle codes sent in SmallRoutineViewLifeCycleEvent so an embedded page learns whether it
     * was shown, hidden or destroyed.
     */
    public static final int ON_SHOW = 0;
    public static final int ON_HIDE = 1;
    public static final int ON_DESTROY = 2;

    /**
     * Trace handle read by the instrumentation calls that wrap the lifecycle and click methods.
     */
    public NBSTraceUnit _nbs_trace;
    private CustomViewPager vpSmallRoutine;
    private BottomNavigationView bnvSmallRoutine;
    private View mTopTitleBar, mSearchBar;
    private TextView tvTitle;
    private TextView tvTitleLeft, tvTitleCountLeft;
    private ImageView ivMore, ivClose, ivTransferList, ivUpload;
    private TextView tvSearch, tvWorking;
    private ConstraintLayout clSearch;
    /**
     * Runs the embedded activities whose decor views become the cloud-mode pages. It is created
     * and given dispatchCreate in onCreate before initView, and onDestroy releases it through
     * dispatchDestroy.
     */
    private LocalActivityManager manager;
    private AppBarLayout appBar;
    private FrameLayout flTitleLeft;
    private LinearLayout llTitleLeft;

    public static final String TYPE_FROM_LOCAL_IMAGE_UPLOAD = "type_from_local_image_upload";
    /**
     * Request codes for the capture flow. FROM_CAMERA returns from the camera, and FROM_VIEW
     * returns from TakePhotosBrowserActivity, which onActivityResult opens after a successful
     * capture.
     */
    public static final int PHOTO_REQEUST_FROM_VIEW = 0x1005;
    public static final int PHOTO_REQEUST_FROM_CAMERA = 0x1875;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 0x1874;
    /**
     * Result codes that TakePhotosBrowserActivity returns for FROM_VIEW: 2 continues to the
     * upload, 7 starts the camera again.
     */
    public static final int RESULT_SELECT_PATH = 2;// 图片流选取完成的标志
    public static final int RESULT_SELECT_PATH_CANCLE = 7;// 图片流选取取消的标志
    private IFileManagerLogic mFileManagerLogic;
    /**
     * These codes go to storagePermissionTips, and onPermissionsDenied checks them to choose which
     * permission to explain.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    protected ConfirmDialog permissionConfirmDlg;

    /**
     * Filled only in family mode (type 0). Its size is the pager count and the offscreen limit,
     * and index 0 is the page told about select or normal mode.
     */
    private List<Fragment> fragments;
    /**
     * History of selected page indexes. Cloud mode reads its last two entries to know which page
     * to show and which to hide.
     */
    private List<Integer> posList;
    /**
     * Decor views of the embedded activities, filled only in cloud mode and handed to
     * AlbumPageViewPagerAdapter.
     */
    private List<View> pages;
    /**
     * Upload destination, created lazily from the root folder when first needed. A result from
     * TakePhotosBrowserActivity can replace it with the folder the user picked.
     */
    private CloudFileInfoModel mCloudFileInfoModel;

    /**
     * 0 selects family mode; 1 and 2 select the cloud layouts, which differ only in titles, search
     * hints and whether onChangeTab applies.
     */
    private int SMALL_ROUTINE_TYPE;
    private int memberCount;
    /**
     * Index of the selected tab. It starts from the SMALL_ROUTINE_CURRENT_TAB extra and then
     * follows bottom-bar taps, family-mode swipes and SmallRoutineChangeTabEvent.
     */
    private int mCurTab;
    private String mTitle;
    private int[] tabNormalIcon, tabSelectIcon;
    private String[] tabName;

    private MenuPageDialogManager dialogManager;
    private CapturePhotoHelper capturePhotoHelper;
    /**
     * Path of the photo being captured. It is kept in a field so the permission callback and
     * onActivityResult use the same file that was sent to the camera.
     */
    private String capturePath;
    private String uuid;// 事件id，避免多个不同入口返回多次操作同一事件

    /**
     * Both lists start empty so the size checks in onChangeTab and setShowBarsMode work in either
     * mode, even though only one list is filled.
     */
    public SmallRoutineMainActivity() {
        fragments = new ArrayList<>();
        pages = new ArrayList<>();
    }

    /**
     * Starts, or reuses, the embedded activity under the given id and returns its window's decor
     * view to be used as a pager page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    //处理底部icon选择及显示问题
    private void handleBottomIcon(MenuItem item) {
        // Menu item ids were created equal to their positions 0 to 2 in initBottomView, so the id
        // of the tapped item also indexes the icon arrays.
        for (int index = 0; index < 3; index++) {
            MenuItem menuItem = bnvSmallRoutine.getMenu().getItem(index);
            if (item.getItemId() == index) {
                menuItem.setIcon(tabSelectIcon[index]);
                menuItem.setChecked(true);
            } else {
                menuItem.setIcon(tabNormalIcon[index]);
                menuItem.setChecked(false);
            }
        }
    }

    private void initBottomView() {
        bnvSmallRoutine = findViewById(R.id.bnv_small_routine);
        //恢复icon原有颜色
        bnvSmallRoutine.setItemIconTintList(null);
        Menu menu = bnvSmallRoutine.getMenu();

        // Cloud types use timeline, album and story tabs; type 0 uses family album, files and
        // management tabs.
        if (SMALL_ROUTINE_TYPE == 1 || SMALL_ROUTINE_TYPE == 2) {
            tabName = new String[]{"时间轴", "相册", "故事"};
            tabNormalIcon = new int[]{R.mipmap.ic_timeline_normal, R.mipmap.ic_album_normal, R.mipmap.ic_story_normal};
            tabSelectIcon = new int[]{R.mipmap.ic_timeline_select, R.mipmap.ic_album_select, R.mipmap.ic_story_select};
        } else if (SMALL_ROUTINE_TYPE == 0) {
            tabName = new String[]{"家庭相册", "家庭文件", "家庭管理"};
            tabNormalIcon = new int[]{R.mipmap.ic_family_album_normal, R.mipmap.ic_family_documents_normal, R.mipmap.ic_family_management_normal};
            tabSelectIcon = new int[]{R.mipmap.ic_family_album_select, R.mipmap.ic_family_documents_select, R.mipmap.ic_family_management_select};
        }

        // Item i gets id i and order i, so item ids, pager positions and icon array indexes are
        // the same number. Only item 0 starts with its selected icon, which matches the pager's
        // starting page.
        for (int i = 0; i < 3; i++) {
            menu.add(0, i, i, tabName[i]);

            if (i == 0) {
                menu.getItem(i).setIcon(tabSelectIcon[i]);
            } else {
                menu.getItem(i).setIcon(tabNormalIcon[i]);
            }
            // Reaches into the bottom bar's internal item views and resizes each icon to 24 dp.
            // For example, on a density-3.0 screen applyDimension gives 72 px for both height and
            // width.
            View iconView = ((BottomNavigationMenuView) bnvSmallRoutine.getChildAt(0)).getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        bnvSmallRoutine.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                // Expands the app bar before switching pages, so the new page never opens under a
                // collapsed header.
                scrollTo(0);
                handleBottomIcon(item);
                vpSmallRoutine.setCurrentItem(item.getItemId());
                // Item ids 0 to 2 match the tab cases in recordKey, so a tab tap is logged as a
                // tab event in cloud mode.
                recordKey(item.getItemId());
                mCurTab = item.getItemId();
                NBSActionInstrumentation.onMenuItemClickExit();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
        });
    }

    private void initCloudViewPaper() {

        // The adapter keeps a reference to pages, so the views added below show up once setAdapter
        // and notifyDataSetChanged run.
        PagerAdapter adapter = new AlbumPageViewPagerAdapter(pages);
        // One Intent is reused for all three pages; setClass and the repeated id extra replace the
        // earlier values before each start.
        Intent intent = new Intent();
        intent.setClass(this, MomentActivity.class);
        intent.putExtra("id", 2);
        pages.add(getView("MomentActivity", intent));

        intent.setClass(this, AlbumPageActivity.class);
        intent.putExtra("id", 1);
        pages.add(getView("AlbumPageActivity", intent));

        intent.setClass(this, AlbumMovieActivity.class);
        intent.putExtra("id", 3);
        // Passes on the caller's JUMP_TO_CREATE flag to the third (movie) page only; it defaults
        // to false when the extra is missing.
        boolean JUMP_TO_CREATE = getIntent().getBooleanExtra("JUMP_TO_CREATE", false);
        intent.putExtra("id", 3);
        intent.putExtra("JUMP_TO_CREATE", JUMP_TO_CREATE);
        pages.add(getView("AlbumMovieActivity", intent));

        vpSmallRoutine.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Appends the new page before reading the history, so the last entry is the page
                // now shown and the one before it is the page left. For example, [0] becomes [0,
                // 2]: page 2 gets ON_SHOW and page 0 gets ON_HIDE.
                posList.add(position);
                // Keeps the bottom bar's selection in step when the user swipes instead of tapping
                // a tab.
                bnvSmallRoutine.setSelectedItemId(position);
                //显示当前页面
                EventBus.getDefault().post(new SmallRoutineViewLifeCycleEvent(posList.get(posList.size() - 1), ON_SHOW));
                //隐藏上一个页面
                EventBus.getDefault().post(new SmallRoutineViewLifeCycleEvent(posList.get(posList.size() - 2), ON_HIDE));
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpSmallRoutine.setAdapter(adapter);
        // Seeds the history with the starting page, so the first onPageSelected already finds an
        // earlier entry at size - 2.
        posList.add(0);
        adapter.notifyDataSetChanged();
        // The dialog manager and file manager logic are created only on this cloud path, so the
        // folder-creation flow that uses them is meant for cloud mode only.
        initDialogManager();
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(this).getLogicByInterfaceClass(IFileManagerLogic.class);
    }

    private void initDialogManager() {
        dialogManager = new MenuPageDialogManager(this, "个人云");
    }

    private void initTitleBar() {
        mTopTitleBar = findViewById(R.id.layout_small_routine_title);
        mSearchBar = findViewById(R.id.search_bar);
        appBar = findViewById(R.id.app_bar);
        flTitleLeft = findViewById(R.id.fl_title_left);
        llTitleLeft = findViewById(R.id.ll_title_left);

        tvTitleLeft = findViewById(R.id.tv_small_routine_title_left);
        tvTitleCountLeft = findViewById(R.id.tv_small_routine_count_left);
        tvTitle = findViewById(R.id.tv_small_routine_title);
        tvSearch = findViewById(R.id.tv_small_routine_search);

        tvWorking = findViewById(R.id.tv_transfer_list_working);
        ivMore = findViewById(R.id.iv_small_routine_more);
        ivClose = findViewById(R.id.iv_small_routine_close);
        ivUpload = findViewById(R.id.iv_upload);
        ivTransferList = findViewById(R.id.iv_transfer_list);
        clSearch = findViewById(R.id.cl_search);

        clSearch.setOnClickListener(this);
        tvWorking.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        ivTransferList.setOnClickListener(this);

        tvTitle.setVisibility(View.VISIBLE);
        // Type 0 shows a left-aligned family name with the member count in brackets, such as
        // "(3)", and hides the centred title. Without a title extra it falls back to a default
        // label and leaves the count text unchanged.
        if (SMALL_ROUTINE_TYPE == 0) {
            flTitleLeft.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            llTitleLeft.setOnClickListener(this);
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitleLeft.setText(mTitle);
                tvTitleCountLeft.setText("(" + memberCount + ")");
            } else {
                tvTitleLeft.setText("家庭云");
            }
            tvSearch.setText("搜索家庭文件、相册");
        } else if (SMALL_ROUTINE_TYPE == 1) {
            tvTitle.setText("相册");
            tvSearch.setText("搜索图片");
        } else if (SMALL_ROUTINE_TYPE == 2) {
            tvTitle.setText("图片");
            tvSearch.setText("搜索图片");
        }
    }

    private void initView() {
        // Title views come first, then the pager, then the bottom bar; the bottom bar listener and
        // initGuide use views found by these steps.
        initTitleBar();
        initViewPaper();
        initBottomView();
    }

    private void initViewPaper() {
        vpSmallRoutine = findViewById(R.id.vp_small_routine);

        //家庭化逻辑
        if (SMALL_ROUTINE_TYPE == 0) {
            // Each family fragment is built through its ARouter path, and its position in the list
            // decides its tab.
            Fragment familyAlbum = (Fragment) ARouter.getInstance().build("/smallfragment/FamilyAlbumFragment").navigation();
            Fragment familyfile = (Fragment) ARouter.getInstance().build("/smallfragment/FamilyFileFragment").navigation();
            Fragment familyManager = (Fragment) ARouter.getInstance().build("/smallfragment/FamilyManagerFragment").navigation();
            fragments.add(familyAlbum);
            fragments.add(familyfile);
            fragments.add(familyManager);

            vpSmallRoutine.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int i) {
                    return fragments.get(i);
                }
            });

            vpSmallRoutine.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Family mode also updates mCurTab on swipes, so onActivityResult forwards
                    // results to the fragment that is now visible.
                    mCurTab = position;
                    posList.add(position);
                    bnvSmallRoutine.setSelectedItemId(position);
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // A limit equal to the fragment count keeps all three family fragments alive while the
            // user moves between tabs.
            vpSmallRoutine.setOffscreenPageLimit(fragments.size());
        } else {
            initCloudViewPaper();
        }
    }

    /**
     * Moves the pager and bottom bar to mCurTab for types 0 and 1; type 2 ignores tab requests.
     */
    private void onChangeTab() {
        if (SMALL_ROUTINE_TYPE == 0
                || SMALL_ROUTINE_TYPE == 1) {
            if (mCurTab < 0) {
                return;
            }
            // Only one list is filled in a given mode, so this returns only when the index is past
            // the filled list. For example, in family mode with 3 fragments and 0 pages, index 3
            // returns, while index 2 goes on to select the tab.
            if (mCurTab >= fragments.size() && mCurTab >= pages.size()) {
                return;
            }
            try {
                vpSmallRoutine.setCurrentItem(mCurTab);
                bnvSmallRoutine.setSelectedItemId(mCurTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //云行为事件埋点
    private void recordKey(int id) {
        //家庭云不传数据
        if (SMALL_ROUTINE_TYPE == 1 || SMALL_ROUTINE_TYPE == 2) {
            String key;
            switch (id) {
                case R.id.cl_search:
                    key = "Android.MP.Album.SearchBtn";
                    break;
                case R.id.iv_small_routine_close:
                    key = "Android.MP.Album.CloseBtn";
                    break;
                case R.id.iv_transfer_list:
                case R.id.tv_transfer_list_working:
                    key = "Android.MP.Album.TransferList";
                    break;
                case R.id.iv_small_routine_more:
                    key = "Android.MP.Album.MoreBtn";
                    break;
                case R.id.iv_upload:
                    key = "Android.MP.Album.BottomAdd";
                    break;
                case 0:
                    key = "Android.MP.Album.AllPhotosTab";
                    break;
                case 1:
                    key = "Android.MP.Album.AlbumTab";
                    break;
                case 2:
                    key = "Android.MP.Album.StoryTab";
                    break;

                default:
                    key = "";
                    break;
            }
            RecordPackageUtils.getInstance().get(key).finishSimple(this, true);
        }
    }

    private void scrollTo(int offset) {
        // The app bar's behaviour owns its scroll offset. Setting it to 0 puts the bar back at its
        // fully expanded position, and nothing happens if the layout uses a different behaviour.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset(offset);
        }
    }

    private void showCreateNewFolderDialog() {
        dialogManager.showCreateCatalogDialog(new MenuPageDialogManager.NewCatalogDialogCallBack() {

            @Override
            public void onNewCatalogDialogConfirm(String fileName) {
                // Creates the new folder under the root folder's id for the current user from
                // getUserNumber; the remaining arguments are fixed.
                mFileManagerLogic.mkdirNDCatalog(SmallRoutineMainActivity.this, CloudFileInfoModel.getRootCloudFileInfoModel(SmallRoutineMainActivity.this).getFileID(), fileName, 0, getUserNumber(), null, null);
            }

        });
    }

    private void startUploadActivity(int fileType) {
        // Stops with a toast when no SD card is present, before any upload screen opens.
        if (!FileUtil.isExistSDcard()) {
            ActivityUtils.showMsg("SD卡不可用或不存在");
            return;
        }
        // fileType 1 opens the picture picker and fileType 3 opens the video picker, each through
        // its own start helper. Only the remaining types reach the intent built below.
        if (fileType == 1) {
            CloudUploadLocMediaActivity.start(this);
            return;
        }

        if (fileType == 3) {
            CloudUploadLocVideoActivity.start(this);
            return;
        }

        Intent intent;
        // 0 opens LocalTabActivity and 14 the join-image action. Any other value, such as 2 from
        // the audio panel item, uses the basic file-manager upload action and carries its type in
        // intent_file_type.
        if (fileType == 0) {
            intent = new Intent(this, LocalTabActivity.class);
        } else {
            if (fileType == 14) {
                intent = new Intent("com.chinamobile.mcloud.client.ui.store.joinimage");
            } else {
                intent = new Intent("com.chinamobile.mcloudaging.client.ui.store.filemanageruploadbasicactivity");
            }
        }

        // With no folder chosen yet, uploads go to the root folder.
        if (mCloudFileInfoModel == null) {
            mCloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(this);
        }

        intent.putExtra("intent_bean",
                mCloudFileInfoModel);
        intent.putExtra("intent_file_type",
                fileType);
        startActivity(intent);
    }

    /**
     * Used while a cloud upload panel is open on pages 1 or 2; onPanelEvent calls it with false to
     * bring the bars back.
     */
    private void switchFullScreen(boolean mFullScreen) {
        if (mFullScreen) {
            mTopTitleBar.setVisibility(View.GONE);
            bnvSmallRoutine.setVisibility(View.GONE);
            appBar.setVisibility(View.GONE);
        } else {
            mTopTitleBar.setVisibility(View.VISIBLE);
            bnvSmallRoutine.setVisibility(View.VISIBLE);
            appBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the dialog texts and the set of permissions to request. Storage asks for both read
     * and write, camera asks only for camera, and any other permission keeps the generic texts
     * with an empty request list. The request code is handed on so the EasyPermissions callbacks
     * can tell the flows apart.
     */
    public void storagePermissionTips(String permission, int reqCode) {
        String tip1 = "权限提示";
        String tip2 = "用于存储云盘文件和备份手机内容";
        String[] permissions = new String[]{};
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                tip1 = getResources().getString(R.string.storage_permisson_title_tips);
                tip2 = getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                tip1 = getResources().getString(R.string.camera_permisson_title_tips);
                tip2 = getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                break;
        }
        String[] finalPermissions = permissions;
        new PermissionDialog(this, tip1, tip2, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(SmallRoutineMainActivity.this, "", reqCode, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }


    private void uploadByTakePhoto() {
        // The tap is logged first, so it is counted even when the capture waits for permission.
        RecordPackageUtils.getInstance().get("Android.BottomAdd.PhotographUpload").finishSimple(this, true);
        if (capturePhotoHelper == null) {
            capturePhotoHelper = new CapturePhotoHelper(this);
        }
        // A new random .jpg name under the project directory is made on every call, including a
        // retry after the preview is cancelled.
        capturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
        // Without camera permission, a dialog asks for it; onPermissionsGranted then starts the
        // capture with the path stored above.
        if (!capturePhotoHelper.hasCameraPermission()) {
            storagePermissionTips(Manifest.permission.CAMERA, REQUEST_PERMISSION_CAMERA);
        } else {
            capturePhotoHelper.capturePhoto(capturePath, PHOTO_REQEUST_FROM_CAMERA);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SmallRoutineMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_routine_main);
        // Registers before the views are built, so events posted during setup or by pages that
        // start at once reach the subscribers.
        EventBus.getDefault().register(this);
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        // SMALL_ROUTINE_TYPE must be read before initView because every init step branches on it;
        // a missing extra means family mode.
        SMALL_ROUTINE_TYPE = getIntent().getIntExtra("SMALL_ROUTINE_TYPE_NAME", 0);
        mTitle = getIntent().getStringExtra("SMALL_ROUTINE_TITLE_NAME");
        memberCount = getIntent().getIntExtra("SMALL_ROUTINE_TITLE_COUNT", 0);
        mCurTab = getIntent().getIntExtra("SMALL_ROUTINE_CURRENT_TAB", 0);
        // posList has to exist before initView, because the cloud pager setup appends the starting
        // page to it.
        posList = new ArrayList<>();
        initView();
        initGuide();

        // Applies the requested starting tab only after the pager, adapter and bottom bar exist.
        onChangeTab();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    boolean firstShowGuide = true;

    public void initGuide() {
        String key = "";
        if (SMALL_ROUTINE_TYPE == 0) {
            key = "FIRST_FAMILY_ALUM_SHOW_GUIDE";
        } else if (SMALL_ROUTINE_TYPE == 1 || SMALL_ROUTINE_TYPE == 2) {
            key = "FIRST_PERSON_ALUM_SHOW_GUIDE";
        }
        // Defaults to true, so the guide shows the first time this key is checked.
        firstShowGuide = ConfigUtil.LocalConfigUtil.getBoolean(CCloudApplication.getContext(), key, true);
        if (!firstShowGuide) {
            return;
        }
        // Clears the flag before showing the guide, so it is not shown again even if the user
        // leaves while it is open.
        ConfigUtil.LocalConfigUtil.putBoolean(CCloudApplication.getContext(), key, false);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.small_routine_bottom_guide_tips, null);
        TextView tv = customLayout.findViewById(R.id.tv_tip);
        if (SMALL_ROUTINE_TYPE == 0) {
            tv.setText("体验升级，家庭管理更方便");
        } else if (SMALL_ROUTINE_TYPE == 1 || SMALL_ROUTINE_TYPE == 2) {
            tv.setText("体验升级，照片管理更方便");
        }
        // Two highlights are set up: the title tab area with the top tip layout, and the bottom
        // guide view with the inflated tip text chosen above.
        Lighter lighter = Lighter.with(this)
                .setBackgroundColor(0x60000000)
                .setIsRemoveLastView(false)
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(findViewById(R.id.titlebar_tab_layout))
                        .setTipLayoutId(R.layout.small_routine_top_guide_tips)
                        .setLighterShape(new RectShape(80, 80, 0))
                        .setTipViewRelativeDirection(3)
                        .setTipViewRelativeOffset(new MarginOffset(0, 120, 10, 0))
                        .setShapeYOffset(8f)
                        .setShapeXOffset(8f)
                        .build())
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(findViewById(R.id.bottom_guide_view))
                        .setTipView(customLayout)
                        .setLighterShape(new RectShape(80, 80, 0))
                        .setTipViewRelativeDirection(2)
                        .setTipViewRelativeOffset(new MarginOffset(16, 0, 0, 10))
                        .setShapeXOffset(16f)
                        .build());

        CompositeDisposable compositeDisposable = new CompositeDisposable();
        lighter.setOnLighterListener(new OnLighterListener() {
            @Override
            public void onShow(int id) {
                // Each onShow call starts its own 15-second timer that dismisses the guide on the
                // main thread, and every timer is kept in one CompositeDisposable.
                Disposable disposable = Observable.timer(15, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            lighter.dismiss();
                        });
                compositeDisposable.add(disposable);
            }

            @Override
            public void onDismiss() {
            }
        });

        //监听遮罩和tipView被点击的回调
        lighter.setOnClickListener(new OnLighterViewClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                lighter.dismiss();
                // Disposing the container cancels any timers still pending, so none fires after
                // the user has already closed the guide.
                compositeDisposable.dispose();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        lighter.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Family mode passes every result to the fragment at mCurTab. TakePhotoUtil also handles
        // it unless the file tab, index 1, is showing.
        if (SMALL_ROUTINE_TYPE == 0) {
            fragments.get(mCurTab).onActivityResult(requestCode, resultCode, data);
            if (vpSmallRoutine != null && vpSmallRoutine.getCurrentItem() != 1) {
                TakePhotoUtil.onActivityResult(this, requestCode, resultCode, 0);
            }
        } else {
            // A capture result always ends here, whatever its result code; only RESULT_OK goes on
            // to the preview.
            if (requestCode == PHOTO_REQEUST_FROM_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    FileBase image = new FileBase();
                    image.setPath(capturePath);
                    image.setFileType("local_picture");
                    // The image id is the MD5 of its path, so the same capture path always gives
                    // the same id.
                    image.setId(MD5.getMD5String(image.getPath()));
                    // The image goes through PassValueUtil under image_bean instead of the intent;
                    // the preview screen reads it from there.
                    PassValueUtil.putValue("image_bean", image);
                    final Intent photoViewIntent = new Intent(this, TakePhotosBrowserActivity.class);
                    if (mCloudFileInfoModel == null) {
                        mCloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(this);
                        if (mCloudFileInfoModel != null) {
                            mCloudFileInfoModel.setUploadFullPath("个人云");
                        }
                    }
                    // Opens the preview 100 ms later with the upload folder and the local-upload
                    // action, and expects its answer under PHOTO_REQEUST_FROM_VIEW.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            photoViewIntent.putExtra("intent_bean", mCloudFileInfoModel);
                            photoViewIntent.setAction(TYPE_FROM_LOCAL_IMAGE_UPLOAD);
                            startActivityForResult(photoViewIntent, PHOTO_REQEUST_FROM_VIEW);
                        }
                    }, 100);

                }
                return;
            }
            if (requestCode == PHOTO_REQEUST_FROM_VIEW) {
                if (resultCode == RESULT_SELECT_PATH) {
                    // The preview returns the folder it chose in intent_bean, which becomes the
                    // new upload target.
                    mCloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (capturePhotoHelper == null) {
                                capturePhotoHelper = new CapturePhotoHelper(SmallRoutineMainActivity.this);
                            }
                            if (mCloudFileInfoModel == null) {
                                mCloudFileInfoModel = CloudFileInfoModel.getRootCloudFileInfoModel(SmallRoutineMainActivity.this);
                                if (mCloudFileInfoModel != null) {
                                    mCloudFileInfoModel.setUploadFullPath("个人云");
                                }
                            }
                            // Hands the captured file, the base class's handler and the target
                            // folder to the helper after an 800 ms delay. If the folder came back
                            // empty, the root folder is used again.
                            capturePhotoHelper.handleTakePhotoResult(capturePath, getHandler(), mCloudFileInfoModel);
                        }
                    }, 800);

                } else if (resultCode == RESULT_SELECT_PATH_CANCLE) {//预览界面按返回键取消保存退出之后进入摄像
                    // Cancelling the preview goes back to the camera with a new capture path.
                    uploadByTakePhoto();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(SmallRoutineChangeTabEvent event) {
        // Lets any page ask for a tab switch; onChangeTab checks the index and the mode.
        this.mCurTab = event.curTab;
        onChangeTab();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A second tap within 500 ms is dropped, but the instrumentation exit and tracking calls
        // still run so each enter call is matched.
        if (DoubleClickUtils.isFastClick2(500)) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // In family mode every branch also sends a family log point before posting its event.
        // recordKey at the end covers the cloud types.
        int id = v.getId();
        switch (id) {
            case R.id.ll_title_left:
            case R.id.tv_small_routine_title:
                if (SMALL_ROUTINE_TYPE == 0) {
                    CaiYunLogUploadUtils.sendPoint(this, "Android.Family.Navigation.Click.ChangeFamily");
                }
                EventBus.getDefault().post(new SmallRoutineTitleClickEvent());
                break;
            case R.id.cl_search:
                if (SMALL_ROUTINE_TYPE == 0) {
                    CaiYunLogUploadUtils.sendPoint(this, "Android.FamilyMP.Album.SearchBtn");
                }
                // Search, transfer list, more and upload post events carrying the tab or pager
                // index, so the page that owns that index decides what to do.
                EventBus.getDefault().post(new SmallRoutineSearchEvent(mCurTab));
                break;
            case R.id.iv_transfer_list:
            case R.id.tv_transfer_list_working:
                if (SMALL_ROUTINE_TYPE == 0) {
                    CaiYunLogUploadUtils.sendPoint(this, "Android.FamilyMP.Album.TransferList");
                }
                EventBus.getDefault().post(new SmallRoutineTransferListEvent());
                break;
            case R.id.iv_small_routine_close:
                if (SMALL_ROUTINE_TYPE == 0) {
                    CaiYunLogUploadUtils.sendPoint(this, "Android.FamilyMP.Album.CloseBtn");
                }
                finish();
                break;
            case R.id.iv_small_routine_more:
                if (SMALL_ROUTINE_TYPE == 0) {
                    CaiYunLogUploadUtils.sendPoint(this, "Android.FamilyMP.Album.MoreBtn");
                }
                EventBus.getDefault().post(new SmallRoutineMoreEvent(vpSmallRoutine.getCurrentItem()));
                break;
            case R.id.iv_upload:
                if (SMALL_ROUTINE_TYPE == 0) {
                    CaiYunLogUploadUtils.sendPoint(this, "Android.FamilyMP.Album.BottomAdd");
                }
                // In cloud mode on pages 1 or 2 the bars are hidden before the upload panel opens;
                // the panel's SmallRoutinePanelEvent later shows them again.
                if (!(SMALL_ROUTINE_TYPE == 0)
                        && (vpSmallRoutine.getCurrentItem() == 1 || vpSmallRoutine.getCurrentItem() == 2)) {
                    switchFullScreen(true);
                }
                EventBus.getDefault().post(new SmallRoutineUploadEvent(vpSmallRoutine.getCurrentItem()));
                break;
            default:
                break;
        }
        recordKey(id);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelClickEvent(SmallRoutinePanelClickEvent event) {
        // Panel codes are not the same numbers as upload file types: 0 gives type 1 (pictures), 2
        // gives type 3 (video), 3 gives type 2 and 4 gives type 0.
        switch (event.type) {
            //拍照上传
            case 1:
                uploadByTakePhoto();
                break;

            case 0:
                FileRecord.recordWithContentId("Andriod.BottomAdd.Photo");
                startUploadActivity(1);
                break;

            case 6:
                FileRecord.recordWithContentId("Andriod.BottomAdd.CreateFolder");
                showCreateNewFolderDialog();
                break;

            case 3:
                FileRecord.recordWithContentId("Andriod.BottomAdd.Audio");
                startUploadActivity(2);
                break;

            case 2:
                FileRecord.recordWithContentId("Andriod.BottomAdd.Video");
                startUploadActivity(3);
                break;

            case 4:
                FileRecord.recordWithContentId("Andriod.BottomAdd.File");
                startUploadActivity(0);
                break;

            case 8:
                // Case 8 calls WXLaunchMiniProgramUtil.jumpMiniProgram with fixed identifier and
                // path arguments.
                WXLaunchMiniProgramUtil.jumpMiniProgram(this, "00019700101000000001", "personal",
                        "home", "00019700101000000001");
                break;


            default:
                LogUtil.e(TAG, "addPanelOperationCallback onOperationItemClick switch to default");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelEvent(SmallRoutinePanelEvent event) {
        // Undoes the hiding done by the upload click, and only for the same case: cloud mode on
        // pages 1 or 2.
        if (!(SMALL_ROUTINE_TYPE == 0)
                && (vpSmallRoutine.getCurrentItem() == 1 || vpSmallRoutine.getCurrentItem() == 2)) {
            switchFullScreen(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshRedDot(SmallRoutineRedDotEvent event) {
        setTransferCount(event.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSwitchModeEvent(SmallRoutineSwitchModeEvent event) {
        // Show mode 0 shows the bars and any other value hides them.
        setShowBarsMode(event.getShowMode() == 0 ? true : false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTitleEvent(SmallRoutineTitleUpdateEvent event) {
        // Only family mode has the left title and count views filled in by initTitleBar.
        if (SMALL_ROUTINE_TYPE == 0) {
            tvTitleLeft.setText(event.title);
            tvTitleCountLeft.setText("(" + event.count + ")");
        }
    }

    /**
     * Shows the badge with the given text, then adjusts it by value. For example, "120" becomes
     * "99+", and "0" is set and then hidden. Text that is not a number stays shown and only the
     * parse error is logged; null or empty text leaves the badge unchanged.
     */
    public void setTransferCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            tvWorking.setText(count);
            tvWorking.setVisibility(View.VISIBLE);
        }

        try {
            int countInt = Integer.parseInt(count);
            if (countInt <= 0) {
                tvWorking.setVisibility(View.GONE);
            }
            if (countInt > 99) {
                tvWorking.setText("99+");
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void setShowBarsMode(boolean isShow) {
        if (isShow) {
            scrollTo(0);
            mTopTitleBar.setVisibility(View.VISIBLE);
            mSearchBar.setVisibility(View.VISIBLE);
            bnvSmallRoutine.setVisibility(View.VISIBLE);
            // The first family fragment, if it implements the album interface, is told to switch
            // modes at the same time as the bars change.
            if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof IFamilyInteract.IFamilyAlbumMethon) {
                ((IFamilyInteract.IFamilyAlbumMethon) fragments.get(0)).onIntoNormalMode();
            }
            vpSmallRoutine.setScrollable(true);
        } else {
            scrollTo(0);
            mTopTitleBar.setVisibility(View.GONE);
            mSearchBar.setVisibility(View.GONE);
            bnvSmallRoutine.setVisibility(View.GONE);
            if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof IFamilyInteract.IFamilyAlbumMethon) {
                ((IFamilyInteract.IFamilyAlbumMethon) fragments.get(0)).onIntoSelectMode();
            }
            // Paging is locked while the bars are hidden, so a swipe cannot leave a page while it
            // is in select mode.
            vpSmallRoutine.setScrollable(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // && binds tighter than ||, so family mode and cloud page 1 get default handling. On cloud
        // pages 0 and 2 every key event is consumed here and never reaches the normal handlers.
        if (vpSmallRoutine.getCurrentItem() != 0 && vpSmallRoutine.getCurrentItem() != 2
                || SMALL_ROUTINE_TYPE == 0) {
            return super.dispatchKeyEvent(event);
        }
        // A new id is made for every intercepted event. Only a reply carrying the id of the latest
        // event can close the activity in onKey.
        uuid = UUID.randomUUID().toString();
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Only a back-key release is forwarded to the page, which decides whether to answer with
        // SmallRoutineKeyMainEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
            EventBus.getDefault().post(new SmallRoutineKeyEvent(uuid, vpSmallRoutine.getCurrentItem(), event));
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKey(SmallRoutineKeyMainEvent keyMainEvent) {
        // Replies with no stored id or an old id are ignored. The activity closes only if it is
        // still on page 0 or 2 when the reply arrives.
        if (StringUtil.isEmpty(uuid)) return;
        if (!keyMainEvent.getUuid().equals(uuid)) return;
        if (vpSmallRoutine.getCurrentItem() == 0 || vpSmallRoutine.getCurrentItem() == 2) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SmallRoutineMainActivity.class.getName());
        super.onResume();
        Map<String, Object> params = new HashMap<>();
        // Sends the bottom bar's height in the show event along with the current page index.
        params.put("BottomHeight", bnvSmallRoutine.getHeight());
        EventBus.getDefault().post(new SmallRoutineViewLifeCycleEvent(vpSmallRoutine.getCurrentItem(), ON_SHOW, params));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SmallRoutineMainActivity.class.getName());
        super.onStop();
        EventBus.getDefault().post(new SmallRoutineViewLifeCycleEvent(vpSmallRoutine.getCurrentItem(), ON_HIDE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pages receive ON_DESTROY while the activity is still registered, and the embedded
        // activities are destroyed after that.
        EventBus.getDefault().post(new SmallRoutineViewLifeCycleEvent(vpSmallRoutine.getCurrentItem(), ON_DESTROY));
        EventBus.getDefault().unregister(this);
        manager.dispatchDestroy(isFinishing());
    }

    /**
     * 判断权限是否有问题
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        // Each request code is explained with one permission; the storage case checks the read
        // permission as the representative one.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            handlePermissionDeny(this, requestCode, Manifest.permission.CAMERA);
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            handlePermissionDeny(this, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 如果权限被拒绝，检查是否需要弹窗提示用户前往手机设置中将权限赋予
     */
    protected void handlePermissionDeny(final Activity activity, final int requestCode, final String permission) {
        // Shows the settings dialog only when the platform would not show a rationale for this
        // permission.
        if (!PermissionHelper.shouldShowRequestPermissionRationale(activity, permission)) {
            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(activity, permission),
                    PermissionHelper.getPermissionRetionale(activity, permission),
                    "取消",
                    "去设置",
                    new ConfirmDialog.DialogCallback() {
                        @Override
                        public void submit() {
                            try {
                                // Tries the app-details settings screen first. If no activity
                                // handles it, the general application settings list opens instead.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Intent settingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivityForResult(settingsIntent, requestCode);
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            //标记已弹出权限提示
            if (activity instanceof MenuActivity) {
                ((MenuActivity) activity).setPermissionTipsPoped(true);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        // Both camera request codes resume a capture, but only when a helper exists and the
        // permission is really present; it reuses the path made by uploadByTakePhoto.
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION || requestCode == REQUEST_PERMISSION_CAMERA) {
            if (null != this.capturePhotoHelper && this.capturePhotoHelper.hasCameraPermission()) {
                this.capturePhotoHelper.capturePhoto(capturePath, PHOTO_REQEUST_FROM_CAMERA);
            }
        }
        // Runs for any granted request, and reloads the SD card information once both storage
        // permissions are held.
        if (PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(this.getApplicationContext());//初始化SD卡信息
        }

    }

    /**
     * 显示权限确认对话框
     */
    protected void showPermissionConfirmDlg(String title, String text, String leftBtn, String rightBtn, ConfirmDialog.DialogCallback callback) {
        // One dialog instance is reused for all prompts. Button labels are applied only when
        // non-empty, and the callback only when not null.
        if (permissionConfirmDlg == null) {
            permissionConfirmDlg = new ConfirmDialog(this, R.style.dialog);
        }
        permissionConfirmDlg.setTitle(title);
        permissionConfirmDlg.setText(text);
        permissionConfirmDlg.setCanBack(false);
        if (!TextUtils.isEmpty(leftBtn)) {
            permissionConfirmDlg.setLeftBtn(leftBtn);
        }
        if (!TextUtils.isEmpty(rightBtn)) {
            permissionConfirmDlg.setLeftBtn(rightBtn);
        }
        if (callback != null)
            permissionConfirmDlg.setCallback(callback);

        // Show is skipped if the dialog is already visible or the activity is finishing.
        if (!permissionConfirmDlg.isShowing() && !this.isFinishing()) {
            permissionConfirmDlg.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SmallRoutineMainActivity.class.getName());
        // Only family mode gets special handling here; in cloud mode key events reach this method
        // only from page 1, because dispatchKeyEvent consumes those on pages 0 and 2.
        if (SMALL_ROUTINE_TYPE == 0) {
            if (fragments == null
                    || fragments.size() <= 0
                    || !(fragments.get(0) instanceof FamilyAlbumFragment)) {
                // If the first family page is not a FamilyAlbumFragment, every key is consumed,
                // and only back (key code 4) is forwarded with a new id.
                uuid = UUID.randomUUID().toString();
                if (keyCode == 4) {
                    EventBus.getDefault().post(new SmallRoutineKeyEvent(uuid, vpSmallRoutine.getCurrentItem(), event));
                }
                return true;
            }
            try {
                FamilyAlbumFragment fg = (FamilyAlbumFragment) fragments.get(0);
                // The album's first child fragment gets the key first; if it handles it, the
                // activity does nothing more.
                boolean handled = ((FamilyTimeFragment) fg.getmChlidFragmentList().get(0)).onKeyDown(keyCode, event);
                if (handled) {
                    return handled;
                }
                // An unhandled back is forwarded to the pages with a new id and consumed. Other
                // keys go to the default handler.
                if (keyCode == 4) {
                    uuid = UUID.randomUUID().toString();
                    EventBus.getDefault().post(new SmallRoutineKeyEvent(uuid, vpSmallRoutine.getCurrentItem(), event));
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Lifecycle callbacks that wrap the super call with trace start and end markers; they
        // change nothing on screen.
        NBSAppInstrumentation.activityRestartBeginIns(SmallRoutineMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SmallRoutineMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
