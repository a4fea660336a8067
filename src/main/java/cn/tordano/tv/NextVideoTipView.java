/*
 * Shows a prompt at the end of playback that offers the next video and counts down 5 seconds on a
 * progress bar. When the countdown ends or the thumbnail is tapped, the prompt hides itself and
 * calls onNextVideo(next, true). The go-back control calls onNextVideo(next, false) instead.
 * displayNoNextVideo shows a variant with no countdown and a disabled thumbnail. isReadyPlayNext
 * and setActivityShowing work together so the timer runs only while the host screen is showing and
 * a next-video prompt is pending.
 */
package cn.tordano.tv;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NextVideoTipView extends FrameLayout {
    private Context context;
    private FrameLayout nextVideoBackground;
    private TextView nextName;
    private TextView title;
    private ImageView nextThumbnail;
    private ImageView nextDefaultThumbnail;
    private ProgressBar progressBar;
    /**
     * Set only by displayNextVideoTipView and passed to every listener call. It stays null if that
     * method was never called, and it keeps the last item after displayNoNextVideo.
     */
    private CloudMedia next;
    private LinearLayout goBackll;
    private FrameLayout backgroudFL;

    private String TAG = "NextVideoTipView";
    private PlayerVideoControlView.OnPlayerViewControlListener listener;
    /**
     * True from displayNextVideoTipView until hideNextVideoTipView or onFinish. setActivityShowing
     * reads it to decide whether to restart the countdown.
     */
    private boolean isReadyPlayNext = false;
    private boolean isActivityShowing;//Activity是否显示状态,只有显示状态才去执行定时器

    /**
     * The timer runs 5000 ms with 1000 ms ticks. Each tick adds 1 toward the bar's max of 5 set in
     * initView, so the bar fills one step per second.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            progressBar.incrementProgressBy(1);
            // Secondary progress is cleared on every tick, so only the primary progress shows the
            // countdown.
            progressBar.setSecondaryProgress(0);
            Log.d(TAG, "onTick millisUntilFinished:" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Hiding first cancels the timer, clears the ready flag and resets the bar before the
            // listener is told to play the next item.
            hideNextVideoTipView();
            if (listener != null) {
                listener.onNextVideo(next, true);
            }

            isReadyPlayNext = false;
            Log.d(TAG, "onFinish ");
        }
    };


    /**
     * This is the only constructor, so the view can only be built with an AttributeSet, such as
     * when it is inflated from XML.
     */
    public NextVideoTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The root passed to inflate is this view, so the result is this FrameLayout and the cast
        // holds.
        FrameLayout inflate = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.video_player_next_video_tip, this);
        nextName = (TextView) inflate.findViewById(R.id.next_video_name);
        nextThumbnail = (ImageView) inflate.findViewById(R.id.next_video_thumbnail);
        nextDefaultThumbnail = (ImageView) inflate.findViewById(R.id.next_video_thumbnail_default);
        title = (TextView) inflate.findViewById(R.id.next_player_title);
        nextThumbnail.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Log.d("@@@", "点击缩略图");
                // Hiding before notifying cancels the running countdown, so its onFinish cannot
                // trigger a second onNextVideo call.
                hideNextVideoTipView();
                if (listener != null) {
                    listener.onNextVideo(next, true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        nextVideoBackground = (FrameLayout) findViewById(R.id.next_video_background);
        progressBar = (ProgressBar) findViewById(R.id.video_player_progressBar);
        // The max of 5 matches the five one-second ticks of the 5000 ms timer.
        progressBar.setMax(5);


        goBackll = (LinearLayout)findViewById(R.id.next_player_go_back_ll);
        goBackll.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hideNextVideoTipView();
                if (listener != null) {
                    // Passing false separates going back from moving on, which passes true from
                    // the thumbnail tap and from onFinish.
                    listener.onNextVideo(next, false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        backgroudFL = (FrameLayout)findViewById(R.id.background_fl);
        // Consumes clicks on the background without further action
        backgroudFL.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 展示播放下一个视频
     */
    public void displayNextVideoTipView(CloudMedia next) {
        // The flag is set first, so a later setActivityShowing(true) can restart the countdown for
        // this prompt.
        isReadyPlayNext = true;
        this.next = next;
        setVisibility(View.VISIBLE);
        nextName.setText(next.getFileName());
        String imgTempPath = "";
        if (!TextUtils.isEmpty(next.getLocalPath())) {
            String suffixName = FileUtils.getSuffixName(next.getLocalPath());
            if (suffixName.equals("flv") || suffixName.equals("wmv") || suffixName.equals("avi")) {
                if (!TextUtils.isEmpty(next.getBigThumbnailURL())) {
                    imgTempPath = next.getBigThumbnailURL();
                } else if (!TextUtils.isEmpty(next.getThumbnailURL())) {
                    imgTempPath = next.getThumbnailURL();
                }
            } else {

                // When the extracted suffix contains a slash, the first server file mapping whose
                // content id equals the item's file id replaces its local path. The passed
                // CloudMedia itself is changed, and the database is queried on the calling thread.
                // If no row matches, the old path is kept.
                if (suffixName.contains("/")) {
                    List<ServerFileMapping> serverFileMappings = DbManager.getInstance().getServerFileMappingDao().queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(next.getFileId())).list();
                    if (serverFileMappings != null && serverFileMappings.size() > 0) {
                        ServerFileMapping serverFileMapping = serverFileMappings.get(0);
                        next.setLocalPath(serverFileMapping.getLocalPath());
                    }
                }

                // This may be the path replaced just above from the database.
                imgTempPath = next.getLocalPath();
            }
        } else {
            if (!TextUtils.isEmpty(next.getBigThumbnailURL())) {
                imgTempPath = next.getBigThumbnailURL();
            } else if (!TextUtils.isEmpty(next.getThumbnailURL())) {
                imgTempPath = next.getThumbnailURL();
            }
        }
        GlidUtils.loadImagesWithDefault(context, imgTempPath, nextThumbnail, R.drawable.next_video_backgroud_default);
        nextThumbnail.setEnabled(true);
        title.setVisibility(View.VISIBLE);
        // Clears the rounded black background that displayNoNextVideo may have set.
        nextVideoBackground.setBackgroundResource(0);
        // Progress is reset to 0 only in hideNextVideoTipView, so showing the prompt again without
        // hiding it first starts from the bar's current progress.
        countDownTimer.start();
        nextThumbnail.setVisibility(View.VISIBLE);
        nextDefaultThumbnail.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

    }

    /** 展示无法播放下一个视频 */
    public void displayNoNextVideo() {
        setVisibility(View.VISIBLE);
        nextName.setText("没有下一个视频了");
        // The path is empty, so the image comes from the default thumbnail drawable passed with
        // it.
        GlidUtils.loadImagesWithDefault(context, "", nextDefaultThumbnail, R.drawable.next_video_thumbnail_default);
        // Disabling the thumbnail view stops it from firing the play-next click while there is
        // nothing to play.
        nextThumbnail.setEnabled(false);
        title.setVisibility(View.GONE);
        nextVideoBackground.setBackground(getResources().getDrawable(R.drawable.bg_corner_8_black));
        nextThumbnail.setVisibility(View.GONE);
        nextDefaultThumbnail.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the prompt, stops the countdown, clears the ready flag and empties the bar. Calling it
     * when the prompt is already hidden leaves the same end state.
     */
    public void hideNextVideoTipView() {
        setVisibility(View.GONE);
        countDownTimer.cancel();
        isReadyPlayNext = false;
        progressBar.setProgress(0);
    }

    /**
     * A false value always cancels the countdown. A true value starts a fresh 5-second run only
     * while a next-video prompt is pending, and the bar keeps its earlier progress, capped at its
     * max of 5.
     */
    public void setActivityShowing(boolean isActivityShowing) {
        this.isActivityShowing = isActivityShowing;

        if (!this.isActivityShowing) {
            countDownTimer.cancel();
        } else if (isReadyPlayNext) {
            countDownTimer.start();
        }
        Log.d(TAG, "setActivityShowing isActivityShowing:" + this.isActivityShowing);
    }

    public void setClickListener(PlayerVideoControlView.OnPlayerViewControlListener listener) {
        this.listener = listener;
    }
}
