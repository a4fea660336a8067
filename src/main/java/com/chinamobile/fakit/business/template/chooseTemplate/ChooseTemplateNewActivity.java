/*
 * Lets the user pick a movie template, watch its preview video, and then download the template and
 * move on to picking photos. `initView` sets things up in order: it reads the template list and
 * starting index, creates one shared `IjkVideoView`, binds the views, loads the first cover,
 * builds the list and wires the player. Selecting a list item calls `changeTemplate`, which
 * returns the preview to its cover-and-play-button state. Play and pause go through
 * `playOrPauseVideo` and `onPlayTemplateByPosition`, guided by the shared `isFirst` and `isPause`
 * flags. The use button checks the network, may ask for storage permission, then calls
 * `downloadTemplate`, whose success starts `TemplateChoosePicActivity`.
 */
package com.chinamobile.fakit.business.template.chooseTemplate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.template.choosePic.TemplateChoosePicActivity;
import com.chinamobile.fakit.business.template.chooseTemplate.adapter.TemplateBannerViewHolder;
import com.chinamobile.fakit.business.template.chooseTemplate.adapter.TemplateListAdapter;
import com.chinamobile.fakit.common.base.BaseActivity;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.fakit.common.custom.loading.CaiYunLoadingView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionDenied;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionGranted;
import com.chinamobile.fakit.common.permission.annotation.OnMPermissionNeverAskAgain;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.ijkplayer.IMediaPlayer;
import com.chinamobile.fakit.thirdparty.ijkplayer.IjkVideoView;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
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

@NBSInstrumented
public class ChooseTemplateNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the storage permission request; 0x0064 is 100. `onRequestPermissionsResult`
     * and the three annotated permission callbacks match on it.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 0x0064;
    /**
     * Key under which the caller puts the template list in `PassValueUtil`; `fakeData` reads it
     * back once.
     */
    public static String MOVIE_LIST = "movieList";
    /**
     * Intent extra holding the index of the template selected on entry; it defaults to 0 when
     * absent.
     */
    public static String CLICK_POS = "click_pos";

    public NBSTraceUnit _nbs_trace;

    /**
     * Template area, hidden by `checkNetwork` while offline and shown again when the network
     * returns.
     */
    private RelativeLayout rlTemplate;

    private TopTitleBar topTitleBar;

    private IRecyclerView mTemplateRecylerView;

    private ImageView mPreviewImageView;

    private ImageView mPreviewPlayerBtn;

    private FrameLayout mVideoFrameLayout;

    /**
     * Overlay holding the cover image and play button; it is shown while paused or loading and
     * hidden once video renders or after a 1000 ms delay.
     */
    private RelativeLayout mPreiewBgLayout;

    /**
     * The single player reused for every template; `changeTemplate` releases it rather than
     * replacing it, and the next play sets a new video path.
     */
    private IjkVideoView mIjkVideoView;

    private RelativeLayout mRlUseBtn;

    /**
     * Progress dialog used by `downloadTemplate`; its close button cancels the download of
     * `mTemplateModel`.
     */
    private CaiYunLoadingView mLoadingView;

    private String mFamilyCloudId;
    private String mFamilyMoviePath;
    private TemplateListAdapter mTemplateListAdapter;

    /**
     * List given to `TemplateBannerViewHolder` when it is built; `changePageUi` and
     * `pauseChangePageUi` read views back through `getViewList`.
     */
    private List<View> mViewList = new ArrayList<>();
    private TemplateBannerViewHolder mHolder;

    /**
     * Templates shown in the list, filled once by `fakeData`; the adapter and
     * `TemplateChoosePicActivity.start` receive this same list object.
     */
    private List<MovieBean.TemplateModel> movieList = new ArrayList<>();
    /**
     * Index in `movieList` of the selected template, first taken from the intent and then
     * recomputed by `getCurrentTemplatePosition` on each selection.
     */
    private int mCurrentTemplatePosition = 0;
    /**
     * Selected template, the source of the cover URL, preview URL and highlight id, and the item
     * that gets downloaded or cancelled.
     */
    private MovieBean.TemplateModel mTemplateModel;
    /**
     * Both storage permissions, requested together; `onRequestPermissionsResult` reads grant
     * results in this order.
     */
    private final String[] DOWNLOAD_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * When true, `onPlayTemplateByPosition` resumes the player instead of loading `previewUrl`
     * again. It is set after a preview is loaded or paused, and cleared by `changeTemplate` and on
     * resume.
     */
    private boolean isPause = false;
    /**
     * True until the current template has been played once; while true, `playOrPauseVideo` loads
     * the preview through `onPlayTemplateByPosition` instead of calling `start()`.
     * `changeTemplate` sets it back to true.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_choose_template_new;
    }

    /**
     * Offline placeholder with a retry button; `onPrepared` also checks its visibility to pause
     * playback that starts while offline.
     */
    private LinearLayout notNetView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters. `fakeData` must fill `movieList` and the index before
        // `initPreiewImage` reads them. The player must exist before `findViews`, because
        // `checkNetwork` inside it may call `start()`. The views must be bound before the list and
        // player are wired.
        initSystemTitleBar();
        fakeData();
        mIjkVideoView = new IjkVideoView(this);
        mHolder = new TemplateBannerViewHolder(mViewList);
        findViews();
        initPreiewImage();
        initRecylerView();
        initIjkVideoView();
    }

    /**
     * Shows the video frame for the view at `dataPosition` and the cover for every other view. For
     * example, with three views and `dataPosition` 1, view 1 shows video while views 0 and 2 show
     * covers. It does nothing when the holder's list is null or empty.
     */
    private void changePageUi(int dataPosition) {
        // 视频播放Ui修改
        if (mHolder != null && mHolder.getViewList() != null && mHolder.getViewList().size() > 0) {
            List<View> viewList = mHolder.getViewList();
            for (int i = 0; i < viewList.size(); i++) {
                ImageView ivCover = viewList.get(i).findViewById(R.id.iv_cover);
                FrameLayout frameLayout = viewList.get(i).findViewById(R.id.fl_video);
                if (i == dataPosition) {
                    ivCover.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                } else {
                    ivCover.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Like `changePageUi`, but it leaves the view at `dataPosition` as it is and only returns the
     * other views to their cover state.
     */
    private void pauseChangePageUi(int dataPosition) {
        // 视频播放Ui修改
        if (mHolder != null && mHolder.getViewList() != null && mHolder.getViewList().size() > 0) {
            List<View> viewList = mHolder.getViewList();
            for (int i = 0; i < viewList.size(); i++) {
                ImageView ivCover = viewList.get(i).findViewById(R.id.iv_cover);
                FrameLayout frameLayout = viewList.get(i).findViewById(R.id.fl_video);
                if (i != dataPosition) {
                    ivCover.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads the cover of the starting template into the preview, with the default image as
     * placeholder and error image, and shows the overlay. With an empty list nothing is loaded and
     * `mTemplateModel` stays null, so `onPlayTemplateByPosition` returns early. An intent index
     * outside 0..size-1 makes `get` throw.
     */
    private void initPreiewImage() {
        if (movieList != null && !movieList.isEmpty()) {
            mTemplateModel = movieList.get(mCurrentTemplatePosition);
            ImageEngineManager.getInstance().getImageEngine().loadImage(
                    this, R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg,
                    mTemplateModel.coverUrl, mPreviewImageView);
            mPreiewBgLayout.setVisibility(View.VISIBLE);
            mPreviewImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the preview for the newly chosen template: new cover, play button visible, video
     * frame hidden and the player released. With `isFirst` true and `isPause` false, the next play
     * loads the new `previewUrl` from the start.
     */
    private void changeTemplate(MovieBean.TemplateModel template) {
        TvLogger.d("ChooseTemplate", "changeTemplate " + isPause);
        isFirst = true;
        mTemplateModel = template;
        mCurrentTemplatePosition = getCurrentTemplatePosition(template);
        ImageEngineManager.getInstance().getImageEngine().loadImage(
                this, R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg,
                mTemplateModel.coverUrl, mPreviewImageView);
        mPreiewBgLayout.setVisibility(View.VISIBLE);
        mPreviewImageView.setVisibility(View.VISIBLE);
        mPreviewPlayerBtn.setVisibility(View.VISIBLE);
        mVideoFrameLayout.setVisibility(View.GONE);
        isPause = false;
        if (mIjkVideoView != null) {
            mIjkVideoView.release(true);
        }
    }


    /**
     * Linear search by `id`. A null list, a null template or no match all give 0, so an unknown
     * template maps to the first entry. `equals` is called on each list entry's id, so those ids
     * must not be null.
     */
    private int getCurrentTemplatePosition(MovieBean.TemplateModel template) {
        if (movieList == null || template == null) {
            return 0;
        }
        for (int i = 0; i < movieList.size(); i++) {
            if (movieList.get(i).id.equals(template.id)) {
                return i;
            }
        }
        return 0;
    }

    private void initSystemTitleBar() {
    }

    /**
     * Copies the passed-in list into `movieList` (null leaves it empty) and reads the start index
     * and the two family values from the intent. The family values are only forwarded to
     * `TemplateChoosePicActivity` after a successful download.
     */
    private void fakeData() {

        List<MovieBean.TemplateModel> list = (List<MovieBean.TemplateModel>) PassValueUtil.getValue(MOVIE_LIST);

        if (list != null) {
            movieList.addAll(list);
        }

        mCurrentTemplatePosition = getIntent().getIntExtra(CLICK_POS, 0);
        mFamilyCloudId = getIntent().getStringExtra("family_cloud_id");
        mFamilyMoviePath = getIntent().getStringExtra("family_movie_path");
    }

    private void findViews() {
        // The close button cancels the download of whatever `mTemplateModel` is at that moment;
        // only the failure callback does anything, resetting the progress bar to 0.
        mLoadingView = new CaiYunLoadingView(this);
        mLoadingView.showCloseBtn(() -> FaMovieKit.cancelDownload(mTemplateModel,
                new AlbumDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadSuccess() {

                    }

                    @Override
                    public void onDownloadFailed() {
                        mLoadingView.setProgress(0);
                    }
                }));

        topTitleBar = (TopTitleBar) findViewById(R.id.movie_title_bar);
        mRlUseBtn = (RelativeLayout) findViewById(R.id.rl_use_button);
        mRlUseBtn.setOnClickListener(this);
        notNetView = (LinearLayout) findViewById(R.id.not_net_view);
        // Retry runs `checkNetwork` again, which switches the views itself; the toast appears only
        // if the device is still offline.
        notNetView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!checkNetwork()) {
                    ToastUtil.showInfo(ChooseTemplateNewActivity.this, R.string.fasdk_net_error);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rlTemplate = (RelativeLayout) findViewById(R.id.fasdk_template_rl_choose);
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

        mPreviewImageView = (ImageView) findViewById(R.id.iv_template_preview_bg);

        mPreviewPlayerBtn = (ImageView) findViewById(R.id.iv_template_preview_player_btn);

        mTemplateRecylerView = (IRecyclerView) findViewById(R.id.rv_template_album);

        mVideoFrameLayout = (FrameLayout) findViewById(R.id.fl_video);
        // The inflated item layout supplies the inner `fl_video`, `fl_video_loading` and
        // `iv_video_loading` views that `initIjkVideoView`, `showVideoLoading` and
        // `hideVideoLoading` look up inside `mVideoFrameLayout`.
        View frameview = LayoutInflater.from(this).inflate(R.layout.fasdk_item_choose_template, null);
        mVideoFrameLayout.addView(frameview);

        mPreiewBgLayout = (RelativeLayout) findViewById(R.id.fasdk_template_rl_preview_img);

        // The use button is shown only when there is at least one template to download.
        if (movieList.size() > 0) {
            mRlUseBtn.setVisibility(View.VISIBLE);
        } else {
            mRlUseBtn.setVisibility(View.GONE);
        }

        // Sets the first online or offline state. This runs before `initRecylerView`, but its
        // delayed highlight fires after the adapter exists.
        checkNetwork();
    }


    /**
     * When offline, shows the placeholder, hides the list and use button, and returns false
     * without scheduling a highlight. When online, restores the views, starts the player if it is
     * not playing, schedules the highlight and returns true.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.checkNetwork(this)) {
            notNetView.setVisibility(View.VISIBLE);
            rlTemplate.setVisibility(View.GONE);
            mRlUseBtn.setVisibility(View.GONE);
            return false;
        } else {
            notNetView.setVisibility(View.GONE);
            rlTemplate.setVisibility(View.VISIBLE);
            mRlUseBtn.setVisibility(movieList.size() > 0 ? View.VISIBLE : View.GONE);
            if (mIjkVideoView != null) {
                if (!mIjkVideoView.isPlaying()) {
                    //播放视频
                    mIjkVideoView.start();
                }
            }
        }
        // Runs after 500 ms, by which time `initRecylerView` has created `mTemplateListAdapter`,
        // even when this was called from `findViews`.
        mTemplateRecylerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTemplateModel != null) {
                    mTemplateListAdapter.refreshItemFoucsBg(mTemplateModel.id);
                }
            }
        }, 500);
        return true;
    }

    private void initIjkVideoView() {
        // Detaches the player from any previous parent first, because Android's `addView` throws
        // for a view that already has a parent.
        removePlayerFormParent();
        if (mIjkVideoView == null) {
            mIjkVideoView = new IjkVideoView(this);
        }
        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case -110:
                        // 加载超时
                        ToastUtil.showInfo(ChooseTemplateNewActivity.this, R.string.fasdk_video_load_timeout);
                        break;
                    case -10000:
                        //无网络
                        ToastUtil.showInfo(ChooseTemplateNewActivity.this, R.string.fasdk_net_error);
                        break;
                    default:
                        ToastUtil.showInfo(ChooseTemplateNewActivity.this, R.string.fasdk_video_load_error);
                }
                return false;
            }
        });
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Once the preview is prepared, hides the spinner, shows the video frame and hides
                // the cover overlay 1000 ms later. If the offline placeholder is visible, playback
                // is paused at once so it does not run behind it.
                hideVideoLoading(mCurrentTemplatePosition);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPreiewBgLayout.setVisibility(View.GONE);
                    }
                }, 1000);
                mVideoFrameLayout.setVisibility(View.VISIBLE);
                if (notNetView.getVisibility() == View.VISIBLE) {
                    mIjkVideoView.pause();
                }
            }
        });
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Rewinds to the start when playback finishes, so the next `start()` replays from
                // the beginning.
                mIjkVideoView.seekTo(0);
            }
        });
        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                TvLogger.i("onInfo", "what " + what);
                switch (what) {
                    // Info code 3 hides the overlay as soon as rendering begins, which can be
                    // earlier than the delayed hide in `onPrepared`.
                    case 3:
                        // 视频开始渲染
                        mPreiewBgLayout.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });

        // 点击视频区域切换播放/暂停
        FrameLayout frameLayout = mVideoFrameLayout.findViewById(R.id.fl_video);
        // The player is attached inside the inflated item's `fl_video`, and tapping that area
        // toggles playback.
        frameLayout.addView(mIjkVideoView);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Fast double taps are ignored, but the instrumentation exit hooks still run
                // before returning so they stay paired with the enter hook.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                playOrPauseVideo();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The overlay covers the video while paused, so tapping it toggles playback too.
        mPreiewBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (DoubleClickUtils.isFastDoubleClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                playOrPauseVideo();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void playOrPauseVideo() {
        // When offline, only shows a toast. When not playing, the first play of a template loads
        // the preview through `onPlayTemplateByPosition`; later plays resume with `start()`, hide
        // the play button at once and hide the overlay after 1000 ms. When playing, pauses and
        // shows the overlay and play button again.
        TvLogger.d("ChooseTemplate", "videoFrameLayout.click " + isPause);
        if (!NetworkUtil.checkNetwork(ChooseTemplateNewActivity.this)) {
            ToastUtil.showInfo(ChooseTemplateNewActivity.this, R.string.fasdk_create_album_network_please_check_setting);
            return;
        }
        if (mIjkVideoView != null) {
            if (!mIjkVideoView.isPlaying()) {
                // 播放视频，判断之前是否暂停
                if (isFirst) {
                    isFirst = false;
                    onPlayTemplateByPosition();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPreiewBgLayout.setVisibility(View.GONE);
                        }
                    }, 1000);
                    mPreviewPlayerBtn.setVisibility(View.GONE);
                    mIjkVideoView.start();
                    isPause = false;
                }
            } else {
                isPause = true;
                mPreiewBgLayout.setVisibility(View.VISIBLE);
                mPreviewPlayerBtn.setVisibility(View.VISIBLE);
                mIjkVideoView.pause();
            }
        }
    }

    private void initRecylerView() {
        // The adapter shares `movieList`. An item click highlights the clicked id and then
        // switches the template, the play button goes through `onPlayTemplateByPosition`, and a
        // 500 ms delayed call highlights the starting template.
        mTemplateRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mTemplateListAdapter = new TemplateListAdapter(this, movieList);
        mTemplateRecylerView.setIAdapter(mTemplateListAdapter);
        mTemplateListAdapter.notifyDataSetChanged();
        mTemplateListAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(MovieBean.TemplateModel template) {
                if (template != null) {
                    mTemplateListAdapter.refreshItemFoucsBg(template.id);
                }
                changeTemplate(template);
            }
        });
        mPreviewPlayerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Unlike taps on the video area, the play button has no double-click guard and
                // does not check `isFirst`; `isPause` alone decides whether it resumes or loads.
                onPlayTemplateByPosition();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTemplateRecylerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTemplateModel != null) {
                    mTemplateListAdapter.refreshItemFoucsBg(mTemplateModel.id);
                }
            }
        }, 500);
    }

    /**
     * 播放当前选中模板的预览
     */
    private void onPlayTemplateByPosition() {
        Log.d("ChooseTemplate", "onPlayTemplateByPosition " + isPause);
        // `isFirst` is cleared before the early returns, so after an attempt with no template or
        // no network the next tap in `playOrPauseVideo` calls `start()` directly instead of coming
        // back here.
        isFirst = false;
        if (mTemplateModel == null) {
            return;
        }
        if (!NetworkUtil.checkNetwork(ChooseTemplateNewActivity.this)) {
            ToastUtil.showInfo(ChooseTemplateNewActivity.this, R.string.fasdk_create_album_network_please_check_setting);
            return;
        }

        mPreviewPlayerBtn.setVisibility(View.GONE);
        // If a preview is already loaded or paused, it resumes and hides the overlay at once.
        if (isPause) {
            if (mIjkVideoView != null) {
                isPause = false;
                mPreiewBgLayout.setVisibility(View.GONE);
                mIjkVideoView.start();
            }
        } else {
            // Otherwise it loads `previewUrl` with looping on and keeps the overlay visible until
            // `onPrepared` or render-start hides it. `isPause` is set here so that a second press
            // of the play button resumes rather than reloads.
            isPause = true;
            showVideoLoading();
            mIjkVideoView.setVideoPath(mTemplateModel.previewUrl);
            mIjkVideoView.initRenders();
            mIjkVideoView.prepare();
            mIjkVideoView.setLooper(true);
            mPreiewBgLayout.setVisibility(View.VISIBLE);
            mIjkVideoView.start();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only acts if video is playing. It pauses, shows the overlay and play button, and sets
        // `isPause` so a later play resumes from the same point.
        if (mIjkVideoView != null && mIjkVideoView.isPlaying()) {
            isPause = true;
            mPreiewBgLayout.setVisibility(View.VISIBLE);
            mPreviewPlayerBtn.setVisibility(View.VISIBLE);
            mIjkVideoView.pause();
        }

    }


    private void showVideoLoading() {
        // 视频加载动画
        FrameLayout frameLayout = mVideoFrameLayout.findViewById(R.id.fl_video_loading);
        final ImageView imageView = mVideoFrameLayout.findViewById(R.id.iv_video_loading);
        // Starts the spinner only when it is not already visible, so repeated loads do not restart
        // the animation.
        if (frameLayout.getVisibility() != View.VISIBLE) {
            frameLayout.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.mipmap.fasdk_video_loading);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fasdk_anim_loading);
            imageView.setAnimation(animation);
            imageView.startAnimation(animation);
        }
    }

    private void hideVideoLoading(int position) {
        FrameLayout view = (FrameLayout) mVideoFrameLayout.findViewById(R.id.fl_video_loading);
        final ImageView imageView = (ImageView) mVideoFrameLayout.findViewById(R.id.iv_video_loading);
        // Hides the spinner and stops its animation; calling it again when already hidden does
        // nothing.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
            imageView.clearAnimation();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the use button is handled. Fast double taps and a missing connection stop it early.
        // When both storage permissions are already granted it downloads at once; otherwise the
        // download waits for the permission result.
        if (view.getId() == R.id.rl_use_button) {
            if (DoubleClickUtils.isFastDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!NetworkUtil.isNetWorkConnected(ChooseTemplateNewActivity.this)) {
                ToastUtil.showInfo(ChooseTemplateNewActivity.this, R.string.fasdk_create_album_network_please_check_setting);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!requestAuthority(READ_EXTERNAL_STORAG_CODE)) {
                downloadTemplate();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void downloadTemplate() {
        // Records a usage point, then downloads the selected template's material. Progress updates
        // go to the UI thread and show, for example, the downloading text followed by " 42%" for
        // progress 42. On success it opens photo selection with the list, index and family values;
        // on failure it only hides the dialog.
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.PhotoAlbum.Click.UsingTemplate");
        mLoadingView.showLoading(getString(R.string.fasdk_template_downloading));
        FaMovieKit.downloadMaterial(mTemplateModel, new AlbumDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 当前模板下载中
                        mLoadingView.setProgress(progress);
                        mLoadingView.showLoading(getString(R.string.fasdk_template_downloading) + " " + progress + "%");
                    }
                });

            }

            @Override
            public void onDownloadSuccess() {
                mLoadingView.hideLoading();
                TemplateChoosePicActivity.start(ChooseTemplateNewActivity.this, movieList, mCurrentTemplatePosition, mFamilyCloudId, mFamilyMoviePath);
            }

            @Override
            public void onDownloadFailed() {
                mLoadingView.hideLoading();
            }
        });
    }

    private boolean requestAuthority(int requestCode) {
        // Returns in reverse of what the name suggests: false means both permissions are already
        // held and the caller can go on, and true means a request was just sent and the answer
        // comes back through the permission callbacks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 权限已申请
            return false;
        } else {
            ActivityCompat.requestPermissions(this,
                    DOWNLOAD_PERMISSIONS, requestCode);
            return true;
        }
    }

    /**
     * 下载图片的权限申请允许回调
     */
    @OnMPermissionGranted(ChooseTemplateNewActivity.READ_EXTERNAL_STORAG_CODE)
    public void onDownloadPictureRequestPermissionSuccess() {
        downloadTemplate();
    }

    /**
     * 下载图片的权限申请不再询问回调
     */
    @OnMPermissionNeverAskAgain(ChooseTemplateNewActivity.READ_EXTERNAL_STORAG_CODE)
    public void onDownloadPictureRequestPermissionNeverAskAgain() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_picture));
    }

    /**
     * 下载图片的权限申请拒绝回调
     */
    @OnMPermissionDenied(ChooseTemplateNewActivity.READ_EXTERNAL_STORAG_CODE)
    public void onDownloadPictureRequestPermissionDeny() {
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_movie_picture));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIjkVideoView != null) {
            // Releases the player when the screen is destroyed, the same way `changeTemplate` does
            // when switching templates.
            mIjkVideoView.release(true);
        }
    }

    private void removePlayerFormParent() {
        // Only detaches when the current parent is a `FrameLayout`; a player with any other
        // parent, or none, is left as it is.
        if (mIjkVideoView != null) {
            ViewParent viewParent = mIjkVideoView.getParent();
            if (viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeView((View) mIjkVideoView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request code 1000 with `back_type` 2 closes this screen as well;
        // any other type, a missing extra (0) or a cancelled result keeps it open.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1000) {
            int type = data.getIntExtra("back_type", 0);
            if (type == 2) {
                finish();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both results must be granted, in the order of `DOWNLOAD_PERMISSIONS`, before
        // `downloadTemplate` runs. A denial, or an empty result from a cancelled request, shows
        // the toast instead.
        if (requestCode == READ_EXTERNAL_STORAG_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意使用read_external_storage
                downloadTemplate();
            } else {
                ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_download_movie_picture));
            }
        }
    }

    @Override
    protected void onResume() {
        // Instrumentation begin and end hooks wrap the `super` call so the measured time covers
        // the framework's resume work.
        NBSAppInstrumentation.activityResumeBeginIns(ChooseTemplateNewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before `super.onCreate`, which calls `initView` through `BaseActivity`,
        // so setup time is included in the trace.
        NBSTraceEngine.startTracing(ChooseTemplateNewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation and then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChooseTemplateNewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChooseTemplateNewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor before the `super` calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(ChooseTemplateNewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChooseTemplateNewActivity.class.getName());
        super.onStop();
    }
}
