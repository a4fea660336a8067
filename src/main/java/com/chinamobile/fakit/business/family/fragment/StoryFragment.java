/*
 * Shows a family cloud's movies as a paged list, or a strip of movie templates when the list is
 * empty, and runs multi-select share, rename, download and delete on the list. Loading starts in
 * lazyLoad, pull-to-refresh, load-more or a reload event, all of which set pageNum and call
 * queryMovieContentInfo. That method asks MovieAlbumPresenter for either the family movie list or
 * a dynamic's items, and the presenter answers through the IMovieAlbumView callbacks, which merge
 * pages into contentList, write caches and then fetch templates. Broadcast receivers and an
 * EventBus subscription, registered in initView and released in onDestroy, reload the list when
 * the family cloud changes or an upload ends.
 */
package com.chinamobile.fakit.business.family.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.ConvertDataUtils;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.backup.utils.BackUpUtil;
import com.chinamobile.fakit.business.family.event.MovieUploadFinishEvent;
import com.chinamobile.fakit.business.family.view.IFamilyAlbumView;
import com.chinamobile.fakit.business.image.view.CheckMovieActivity;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.business.template.chooseTemplate.ChooseTemplateNewActivity;
import com.chinamobile.fakit.business.template.movieAlbum.MovieAlbumActivity;
import com.chinamobile.fakit.business.template.movieAlbum.adapter.MovieAlbumListAdapter;
import com.chinamobile.fakit.business.template.movieAlbum.presenter.MovieAlbumPresenter;
import com.chinamobile.fakit.business.template.movieAlbum.view.IMovieAlbumView;
import com.chinamobile.fakit.business.time.adapter.MovieAlbumBarHAdapter;
import com.chinamobile.fakit.common.base.LazyLoadMVPFragment;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumMovieCache;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomConfirmDialog;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.FamilyMovieMoreDialog;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.custom.PermissionDeniedDialog;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.net.uploadNew.DownLoadUtils;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.fakit.thirdparty.okgo.utils.HttpUtils;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineSwitchModeEvent;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.MaterialCallback;
import com.huawei.mcs.util.CommCfgNewUtils;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故事fragment
 */
@Route(path = "/smallfragment/StoryFragment")
public class StoryFragment extends LazyLoadMVPFragment<IMovieAlbumView, MovieAlbumPresenter> implements IMovieAlbumView, View.OnClickListener, IContentShareView,
        IFamilyAlbumView.ICommonOpr, MovieAlbumListAdapter.OnItemSelectListener {

    /**
     * Argument keys written by the newInstance factories and read in beforeInitView; go2SelectMode
     * uses the same literal strings for its intent extras.
     */
    public static final String FAMILY_CLOUD_ID = "family_cloud_id";
    public static final String FAMILY_MOFIDIER = "family_mofidier";
    public static final String FAMILY_MOVIE_PATH = "family_movie_path";
    public static final String FAMILY_DYNAMIC_ID = "family_dynamic_id";
    public static final String FAMILY_SELECT_POSITION = "family_select_position";
    public static final String FAMILY_FROM_DYNAMIC = "family_from_dynamic";
    public static final String ALBUM_INFO = "album_info";
    /**
     * Ten mebibytes, 10 × 1024 × 1024 = 10485760 bytes, the same figure isFileSmallerThan10 uses
     * as its default limit.
     */
    public static final long DOWN_SIZE_LIMIT = 10485760L;

    private Context mContext;
    private ImageView back;
    private ImageView iv_place_holder;
    /**
     * Last tab index reported to onTabSelected; onMoreEvent opens the more dialog only when it is
     * 2.
     */
    private int curTabPos;
    /**
     * Last good template response from getMoiveTemplate; while it is null, go2movieTemplate takes
     * the template list from the bar adapter instead.
     */
    private MovieBean mMovieBean;

    private IRecyclerView rvMovieAlbum;
    private LinearLayoutManager mLayoutManager;
    private LoadingView mLoadingView;
    private TextView mTVError, mTvEmptyTips;
    private View notNetView, emptyView;
    private View llSharePicture;

    private RelativeLayout rlRetry;

    /**
     * All movies loaded so far across pages. It is cleared for page 1 and by refresh, cloud-switch
     * and upload events, then either copied into the adapter by filterData or, from page 3 on,
     * appended to the adapter item by item.
     */
    private List<CloudContent> contentList = new ArrayList();
    /**
     * 1-based page index sent to the presenter. The success callbacks branch on it: page 1
     * replaces the list, page 2 merges and rebuilds, and higher pages append.
     */
    private int pageNum;
    /**
     * Items per request. The literal 5 in the success callbacks matches it: a total above 5 means
     * a second page exists, and a page shorter than 5 is the last.
     */
    private int pageSize = 5;
    private MovieAlbumBarHAdapter mMovieAlbumBarAdapter;
    private MovieAlbumListAdapter movieAlbumListAdapter;
    /**
     * Album descriptor built in beforeInitView from the cloud ID, the movie path as photo ID, the
     * cached display name and the account. Share, delete, download and the movie viewer all
     * receive it, and the switch receiver and queryContentListSuc keep its cloud ID and path
     * current.
     */
    private AlbumInfo mAlbum;
    private CloudContent mCloudContentInfo;
    private String mMofidier;
    private String mFamilyCloudId;
    private String mFamilyMoviePath;
    private String mDynamicId;
    private boolean mIsFromDynamic;
    private boolean mIsOnlySelect;
    private ContentSharePresenter contentSharePresenter;
    private PopupWindow mPopupWindow;
    /**
     * Adapter positions captured when a share or rename starts; shareContentSuccess, the timeline
     * popup and modifyFileNameSuccess later read element 0 from this same snapshot.
     */
    private List<Integer> selectPosition;
    private int mSelectPosition;
    /**
     * 1 for a chat share and 2 for a timeline share. ShareListener sets it before the request, and
     * shareContentSuccess reads it to route the response.
     */
    private int shareChannel = 2;
    /**
     * Content IDs for the current share request, rebuilt from selectPosition on each channel
     * click.
     */
    private ArrayList<String> contIDs = new ArrayList<>();
    /**
     * Download flags handed to DownLoadUtils.addDownTask for every queued file. getNetworkType and
     * the cellular dialog set both before calling onDownloadPictureRequestPermissionSuccess, and
     * each task takes them as they are at that moment.
     */
    private boolean isWaitNet = false;
    private boolean isOnlyOne = false;
    private List<CloudContent> selectContentList;
    private final String[] DOWNLOAD_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private boolean mIsNeedRefresh;
    private static final int DOWNLOAD_PICTURE_PERMISSION_CODE = 100;
    private String mCloudID = null;
    /**
     * Catalog path passed to handleBackButtonClick whenever this class leaves select mode.
     */
    private String mCatalogPath = "";
    /**
     * Set by updateSelectCount when every item is selected. While it is set, rows appended from
     * page 3 on are selected too, so the select-all state carries over to newly loaded items.
     */
    private boolean isSelectAll = false;

    /**
     * Created on the first showMoreDialog call and reused after that.
     */
    private FamilyMovieMoreDialog mFamilyManagerMoreDialog;

    //删除
    private CustomDialog customConfirmDialog;

    private UniversalLoadMoreFooterView mLoadMoreFooterView;
    private LinearLayout llSelectMenu;
    private TextView selectAll;
    private LinearLayout llShare;
    private LinearLayout llReName;
    private LinearLayout llDelete;
    private LinearLayout llDownload;
    private MovieAlbumEditTextDialog customEditTextDialog;

    /**
     * ID of the running batch task. createBatchOprTaskSuccess sets it, and polling, the progress
     * dialog and result handling all read it.
     */
    private String taskID;
    /**
     * Scratch list refilled by checkOperationPermission on each call.
     */
    List<CloudContent> selectItemList = new ArrayList<CloudContent>();
    private TextView tvMovieCreate;
    private TextView tvTemplateMore;

    /**
     * Hooks the base MVP fragment calls to create the presenter, attach this fragment as its view
     * and choose the layout.
     */
    @Override
    protected MovieAlbumPresenter initAttachPresenter() {
        return new MovieAlbumPresenter();
    }

    @Override
    protected IMovieAlbumView initAttachView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_album;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The isRegistered guard stops a second register, which EventBus rejects, if this setup
        // runs more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Setup runs in a fixed order. Arguments are read first because beforeInitView already
        // calls mPresenter, and views are bound before afterInitView because the adapter and
        // listeners need rvMovieAlbum and tvMovieCreate.
        mContext = getActivity();
        //activity 传递参数之前设置
        beforeInitView();
        initView();
        //初始化View之后
        afterInitView();
        //绑定监听
        bindListener();
    }

    private void beforeInitView() {
        // getArguments() is dereferenced directly, so the fragment needs an arguments bundle, as
        // the newInstance factories supply. An empty or missing cloud ID or movie path falls back
        // to the cached current family cloud.
        mFamilyCloudId = getArguments().getString(FAMILY_CLOUD_ID);
        mFamilyMoviePath = getArguments().getString(FAMILY_MOVIE_PATH);
        mMofidier = getArguments().getString(FAMILY_MOFIDIER);
        mDynamicId = getArguments().getString(FAMILY_DYNAMIC_ID);
        mIsFromDynamic = getArguments().getBoolean(FAMILY_FROM_DYNAMIC, false);
        if (TextUtils.isEmpty(mFamilyCloudId)) {
            mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        if (TextUtils.isEmpty(mFamilyMoviePath)) {
            mFamilyMoviePath = FamilyCloudCache.getCloudMoviePath();
        }
        mAlbum = new AlbumInfo();
        //相册名按账号缓存，默认"家庭影集"
        String albumName = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud"
                .concat(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount()), "家庭影集");
        mAlbum.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
        mAlbum.setCloudID(mFamilyCloudId);
        mAlbum.setPhotoID(mFamilyMoviePath);
        mAlbum.setPhotoName(albumName);
        // The presenter keeps its own copy of the cloud ID for its queries; the switch receiver
        // updates it the same way.
        mPresenter.setFamilyCloudID(mFamilyCloudId);
    }

    private void initView() {
        // Binds every view and click target that afterInitView and the callbacks rely on, then
        // creates the loading view, the share presenter and the broadcast receivers.
        findViewById(R.id.fl_title_bar).setVisibility(View.VISIBLE);
        iv_place_holder = (ImageView) findViewById(R.id.iv_place_holder);
        rvMovieAlbum = (IRecyclerView) findViewById(R.id.rv_movie_album);
        mLayoutManager = new LinearLayoutManager(mContext);
        rvMovieAlbum.setLayoutManager(mLayoutManager);
        notNetView = findViewById(R.id.not_net_view);
        mTVError = (TextView) findViewById(R.id.tv_error);
        emptyView = findViewById(R.id.empty_view);
        mTvEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
        tvMovieCreate = (TextView) findViewById(R.id.btn_create);
        tvTemplateMore = (TextView) findViewById(R.id.tv_look_all);
        tvMovieCreate.setOnClickListener(this);
        tvTemplateMore.setOnClickListener(this);
        rlRetry = (RelativeLayout) findViewById(R.id.retry);
        rlRetry.setOnClickListener(this);
        selectAll = (TextView) findViewById(R.id.tv_movie_album_item_select_all);
        selectAll.setOnClickListener(this);
        llSelectMenu = (LinearLayout) findViewById(R.id.movie_album_select_menu_layout);

        llShare = (LinearLayout) findViewById(R.id.act_movie_album_select_share_ll);
        llReName = (LinearLayout) findViewById(R.id.act_movie_album_select_rename_ll);
        llDownload = (LinearLayout) findViewById(R.id.act_movie_album_select_download_ll);
        llDelete = (LinearLayout) findViewById(R.id.act_movie_album_select_delete_ll);
        llShare.setOnClickListener(this);
        llReName.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llDelete.setOnClickListener(this);

        // The loading view also gates the list: item taps and long presses are ignored while it is
        // showing.
        mLoadingView = new LoadingView(mContext);
        //分享模块
        contentSharePresenter = new ContentSharePresenter(mContext, this);
        //注册广播
        registerBroadcast();
    }

    private void bindListener() {


    }


    ///
    private boolean checkOperationPermission(String moduleName) {
        // Returns true only when every selected item's modifier equals the given account. An empty
        // selection also returns true, because the loop then never runs.
        selectItemList.clear();
        selectItemList.addAll(movieAlbumListAdapter.getSelectDatas());
        for (CloudContent cloudContent : selectItemList) {
            if (!moduleName.equals(cloudContent.getModifier())) {
                return false;
            }
        }
        return true;
    }

    private boolean checkPermission() {
        // Returns true when either storage permission is granted. downloadMovieAlbum shows the
        // denial dialog only when both are denied.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void deleteMovieAlbum() {
        // Confirm-first path to deleteSelectedMovieAlbum. Its positive button runs the delete and
        // then closes the dialog; cancelling outside the dialog is turned off.
        CustomConfirmDialog dialog = new CustomConfirmDialog(mContext, R.style.FasdkCustomDialog);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedMovieAlbum();
                dialog.dismiss();
            }
        });
        dialog.setTitle(getResources().getString(R.string.fasdk_album_delete_title));
        dialog.setMsg(getResources().getString(R.string.fasdk_album_delete_content));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void deleteSelectedMovieAlbum() {
        // Ignores fast repeated taps and records a menu event. It then gives the presenter the
        // album path, the adapter's full data and the selected positions; with nothing selected it
        // only shows a toast.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.VideoAlbums.SecondMenu.Delete");
        if (!movieAlbumListAdapter.getSelectPositionsList().isEmpty()) {
            mPresenter.handleDeleteClick(false, mAlbum.getPhotoID(), movieAlbumListAdapter.getDatas(), movieAlbumListAdapter.getSelectPositionsList());
        } else {
            ToastUtil.show(mContext, "请选择文件");
        }
    }

    private void downloadMovieAlbum() {
        // With storage permission it asks the presenter to download the selected positions into
        // this album's cloud. Without it, a denial dialog offers to request both storage
        // permissions under DOWNLOAD_PICTURE_PERMISSION_CODE, the code that
        // onRequestPermissionsResult and the granted-annotated method react to.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.VideoAlbums.SecondMenu.Download");
        if (!movieAlbumListAdapter.getSelectPositionsList().isEmpty()) {
            if (checkPermission()) {
                mPresenter.handleDownloadClick(false, false, mAlbum.getPhotoID(), movieAlbumListAdapter.getDatas(), movieAlbumListAdapter.getSelectPositionsList(), mAlbum.getCloudID());
            } else {
                new PermissionDeniedDialog(mContext, "", "", new PermissionDeniedDialog.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        requestPermissions();
                    }
                }).show();
            }
        } else {
            ToastUtil.show(mContext, "请选择文件");
        }
    }

    private void requestPermissions() {
        // Logs the current permission state, then requests both storage permissions with request
        // code 100.
        BaseMPermission.printMPermissionResult(true, getActivity(), DOWNLOAD_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(DOWNLOAD_PICTURE_PERMISSION_CODE)
                .permissions(DOWNLOAD_PERMISSIONS)
                .request();
    }

    private void shareMovieAlbum() {
        // Opens the channel picker anchored on the root view. The chosen channel is handled by
        // ShareListener, and the popup is kept in mPopupWindow so the listener can dismiss it.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.VideoAlbums.SecondMenu.Share");
        if (!movieAlbumListAdapter.getSelectPositionsList().isEmpty()) {
            mPopupWindow = WxShareUtil.showSharePopupWindow(mContext, R.id.rl_root, 0, new ShareListener());
        } else {
            ToastUtil.show(mContext, "请选择文件");
        }
    }

    private void rename() {
        // Only the first selected item is renamed, and updateSelectCount shows the rename entry
        // only when exactly one item is selected. The movie path is read from preferences rather
        // than from mFamilyMoviePath, and the returned dialog is kept so modifyFileNameSuccess can
        // close it.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.VideoAlbums.SecondMenu.Rename");
        selectPosition = movieAlbumListAdapter.getSelectPositionsList();
        if (selectPosition != null && !selectPosition.isEmpty()) {
            CloudContent item = movieAlbumListAdapter.getDatas().get(selectPosition.get(0));
            String familyMoviePath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_movie_path", "");
            customEditTextDialog = mPresenter.handleModifyName(mContext, mFamilyCloudId, item, familyMoviePath);
        } else {
            ToastUtil.show(mContext, "请选择文件");
        }

    }

    private void afterInitView() {
        // The create button is hidden when the fragment lists a dynamic's items.
        tvMovieCreate.setVisibility(mIsFromDynamic?View.GONE:View.VISIBLE);
        // Builds the list adapter and wires item taps, pull-to-refresh and load-more to it.
        // Afterwards it builds the template bar adapter, which replaces the list when there are no
        // movies.
        movieAlbumListAdapter = new MovieAlbumListAdapter(mContext, this);
        movieAlbumListAdapter.donCheck();
        movieAlbumListAdapter.setOnClickListener(new MovieAlbumListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, CloudContent cloudContent) {
                // While the loading view is up, taps are ignored and long presses return true to
                // consume the event.
                if (mLoadingView.isShowing()) {
                    return;
                }
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    jumpToCheckPictureNoCommentActivity(cloudContent, position);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                if (mLoadingView.isShowing()) {
                    return true;
                }
                // A long press does not select in place. It opens MovieAlbumActivity at this
                // position, and that activity hosts select mode.
                if (!movieAlbumListAdapter.isSelectMode()) {
                    go2SelectMode(position);
                }
                return false;
            }
            
        });


        movieAlbumListAdapter.setRecyclerView(rvMovieAlbum);
        rvMovieAlbum.setIAdapter(movieAlbumListAdapter);
        rvMovieAlbum.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again at page 1 and turns paging back on, because a short last
                // page or an empty result may have switched it off.
                pageNum = 1;
                contentList.clear();
                rvMovieAlbum.setLoadMoreEnabled(true);
                queryMovieContentInfo();
            }
        });
        rvMovieAlbum.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows loading until a response sets it gone. pageNum is advanced
                // before the query, so the callback already sees the new page.
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                mLoadMoreFooterView.setVisibility(View.VISIBLE);
                pageNum++;
                queryMovieContentInfo();
            }
        });
        // The footer view is fetched after the listeners are set; the load-more listener reads it
        // only when it fires.
        mLoadMoreFooterView = (UniversalLoadMoreFooterView) rvMovieAlbum.getLoadMoreFooterView();
        rvMovieAlbum.setStatus(0);
        // Starts out of select mode with no selected position, which also enables pull-to-refresh.
        updateSelectModeAndPosition(false, -1);

        // Tapping a template opens the template chooser at the tapped index; the make-movie button
        // callback does nothing.
        mMovieAlbumBarAdapter = new MovieAlbumBarHAdapter(mContext, new MovieAlbumBarHAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MovieBean.TemplateModel collection, int position) {
                go2movieTemplate(position);
            }

            @Override
            public void onMakeMovieBtnClick(MovieBean.TemplateModel collection) {

            }
        });
    }

    private void go2SelectMode(int position) {
        //触发显示多选按钮
        PassValueUtil.putValue("movie_list_cache", contentList);
        Intent intent = new Intent(mContext, MovieAlbumActivity.class);
        intent.putExtra("family_cloud_id", FamilyCloudCache.getFamilyCloud().getCloudID());
        intent.putExtra("family_select_position",position);
        intent.putExtra("family_movie_path", FamilyCloudCache.getCloudMoviePath());
        mContext.startActivity(intent);
        getActivity().overridePendingTransition(0,0);
    }

    private void go2movieTemplate(int position) {
        // Records the tapped slot as a 1-based type; for example, position 0 gives "type:1". The
        // template list comes from the last server response or, before one arrives, from the bar
        // adapter, which may hold templates restored from cache.
        String type = "type:"+(position + 1 );
        CaiYunLogUploadUtils.sendPoint(mContext,"Android.Family.Album.Click.MakePhotoAlbum",type);
        Intent intent = new Intent(mContext, ChooseTemplateNewActivity.class);
        if (mMovieBean != null){
            intent.putExtra(ChooseTemplateNewActivity.MOVIE_LIST, (Serializable) mMovieBean.templateVOs);
        } else {
            intent.putExtra(ChooseTemplateNewActivity.MOVIE_LIST, (Serializable) mMovieAlbumBarAdapter.getCollection());
        }
        intent.putExtra("family_cloud_id", FamilyCloudCache.getFamilyCloud().getCloudID());
        intent.putExtra("family_movie_path", FamilyCloudCache.getCloudMoviePath());
        intent.putExtra(ChooseTemplateNewActivity.CLICK_POS, position);
        mContext.startActivity(intent);
    }

    //跳转到具体的视频界面
    private void jumpToCheckPictureNoCommentActivity(CloudContent item, int position) {
        // Opens the movie viewer with the album and the tapped position. Request code 910 is the
        // one onActivityResult checks, together with RESULT_OK, before marking the list as
        // refreshing.
        Intent intent = new Intent(mContext, CheckMovieActivity.class);
        intent.putExtra("photo_album", mAlbum);
        intent.putExtra("from_movie_album", true);
        intent.putExtra("photo_position", position);
        startActivityForResult(intent, 910);
    }

    @Override
    public void hideNotNetView() {
        hideLoadingView();
    }

    @Override
    public void showFail() {
        hideLoadingView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 910 && resultCode == Activity.RESULT_OK) {
            //删除完成之后需要刷新列表
            rvMovieAlbum.setRefreshing(true);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour and light mode are set only from API 23, the level at which light
        // status bar icons became available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.fasdk_activity_bg), 0);
            StatusBarUtil.setLightMode(getActivity());
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks by view ID. The select-all branch serves only the first binding,
        // because updateSelectCount later replaces that view's listener with its own lambdas.
        int id = v.getId();
        if (id == R.id.btn_create) {
            //处于多选模式时先退出多选
            if (movieAlbumListAdapter.isSelectMode()){
                // Select mode is left before the template chooser opens.
                mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            }
            go2movieTemplate(0);
        } else if (id == R.id.back) {
            mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            getActivity().finish();
        } else if (id == R.id.retry) {
            // Retry shows the list again and hides the error view before asking for page 1. It
            // does not clear contentList, because the page-1 success path replaces the list
            // anyway.
            pageNum = 1;
            rvMovieAlbum.setVisibility(View.VISIBLE);
            notNetView.setVisibility(View.GONE);
            queryMovieContentInfo();
        } else if (id == R.id.tv_movie_album_item_select_all) {
            EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(0));
            movieAlbumListAdapter.updateSelectAll();
            updateSelectCount();
            TvLogger.d("Justin", "selectContentList " + movieAlbumListAdapter.getSelectCount());
        } else if (id == R.id.act_movie_album_select_share_ll) {
            shareMovieAlbum();
        } else if (id == R.id.act_movie_album_select_rename_ll) {
            rename();
        } else if (id == R.id.act_movie_album_select_download_ll) {
            downloadMovieAlbum();
        } else if (id == R.id.act_movie_album_select_delete_ll) {
            deleteSelectedMovieAlbum();
        } else if (id == R.id.tv_look_all) {
            go2movieTemplate(0);
        }
    }

    /**
     * Runs for every selected item in the adapter's data. An item already on disk only produces a toast. If
     * the album has no photo ID, the cloud movie path from the cache is used as the download path.
     */
    @OnMPermissionGranted(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        // The selection is read when this runs, and isWaitNet and isOnlyOne must already be set,
        // since every queued task takes their current values.
        selectContentList = movieAlbumListAdapter.getSelectDatas();
        if (selectContentList != null && selectContentList.size() > 0) {
            for (CloudContent cloudContentInfo : selectContentList) {
                File localFile = getLocalFile(cloudContentInfo.getContentID());
                if (localFile != null) {
                    ToastUtil.showInfo(mContext, cloudContentInfo.getContentName() + " 已下载", Toast.LENGTH_SHORT);
                } else {
                    String familyCloudId = mAlbum.getPhotoID();
                    if (TextUtils.isEmpty(familyCloudId)) {
                        familyCloudId = FamilyCloudCache.getCloudMoviePath();
                    }
                    addDownTask(familyCloudId, cloudContentInfo);
                }
            }
        }
    }

    protected File getLocalFile(String contentId) {
        // Looks for a local copy in two places: first the file-mapping table, using the first row
        // for this content ID, then a preferences entry keyed by the content ID itself. A path
        // counts only if it names an existing regular file; otherwise the result is null, and the
        // caller then queues a download.
        List<ServerFileMapping> list = DbManager.getInstance().getServerFileMappingDao().queryBuilder().
                where(ServerFileMappingDao.Properties.ContentId.eq(contentId)).list();
        if (list != null && list.size() > 0) {
            ServerFileMapping sf = list.get(0);
            if (!TextUtils.isEmpty(sf.getLocalPath())) {
                File file = new File(sf.getLocalPath());
                if (file.exists() && file.isFile()) {
                    return file;
                }
            }
        }
        String path = SharedPreferenceFamilyUtil.getString(contentId, null);
        LogUtilsFile.i("getLocalFile", "path:" + path);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private void addDownTask(String familyCloudId, CloudContent cloudContentInfo) {
        // This runs once per selected item, so with no network each item shows the no-network view
        // and nothing is queued.
        if (!NetworkUtil.checkNetwork(mContext)) {
            showNotNetView();
            return;
        }
        // The request passes catalog type 5 and cloud type 1 as they are. The size is parsed from
        // its string, so a null or non-numeric size throws NumberFormatException. The account
        // comes from UserInfoHelper, not from the album.
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(cloudContentInfo.getContentID());
        req.setPath(familyCloudId);
        req.setCatalogType(5);
        req.setContentName(cloudContentInfo.getContentName());
        req.setThumbUrl(cloudContentInfo.getThumbnailURL());
        req.setCloudType(1);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(mAlbum.getCloudID());
        req.contentSize = Long.valueOf(cloudContentInfo.getContentSize());
        req.setDate(cloudContentInfo.getLastUpdateTime());
        req.setContentType(cloudContentInfo.getContentType());

        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.getInstance().getDownLoadPath(mContext), isWaitNet, isOnlyOne);
        TvLogger.d("movieAlbum", "DOWNLOAD " + req.toString());
        // The toast is posted to the UI thread, so this method can be called from any thread.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showInfo(mContext, cloudContentInfo.getContentName() + " 已加入传输列表", Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Handles every button of both share popups, the channel picker and the timeline card. Each
     * click first dismisses the current popup and takes a fresh snapshot of the selected
     * positions.
     */
    private class ShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
            int i = v.getId();
            selectPosition = movieAlbumListAdapter.getSelectPositionsList();
            // Chat share: collects the IDs of the selected items and starts the share request as
            // channel 1. The result arrives in shareContentSuccess or shareContentFailure, which
            // hide the loading view.
            if (i == R.id.we_chat_ll) {
                shareChannel = 1;
                contIDs.clear();
                if (selectPosition != null && selectPosition.size() > 0) {
                    for (int position : selectPosition) {
                        contIDs.add(movieAlbumListAdapter.getItem(position).getContentID());
                    }
                    contentSharePresenter.contentShare(mAlbum, mAlbum.getCloudID(), mAlbum.getPhotoID(), contIDs, 101, shareChannel);
                    mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
                }
            } else if (i == R.id.friend_group_ll) {
                shareChannel = 2;
                contIDs.clear();
                CaiYunLogUploadUtils.sendPoint(mContext, "Android.Family.PhotoAlbum.Click.Share");
                if (selectPosition != null && selectPosition.size() > 0) {
                    for (int position : selectPosition) {
                        contIDs.add(movieAlbumListAdapter.getItem(position).getContentID());
                    }
                    // More than 200 IDs ends the click with no request and no message, and the
                    // popup has already been dismissed.
                    if (contIDs.size() > 200) {
                        return;
                    }
                    contentSharePresenter.contentShare(mAlbum, mAlbum.getCloudID(), mAlbum.getPhotoID(), contIDs, 101, shareChannel);
                    mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
                }
            } else if (i == R.id.tv_cancel) {
                // Cancel leaves select mode with an empty catalog path and sends nothing.
                mPresenter.handleBackButtonClick(false, true, "");

            } else if (i == R.id.bt_share_to) {
                // Leaves select mode, then shares the rendered card view that shareWeChatTimeline
                // stored in llSharePicture when it built this popup.
                mPresenter.handleBackButtonClick(false, true, "");
                WxShareUtil.WxMiniProgramShareToTimeLine(mContext, BitmapUtil.loadBitmapFromView(llSharePicture));
            }
        }
    }

    @Override
    public void shareContentSuccess(ContentShareRsp rsp) {
        // Channel 1 builds the card title from the first selected item; for example, three
        // selected items with "A" first give "A等3个视频". Channel 2 fetches a mini-program QR code
        // for the timeline card instead.
        switch (shareChannel) {
            case 1://微信
                int position = selectPosition.get(0);
                String albumName = movieAlbumListAdapter.getDatas().get(position).getContentName();
                if (selectPosition.size() > 1) {
                    albumName = albumName + "等" + selectPosition.size() + "个视频";
                }
                // The loading view is passed on because handleWxShare hides it itself only when
                // there is no thumbnail URL; otherwise the image loader receives it.
                handleWxShare(mContext, rsp, albumName, mAlbum.getPhotoName(), movieAlbumListAdapter.getItem(position).getThumbnailURL(), mLoadingView, false);
                if (movieAlbumListAdapter.isSelectMode()) {
                    mPresenter.handleBackButtonClick(false, true, "");
                }
                break;
            case 2://朋友圈
                shareWeChatTimeline(rsp);
                break;
            default:
                break;
        }
    }

    private void shareWeChatTimeline(ContentShareRsp contentShareRsp) {
        // Both outcomes are posted to the UI thread before touching views. On success, the
        // friend-group popup is built from the first selected item's thumbnail and the share's
        // expiry time, and its card view is kept for the bt_share_to button. On error, the loading
        // view is hidden and a network toast is shown.
        WxShareUtil.shareWechatTimeline(contentShareRsp.getShareID(), WxShareUtil.PATH_SHARE_CONTENT, new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(final Bitmap bitmap) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int position = selectPosition.get(0);
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(mContext, movieAlbumListAdapter.getItem(position).getThumbnailURL(),
                                getResources().getString(R.string.share_you_some_movie), bitmap, false, 0, mLoadingView, R.id.rl_root, false, new ShareListener(), contentShareRsp.expiredTime);
                        llSharePicture = WxShareUtil.shareView;
                    }
                });

            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp rsp) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(mContext, getResources().getString(R.string.fasdk_networl_error_miss), Toast.LENGTH_LONG);
                    }
                });
            }
        });

    }

    /**
     * 微信分享成功以后有点击事件的操作处理
     */
    public static void handleWxShare(final Context context, ContentShareRsp rsp, final String albumName, final String photoAlbumName, final String viewFirstImgUrl, final LoadingView view, final boolean isPhotoAlbum) {
        final String shareUrl = (rsp.getShareURL().startsWith("http://") ?
                rsp.getShareURL() + "?shareID=" : "http://share.example:2391/home/photoshare?shareID=")
                + rsp.getShareID() + "&beFrom=share";
        final String shareID = rsp.getShareID() + "&beFrom=share";

        // An empty album name is replaced by a default resource string, and the description places
        // photoAlbumName between two resource strings.
        String shareBusinessName = "好友给您分享了:" + (StringUtil.isEmpty(albumName) ? context.getResources().getString(R.string.fasdk_default_album_name2) : albumName);
        String shareBusinessDes = context.getResources().getString((R.string.fasdk_modify_photo_album_invitation_wx_description1))
                + photoAlbumName + context.getResources().getString((R.string.fasdk_modify_photo_album_invitation_wx_description2));
        // The mini-program path reuses the ID with the same suffix; for example, ID 42 gives
        // "/pages/share_content/main?shareID=42&beFrom=share".
        final String path = "/pages/share_content/main?shareID=" + shareID;
        // With no thumbnail URL, the share is sent at once with a bundled default cover, an album
        // cover or a video cover depending on isPhotoAlbum. Otherwise WxShareUtil loads the first
        // image itself and is given the loading view to manage.
        if (TextUtils.isEmpty(viewFirstImgUrl)) {
            view.hideLoading();
            WxShareUtil.WxMiniProgramShare(context, shareUrl, path, shareBusinessName, shareBusinessDes,
                    BitmapUtil.drawableToBitmap(context.getResources().getDrawable(isPhotoAlbum ?
                            R.drawable.fasdk_ic_share_album_cover_default :
                            R.drawable.fasdk_ic_share_video_cover_default)));

        } else {
            WxShareUtil.getFirstImgBitmap(context, shareUrl, path, shareBusinessName, shareBusinessDes,
                    viewFirstImgUrl, view);
        }

    }

    @Override
    public void shareContentFailure(String errorCode) {
        // Three known server codes map to messages shown in a dialog whose button finishes the
        // host activity. Any other code is shown unchanged in a toast.
        mLoadingView.hideLoading();
        String errorMessage = "";
        if ("1809010116".equals(errorCode)) {
            errorMessage = getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(errorCode)) {
            errorMessage = getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(errorCode)) {
            errorMessage = getResources().getString(R.string.fasdk_member_moved_no_share);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogUtil.showIKnowDialog(mContext, "", errorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }).show();
        } else {
            ToastUtil.showInfo(mContext, errorCode, 1);
        }

    }

    @Override
    public void queryContentListSuc(QueryContentListRsp rsp) {
        // Also called by initTemplateModuleData with cached data, so it runs before any network
        // response arrives. When the fragment is not visible, the two-argument setRefreshing form
        // is used with false as its second flag.
        rvMovieAlbum.setVisibility(View.VISIBLE);
        if (getUserVisibleHint()) {
            rvMovieAlbum.setRefreshing(false);
        } else {
            rvMovieAlbum.setRefreshing(false, false);
        }
        rvMovieAlbum.setRefreshEnabled(true);
        // The cache key joins a fixed prefix, the account and the current cloud ID, so each
        // account and cloud pair has its own entry; initTemplateModuleData builds the same key to
        // read it.
        String cacheKey = "movice_data_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        mFamilyMoviePath = FamilyCloudCache.getCloudMoviePath();
        // The movie path is read again from the cache, which keeps mAlbum in step after a cloud
        // switch.
        mAlbum.setPhotoID(FamilyCloudCache.getCloudMoviePath());
        if (rsp.getCloudContentList() != null && rsp.getCloudContentList().size() > 0) {
            iv_place_holder.setVisibility(View.GONE);//隐藏占位符
            showRightText(false);
            if (pageNum == 1) {
                contentList.clear();
                contentList.addAll(rsp.getCloudContentList());
                // Page 1 with a total above 5 asks for page 2 at once, so the first screen shows
                // up to 10 items; filterData runs only when page 2 returns. For example, a total
                // of 8 gives 5 items on page 1 and 3 on page 2.
                if (rsp.getTotalCount() > 5) {
                    pageNum = 2;
                    queryMovieContentInfo();
                } else {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                    filterData();
                }
            } else if (pageNum == 2) {
                // On page 2, a total under 11 means nothing lies beyond two pages of 5, so paging
                // stops; the total of 8 above turns load-more off here.
                if (rsp.getTotalCount() < 11) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                }
                contentList.addAll(rsp.getCloudContentList());
                filterData();
            } else if (pageNum > 2) {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                contentList.addAll(rsp.getCloudContentList());

                // A page shorter than 5 is the last one. New rows are added to the adapter one at
                // a time instead of rebuilding it, and while select-all is on each new row is
                // selected too.
                if (rsp.getCloudContentList().size() < 5) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                }
                for (CloudContent content : rsp.getCloudContentList()) {
                    movieAlbumListAdapter.getCollection().add(content);
                    movieAlbumListAdapter.notifyItemInserted(movieAlbumListAdapter.getItemCount());
                    if (isSelectAll && movieAlbumListAdapter.isSelectMode()) {
                        movieAlbumListAdapter.addSelectPosition(movieAlbumListAdapter.getItemCount() - 1);
                    }
                }
            }
            // The whole merged list is written to the cache, not just this page.
            FakitCacheUtil.writeApiToCache(mContext, contentList, cacheKey);
        } else {
            // An empty page 1 clears the cache entry, contentList and the adapter. An empty later
            // page only stops paging.
            if (pageNum == 1) {
                FakitCacheUtil.clearApiFromCache(mContext, cacheKey);
                contentList.clear();
                movieAlbumListAdapter.getCollection().clear();
                movieAlbumListAdapter.notifyDataSetChanged();
            } else {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                rvMovieAlbum.setLoadMoreEnabled(false);
            }
        }


        // Every path ends here. The full list is published to AlbumMovieCache as ContentInfo and
        // to PassValueUtil under "video_list", and then templates are fetched; they replace the
        // list view with the template bar when the list is empty.
        AlbumMovieCache.getInstance().clearAlbumDetailList();
        List<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
        for (CloudContent cloudContentInfo : contentList) {
            contentInfoList.add(FileUtils.convertCloudToContent(cloudContentInfo));
        }
        AlbumMovieCache.getInstance().setAlbumDetailList(contentInfoList);
        PassValueUtil.putValue("video_list",contentList);
        getMoiveTemplate();
    }

    @Override
    public void queryContentListFailed(String errorCode) {
        // Does nothing once the fragment is detached. For the two cloud-level codes it moves to
        // the next family cloud: if that cloud switch is not possible, an empty view with a
        // message is shown; otherwise the cache is switched and a "fasdk_change_family_cloud"
        // broadcast is sent, which this fragment's own switch receiver also takes to reload.
        if (!isAdded()) {
            return;
        }
        rvMovieAlbum.setRefreshing(false);
        rvMovieAlbum.setVisibility(View.GONE);
        iv_place_holder.setVisibility(View.GONE);
        if ("1809012303".equals(errorCode)) {
            //家庭云失效，切换到下一个家庭云
            String familyCloudId = FamilyCloudCache.getNextFamilyCloud(mFamilyCloudId);
            // The condition covers every case with no other cloud to go to: no next ID, no current
            // cloud or cloud ID, or a next ID equal to the current one.
            if (StringUtil.isEmpty(familyCloudId) || FamilyCloudCache.getFamilyCloud() == null || StringUtil
                    .isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID()) || familyCloudId.equals
                    (FamilyCloudCache.getFamilyCloud().getCloudID())) {
                notNetView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                mTvEmptyTips.setText(R.string.fasdk_family_had_delete);
            } else {
                FamilyCloudCache.refreshCurrentFamilyCloud(familyCloudId);
                Intent intent = new Intent();
                intent.setAction("fasdk_change_family_cloud");
                intent.putExtra("change_title_bar", true);
                mContext.sendBroadcast(intent);
            }
        } else if ("1809011501".equals(errorCode)) {
            //成员已被移出家庭云，切换到下一个家庭云
            String familyCloudId = FamilyCloudCache.getNextFamilyCloud(mFamilyCloudId);
            if (StringUtil.isEmpty(familyCloudId) || FamilyCloudCache.getFamilyCloud() == null || StringUtil
                    .isEmpty(FamilyCloudCache.getFamilyCloud().getCloudID()) || familyCloudId.equals
                    (FamilyCloudCache.getFamilyCloud().getCloudID())) {
                notNetView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                mTvEmptyTips.setText(R.string.fasdk_delete_two);
            } else {
                FamilyCloudCache.refreshCurrentFamilyCloud(familyCloudId);
                Intent intent = new Intent();
                intent.setAction("fasdk_change_family_cloud");
                intent.putExtra("change_title_bar", true);
                mContext.sendBroadcast(intent);
            }
        } else {
            ToastUtil.show(mContext, mContext.getResources().getString(R.string.fasdk_tips_data_error));
            emptyView.setVisibility(View.GONE);
            notNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 过滤数据
     */
    private void filterData() {
        // Copies contentList into a new list for the adapter, so later appends to contentList do
        // not alter the adapter's collection directly. An empty list hides the list and shows the
        // empty view. Setting the adapter again binds the list view back to it after the template
        // bar may have replaced it.
        rvMovieAlbum.setRefreshing(false);
        List<CloudContent> datas = new ArrayList<>();
        datas.addAll(contentList);
        if (contentList.size() == 0) {
            showEmptyView();
            rvMovieAlbum.setVisibility(View.GONE);
        } else {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            rvMovieAlbum.setVisibility(View.VISIBLE);
            movieAlbumListAdapter.setCollection(datas);
            rvMovieAlbum.setIAdapter(movieAlbumListAdapter);
        }
    }

    private void showEmptyView() {
        notNetView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showNotNetView() {
        // Also called by addDownTask when there is no network; it hides both the list and the
        // placeholder.
        iv_place_holder.setVisibility(View.GONE);//隐藏占位符
        ToastUtil.show(mContext, getResources().getString(R.string.fasdk_tips_net_error));
        mTVError.setText(R.string.fasdk_net_error_view_tips);
        rvMovieAlbum.setVisibility(View.GONE);
        notNetView.setVisibility(View.VISIBLE);
    }

    private void showRightText(boolean show) {
        // true shows the view-all link used with the template bar; false shows the create button
        // used with the movie list.
        if (show){
            tvTemplateMore.setVisibility(View.VISIBLE);
            tvMovieCreate.setVisibility(View.GONE);
        } else {
            tvTemplateMore.setVisibility(View.GONE);
            tvMovieCreate.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void backActivity() {
        // Clears the selection before finishing the host activity.
        movieAlbumListAdapter.setSelectModeAndPosition(false, -1);
        getActivity().finish();
    }


    @Override
    public void showLoadingView(String tips) {
        mLoadingView.showLoading(tips);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }


    @Override
    public void updateSelectModeAndPosition(boolean isSelectMode, int position) {
        // Leaving select mode re-enables pull-to-refresh; entering select mode passes the position
        // on to the adapter.
        if (isSelectMode) {
            movieAlbumListAdapter.setSelectModeAndPosition(true, position);
        } else {
            rvMovieAlbum.setRefreshEnabled(true);
            movieAlbumListAdapter.setSelectModeAndPosition(false, -1);
        }
    }

    @Override
    public void queryDynamicContentListSuc(QueryDynamicContentListRsp rsp) {
        // Uses the same page logic as queryContentListSuc for a dynamic's items, converted with
        // mMofidier as their modifier. The differences: nothing is written to the API cache, and
        // appended rows are not selected under select-all.
        rvMovieAlbum.setVisibility(View.VISIBLE);
        rvMovieAlbum.setRefreshing(false);
        iv_place_holder.setVisibility(View.GONE);//隐藏占位符
        if (rsp.getSimplifyContentInfoList() != null && rsp.getSimplifyContentInfoList().size() > 0) {
            List<CloudContent> cloudContentList = ConvertDataUtils
                    .convertSimplifyContentInfoToContentInfo(rsp.getSimplifyContentInfoList(),mMofidier,3);
            if (pageNum == 1) {
                contentList.clear();
                contentList.addAll(cloudContentList);
                // Same page-2 prefetch as the movie list: a total above 5 asks for the second page
                // before showing anything.
                if (rsp.getTotalCount() > 5) {
                    pageNum= 2;
                    queryMovieContentInfo();
                } else {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                    filterData();
                }
            } else if (pageNum == 2) {
                if (rsp.getTotalCount() < 11) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                    mLoadMoreFooterView.setVisibility(View.GONE);
                }
                contentList.addAll(cloudContentList);
                filterData();
            } else if (pageNum > 2) {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                contentList.addAll(cloudContentList);

                if (cloudContentList.size() < 5) {
                    rvMovieAlbum.setLoadMoreEnabled(false);
                }
                for (CloudContent content : cloudContentList) {
                    movieAlbumListAdapter.getCollection().add(content);
                    movieAlbumListAdapter.notifyItemInserted(movieAlbumListAdapter.getItemCount() - 1);
                }
            }
        } else {
            if (pageNum == 1) {
                contentList.clear();
                movieAlbumListAdapter.getCollection().clear();
            } else {
                mLoadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                rvMovieAlbum.setLoadMoreEnabled(false);
            }
        }
        AlbumMovieCache.getInstance().clearAlbumDetailList();
        List<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
        for (CloudContent cloudContentInfo : contentList) {
            contentInfoList.add(FileUtils.convertCloudToContent(cloudContentInfo));
        }
        AlbumMovieCache.getInstance().setAlbumDetailList(contentInfoList);
        PassValueUtil.putValue("video_list",contentList);
        getMoiveTemplate();
    }

    @Override
    public void queryDynamicContentListFailed(String errorCode) {
        // Unlike the movie-list failure, the two cloud-level codes here only show the empty view
        // with a message; no switch to another cloud is tried.
        rvMovieAlbum.setRefreshing(false);
        iv_place_holder.setVisibility(View.GONE);//隐藏占位符
        rvMovieAlbum.setVisibility(View.GONE);
        if ("1809012303".equals(errorCode)) {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(R.string.fasdk_family_had_delete);
        } else if ("1809011501".equals(errorCode)) {
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mTvEmptyTips.setText(R.string.fasdk_delete_two);
        } else {
            ToastUtil.show(mContext, getString(R.string.fasdk_tips_data_error));
            emptyView.setVisibility(View.GONE);
            notNetView.setVisibility(View.VISIBLE);

        }

    }

    public class OnDownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the message type from the download-finished event; a missing or wrongly typed
            // extra throws an exception that is caught and printed.
            if (intent != null && intent.getAction().equals(EventTag.ON_DOWNLOAD_FINISH)) {
                try {
                    Serializable data = intent.getSerializableExtra("data");
                    UpdateNotifyEvent event = (UpdateNotifyEvent) data;
                    try {
                        int msgType = event.msgType;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void getMoiveTemplate(){
        // Only an HTTP 200 response with a template list is used; any other result, and onFail,
        // leave the current view as it is. The templates are cached per account and cloud and
        // handed to the template chooser through PassValueUtil.
        FaMovieKit.getMovieMaterial(new MaterialCallback() {
            @Override
            public void onSuccess(MovieBean movieBean) {
                if (movieBean.statusCode == HttpURLConnection.HTTP_OK && movieBean.templateVOs != null){
                    mMovieBean = movieBean;
                    iv_place_holder.setVisibility(View.GONE);
                    mMovieAlbumBarAdapter.setCollection(movieBean.templateVOs);
                    if (contentList.size() == 0) {
                        // The template bar replaces the list only while contentList is empty, and
                        // the adapter check stops repeated calls from setting the same adapter
                        // again.
                        if (rvMovieAlbum.getIAdapter() != mMovieAlbumBarAdapter) {//当前不是模版适配器
                            rvMovieAlbum.setIAdapter(mMovieAlbumBarAdapter);
                        }
                        mMovieAlbumBarAdapter.notifyDataSetChanged();
                        showRightText(true);
                    }
                    String cacheKey = "MOVICE_MATERIAL_CACHE" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
                    FakitCacheUtil.writeApiToCache(mContext, movieBean.templateVOs, cacheKey);
                    PassValueUtil.putValue(ChooseTemplateNewActivity.MOVIE_LIST, movieBean.templateVOs);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void refreshActivity() {
        // Resets paging and clears the adapter, then queues the page-1 query through the list view
        // with a 50 ms delay.
        mIsNeedRefresh = false;
        rvMovieAlbum.setRefreshing(false);
        rvMovieAlbum.setRefreshEnabled(true);
        rvMovieAlbum.setLoadMoreEnabled(false);
        movieAlbumListAdapter.clearDatas();
        hideLoadingView();
        pageNum = 1;
        //延时重新查询
        rvMovieAlbum.postDelayed(() -> queryMovieContentInfo(), 50);
    }


    private void showTrans4gConfirmDialog() {
        // The three choices set the download flags before starting the download. Wi-Fi only sets
        // isWaitNet; this once sets isOnlyOne; always saves a preference, so getNetworkType skips
        // this dialog next time. Cancel does nothing.
        TransInCellularConfirmDialog dialog = new TransInCellularConfirmDialog(mContext, R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyWiFiClick() {
                isWaitNet = true;
                isOnlyOne = false;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void onOnlyThisOnceClick() {
                isWaitNet = false;
                isOnlyOne = true;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
                isWaitNet = false;
                isOnlyOne = false;
                onDownloadPictureRequestPermissionSuccess();
            }

            @Override
            public void cancel() {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private boolean isFileSmallerThan10(List<CloudContent> cloudContents) {
        // Adds up the sizes of all given items, skipping empty sizes, and compares the total with
        // a configurable limit whose default is 10485760 bytes. A limit that cannot be parsed
        // keeps that default. For example, items of 4 MB and 7 MB total 11 MB, which is above the
        // default, so the result is false. A size string that is not a number throws before the
        // limit is read.
        boolean ret = false;
        long limitSize = 10 * 1024 * 1024;
        long size = 0;
        for (int i = 0; i < cloudContents.size(); i++) {
            if (!TextUtils.isEmpty(cloudContents.get(i).getContentSize())) {
                size += Long.parseLong(cloudContents.get(i).getContentSize());
            }
        }
        try {
            String limitSizeStr = CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(limitSize));
            limitSize = Long.parseLong(limitSizeStr);
        } catch (Exception e) {
        }
        if (size <= limitSize) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both entries must be granted. A denial of either, or an empty result such as after a
        // cancelled request, leads to the go-to-settings dialog.
        if (requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED && grantResults[1] == PackageManager
                    .PERMISSION_GRANTED) {
                //申请到权限
                getNetworkType();
            } else {
                //申请失败
                handlePermissionNeverAskAgain();
            }
        }
    }

    private void getNetworkType() {
        // Following the existing notes, state 0 is mobile data and 1 is Wi-Fi; any other state
        // only shows a toast. On mobile data, with no saved always-choice and a total over the
        // limit, the user chooses in showTrans4gConfirmDialog; otherwise one download round starts
        // with isOnlyOne set.
        if (NetworkUtil.getNetWorkState(mContext) == 0) {//4g
            //流量下载
            if (!SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false)) {//如果没有标记
                // The size check is run over the adapter's whole list, as getDatas returns it.
                if (!isFileSmallerThan10(movieAlbumListAdapter.getDatas())) {//总计10M以上的
                    showTrans4gConfirmDialog();
                } else {//10M以内的
                    isOnlyOne = true;
                    isWaitNet = false;
                    onDownloadPictureRequestPermissionSuccess();
                }
            } else {
                isOnlyOne = true;
                isWaitNet = false;
                onDownloadPictureRequestPermissionSuccess();
            }
        } else if (NetworkUtil.getNetWorkState(mContext) == 1) {//wifi
            isWaitNet = false;
            isOnlyOne = false;
            onDownloadPictureRequestPermissionSuccess();
        } else {//无网
            ToastUtil.showInfo(mContext, R.string.fasdk_create_album_network_please_check_setting, Toast.LENGTH_LONG);
        }
    }

    //申请权限，失败,并且“不再询问”勾选
    private void handlePermissionNeverAskAgain() {
        // Offers this app's settings page, falling back to the general applications list when no
        // activity handles the details intent. Both use request code 100, which onActivityResult
        // does not act on.
        DialogUtil.createPhoneInviteDialog(mContext, getResources().getString(R.string.fasdk_storage_permission_dilog_title),
                getResources().getString(R.string.fasdk_storage_permission_dilog_message), R.string
                .fasdk_go_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse
                            ("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent, DOWNLOAD_PICTURE_PERMISSION_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(intent, DOWNLOAD_PICTURE_PERMISSION_CODE);
                }
            }
        }, R.string.fasdk_picture_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Takes the new cloud from FamilyCloudCache, not from the intent; the intent's family_cloud
     * extra, when present, supplies only the account and display name. It then resets paging and
     * reloads. Registered for both the cloud-change and movie-refresh actions, it reacts the same
     * way to either.
     */
    private class SwitchFamilyCloudEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            mFamilyMoviePath = FamilyCloudCache.getCloudMoviePath();
            mAlbum.setCloudID(mFamilyCloudId);
            mAlbum.setPhotoID(mFamilyMoviePath);
            FamilyCloud familyCloud = (FamilyCloud) intent.getSerializableExtra("family_cloud");
            if (familyCloud != null) {
                mAlbum.setCommonAccountInfo(familyCloud.getCommonAccountInfo());
                mAlbum.setPhotoName(familyCloud.getCloudName());
            }
            mPresenter.setFamilyCloudID(mFamilyCloudId);
            contentList.clear();
            pageNum = 1;
            queryMovieContentInfo();
            rvMovieAlbum.setLoadMoreEnabled(true);
        }
    }

    SwitchFamilyCloudEventReceiver switchFamilyCloudEventReceiver;

    private void registerBroadcast() {
        // The switch receiver is registered on both the global and the local broadcast channel, so
        // a broadcast from either source triggers a reload. RECEIVER_NOT_EXPORTED exists only from
        // API 33, so older versions use the two-argument call. Every registration here is undone
        // in onDestroy.
        onDownloadCompleteReceiver = new OnDownloadCompleteReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(onDownloadCompleteReceiver, new IntentFilter(EventTag.ON_DOWNLOAD_FINISH));
        switchFamilyCloudEventReceiver = new SwitchFamilyCloudEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("fasdk_change_family_cloud");
        filter.addAction(EventTag.REFRESH_MOVIE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(switchFamilyCloudEventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(switchFamilyCloudEventReceiver, filter);
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(switchFamilyCloudEventReceiver, filter);
    }

    private OnDownloadCompleteReceiver onDownloadCompleteReceiver;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Not an override, so it runs only when the host forwards key events. Back leaves select mode
     * if it is active, otherwise finishes the activity, and returns false; any other key returns
     * true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (movieAlbumListAdapter.isSelectMode()) {
                mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            } else {
                getActivity().finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration from initView and all three receiver registrations from
        // registerBroadcast.
        super.onDestroy();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(onDownloadCompleteReceiver);
        getContext().unregisterReceiver(switchFamilyCloudEventReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(switchFamilyCloudEventReceiver);
    }

    @Override
    public void showDeleteConfirm(boolean isTrash, String title, String text) {
        // Both buttons of the trash dialog call the presenter and differ only in the first flag
        // passed. The direct path uses a plain confirm dialog and passes mIsOnlySelect as the
        // second flag.
        if (isTrash) {//删除照片出现移入回收站弹框
            CustomConfirmDialog customConfrimDialog = new CustomConfirmDialog(mContext, R.style.FasdkCustomDialog);
            customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customConfrimDialog.dismiss();
                    mPresenter.handleDeleteConfirm(true, false, mAlbum.getPhotoID(), mAlbum.getCloudID());
                }
            });
            customConfrimDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.handleDeleteConfirm(false, false, mAlbum.getPhotoID(), mAlbum.getCloudID());
                }
            });
            customConfrimDialog.setConfirm("确定删除");
            customConfrimDialog.setTitle(title);
            customConfrimDialog.setMsg(text);
            customConfrimDialog.setCanceledOnTouchOutside(false);
            customConfrimDialog.show();

        } else {//直接删除照片
            DialogUtil.showSureDialog(mContext, getString(R.string.fasdk_note), text, R.string.fasdk_cancel, (dialog, which) -> mPresenter.handleDeleteConfirm(false, mIsOnlySelect, mAlbum.getPhotoID(), mAlbum.getCloudID())).show();
        }
    }

    @Override
    public void showDeleteResult(boolean isSuccess, int resultCode) {
        // Hides the loading view and lets BatchOprUtils report the result code for the current
        // taskID.
        mLoadingView.hideLoading();
        BatchOprUtils.handleBatchSuccessCode(getActivity(), taskID, resultCode);
    }

    @Override
    public void showDeleteResult(DeleteContentsRsp deleteContentsRsp) {
        //删除成功界面刷新

        mLoadingView.hideLoading();
        // Any failed ID leads only to a failure toast: there is no reload and select mode is kept.
        // Full success reloads page 1, leaves select mode, tells album screens to refresh through
        // a local broadcast, shows a toast and removes backup records.
        List<String> failList = deleteContentsRsp.getFailureContIDList();
        if (failList != null && failList.size() > 0) {
            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_images_delete_fail, Toast.LENGTH_LONG);
        } else {
            List<String> successList = deleteContentsRsp.getDeleteContIDList();
            pageNum = 1;
            queryMovieContentInfo();
            if (movieAlbumListAdapter.isSelectMode()) {
                mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(EventTag.REFRESH_ALBUM));
            ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_delete_comment_succese, Toast.LENGTH_SHORT);
            // Each deleted ID is removed from the backup records, using the part after the last
            // "/". For example "a/b/c" gives "c"; an ID with no "/" is used whole, because
            // lastIndexOf returns -1 and the substring then starts at 0.
            for (String deleteId : successList) {
                if(deleteId != null) {
                    BackUpUtil.deleteBackUpPhotoRecordByContentId(UserInfoHelper.getCommonAccountInfo().getAccount(), deleteId.substring(deleteId.lastIndexOf("/") + 1));
                }
            }
        }
    }

    @Override
    public void updateSelectCount() {
        // Called after each selection change. With at least one item selected, it shows the menu
        // and rebinds the select-all view: when all items are selected it becomes unselect-all,
        // which leaves select mode; otherwise it selects all and recomputes. With nothing selected
        // it leaves select mode.
        int selectCount = (movieAlbumListAdapter.getSelectCount());
        int currentCount = movieAlbumListAdapter.getItemCount();
        if (selectCount > 0) {
            EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(1));
            showSelectMenu();
            if (selectCount == currentCount) {
                selectAll.setText("全不选");
                selectAll.setOnClickListener(view -> {
                    if (movieAlbumListAdapter.isSelectMode()) {
                        mPresenter.handleBackButtonClick(false, true, mCatalogPath);
                    }
                });
                isSelectAll = true;
            } else {
                selectAll.setText("全选");
                selectAll.setOnClickListener(view -> {
                    movieAlbumListAdapter.updateSelectAll();
                    updateSelectCount();
                });
                isSelectAll = false;
            }

        } else if (selectCount == 0) {
            EventBus.getDefault().post(new SmallRoutineSwitchModeEvent(0));
            if (movieAlbumListAdapter.isSelectMode()) {
                mPresenter.handleBackButtonClick(false, true, mCatalogPath);
            }
        }

        // Rename and delete are shown only to the album's owner account, or when that account
        // modified every selected item; rename also needs exactly one item. Share and download are
        // not changed here.
        if (selectCount >= 1) {
            String account = UserInfoHelper.getCommonAccountInfo().getAccount();
            if(account.equals(mAlbum.getCommonAccountInfo().getAccount())|| checkOperationPermission(account)){
                if(selectCount == 1){
                    llReName.setVisibility(View.VISIBLE);
                }else {
                    llReName.setVisibility(View.GONE);
                }

                llDelete.setVisibility(View.VISIBLE);
            } else {
                llReName.setVisibility(View.GONE);
                llDelete.setVisibility(View.GONE);

            }

        }

        TvLogger.d("Justin", "selectContentList " + movieAlbumListAdapter.getSelectCount());

    }

    @Override
    public void onSelectChanged(CloudContent cloudContentInfo, int selectCount, boolean isAdd) {
        // Only additions react, opening MovieAlbumActivity with selectCount passed as the start
        // position.
        if (isAdd) {
            go2SelectMode(selectCount);
        }
    }

    /**
     * A null task stops the polling loop. On status 2 the progress dialog gets the final value
     * and, 500 ms later, is dismissed, the list reloads and select mode is left. Any other status,
     * and a task with no progress, polls again after a one-second sleep on a new thread.
     */
    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {

        if (batchOprTask == null) {
            return;
        }
        if (batchOprTask.getProgress() == null) {
            queryBatchOprTaskDetailLater();
            return;
        }
        if (batchOprTask.getTaskStatus() == 2) {

            List<BaseObjectParameterBean> beans = new ArrayList<BaseObjectParameterBean>();
            beans.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
            beans.add(new BaseObjectParameterBean(String.class, taskID));
            // The progress dialog is reached by class and method name through BaseObjectUtil, with
            // the progress and task ID as typed arguments.
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beans);

            new Handler().postDelayed(() -> {
                dismissCopyProgressDialog();
                //从服务器端获取数据
                queryMovieContentInfo();
                //批量操作成功后，界面从多选变到正常
                mPresenter.handleBackButtonClick(false, false, null);
            }, 500);
            // The result code is handled at once, before the delayed dismissal and reload run.
            BatchOprUtils.handleBatchSuccessCode(getActivity(), taskID, batchOprTask.getTaskResultCode());
        } else {

            List<BaseObjectParameterBean> beans = new ArrayList<BaseObjectParameterBean>();
            beans.add(new BaseObjectParameterBean(Integer.class, batchOprTask.getProgress()));
            beans.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "setProgress", beans);
            queryBatchOprTaskDetailLater();
        }
    }

    /**
     * Polls the task again after a one-second sleep on a new thread.
     */
    private void queryBatchOprTaskDetailLater() {
        ThreadRunner.runInNewThreadAfter(1000, () -> mPresenter.queryBatchOprTaskDetail(taskID));
    }

    @Override
    public void queryBatchOprTaskDetailFailure(String code, String message) {
        // Failure closes the progress dialog and passes the code and message to BatchOprUtils.
        // Polling stops here because no new query is scheduled.
        dismissCopyProgressDialog();
        BatchOprUtils.handleBatchFailureCode(mContext, code, message, true);
    }

    @Override
    public void showDownloadSuccess(String innerCode) {
        ToastUtil.showInfo(mContext, innerCode, 0);
    }

    @Override
    public void modifyFileNameSuccess(String newName) {
        // Updates the renamed row, then reloads page 1 and leaves select mode. The position comes
        // from the selectPosition snapshot taken in rename.
        mLoadingView.hideLoading();
        if (customEditTextDialog != null) {
            customEditTextDialog.dismiss();
        }
        movieAlbumListAdapter.notifyItemChanged(selectPosition.get(0));
        pageNum = 1;
        queryMovieContentInfo();
        mPresenter.handleBackButtonClick(false, true, null);
        ToastUtil.showInfo(mContext, "重命名成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void modifyFileNameFail(String innerCode) {
        hideLoadingView();
        // Maps the inner code to a message through the presenter before showing it.
        innerCode = mPresenter.getExceptionMsg(innerCode);
        ToastUtil.showInfo(mContext, innerCode, Toast.LENGTH_LONG);
    }

    @Override
    public void isHideSelectMenu(boolean flag) {
        // true hides the selection menu and false shows it.
        if (flag) {
            hideSelectMenu();
        } else {
            showSelectMenu();
        }
    }

    private void hideSelectMenu() {
        // Hiding the menu brings back the create button, except in dynamic mode, and re-enables
        // pull-to-refresh.
        tvMovieCreate.setVisibility(mIsFromDynamic ? View.GONE : View.VISIBLE );
        selectAll.setVisibility(View.GONE);
        llSelectMenu.setVisibility(View.GONE);
        rvMovieAlbum.setRefreshEnabled(true);

    }

    private void showSelectMenu() {
        tvMovieCreate.setVisibility(View.GONE);
        // Select-all stays hidden in dynamic mode.
        selectAll.setVisibility(mIsFromDynamic? View.GONE : View.VISIBLE);
        llSelectMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void createBatchOprTaskSuccess(String taskID) {
        // The task ID is stored before the progress dialog and the first poll, which both read it;
        // later polls come from queryBatchOprTaskDetailSuccess.
        this.taskID = taskID;
        showCopyProgressDialog();
        mPresenter.queryBatchOprTaskDetail(taskID);
    }

    @Override
    public void createBatchOprTaskFailure(int code) {
        BatchOprUtils.handleCreateBatchFailureCode(getActivity(), code);
        dismissCopyProgressDialog();
    }

    private void showCopyProgressDialog() {
        // Skipped while the activity is finishing. Otherwise the dialog is opened by name through
        // BaseObjectUtil with the activity and task ID.
        if (!getActivity().isFinishing()) {
            List<BaseObjectParameterBean> beans = new ArrayList<BaseObjectParameterBean>();
            beans.add(new BaseObjectParameterBean(Activity.class, getActivity()));
            beans.add(new BaseObjectParameterBean(String.class, taskID));
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "show", beans);
        }
    }

    private void dismissCopyProgressDialog() {
        // Skipped while the activity is finishing, like showCopyProgressDialog.
        if (!getActivity().isFinishing()) {
            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "dismiss");
        }
    }

    private void initTemplateModuleData(){
        // Shows cached data before the network answers. Cached movies go through
        // queryContentListSuc as if they were a response. With no movies, cached templates fill
        // the template bar. With neither, the placeholder shows unless isLoad is set. The keys
        // match those written by queryContentListSuc and getMoiveTemplate.
        String movieCacheKey = "movice_data_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        List<CloudContent> movieDataCacheList = FakitCacheUtil.queryAPiFromCache(mContext, CloudContent.class, movieCacheKey);

        String templateMateralKey = "MOVICE_MATERIAL_CACHE" + UserInfoHelper.getCommonAccountInfo().getAccount() + FamilyCloudCache.getFamilyCloud().getCloudID();
        List<MovieBean.TemplateModel> templateMateralList = FakitCacheUtil.queryAPiFromCache(mContext, MovieBean.TemplateModel.class, templateMateralKey);

        if (movieDataCacheList != null){//有视频展示视频列表
            QueryContentListRsp cacheData = new QueryContentListRsp();
            cacheData.setCloudContentList(movieDataCacheList);
            queryContentListSuc(cacheData);
            showRightText(false);

        } else if (templateMateralList != null){//无视频，有模版  展示模版列表
            rvMovieAlbum.setIAdapter(mMovieAlbumBarAdapter);
            mMovieAlbumBarAdapter.setCollection(templateMateralList);
            PassValueUtil.putValue(ChooseTemplateNewActivity.MOVIE_LIST, templateMateralList);
            showRightText(true);
        } else {//无模版 占位符展示
            if (!isLoad){
                iv_place_holder.setVisibility(View.VISIBLE);
            }
            rvMovieAlbum.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadFinishRefresh(MovieUploadFinishEvent event){
        // Delivered on the main thread by EventBus; it resets paging and reloads from page 1 after
        // an upload finishes.
        pageNum = 1;
        contentList.clear();
        rvMovieAlbum.setLoadMoreEnabled(true);
        queryMovieContentInfo();
    }

    @Override
    protected void lazyLoad() {
        // Once isLoad is set, a later call reloads only while the no-network view is showing, so
        // returning to the tab retries after an error and otherwise keeps the list. Cached data is
        // shown before the query is sent.
        if (isLoad){
            if (notNetView == null || notNetView.getVisibility() != View.VISIBLE){
                return;
            }
        }
        pageNum = 1;
        initTemplateModuleData();
        contentList.clear();
        rvMovieAlbum.setLoadMoreEnabled(true);
        queryMovieContentInfo();
    }

    private void queryMovieContentInfo(){
        // Dynamic mode asks for the dynamic's items by dynamic ID and cloud; otherwise the
        // presenter's family movie list is used. Both requests use pageSize and the current
        // pageNum.
        if (mIsFromDynamic){
            mPresenter.queryDynamicMoiveContentList(mDynamicId,mFamilyCloudId,pageSize,pageNum);
        } else {
            mPresenter.queryMovieContentList(pageSize,pageNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent smallRoutineMoreEvent) {
        // Opens the more dialog only for event position 0 while the last reported tab index is 2.
        if (smallRoutineMoreEvent.getCurPos() == 0 && curTabPos == 2){
            showMoreDialog();
        }
    }

    @Override
    public void onTabSelected(int position) {
        curTabPos = position;
    }

    private void showMoreDialog() {
        // The dialog's options open the template chooser at index 0 or pass control to the
        // presenter's invite flow.
        if (mFamilyManagerMoreDialog == null){
            mFamilyManagerMoreDialog = new FamilyMovieMoreDialog(mContext, new FamilyMovieMoreDialog.FamilyManagerMoreListener() {
                @Override
                public void onCreate() {
                    go2movieTemplate(0);
                }

                @Override
                public void onInvite() {
                    mPresenter.toInvite();
                }
            });
        }
        mFamilyManagerMoreDialog.show();
    }

    public static StoryFragment newInstance(String mFamilyCloudId, String mFamilyMoviePath) {
        // Movie-list mode: only the cloud ID and movie path are set, and empty values fall back to
        // the cache in beforeInitView.
        Bundle bundle = new Bundle();
        bundle.putString(FAMILY_CLOUD_ID, mFamilyCloudId);
        bundle.putString(FAMILY_MOVIE_PATH, mFamilyMoviePath);

        StoryFragment story = new StoryFragment();
        story.setArguments(bundle);
        return story;
    }

    public static StoryFragment newInstance(String mFamilyCloudId, String mFamilyMoviePath, String mofidier, String mDynamicId, boolean mIsFromDynamic) {
        // Dynamic mode also carries the modifier used when converting items, the dynamic ID used
        // for queries, and the flag that hides the create and select-all controls.
        Bundle bundle = new Bundle();
        bundle.putString(FAMILY_CLOUD_ID, mFamilyCloudId);
        bundle.putString(FAMILY_MOVIE_PATH, mFamilyMoviePath);
        bundle.putString(FAMILY_MOFIDIER, mofidier);
        bundle.putString(FAMILY_DYNAMIC_ID, mDynamicId);
        bundle.putBoolean(FAMILY_FROM_DYNAMIC, mIsFromDynamic);

        StoryFragment story = new StoryFragment();
        story.setArguments(bundle);
        return story;
    }
}
