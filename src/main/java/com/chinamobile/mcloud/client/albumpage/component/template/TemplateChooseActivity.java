/*
 * Lets the user pick a movie template from a two-column grid passed in through the intent, showing
 * the chosen template's cover and, on request, its preview video. Selecting an item marks it
 * chosen, swaps the cover and flags the player to reload, and the video player is created lazily
 * and reused. The use button downloads the template's material behind a progress overlay, then
 * opens the album selection screen for result. If that screen returns back_type 2, or no back_type
 * at all, this screen closes too. initData must run before initView, because initView reads
 * movieList at the clamped start position.
 */
package com.chinamobile.mcloud.client.albumpage.component.template;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.thirdparty.ijkplayer.IMediaPlayer;
import com.chinamobile.fakit.thirdparty.ijkplayer.IjkVideoView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.AlbumMovieSelectActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.GlideRoundTransform;
import com.chinamobile.mcloud.client.albumpage.component.template.adapter.TemplateAdapter;
import com.chinamobile.mcloud.client.albumpage.component.template.view.AlbumLoadingView;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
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
public class TemplateChooseActivity extends BasicActivity {
    /**
     * Intent extra keys. MOVIE_LIST carries the incoming template list and also the single chosen
     * template sent on to the selection screen.
     */
    public static String MOVIE_LIST = "movieList";
    public static String CLICK_POS = "click_pos";
    public static String TEMPLATE_ID = "template";

    private View titlebar;
    private ImageView ivPlay;
    private ImageView ivPreview;
    private RecyclerView rvTemplate;
    private Button btUse;
    private FrameLayout flVideo;
    private FrameLayout flPreview;
    private IjkVideoView mIjkVideoView;
    private TemplateAdapter templateAdapter;
    /**
     * Holds the templates shown in the grid; each item's isChoose flag drives the highlighted
     * cell.
     */
    private List<MovieBean.TemplateModel> movieList = new ArrayList<>();
    /**
     * Set only in initData; later item clicks change currentTemplate but not this index.
     */
    private int mCurrentTemplatePosition;
    private MovieBean.TemplateModel currentTemplate;
    /**
     * True means the next play tap calls initVideo to load currentTemplate's preview; false means
     * that tap resumes the existing player.
     */
    private boolean isResetVideo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TemplateChooseActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity_template_choose);
        // initData must come first, since initView loads the cover at mCurrentTemplatePosition.
        initData();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        movieList.clear();
        // The list extra must be present, because ArrayList.addAll throws NullPointerException on
        // null.
        movieList.addAll((List<MovieBean.TemplateModel>) getIntent().getSerializableExtra(MOVIE_LIST));
        mCurrentTemplatePosition = getIntent().getIntExtra(CLICK_POS, 0);
        // Clamps the click position into range; for example, with 4 templates a position of 7
        // becomes 3. An empty list leaves -1, and the get below throws.
        if(mCurrentTemplatePosition<0)mCurrentTemplatePosition=0;
        if(mCurrentTemplatePosition>=movieList.size())mCurrentTemplatePosition=movieList.size()-1;
        movieList.get(mCurrentTemplatePosition).isChoose = true;
        currentTemplate = movieList.get(mCurrentTemplatePosition);
    }

    private AlbumLoadingView albumLoadingView;


    private void initView() {
        // Loading overlay with a close button that cancels the download of the current template.
        // Progress is reset to 0 only if the cancel reports a failure.
        albumLoadingView = new AlbumLoadingView(this);
        albumLoadingView.showCloseBtn(new AlbumLoadingView.OnCloseListener() {
            @Override
            public void onClose() {
                FaMovieKit.cancelDownload(currentTemplate, new AlbumDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloading(int id) {
                    }

                    @Override
                    public void onDownloadSuccess() {
                    }

                    @Override
                    public void onDownloadFailed() {
                        albumLoadingView.setProgress(0);
                    }
                });
            }
        });
        titlebar = findViewById(R.id.template_choose_title);
        TextView titleTv = (TextView) titlebar.findViewById(R.id.common_title_tv);
        titleTv.setText(R.string.album_movie_choose_template);

        titlebar.findViewById(R.id.common_left_rly).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The title bar's left button simply closes this screen.
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hides the sort control in the shared title bar layout.
        titlebar.findViewById(R.id.common_sort_fly).setVisibility(View.GONE);
        ivPreview = (ImageView) findViewById(R.id.template_choose_iv_first);
        ivPlay = (ImageView) findViewById(R.id.template_choose_fl_first);
        rvTemplate = (RecyclerView) findViewById(R.id.template_choose_rv_movie);

        btUse = (Button) findViewById(R.id.template_choose_bt_use);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        flPreview = (FrameLayout) findViewById(R.id.fl_preview);
        // Final so the item-click listener can reuse the same options: center crop, disk cache,
        // placeholder and error drawables, and rounded corners of radius 8.
        final RequestOptions myOptions = new RequestOptions();
        myOptions.centerCrop();
        myOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        myOptions.skipMemoryCache(false);
        myOptions.dontAnimate();
        myOptions.placeholder(R.drawable.bg_default_small_picture);
        myOptions.error(R.drawable.bg_default_small_picture);
        myOptions.transform(new GlideRoundTransform(this, 8));

        Glide.with(this).load(movieList.get(mCurrentTemplatePosition).coverUrl).apply(myOptions).into(ivPreview);

        // The play icon and the preview frame share one handler, so tapping either starts or
        // resumes the video.
        ivPlay.setOnClickListener(mVideoClick);
        flPreview.setOnClickListener(mVideoClick);
        // Lays the templates out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvTemplate.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter(this, movieList, new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MovieBean.TemplateModel movieItem, int position) {
                // When offline, a click only shows a toast; the selection, cover and player stay
                // as they were.
                if(!NetworkUtil.isNetworkConected(TemplateChooseActivity.this)){
                    ToastUtil.showTransferToast(TemplateChooseActivity.this,R.string.unavailable_network);
                    return;
                }
                Glide.with(TemplateChooseActivity.this).load(movieItem.coverUrl).apply(myOptions).into(ivPreview);
                // Clears every flag before setting the clicked one, so only the clicked item is
                // highlighted afterwards.
                for (MovieBean.TemplateModel item : movieList) {
                    item.isChoose = false;
                }
                movieItem.isChoose = true;
                currentTemplate = movieItem;
                templateAdapter.notifyDataSetChanged();
                // Forces the next play tap to load the new template's preview and returns the view
                // to the cover.
                isResetVideo = true;
                showVideoView(false);

                // Releases the player only if it is playing; a paused player keeps running
                // resources until initVideo gives it a new path.
                if (mIjkVideoView != null && mIjkVideoView.isPlaying()) {
                    mIjkVideoView.pause();
                    mIjkVideoView.release(true);
                }
            }
        });

        rvTemplate.setAdapter(templateAdapter);

        btUse.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Needs both a chosen template and a network connection; otherwise only the
                // no-network toast is shown.
                if(currentTemplate!= null && NetworkUtil.isNetworkConected(TemplateChooseActivity.this)) {
                    // The click is recorded before the double-click check, so a fast second tap is
                    // still recorded but does not start a second download.
                    RecordPackageUtils.getInstance().get("Android.Album.Click.VideoAlbums.SelectTemplate")
                            .finishSimple(TemplateChooseActivity.this,true);
                    if(DoubleClickUtils.isFastDoubleClick()) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    albumLoadingView.showLoading(getString(R.string.album_movie_downing_template));
                    FaMovieKit.downloadMaterial(currentTemplate, new AlbumDownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloading(final int progress) {
                            Log.i("movie", String.valueOf(progress));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    albumLoadingView.setProgress(progress);
                                    // The label shows the download text followed by the percent,
                                    // for example the text plus "45%".
                                    albumLoadingView.showLoading(getString(R.string.album_movie_downing_template)+progress + "%");
                                }
                            });
                        }


                        @Override
                        public void onDownloadSuccess() {
                            albumLoadingView.hideLoading();
                            Intent intent = new Intent(TemplateChooseActivity.this, AlbumMovieSelectActivity.class);
                            // Sends the single chosen template under the MOVIE_LIST key; request
                            // code 1001 is matched in onActivityResult.
                            intent.putExtra(TemplateChooseActivity.MOVIE_LIST,currentTemplate);
                            startActivityForResult(intent,1001);
                            Log.i("grass", "下载完成");
                        }

                        @Override
                        public void onDownloadFailed() {
                            albumLoadingView.hideLoading();
                            Log.i("grass", "下载失败");
                        }
                    });


                }else{
                    ToastUtil.showTransferToast(TemplateChooseActivity.this,R.string.unavailable_network);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from request 1001 is handled.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // back_type defaults to 2 when absent, so closing this screen is the default; any
            // other value keeps it open.
            int backType = data.getIntExtra("back_type", 2);
            if (backType == 2) {
                finish();
            }
        }
    }

    /**
     * Detaches the player view from its parent, but only when that parent is a FrameLayout.
     */
    private void removePlayerFormParent() {
        if (mIjkVideoView != null) {
            ViewParent viewParent = mIjkVideoView.getParent();
            if (viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeView(mIjkVideoView);
            }
        }
    }

    /**
     * Does nothing when there is no template or no preview URL. The player is built and attached
     * to flVideo only once, and later calls just load a new path into it.
     */
    private void initVideo() {
        if (currentTemplate != null && currentTemplate.previewUrl != null) {
            if (mIjkVideoView == null) {
                mIjkVideoView = new IjkVideoView(this);
                ///< IjkVideoView是播放器
                mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                        // Code -10000 shows the network-error toast, -110 the timeout toast, and
                        // any other code the generic load-error toast. Returning false leaves the
                        // error unhandled as far as the listener is concerned.
                        switch (i) {
                            case -10000:
                                ToastUtil.showTransferToast(TemplateChooseActivity.this, R.string.fasdk_net_error);
                                break;
                            case -110:
                                ToastUtil.showTransferToast(TemplateChooseActivity.this, R.string.fasdk_video_load_timeout);
                                break;
                            default:
                                ToastUtil.showTransferToast(TemplateChooseActivity.this, R.string.fasdk_video_load_error);
                        }
                        return false;
                    }
                });
                ///< 准备完成的回调监听
                mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        // Playback is ready, so the video frame replaces the cover and the spinner
                        // stops.
                        showVideoView(true);
                        hideVideoLoading(mCurrentTemplatePosition);
                    }
                });
                mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        // At the end of playback the cover comes back and the video rewinds, so
                        // the next tap plays from the start.
                        showVideoView(false);
                        mIjkVideoView.seekTo(0);
                    }
                });
                flVideo.addView(mIjkVideoView);
                // Tapping the playing video pauses it and shows the cover. Because isResetVideo is
                // now false, the next play tap resumes rather than reloads.
                flVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mIjkVideoView.pause();
                        showVideoView(false);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            ///< 设置视频路径
            mIjkVideoView.setVideoPath(currentTemplate.previewUrl);
            mIjkVideoView.initRenders();
            ///< 准备播放
            mIjkVideoView.prepare();
            mIjkVideoView.setLooper(true);
            showVideoLoading();
            ivPlay.setVisibility(View.GONE);
            ///< 开始播放
            mIjkVideoView.start();

        }
    }

    /**
     * The visibility check keeps repeated calls from restarting the spinner animation.
     */
    private void showVideoLoading() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_video_loading);
        ImageView iv = (ImageView) findViewById(R.id.iv_video_loading);
        if (fl.getVisibility() != View.VISIBLE) {
            fl.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(R.mipmap.fasdk_video_loading);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fasdk_anim_loading);
            iv.setAnimation(anim);
            iv.startAnimation(anim);
        }
    }

    /**
     * Hides the spinner and stops its animation, doing nothing if the spinner is already gone.
     */
    private void hideVideoLoading(int pos) {
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_video_loading);
        ImageView iv = (ImageView) findViewById(R.id.iv_video_loading);
        if (fl.getVisibility() != View.GONE) {
            fl.setVisibility(View.GONE);
            iv.clearAnimation();
        }
    }

    private final View.OnClickListener mVideoClick = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The first tap after a reset loads the preview; later taps only re-show and restart
            // the existing player.
            if (isResetVideo) {
                isResetVideo = false;
                initVideo();
            } else if (mIjkVideoView != null) {
                showVideoView(true);
                mIjkVideoView.start();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TemplateChooseActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TemplateChooseActivity.class.getName());
        super.onResume();
        // Resumes only a player that exists and is not playing while the play icon is hidden,
        // which means the video was on screen when the activity paused.
        if (mIjkVideoView != null && !mIjkVideoView.isPlaying() && ivPlay.getVisibility() != View.VISIBLE) {
            mIjkVideoView.start();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIjkVideoView != null)
            mIjkVideoView.release(true);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TemplateChooseActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIjkVideoView != null) {
            // Pauses playback whenever the activity leaves the foreground; onResume decides
            // whether to start it again.
            mIjkVideoView.pause();
        }
    }

    /**
     * Switches between video mode and cover mode: the video frame is shown with the play icon and
     * preview hidden, or the reverse. The player is clickable only while it is shown.
     */
    private void showVideoView(boolean isShow) {
        flVideo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivPlay.setVisibility(isShow ? View.GONE : View.VISIBLE);
        flPreview.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (mIjkVideoView != null) {
            mIjkVideoView.setClickable(isShow);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TemplateChooseActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TemplateChooseActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public NBSTraceUnit _nbs_trace;
}
