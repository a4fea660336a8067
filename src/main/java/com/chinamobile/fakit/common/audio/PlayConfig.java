package com.chinamobile.fakit.common.audio;

import android.content.Context;
import android.media.AudioManager;

import java.io.File;

/**
 * AudioPlayer 一次播放的参数：1 本地文件，2 应用内资源，3 网络地址
 */
public class PlayConfig {

    public static final int TYPE_FILE = 1;
    public static final int TYPE_RESOURCE = 2;
    public static final int TYPE_URL = 3;

    public int mType;
    public Context mContext;
    public int mAudioResource;
    public File mAudioFile;
    public String mUrl;
    public float mLeftVolume = 1f;
    public float mRightVolume = 1f;
    public boolean mLooping;
    public int mStreamType = AudioManager.STREAM_MUSIC;

    public static PlayConfig ofFile(File file) {
        PlayConfig config = new PlayConfig();
        config.mType = TYPE_FILE;
        config.mAudioFile = file;
        return config;
    }

    public static PlayConfig ofResource(Context context, int resId) {
        PlayConfig config = new PlayConfig();
        config.mType = TYPE_RESOURCE;
        config.mContext = context;
        config.mAudioResource = resId;
        return config;
    }

    public static PlayConfig ofUrl(String url) {
        PlayConfig config = new PlayConfig();
        config.mType = TYPE_URL;
        config.mUrl = url;
        return config;
    }

    /** 类型对应的参数要有 */
    public boolean isArgumentValid() {
        switch (mType) {
            case TYPE_FILE:
                return mAudioFile != null && mAudioFile.exists();
            case TYPE_RESOURCE:
                return mContext != null && mAudioResource != 0;
            case TYPE_URL:
                return mUrl != null && !mUrl.isEmpty();
            default:
                return false;
        }
    }
}
