/*
 * Shows a family cloud's recent album photos so the user can pick up to a movie template's image
 * limit. It then downloads the picked photos and passes them to CreateMovieActivity. The caller
 * supplies the template list and position through start. onRefresh and onLoadMore ask the
 * presenter for pages of 50, and the answers arrive in getRecentUploadSuccess or
 * getRecentUploadFailure, which fill the shared AlbumDetailCache, rebuild the adapter or switch to
 * the empty or error view. The selection lives in the adapter and changes through taps or through
 * the preview screen's result. The confirm button checks storage permission and network before
 * downloadPicture, and a successful movie result (1001) is passed back to the caller, who started
 * this screen with 1000.
 */
package com.chinamobile.fakit.business.template.choosePic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.image.view.SimpleCheckPictureActivity;
import com.chinamobile.fakit.business.login.view.PhoneNumberLoginActivity;
import com.chinamobile.fakit.business.template.choosePic.adapter.TemplateChoosePicAdapter;
import com.chinamobile.fakit.business.template.choosePic.presenter.TemplateChoosePicPresenter;
import com.chinamobile.fakit.business.template.choosePic.view.ITemplateChoosePiclView;
import com.chinamobile.fakit.business.template.createMovie.CreateMovieActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.TransInCellularConfirmDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.custom.picture.PictureSelector;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.net.upload.FamilyAlbumUploader;
import com.chinamobile.fakit.common.permission.BaseMPermission;
import com.chinamobile.fakit.common.permission.MPermission;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.CopyUtil;
import com.chinamobile.fakit.common.util.conver.ConvertUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnLoadMoreListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.OnRefreshListener;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.DownloadPicListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册内容浏览
 */
@NBSInstrumented
public class TemplateChoosePicActivity extends BaseMVPActivity<ITemplateChoosePiclView,TemplateChoosePicPresenter> implements ITemplateChoosePiclView, OnRefreshListener, OnLoadMoreListener {
    /**
     * Intent extra keys: CHOOSE_TEMPLATE carries the whole serializable template list and
     * CHOOSE_TEMPLATE_POSITION the index of the chosen template in it; both are written by start
     * and read back in initView.
     */
    public static final String CHOOSE_TEMPLATE = "choose_template";
    public static final String CHOOSE_TEMPLATE_POSITION = "choose_template_position";

    public NBSTraceUnit _nbs_trace;
    private TopTitleBar topTitleBar;
    private IRecyclerView albumDetailRecyclerView;
    private UniversalLoadMoreFooterView loadMoreFooterView;
    private TemplateChoosePicAdapter albumDetailAdapter;
    private AlbumInfo albumInfo;


    /**
     * Preference flag that initParams and the empty and error paths set to false, and that
     * getRecentUploadSuccess sets to true only after a non-empty first page.
     */
    public static final String DETAIL_HAS_DATA = "detail_has_data";
    private static final String TAG = "AlbumDetailActivity";
    /**
     * Permission sets handed to MPermission by requestPermissions: the upload codes ask for the
     * camera plus both storage permissions, the download code only for the storage pair.
     */
    private final String[] UPLOAD_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    private final String[] DOWNLOAD_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    /**
     * 相机调用权限申请返回码： 1
     */
    private static final int TAKE_PICTURE_PERMISSION_CODE = 1;
    /**
     * 调用图片库权限申请返回码： 2
     */
    private static final int PICK_PICTURE_PERMISSION_CODE = 2;

    /**
     * 下载图片权限申请返回码： 3
     */
    private static final int DOWNLOAD_PICTURE_PERMISSION_CODE = 3;


    /**
     * 相册文件展现的排列顺序
     */
    public static int orderByType = 5;


    private View header;
    private View divider;
    private View loadErrorView;
    private View emptyLayout;
    /**
     * Node-count paging values; onRefresh resets startNodeCount to 1 and endNodeCount to
     * reqNodeCount, and startNodeCount == 1 is the test getRecentUploadSuccess uses to treat a
     * response as the first page.
     */
    private int reqNodeCount = 50; //一次请求多少节点
    private int startNodeCount = 1;
    private int endNodeCount = reqNodeCount;
    private LoadingView mLoadingView;
    private RelativeLayout mRlRightConfirmBtn;
    private TextView mTvRightConfirmText;
    private TextView reloadTv;
    private MovieBean.TemplateModel templateMovie;

    private static final int REQUEST_CODE_SELECT_PHOTO = 4114;//选择照片
    private PhoneCustomDialog mGoLoginDialog;
    private PhoneCustomDialog mPhoneCustomDialog;

    private String mFamilyMoviePath; // 大视频的放置路径
    private String mFamilyCloudId;

    private FamilyAlbumUploader mFamilyAlbumUploader;
    private String photoId;
    /**
     * Set to -1 by onRefresh and overwritten from the last item's objectId after each non-empty
     * page; onLoadMore sends it as the cursor for the next page.
     */
    private long mObjId;//专辑分页的最后一条数据的objid
    /**
     * Cleared when a page comes back empty and set again by onRefresh; onLoadMore returns at once
     * while it is false.
     */
    private boolean canLoadMore;
    /**
     * Recorded by refreshAlbumList and reset to false at the end of each successful page.
     */
    private boolean isNeedLoadFromDB;
    private List<LocalMedia> selectList = new ArrayList<>();
    private int mediaType = 0;
    private int mMaxSize = 0;
    /**
     * The value 1 means the next response belongs to a fresh refresh, so the cache is cleared and
     * the list redrawn from the top; onLoadMore increments it before each further request.
     */
    private int mTemplatePageNum = 1;
    /**
     * Page size sent with every recommend query, both from onRefresh and from onLoadMore.
     */
    private final int mTemplatePageSize = 50;
    private boolean isFirstCreate;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The views must exist before initData, because refreshAlbumList posts onto
        // albumDetailRecyclerView.
        initParams();
        initView();
        initData();
        // A recreated instance (non-null saved state) is closed right after setup instead of being
        // rebuilt, so the user lands back on the caller.
        if (savedInstanceState != null) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_template_choose_pic;
    }

    /**
     * 初始化变量
     */
    private void initParams() {
        mFamilyAlbumUploader = FamilyAlbumUploader.getInstance();
        // Every visit starts with the has-data flag off; only a successful first page turns it on.
        SharedPreferenceFamilyUtil.putBoolean(DETAIL_HAS_DATA, false);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //从上一个activity拿数据
        int templateModelPos = getIntent().getIntExtra("choose_template_position",0);
        // Precondition: the CHOOSE_TEMPLATE extra must hold a list of TemplateModel. The chosen
        // entry is taken by position, with a default of 0.
        templateMovie = (MovieBean.TemplateModel) ((List<MovieBean.TemplateModel>) getIntent().getSerializableExtra(CHOOSE_TEMPLATE)).get(templateModelPos);

        mFamilyCloudId = getIntent().getStringExtra("family_cloud_id");
        mFamilyMoviePath = getIntent().getStringExtra("family_movie_path");
        // Values passed by the five-argument start take priority; empty or absent extras fall back
        // to FamilyCloudCache, which is what the three-argument start relies on.
        if (TextUtils.isEmpty(mFamilyCloudId)) {
            mFamilyCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        if (TextUtils.isEmpty(mFamilyMoviePath)) {
            mFamilyMoviePath = FamilyCloudCache.getCloudMoviePath();
        }
        //拿最多选照片的张数
        mMaxSize = Integer.parseInt(templateMovie.maxImagesNum);
        // MAX_SELECT_COUNT is a static field on the adapter class, so the cap is shared by every
        // adapter instance, and the last template opened sets it for all.
        TemplateChoosePicAdapter.MAX_SELECT_COUNT = mMaxSize;


        // Built now but not shown here; its button clears the stored token, opens phone-number
        // login and closes this screen.
        mGoLoginDialog = DialogUtil.showIKnowDialog(this,
                getString(R.string.fasdk_note),
                getString(R.string.fasdk_token_error),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferenceFamilyUtil.putString("fasdk_token", "");
                        Intent intent = new Intent(getApplicationContext(), PhoneNumberLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });
        mLoadingView = new LoadingView(this);
        // Non-cancelable, so the loading overlay stays up while pictures download until
        // hideLoadingView is called.
        mLoadingView.setCancelable(false);


        topTitleBar = (TopTitleBar) findViewById(R.id.album_detail_title_bar);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                TemplateChoosePicActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        albumDetailRecyclerView = (IRecyclerView) findViewById(R.id.rlv_album_detail);
        albumDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        albumDetailAdapter = new TemplateChoosePicAdapter(this);
        albumDetailRecyclerView.setIAdapter(albumDetailAdapter);
        albumDetailRecyclerView.setStatus(0);
        albumDetailRecyclerView.setOnRefreshListener(this);
        albumDetailRecyclerView.setOnLoadMoreListener(this);

        albumDetailAdapter.setOnItemClick(new TemplateChoosePicAdapter.OnItemClick() {
            @Override
            public void onClick(ContentInfo contentInfo) {
                // Taps in quick succession are dropped, so only one preview screen opens.
                if (DoubleClickUtils.isFastDoubleClick())
                    return;
                Intent intent = new Intent(TemplateChoosePicActivity.this, SimpleCheckPictureActivity.class);
                intent.putExtra("picture_position", contentInfo.getRealIndex());
                // The preview gets the current selection (an empty list when the adapter has none)
                // and the cap, and returns the edited selection to onActivityResult under
                // REQUEST_CODE_SELECT_PHOTO.
                intent.putExtra("select_photo_list", albumDetailAdapter.getSelectContentList() == null ? new ArrayList<ContentInfo>() : albumDetailAdapter.getSelectContentList());
                intent.putExtra("select_max_size", mMaxSize);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);

            }

            @Override
            public void onSelect(int size) {
                // The adapter reports selection changes here, so the confirm button's text and
                // enabled state follow the count.
                initButtonState(size);
            }
        });
        // The footer starts hidden; onRefresh, onLoadMore and the empty and error paths make it
        // visible again.
        loadMoreFooterView = (UniversalLoadMoreFooterView) albumDetailRecyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.GONE);
        // The divider inside this header is what the success, empty and error paths make visible.
        header = LayoutInflater.from(this).inflate(R.layout.fasdk_layout_album_detail_head, new LinearLayout(this), false);
        divider = header.findViewById(R.id.view_divider);
        emptyLayout = findViewById(R.id.ll_load_none);

        mRlRightConfirmBtn = (RelativeLayout) findViewById(R.id.refresh_data_button);
        mTvRightConfirmText = (TextView) findViewById(R.id.tv_state_refresh_btn_text);

        mRlRightConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // On a rapid second tap, the instrumentation exit and tracking calls still run
                // before returning, which keeps them paired with the enter call above.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                CaiYunLogUploadUtils.sendPoint(TemplateChoosePicActivity.this, "Android.Family.PhotoAlbum.Click.SelectPhoto");
                // requestAuthority returns true when it had to ask for storage permission; the
                // download then starts from onRequestPermissionsResult instead of here.
                if (!requestAuthority(DOWNLOAD_PICTURE_PERMISSION_CODE)) {
                    getNetworkTypeForDownload();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The button starts disabled with a count of zero.
        initButtonState(0);
        loadErrorView = findViewById(R.id.ll_load_error);
        reloadTv = (TextView) findViewById(R.id.tv_reload);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Reload hides the error view, empties the adapter, shows the list again and
                // starts a fresh refresh with the DB flag off.
                loadErrorView.setVisibility(View.GONE);
                hideHeaderAndFooter();
                albumDetailAdapter.clearData();
                albumDetailAdapter.notifyDataSetChanged();
                albumDetailRecyclerView.setVisibility(View.VISIBLE);
                refreshAlbumList(false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Downloads the big thumbnail of every selected item through FaMovieKit and, once the download
     * completes, opens CreateMovieActivity with the URL list; the button stays disabled unless a
     * failure turns it back on.
     */
    private void downloadPicture() {
        mLoadingView.showLoading(getString(R.string.fasdk_template_pic_downloading));
        mRlRightConfirmBtn.setEnabled(false);
        final ArrayList<String> downloadList = new ArrayList<>();
        // URLs are collected in the adapter's selection order, and that order is what
        // CreateMovieActivity receives as picture_list.
        for (int i = 0; i < albumDetailAdapter.getSelectContentList().size(); i++) {
            downloadList.add(albumDetailAdapter.getSelectContentList().get(i).getBigthumbnailURL());
        }
        FaMovieKit.downloadPic(downloadList, new DownloadPicListener() {
            @Override
            public void downloadComplete() {
                Log.i("和彩云", "图片下载完成");
                hideLoadingView();
                // The Intent carries the chosen template, the full template list, and the same
                // family cloud id and movie path that this screen resolved in initView.
                Intent intent = new Intent(TemplateChoosePicActivity.this, CreateMovieActivity.class);
                intent.putStringArrayListExtra("picture_list", downloadList);
                intent.putExtra("template_model", templateMovie);
                intent.putExtra("movie_list", getIntent().getSerializableExtra(CHOOSE_TEMPLATE));
                intent.putExtra("family_cloud_id", mFamilyCloudId);
                intent.putExtra("family_movie_path", mFamilyMoviePath);
                // Request code 1001 is matched in onActivityResult, which forwards a successful
                // result to this screen's caller and closes this screen.
                startActivityForResult(intent,1001);
            }

            @Override
            public void downloadFail() {
                Log.i("和彩云", "图片下载失败");
                // The failure callback moves to the UI thread before it touches the loading view,
                // the button or the toast.
                TemplateChoosePicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        // Re-enabling the button lets the user retry with the same selection.
                        mRlRightConfirmBtn.setEnabled(true);
                        String failTip = String.format(getString(R.string.fasdk_movie_download_fail));
                        ToastUtil.showInfo(TemplateChoosePicActivity.this, failTip, 1);
                    }
                });
            }
        });
    }

    /**
     * Sets the confirm button from a selection count. A count of 0 disables it and shows "0" out
     * of mMaxSize in a dimmed color. Any other count enables it and shows the adapter's current
     * selection size (not num) in the blue resource color. For example, 3 picked with a cap of 9
     * formats "3" and 9 into template_selete_photo_count.
     */
    @SuppressLint("ResourceAsColor")
    private void initButtonState(int num) {
        if (num == 0) {
            mRlRightConfirmBtn.setEnabled(false);
            mTvRightConfirmText.setText(getString(R.string.template_selete_photo_count, "0", mMaxSize));

            mTvRightConfirmText.setTextColor(Color.parseColor("#80939396"));
        } else {
            mRlRightConfirmBtn.setEnabled(true);
            mTvRightConfirmText.setText(getString(R.string.template_selete_photo_count, albumDetailAdapter.getSelectContentList().size() + "", mMaxSize));

            mTvRightConfirmText.setTextColor(getResources().getColor(R.color.fasdk_caiyun_blue_color));
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The first load passes true for the DB flag; the reload text passes false.
        refreshAlbumList(true);
    }

    /**
     * 触发下拉刷新加载数据
     *
     * @param isNeedLoadFromDB
     */
    private void refreshAlbumList(final boolean isNeedLoadFromDB) {
        // Posting runs the change on the view's message queue after the current work, so it also
        // works when called during setup; the query itself is issued from onRefresh.
        albumDetailRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                TemplateChoosePicActivity.this.isNeedLoadFromDB = isNeedLoadFromDB;
                albumDetailRecyclerView.setStatus(0);
                albumDetailRecyclerView.setRefreshing(true);
            }
        });
    }


    /**
     * 显示三个小点的脚布局
     */
    private void showFooter() {
        View footerView = albumDetailRecyclerView.getLoadMoreFooterView();
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏三个小点的脚布局
     */
    private void hideHeaderAndFooter() {
        View footerView = albumDetailRecyclerView.getLoadMoreFooterView();
        if (footerView.getVisibility() != View.GONE) {
            footerView.setVisibility(View.GONE);
        }
    }

    private void showHeader() {
        // The header is read as the first child of the recycler view's header container.
        View headerView = albumDetailRecyclerView.getHeaderContainer().getChildAt(0);
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示菜单的时候 设置不可直接刷新状态
     */
    private void showSelectMenu() {
        albumDetailRecyclerView.setRefreshEnabled(false);
    }

    /**
     * 隐藏菜单的时候 设置可直接刷新状态
     */
    private void hideSelectMenu() {
        albumDetailRecyclerView.setRefreshEnabled(true);
    }

    /**
     * 调起相册
     */
    private void startPickPicture() {
        // Clears the shared upload description before opening the gallery picker with the current
        // media type.
        FamilyCloudCache.uploadDesc = "";
        openLocalPicture(mediaType);
    }

    @Override
    public void getRecentUploadSuccess(List<AlbumDetailItem> curPageFamilyFileList, QueryRecommendRsp rsp) {
        // Only a first page clears the shared AlbumDetailCache list; later pages skip this clear.
        if (mTemplatePageNum ==1) {
            AlbumDetailCache.getInstance().clearAlbumDetailList();
        }
        // A null response, a missing AI album list or an empty one ends paging: canLoadMore turns
        // false and the footer is hidden.
        if (rsp != null && rsp.getAiAlbumList() != null && rsp.getAiAlbumList().size() > 0) {
            List<ContentInfo> contentInfoList = ConvertUtil.convertAIAlbumToContentInfoExceptVideo(rsp.getAiAlbumList(), false);
            if (contentInfoList != null && contentInfoList.size() > 0) {
                // The last converted item's objectId becomes the cursor for the next page, e.g. a
                // page ending in objectId "7731" makes onLoadMore send 7731; Long.parseLong throws
                // NumberFormatException if the value is not numeric.
                mObjId = Long.parseLong(contentInfoList.get(contentInfoList.size() - 1).getExtInfo().get("objectId"));
            }
            AlbumDetailCache.getInstance().setAlbumDetailList(contentInfoList);
        } else {

            canLoadMore = false;
            loadMoreFooterView.setVisibility(View.GONE);
            hideHeaderAndFooter();
        }
        // Any successful response shows the confirm button and hides the empty and error views
        // before the adapter's updateData runs.
        mRlRightConfirmBtn.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.GONE);
        albumDetailRecyclerView.setRefreshing(false);
        divider.setVisibility(View.VISIBLE);
        albumDetailAdapter.updateData();
        // If the adapter ends up with no contents, the empty state takes over, which hides the
        // list and the confirm button again.
        if (albumDetailAdapter.getContents() == null || (albumDetailAdapter.getContents() != null && albumDetailAdapter.getContents().size() == 0)) {
            onLoadAlbumEmpty();
        }
        if (curPageFamilyFileList != null && curPageFamilyFileList.size() > 0) {//第一次成功
            // The has-data flag is set only for a non-empty first page, i.e. while startNodeCount
            // is still 1.
            if (startNodeCount == 1) {
                SharedPreferenceFamilyUtil.putBoolean(DETAIL_HAS_DATA, true);
            }
        }
        // A first page just stops the refresh indicator; later pages also put the load-more footer
        // back to the GONE status after it showed LOADING.
        if (mTemplatePageNum ==1 ) {
            albumDetailRecyclerView.setRefreshing(false);
            albumDetailAdapter.notifyDataSetChanged();
        } else {
            loadMoreFooterView.setVisibility(View.GONE);
            loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            albumDetailAdapter.notifyDataSetChanged();
        }
        isNeedLoadFromDB = false;
    }

    @Override
    public void getRecentUploadFailure(String reason) {
        // The error view is switched on through runOnUiThread. The reason string is then matched
        // against fixed codes, and each match leads to a dialog that closes the screen or to
        // simply stopping the refresh. Anything unmatched gets a retry toast.
        TemplateChoosePicActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadAlbumError();
            }
        });
        if ("400".equals(reason)) {
            DialogUtil.showIKnowDialog(this, "", getResources().getString(R.string.fasdk_no_internet),
                    new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            // Before closing, upload records keyed by photoId plus TAG are removed
                            // from the upload manager.
                            mFamilyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    }).show();
        } else if ("404".equals(reason)) {
            DialogUtil.showIKnowDialog(this, "", getResources().getString(R.string.fasdk_album_not_exist),
                    new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            mFamilyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    }).show();
        } else if ("1809010021".equals(reason)) {
            // mPhoneCustomDialog is created once and kept, so a repeat of this reason while the
            // field is set does not build or show another dialog.
            if (mPhoneCustomDialog == null) {
                mPhoneCustomDialog = DialogUtil.showIKnowDialog(this, "",
                        getResources().getString(R.string.fasdk_album_dismiss),
                        new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        });
                mPhoneCustomDialog.show();
            }
        } else if ("1809111400".equals(reason) || "1809010041".equals(reason)) {
            DialogUtil.showIKnowDialog(this, "", getResources().getString(R.string.fasdk_delete_two),
                    new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            mFamilyAlbumUploader.getUploadManager().deleteUploadInfoAllByUID(photoId + TAG);
                            finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    }).show();
        } else if ("1809010036".equals(reason) || "1809111401".equals(reason) || "1809010032".equals(reason)) {
            // These codes only stop the refresh indicator; the error view switched on above stays.
            albumDetailRecyclerView.setRefreshing(false);

        } else if ("1809010116".equals(reason)) { // 家庭云内的相册不存在,直接退出相册详情
            if (mPhoneCustomDialog == null) {
                mPhoneCustomDialog = DialogUtil.showIKnowDialog(this, "",
                        getResources().getString(R.string.fasdk_album_had_del),
                        new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        });
            }
            // Here an existing dialog is shown again whenever it is not currently showing.
            if (!mPhoneCustomDialog.isShowing()) {
                mPhoneCustomDialog.show();
            }
        } else {
            // Any other reason gets a generic retry toast.
            ToastUtil.showInfo(this, R.string.fasdk_fail_and_retry, 1);
        }
    }

    public void hideLoadingView() {
        mLoadingView.hideLoading();
    }


    /**
     * Handlers tagged with DOWNLOAD_PICTURE_PERMISSION_CODE: a grant continues to the network
     * check, while a denial or never-ask-again only shows a toast.
     */
    @OnMPermissionGranted(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        getNetworkTypeForDownload();
    }

    @OnMPermissionDenied(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionDeny() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_movie_picture), 1);
    }

    @OnMPermissionNeverAskAgain(DOWNLOAD_PICTURE_PERMISSION_CODE)
    public void onDownloadPictureRequestPermissionNeverAskAgain() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_picture), 1);
    }

    @Override
    public void onNetworkError() {
        // A network error shows a toast and then falls back to the error view, whose reload text
        // restarts loading.
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_tips_network_error), 1);
        onLoadAlbumError();
    }

    @Override
    public void onLoadAlbumEmpty() {
        // Clears the has-data flag, hides the list and the confirm button and re-enables
        // pull-to-refresh; the empty view is posted, just as the error view is in
        // onLoadAlbumError.
        SharedPreferenceFamilyUtil.putBoolean(DETAIL_HAS_DATA, false);
        albumDetailRecyclerView.setRefreshing(false);
        albumDetailRecyclerView.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        loadErrorView.setVisibility(View.GONE);
        loadMoreFooterView.setVisibility(View.VISIBLE);
        mRlRightConfirmBtn.setVisibility(View.GONE);
        hideSelectMenu();
        // 如果显示load error的界面view，需要post调用
        loadErrorView.post(new Runnable() {
            @Override
            public void run() {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLoadAlbumError() {
        // Same steps as onLoadAlbumEmpty, except that the empty layout is hidden and the error
        // view is shown.
        SharedPreferenceFamilyUtil.putBoolean(DETAIL_HAS_DATA, false);
        albumDetailRecyclerView.setRefreshing(false);
        albumDetailRecyclerView.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadMoreFooterView.setVisibility(View.VISIBLE);
        mRlRightConfirmBtn.setVisibility(View.GONE);
        hideSelectMenu();
        // 如果显示load error的界面view，需要post调用
        loadErrorView.post(new Runnable() {
            @Override
            public void run() {
                loadErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // AlbumDetailCache is a shared singleton, so its list is cleared here to keep it from
        // outliving this screen.
        AlbumDetailCache.getInstance().clearAlbumDetailList();
        super.onDestroy();

    }


    @Override
    public void onRefresh() {
        albumDetailRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Hiding the error view is posted, while the paging reset below runs at once.
                loadErrorView.setVisibility(View.GONE);
            }
        });

        hideSelectMenu();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        // Every refresh resets the paging state and drops the current selection before asking for
        // page 1; e.g. after three pages, mTemplatePageNum goes from 3 back to 1 and mObjId goes
        // to -1.
        startNodeCount = 1;
        endNodeCount = reqNodeCount;
        mTemplatePageNum = 1;
        mObjId = -1;
        canLoadMore = true;
        initButtonState(0);
        albumDetailAdapter.clearSelectMode();
        // The first page is addressed by page number and size; later pages in onLoadMore are
        // addressed by the mObjId cursor instead.
        mPresenter.queryRecentRecommend(mPresenter.getRecentAll(),mFamilyCloudId,new PageInfo(mTemplatePageSize, mTemplatePageNum));
    }

    @Override
    public void onLoadMore() {
        // Load-more is skipped when the last page was empty, when the footer reports it cannot
        // load, or when the adapter has no items yet, so a scroll before the first page cannot
        // request another page.
        if (!canLoadMore || !loadMoreFooterView.canLoadMore()||albumDetailAdapter.getItemCount()<=0) {
            return;
        }
        loadMoreFooterView.setVisibility(View.VISIBLE);
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(mTemplatePageSize);
        pageInfo.setObjectID(mObjId);
        // The page counter goes up before the request, so getRecentUploadSuccess treats the
        // response as a follow-on page and keeps the cache.
        mTemplatePageNum++;
        mPresenter.queryRecentRecommend(mPresenter.getRecentAll(),mFamilyCloudId,pageInfo);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TemplateChoosePicActivity.class.getName());
        super.onStop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TemplateChoosePicActivity.class.getName());
        // Back finishes the screen directly instead of passing the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TemplateChoosePicActivity.class.getName());
        super.onResume();
        // Re-syncs the confirm button with the adapter's selection whenever the screen resumes,
        // e.g. on return from the preview.
        if (albumDetailAdapter != null && albumDetailAdapter.getSelectContentList() != null) {
            initButtonState(albumDetailAdapter.getSelectContentList().size());
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result leaves the selection as it was.
        if (resultCode == RESULT_OK) {
             // 1001 comes from CreateMovieActivity: its data is passed straight back to this
             // screen's caller, which started it with 1000, and this screen closes.
             if (requestCode==1001){
                 setResult(RESULT_OK,data);
                 finish();
             }else if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                // The preview returns the edited selection; null is treated as an empty one.
                ArrayList<ContentInfo> temList = (ArrayList<ContentInfo>) data.getSerializableExtra("select_photo_list");
                if (temList == null) {
                    temList = new ArrayList<>();
                }
                try {
                    // A deep copy is handed to the adapter so it does not hold the Intent's
                    // objects; if copying throws, the exception is only printed and the adapter's
                    // selection and flags stay as they were.
                    ArrayList<ContentInfo> list = (ArrayList<ContentInfo>) CopyUtil.deepCopy(temList);

                    albumDetailAdapter.setSelectContentList(list);

                    // First, every item in every group is marked unselected with number 0, and the
                    // group's select-all flag is cleared.
                    if (albumDetailAdapter.getContents() != null) {
                        for (int i = 0; i < albumDetailAdapter.getContents().size(); i++) {
                            for (int j = 0; j < albumDetailAdapter.getContents().get(i).contents.size(); j++) {
                                albumDetailAdapter.getContents().get(i).selectList.set(j, false);
                                albumDetailAdapter.getContents().get(i).selectNo.set(j, 0);
                            }
                            albumDetailAdapter.getContents().get(i).isSelectAll = false;
                        }
                        // Then each item whose contentID matches one in the returned list is
                        // marked again, taking its order number from extInfo selectedNum when that
                        // is present. For example, a group of A, B and C with B returned as "2"
                        // ends with selectList [false, true, false] and selectNo [0, 2, 0].
                        for (int i = 0; i < albumDetailAdapter.getContents().size(); i++) {
                            for (int j = 0; j < albumDetailAdapter.getContents().get(i).selectList.size(); j++) {
                                for (int k = 0; k < temList.size(); k++) {
                                    if (temList.get(k).getContentID().equals(albumDetailAdapter.getContents().get(i).contents.get(j).getContentID())) {
                                        albumDetailAdapter.getContents().get(i).selectList.set(j, true);
                                        if (temList.get(k).extInfo.get("selectedNum") != null) {
                                            albumDetailAdapter.getContents().get(i).selectNo.set(j, Integer.valueOf(temList.get(k).extInfo.get("selectedNum")));
                                        }

                                    }
                                }
                            }

                            // Each group is passed to the adapter's modifySelectState after its
                            // item flags are set.
                            albumDetailAdapter.modifySelectState(albumDetailAdapter.getContents().get(i));

                        }
                        albumDetailAdapter.notifyDataSetChanged();
                        // The button count follows the returned list's size.
                        initButtonState(temList.size());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void openLocalPicture(int mediaType) {
        // The media type is stored in preferences under PictureMimeType and passed to the gallery
        // picker. The picker is started for result code 188 with selectionMode 2, no camera, no
        // crop and no compression.
        Log.i("位置1", String.valueOf(mediaType));
        SharedPreferenceFamilyUtil.putInt("PictureMimeType", mediaType);
        PictureSelector.create(this)
                .openGallery(mediaType)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .isFirstCreate(isFirstCreate)
                .forResult(188);

        overridePendingTransition(0, R.anim.fasdk_phone_a3);
        isFirstCreate = false;
    }
    private void showTrans4gConfirmDialog(){
        // Only the "always" choice changes state: it stores fasdk_download_setting_flag as true,
        // and getNetworkTypeForDownload reads that flag.
        TransInCellularConfirmDialog dialog =  new TransInCellularConfirmDialog(this,R.style.dialog);
        dialog.setCallback(new TransInCellularConfirmDialog.TransConfirmDialogCallback() {
            @Override
            public void onOnlyThisOnceClick() {

            }

            @Override
            public void onOnlyWiFiClick() {

            }

            @Override
            public void onAlwaysClick() {
                SharedPreferenceFamilyUtil.putBoolean("fasdk_download_setting_flag", true);
            }

            @Override
            public void cancel() {

            }
        });
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    private void getNetworkTypeForDownload() {
        boolean checkNetwork = NetworkUtil.checkNetwork(this);
        if (checkNetwork) {
            boolean fasdk_download_setting_flag = SharedPreferenceFamilyUtil.getBoolean("fasdk_download_setting_flag", false);
            if (!fasdk_download_setting_flag) {
                int netWorkState = NetworkUtil.getNetWorkState(this);
                if (netWorkState == 0) {
                    downloadPicture();
                } else {
                    downloadPicture();
                }
            } else {
                downloadPicture();
            }
        } else {
            // Without a network, nothing is downloaded and a toast reports how many selected files
            // could not be fetched, e.g. 4 selected fills "4" into fasdk_download_not_net.
            int fileCount = albumDetailAdapter.getSelectContentList().size();
            String failTip = String.format(getString(R.string.fasdk_download_not_net), String.valueOf(fileCount));
            ToastUtil.showInfo(this, failTip, 1);
        }
    }

    private boolean requestAuthority(int requestCode) {
        // Returns true when read or write external storage is not yet granted; in that case a
        // system request for both has just been issued under requestCode. False means both are
        // granted and the caller can go on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            return true;
        } else {
            return false;
        }
    }


    private void requestPermissions(int requestCode) {
        // Chooses a permission set by request code and issues it through MPermission; the
        // take-picture and pick-picture codes share the upload set, and codes other than these
        // three do nothing.
        if (requestCode == TAKE_PICTURE_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, this, UPLOAD_PERMISSIONS);
            MPermission.with(TemplateChoosePicActivity.this)
                    .setRequestCode(requestCode)
                    .permissions(UPLOAD_PERMISSIONS)
                    .request();
        } else if (requestCode == PICK_PICTURE_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, this, UPLOAD_PERMISSIONS);
            MPermission.with(TemplateChoosePicActivity.this)
                    .setRequestCode(requestCode)
                    .permissions(UPLOAD_PERMISSIONS)
                    .request();
        } else if (requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            BaseMPermission.printMPermissionResult(true, this, DOWNLOAD_PERMISSIONS);
            MPermission.with(TemplateChoosePicActivity.this)
                    .setRequestCode(requestCode)
                    .permissions(DOWNLOAD_PERMISSIONS)
                    .request();
        }
    }

    /**
     * Compares the full screen size from getRealMetrics with the size available to the app from
     * getMetrics, and treats any shortfall as a soft navigation bar; e.g. real 1080x2340 against
     * 1080x2214 returns true. getRealMetrics needs API 17.
     */
    @TargetApi(17)
    public static boolean isHaveSoftKey(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        display.getRealMetrics(displaysMetrics);

        int realHeight = displaysMetrics.heightPixels;
        int realWidth = displaysMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request issued by requestAuthority is handled here; both results must
        // be granted, with read at index 0 and write at index 1 in the order they were requested.
        if (requestCode == DOWNLOAD_PICTURE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getNetworkTypeForDownload();
            } else {
                ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_movie_picture), 1);
            }
        }
    }

   /**
    * Starts the picker with request code 1000; from must be an Activity, since it is cast for
    * startActivityForResult. This variant leaves the cloud id and the movie path to the
    * FamilyCloudCache fallback in initView.
    */
   public static void start(Context from,List<MovieBean.TemplateModel> templates,int position){
       Intent intent = new Intent();
       intent.setClass(from,TemplateChoosePicActivity.class);
       intent.putExtra(CHOOSE_TEMPLATE,(Serializable) templates);
       intent.putExtra(CHOOSE_TEMPLATE_POSITION,position);
       ((Activity) from).startActivityForResult(intent,1000);
   }

    /**
     * Same as the other start but passes an explicit family cloud id and movie path, which
     * initView uses when they are non-empty.
     */
    public static void start(Context from, List<MovieBean.TemplateModel> templates, int position, String familyCloudId, String familyMoviePath){
        Intent intent = new Intent();
        intent.setClass(from,TemplateChoosePicActivity.class);
        intent.putExtra(CHOOSE_TEMPLATE,(Serializable) templates);
        intent.putExtra(CHOOSE_TEMPLATE_POSITION,position);
        intent.putExtra("family_cloud_id",familyCloudId);
        intent.putExtra("family_movie_path",familyMoviePath);
        ((Activity) from).startActivityForResult(intent,1000);
    }

    @Override
    protected TemplateChoosePicPresenter initAttachPresenter() {
        return new TemplateChoosePicPresenter();
    }

    @Override
    protected ITemplateChoosePiclView initAttachView() {
        // The Activity itself is the attached view.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation calls bracket the framework lifecycle calls, with tracing started before
        // super.onCreate.
        NBSTraceEngine.startTracing(TemplateChoosePicActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TemplateChoosePicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TemplateChoosePicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
