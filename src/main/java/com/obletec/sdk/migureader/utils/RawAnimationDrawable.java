package com.obletec.sdk.migureader.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the frames of an animation-list resource on an image view one at a time, so that only
 * the frame on screen is held in memory. A list with oneshot="false" repeats until stop().
 */
public class RawAnimationDrawable {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int mAnimResId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<int[]> mFrames = new ArrayList<int[]>();
    private boolean mOneShot;
    private ImageView mTarget;
    private Runnable mOnFinished;
    private int mIndex;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mTarget == null || mFrames.isEmpty()) {
                return;
            }
            if (mIndex >= mFrames.size()) {
                if (mOneShot) {
                    Runnable onFinished = mOnFinished;
                    stop();
                    if (onFinished != null) {
                        onFinished.run();
                    }
                    return;
                }
                mIndex = 0;
            }
            int[] frame = mFrames.get(mIndex++);
            mTarget.setImageResource(frame[0]);
            mHandler.postDelayed(this, frame[1]);
        }
    };

    public RawAnimationDrawable(int animResId) {
        mAnimResId = animResId;
    }

    public void start(ImageView target, Runnable onFinished) {
        stop();
        if (target == null) {
            return;
        }
        if (mFrames.isEmpty()) {
            readFrames(target);
        }
        mTarget = target;
        mOnFinished = onFinished;
        mIndex = 0;
        mHandler.post(mNextFrame);
    }

    public void stop() {
        mHandler.removeCallbacks(mNextFrame);
        mTarget = null;
        mOnFinished = null;
    }

    private void readFrames(ImageView target) {
        XmlResourceParser parser = target.getResources().getXml(mAnimResId);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("animation-list".equals(parser.getName())) {
                    mOneShot = parser.getAttributeBooleanValue(ANDROID_NS, "oneshot", false);
                } else if ("item".equals(parser.getName())) {
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 100);
                    if (drawable != 0) {
                        mFrames.add(new int[] {drawable, duration});
                    }
                }
            }
        } catch (Exception e) {
            mFrames.clear();
        } finally {
            parser.close();
        }
    }
}
