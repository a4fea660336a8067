package com.chinamobile.fakit.thirdparty.ijkplayer;

/**
 * IjkVideoView 回调里的播放器和回调接口
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferPercentUpdateListener {
        void onBufferPercentUpdate(IMediaPlayer mp, int percent);
    }
}
