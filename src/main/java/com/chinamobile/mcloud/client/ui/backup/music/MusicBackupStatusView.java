/*
 * Shows the music backup image inside a frame layout; it spins while a backup is in progress and
 * stands still otherwise. Both constructors reach init, which adds the image and leaves it still.
 * Callers switch between the two states with showProgressBackupStatus and showDefaultStatus.
 */
package com.chinamobile.mcloud.client.ui.backup.music;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;

public class MusicBackupStatusView extends FrameLayout {
    private ImageView statusIV;


    public MusicBackupStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MusicBackupStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init view code
     */
    private void init(Context context) {
        statusIV = new ImageView(context);
        statusIV.setImageResource(R.drawable.backup_music_img);
        addView(statusIV);
        showDefaultStatus();
    }

    public void showDefaultStatus() {
        // Stopping is only clearAnimation; the image itself is never swapped.
        statusIV.clearAnimation();
    }

    /**
     * Clears any running animation first so repeated calls don't stack spins; the image turns 0 to
     * 359 degrees about its own centre every 1500 ms and repeats until showDefaultStatus clears
     * it.
     */
    public void showProgressBackupStatus() {
        statusIV.clearAnimation();
        RotateAnimation rotateAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1500);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        // setFillBefore(true) applies the 0-degree start angle before the first run begins.
        rotateAnim.setFillBefore(true);
        rotateAnim.setInterpolator(new LinearInterpolator());//不停顿
        statusIV.startAnimation(rotateAnim);
    }
}
