/*
 * Shows the user's album movies in a list, or a list of movie templates when there are none, and
 * runs the file operations that act on the movies the user selects. onCreate first fills the
 * screen from cached API results. getData then asks GetDiskLogic for the movie listing and
 * FaMovieKit for templates. The listing and every file-operation result come back as Message codes
 * into handleStateMessage, while the templates arrive through a callback. A long press puts
 * AlbumMovieAdapter into select mode, where the bottom-bar actions read the adapter's selected
 * positions and hand the matching models to BottomBarHelperImpl. EventBus events whose position is
 * 2, plus a local broadcast receiver, drive visibility, the back key, the add panel and uploads to
 * a share group.
 */
package com.chinamobile.mcloud.client.albumpage.component.template;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.MovieAlbumBarAdapter;
import com.chinamobile.mcloud.client.albumpage.component.template.adapter.AlbumMovieAdapter;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.module.cache.util.CacheUtil;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.AlbumMovieMoreDialog;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.menu.MenuPageDialogManager;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanel;
import com.chinamobile.mcloud.client.ui.menu.addpanel.AddPanelPresenter;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.refresh.CRefreshFooter;
import com.chinamobile.mcloud.client.view.refresh.CRefreshHeader;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineKeyMainEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutinePanelClickEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutinePanelEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSwitchModeEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineUploadEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineViewLifeCycleEvent;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.MaterialCallback;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AlbumMovieActivity extends BasicActivity implements BottomBar.OnClickListener, AlbumMovieAdapter.OnItemSelectListener {

    /**
     * Request codes given to PermissionHelper. onUploadEvent passes REQUEST_PERMISSION_STORAGE to
     * storagePermissionTips, and onPermissionsDenied matches both codes to choose which permission
     * to report as denied.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    private TextView tvSelectAll;
    private CommonMultiStatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rl_album_head_tab;
    private IRecyclerView iRecyclerView;
    /**
     * Owns the movie data and the selection state, and every select-mode check in this class reads
     * it. initView attaches it to template_choose_rv_movie, and initRefresh attaches it again to
     * iRecyclerView.
     */
    private AlbumMovieAdapter mAlbumMovieAdapter;
    private RecyclerView.LayoutManager mAlbumMovieLayoutManager;

    /**
     * Adapter for the template list in albumMovieRecyclerView. It receives templateModelList from
     * the cache in onCreate or from the FaMovieKit callback in getData.
     */
    private MovieAlbumBarAdapter mMovieAlbumBarAdapter;
    /**
     * 空布局模块，缺省页面
     */
    private IRecyclerView albumMovieRecyclerView;
    /**
     * Handed to the adapter's constructor, and used as the list of sibling movies when
     * jumpToPreviewActivity opens one movie. The handler clears it when the listing reply carries
     * arg2 9406.
     */
    private List<CloudFileInfoModel> movieList = new ArrayList<>();
    /**
     * Templates that are passed as a Serializable extra to TemplateChooseActivity. While it is
     * empty, the create button fetches the templates first instead of opening the chooser at once.
     */
    private List<MovieBean.TemplateModel> templateModelList = new ArrayList<>();
    private TextView album_movie_create_tv;
    private RecyclerView template_choose_rv_movie;
    private ImageView iv_back, iv_place_holder;


    private LinearLayoutManager mLayoutManager;
    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    View footerView;
    private BottomBar bottomBar;
    private View ll_bottom_menu;
    private BottomBarParameter.BottomBarParameterBuilder builder;
    private BottomBarHelperImpl bottomBarHelper;
    /**
     * A snapshot of the adapter's selected positions, refreshed before each bottom-bar operation.
     * The share-group error branch of handleStateMessage reads whatever snapshot was taken last.
     */
    private List<Integer> selectPosition = new ArrayList<>();
    private FileProgressDialog fileProgressDialog;
    /**
     * Bar items for zero or one selected movie. Rename is the fourth item and appears only in this
     * list, so rename is offered only when at most one movie is selected.
     */
    private List<ItemType> singleSelectTypeList = new ArrayList<ItemType>();
    /**
     * Bar items updateSelectCount uses when more than one movie is selected: share, download and
     * delete without rename.
     */
    private List<ItemType> threeItemList = new ArrayList<ItemType>();
    /**
     * 	重命名用的model
     */
    private CloudFileInfoModel mRenameInfo;
    /**
     * Declared for subclasses and never assigned in this class. getCloudFileInfoModel builds a
     * fresh root model on each call instead of reading this field.
     */
    protected CloudFileInfoModel mCloudFileInfoModel;
    /**
     * File IDs of the files being sent to a share group. uploadConsToGroCatalogReq clears and
     * refills it on every call.
     */
    private List<String> uploadContentList = new ArrayList<String>();
    /**
     * The files chosen for a share group. queryIsJoinGroup sets it; the broadcast receiver and the
     * handler read it later to upload the files and to count them.
     */
    private List<CloudFileInfoModel> selectCloudFileList;
    private Context mActivity;
    private IFileManagerLogic mFileManagerLogic;
    private ILoginLogic mLoginLogic;
    private AddPanel addPanel;
    private MenuPageDialogManager dialogManager;
    private MCloudProgressDialog loadingDialog;
    /**
     * Forwards add-panel taps to AddPanelItemClickListener. When the panel closes it posts a
     * SmallRoutinePanelEvent so listeners outside this activity learn about it.
     */
    private AddPanelPresenter.OperationCallBack addPanelOperationCallback = new AddPanelPresenter.OperationCallBack() {
        @Override
        public void onOperationItemClick(AddPanelPresenter.OperationItemTag tag) {
            AddPanelItemClickListener(tag);
        }

        @Override
        public void onPanelDismiss() {
            EventBus.getDefault().post(new SmallRoutinePanelEvent());
        }
    };
    private BroadcastReceiver shareGroupReceiver;
    /**
     * True from the moment queryIsJoinGroup starts a share-group request until the group-path
     * broadcast is handled or hideSelectMenu runs. The receiver uploads only while it is true, so
     * a broadcast meant for another screen is ignored.
     */
    private boolean isCreate = false;
    private LoadingView mLoadingView;
    private IShareLogic mShareLogic;
    private LinearLayout llTitle;
    private String capturePath;
    /**
     * Set by the lifecycle events for position 2. Most share and batch branches of
     * handleStateMessage return early while it is false, so hidden pages show no dialogs.
     */
    private boolean isShow;
    private AlbumMovieMoreDialog albumMovieMoreDialog;
    public static final int PHOTO_REQEUST_FROM_CAMERA = 109999;  //相机拍照保存图片并返回该图片
    public static final int PHOTO_REQEUST_FROM_VIEW = 4101;
    public static final int RESULT_SELECT_PATH = 2;
    public static final int RESULT_SELECT_PATH_CANCLE = 7;
    public static final String TYPE_FROM_LOCAL_IMAGE_UPLOAD = "type_from_local_image_upload";
    public  CapturePhotoHelper capturePhotoHelper;
    public static final int REQUEST_TAKE_PHOTO_PERMISSION = 109998;  //拍照权限处理
    public static final String JUMP_TO_CREATE="JUMP_TO_CREATE";
    private boolean whetherTheFrontDesk = false;
    /**
     * Turns an add-panel tag into a SmallRoutinePanelClickEvent with first argument 2 and a
     * per-tag index (0 to 4, 6 or 8). Indices 5 and 7 are never produced here, and an unknown tag
     * is only logged.
     */
    private void AddPanelItemClickListener(AddPanelPresenter.OperationItemTag tag) {
        switch (tag) {
            case IMAGE:                // 相册
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(2, 0));
                break;
            case Camera:                // 相机
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(2, 1));
                break;
            case VIDEO:            // 视频
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(2, 2));
                break;
            case MUSIC:            // 音乐
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(2, 3));
                break;
            case DOCUMENT:                // 文档
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(2, 4));
                break;
            case NEW_FOLDER:           //新建文件夹
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(2, 6));
                break;
            case WECHAT_FILE:    //微信文件
                EventBus.getDefault().post(new SmallRoutinePanelClickEvent(2, 8));
                break;
            default:
                LogUtil.e(TAG, "addPanelOperationCallback onOperationItemClick switch to default");
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive. Once the activity has been collected, handleMessage drops the message
     * instead of calling handleStateMessage.
     */
    private static class UIHandler extends Handler {
        private WeakReference<AlbumMovieActivity> presenterRef;
        private UIHandler(Looper looper, AlbumMovieActivity presenter){
            super(looper);
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != presenterRef && null != presenterRef.get()) {
                presenterRef.get().handleStateMessage(msg);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("Morgan","onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_movie_activity);
        this.mActivity=this;
        initShareResultReceiver();
        initView();
        initSecondBarUtil();
        mFileManagerLogic = (IFileManagerLogic)LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
        mShareLogic = (IShareLogic)LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IShareLogic.class);
        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With JUMP_TO_CREATE the create button is clicked in code after 500 ms, so the request
        // takes the same onClick path as a real tap, including the template check and the
        // double-click guard.
        if(getIntent().getBooleanExtra(AlbumMovieActivity.JUMP_TO_CREATE,false)){
            getHandler().postDelayed(()->{
                        onClick(album_movie_create_tv);
                    },
                    500);
        }

        // The cached movie list takes priority over the cached templates; when neither is cached,
        // only the placeholder image shows. getData runs in every case, so the network result
        // replaces whatever the cache showed.
        List<CloudFileInfoModel> listName = CacheUtil.queryAPiFromCache(CloudFileInfoModel.class, "api_album_movie_new");
        List<MovieBean.TemplateModel> listTemp = CacheUtil.queryAPiFromCache(MovieBean.TemplateModel.class, "api_album_movie_template_new");
        if(listName!=null){
            statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
            statusLayout.setVisibility(View.GONE);
            iRecyclerView.setVisibility(View.VISIBLE);
            mAlbumMovieAdapter.setData(listName);
            mAlbumMovieAdapter.notifyDataSetChanged();
        }else if(listTemp!=null){
            templateModelList.clear();
            templateModelList.addAll(listTemp);
            if (templateModelList != null && templateModelList.size() > 0) {
                mMovieAlbumBarAdapter.setCollection(templateModelList);
            }
            mMovieAlbumBarAdapter.notifyDataSetChanged();
            showNoData();
        }else{
            iv_place_holder.setVisibility(View.VISIBLE);
            albumMovieRecyclerView.setVisibility(View.GONE);
            iRecyclerView.setVisibility(View.GONE);
        }
        getData();
        initDialogManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header tab stays hidden while the adapter is in select mode, including after
        // returning from another screen.
        if(mAlbumMovieAdapter.isSelectMode()){
            if(rl_album_head_tab!=null){
                rl_album_head_tab.setVisibility(View.GONE);
            }
        }else{
            if(rl_album_head_tab!=null){
                rl_album_head_tab.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initDialogManager() {
        dialogManager = new MenuPageDialogManager(this, "个人云");
    }

    private void initSecondBarUtil() {
        bottomBarHelper = new BottomBarHelperImpl(mActivity, getHandler());
        fileProgressDialog = new FileProgressDialog(mActivity, 0);
        builder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
    }

    /**
     * Acts only when isEdit is true. Every caller passes the adapter's select mode or true, so a
     * back tap outside select mode does nothing here.
     */
    public void handleBackButtonClick(boolean isEdit) {
        if (isEdit) {
            hideSelectMenu();
            if(rl_album_head_tab!=null){
                rl_album_head_tab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * mAlbumMovieAdapter is created before initRefresh runs, because initRefresh registers its
     * listeners and attaches it to iRecyclerView. iRecyclerView starts hidden until cached or
     * fetched movies make it visible.
     */
    private void initView(){
        llTitle = findViewById(R.id.menu_bar);
        iv_back = findViewById(R.id.iv_back);
        iv_place_holder = findViewById(R.id.iv_place_holder);
        iv_back.setOnClickListener(this);
        album_movie_create_tv = findViewById(R.id.album_movie_create_tv);
        album_movie_create_tv.setOnClickListener(this);
        ll_bottom_menu = findViewById(R.id.ll_bottom);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnItemClickListener(this);
        tvSelectAll = findViewById(R.id.tv_movie_select_all);
        tvSelectAll.setOnClickListener(this);
        iRecyclerView = findViewById(R.id.rv_movie_album);
        iRecyclerView.setVisibility(View.GONE);
        template_choose_rv_movie = findViewById(R.id.template_choose_rv_movie);
        template_choose_rv_movie.setLayoutManager(new LinearLayoutManager(this));
        mAlbumMovieAdapter = new AlbumMovieAdapter(this, movieList, this);
        template_choose_rv_movie.setAdapter(mAlbumMovieAdapter);
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        initRefresh();
        initEmptyRecyclerView();
        initBottomItems();
        // The retry button on the status layout shows the loading state and reloads both the movie
        // listing and the templates.
        statusLayout.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                getData();
            }
        });
        statusLayout.setCreateBtnBtnVisible(false);
        initAddPanel();
    }

    /**
     * Sets up the template list shown by showNoData when there are no movies. A tap clears
     * isChoose on every template, marks the tapped one, and opens TemplateChooseActivity with the
     * whole list and the tapped position.
     */
    private void initEmptyRecyclerView() {
        albumMovieRecyclerView = (IRecyclerView) findViewById(R.id.personal_movie_recycler_view);
        mAlbumMovieLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        albumMovieRecyclerView.setLayoutManager(mAlbumMovieLayoutManager);
        mMovieAlbumBarAdapter = new MovieAlbumBarAdapter(this, true,
                new MovieAlbumBarAdapter.OnItemClickListener(){

                    @Override
                    public void onItemClick(MovieBean.TemplateModel model,int position) {
                        Iterator<MovieBean.TemplateModel> iterator1 = mMovieAlbumBarAdapter.getCollection().iterator();
                        while (iterator1.hasNext()) {
                            MovieBean.TemplateModel everyTemplateModel = iterator1.next();
                            everyTemplateModel.isChoose =false;
                        }
                        model.isChoose =true;
                        Intent intent = new Intent(AlbumMovieActivity.this, TemplateChooseActivity.class);
                        intent.putExtra(TemplateChooseActivity.MOVIE_LIST,(Serializable)templateModelList);
                        intent.putExtra(TemplateChooseActivity.CLICK_POS,position);
                        startActivity(intent);
                    }
                });
        albumMovieRecyclerView.setIAdapter(mMovieAlbumBarAdapter);
        albumMovieRecyclerView.setRefreshEnabled(false);
        View headerView = View.inflate(this,R.layout.album_movie_template_header_view,null);
        View show_more = headerView.findViewById(R.id.tv_show_more);
        show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the first template and opens at position 0. Does nothing while the adapter
                // has no templates.
                if (mMovieAlbumBarAdapter.getCollection().isEmpty()) {
                    return;
                }
                Iterator<MovieBean.TemplateModel> iterator1 = mMovieAlbumBarAdapter.getCollection().iterator();
                while (iterator1.hasNext()) {
                    MovieBean.TemplateModel everyTemplateModel = iterator1.next();
                    everyTemplateModel.isChoose =false;
                }
                mMovieAlbumBarAdapter.getCollection().get(0).isChoose = true;
                Intent intent = new Intent(AlbumMovieActivity.this, TemplateChooseActivity.class);
                intent.putExtra(TemplateChooseActivity.MOVIE_LIST,(Serializable)templateModelList);
                intent.putExtra(TemplateChooseActivity.CLICK_POS,0);
                startActivity(intent);
            }
        });
        albumMovieRecyclerView.addHeaderView(headerView);
    }

    /**
     * SmartRefreshLayout has both refresh and load-more turned off. Pull-to-refresh and load-more
     * are handled by IRecyclerView's listeners instead, and both simply call getData again.
     */
    private void initRefresh() {
        CRefreshHeader header = new CRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        CRefreshFooter footer = new CRefreshFooter(this);
        footer.setNoMoreText(getResources().getString(R.string.album_movie_no_data));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setHeaderMaxDragRate(5.0f);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        iRecyclerView.setRefreshing(true);
        mLayoutManager = new LinearLayoutManager(this);
        iRecyclerView.setLayoutManager(mLayoutManager);
        mLoadingView =new LoadingView(this,R.style.FasdkLoadingDialog);
        mAlbumMovieAdapter.setOnClickListener(new AlbumMovieAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, CloudFileInfoModel fileModel) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                jumpToPreviewActivity(fileModel,position);
            }

            // A long press toggles select mode. Outside select mode, showSelectMenu runs while the
            // adapter is still not selecting, then handleItemLongClick enters select mode and
            // consumes the event. Inside select mode, hideSelectMenu leaves it and the method
            // returns false.
            @Override
            public boolean onItemLongClick(int position) {
                boolean isSelectMode = mAlbumMovieAdapter.isSelectMode();
                if (!isSelectMode) {
                    iRecyclerView.setRefreshEnabled(false);
                    iRecyclerView.setLoadMoreEnabled(true);
                    showSelectMenu();
                } else {
                    iRecyclerView.setRefreshEnabled(true);
                    hideSelectMenu();
                    updateSelectModeAndPosition(false, position);
                    llTitle.setVisibility(View.GONE);
                }
                return handleItemLongClick(isSelectMode, position);
            }
        });
        mAlbumMovieAdapter.setRecyclerView(iRecyclerView);
        iRecyclerView.setIAdapter(mAlbumMovieAdapter);
        // The header carries rl_album_head_tab and a second create button; the footer stays hidden
        // until handleStateMessage receives more than three movies.
        View view = View.inflate(this,R.layout.album_movie_header_view,null);
        footerView = View.inflate(this,R.layout.album_movie_foot_view,null);
        rl_album_head_tab = view.findViewById(R.id.rl_album_head_tab);
        iRecyclerView.addHeaderView(view);
        iRecyclerView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        TextView album_movie_create_tv_head = view.findViewById(R.id.tv_make_movie);
        // Goes through performClick so the header button shares onClick's double-click guard and
        // template check with the main create button.
        album_movie_create_tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                album_movie_create_tv.performClick();
            }
        });
        iRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mLoadingView.hideLoading();
                getData();
            }
        });
        iRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                iRecyclerView.setRefreshing(true);
                mLoadingView.hideLoading();
                getData();
            }
        });
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        iRecyclerView.setStatus(0);
        // The page starts outside select mode with refresh enabled and the title bar hidden.
        updateSelectModeAndPosition(false, -1);
        llTitle.setVisibility(View.GONE);
    }

    private void initAddPanel() {
        addPanel = (AddPanel)findViewById(R.id.add_panel);
        addPanel.setFrom(1);
        addPanel.setOperationCallBack(addPanelOperationCallback);
    }

    private void isItAtTheTopOfTheStack(){
        if(ActivityStack.mActivityStack.isEmpty()){
            return;
        }
        if(!whetherTheFrontDesk){
            return;
        }
        if(!ActivityStack.mActivityStack.peek().getComponentName().equals(getComponentName())){
            return;
        }
    }

    /**
     * The order of the items added here is the order of the buttons on the bar.
     */
    private void initBottomItems() {
        singleSelectTypeList.add(ItemType.SHARE);
        singleSelectTypeList.add(ItemType.DOWNLOAD);
        singleSelectTypeList.add(ItemType.DELETE);
        singleSelectTypeList.add(ItemType.RENAME);
        threeItemList.add(ItemType.SHARE);
        threeItemList.add(ItemType.DOWNLOAD);
        threeItemList.add(ItemType.DELETE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Opens the movie through CloudFileOpenUtils with movieList as the list of siblings and 10 as
     * the source value.
     */
    private void jumpToPreviewActivity(CloudFileInfoModel data, int position) {
        CloudFileOpenUtils.openCloudMovieThumbnail(this, data, movieList, 10);
    }

    /**
     * Hands the list, the movie and the source value to ImageBrowserActivity through PassValueUtil
     * keys instead of Intent extras, and leaves select mode before starting it.
     */
    private void previewVideo(List<CloudFileInfoModel> list, CloudFileInfoModel data) {
        PassValueUtil.putValue("album_photo", list);
        PassValueUtil.putValue("image_bean", data);
        PassValueUtil.putValue("entry_from", Integer.valueOf(10));
        Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
        if (mAlbumMovieAdapter.isSelectMode()) {
            hideSelectMenu();
        }
        mActivity.startActivity(intent);
    }

    /**
     * Starts two independent requests. The movie listing from GetDiskLogic arrives later as a
     * handler message, and the template fetch updates the template adapter and the cache in its
     * own callback. When offline it only shows a toast and the retry view, and sends no request.
     */
    private void getData() {
        if(NetworkUtil.isNetworkConected(mActivity)){
            // The phone number and the category come from local config with "" as the default, and
            // the category key is combined with the user's number by ConfigUtil.mixKeyWithNumber.
            String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
            String key = ConfigUtil.mixKeyWithNumber(this, "album_movie_category");
            String content = ConfigUtil.LocalConfigUtil.getString(this, key, "");
            GetDiskLogic getDiskLogic = new GetDiskLogic(this);
            getDiskLogic.getAlbumMovieDisk(phoneNumber, content , -1, null, 0);
            FaMovieKit.getMovieMaterial(new MaterialCallback() {
                @Override
                public void onSuccess(MovieBean bean) {
                    templateModelList.clear();
                    templateModelList.addAll(bean.templateVOs);
                    if (templateModelList != null && templateModelList.size() > 0) {
                        mMovieAlbumBarAdapter.setCollection(templateModelList);
                    }
                    mMovieAlbumBarAdapter.notifyDataSetChanged();
                    // Writes the templates to the same cache key that onCreate reads, so the next
                    // launch can show them before the network replies.
                    CacheUtil.writeApiToCache(bean.templateVOs, "api_album_movie_template_new");
                }
                @Override
                public void onFail() {
                }
            });
        }else{
            ToastUtil.showDefaultToast(mActivity, "网络异常，请稍后重试");
            showNetErrorView();
        }
    }
    /**
     * Called by the adapter when the selection changes, so the select-all label and the bar items
     * follow every toggle.
     */
    @Override
    public void onSelectChanged() {
        updateSelectCount();
    }

    /**
     * Decides from the adapter's current mode and must run before the mode flips. showSelectMenu
     * calls it while the adapter is not yet selecting, so the bar and title appear, and
     * hideSelectMenu calls it while still selecting, so they hide. The posted
     * SmallRoutineSwitchModeEvent therefore carries 1 on entering select mode and 0 on leaving it.
     */
    public void setBottomBarShow() {
        if (mAlbumMovieAdapter == null) {
            return;
        }
        if (!mAlbumMovieAdapter.isSelectMode()) {
            setBottomBarVisibility(true);
            bottomBar.update(BottomBarItemPre.getShowItems(singleSelectTypeList));
            llTitle.setVisibility(View.VISIBLE);
        } else {
            setBottomBarVisibility(false);
            llTitle.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(mAlbumMovieAdapter.isSelectMode() ? 0 : 1));
    }

    /**
     * Changes visibility and plays the slide animation only when the state actually changes, so
     * repeated calls with the same value do not replay the animation.
     */
    public void setBottomBarVisibility(boolean visibility) {
        if (visibility) {
            if (ll_bottom_menu.getVisibility() != View.VISIBLE) {
                ll_bottom_menu.setVisibility(View.VISIBLE);
                ll_bottom_menu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.menu_slide_panel_up));
            }
        } else {
            if (ll_bottom_menu.getVisibility() != View.GONE) {
                ll_bottom_menu.setVisibility(View.GONE);
                ll_bottom_menu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.menu_slide_panel_down));
            }
        }
    }

    /**
     * On entering select mode, marks the pressed position as selected, shows the title and
     * refreshes the count. It returns true so the long press is consumed; in select mode it
     * returns false.
     */
    private boolean handleItemLongClick(boolean isSelectMode, int position) {
        if (!isSelectMode) {
            iRecyclerView.setNestedScrollingEnabled(false);
            updateSelectModeAndPosition(true, position);
            llTitle.setVisibility(View.VISIBLE);
            updateSelectCount();
            return true;
        } else {
            iRecyclerView.setNestedScrollingEnabled(false);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                handleBackButtonClick(mAlbumMovieAdapter.isSelectMode());
                break;
            case R.id.album_movie_create_tv:
                if(DoubleClickUtils.isFastDoubleClick()){
                    return;
                }
                // With no templates loaded yet, the templates are fetched first and the chooser
                // opens at position 0 with the fetched list. That list is not stored in
                // templateModelList, so the next tap fetches again.
                if (templateModelList.size() == 0) {
                    FaMovieKit.getMovieMaterial(new MaterialCallback() {
                        @Override
                        public void onSuccess(MovieBean materialBean) {
                            Intent intent = new Intent(AlbumMovieActivity.this, TemplateChooseActivity.class);
                            intent.putExtra(TemplateChooseActivity.MOVIE_LIST,(Serializable)materialBean.templateVOs);
                            intent.putExtra(TemplateChooseActivity.CLICK_POS,0);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail() {
                            ToastUtil.showTransferToast(AlbumMovieActivity.this, R.string.album_movie_template_fail);
                        }
                    });
                } else {
                    Intent intent = new Intent(AlbumMovieActivity.this, TemplateChooseActivity.class);
                    intent.putExtra(TemplateChooseActivity.MOVIE_LIST,(Serializable)templateModelList);
                    intent.putExtra(TemplateChooseActivity.CLICK_POS,0);
                    startActivity(intent);
                }
                break;
            // updateSelectCount replaces tvSelectAll's click listener with its own, so this case
            // handles only taps made before the first selection change.
            case R.id.tv_movie_select_all:
                mAlbumMovieAdapter.updateSelectAll();
                updateSelectCount();
                TvLogger.d("Morgan","selectContentList "+mAlbumMovieAdapter.getSelectCount());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the create button and shows select-all, then calls setBottomBarShow while the adapter
     * is still outside select mode, which shows the bottom bar.
     */
    private void showSelectMenu() {
        album_movie_create_tv.setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.VISIBLE);
        iRecyclerView.setRefreshEnabled(false);
        setBottomBarShow();
    }

    /**
     * Besides restoring the normal view, it clears isCreate, which cancels any pending upload to a
     * share group that the broadcast receiver would otherwise start.
     */
    private void hideSelectMenu() {
        album_movie_create_tv.setVisibility(View.VISIBLE);
        tvSelectAll.setVisibility(View.GONE);
        iRecyclerView.setRefreshEnabled(true);
        //设置底部隐藏
        setBottomBarShow();
        updateSelectModeAndPosition(false, -1);
        isCreate = false;
    }

    private MCloudProgressDialog createNormalProgressDialog(String msg) {
        return new MCloudProgressDialog(mActivity, msg, false, false, false);
    }

    /**
     * Builds a new model each time with the same fixed constant as both file and parent ID, local
     * path "/" and getFileByType set. getCloudFileInfoModel names it with the label also given to
     * MenuPageDialogManager.
     */
    public CloudFileInfoModel createRootCloudFile(String name) {
        CloudFileInfoModel base = new CloudFileInfoModel();
        base.setParentCatalogID("00019700101000000001");
        base.setFileID("00019700101000000001");
        base.setName(name);
        base.setLocalPath("/");
        base.setGetFileByType(true);
        return base;
    }

    public CloudFileInfoModel getCloudFileInfoModel() {
        return createRootCloudFile("个人云");
    }

    /**
     * Gathers the selected models in selection order. FileManager.checkDownCatalogId picks the ID
     * to match from the reported catalog ID and the first selected model's flags, and
     * setStateToBaseLists updates the matching model. An empty selection changes nothing.
     */
    private void freshDownloadState(String downloadCatalogId, int downloadState) {
        if(mAlbumMovieAdapter == null){
            return;
        }
        List<CloudFileInfoModel> infos = new ArrayList<CloudFileInfoModel>();
        selectPosition = mAlbumMovieAdapter.getSelectPositionList();
        if (selectPosition != null && selectPosition.size() > 0) {
            for (int i = 0; i < selectPosition.size(); i ++) {
                infos.add(mAlbumMovieAdapter.getDatas().get(selectPosition.get(i)));
            }
            String fileId = FileManager.checkDownCatalogId(downloadCatalogId, infos.get(0).getFileID(), infos.get(0).isGetFileByType() || checkCurRecShare() || infos.get(0).isRecShare());
            setStateToBaseLists(infos, fileId, downloadState, false);
        }
    }

    /**
     * Checks whether the ID of the model from getCloudFileInfoModel contains a second fixed
     * constant.
     */
    private boolean checkCurRecShare() {
        CloudFileInfoModel infoModel = getCloudFileInfoModel();
        if (infoModel.getFileID().contains("00019700101000000067")) {
            return true;
        }
        return false;
    }

    /**
     * Records the menu event, then hands the selected models to BottomBarActionFacade.download
     * together with this activity's handler. With nothing selected it only records the event.
     */
    private void fileOperationBarClickDownload() {
        if(DoubleClickUtils.isFastDoubleClick()){
            return;
        }

        selectPosition = mAlbumMovieAdapter.getSelectPositionList();
        CaiYunLogUploadUtils.sendPoint(this, "Android.VideoAlbums.SecondMenu.Download");
        if (selectPosition != null && !selectPosition.isEmpty()) {
            List<CloudFileInfoModel> cloudFileInfoModelList = new ArrayList<CloudFileInfoModel>();
            for (int i = 0; i < selectPosition.size(); i ++) {
                cloudFileInfoModelList.add(mAlbumMovieAdapter.getDatas().get(selectPosition.get(i)));
            }
            BottomBarActionFacade.download(this,mFileManagerLogic,cloudFileInfoModelList,getHandler());
        }
    }

    /**
     * Sets the type before showing the dialog and resets the random progress after showing it.
     */
    private void showFileProgressDialog(int dialogType) {
        fileProgressDialog.setDialogType(dialogType);
        fileProgressDialog.show();
        fileProgressDialog.resetRandomProgress();
    }

    /**
     * Reserves 56 dp below the list. updateSelectCount removes this margin while in select mode
     * and restores it outside select mode, and onKey restores it after leaving select mode.
     */
    private void addBottomMarginDp(){
        if(iRecyclerView==null){
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iRecyclerView.getLayoutParams();
        mlp.setMargins(0,0,0,DensityUtil.dip2px(mContext,56));
        iRecyclerView.setLayoutParams(mlp);
    }

    private void minusBottomMarginDp(){
        if(iRecyclerView==null){
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iRecyclerView.getLayoutParams();
        mlp.setMargins(0,0,0,0);
        iRecyclerView.setLayoutParams(mlp);
    }

    /**
     * Requires the user to be online and logged in. The confirm listener ignores its argument,
     * which shadows the selectPosition field, and deletes the captured infos, passing all their
     * IDs and the first file's ID. The outcome arrives later as a handler message.
     */
    private void fileOperationBarClickDelete() {
        if(DoubleClickUtils.isFastDoubleClick()){
            return;
        }

        CaiYunLogUploadUtils.sendPoint(this, "Android.VideoAlbums.SecondMenu.Delete");
        if (!UserData.getInstance(this).isOnlineAndLogined()) {
            return;
        }
        final List<CloudFileInfoModel> infos = new ArrayList<>();
        infos.clear();
        selectPosition = mAlbumMovieAdapter.getSelectPositionList();
        if (selectPosition != null && selectPosition.size() != 0) {
            for (int i = 0; i < selectPosition.size(); i ++) {
                infos.add(mAlbumMovieAdapter.getDatas().get(selectPosition.get(i)));
            }
            // The builder is the single instance created in initSecondBarUtil, and
            // fileOperationBarClickShare reuses it as well.
            builder
                    .withIFileManagerLogic(null)
                    .withBases(infos)
                    .withIsBatch(true)
                    .withPageType(BottomBarParameter.PageType.cloud)
                    .withConfirmListener(new DeleteAction.ConfirmListener() {
                        @Override
                        public void onDeleteConfirm(List<String> selectPosition) {
                            String[] ids = getCloudInfoIds(infos);
                            String id = infos.get(0).getFileID();
                            mFileManagerLogic.deleteNDFile(mContext, infos, new String[0], ids, id, getUserNumber(), false, true);
                        }
                    });
            BottomBarParameter barParameter = builder.build();
            bottomBarHelper.clickItem(ItemType.DELETE,barParameter);
        }
    }

    /**
     * Keeps the order of the models; an empty list gives an empty array.
     */
    private String[] getCloudInfoIds(List<CloudFileInfoModel> deletePath) {
        List<String> list = new ArrayList<>();
        for (CloudFileInfoModel model : deletePath) {
            list.add(model.getFileID());
        }
        String[] ids = list.toArray(new String[list.size()]);
        return ids;
    }

    private void onDeleteCompleted(boolean isFromLongClick, Message msg) {
    }

    /**
     * Records the event, then requires a selection and a logged-in user, and renames only the
     * first selected position.
     */
    private void fileOperationBarClickRename() {
        if(DoubleClickUtils.isFastDoubleClick()){
            return;
        }

        CaiYunLogUploadUtils.sendPoint(this, "Android.VideoAlbums.SecondMenu.Rename");
        if (mAlbumMovieAdapter.getSelectCount() == 0) {
            ToastUtil.showDefaultToast(mContext, "请选择文件");
            return;
        }
        if (!UserData.getInstance(mActivity).isOnlineAndLogined()) {
            return;
        }
        selectPosition = mAlbumMovieAdapter.getSelectPositionList();
        int position = selectPosition.get(0);
        List<CloudFileInfoModel> infos = mAlbumMovieAdapter.getDatas();
        if (selectPosition != null && selectPosition.size() != 0) {
            CloudFileInfoModel model = infos.get(position);
            showBottomBarRenameDialog(model);
        }
    }

    /**
     * Keeps the model in mRenameInfo so handleStateMessage can reopen the dialog for the same
     * file.
     */
    private void showBottomBarRenameDialog(CloudFileInfoModel model) {
        if (model == null) {
            return;
        }
        mRenameInfo = model;
        BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                .withPageType(BottomBarParameter.PageType.cloud)
                .withOptModel(mRenameInfo)
                .withCurrentPhone(mCurPhoneNumber)
                .withIFileManagerLogic(mFileManagerLogic)
                .withIsSearchCloudFiles(false)
                .build();
        bottomBarHelper.clickItem(ItemType.RENAME,param);
    }

    @Override
    protected void handleStateMessage(final Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // These codes close the rename dialog, show the toast for the code, leave select mode
            // and reload the listing so the list shows the change.
            case 318767111:
            case 318767186:
                bottomBarHelper.disMissRenameDialog();
                FileManager.doToastTips(msg.what);
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                getData();
                break;
            // 重命名失败
            case 318767113:
            case 318767115:
            case 318767140:
            case 318767141:
            case 318767148:
            case 318767152:
            case 318767153:
            case 318767177:
                // This group closes the dialog and shows a toast only; select mode and the current
                // list stay as they are.
                bottomBarHelper.disMissRenameDialog();
                FileManager.doToastTips(msg.what);
                LogUtil.i(TAG, "重命名失败");
                break;
            // These codes reopen the rename dialog with the remembered model, so the user can edit
            // the name again, and then show the toast.
            case 318767114:
            case 318767116:
                showBottomBarRenameDialog(mRenameInfo);
                FileManager.doToastTips(msg.what);
                break;
            // Ignored when another activity is on top. When arg2 is 9406 the list is emptied and
            // the template page shown. Otherwise a non-empty list stays as it is, and only when
            // the adapter is empty and obj is a non-empty array does the failure empty state
            // appear.
            case 318767120:
            case 318767137:
            case 318767160:
                mLoadingView.hideLoading();
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    return;
                }
                iv_place_holder.setVisibility(View.GONE);
                if (msg.arg2 == 9406) {
                    if (movieList.size() > 0) {
                        movieList.clear();
                    }
                    showNoData();
                    mAlbumMovieAdapter.notifyDataSetChanged();
                    return;
                }
                Object[] objs = (Object[]) msg.obj;
                if(mAlbumMovieAdapter.getItemCount() >0){
                    return;
                }
                if (objs != null && objs.length > 0) {
                    statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
                    statusLayout.setVisibility(View.VISIBLE);
                    statusLayout.setEmptyImageResource(R.drawable.empty_movie_img);
                    statusLayout.setEmptyTextVisible(View.GONE);
                    statusLayout.setEmptySecondText(null);
                    statusLayout.setEmptyTv1Text("获取影集失败");
                    refreshLayout.setVisibility(View.GONE);
                    statusLayout.setEmptyTextSize(2.1311662E09F);
                    statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
                    return;
                }
                break;
            case 318767159:
                // Passes the EditText carried in obj to KeyboardHelper.showKeyboard with false.
                KeyboardHelper.showKeyboard((EditText) msg.obj, false);
                break;
            // Carries the movie listing in obj; null or empty shows the template page. Load-more
            // and the footer are enabled only above three movies: three gives none, four enables
            // both. The list is cached for the next onCreate.
            case 318767198: {
                mLoadingView.hideLoading();
                iv_place_holder.setVisibility(View.GONE);
                List<CloudFileInfoModel> movies = (List<CloudFileInfoModel>) msg.obj;
                if (movies == null || movies.isEmpty()) {
                    showNoData();
                    return;
                }
                if (movies.size() > 0) {
                    statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
                    statusLayout.setVisibility(View.GONE);
                    iRecyclerView.setVisibility(View.VISIBLE);
                    albumMovieRecyclerView.setVisibility(View.GONE);
                    iRecyclerView.setRefreshing(false);
                    mAlbumMovieAdapter.setData(movies);
                    mAlbumMovieAdapter.notifyDataSetChanged();
                }
                if (movies.size() <= 3) {
                    iRecyclerView.setLoadMoreEnabled(false);
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    iRecyclerView.setLoadMoreEnabled(true);
                    if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
                iRecyclerView.setRefreshEnabled(true);
                mLoadMoreFooterView.setVisibility(View.GONE);
                CacheUtil.writeApiToCache(movies, "api_album_movie_new");
                break;
            }
            // The catalog ID in obj is matched against the selected movies, which are set to state
            // 3, and then select mode ends.
            case 822083586:
                freshDownloadState((String) msg.obj, 3);
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                break;
            // Only leaves select mode.
            case 889192502: {
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                break;
            }
            // 删除失败
            case 536870934:
            case 536870982:
            case 536871023:
                ToastUtil.showDefaultToast(mContext, "删除失败");
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                break;
            // Leaves select mode without reloading the list.
            case 536870933:
                isItAtTheTopOfTheStack();
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                break;
            // Ignored while hidden. A positive int in obj opens the group picker with the number
            // of chosen files (0 if none were kept); otherwise a toast about joining a group is
            // shown.
            case 536871037:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                setLoadingStatus(false);
                mLoadingView.hideLoading();
                if ((int) msg.obj > 0) {
                    toSelectShareGroup(mActivity, selectCloudFileList != null ? selectCloudFileList.size() : 0);
                } else {
                    ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
                }
                break;
            // Closes the loading dialog and shows a network toast; select mode is kept.
            case 536871038:
                setLoadingStatus(false);
                ToastUtil.showDefaultToast(this, "网络不稳定，请稍后再试");
                break;
            // Ignored while hidden; closes the loading views, shows the join-a-group toast and
            // leaves select mode.
            case 536871039:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                setLoadingStatus(false);
                mLoadingView.hideLoading();
                ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                break;

            // Ignored while hidden; leaves select mode and closes the loading views.
            case 536871040:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                LogUtil.i(TAG, "共享群成功");
                String shareInfo = (String) msg.obj;
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                setLoadingStatus(false);
                mLoadingView.hideLoading();
                break;
            // ErrorCodeUtil runs only when the last selection snapshot is non-empty. The progress
            // dialog, select mode and loading views are cleared in either case.
            case 536871041:
            case 536871042:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                List<Integer> positionList = selectPosition;
                if (positionList != null && positionList.size() > 0) {
                    ErrorCodeUtil.handlerShareGroupError(msg, this);
                }
                LogUtil.i(TAG, "共享群失败");
                dismissDialog(fileProgressDialog);
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                setLoadingStatus(false);
                mLoadingView.hideLoading();
                break;
            // Shows the progress dialog with the text carried in obj.
            case 318767199:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                String progressMsg = (String) msg.obj;
                CopyAsyncLoadingDialogUtil.show(this, progressMsg);
                break;
            // When the network is up, the int in obj is passed to BatchOprUtils as a failure code;
            // offline, a generic offline toast is shown instead.
            case 318767200:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                CopyAsyncLoadingDialogUtil.dismiss();
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    int createFaultCode = (int) msg.obj;
                    BatchOprUtils.handleCreateBatchFailureCode(this, createFaultCode);
                } else {
                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                }
                break;
            // Leaves select mode first, and ignores a missing task or a missing progress value.
            // Status 2 sets the final progress, closes the dialog 500 ms later so the last value
            // can be seen, handles the result code, and reloads the listing only for the one task
            // type checked here; any other status just updates the progress.
            case 318767203:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                if (mAlbumMovieAdapter.isSelectMode()) {
                    handleBackButtonClick(true);
                }
                QueryBatchOprTaskDetail detailData = (QueryBatchOprTaskDetail) msg.obj;
                BatchOprTask batchOprTask = detailData.output.queryBatchOprTaskDetailRes.batchOprTask;
                if (batchOprTask == null || batchOprTask.getProgress() == null) {
                    break;
                }
                // 如果批量操作完成
                if (batchOprTask.getTaskStatus() == 2) {
                    CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CopyAsyncLoadingDialogUtil.dismiss();
                        }
                    }, 500);
                    BatchOprUtils.handleBatchSuccessCode(this, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                    int taskType = BatchOprTaskData.getInstance(this).getType(batchOprTask.getTaskID());
                    if (taskType == 318767218) {
                        getData();
                    }
                } else {
                    CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
                }
                break;
            // Only closes the progress dialog, and only while the page is shown.
            case 318767204:
                if (!isShow) {
                    return;
                }
                isItAtTheTopOfTheStack();
                CopyAsyncLoadingDialogUtil.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(AlbumMovieActivity.this).unregisterReceiver(shareGroupReceiver);
        super.onDestroy();
        if (mAlbumMovieAdapter != null) {
            mAlbumMovieAdapter.clearData1();
            if (mAlbumMovieAdapter.isSelectMode()) {
                hideSelectMenu();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKey(SmallRoutineKeyEvent event) {
        int code = event.getEvent().getKeyCode();
        if(event.getCurPos().intValue() == 2 && code == KeyEvent.KEYCODE_BACK){
            hideLoadingView();
            fileProgressDialog.dismiss();
            if(mAlbumMovieAdapter.isSelectMode()){
                handleBackButtonClick(true);
                addBottomMarginDp();
            }else{
                EventBus.getDefault().post(new SmallRoutineKeyMainEvent(event.getUuid(), 2,event.getEvent()));
            }
        }
    }

    // 返回键只退出多选模式，不交给系统处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Loading views and the file progress dialog are closed on every back press, whether or
        // not select mode was on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideLoadingView();
            fileProgressDialog.dismiss();
            if (mAlbumMovieAdapter.isSelectMode()) {
                handleBackButtonClick(true);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //从本地上传
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(SmallRoutineUploadEvent event) {
        if(event.getCurPos().intValue() == 2){
            RecordPackageUtils.getInstance().get("Android.Album.MyAlbum.BottomAdd").finishSimple(this, true);
            FileRecord.recordWithContentId("Andriod.BottomAdd.Click");

            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {//检测是否有读内存卡权限
                addPanel.switchAddPanelStatus();
            } else {
                storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_PERMISSION_STORAGE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent event) {
        if (event.getCurPos().intValue() == 2) {
            onMoreButtonClick();
        }
    }

    /**
     * cycleType 2 arrives without a position check, clears isShow so the guarded handler branches
     * stop acting, and runs the same teardown as the framework's onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDestroy(SmallRoutineViewLifeCycleEvent event) {
        if (event.cycleType == 2) {
            isShow = false;
            onDestroy();
        }
    }

    /**
     * Creates the dialog once and reuses it. Its create option clicks the create button in code,
     * so it shares that button's checks.
     */
    private void onMoreButtonClick() {
        if (albumMovieMoreDialog == null) {
            albumMovieMoreDialog = new AlbumMovieMoreDialog(this);
            albumMovieMoreDialog.setOnDialogClickListener(new AlbumMovieMoreDialog.OnDialogClickedListener() {
                @Override
                public void onCreateMovieClicked() {
                    album_movie_create_tv.performClick();
                }
            });
        }
        albumMovieMoreDialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if(requestCode==REQUEST_TAKE_PHOTO_PERMISSION||requestCode==REQUEST_PERMISSION_CAMERA){
            if(capturePhotoHelper!=null&&capturePhotoHelper.hasCameraPermission()){
                capturePhotoHelper.capturePhoto(capturePath,PHOTO_REQEUST_FROM_CAMERA);
            }
        }
        if(PermissionHelper.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            SDCardUtils.initMountSdcards(getApplicationContext());
        }
    }

    /**
     * 弹出权限说明，确认后申请对应权限
     */
    public void storagePermissionTips(String permission, final int requestCode) {
        String title = "";
        String content = "";
        final String[] finalPermissions;
        // A read-storage request asks for both read and write together, a camera request asks only
        // for the camera, and any other value shows generic text and requests nothing.
        switch (permission) {

            case Manifest.permission.READ_EXTERNAL_STORAGE://读内存卡权限
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                finalPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                break;

            case Manifest.permission.CAMERA://相机权限
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                finalPermissions = new String[]{
                        Manifest.permission.CAMERA};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                finalPermissions = new String[]{};
                break;
        }
        new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                PermissionHelper.requestPermissions(AlbumMovieActivity.this, "", requestCode, finalPermissions);
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Set in onCreate from UserData. It is passed to the rename parameters and used to open
     * DownloadPathDao for the current user.
     */
    private String mCurPhoneNumber;

    /**
     * Skips the model with the fixed test ID and any model without the rec-share flag. Otherwise
     * it builds the idPath from the fixed prefix when the root is on a public share and the parent
     * ID contains that prefix, or else from the root's parent ID path, and in both cases appends
     * "/" and the file ID.
     */
    public void setIdPath(CloudFileInfoModel base) {
        if(base.getFileID().equals("1234567890123")){
            return;
        }
        if (!base.isRecShare()) {
            return;
        }
        String parentId = base.getParentCatalogID();
        if (FileManager.isOnPublicShare(getCloudFileInfoModel()) && parentId.contains("00019700101000000001")) {
            base.setIdPath("00019700101000000001/" + base.getFileID());
        } else {
            base.setIdPath(FilePath.getParentIdPath(getCloudFileInfoModel()) + "/" + base.getFileID());
        }
    }

    /**
     * Updates only the first model whose file ID equals fileId and returns whether one matched.
     * For example, fileId "B" over models A, B and B changes only the first B. State 1 also copies
     * a recorded download path, and the adapter is refreshed unless isAfterDownload is set.
     */
    public boolean setStateToBaseLists(List<CloudFileInfoModel> atomicFileModels, String fileId, int state, boolean isAfterDownload) {
        if (StringUtils.isEmpty(fileId) || atomicFileModels == null) {
            return false;
        }
        boolean isSuccess = false;
        for (CloudFileInfoModel base : atomicFileModels) {
            if (fileId.equals(base.getFileID())) {
                base.setState(state);
                if (state == 1) {
                    DownloadFile downloadFile = DownloadPathDao.getInstance(mActivity, mCurPhoneNumber).getDownloadFile(base.getFileID());
                    if(downloadFile != null){
                        base.setDownloadPath(downloadFile.getDownloadPath());
                    }
                }
                if (!isAfterDownload) {
                    notifyAdapter();
                }
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

    /**
     * Creates the loading dialog on first use and reuses it for both show and hide.
     */
    public void setLoadingStatus(boolean isLoading) {
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this, StringUtils.getResString(AlbumMovieActivity.this, R.string.loading_tip), false, false, false);
        }

        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the chosen files' IDs through shareGroup's first branch, as catalog IDs with
     * srcCloudIds null. Nothing is sent when no files were kept.
     */
    private void uploadConsToGroCatalogReq(String desCatalogPath,String groupCode) {

        uploadContentList.clear();
        if (selectCloudFileList != null && selectCloudFileList.size() > 0) {
            for (CloudFileInfoModel id : selectCloudFileList){
                uploadContentList.add(id.getFileID());
            }
            shareGroup(selectCloudFileList,groupCode, desCatalogPath,null,uploadContentList);
        }
    }

    /**
     * Chooses which ID arrays to pass from which argument is null; every branch uses the same
     * fixed task type. Progress and the result arrive later as the batch message codes in
     * handleStateMessage.
     */
    private void shareGroup(List<CloudFileInfoModel> fileModel, String groupId, String catalogPath, List<String> srcCloudIds, List<String> srcCloudCatalogIds) {
        if (srcCloudIds == null) {
            mFileManagerLogic.createBatchOprTask(mActivity, fileModel, groupId, UserData.getInstance(mActivity).getUserNumber(),
                    srcCloudCatalogIds .toArray(new String[0]),new String[0],
                    catalogPath,
                    318767214);
        } else if (srcCloudCatalogIds == null) {
            mFileManagerLogic.createBatchOprTask(mActivity, fileModel, groupId, UserData.getInstance(mActivity).getUserNumber(),
                    new String[0], srcCloudIds.toArray(new String[0]),
                    catalogPath,
                    318767214);
        } else {
            mFileManagerLogic.createBatchOprTask(mActivity, fileModel, groupId, UserData.getInstance(mActivity).getUserNumber(),
                    srcCloudCatalogIds.toArray(new String[0]), null,
                    catalogPath,
                    318767214);
        }
    }

    public void hideLoadingView(){
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        statusLayout.setVisibility(View.GONE);
    }

    public void showLoadingView(){
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
        statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both lists and shows the REFRESH status, whose button reloads through getData.
     */
    public void showNetErrorView(){
        mLoadingView.hideLoading();
        hideLoadingView();
        iRecyclerView.setVisibility(View.GONE);
        albumMovieRecyclerView.setVisibility(View.GONE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
    }

    /**
     * Shows the template list in place of the movie list and hides the bottom bar. When connected,
     * the empty-state text and image are set but statusLayout stays hidden; when offline, only the
     * status is switched to REFRESH.
     */
    private void showNoData(){
        mLoadingView.hideLoading();
        statusLayout.setVisibility(View.GONE);
        iRecyclerView.setVisibility(View.GONE);
        albumMovieRecyclerView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        boolean isConn = NetworkUtil.checkNetworkV2(this);
        if(isConn){
            statusLayout.setEmptyImageResource(R.drawable.empty_movie_img);
            statusLayout.setEmptyTextVisible(View.GONE);
            statusLayout.setEmptySecondText(null);
            statusLayout.setEmptyTv1Text("还没有影集哦，快去创建吧");
            refreshLayout.setVisibility(View.GONE);
            statusLayout.setEmptyTextSize(2.1311662E09F);
            statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
            statusLayout.setVisibility(View.GONE);
            albumMovieRecyclerView.setVisibility(View.VISIBLE);
        }else{
            statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {//检测相机权限
            handlePermissionDeny(this, requestCode, Manifest.permission.CAMERA);
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {//读内存卡
            handlePermissionDeny(this, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Refresh is off while selecting so a pull cannot reload the list under a selection. Leaving
     * select mode always passes -1, so no position stays marked.
     */
    private void updateSelectModeAndPosition(boolean isEdit, int position) {
        if (isEdit) {
            iRecyclerView.setRefreshEnabled(false);
            mAlbumMovieAdapter.setSelectModeAndPosition(true, position);
        } else {
            iRecyclerView.setRefreshEnabled(true);
            mAlbumMovieAdapter.setSelectModeAndPosition(false, -1);
        }
    }

    /**
     * Example with five movies: five selected shows "全不选", whose tap leaves select mode; two
     * selected shows "全选", whose tap selects the rest; none selected in select mode exits it. More
     * than one selection drops rename from the bar.
     */
    private void updateSelectCount() {
        selectPosition = mAlbumMovieAdapter.getSelectPositionList();
        int selectedCount = mAlbumMovieAdapter.getSelectCount();
        int totalCount = mAlbumMovieAdapter.getItemCount();
        if (selectedCount > 0) {
            if(selectedCount==totalCount){
                // Each branch replaces the select-all listener, so the label and what a tap does
                // always follow the latest count.
                tvSelectAll.setText("全不选");
                tvSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAlbumMovieAdapter.isSelectMode()) {
                            handleBackButtonClick(true);
                        } else if (rl_album_head_tab != null) {
                            rl_album_head_tab.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }else{
                tvSelectAll.setText("全选");
                tvSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlbumMovieAdapter.updateSelectAll();
                        updateSelectCount();
                    }
                });
            }
        } else if (selectedCount == 0 && mAlbumMovieAdapter.isSelectMode()) {
            handleBackButtonClick(true);
        }
        if (mAlbumMovieAdapter.isSelectMode()) {
            if (selectedCount > 1) {
                bottomBar.update(BottomBarItemPre.getShowItems(threeItemList));
            } else {
                bottomBar.update(BottomBarItemPre.getShowItems(singleSelectTypeList));
            }
        }
        TvLogger.d("Morgan","selectContentList "+mAlbumMovieAdapter.getSelectCount());
        if(mAlbumMovieAdapter.isSelectMode()){
            if(rl_album_head_tab!=null){
                rl_album_head_tab.setVisibility(View.GONE);
                minusBottomMarginDp();
            }
        }else{
            if(rl_album_head_tab!=null){
                rl_album_head_tab.setVisibility(View.VISIBLE);
                addBottomMarginDp();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeCycle(SmallRoutineViewLifeCycleEvent event) {
        if(event.curPos == 2){
            switch (event.cycleType) {
                case 0:
                    getData();
                    whetherTheFrontDesk = true;
                    isShow = true;
                    break;
                case 1:
                    whetherTheFrontDesk = false;
                    isShow = false;
                    break;
                default:
                    break;
            }
        }
    }
    public void notifyAdapter(){
        if (null != mAlbumMovieAdapter) {
            mAlbumMovieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires a logged-in user and at most 200 selected items; 201 only shows a toast. It keeps
     * the chosen files, shows loading and sets isCreate before starting the GROUP action, whose
     * results come back through the handler and the group-path broadcast.
     */
    private void queryIsJoinGroup() {
        if (!UserData.getInstance(mActivity.getApplicationContext()).isOnlineAndLogined()) {
            return;
        }
        selectCloudFileList = new ArrayList<CloudFileInfoModel>();
        selectPosition = mAlbumMovieAdapter.getSelectPositionList();
        if (selectPosition != null) {
            if (selectPosition.size() > 200) {
                ToastUtil.showDefaultToast(this, mContext.getResources().getString(R.string.share_group_tip));
                return;
            }

            for (int i = 0; i < selectPosition.size(); i ++) {
                selectCloudFileList.add(mAlbumMovieAdapter.getDatas().get(selectPosition.get(i)));
            }
            setLoadingStatus(true);
            isCreate = true;
            BottomBarParameter param = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                    .withBases(selectCloudFileList)
                    .withPageType(BottomBarParameter.PageType.cloud)
                    .withIFileManagerLogic(mFileManagerLogic)
                    .build();
            bottomBarHelper.clickItem(ItemType.GROUP,param);
        }
    }

    /**
     * Starts the group picker with the file count and a fixed jump type of 1.
     */
    public void toSelectShareGroup(Context context, final int count) {
        Intent intent = new Intent(context, GroupShareEntranceActivity.class);
        intent.putExtra("share_count", count);
        intent.putExtra("type_jump", 1);

        context.startActivity(intent);
    }

    /**
     * On a group-path success it requires a non-empty path and a pending request. If another
     * activity is on top it pops that one entry, then uploads only if this activity is now on top,
     * and clears isCreate in either case. The close-loading action hides both loading views.
     */
    private void initShareResultReceiver() {
        shareGroupReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i(TAG,"影集AlbumMovieActivity接收广播");
                if (intent == null) {
                    return;
                }
                final String action = intent.getAction();
                if ("action_selected_group_path_succeed".equals(action)) {
                    String groupCatalogPath = intent.getStringExtra("key_selected_group_catalog_path");
                    String groupId = intent.getStringExtra("key_selected_group_id");
                    if(TextUtils.isEmpty(groupCatalogPath)){
                        ToastUtil.showDefaultToast(AlbumMovieActivity.this,"共享群目录不能为空");
                        return;
                    }
                    if(ActivityStack.mActivityStack.isEmpty()){
                        return;
                    }
                    if(isCreate){
                        if (!ActivityStack.mActivityStack.peek().getComponentName().equals(getComponentName())) {
                            ActivityStack.mActivityStack.pop();
                        }
                        if(ActivityStack.mActivityStack.peek().getComponentName().equals(getComponentName())){
                            uploadConsToGroCatalogReq(groupCatalogPath,groupId);
                        }
                        isCreate = false;
                    }
                }else if("action_close_loading".equals(action)){
                    setLoadingStatus(false);
                    hideLoadingView();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareGroupReceiver, filter);
    }

    @Override
    public void onClick(int pos, BottomBarItem item) {
        switch (item.type) {
            case DELETE:
                fileOperationBarClickDelete();
                break;
            case SHARE:
                fileOperationBarClickShare();
                break;
            case DOWNLOAD:
                fileOperationBarClickDownload();
                break;
            case RENAME:
                fileOperationBarClickRename();
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the shared builder with the selected models. A share-link failure shows a toast only
     * while the activity is alive, a chosen share leaves select mode, and sharing to groups goes
     * through queryIsJoinGroup.
     */
    private void fileOperationBarClickShare() {
        if(DoubleClickUtils.isFastDoubleClick()){
            return;
        }

        CaiYunLogUploadUtils.sendPoint(this, "Android.VideoAlbums.SecondMenu.Share");
        selectPosition = mAlbumMovieAdapter.getSelectPositionList();
        if (selectPosition != null) {
            List<CloudFileInfoModel> cloudFileInfoModelList = new ArrayList<>();
            for (int i = 0; i < selectPosition.size(); i ++) {
                cloudFileInfoModelList.add(mAlbumMovieAdapter.getDatas().get(selectPosition.get(i)));
            }
            BottomBarParameter parameter = builder
                    .withBases(cloudFileInfoModelList)
                    .withIShareOperator(bottomBarHelper.getiShareOperator())
                    .withIShareCallBack(new IShareOperator.ShareCallBack() {
                        @Override
                        public void getShareLinkFail(int state) {
                            if (mActivity == null || isFinishing()) {
                                // activity都没了，直接不走了
                                return;
                            }
                            FileManager.doToastTips(state);
                        }

                        @Override
                        public void afterChoiceShare() {
                            hideSelectMenu();
                        }

                        @Override
                        public void handleShareCoutMessage(Message msg) {

                        }

                        @Override
                        public void shareGroups(List<CloudFileInfoModel> fileModel) {
                            queryIsJoinGroup();

                        }

                    })
                    .build();
            bottomBarHelper.clickItem(ItemType.SHARE,parameter);
        }
    }
}
