/*
 * Renders a movie from a template and a picture list, showing a progress ring while it runs, then
 * lets the user play, rename, upload and share the result. onCreate wires up the views and a local
 * broadcast receiver, and afterInitView starts generateMovie on a worker thread. That thread's
 * callbacks switch the screen from the generating panel to the finished panel. Upload, cloud
 * rename and group sharing all run asynchronously: requests go through the presenter, the
 * bottom-bar helper and the file-manager and scan logics. Their results return as presenter
 * callbacks or as messages to handleStateMessage. The flags isMaking, isUploading and isUploaded,
 * together with path and cloudFiles, decide what the back key, the upload button and the rename
 * views do.
 */
package com.chinamobile.mcloud.client.albumpage.component.createmovie;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tordano.tv.PlayerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.MovieAlbumEditTextDialog;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DeviceInfoUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.ClurImageView;
import com.chinamobile.mcloud.client.view.RingProgressImageView;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.QuitConfirmDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.ConvertVideoCallback;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for CreateMoviePresenter, which calls back through the contract methods. Work
 * started through the bottom-bar helper or the scan logic reports back as messages on the base
 * activity's handler, handled in handleStateMessage.
 */
@NBSInstrumented
public class CreateMovieActivity extends BasicActivity implements CreateMovieContract.view {
    public static final String MOVIE_POSITION = "movie_position";
    public static final String TEMPLATE_MODEL = "template_model";
    public static final String PICTURE_LIST = "picture_list";
    public static final String TAG = "CreateMovieActivity";
    /**
     * Key of the result extra returned to the caller. It carries TYPE_MAKE_AGAIN when the user
     * leaves without uploading and confirms the dialog, and TYPE_FINISH when the user leaves after
     * an upload.
     */
    public static final String BACK_TYPE = "back_type";
    public static final String MOVIE_LIST = "movie_list";
    private static final int PROGRESS_MAX = 100;
    private static final int RC_CAMERA_AND_STORAGE = 0x100;
    public static final int TYPE_MAKE_AGAIN = 1;
    public static final int TYPE_FINISH = 2;
    public NBSTraceUnit _nbs_trace;
    private CreateMoviePresenter createMoviePresenter;
    TextView tvProgress;
    RingProgressImageView pivProgress;
    private MovieBean.TemplateModel templateMovie;
    private ArrayList<String> pictureList;
    /**
     * True from beforeInitView until onCreateSuccess. While it is true, back() offers to stop
     * generation instead of leaving.
     */
    private boolean isMaking;
    /**
     * Set only when an upload-success message names the current path, and cleared by a matching
     * failure message. It switches the upload button to sharing and the rename views to a cloud
     * rename.
     */
    private boolean isUploaded;
    private boolean isUploadAgain;
    public static final int TYPE_VIDEO = 2;
    LinearLayout btnUpload;
    TextView tvUpload;
    /**
     * Absolute path of the generated movie file. Every local rename replaces it with FixFileName's
     * result, so a failed rename leaves it null.
     */
    private String path;
    RelativeLayout btnAgain;
    ClurImageView ivCover;
    LinearLayout rlGenerating;
    LinearLayout rlAfterGenerate;
    LinearLayout llUploadFinished;
    LinearLayout llSharePanel;
    /**
     * Cloud file last passed to showBottomBarRenameDialog. It is kept so the dialog can be
     * reopened after the rename error messages 318767114 and 318767116.
     */
    CloudFileInfoModel infoModel;
    /**
     * Set when an upload starts or a progress message arrives, and cleared by a matching success
     * or failure message. While it is set, the upload button and the rename views ignore clicks.
     */
    private boolean isUploading;

    TextView tvTitle;
    private String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private AlbumInfo mAlbum;
    private String mDescribleStr = "tempMovie";
    private List<String> contIDs = new ArrayList<>();
    /**
     * Picks the transfer manager that back() detaches from: 1 means SafeBoxTransferTaskManager,
     * anything else TransferTaskManager. The same value is passed to uploadLocalFiles.
     */
    private int sourceType = 0;
    /**
     * Holds at most one file, the first result of the latest album query. Sharing, group sharing
     * and cloud rename all read from it, so they do nothing until a query has filled it.
     */
    private List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
    private List<String> uploadContentList = new ArrayList<>();
    protected IScanLocalFileLogic iScanLocalFileLogic;
    /**
     * Cloud folder that uploads go into. It stays null until a handler message supplies it, which
     * is why upload() asks the presenter for createDefaultWechatBackupDir first.
     */
    protected CloudFileInfoModel wechatFolder;
    private BroadcastReceiver copyResultReceiver;
    private MovieAlbumEditTextDialog customEditTextDialog;
    private IFileManagerLogic mFileManagerLogic;
    private FileProgressDialog fileProgressDialog;
    private boolean isCheckThumbnail = false;
    /**
     * Movie name without its extension. It starts as the timestamp used to generate the movie,
     * then takes the name typed in a successful local rename or the name of the queried cloud
     * file.
     */
    public String generateFileName = "";
    private int shareChannel;
    private LocalMedia image;
    private MCloudProgressDialog loadingDialog;
    private PopupWindow mPopupWindow;
    private BottomBarHelperImpl bottomBarHelper;
    private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
    /**
     * Last upload percentage shown, clamped to 0..100; reset to 0 on a matching upload failure.
     */
    private int progress;
    private TextView movieFileName;
    private ImageView ivRename;
    private RelativeLayout rlMovieFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CreateMovieActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_movie);
        // The receiver is registered first and unregistered in onDestroy, so group-selection
        // broadcasts reach this screen for its whole life.
        initCopyResultReceiver();
        // The order matters. beforeInitView reads the intent that afterInitView depends on, and
        // initView must find the views before the generation callbacks update them.
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void beforeInitView() {
        isUploaded = false;
        isMaking = true;
        isUploadAgain = false;
        createMoviePresenter = new CreateMoviePresenter(this, this);
        // templateMovie drives FaMovieKit. The first entry of pictureList serves as both the
        // progress image and the finished cover.
        templateMovie = (MovieBean.TemplateModel) getIntent().getSerializableExtra(TEMPLATE_MODEL);
        pictureList = getIntent().getStringArrayListExtra(PICTURE_LIST);
    }

    private void initView() {
        movieFileName = (TextView) findViewById(R.id.tv_movie_album_filename);
        ivRename = (ImageView) findViewById(R.id.iv_movie_album_file_rename);
        movieFileName.setOnClickListener(this);
        ivRename.setOnClickListener(this);
        rlMovieFileName = (RelativeLayout) findViewById(R.id.rl_personal_movie_filename);

        tvProgress = (TextView) findViewById(R.id.tv_progress);
        pivProgress = (RingProgressImageView) findViewById(R.id.piv_progress);
        // On non-fold phones the ring is sized to the screen width minus 72dp, with a 288:380
        // aspect ratio. For example, a 1080px screen at density 3 gives width 1080 - 216 = 864 and
        // height 864 * 380 / 288 = 1140, using integer division.
        if (!DeviceInfoUtil.isFoldPhone()) {
            ViewGroup.LayoutParams layoutParams = pivProgress.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 72);
            layoutParams.height = (layoutParams.width) * 380 / 288;
            pivProgress.setLayoutParams(layoutParams);
        }


        btnUpload = (LinearLayout) findViewById(R.id.btn_upload);

        tvUpload = (TextView) findViewById(R.id.open_vip);

        rlGenerating = (LinearLayout) findViewById(R.id.rl_generating);
        llUploadFinished = (LinearLayout) findViewById(R.id.ll_upload_finished);
        llSharePanel = (LinearLayout) findViewById(R.id.ll_share_panel);
        rlAfterGenerate = (LinearLayout) findViewById(R.id.rl_after_generate);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivCover = (ClurImageView) findViewById(R.id.iv_cover);
        if (!DeviceInfoUtil.isFoldPhone()) {
            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 72);
            layoutParams.height = (layoutParams.width) * 380 / 288;
            ivCover.setLayoutParams(layoutParams);
        }
        btnAgain = (RelativeLayout) findViewById(R.id.rl_make_again);
        btnAgain = (RelativeLayout) findViewById(R.id.rl_make_again);


        // Both logic lookups and the bottom-bar helper are created here. They must exist before
        // any upload, rename or share click, and the helper posts its results to getHandler().
        iScanLocalFileLogic = (IScanLocalFileLogic) getLogicByInterfaceClass(
                IScanLocalFileLogic.class);
        bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
        bottomBarHelper = new BottomBarHelperImpl(this, getHandler());
        mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
        fileProgressDialog = new FileProgressDialog(this, 0);
    }

    public void afterInitView() {
        // Shows the first picture inside the progress ring and sets the label to 0% before
        // generation reports any progress.
        if (pictureList.size() != 0) {
            Glide.with(this).load(pictureList.get(0)).apply(new RequestOptions().override(288, 172).centerCrop()).into(pivProgress);
        }
        String text = getString(R.string.generating_movie)
                .concat("0%").concat("\n").concat(getString(R.string.please_wait_a_moment));
        tvProgress.setText(text);

        // Generation runs on its own thread, so the activity stays responsive. Every callback that
        // touches a view posts the change with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                generateMovie(templateMovie);
            }
        }).start();
    }

    private void bindListener() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.fl_video_cover).setOnClickListener(this);
        findViewById(R.id.rl_make_again).setOnClickListener(this);
        btnUpload.setOnClickListener(this);
    }

    private void generateMovie(MovieBean.TemplateModel templateMovie) {
        // The timestamp in milliseconds, for example "1700000000000", names the output file. It
        // becomes generateFileName only once creation succeeds.
        String fileName = String.valueOf(System.currentTimeMillis());
        FaMovieKit.createMovie(templateMovie, fileName, new ConvertVideoCallback() {
            @Override
            public void onProgress(int progress) {
                // Moves the ring and rebuilds the label from the reported percentage, for example
                // "…42%" followed by the wait message on a second line.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pivProgress.setProgress(progress);
                        String text = getString(R.string.generating_movie)
                                .concat(String.valueOf(progress)).concat("%").concat("\n").concat(getString(R.string.please_wait_a_moment));
                        tvProgress.setText(text);
                        Log.i("albumMovie", "制作进度-" + progress);
                    }
                });

            }

            @Override
            public void onCreateSuccess(String path) {
                Log.i("albumMovie", "成功生成" + path);
                // path, generateFileName and isMaking are set before the UI post. By the time the
                // finished panel appears, the cover click, the back key and upload already see the
                // new file.
                CreateMovieActivity.this.path = path;
                generateFileName = fileName;
                isMaking = false;
                CreateMovieActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        movieFileName.setText(Util.getFileName(CreateMovieActivity.this, path));
                        movieFileName.setVisibility(View.VISIBLE);
                        ivRename.setVisibility(View.VISIBLE);
                        tvTitle.setText("制作成功");
                        btnAgain.setVisibility(View.VISIBLE);
                        rlGenerating.setVisibility(View.GONE);
                        rlAfterGenerate.setVisibility(View.VISIBLE);
                        // The finished cover is the first source picture again, not a frame of the
                        // generated video.
                        Glide.with(CreateMovieActivity.this).load(pictureList.get(0)).apply(new RequestOptions().override(288, 172).centerCrop()).into(ivCover);
                    }
                });
            }

            @Override
            public void onCreateFail(String msg) {
                Log.i("albumMovie", "失败生成" + msg);
            }

            @Override
            public void onCancel() {
                // Generation can end without a movie through this callback, which finishes the
                // activity. The break dialog's confirm button only cancels the conversion and does
                // not call finish() itself.
                runOnUiThread(() -> finish());
            }
        });
    }

    /**
     * Chooses by state. During generation it asks whether to stop. After an upload it returns
     * TYPE_FINISH right away. Otherwise it confirms discarding the unuploaded movie, which returns
     * TYPE_MAKE_AGAIN.
     */
    public void back() {
        if (isMaking) {
            showBreakDialog();
        } else if (isUploaded) {
            // Detaching the handler from the transfer manager before finishing stops later
            // transfer messages from reaching this closed activity.
            if (sourceType == 1) {
                SafeBoxTransferTaskManager
                        .getInstance(CreateMovieActivity.this)
                        .removeHandler(getHandler());
            } else {
                TransferTaskManager
                        .getInstance(CreateMovieActivity.this)
                        .removeHandler(getHandler());
            }
            Intent intent = new Intent();
            intent.putExtra(BACK_TYPE, TYPE_FINISH);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showMakeAgainDialog();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onQueryAlbumMovieSuccess(List<CloudFileInfoModel> fileList) {
        if (fileList != null && fileList.size() > 0) {
            cloudFiles.clear();
            CloudFileInfoModel cloudFileInfoModel = fileList.get(0);
            cloudFiles.add(cloudFileInfoModel);
            String fileName = cloudFileInfoModel.getName();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    movieFileName.setText(fileName);
                }
            });
            // Strips the extension from the cloud name, for example "trip.mp4" becomes "trip". It
            // then renames the local file to match, so the local name follows the cloud name. If
            // that rename fails, path becomes null.
            generateFileName = fileName.substring(0, fileName.lastIndexOf("."));
            path = FixFileName(path, generateFileName);
        }
    }

    @Override
    public void onQueryAlbumMovieFail() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back) {
            back();
        } else if (id == R.id.fl_video_cover) {
            // Plays the local file in PlayerActivity only while it still exists on disk. A null
            // path, for example after a failed rename, falls through to the toast.
            if (path != null && (new File(path).exists())) {
                Bundle bundle = new Bundle();
                bundle.putString("video_path", path);
                bundle.putBoolean("family_media", true);
                bundle.putInt("entryType", 15);
                startActivity(new Intent(this, PlayerActivity.class)
                        .putExtras(bundle));
            } else {
                com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(this, "视频播放地址为空", Toast.LENGTH_LONG);
            }
        } else if (id == R.id.rl_make_again) {
            generateAgain();
        } else if (id == R.id.btn_upload) {
            // Ignores taps while an upload is running. After a successful upload the same button
            // shares instead of uploading.
            if (isUploading) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isUploaded) {
                clickShare();
            } else {
                upload();
            }
        } else if (id == R.id.tv_movie_album_filename || id == R.id.iv_movie_album_file_rename) {
            // Ignores fast repeated taps and any tap during an upload.
            if (DoubleClickUtils.isFastDoubleClick() || isUploading) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // After upload the rename happens in the cloud through the bottom bar, which needs a
            // logged-in online user and a queried file. Before upload only the local file is
            // renamed.
            if (isUploaded) {
                UserData userData = UserData.getInstance(this);
                if (cloudFiles == null || !userData.isOnlineAndLogined()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (cloudFiles.size() > 0) {
                    showBottomBarRenameDialog(cloudFiles.get(0));
                }
            } else {
                handleModifyLocalName(CreateMovieActivity.this, generateFileName, path);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void upload() {
        // Records the click event. The upload then needs the destination folder: if it is missing,
        // the presenter is asked first and message 318767107 later resumes the upload.
        RecordPackageUtils.getInstance().get("Android.Album.Click.VideoAlbums.UploadmCloud").finishSimple(this, true);
        if (wechatFolder == null) {
            createMoviePresenter.createDefaultWechatBackupDir();
        } else {
            toUpload();
        }

    }

    /**
     * Returns TYPE_MAKE_AGAIN and closes the screen, so the caller can start a new selection.
     */
    private void makeAgain() {
        Intent intent = new Intent();
        intent.putExtra(BACK_TYPE, TYPE_MAKE_AGAIN);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Records the click and shares only when cloudFiles already holds the uploaded file.
     */
    private void clickShare() {
        RecordPackageUtils.getInstance().get("Android.Album.Click.VideoAlbums.Share").finishSimple(this, true);
        if (cloudFiles != null) {
            if (!cloudFiles.isEmpty()) {
                toShareMovieAlbum();
            }
        }
    }

    private void toShareMovieAlbum() {
        // Reuses the shared builder field with the queried cloud file. Choosing a group inside the
        // share sheet goes through shareGroups to clickGroup rather than sharing directly.
        BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(cloudFiles)
                .withIShareOperator(bottomBarHelper.getiShareOperator())
                .withIShareCallBack(
                        new IShareOperator.ShareCallBack() {
                            @Override
                            public void handleShareCoutMessage(Message message) {
                            }

                            @Override
                            public void getShareLinkFail(int errCode) {
                                // Maps the share error code to a tip string resource and shows it
                                // as a toast.
                                int failedTip = FileManager.getFileManagerTip(errCode);
                                ToastUtil.showDefaultToast(CreateMovieActivity.this, failedTip);
                            }

                            @Override
                            public void afterChoiceShare() {

                            }

                            @Override
                            public void shareGroups(List<CloudFileInfoModel> selectedFiles) {
                                clickGroup();
                                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup").finishSimple(CreateMovieActivity.this, true);
                            }
                        })
                .build();
        bottomBarHelper.clickItem(ItemType.SHARE, bottomBarParameter);
    }

    /**
     * Shows the loading dialog before asking the bottom bar for groups. The dialog is hidden again
     * by messages 536871037, 536871038 or 536871039, by the action_close_loading broadcast, or by
     * the back key.
     */
    private void clickGroup() {
        if (!NetworkUtil.checkNetwork(this)) {
            ToastUtil.showDefaultToast(this, R.string.transfer_offline_no_operate);
        } else {
            setLoadingStatus(true);
            BottomBarParameter bottomBarParameter =
                    bottomBarParamBuilder.withIFileManagerLogic(mFileManagerLogic)
                            .withPageType(BottomBarParameter.PageType.cloud)
                            .withBases(cloudFiles)
                            .build();
            bottomBarHelper.clickItem(ItemType.GROUP, bottomBarParameter);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // msg.obj carries the destination folder. Its file ID is saved in local config under a
            // key built from "album_movie_category" with mixKeyWithNumber, and the upload that was
            // waiting for the folder continues.
            case 318767107:
                wechatFolder = (CloudFileInfoModel) msg.obj;
                ConfigUtil.LocalConfigUtil
                        .putString(CreateMovieActivity.this, ConfigUtil
                                .mixKeyWithNumber(CreateMovieActivity.this, "album_movie_category"), wechatFolder.getFileID());
                toUpload();
                break;
            case 1073741901:
                // msg.obj is the number of bytes sent so far. The percentage is completeSize /
                // file length * 100. For example, 5,000,000 of 20,000,000 bytes gives 25, and
                // values at or above 100 show 100.
                isUploading = true;
                long completeSize = (long) msg.obj;
                LogUtil.i(TAG, "completeSize=" + completeSize);
                // If the file has vanished or is empty, the total is 0 and the label stays at 0%
                // rather than dividing by zero.
                long totalValue = path != null && (new File(path)).exists() ? (new File(path)).length() : 0;
                LogUtil.i(TAG, "totalValue=" + totalValue);
                if (totalValue > 0) {
                    progress = (int) (((float) completeSize / (float) totalValue) * 100);
                    LogUtil.i(TAG, "progress=" + progress);
                    progress = progress >= 100 ? 100 : progress;
                    tvUpload.setText("正在上传…" + progress + "%");
                } else {
                    tvUpload.setText("正在上传…0%");
                }
                break;
            // Applies the result only when the message names the current path. A message for any
            // other path is ignored.
            case 1073741904:
                if (msg.obj instanceof String) {
                    String localPath = msg.obj.toString();
                    if (TextUtils.equals(path, localPath)) {
                        tvTitle.setText(getResources().getString(R.string.has_upload_to_caiyun));
                        tvUpload.setText(getResources().getString(R.string.share_to_friends));
                        isUploading = false;
                        isUploaded = true;
                        // Hides the file-name row once the file is in the cloud.
                        rlMovieFileName.setVisibility(View.INVISIBLE);
                        com.chinamobile.fakit.common.util.sys.ToastUtil.show(mContext, "上传成功1个");
                        if (createMoviePresenter != null) {
                            // Re-querying the album fills cloudFiles with the uploaded file, which
                            // sharing and cloud rename need. The broadcast tells any listening
                            // screen that album movies changed.
                            createMoviePresenter.queryAlbumMovie();
                        }
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_album_movie_update"));
                    }
                }

                break;
            // A failure for the current path resets the upload state, so the same button can start
            // a new upload.
            case 1073741905:
                if (msg.obj instanceof String) {
                    String localPath = msg.obj.toString();
                    if (TextUtils.equals(path, localPath)) {
                        isUploading = false;
                        isUploaded = false;
                        progress = 0;
                        tvUpload.setText(getResources().getString(R.string.reupload_to_caiyun));
                        FileManager.doToastTips(msg.what);
                    }
                }

                break;
            // Closes the rename dialog, shows the result tip and records the rename event.
            case 318767111:
                bottomBarHelper.disMissRenameDialog();
                FileManager.doToastTips(msg.what);

                CaiYunLogUploadUtils.sendPoint(this, "Android.VideoAlbums.Complete.Rename");
                break;
            // These codes close the rename dialog and show the matching tip.
            case 318767115:
            case 318767141:
            case 318767148:
            case 318767153: {
                LogUtil.i(TAG, "重命名失败");
                bottomBarHelper.disMissRenameDialog();
                FileManager.doToastTips(msg.what);
            }
            break;
            case 318767108:
            case 318767139:
            case 318767150:
            case 318767176: {
                FileManager.doToastTips(msg.what);
            }
            break;
            // Closes the rename dialog and re-queries, so cloudFiles, the shown name and the local
            // file name pick up the new cloud name.
            case 318767186:
                bottomBarHelper.disMissRenameDialog();
                createMoviePresenter.queryAlbumMovie();
                break;
            // Reopens the rename dialog for the same cloud file kept in infoModel, then shows the
            // tip for the code.
            case 318767114:
            case 318767116: {
                showBottomBarRenameDialog(infoModel);
                FileManager.doToastTips(msg.what);
            }
            break;

            case 318767159:
                KeyboardHelper.showKeyboard((EditText) msg.obj, false);
                break;

            // msg.obj is an int count. Zero or less shows the join-a-group tip; otherwise the
            // group picker opens with the number of files being shared. The case is skipped unless
            // ActivityStack.get() reports this activity's component.
            case 536871037:
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    return;
                }
                setLoadingStatus(false);
                if ((int) msg.obj <= 0) {
                    ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
                } else {
                    toSelectShareGroup(this, cloudFiles != null ? cloudFiles.size() : 0);
                }
                break;
            case 536871038:
                setLoadingStatus(false);
                com.chinamobile.fakit.common.util.sys.ToastUtil.show(this, "网络不稳定，请稍后再试");
                break;
            case 536871039:
                setLoadingStatus(false);
                com.chinamobile.fakit.common.util.sys.ToastUtil.show(this, getResources().getString(R.string.join_on_group));
                break;
            case 536871040:
                LogUtil.i(TAG, "共享群成功");
                String message = (String) msg.obj;
                break;
            // Shows the error handling only when there is a file to share, and always closes the
            // file progress dialog.
            case 536871041:
            case 536871042:
                if (cloudFiles != null && cloudFiles.size() > 0) {
                    ErrorCodeUtil.handlerShareGroupError(msg, this);
                }
                LogUtil.i(TAG, "共享群失败");
                dismissDialog(fileProgressDialog);
                break;


            // Copy-progress messages are acted on only when ActivityStack.get() reports this
            // activity's component. Here msg.obj is the text for the loading dialog.
            case 318767199:
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    return;
                }
                CopyAsyncLoadingDialogUtil.show(this, (String) msg.obj);
                break;
            case 318767200:
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    return;
                }
                CopyAsyncLoadingDialogUtil.dismiss();

                // The failure code from msg.obj is interpreted only when the network is up.
                // Offline, a generic offline tip is shown instead.
                if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                    BatchOprUtils.handleCreateBatchFailureCode(this, (int) msg.obj);
                } else {
                    com.chinamobile.fakit.common.util.sys.ToastUtil.show(this, getResources().getString(R.string.transfer_offline_no_operate));
                }
                break;
            case 318767203:
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    return;
                }
                QueryBatchOprTaskDetail queryBatchOprTaskDetail =
                        (QueryBatchOprTaskDetail) msg.obj;
                BatchOprTask batchOprTask = queryBatchOprTaskDetail.output.queryBatchOprTaskDetailRes.batchOprTask;
                if (batchOprTask != null && batchOprTask.getProgress() != null) {
                    // Every update pushes the task's progress to the dialog. When the task status
                    // is 2, the dialog is also dismissed 500 ms later through the handler, and the
                    // task's result code is reported for its task ID.
                    if (batchOprTask.getTaskStatus() == 2) {
                        //更新复制或者移动的进度
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(),
                                batchOprTask.getTaskID());

                        getHandler()
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CopyAsyncLoadingDialogUtil.dismiss();
                                    }
                                }, 500);

                        BatchOprUtils.handleBatchSuccessCode(this,
                                batchOprTask.getTaskID(),
                                batchOprTask.getTaskResultCode());

                        BatchOprTaskData batchOprTaskData = BatchOprTaskData.getInstance(this);
                        int type = batchOprTaskData.getType(batchOprTask.getTaskID());
                    } else {

                        //更新复制或者移动的进度
                        CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(),
                                batchOprTask.getTaskID());
                    }
                }

                break;
            case 318767204:
                if (!ActivityStack.get().getComponentName().equals(getComponentName())) {
                    return;
                }
                CopyAsyncLoadingDialogUtil.dismiss();


                break;
            default:
                LogUtil.i(TAG, "handleStateMessage default..................");

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initCopyResultReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(copyResultReceiver);
        super.onDestroy();
    }

    /**
     * The confirm button records the event, cancels the conversion and closes the dialog. Leaving
     * the screen is left to the onCancel callback. Touching outside does not close the dialog.
     */
    public void showBreakDialog() {
        String title = getString(R.string.no_generating_finish);
        String msg = getString(R.string.will_be_break);

        final QuitConfirmDialog customConfrimDialog =
                new QuitConfirmDialog(this, R.style.CustomDialog,
                        R.layout.phone_quit_confrim_dialog);

        customConfrimDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Album.Click.VideoAlbums.CancelProduction").finishSimple(CreateMovieActivity.this, true);

                FaMovieKit.cancelConvertTask();
                customConfrimDialog.dismiss();

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        customConfrimDialog.setCanceledOnTouchOutside(false);
        customConfrimDialog.setTitle(title);
        customConfrimDialog.setMsg(msg);
        customConfrimDialog.show();
    }

    /**
     * Confirming records the event and leaves with TYPE_MAKE_AGAIN. Touching outside does not
     * close the dialog.
     */
    private void showMakeAgainDialog() {
        String title = getString(R.string.no_upload);
        String msg = getString(R.string.no_upload_description);

        final QuitConfirmDialog quitConfirmDialog =
                new QuitConfirmDialog(this, R.style.CustomDialog,
                        R.layout.phone_quit_confrim_dialog);

        quitConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackageUtils.getInstance().get("Android.Album.Click.VideoAlbums.Cancel").finishSimple(CreateMovieActivity.this, true);

                makeAgain();
                quitConfirmDialog.dismiss();

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        quitConfirmDialog.setCanceledOnTouchOutside(false);
        quitConfirmDialog.setTitle(title);
        quitConfirmDialog.setMsg(msg);
        quitConfirmDialog.show();
    }

    /**
     * Once the movie is uploaded, making another needs no confirmation; otherwise the discard
     * dialog is shown first.
     */
    private void generateAgain() {
        RecordPackageUtils.getInstance().get("Android.Album.Click.VideoAlbums.Remake").finishSimple(this, true);
        if (isUploaded) {
            makeAgain();
        } else {
            showMakeAgainDialog();
        }
    }

    /**
     * The dialog is created once and reused, and each call only shows or hides that single
     * instance.
     */
    public void setLoadingStatus(boolean loadingStatus) {
        if (loadingDialog == null) {
            String tipStr = StringUtils.getResString(this, R.string.loading_tip);
            loadingDialog = new MCloudProgressDialog(this, tipStr, false, false, false);
        }

        if (loadingStatus) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * tipStr is used only if this call creates the dialog. A dialog already built keeps its first
     * text.
     */
    public void setLoadingStatus(boolean loadingStatus, String tipStr) {
        if (loadingDialog == null) {
            loadingDialog = new MCloudProgressDialog(this, tipStr, false, false, false);
        }

        if (loadingStatus) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateMovieActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateMovieActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateMovieActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateMovieActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back hides the loading dialog before the normal key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateMovieActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setLoadingStatus(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showNotNetView() {

    }

    /**
     * Requires wechatFolder to be set, since the worker reads its file ID. Both callers, upload()
     * and message 318767107, ensure this. A missing local file produces a toast and the re-upload
     * label instead of an upload.
     */
    private void toUpload() {
        List<FileBase> fileBases = new ArrayList<>();
        FileBase fileBase = new FileBase();
        if (path != null && (new File(path).exists())) {
            fileBase.setPath(path);
            fileBase.setName(new File(path).getName());
            fileBase.setSize(new File(path).length());
            // Every movie is uploaded under the same fixed cloud path label.
            fileBase.setUploadFullPathName("个人云/我的影集");
            fileBases.add(fileBase);


            // The network check runs first, then the size check. The upload starts only if both
            // pass.
            CheckManager.with(CreateMovieActivity.this)
                    .addCheck(new CheckTransferNetForFileBase(fileBases))
                    .addCheck(new CheckUploadSize(fileBases))
                    .startCheck(new OnCheckListener() {
                        @Override
                        protected void onAllPass() {
                            // The upload runs on a new thread with the folder ID as the only
                            // content ID. Progress and results come back as handler messages to
                            // handleStateMessage.
                            ThreadRunner.runInNewThread(() -> {
                                List<String> contentIdList = new ArrayList<>(fileBases.size());
                                contentIdList.add(wechatFolder.getFileID());
                                iScanLocalFileLogic.uploadLocalFiles(sourceType, fileBases, getHandler(), contentIdList);

                            });

                            // The label and isUploading are set on the UI thread right away,
                            // before the first progress message arrives.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isUploading = true;
                                    tvUpload.setText("正在上传…0%");
                                }
                            });
                        }
                    });
        } else {
            com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(CreateMovieActivity.this, "本地视频不存在，无法上传", Toast.LENGTH_LONG);
            tvUpload.setText(getResources().getString(R.string.reupload_to_caiyun));
        }
    }

    @Override
    public void getFileWatchUrlSuc(GetFileWatchURLRsp rsp) {

    }

    @Override
    public void getFileWatchUrlFailed(String msg) {

    }

    /**
     * The presenter's upload callbacks only log; this screen's upload state is driven by handler
     * messages instead.
     */
    @Override
    public void onUploadError(String error_msg) {
        Log.d("Uploader", error_msg);
    }

    @Override
    public void onUploadProgress(int progress) {
        Log.d("Uploader", progress + "");
    }

    @Override
    public void onUploadSuc(GetUploadFileURLRsp getUploadFileURLRsp) {
        Log.d("Uploader", getUploadFileURLRsp.getUploadResult().getNewContentIDList() + "");

    }

    /**
     * Listens on the local broadcast manager for two actions. A group-selection result starts the
     * share, and a close-loading request hides the loading dialog.
     */
    private void initCopyResultReceiver() {
        copyResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i(TAG, "共享群收到广播ImageBrowserActivity");
                if (intent == null) {
                    return;
                }

                if ("action_selected_group_path_succeed".equals(intent.getAction())) {

                    String shareCatalog = intent.getStringExtra("key_selected_group_catalog_path");
                    String groupId = intent.getStringExtra("key_selected_group_id");
                    // An empty catalog path stops the share with a toast, so no batch task is
                    // created.
                    if (TextUtils.isEmpty(shareCatalog)) {
                        com.chinamobile.fakit.common.util.sys.ToastUtil.show(CreateMovieActivity.this, "共享群目录不能为空");
                        return;
                    }

                    uploadConsToGroCatalogReq(shareCatalog, groupId);

                } else if ("action_close_loading".equals(intent.getAction())) {
                    setLoadingStatus(false);
                    return;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_selected_group_path_succeed");
        filter.addAction("action_close_loading");
        LocalBroadcastManager.getInstance(this).registerReceiver(copyResultReceiver, filter);
    }

    /**
     * Shares only the first cloud file's ID, clearing the list from any earlier share. Without a
     * queried file, nothing is sent.
     */
    private void uploadConsToGroCatalogReq(String shareCatalog, String groupId) {
        uploadContentList.clear();
        if (cloudFiles != null && cloudFiles.size() > 0) {
            uploadContentList.add(cloudFiles.get(0).getFileID());
            //批量共享处理
            shareGroup(cloudFiles, groupId, shareCatalog, null, uploadContentList);
        }
    }

    /**
     * The three branches differ only in which ID arrays are sent. uploadConsToGroCatalogReq passes
     * null for parentCatalogID, so its calls take the first branch: the content IDs plus an empty
     * catalog array. Progress of the created task comes back as the copy-progress messages.
     */
    private void shareGroup(List<CloudFileInfoModel> files, String groupID, String shareCatalog, List<String> parentCatalogID,
                            List<String> contentID) {
        if (parentCatalogID == null) {
            //生成新的任务ID
            mFileManagerLogic.createBatchOprTask(mContext,
                    files,
                    groupID,
                    UserData.getInstance(mContext).getUserNumber(),
                    contentID.toArray(new String[0]),
                    new String[0],
                    shareCatalog,
                    318767214);
        } else if (contentID == null) {
            //生成新的任务ID
            mFileManagerLogic.createBatchOprTask(mContext,
                    files,
                    groupID,
                    UserData.getInstance(mContext).getUserNumber(),
                    new String[0],
                    parentCatalogID
                            .toArray(new String[0]),
                    shareCatalog,
                    318767214);
        } else {
            //生成新的任务ID
            mFileManagerLogic.createBatchOprTask(mContext,
                    files,
                    groupID,
                    UserData.getInstance(mContext).getUserNumber(),
                    contentID.toArray(new String[0]),
                    null,
                    shareCatalog,
                    318767214);
        }
    }

    /**
     * Opens the group picker with the number of files to share. The chosen group returns through
     * the action_selected_group_path_succeed broadcast.
     */
    public void toSelectShareGroup(Context context, int selectNum) {
        Intent intent = new Intent(context, GroupShareEntranceActivity.class);
        intent.putExtra("share_count", selectNum);
        intent.putExtra("type_jump", 1);
        context.startActivity(intent);
    }

    /**
     * A null file is ignored. The current local path is attached to the cloud file before the
     * rename dialog opens, and the file is kept in infoModel for reopening.
     */
    private void showBottomBarRenameDialog(CloudFileInfoModel infoModel) {
        if (infoModel == null) {

            return;
        }
        this.infoModel = infoModel;
        this.infoModel.setLocalPath(path);
        BottomBarParameter bottomBarParameter =
                BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
                        .withPageType(BottomBarParameter.PageType.cloud)
                        .withOptModel(this.infoModel)
                        .withCurrentPhone(
                                UserData
                                        .getInstance(CCloudApplication
                                                .getContext())
                                        .getUserNumber())
                        .withIFileManagerLogic(mFileManagerLogic)
                        .withIsSearchCloudFiles(false)
                        .build();
        bottomBarHelper.clickItem(ItemType.RENAME, bottomBarParameter);
    }

    /**
     * Sets the dialog type before showing, then restarts its progress.
     */
    private void showFileProgressDialog(int dialogType) {
        fileProgressDialog.setDialogType(dialogType);
        fileProgressDialog.show();
        fileProgressDialog.resetRandomProgress();
    }

    /**
     * Opens a dialog prefilled with the current name. The dialog is stored in a field so its
     * confirm and clear buttons can read and reset the text. The returned dialog is that same
     * instance.
     */
    private MovieAlbumEditTextDialog handleModifyLocalName(CreateMovieActivity activity, String inputName, String localPath) {


        customEditTextDialog = DialogUtil.showMovieAlbumModifyDialog
                (mContext, "重命名",
                        inputName, new DialogInterface
                                .OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                // The typed name is trimmed, then rejected if empty, if it
                                // contains special characters, or if it ends with a dot, checked
                                // in that order. Each rejection keeps the dialog open.
                                String editFileName = customEditTextDialog.getEditPhoneNumber().trim();
                                if (TextUtils.isEmpty(editFileName)) {
                                    com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(activity.mContext,
                                            "影集名称不能为空", Toast.LENGTH_LONG);
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                } else if (StringUtil.isContainsSpecialChar(editFileName)) {
                                    com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(activity.mContext,
                                            "影集名称不能包含:*/?\\\"<>|等字符", Toast.LENGTH_LONG);
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                } else if (StringUtil.isEndsWithDotChar(editFileName)) {
                                    com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(activity.mContext,
                                            "影集名称不能以.字符结尾", Toast.LENGTH_LONG);
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                }

                                // generateFileName changes only when the rename succeeds. After a
                                // failure it still holds the old name while path is null.
                                path = FixFileName(localPath, editFileName);

                                if (path != null) {
                                    generateFileName = editFileName;
                                    movieFileName.setText(Util.getFileName(CreateMovieActivity.this, path));
                                    com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(activity.mContext,
                                            "重命名成功", Toast.LENGTH_SHORT);
                                } else {
                                    com.chinamobile.fakit.common.util.sys.ToastUtil.showInfo(activity.mContext,
                                            "重命名失败", Toast.LENGTH_LONG);
                                }
                                if (customEditTextDialog != null) {
                                    customEditTextDialog.dismiss();
                                }
                                CaiYunLogUploadUtils.sendPoint(activity, "Android.VideoAlbums.Complete.Rename");
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                // The clear button only empties the input and leaves the dialog
                                // open.
                                customEditTextDialog.clearEditText();
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }

                );

        return customEditTextDialog;
    }

    /**
     * Builds the new path by keeping the parent directory and, for a file, the old extension, then
     * renames the file on disk. For example, "/x/movies/1700000000000.mp4" with input "trip"
     * becomes "/x/movies/trip.mp4". It returns null when the path is null, the current file does
     * not exist, the trimmed input is empty or the rename fails. Callers assign the result to
     * path, so a null result also clears the
     * path used for playback and upload.
     */
    private String FixFileName(String localPath, String inputName) {
        if (localPath == null) {
            return null;
        }
        File curFile = new File(localPath);
        if (!curFile.exists()) {
            return null;
        }

        String newFullFileName = inputName.trim();
        if (newFullFileName.equals("")) {
            return null;
        }
        String newName = "";
        // A directory keeps no extension. A file keeps the suffix from its last dot, so a name
        // without a dot in the path would fail here.
        if (curFile.isDirectory()) {
            newName = localPath.substring(0, localPath.lastIndexOf("/")) + "/" + newFullFileName;
        } else {
            newName =
                    localPath.substring(0, localPath.lastIndexOf("/")) + "/" + newFullFileName + localPath.substring(localPath.lastIndexOf("."));
        }
        File newFile = new File(newName);
        try {
            // File.renameTo reports failure by returning false rather than throwing, so both
            // outcomes map to null.
            if (!curFile.renameTo(newFile)) {
                return null;
            }
            return newName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
