package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.component.imageloader.glideprogress.ProgressLoadListener;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.DragPhotoView;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.ActionSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {
    private int entryFrom;

    private CloudFileInfoModel curBase;

    private List<CloudFileInfoModel> fileList;

    private FileProgressDialog fileProgressDialog;

    public FileMoveProgressDialog fileMoveOutProgressDialog;

    public String fileType;

    private int currentItem;

    private ViewPager viewPager;

    private LinearLayout llTitle;
    private LinearLayout llError;
    private LinearLayout llReload;
    private LinearLayout llFileNotFile;
    private LinearLayout llnotSupportView;

    private float mTranslationX;
    private float mTranslationY;
    private float mScaleX;
    private float mScaleY;

    /**
     * 是否是创建者
     */
    private boolean isCreater;

    /**
     * 目录全路径
     */
    private String parentPath;

    private String parentAllPath;

    /**
     * 公共内容链接Id
     */
    private String outLinkId;

    /**
     * “我的相册”标签内容网络接口管理类
     */
    private AlbumTagContentNetHelper albumTagContentNetHelper;
    /**
     * “我的相册”标签Id
     */
    private String albumTagId;

    /**
     * 群组网络管理接口类
     */
    private GroupContentNetHelper groupContentNetHelper;
    /**
     * 群组文件分类条目 所在目录 列表路径
     */
    private String groupFileCatalogIdPath;

    /**
     * 群组文件分类条目 所在目录 列表名称路径
     */
    private String groupFileCatalogNamePath;
    /**
     * 群组Id
     */
    private String groupId;

    /**
     * 用户账户信息
     */
    private AccountInfo userAccountInfo;

    /**
     * 保险箱路径
     */
    private String safeBoxPath;
    /**
     * eml消息体
     */
    private String emlDatas;
    private int bottomItemType;
    private PayInfo payInfo;

    private AIClusterClass aiClusterClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MomentBrowserActivity.class.getName());
        /** copy定时器 */
        fileProgressDialog = new FileProgressDialog(this, 0);

        initCopyResultReceiver();
        Intent intent = getIntent();
        if (intent != null) {
            fileType = intent.getStringExtra("other");
        }

        emlDatas = (String) PassValueUtil.getValue("emldata", true);
        curBase = (CloudFileInfoModel) PassValueUtil.getValue("image_bean");
        setReadFlag();
        fileList = (List<CloudFileInfoModel>) PassValueUtil.getValue("image_list");
        // A passed "entry_from" value takes priority. The intent's "entryType" extra is used only
        // when no value was passed. If the passed value is not an Integer, entryFrom keeps its
        // default of 0.
        Object eFrom = PassValueUtil.getValue("entry_from");
        if (eFrom != null) {
            try {
                entryFrom = (Integer) eFrom;
            } catch (Exception e) {
                LogUtil.e("MomentBrowserActivity", "INTENT_ENTRY_FROM value is error");
            }
        } else {
            if (intent != null) {
                entryFrom = intent.getIntExtra("entryType", 0);
            }
        }

        // Only entry types 5, 6, 7, 8 and 9 read extra values here. Any other type skips this
        // block and uses only the shared values read below.
        if (5 == entryFrom) {
            //我的相册-标签内容
            //获取标签Id
            albumTagId = (String) PassValueUtil.getValue("key_album_tag_id");
            albumTagContentNetHelper = new AlbumTagContentNetHelper(this);
        } else if (7 == entryFrom) {
            safeBoxPath = (String) PassValueUtil.getValue("safe_box_item_path");
            // Entry 7 marks the current file as a safe-box file as well as reading its path.
            curBase.setIsSafeBox(true);
        } else if (6 == entryFrom || 8 == entryFrom) {
            //群组内容下载相关处理
            groupFileCatalogIdPath = (String) PassValueUtil.getValue("key_group_file_item_catalog_path");
            groupFileCatalogNamePath = (String) PassValueUtil.getValue("key_group_file_item_catalog_name_path");

            groupId = (String) PassValueUtil.getValue("key_group_id");
            userAccountInfo = (AccountInfo) PassValueUtil.getValue("key_user_account_info");
            groupContentNetHelper = new GroupContentNetHelper(this, null);

            // For entries 6 and 8, the group ID and catalog path are copied onto the current file
            // when one was passed.
            if (curBase != null) {
                curBase.setGroupId(groupId);
                curBase.setFullParentCatalogPath(groupFileCatalogIdPath);
            }
        } else if (9 == entryFrom) {
            //晒好友文件详情界面文件预览和公共内容预览paging一致，文件和公共内容详情预览夹用不同的key标记相关路径参数
            outLinkId = (String) PassValueUtil.getValue("link_id");
            parentPath = (String) PassValueUtil.getValue("PARENT_PATH");
            parentAllPath = (String) PassValueUtil.getValue("PARENT_ALL_PATH");
            isCreater = (Boolean) PassValueUtil.getValue("IS_CREATER");
        }

        // This must run after entryFrom is fully resolved above, because the bottom bar item type
        // is derived from it.
        bottomItemType = BottomBarItemPre.convertToItemType(entryFrom);
        payInfo = (PayInfo) PassValueUtil.getValue("payinfo");
        aiClusterClass = (AIClusterClass) PassValueUtil.getValue("key_cluster");
        // Every value handed over through PassValueUtil has to be read above this line. clear()
        // drops the shared values, so a read added after it gets nothing. "key_cluster" is also
        // cleared by name just below.
        PassValueUtil.clear();
        PassValueUtil.clearValue("key_cluster");

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.moment_imagebrowser);
        getScreenSize();

        // 邮件类型特殊处理
        boolean isEml = previewEml();
        if (isEml) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // 预览其他类型文件
        boolean isOther = previewOtherFile();
        if (isOther) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        previewPhoto();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    enum ErrorType {
        fileNotFind, weekNet, noNet,notSupport
    }

    private void showError(final String fileID, final ErrorType errorType) {

        // 避免fileID或curBase为null。
        if(fileID == null || curBase == null) {
            LogUtil.d("MomentBrowserActivity","fileID == null || curBase == null");
            return;
        }

        // Any failed file is recorded as false in errors, even when it is not the current file.
        // Only the current file changes the visible error views.
        errors.put(fileID, false);
        if (fileID.equals(curBase.getFileID())) {
            if (showNoNetwork(fileID)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // This is checked again on the UI thread, because the no-network view may have
                    // become visible after the runnable was posted.
                    if (MomentBrowserActivity.this.isNoNetVisiable()) return;

                    switch (errorType) {
                        case weekNet: {
                            // If the error panel is already showing, weekNet and notSupport leave
                            // it as it is. fileNotFind checks only its own panel.
                            if (llError.getVisibility() != View.VISIBLE) {
                                llError.setVisibility(View.VISIBLE);
                                llReload.setVisibility(View.VISIBLE);
                                llFileNotFile.setVisibility(View.GONE);
                                llnotSupportView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case fileNotFind: {
                            if (llFileNotFile.getVisibility() != View.VISIBLE) {
                                llError.setVisibility(View.VISIBLE);
                                llFileNotFile.setVisibility(View.VISIBLE);
                                llReload.setVisibility(View.GONE);
                                llnotSupportView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case noNet: {
                            showNoNetwork(fileID);
                            break;
                        }
                        case notSupport: {
                            if (llError.getVisibility() != View.VISIBLE) {
                                llError.setVisibility(View.VISIBLE);
                                llnotSupportView.setVisibility(View.VISIBLE);
                                llReload.setVisibility(View.GONE);
                                llFileNotFile.setVisibility(View.GONE);
                            }
                            break;
                        }

                    }

                }
            });

        }
    }

    public void showNotSupport(String fileId) {
        showError(fileId,ErrorType.notSupport);
    }

    private void setVm() {

    }

    /**
     * 选择不同的删除和取消
     */
    void showSelectDelPhotoDialog() {
        final String[] stringItems = getResources().getStringArray(R.array.album_details_photo_del_type_dialog_item);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems);
        dialog.itemHeight(58f)
                .itemTextSize(18f)
                .itemTextColor(Color.parseColor("#5e88ff"))
                .cancelTextColor(Color.parseColor("#5e88ff"));
        dialog.setOnOperItemClickL(new ActionSheetDialog.OnOperItemClickL() {
            @Override
            public void onOperItemClick(int position) {

                // Items are matched by their display text. An array entry equal to neither string
                // only dismisses the dialog.
                String item = stringItems[position];
                if (!TextUtils.isEmpty(item)) {
                    if (getString(R.string.remove_from_album).equals(item)) {
                        // 从相册中删除
                        deleteClickFromAlbum();
                    } else if (getString(R.string.delete).equals(item)) {
                        // 删除文件
                        deleteClick();
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.isTitleShow(false).show();
    }

    public void storagePermissionTips(String permisson) {
        String title = "";
        String content = "";
        String[] sPermissons = {};
        switch (permisson) {
            // Read storage asks for both read and write. Camera asks only for itself. Any other
            // name leaves the permission array empty.
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                sPermissons = new String[2];
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                sPermissons[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                sPermissons[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.CAMERA:
                sPermissons = new String[1];
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                sPermissons[0] = permisson;
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
        }
        final String[] finalPermissions = sPermissons;
        PermissionDialog permissionDialog = new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {
                // The request uses code 10 with the permissions chosen above.
                PermissionHelper.requestPermissions(MomentBrowserActivity.this, "", 10, finalPermissions);
                dialog.dismiss();
            }
        }, true);

    }


    /**
     * Keyed by page position. Only the presence of a key matters, since the stored value is always
     * 0. A key is added when loading progresses or finishes and removed on failure.
     */
    private HashMap<Integer, Integer> downs;
    // 记录图片加在状态
    private HashMap<String, Boolean> errors;
    /**
     * This holds a page position, or -1 when no load is being tracked.
     */
    private int loadNetImage;

    public class ImageAdapter extends PagerAdapter {
        private Context mContext;
        private Queue<DragPhotoView> views;
        private DragPhotoView currentPhotoView;
        private List<CloudFileInfoModel> fileBasesList;
        private CloudFileInfoModel fileInfo;
        private ICloudFileInfoLogic fileInfoLogic;

        public ImageAdapter(Context context, List<CloudFileInfoModel> fileList) {
            mContext = context;
            views = new ArrayDeque<>();
            this.fileBasesList = fileList;
        }

        /**
         * 后退的时候执行
         *
         * @param view
         */
        private void finishWithAnimation(final DragPhotoView view) {
            // All four animators run for 300 ms and start together. Only sx carries the end
            // listener, so the activity finishes when the scale-X animation ends.
            ValueAnimator translationX = ValueAnimator.ofFloat(0, mTranslationX);
            translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setX(value);
                }
            });
            translationX.setDuration(300);
            translationX.start();
            ValueAnimator translationY = ValueAnimator.ofFloat(0, mTranslationY);
            translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setY(value);
                }
            });
            translationY.setDuration(300);
            translationY.start();
            ValueAnimator sy = ValueAnimator.ofFloat(1, mScaleY);
            sy.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setScaleY(value);
                }
            });
            sy.setDuration(300);
            sy.start();
            ValueAnimator sx = ValueAnimator.ofFloat(1, mScaleX);
            sx.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setScaleX(value);
                }
            });
            sx.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Listeners are removed before finish() so the end callback cannot run a
                    // second time.
                    animation.removeAllListeners();
                    finish();
                    // The system transition is turned off because the view animation above already
                    // served as the exit.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            sx.setDuration(300);
            sx.start();
        }

        @NonNull
        private ProgressLoadListener getProgressLoadListener(final ImageView imageView, final int position, final CloudFileInfoModel base) {
            return new ProgressLoadListener() {
                @Override
                public void update(int bytesRead, int expectedLength) {
                    // 记录已加载过的图片
                    downs.put(position, 0);
                }

                @Override
                public void onResourceReady() {
                    // 记录成功加载的图片
                    downs.put(position, 0);
                    errors.put(base.getFileID(), true);
                    // While the title bar is visible, the delayed message is pushed back to 10 s
                    // after this load. Removing it first keeps only one pending copy.
                    if (llTitle.isShown()) {
                        getHandler().removeMessages(-1879048186);
                        sendEmptyMessageDelayed(-1879048186, 10000L);
                    }
                    LogUtil.d("MomentBrowserActivity","setImage() onResourceReady(): loadFinish: Pos = " + position
                            + ", LoadNetPos = " + loadNetImage + ", CurItem = " + currentItem + "Thread:" + Thread.currentThread().getName());
                    hideLoadProgress(base.getFileID());
                    hideNoNetwork(base.getFileID());
                    // The page that loaded last becomes currentItem, whichever page the pager
                    // shows.
                    currentItem = position;
                    if (errors.containsKey(curBase.getFileID())) {
                        if (errors.get(curBase.getFileID())) {
                            showError(false);
                        } else {
                            showError(true);
                        }
                    }
                    if (loadNetImage == position) {
                        loadNetImage = -1;
                        if (position != viewPager.getCurrentItem() && downs.containsKey(viewPager.getCurrentItem())) {
                            // A delay of 0 still defers the work to a later handler message, after
                            // this callback returns.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Neighbour indices are clamped to the list. For a list of
                                    // size 5 and position 4, IDs at 3 and 4 are hidden. For
                                    // position 0, the ID at 0 is hidden twice.
                                    hideLoadProgress(fileBasesList.get(position != 0 ? position - 1 : 0).getFileID());
                                    hideLoadProgress(fileBasesList.get(position != fileBasesList.size() - 1 ?
                                            position + 1 : position).getFileID());
                                }
                            }, 0);
                        }
                    }
                }

                @Override
                public void onException() {
                    // Results that arrive after the activity has started finishing are ignored.
                    if (isFinishing()) return;
                    LogUtil.e("MomentBrowserActivity","onError: Pos = " + position + ", LoadNetPos = "
                            + loadNetImage + ", CurItem = " + currentItem);
                    hideLoadProgress(base.getFileID());
                    // No error is shown for entry types 1 and 2, unless the file is HEIC. HEIC
                    // always shows notSupport, and every other case shows weekNet.
                    if ((entryFrom != 1 && entryFrom != 2) || isHeicFormat(base.getName(), false)) {
                        ErrorType type = ErrorType.weekNet;
                        if (isHeicFormat(base.getName(), false)) {
                            type = ErrorType.notSupport;
                        }
                        showError(base.getFileID(), type);
                    }
                    // Removing the position makes the page count as not loaded again.
                    downs.remove(position);
                    if (!llTitle.isShown()) {
                        // The title bar is shown after a failure, and its auto-hide message is
                        // cancelled so it stays visible.
                        showTopAndBottom(true);
                        getHandler().removeMessages(-1879048186);
                    }
                    if (loadNetImage == position) {
                        loadNetImage = -1;
                        if (position != viewPager.getCurrentItem() && downs.containsKey(viewPager.getCurrentItem())) {
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            }, 200);
                        }
                    }
                    // 本地图片文件不存在时，获取缩略图显示
                    if (entryFrom > 0 && base != null && StringUtils.isNotEmpty(base.getLocalPath())
                            && !new File(base.getLocalPath()).exists()) {
                        /**判断位置是否相同，防止请求网络返回的时候，缩略图还是之前刷掉的*/
                        if (base.getFileID().equals(curBase.getFileID())) {

                            getThumUrlFromCloudDb(base, imageView, position);
                        }
                    }
                }
            };
        }

    }


    @Override
    protected void onRestart() {
        // The NBS begin and end calls bracket super.onRestart() so the trace covers it.
        NBSAppInstrumentation.activityRestartBeginIns(MomentBrowserActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the NBS monitor before super.onStart(), and the trace is ended
        // after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(MomentBrowserActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void showMoveOutProgressDialog() {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // Progress starts at a random value taken from getRandom(10, 20). When it completes, the
        // dialog is dismissed and a success toast is shown.
        fileMoveOutProgressDialog = FileMoveProgressDialog
                .create(this, false)
                .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                .setOnProgressChangeListener(new FileMoveProgressDialog.OnProgressChangeListener() {

                    @Override
                    public void onComplete() {
                        dismissMoveOutProgressDialog();
                        ToastUtil.showDefaultToast(getApplicationContext(), R.string.nd_move_success);

                    }
                })
                .show();


    }

    public void updateMoveOutProgress() {
        // This does nothing before showMoveOutProgressDialog has created the dialog, or once the
        // activity is finishing.
        if (fileMoveOutProgressDialog != null && !isFinishing()) {
            fileMoveOutProgressDialog.autoIncreaseProgress();
        }
    }

}
