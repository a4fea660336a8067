package com.chinamobile.fakit.thirdparty.ijkplayer;

/**
 * 播放进度刷新时回调；playing 为 false 表示位置没动（在缓冲）
 */
public interface OnVideoPlayingListener {
    void onPlaying(boolean playing);
}
