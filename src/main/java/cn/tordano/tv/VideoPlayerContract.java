/*
 * Declares the contract between the video player screen and its two presenters. The viewer
 * receives loading, playback, error, network and share results, and it answers a few queries such
 * as getContext. The data-manager presenter carries download, share, copy and media-info requests.
 * The player presenter handles the IMediaPlayer, volume, mute and surface sizing. The screen
 * reaches the data-manager presenter through getDataManagerPresenter on the player presenter, and
 * both presenters declare their own lifecycle hooks.
 */
package cn.tordano.tv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.Surface;

import cn.tordano.tv.ui.SeekBar;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;

public interface VideoPlayerContract {

    /**
     * Callbacks for the screen; player events such as onPrepared and onSeekComplete arrive with
     * the IMediaPlayer that raised them.
     */
    interface VideoPlayerViewer {
        void showLoading();

        void dismissLoading();

        void finishPage();

        void onPrepared(IMediaPlayer iMediaPlayer);

        void restart();

        void preparedMediaFailed();

        void showMoveFileDialog(FileProgressDialog dialog);

        void onBufferingStart();

        void onBufferingEnd();

        void onCompletion();

        Context getContext();

        boolean localStorageContainFile();

        void setDownloadState();

        void setSoundImageState(int soundState);

        /**
         * One of two overloads: this one carries the player, while the other takes only the new
         * width and height.
         */
        void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width , int height);

        void onSeekComplete(IMediaPlayer iMediaPlayer);

        void changeConfiguration(int newConfig, boolean showNavLayout);

        boolean onError(IMediaPlayer iMediaPlayer, int what, int extra);

        void onInfo(int what, int extra);

        void showShareDialog();

        void showCopyShareDialog();

        void getCurrentMediaSuccess(CloudMedia media);

        void getCurrentMediaFailed(int currentPosition);

        void onPauseVideo();

        void getHighMediaDataFail();

        void getHighMediaDataSuccess(CloudFileInfoModel fileInfoModel);

        void cancelShareSuccess();

        void delShareSuccess();

        void onNetworkChange(Boolean isAUTOLaySic, int type);

        /**
         * showTips takes either literal text or, in its other overload, a string resource id.
         */
        void showTips(String hint);

        void useNetworkPlayVideo();

        void showTips(int resId);

        void isDelete(boolean b);

        void onVideoSizeChanged(int w, int h);
    }

    /**
     * Data and file actions of the player, reached through
     * VideoPlayerPresenter.getDataManagerPresenter rather than held by the screen on its own.
     */
    interface VideoPlayerDataManagerPresenter {
        boolean isDownloaded(CloudMedia media);

        void startProgress(String url);

        void showFileProgressDialog(int downloadSize);

        void setLoadingStatus(boolean hasAction);

        void dismissDialog();

        void setEntryType(int entryType);

        void getCurrentMedia();

        void getShareToGroupAction();

        void setGroupInfo(String groupId , String groupName);

        boolean mediaAction(CloudMedia mCurrentMedia, String url);

        void setDecompression(boolean decompression);

        void improveShareFunction(IShareLogic shareLogic, IFileManagerLogic fileManagerLogic, CloudFileInfoModel infoModel);

        /**
         * transactionID and originalFileType are annotated non-null; bizType carries no such
         * annotation.
         */
        void getHighMediaData(@NonNull String transactionID, @NonNull String originalFileType ,String bizType);

        void setCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel);

        void cancelShare(CloudFileInfoModel cloudFileInfoModel, IShareLogic shareLogic);

        void delShare(CloudFileInfoModel cloudFileInfoModel, IShareLogic shareLogic);

        /**
         * These lifecycle hooks are separate from the onResume, onPause and onDestroy that
         * VideoPlayerPresenter declares.
         */
        void onResume();

        void onPause();

        void onDestroy();

        void uploadConsToGroCatalogReq(String groupId, String path);

        void copyGroupContentToCloud(CloudMedia mCurrentMedia, String path);
        
        void copyOutlinkContentToCloud(String transactionID, CloudMedia mCurrentMedia, String linkID, String path);
    }

    /**
     * Drives playback; initMediaPlayer receives the player, the Surface to render on and a product
     * id.
     */
    interface VideoPlayerPresenter {

        void initMediaPlayer(IMediaPlayer mediaPlayer, Surface surface, String productId);

        void setMute(boolean mute);

        boolean isMute();

        void onStop();

        void onPause();

        void onResume();

        void onDestroy();

        void increaseVolume();

        void reduceVolume();

        void startBufferingCount();

        void cancelBufferingCount();

        void onCreate();

        SpannableStringBuilder getChangeRateTip(int text, int identifying);

        void initVolumePresenter(Context context, SeekBar seekBar);

        void switchMuteState(Context context);

        void calculateSurfaceViewSize(int width, int height, int sarDen);

        /**
         * The link between the two presenters, so a caller that holds only the player presenter
         * can reach the data actions.
         */
        VideoPlayerDataManagerPresenter getDataManagerPresenter();
    }

}
