/*
 * Static entry point for building movies from downloadable templates. init must run first: it
 * stores the Context the other methods use, sets up the Aster network client and turns on FFmpeg
 * debug output. getMovieMaterial fetches the template list. downloadMaterial decides from stored
 * preferences whether a template's material zip must be fetched again. downloadPic fetches photos
 * one at a time into a shared workspace folder and checks that each one decodes. createMovie hands
 * a template and output path to the FFmpegCmd instance to render.
 */
package com.d.lib.aster;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.d.lib.aster.aster.base.Params;
import com.d.lib.aster.aster.callback.SimpleCallback;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.net.AppAsterModule;
import com.d.lib.aster.net.Aster;
import com.d.lib.aster.utils.AlbumDownloadUtil;
import com.d.lib.aster.utils.AlbumErrorCode;
import com.d.lib.aster.utils.ConvertVideoCallback;
import com.d.lib.aster.utils.DownloadPicListener;
import com.d.lib.aster.utils.FFmpegCmd;
import com.d.lib.aster.utils.FileUtils;
import com.d.lib.aster.utils.MaterialCallback;
import com.d.lib.aster.utils.SingleMovieCallback;
import com.d.lib.aster.utils.preference.Preferences;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FaMovieKit {

    /**
     * Set only by init. createMovie reports a failure while it is null; the download and cancel
     * methods pass it on unchecked.
     */
    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
        Aster.init(context, new AppAsterModule());
        RxFFmpegInvoke.getInstance().setDebug(true);
    }

    /**
     * 取消特效视频制作
     */
    public static void cancelConvertTask() {
        FFmpegCmd.getInstance().exit();
    }

    /**
     * 取消素材下载
     *
     * @param templateModel 需要取消下载的模板
     * @param listener      下载监听
     */
    public static void cancelDownload(MovieBean.TemplateModel templateModel, AlbumDownloadUtil.OnDownloadListener listener) {
        if (templateModel == null)
            return;
        AlbumDownloadUtil.get().cancel(templateModel.materialUrl, listener);
        // Besides stopping the download, removes the material directory whose path Preferences
        // stores under the template id.
        FileUtils.deleteDirectory(Preferences.getIns(mContext).getValue(templateModel.id));
    }

    /**
     * 视频制作
     *
     * @param moveModel         视频模板
     * @param savePath          视频保存地址
     * @param convertVideoCallback 回调
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void createMovie(MovieBean.TemplateModel moveModel, String savePath, ConvertVideoCallback convertVideoCallback) {
        if (mContext == null) {
            // No Context yet means init was not called, so failure is reported with an empty
            // message instead of starting FFmpeg.
            convertVideoCallback.onCreateFail("");
            return;
        }

        // Each setter returns the same FFmpegCmd instance, so context, callback, output path and
        // template are all set before convertVideoWithVideoConfig starts the work.
        FFmpegCmd.getInstance()
                .setContext(mContext)
                .setConvertVideoCallback(convertVideoCallback)
                .setOutFileName(savePath)
                .setTemplateModel(moveModel)
                .convertVideoWithVideoConfig();
    }


    /**
     * 获取模板信息
     *
     * @param materialCallback 回调
     */
    public static void getMovieMaterial(final MaterialCallback materialCallback) {
        Params templatePar = new Params("https://api.example/albumApi/album/sdk/template/queryList");
        // The same Params object gives both the request path and the values used to build the
        // headers.
        Aster.get(templatePar.rtp)
                .headers(AppAsterModule.getOnHeadInterceptorMovie(templatePar))
                .request(new SimpleCallback<MovieBean>() {
                    @Override
                    public void onError(Throwable t) {
                        materialCallback.onFail();
                        // Failure goes to both the caller's callback and the SingleMovieCallback
                        // instance, with the template-request error code.
                        SingleMovieCallback.getInstance().onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_RequestTemplatesFail);
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onSuccess(MovieBean movieBean) {
                        // A parsed body counts as success only if statusCode is 200; a null body
                        // or any other code takes the same path as a network error.
                        if (movieBean != null && movieBean.statusCode == 200) {
                            materialCallback.onSuccess(movieBean);
                        } else {
                            materialCallback.onFail();
                            SingleMovieCallback.getInstance().onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_RequestTemplatesFail);
                        }
                    }
                });
    }


    /**
     * 素材下载
     *
     * @param templateModel 模板信息
     * @param listener      下载监听
     */
    public static void downloadMaterial(MovieBean.TemplateModel templateModel, AlbumDownloadUtil.OnDownloadListener listener) {
        if (templateModel == null)
            return;
        // The value under id + "_version" is the version last downloaded; an empty value means
        // never downloaded. For example, stored "2" with template version "3" takes the second
        // branch: the old folder is deleted and the zip fetched again.
        if (Preferences.getIns(mContext).getValue(templateModel.id + "_version").equals("")) {
            //没下载过素材，第一次下载
            Log.i("albumMovie", "没下载过素材，第一次下载");
            // Clears any leftover material folder on external storage before the first download.
            FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().toString() + "/albumMovie/"
                    + templateModel.id + "/material");
            AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id, "album_movie_1.zip", templateModel.version, listener);
        } else if (!Preferences.getIns(mContext).getValue(templateModel.id + "_version").equals(templateModel.version)) {
            //有新的版本，删除原来的重新下载
            Log.i("albumMovie", "有新的版本，删除原来的重新下载");
            FileUtils.deleteDirectory(Preferences.getIns(mContext).getValue(templateModel.id));
            AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id, "album_movie_1.zip", templateModel.version, listener);
        } else {
            // Versions match, but the folder recorded under the template id is gone, so the
            // download is repeated.
            if (!FileUtils.exists(Preferences.getIns(mContext).getValue(templateModel.id))) {
                Log.i("albumMovie", "下载过，路径下不存在，重新下载");
                AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id, "album_movie_1.zip", templateModel.version, listener);
            } else {
                // The string set stored under the folder path lists the expected files; if any is
                // missing, the material is downloaded again.
                if (!FileUtils.isAllFileExist(new ArrayList<String>(Preferences.getIns(mContext).getStringSet(Preferences.getIns(mContext).getValue(templateModel.id))))) {
                    Log.i("albumMovie", "下载过，路径下存在，但缺失文件，重新下载");
                    AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id, "album_movie_1.zip", templateModel.version, listener);
                } else {
                    Log.i("albumMovie", "下载过，且素材存在，无需处理");
                    // Nothing is fetched; the listener gets success at once so callers follow the
                    // same path.
                    listener.onDownloadSuccess();
                }
            }
        }
    }

    /**
     * 下载系列图片
     *
     * @param urlList  图片地址列表
     * @param listener 下载监听
     */
    public static void downloadPic(List<String> urlList, DownloadPicListener listener) {
        // Emptying the workspace first means the decode check after the last download only sees
        // this batch's images.
        FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().toString() + "/albumMovie/workSpace");
        // The queue makes downloads run one after another: each success starts the next.
        ConcurrentLinkedQueue<String> uploadQueue = new ConcurrentLinkedQueue<>();
        for (String url : urlList) {
            uploadQueue.offer(url);
        }
        downloadQueue(uploadQueue, listener);
    }

    /**
     * 队列形式下载图片
     *
     * @param uploadQueue        图片地址列表
     * @param downloadPicListener 下载监听
     */
    public static void downloadQueue(ConcurrentLinkedQueue<String> uploadQueue, DownloadPicListener downloadPicListener) {
        String url = uploadQueue.poll();
        // Each image gets a file name from the current time in milliseconds.
        AlbumDownloadUtil.get().downloadPic(mContext, url, "workSpace",
                System.currentTimeMillis() + ".jpg", new AlbumDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        if (!uploadQueue.isEmpty()) {
                            // Recurses through the callback rather than a loop, so the next URL is
                            // polled only after the previous file has arrived.
                            downloadQueue(uploadQueue, downloadPicListener);
                        } else {
                            //全部下载完成，检查图片能否解码
                            File[] files = new File(Environment.getExternalStorageDirectory().toString() + "/albumMovie/workSpace").listFiles();
                            // decodeFile gives null for a file it cannot decode, so getWidth
                            // throws and the catch reports failure at the first bad image.
                            for (File value : files) {
                                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(value.getPath());
                                try {
                                    bitmap.getWidth();
                                } catch (Exception e) {
                                    downloadPicListener.downloadFail();
                                    return;
                                }
                            }
                            Log.i("albumMovie", "所有图片下载完成");
                            downloadPicListener.downloadComplete();

                        }
                    }

                    @Override
                    public void onDownloadFailed() {
                        // Any single failure clears the workspace, reports failure and leaves the
                        // remaining queued URLs undownloaded.
                        FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().toString() + "/albumMovie/workSpace");
                        downloadPicListener.downloadFail();
                        Log.i("albumMovie", "下载失败");
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }
                });
    }


}
