/*
 * Previews one cloud file on this screen and picks how to open it from the file suffix. E-books go
 * to MiGuReader, office documents and PDFs go to the TBS file reader view, .eml mail goes to a
 * WebView filled with HTML from PreviewEmlLogic, and any other file goes to an external app
 * through an ACTION_VIEW intent. onUpdateView chooses the mode; for files other than mail,
 * loadFile either reuses a downloaded copy or fetches a download URL and downloads the file. A
 * finished download is recorded in the DownloadFileUrl table under the content ID plus fileTag,
 * which getLocalFile2 reads back on later visits, and mIsClickOpen decides whether the finished
 * download is opened at once.
 */
package com.chinamobile.fakit.business.file.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.DownloadFileUrlDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.file.model.FileModel;
import com.chinamobile.fakit.business.file.view.eml.IPreviewEmlCallback;
import com.chinamobile.fakit.business.file.view.eml.PreviewEmlLogic;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.loading.LoadingRingLayout;
import com.chinamobile.fakit.common.net.download.DownLoadConfig;
import com.chinamobile.fakit.common.net.download.DownloadListener;
import com.chinamobile.fakit.common.net.download.DownloadManager;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadFileUrl;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.example.readersdkdemo.MiGuReader;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 功能简述: 预览文档、电子书及邮件文件
 */
@NBSInstrumented
public class MiGuAndTbsPreviewActivity extends OtherPreviewActivity implements IPreviewEmlCallback {

    /**
     * 是否可以使用TBS
     */
    public static volatile boolean canUseTbs = true;
    public NBSTraceUnit _nbs_trace;
    private String TAG = MiGuAndTbsPreviewActivity.class.getSimpleName();

    /**
     * Opening mode flags. onUpdateView sets only one of them, and only ever to true, from the
     * suffix. mIsOpenByTbs is cleared again when the TBS view fails to display the file, which
     * moves the screen to external-app mode.
     */
    private boolean mIsOpenByMiGu;
    private boolean mIsOpenByTbs;
    private boolean mIsOpenByEml;
    private WebView webView;
    private LoadingRingLayout llPb;

    /**
     * 下载完毕后，是否用户点击了”打开“
     */
    private boolean mIsClickOpen;
    /**
     * Suffix added to the content ID to form the database key. saveDownloadFileUrlMappingInfo
     * writes with it and getLocalFile2 queries with it, so both must use the same value; for
     * example, content ID "123" is stored as "123#tbs".
     */
    private String fileTag = "#tbs";
    /**
     * True between onResume and onPause. Every network and download callback returns early when it
     * is false, so results that arrive while the activity is paused are discarded.
     */
    private boolean isActivityShowing = false;
    /**
     * Set by onDownloadStart and cleared on completion. Progress updates are ignored until it is
     * true, and onDestroy stops the content's downloads only while it is still set.
     */
    private boolean isDownloading = false;

    /**
     * Posts the failure text through runOnUiThread so it can be called from the URL request and
     * download callbacks, whatever thread they run on.
     */
    private void disPlayFail() {
        // 显示为加载失败
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTvCurrentProgress != null) {
                    mTvCurrentProgress.setVisibility(View.VISIBLE);
                    mTvCurrentProgress.setText("加载失败，请重试");
                }
            }
        });
    }

    /**
     * 展示若干个view
     */
    private void displaySomeViews() {
        // Restores the views hidden by hideSomeViews and re-enables the title bar's right button.
        // The line and the toolbar stay hidden when mIsHideToolBar is set.
        if (!mIsHideToolBar) {
            getLineView().setVisibility(View.VISIBLE);
            getToolBar().setVisibility(View.VISIBLE);
        }
        getPromptTextView().setVisibility(View.VISIBLE);
        getOpenTextView().setVisibility(View.VISIBLE);
        getNameTextView().setVisibility(View.VISIBLE);
        getTopTitleBar().setRightClickEnable(true);
    }

    /**
     * Starts the download through DownloadManager, using the content ID as both identifiers along
     * with the fetched URL. The listener's callbacks drive the progress bar, the progress text and
     * what happens once the file is on disk.
     */
    private void executeDownload(String downloadUrl) {
        // 下载预览文件
        DownloadManager.getInstance().execute(this, getPreviewContent().getContentID(), getPreviewContent()
                .getContentID(), downloadUrl//
                , getPreviewContent().getContentName(), null//
                , true, new DownloadListener() {
                    @Override
                    public void onCompleted(String id, String filePah, String taskId) {
                        Log.d(TAG, "onCompleted filePath:" + filePah + " taskId:" + taskId);
                        // A completion that arrives while the activity is paused returns here,
                        // before isDownloading is cleared and before the file path is saved to the
                        // database.
                        if (!isActivityShowing) {
                            return;
                        }
                        isDownloading = false;
                        saveDownloadFileUrlMappingInfo(getPreviewContent().getContentID(), filePah);
                        // In MiGu mode the file is not opened automatically; only the prompt and
                        // views are refreshed so the user can tap open. Other modes go through
                        // onDownloadFinish, which opens the file when mIsClickOpen is set.
                        if (mIsOpenByMiGu) {
                            // 更新显示提示文字；
                            updateTbsView();
                            displaySomeViews();
                        } else {
                            onDownloadFinish(getPreviewContent().getContentID());
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (mTvCurrentProgress != null) {
                            mTvCurrentProgress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String taskId) {
                        Log.d(TAG, "onError:" + error.getLocalizedMessage());
                        if (!isActivityShowing) {
                            return;
                        }
                        disPlayFail();
                    }

                    @Override
                    public void onProgress(String id, int progress, String taskId) {
                        Log.d(TAG, "onProgress:" + progress + " taskId:" + taskId);
                        if (!isActivityShowing) {
                            return;
                        }
                        // Progress reported before onDownloadStart, or after completion has
                        // cleared the flag, is ignored.
                        if (!isDownloading) {
                            return;
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(progress);
                        }
                        // The size string is parsed on every update. If it is missing or not a
                        // number, the total stays 0 and both displayed sizes are zero.
                        long totalSize = 0;
                        try {
                            totalSize = Long.parseLong(getPreviewContent().getContentSize());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Derives the bytes loaded from the percentage; the int progress is
                        // widened to long by totalSize. For example, 40 percent of 2,000,000 bytes
                        // gives 800,000.
                        long currSize = progress * totalSize / 100;
                        String total = FileSizeUtil.FormetFileSize2(totalSize);
                        String current = FileSizeUtil.FormetFileSize2(currSize);
                        if (mTvCurrentProgress != null) {
                            mTvCurrentProgress.setVisibility(View.VISIBLE);
                            String progName = "正在加载" + ":" + current + "/" + total;
                            mTvCurrentProgress.setText(progName);
                        }
                    }

                    @Override
                    public void onDownloadStart(String id, String taskId) {
                        Log.d(TAG, "onDownloadStart taskId:" + taskId);
                        isDownloading = true;
                    }
                });
    }

    /**
     * Asks the server for a download URL for the previewed content and passes it to
     * executeDownload on success. A null response or a failure shows the retry text instead.
     */
    private void getFileDownloadUrl() {
        FileModel model = new FileModel();
        String newPath = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        Log.d(TAG, "缓存获取的path:" + newPath + " intent 传入的mPath:" + mPath);
        // When the intent path has more than three segments, its parent is taken. For example,
        // "a/b/c/d" splits into four parts and becomes "a/b/c", while "a/b" is kept as is. With no
        // intent path, the cached catalog ID is used.
        if (!TextUtils.isEmpty(mPath)) {
            // 路径层级超过3级时，取其上一级目录
            String[] arr = mPath.split("/");
            if (arr.length > 3) {
                int index = mPath.lastIndexOf("/");
                Log.d(TAG, "index:" + index + " " + mPath.substring(0, index));
                newPath = mPath.substring(0, index);
            } else {
                newPath = mPath;
            }
        }

        String contentId = getPreviewContent().getContentID();
        String cloudId = mCloudID;
        // Falls back to the cached family cloud's ID when none was passed in.
        if (mCloudID == null) {
            cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        Log.d(TAG, "入参，path:" + newPath + " cloudId:" + cloudId + " contentID:" + contentId);
        model.getFileDownLoadURL(cloudId, contentId, mCatalogPath, new FamilyCallback<GetFileDownloadRsp>() {
            @Override
            public void success(GetFileDownloadRsp rsp) {
                if (!isActivityShowing) {
                    return;
                }
                if (rsp != null) {
                    String downloadUrl = rsp.getDownloadURL();
                    Log.d(TAG, "downloadURL:" + downloadUrl);
                    executeDownload(downloadUrl);
                } else {
                    disPlayFail();
                    LogUtilsFile.e(TAG, "获取下载地址失败 contentID：" + contentId + " rsp == null || rsp.getResult()==null");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                if (!isActivityShowing) {
                    return;
                }
                // When error is null, the log line uses an empty code and an empty description.
                String rsp = "";
                String desc = "";
                if (error != null) {
                    rsp = error.errorCode;
                    desc = error.errorDesc;
                }
                disPlayFail();
                LogUtilsFile.e(TAG, "获取下载地址失败 contentID：" + contentId + " resultCode:" + rsp
                        + " desc:" + desc);
            }
        });
    }

    /**
     * 获取文件的本地地址
     *
     * @return
     */
    private File getLocalFile2() {
        // Prefers the base class's local file. Otherwise it looks up the path saved under the
        // tagged content ID and returns it only if that path names an existing, non-empty regular
        // file; if not, it returns null.
        File file = getLocalFile();
        if (file != null) {
            return file;
        }

        // 获取已缓存的
        DownloadFileUrlDao downloadFileUrlDao = DbManager.getInstance().getDownloadFileUrlDao();
        List<DownloadFileUrl> urlList = downloadFileUrlDao.queryBuilder().where(DownloadFileUrlDao.Properties
                .ContentID.eq(getPreviewContent().getContentID() + fileTag)).list();
        if (urlList != null && urlList.size() > 0 && !TextUtils.isEmpty(urlList.get(0).getContentUrl())) {
            File file2 = new File(urlList.get(0).getContentUrl());
            if (file2 != null && file2.exists() && file2.isFile() && file2.length() > 0) {
                return file2;
            }
        }
        return null;
    }

    /**
     * Tries the content's suffix field first, then the suffix of its name, then the suffix of its
     * local path. It returns "" when all three are empty, which makes onUpdateView stop without
     * choosing a mode.
     */
    private String getSuffix() {
        CloudContent previewContent = getPreviewContent();
        String localMiguName = previewContent.getContentSuffix();
        if (!TextUtils.isEmpty(localMiguName)) {
            // 文件后缀名
            return localMiguName;
        } else {
            // 根据文件名称获取后缀
            String suffix1 = FileUtils.getSuffixName(previewContent.getContentName());
            if (!TextUtils.isEmpty(suffix1)) {
                return suffix1;
            }
            // 根据文件路径获取后缀
            String suffix2 = FileUtils.getSuffixName(previewContent.getLocalPath());
            if (!TextUtils.isEmpty(suffix2)) {
                return suffix2;
            }
        }
        return "";
    }

    /**
     * Hides the toolbar, the texts and the name while loading, and disables the title bar's right
     * button until displaySomeViews restores it.
     */
    private void hideSomeViews() {
        getLineView().setVisibility(View.GONE);
        getToolBar().setVisibility(View.GONE);
        getPromptTextView().setVisibility(View.GONE);
        getOpenTextView().setVisibility(View.GONE);
        getNameTextView().setVisibility(View.GONE);
        getTopTitleBar().setRightClickEnable(false);
    }

    private void hideSomeViewsAndDownload() {
        // 下载完毕后自动打开
        mIsClickOpen = true;

        // Setting mIsClickOpen first makes onDownloadFinish open the file as soon as the download
        // arrives.
        hideSomeViews();

        String size = getPreviewContent().getContentSize();
        Log.d(TAG, "executeDownload s:" + size);

        // A size of exactly "0" is refused before any request is made, and a message is shown
        // instead of starting a download.
        if (!TextUtils.isEmpty(size) && size.equals("0")) {
            mTvCurrentProgress.setVisibility(View.VISIBLE);
            mTvCurrentProgress.setText("文件打开失败，大小为0KB。");
            progressBar.setVisibility(View.GONE);
            return;
        }

        //可能是WiFi下，也可能是流量下
        downloadFile();
    }

    /**
     * Configures the mail WebView with JavaScript off and with file URLs barred from reading other
     * files. Zoom, wide viewport, DOM storage, database and app cache are turned on, and pages are
     * laid out in a single column.
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();

        webView.requestFocusFromTouch();
        settings.setJavaScriptEnabled(false);      //禁用 JavaScript
        settings.setPluginState(WebSettings.PluginState.ON);  //设置 Plugin 的状态

        settings.setUseWideViewPort(true);     //支持内容重新布局
        settings.setLoadWithOverviewMode(true); //自动缩放
        settings.setSupportZoom(true);    //设置是否支持缩放, 默认 true
        settings.setDisplayZoomControls(false);   //隐藏原生的缩放控件
        settings.setBuiltInZoomControls(true);  //设置是否支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持多窗口
        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);
        //设置 DOM storage API 功能是否打开, 默认 false
        settings.setDomStorageEnabled(true);
        //设置 是否启用数据库缓存, 默认 false
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);  //设置是否启用 Application Caches 功能
        //设置 Application Caches 缓存目录
        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        settings.setSavePassword(false);  //设置是否保存密码
        settings.setAllowFileAccess(true);  //设置是否允许访问文件，默认允许
        settings.setNeedInitialFocus(true); //设置是否当webview获得焦点时需要设置焦点
        // Images load automatically only from API 19 up.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.emlwebview);
    }

    /**
     * Installs a client that loads any clicked link in this same WebView and returns true, so no
     * other app is launched. The client is attached through the instrumented setter.
     */
    private void initWebViewClient() {
        WebView webView = this.webView;
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //在加载页面时直接调用app的应用网页，将url传进去
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        };
        if (webView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient((WebView) webView, webViewClient);
        } else {
            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * Decides how to get the file. A local copy is used at once, and no network shows a toast.
     * Otherwise the download starts automatically, except when the network state is 0 and the file
     * is larger than the configured limit; then only the prompt is shown and the user must tap
     * open.
     */
    private void loadFile() {
        // 优先判断本地是否有已下载的文件
        File file = getLocalFile2();
        if (file == null || file.length() <= 0) {

            if (!NetworkUtil.isNetWorkConnected(this)) {
                ToastUtil.showInfo(this, getString(R.string.fasdk_net_error), Toast.LENGTH_SHORT);
                progressBar.setVisibility(View.GONE);
                mTvCurrentProgress.setVisibility(View.GONE);
                return;
            }

            // The limit comes from the "common.previewFileSize" setting and stays at 10485760
            // bytes (10 MB) if that setting cannot be parsed. For example, a 5,000,000-byte file
            // downloads at once, but a 20,000,000-byte file waits.
            if (NetworkUtil.getNetWorkState(this) == 0) {
                long config = 10485760L;//默认10M
                try {
                    config = Long.parseLong(CommCfgNewUtils.getString("common.previewFileSize", String.valueOf(10485760L)));
                } catch (Exception e) {
                }
                // 不超过配置的大小，可以直接预览
                if (Long.parseLong(getPreviewContent().getContentSize()) <= config) {
                    hideSomeViewsAndDownload();
                } else {
                    progressBar.setVisibility(View.GONE);
                    mTvCurrentProgress.setVisibility(View.GONE);
                    updateTbsView();
                }
            } else {
                hideSomeViewsAndDownload();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            mTvCurrentProgress.setVisibility(View.GONE);
            // MiGu mode does not open the local copy automatically; the reader starts only when
            // the user taps open.
            if (!mIsOpenByMiGu) {
                // 打开本地文件
                onOpenFile();
            }
            updateTbsView();
        }
    }

    /**
     * 使用咪咕打开
     */
    private void openFileByMiGu() {
        // Opens a usable local copy in MiGuReader. Without one, it marks the file to be opened
        // after download and calls checkDownload, unless there is no network.
        File file = getLocalFile2();
        if (file != null && file.length() > 0) {
            MiGuReader.openBook(this, file.getPath());
        } else {
            mIsClickOpen = true;
            if (!NetworkUtil.isNetWorkConnected(this)) {
                ToastUtil.showInfo(this, getString(R.string.fasdk_net_error), Toast.LENGTH_SHORT);
                return;
            }
            checkDownload();
        }
    }

    /**
     * 使用其他应用打开
     */
    private void openFileByOther2() {
        // Opens the local file in an external app with an ACTION_VIEW intent whose type comes from
        // the file's MIME lookup. A missing file and an empty file each get their own toast.
        File file = getLocalFile2();
        if (file != null) {
            if (file.length() == 0) {
                ToastUtil.showInfo(this, "无法打开此文件", Toast.LENGTH_LONG);
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String contentType = FileUtil.getFileMIME(file.getAbsolutePath());

                Uri uri;
                // 通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, contentType);

                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showInfo(this, "无法打开此文件", Toast.LENGTH_LONG);
                e.printStackTrace();
            }
        } else {
            ToastUtil.showInfo(this, "文件未下载，无法打开", Toast.LENGTH_LONG);
        }
    }

    /**
     * TBS打开
     *
     * @param isDownloadSuccess
     */
    private void openFileByTbs(boolean isDownloadSuccess) {
        // 如果使用TBS打开失败，则使用其他应用打开；
        File file = getLocalFile2();
        // Shows a non-empty local file in the TBS reader view and, if display fails, switches to
        // external-app mode and tries that instead. With no file, it starts a download only when
        // isDownloadSuccess is false, so a call made after a finished download cannot trigger
        // another one.
        if (file != null && file.length() > 0) {
            boolean isDisplayFileSuccess = getTbsFileReaderView().displayFile(file);
            if (!isDisplayFileSuccess) {
                mIsOpenByTbs = false;
                updateTbsView();
                openFileByOther2();
            }
        } else {
            // 未下载，则下载；
            if (!isDownloadSuccess) {
                mIsClickOpen = true;
                if (!NetworkUtil.isNetWorkConnected(this)) {
                    ToastUtil.showInfo(this, getString(R.string.fasdk_net_error), Toast.LENGTH_SHORT);
                    return;
                }
                checkDownload();
            }
        }
    }

    /**
     * insertOrReplace keeps one row per tagged content ID, so a later download overwrites the
     * stored path.
     */
    private void saveDownloadFileUrlMappingInfo(String contentID, String contentUrl) {
        DownloadFileUrlDao downloadFileUrlDao = DbManager.getInstance().getDownloadFileUrlDao();
        DownloadFileUrl downloadFileUrl = new DownloadFileUrl();
        downloadFileUrl.setContentID(contentID + fileTag);
        downloadFileUrl.setContentUrl(contentUrl);
        long ret = downloadFileUrlDao.insertOrReplace(downloadFileUrl);
        Log.d(TAG, "saveDownloadFileUrlMappingInfo ret:" + ret);
    }

    /**
     * 更新TBS提示信息。
     */
    private void updateTbsView() {
        // Sets the prompt and open-button text for the current mode. MiGu mode returns at once.
        // TBS mode shows the reader view. External-app mode hides the reader view and greys out
        // the open button while no local file exists. When canUseTbs is false, the last two modes
        // get the unsupported-system text instead.
        if (mIsOpenByMiGu) {
            getPromptTextView().setText("");
            getOpenTextView().setText("用咪咕阅读器打开");
            return;
        } else if (mIsOpenByTbs) {
            getPromptTextView().setText("文件首次预览需要加载TBS插件\n点击打开将同时执行下载");
            getOpenTextView().setText("打开");
            getTbsFileReaderView().setVisibility(View.VISIBLE);
        } else {
            getPromptTextView().setText("该文件暂不支持预览\n请下载后使用其他应用打开");
            getOpenTextView().setText("使用其他应用打开");
            getTbsFileReaderView().setVisibility(View.GONE);
            File file = getLocalFile2();
            if (file != null) {
                // 已下载的，可以使用其他应用打开
                getOpenTextView().setBackground(getResources().getDrawable(R.drawable.fasdk_activity_other_preview_open_bg));
            } else {
                // 未下载的，使用其他应用打开置灰。
                getOpenTextView().setBackground(getResources().getDrawable(R.drawable.fasdk_activity_other_preview_open_bg_disable));
            }
        }

        if (!canUseTbs) {
            getPromptTextView().setText("当前系统暂不支持预览\n请下载后使用其他应用打开");
            getOpenTextView().setText("使用其他应用打开");
        }
    }

    protected void downloadFile() {
        // Prepares the download folder under external storage and a three-thread download config
        // that saves there. It then fetches the URL, and that request in turn starts the download.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/M_Cloud/temp/filedownload";
        File file = new File(dir);
        if (!file.mkdirs()) {
            file.mkdir();
        }

        new DownLoadConfig.Builder().setThreadCount(3)//
                .setSaveFilePath(file.getPath() + "/")//
                .build();//

        getFileDownloadUrl();
    }

    /**
     * The batch-task callbacks from IPreviewEmlCallback are left empty; this screen reacts only to
     * the HTML fetch results.
     */
    @Override
    public void createBatchOprTaskSuccess(String contentID) {

    }

    @Override
    public void createBatchOprTaskFailure(int errorCode) {

    }

    @Override
    public void queryBatchOprTaskDetailSuccess(BatchOprTask batchOprTask) {

    }

    @Override
    public void queryBatchOprTaskDetailFailure(String errorCode, String errorDesc) {

    }

    @Override
    public void cancelBatchOprTaskSuccess(String contentID) {

    }

    @Override
    public void cancelBatchOprTaskFailure(String contentID) {

    }

    /**
     * Returning false keeps the type icon and the file name visible.
     */
    @Override
    protected boolean isHideTypeAndName() {
        return false;
    }

    @Override
    protected boolean onDeleteSuccess() {
        // Reports RESULT_OK to the calling screen after a delete.
        setResult(RESULT_OK);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the content's downloads only if one has started and not yet completed.
        if (isDownloading) {
            DownloadManager.getInstance().stopAll(getPreviewContent().getContentID());
        }
    }

    @Override
    protected void onDownloadFinish(String contentID) {
        LogUtilsFile.i("TbsPreviewActivity", "onDownloadFinish:" + contentID);

        // 点击了“打开”，而且下载完毕，调用打开
        if (getPreviewContent().getContentID().equals(contentID) && mIsClickOpen) {
            // Runs only for the previewed content and only after an open was requested. Clearing
            // mIsClickOpen first keeps a repeated notice from opening the file twice.
            // updateTbsView follows the open because openFileByTbs may clear mIsOpenByTbs, and the
            // texts must reflect that.
            mIsClickOpen = false;

            getTbsFileReaderView().setVisibility(View.GONE);
            //直接打开
            if (mIsOpenByMiGu) {
                // 用咪咕打开
                openFileByMiGu();
            } else if (mIsOpenByTbs) {
                // 用TBS打开
                getTbsFileReaderView().setVisibility(View.VISIBLE);
                openFileByTbs(true);
            } else {
                // 用其他应用打开；
                openFileByOther2();
            }
            // 需要在后面调用此方法
            updateTbsView();

            displaySomeViews();
        }
    }

    @Override
    public void onFetchHtmlError() {
        // On a failed mail fetch, removes the spinner and shows the type icon and views again,
        // leaving the WebView hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llPb.setVisibility(View.GONE);
                getTypeImageView().setVisibility(View.VISIBLE);
                displaySomeViews();
            }
        });
    }

    @Override
    public void onFetchHtmlSuccess(final String mcsResponse) {
        // On the UI thread, finds and configures the WebView before showing it, then loads the
        // HTML string as text/html in UTF-8 with no base URL.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                llPb.setVisibility(View.GONE);
                getTypeImageView().setVisibility(View.VISIBLE);

                displaySomeViews();

                initWebView();
                initWebSettings();
                initWebViewClient();
                webView.setVisibility(View.VISIBLE);

                String mimeType = "text/html";
                String encoding = "utf-8";
                webView.loadDataWithBaseURL(null, "" + mcsResponse, mimeType, encoding, null);
            }
        });
    }

    @Override
    protected boolean onOpenFile() {
        // Also used by loadFile when a local copy exists. It hides the TBS view first and shows it
        // again only in TBS mode. Passing false lets openFileByTbs start a download when no file
        // exists.
        getTbsFileReaderView().setVisibility(View.GONE);

        // 使用不同的打开方式，打开本地文件；
        if (mIsOpenByMiGu) {
            // 使用咪咕打开
            openFileByMiGu();
        } else if (mIsOpenByTbs) {
            // 使用TBS打开
            getTbsFileReaderView().setVisibility(View.VISIBLE);
            openFileByTbs(false);
        } else {
            // 使用其他APP打开
            openFileByOther2();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From this point on, callbacks from running requests and downloads are ignored.
        isActivityShowing = false;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MiGuAndTbsPreviewActivity.class.getName());
        super.onResume();

        // Set after super.onResume so that callbacks update the screen again.
        isActivityShowing = true;
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onUpdateView(boolean isOpen) {
        // Selects the mode from the lower-cased suffix. For example, "PDF" becomes "pdf" and goes
        // to TBS, "eml" goes to the mail WebView, and "zip" goes to external apps. "txt" and
        // "epub" appear in both lists, but the MiGu check comes first, so they always open with
        // MiGuReader.
        String filePath = getPreviewContent().getLocalPath();

        String suffix = getSuffix().toLowerCase();
        Log.d("MiGuAn", "suffix1:" + suffix + " " + FileUtils.getSuffixName(filePath));
        if (TextUtils.isEmpty(suffix)) {
            return;
        }

        // txt, epub, mobi - MiGuReader打开
        // 其他文档使用TBS打开
        List<String> listMiGu = Arrays.asList("txt", "mobi", "epub");
        List<String> listTbs = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "pdf", "epub");

        if (listMiGu.contains(suffix)) {
            mIsOpenByMiGu = true;
        } else if (listTbs.contains(suffix)) {
            mIsOpenByTbs = true;
        } else if (suffix.equals("eml")) {
            mIsOpenByEml = true;
        }
        // Mail files skip the download flow. A loading spinner replaces the type icon, and
        // PreviewEmlLogic fetches the content, answering through this activity's
        // IPreviewEmlCallback methods.
        if (mIsOpenByEml) {
            llPb = findViewById(R.id.fl_pb);
            llPb.setBlueType();
            llPb.setTips("加载中...");
            llPb.setVisibility(View.VISIBLE);
            getTypeImageView().setVisibility(View.GONE);

            hideSomeViews();

            PreviewEmlLogic helper = new PreviewEmlLogic(this);
            helper.setContent(getPreviewContent());
            helper.setCallback(this);
            helper.fetchEmlData();

            progressBar.setVisibility(View.GONE);
            mTvCurrentProgress.setVisibility(View.GONE);
        } else {
            loadFile();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override here wraps the base call in the NBS instrumentation calls and
        // adds no behavior of its own.
        NBSTraceEngine.startTracing(MiGuAndTbsPreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MiGuAndTbsPreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MiGuAndTbsPreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MiGuAndTbsPreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MiGuAndTbsPreviewActivity.class.getName());
        super.onStop();
    }
}
