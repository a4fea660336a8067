/*
 * A playback-position overlay that shows the current position and total length as formatted text
 * and hides itself after a delay. It starts hidden. show() makes it visible and restarts the hide
 * timer on each call. setProgress updates both labels whether or not the overlay is visible.
 */
package cn.tordano.tv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tordano.tv.Utils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class ShowChangeTextLayout extends RelativeLayout {
    private static final String TAG = ShowChangeTextLayout.class.getSimpleName();

    private TextView tvProgress;
    private TextView tvDuration;
    private HideRunnable mHideRunnable;
    /**
     * Auto-hide delay in milliseconds, as passed to postDelayed; separate from the media length
     * given to setProgress.
     */
    private int duration = 1000;

    public ShowChangeTextLayout(Context context) {
        super(context);
        init(context);
    }

    public ShowChangeTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.show_change_text_layout, this);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        mHideRunnable = new HideRunnable();

        setVisibility(View.GONE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The duration parameter is the media length to display and leaves the hide delay field
     * unchanged.
     */
    public void setProgress(int currentPosition, int duration) {
        tvProgress.setText(Utils.durationToStrMs(currentPosition, false));
        tvDuration.setText(Utils.durationToStrMs(duration, false));
	    LogUtil.d(TAG, "setProgress: " + currentPosition);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Cancelling the pending hide before reposting makes repeated calls extend visibility:
        // with a 1000 ms delay, calls at 0 and 600 ms hide at 1600, not 1000.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, duration);
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    }
}
