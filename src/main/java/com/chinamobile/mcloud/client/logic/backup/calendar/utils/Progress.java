package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

/**
 * 总数未知时的进度：从 min 起，每处理一条前进剩余距离的 step（比例），逐步逼近但不超过 max。
 * 例：Progress(20, 50, 0.01f) 第一条后为 20.3，第二条后约为 20.6
 */
public class Progress {

    private final float mMax;

    private final float mStep;

    private float mProgress;

    public Progress(int min, int max, float step) {
        mProgress = min;
        mMax = max;
        mStep = step;
    }

    public synchronized void stepOne() {
        mProgress += (mMax - mProgress) * mStep;
    }

    public synchronized float getProgress() {
        return mProgress;
    }
}
