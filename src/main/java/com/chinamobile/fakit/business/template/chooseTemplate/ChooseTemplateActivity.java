/*
 * Shows the movie templates passed in through the intent as a swipeable banner, plays a looping
 * preview video for the selected page, and downloads that template's materials before opening the
 * picture chooser. initView reads the extras, inflates one item view per template and wraps them
 * in a holder. It then wires the views and builds the banner, which selects the start page and
 * begins playback. One IjkVideoView is moved into the video container of whichever page is
 * selected, and mCurrentTemplatePosition tracks that page for the title, loading spinner and
 * download. The use button checks the network and storage permissions; the permission callbacks
 * then start the download, and the lifecycle methods pause, resume and release the player.
 */
package com.chinamobile.fakit.business.template.chooseTemplate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.template.choosePic.TemplateChoosePicActivity;
import com.chinamobile.fakit.business.template.chooseTemplate.adapter.TemplateBannerViewHolder;
import com.chinamobile.fakit.business.template.chooseTemplate.mzbanner.MZBannerView;
import com.chinamobile.fakit.business.template.chooseTemplate.mzbanner.MZHolderCreator;
import com.chinamobile.fakit.business.template.chooseTemplate.mzbanner.MZViewHolder;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.ijkplayer.IMediaPlayer;
import com.chinamobile.fakit.thirdparty.ijkplayer.IjkVideoView;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.AlbumDownloadUtil;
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

@Deprecated
@NBSInstrumented
public class ChooseTemplateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the start page index; fakeData reads it with a default of 0.
     */
    public static String CLICK_POS = "click_pos";
    /**
     * Intent extra key for the serializable template list that fakeData appends to movieList.
     */
    public static String MOVIE_LIST = "movieList";
    public NBSTraceUnit _nbs_trace;
    /**
     * 选择模板界面
     */
    private RelativeLayout rlTemplate;
    /**
     * 模板名称布局
     */
    private TextView mTvTemplateTitle;
    /**
     * 选择模板布局
     */
    private MZBannerView mMzBanner;
    /**
     * One inflated item view per template, so indexes line up with movieList; shared with mHolder
     * and used to find each page's video, cover and loading containers.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * 使用此模板Button
     */
    private RelativeLayout mRlUseBtn;
    /**
     * 选择模板后的视频播放对象
     */
    private IjkVideoView mIjkVideoView;

    /**
     * Built in initView over mViewList; the banner's holder creator returns this same instance for
     * every page.
     */
    private TemplateBannerViewHolder mHolder;

    /**
     * 加载数据时，显示进度条视图
     */
    private LoadingView mLoadingView;

    private TopTitleBar topTitleBar;
    private LinearLayout notNetView;
    /**
     * Selected page index into both movieList and mViewList; set from the intent, updated in
     * onPageSelected, and read by the title, spinner and download code.
     */
    private int mCurrentTemplatePosition;
    private List<MovieBean.TemplateModel> movieList = new ArrayList<>();
    /**
     * Request code passed to requestPermissions and matched by onRequestPermissionsResult and the
     * annotated handlers at the end.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;
    /**
     * Both storage permissions are requested together, and onRequestPermissionsResult checks
     * grantResults[0] and [1] in this order.
     */
    private final String[] DOWNLOAD_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_choose_template;
    }

    /**
     * Reveals the video container and hides the cover on the current page, and does the opposite
     * on every other page; e.g. currentPosition 2 of 4 views leaves views 0, 1 and 3 showing their
     * covers. It is called from onPrepared so a page's cover stays up until its video is ready.
     */
    private void changePageUi(int currentPosition) {
                TemplateBannerViewHolder mHolder = this.mHolder;
                if (mHolder == null) {
                    return;
                }
                // A missing or empty view list returns early without touching the banner.
                if (mHolder.getViewList() == null || mHolder.getViewList().size() <= 0) {
                    return;
                }
                List<View> viewList = mHolder.getViewList();
                for (int j = 0; j < viewList.size(); j++) {
                    ImageView iv_cover = viewList.get(j).findViewById(R.id.iv_cover);
                    FrameLayout fl_video = viewList.get(j).findViewById(R.id.fl_video);
                    if (j == currentPosition) {
                        iv_cover.setVisibility(View.GONE);
                        fl_video.setVisibility(View.VISIBLE);
                    } else {
                        iv_cover.setVisibility(View.VISIBLE);
                        fl_video.setVisibility(View.GONE);
                    }
                }
                // Redraws the banner so the visibility changes show at once.
                mMzBanner.invalidate();
    }

    /**
     * 校验网络是否断开
     */
    private boolean checkNetwork() {
        boolean res = NetworkUtil.checkNetwork(this);
        if (!res) {
            notNetView.setVisibility(View.VISIBLE);
            rlTemplate.setVisibility(View.GONE);
        } else {
            notNetView.setVisibility(View.GONE);
            rlTemplate.setVisibility(View.VISIBLE);
            // Starts the player only when it is not already playing, so calling this again while
            // online does nothing to playback.
            if (mIjkVideoView != null && !mIjkVideoView.isPlaying()) {
                mIjkVideoView.start();
            }
        }
        return res;
    }

    /**
     * Downloads the materials of the selected template under a loading dialog, then opens
     * TemplateChoosePicActivity with the whole list and the selected index. It needs a non-empty
     * movieList; findViews hides the use button when the list is empty.
     */
    private void downloadTemplate() {
        mLoadingView.showLoading(getString(R.string.fasdk_template_downloading));
        FaMovieKit.downloadMaterial(movieList.get(mCurrentTemplatePosition), new AlbumDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                mLoadingView.hideLoading();
                TemplateChoosePicActivity.start(ChooseTemplateActivity.this, movieList, mCurrentTemplatePosition);
            }

            @Override
            public void onDownloading(final int progress) {
                // Progress updates are posted to the UI thread so the loading view is only changed
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For progress 45 the text becomes the downloading string followed by "
                        // 45%".
                        mLoadingView.showLoadingProgress(getString(R.string.fasdk_template_downloading) + " " + progress + "%");
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                mLoadingView.hideLoading();
            }
        });
    }

    private void fakeData() {
        // The received templates are appended to movieList, and the start index defaults to 0 when
        // CLICK_POS is absent.
        movieList.addAll((List<MovieBean.TemplateModel>) getIntent().getSerializableExtra(MOVIE_LIST));
        mCurrentTemplatePosition = getIntent().getIntExtra(CLICK_POS, 0);
        /**
         * 构建视频imview 视图集合
         */
        for (int i = 0; i < movieList.size(); i++) {
            // Inflated with no parent, one view per template, which keeps mViewList the same size
            // as movieList.
            View itemView = LayoutInflater.from(this).inflate(R.layout.fasdk_item_choose_template, null);
            mViewList.add(itemView);
        }
    }

    private void findViews() {

        // The loading dialog is made non-cancelable so it stays up until the download reports
        // success or failure.
        mLoadingView = new LoadingView(this);
        mLoadingView.setCancelable(false);


        topTitleBar = findViewById(R.id.movie_title_bar);

        /*name*/
        mTvTemplateTitle = findViewById(R.id.tv_template_title);

        /*banner*/
        mMzBanner = findViewById(R.id.mzbanner_template);

        /*choose*/
        mRlUseBtn = findViewById(R.id.rl_use_button);
        // The use button is handled by this activity's onClick.
        mRlUseBtn.setOnClickListener(this);


        notNetView = findViewById(R.id.not_net_view);

        View retry = notNetView.findViewById(R.id.retry);
        // Retry runs the network check again and shows a toast if the device is still offline.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!checkNetwork()) {
                    ToastUtil.showInfo(ChooseTemplateActivity.this, R.string.fasdk_net_error);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // rlTemplate must be found before the checkNetwork call below, which toggles its
        // visibility.
        rlTemplate = findViewById(R.id.fasdk_template_rl_choose);

        // The title bar's left button closes the screen.
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs before initBanner so that the no-network view is already set when onPrepared checks
        // it to decide whether to pause.
        checkNetwork();

        // Shows the name of the start template; this needs the CLICK_POS index to be inside
        // movieList.
        if (movieList.size() > 0 && movieList.get(mCurrentTemplatePosition) != null) {
            mTvTemplateTitle.setText(movieList.get(mCurrentTemplatePosition).name);
        }

        // With no templates the use button is hidden, so downloadTemplate cannot be reached with
        // an empty list.
        if (movieList.size()>0){
            mRlUseBtn.setVisibility(View.VISIBLE);
        }else{
            mRlUseBtn.setVisibility(View.GONE);
        }
    }
    /**
     * Hides the given page's loading overlay and stops its spinner animation; it does nothing if
     * the overlay is already gone.
     */
    private void hideVideoLoading(int position) {
            FrameLayout fl_video_loading = mViewList.get(position).findViewById(R.id.fl_video_loading);
            ImageView iv_video_loading = mViewList.get(position).findViewById(R.id.iv_video_loading);
            int visibility = fl_video_loading.getVisibility();
            if (visibility != View.GONE) {
                fl_video_loading.setVisibility(View.GONE);
                iv_video_loading.clearAnimation();
            }
    }

    /**
     * Binds movieList as the banner pages, each served by the shared mHolder, with the indicator
     * hidden and page clicks ignored. On a page change it hides the old page's spinner, records
     * the new index, updates the title and moves the player to that page.
     */
    private void initBanner(){
            mMzBanner.setPages(movieList, new MZHolderCreator() {
                @Override
                public MZViewHolder createViewHolder() {
                    // The same holder instance is returned for every page, so all pages draw from
                    // the shared mViewList.
                    return mHolder;
                }
            });
            mMzBanner.setIndicatorVisible(false);
            mMzBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {

                }
            });
            mMzBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    NBSActionInstrumentation.onPageSelectedEnter(i, this);
                    // The old page's spinner is only hidden when the selection really moved,
                    // before the index is overwritten.
                    if (i != mCurrentTemplatePosition) {
                        hideVideoLoading(mCurrentTemplatePosition);
                    }
                    mCurrentTemplatePosition = i;
                    mTvTemplateTitle.setText(movieList.get(mCurrentTemplatePosition).name);
                    onPlayTemplateByPosition(i);
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        // After the listeners are attached, the start page is selected and played directly. A
        // second play call through onPageSelected is harmless, because the player is detached from
        // its old container first.
        mMzBanner.getViewPager().setCurrentItem(mCurrentTemplatePosition);
            onPlayTemplateByPosition(mCurrentTemplatePosition);
    }

    /**
     * Moves the single player to the page at position and starts its preview. Positions past the
     * last inflated view are ignored. Listeners are set again on each call, the preview URL comes
     * from the banner adapter's data for that position, and the player is prepared and set to
     * loop. Other pages are collapsed at once, but this page's cover stays up until onPrepared,
     * with a spinner showing in the meantime.
     */
    private void onPlayTemplateByPosition(final int position) {
        if (position >= mViewList.size()) {
            return;
        }
        // A View can have only one parent, so the player must leave its previous page's container
        // before addView below.
        removePlayerFormParent();
        if (mIjkVideoView == null) {
            mIjkVideoView = new IjkVideoView(this);
        }
        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Each error shows a toast chosen by the error code, with a generic load error for
                // any unlisted code.
                switch (what) {
                    case -110:
                        //网络超时
                        ToastUtil.showInfo(ChooseTemplateActivity.this, R.string.fasdk_video_load_timeout);
                        break;
                    case -10000:
                        // 无网络
                        ToastUtil.showInfo(ChooseTemplateActivity.this, R.string.fasdk_net_error);
                        break;
                    default:
                        ToastUtil.showInfo(ChooseTemplateActivity.this, R.string.fasdk_video_load_error);
                }
                return false;
            }
        });
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Uses mCurrentTemplatePosition rather than position, so the spinner hidden is
                // that of the page selected now.
                hideVideoLoading(mCurrentTemplatePosition);
                changePageUi(position);
                // If the no-network view is showing, the prepared video is paused at once so
                // nothing plays behind it.
                if (notNetView.getVisibility() == View.VISIBLE) {
                    mIjkVideoView.pause();
                }
            }
        });

        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mIjkVideoView.seekTo(0);
            }
        });

        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                return true;
            }
        });
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {

            }
        });
        // The preview URL comes from the banner adapter's data at this position; initBanner filled
        // that data from movieList.
        mIjkVideoView.setVideoPath(((MovieBean.TemplateModel) mMzBanner.getPageAdapter().getDatas().get(position)).previewUrl);
        mIjkVideoView.initRenders();
        mIjkVideoView.prepare();
        mIjkVideoView.setLooper(true);
        // Collapses the other pages' video containers now, while this page keeps its cover until
        // the video is prepared.
        pauseChangePageUi(position);
        FrameLayout fl_video = mViewList.get(position).findViewById(R.id.fl_video);
        fl_video.addView(mIjkVideoView);

        showVideoLoading();
        mIjkVideoView.start();
    }

    /**
     * Like changePageUi but only touches pages other than currentPosition; e.g. with
     * currentPosition 1, pages 0, 2 and later show their covers while page 1 is left unchanged.
     */
    private void pauseChangePageUi(int currentPosition) {
                TemplateBannerViewHolder mHolder = this.mHolder;
                if (mHolder == null) {
                    return;
                }
                if (mHolder.getViewList() == null || mHolder.getViewList().size() <= 0) {
                    return;
                }
                List<View> viewList = mHolder.getViewList();
                for (int j = 0; j < viewList.size(); j++) {
                    ImageView iv_cover = viewList.get(j).findViewById(R.id.iv_cover);
                    FrameLayout fl_video = viewList.get(j).findViewById(R.id.fl_video);
                    if (j != currentPosition) {
                        iv_cover.setVisibility(View.VISIBLE);
                        fl_video.setVisibility(View.GONE);
                    }
                }
                mMzBanner.invalidate();
    }


    @Override
    protected void initView(final Bundle savedInstanceState) {
        initSystemTitleBar();
        // The lists must be filled before the holder wraps mViewList, and findViews must run
        // before initBanner, which uses the banner and title views.
        fakeData();
        mIjkVideoView = new IjkVideoView(this);
        mHolder = new TemplateBannerViewHolder(mViewList);
        findViews();
        initBanner();
    }

    private void removePlayerFormParent() {
        if (mIjkVideoView == null) {
            return;
        }
        // The player is only removed from a FrameLayout parent, which is the type of each page's
        // fl_video container.
        ViewParent parent = mIjkVideoView.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mIjkVideoView);
        }
    }

    /**
     * Shows the spinning overlay on the selected page, not on a passed position. The animation
     * starts only when the overlay was hidden, so repeated calls do not restart it.
     */
    private void showVideoLoading() {
        FrameLayout fl_video_loading = mViewList.get(mCurrentTemplatePosition).findViewById(R.id.fl_video_loading);
        ImageView iv_video_loading = mViewList.get(mCurrentTemplatePosition).findViewById(R.id.iv_video_loading);
        int visibility = fl_video_loading.getVisibility();
        if (visibility != View.VISIBLE) {
            fl_video_loading.setVisibility(View.VISIBLE);
            iv_video_loading.setBackgroundResource(R.mipmap.fasdk_video_loading);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fasdk_anim_loading);
            iv_video_loading.setAnimation(animation);
            iv_video_loading.startAnimation(animation);
        }

    }

    private void initSystemTitleBar() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1000 closes this screen as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mIjkVideoView != null) {
            // The player is released when the screen is destroyed.
            mIjkVideoView.release(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIjkVideoView != null) {
            // Playback stops while the screen is in the background; onResume restarts it.
            mIjkVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChooseTemplateActivity.class.getName());
        super.onResume();
        if (mIjkVideoView != null && !mIjkVideoView.isPlaying()) {
            mIjkVideoView.start();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.rl_use_button) {
            // Quick repeated taps are ignored. Each early return still calls the exit and tracking
            // hooks so they stay paired with the enter call above.
            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Without a connection a toast is shown and no download is attempted.
            if (!NetworkUtil.isNetWorkConnected(this)) {
                ToastUtil.showInfo(this, R.string.fasdk_create_album_network_please_check_setting);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            /**
             * 点击下载模板素材之前如果没有读写SD卡的权限先申请，获得权限后再开始下载
             */
            if (!requestAuthority(READ_EXTERNAL_STORAG_CODE)) {
                // requestAuthority returns true when it had to ask for permission. In that case
                // the download is left to the permission result callbacks.
                downloadTemplate();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns false only when both storage permissions are already granted; otherwise it requests
     * both under the given code and returns true.
     */
    private boolean requestAuthority(int request) {
        if (ContextCompat.checkSelfPermission(ChooseTemplateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ChooseTemplateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ChooseTemplateActivity.this, DOWNLOAD_PERMISSIONS, request);
            return true;
        }
        return false;
    }

    /**
     * 权限申请结果响应
     *
     * @param requestCode  权限申请的请求码
     * @param permissions  权限集合
     * @param grantResults 请求的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            /**
             *读写SD卡权限下载模板数据
             */
            case READ_EXTERNAL_STORAG_CODE:
                // The download only starts when both results, in DOWNLOAD_PERMISSIONS order, are
                // granted; otherwise a toast explains that the permission is needed.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    downloadTemplate();
                } else {
                    ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_movie_picture));
                }
                break;
        }
    }
    /**
     * These overrides wrap the superclass lifecycle and key calls in tracing hooks, placed before
     * and after the super call, without changing its behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,ChooseTemplateActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ChooseTemplateActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChooseTemplateActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChooseTemplateActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChooseTemplateActivity.class.getName());
        super.onStop();
    }

    /**
     * Annotated handlers for the same request code: a grant starts the download, while a denial or
     * a never-ask-again choice only shows a toast.
     */
    @OnMPermissionGranted(READ_EXTERNAL_STORAG_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        downloadTemplate();
    }

    @OnMPermissionNeverAskAgain(READ_EXTERNAL_STORAG_CODE)
    public void onDownloadPictureRequestPermissionNeverAskAgain() {
        ToastUtil.showInfo(ChooseTemplateActivity.this, getResources().getString(R.string.fasdk_download_picture));

    }

    @OnMPermissionDenied(READ_EXTERNAL_STORAG_CODE)
    public void onDownloadPictureRequestPermissionDeny() {
        ToastUtil.showInfo(ChooseTemplateActivity.this, getResources().getString(R.string.fasdk_download_movie_picture));

    }

}
