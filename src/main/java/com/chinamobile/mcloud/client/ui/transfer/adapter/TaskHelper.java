/*
 * Binds one transfer task's state into the widgets of a TransfertaskViewHolder row. The entry
 * point is updateTask. It resets widgets a reused row may have changed, loads the thumbnail
 * through setFileType, and sets the name. For a finished task it then shows the destination
 * folder. For an unfinished, non-header task it runs setPercent, setTaskStatus and
 * setTaskProgressInfo in that order. setTaskStatus switches on the task's status code to choose
 * the status text, any network-wait text, the speed and the action button's icon and label, using
 * isUploadTask and setSpeed. The helpers are static and keep no per-row state, so each bind must
 * set every widget it depends on.
 */
package com.chinamobile.mcloud.client.ui.transfer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.VideoUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.io.File;
import java.text.SimpleDateFormat;

public class TaskHelper {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Shows the local folder a downloaded file went to, relative to external storage. An empty
     * local path shows a fixed default folder. Otherwise it cuts off the storage root plus its
     * separator and the file name. For example, root "/storage/emulated/0" has length 19, so
     * "/storage/emulated/0/M_Cloud/download/a.jpg" yields the text from index 20 up to the last
     * slash, "M_Cloud/download". The path must start with the storage root and have a slash after
     * it, or substring throws.
     */
    public static void convertPathShow(TransferTaskInfo mItem, TransfertaskViewHolder holder) {
        if (TextUtils.isEmpty(mItem.getLocalPath())) {
            holder.uploadTime.setText("下载到: 手机/M_Cloud/download");
        } else {
            String externalPath = Environment.getExternalStorageDirectory().getPath();
            holder.uploadTime.setText("下载到：手机/" + mItem.getLocalPath().substring(externalPath.length() + 1, mItem.getLocalPath().lastIndexOf("/")));
        }
    }

    /**
     * Writes the formatted total file size into finishFileSize when the row has that view. The
     * completed size plays no part in the text.
     */
    private static void doSetPercent(TransferTaskInfo task, TransfertaskViewHolder holder) {
        long totalSize = task.getFileSize();
        task.getCompleteSize();
        if (null != holder.finishFileSize) {
            holder.finishFileSize.setText(FileUtil.formatSize(totalSize));
        }
    }

    /**
     * A task counts as being verified once every byte is transferred. For example, 1024 of 1024
     * gives true, while 0 of 0 gives false because the total must be positive. A null task gives
     * false.
     */
    private static boolean isFileInVerification(TransferTaskInfo mItem) {
        if (mItem != null) {
            long totalSize = mItem.getFileSize();
            long complete = mItem.getCompleteSize();

            boolean isInVerification = totalSize > 0 && totalSize == complete;
            return isInVerification;
        } else {
            return false;
        }
    }

    /**
     * Restores widgets that an earlier bind of this reused row may have hidden. setSpeed hides
     * imgStart and tvTransfer during verification, and the video badge is hidden until setFileType
     * decides for the new task. This assumes the thumbnail's parent is a FrameLayout that holds
     * iv_video_bg.
     */
    private static void resetTaskUI(TransfertaskViewHolder holder) {
        if (null != holder.fileThumbnail) {
            FrameLayout fl = ((FrameLayout) holder.fileThumbnail.getParent());
            View iv_video_bg = fl.findViewById(R.id.iv_video_bg);
            iv_video_bg.setVisibility(View.INVISIBLE);
        }
        if (null != holder.imgStart) {
            holder.imgStart.setVisibility(View.VISIBLE);
        }
        if (null != holder.tvTransfer) {
            holder.tvTransfer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers the task's own file name and falls back to the name from getBase(). When both are
     * empty, the TextView keeps whatever text it already had.
     */
    private static void setFileName(TransferTaskInfo mItem, TextView fileName) {
        if (null != mItem) {
            if (!TextUtils.isEmpty(mItem.getFileName())) {
                fileName.setText(mItem.getFileName());
            } else if (mItem.getBase() != null && !TextUtils.isEmpty(mItem.getBase().getName())) {
                fileName.setText(mItem.getBase().getName());
            }
        }
    }

    /**
     * Loads the thumbnail or type icon for a task into fileType and sets the video badge in the
     * same FrameLayout. Type 1 is treated as an image and type 3 as a video; every other type gets
     * a static icon from get96IconFromPath. The same icon is the fallback for every loader call.
     */
    public static void setFileType(Context context, final TransferTaskInfo mItem,
                                   final ImageView fileType, boolean inTaskList) {

        fileType.setVisibility(View.VISIBLE);


        int type = mItem.getFileType();
        // Clears backgrounds on the view and its parent so a reused row does not keep the previous
        // task's background.
        fileType.setBackgroundResource(0);
        ((FrameLayout) fileType.getParent()).setBackgroundResource(0);
        // 1 为图片
        if (type == 1) {
            // Only images get a tag value of 0 under tag_imageview_broder; the tag is cleared for
            // every other type.
            fileType.setTag(R.id.tag_imageview_broder, 0);
        } else {
            fileType.setTag(R.id.tag_imageview_broder, null);
        }

        if (inTaskList) {
            FrameLayout fl = ((FrameLayout) fileType.getParent());
            View iv_video_bg = fl.findViewById(R.id.iv_video_bg);
            iv_video_bg.setVisibility(View.GONE);
        }

        // 3 为视频
        if (type == 3) {
            FrameLayout fl = ((FrameLayout) fileType.getParent());
            View iv_video_bg = fl.findViewById(R.id.iv_video_bg);
            iv_video_bg.setVisibility(View.VISIBLE);
        } else {
            FrameLayout fl = ((FrameLayout) fileType.getParent());
            View iv_video_bg = fl.findViewById(R.id.iv_video_bg);
            iv_video_bg.setVisibility(View.INVISIBLE);
        }
        // Clears any badge view stored on a reused view; only the video branches below store one
        // again.
        fileType.setTag(R.id.tag_videoview_bg, null);
        switch (type) {
            case 1:
                if (isUploadTask(mItem)) {
                    // For an upload without a server thumbnail URL, the image is read from disk.
                    // It prefers a cached PNG in TEMP_TRANSFER_IMAGE_PATH named by the MD5 of the
                    // source path, and uses the source file itself when no such PNG exists.
                    String thumbnailUrl = mItem.getThumbnailUrl();
                    if(TextUtils.isEmpty(thumbnailUrl)){
                        // 没有url则取本地路径
                        String pathName = mItem.getFilePath();
                        String pathMd5Name = MD5.getMD5String(pathName);
                        final String pathMd5Fullname = DisplayConstants.TEMP_TRANSFER_IMAGE_PATH + pathMd5Name + ".png";
                        File imageFile = new File(pathMd5Fullname);
                        if(imageFile.exists()){
                            pathName = pathMd5Fullname;
                        }
                        ImageLoader.getInstance().displayImageWithProcess(fileType,
                                Uri.fromFile(new File(pathName)),
                                FileUtil.get96IconFromPath(mItem.getFileName(), type));
                    }else{
                        ImageUtils.loadTransferTaskThumbnail(fileType, mItem, DisplayConstants.TEMP_TRANSFER_IMAGE_PATH , null, FileUtil.get96IconFromPath(mItem.getFileName(), type));
                    }
                } else {
                    // 下载图片逻辑
                    ImageUtils.loadTransferTaskThumbnail(fileType, mItem, DisplayConstants.TEMP_TRANSFER_IMAGE_PATH , null, FileUtil.get96IconFromPath(mItem.getFileName(), type));
                }
                break;
            case 3:

                if (isUploadTask(mItem)) {
                    // 上传任务的视频缩略图封面逻辑
                    final long lastModify;
                    // A missing local file gives a last-modified value of 0, which is passed to
                    // the video loader along with the path.
                    File file = new File(mItem.getFilePath());
                    if (file.exists()) {
                        lastModify = file.lastModified();
                    } else {
                        lastModify = 0;
                    }
                    // In the task list, the badge view is stored on the thumbnail under
                    // tag_videoview_bg, so code that reads the tag can reach the badge.
                    if (inTaskList) {
                        FrameLayout fl = ((FrameLayout) fileType.getParent());
                        View iv_video_bg = fl.findViewById(R.id.iv_video_bg);
                        fileType.setTag(R.id.tag_videoview_bg, iv_video_bg);

                    }
                    VideoUtil.loadTransferThumbnail(fileType,
                            mItem.getFilePath(),
                            lastModify,
                            null,
                            FileUtil.get96IconFromPath(mItem.getFileName(), type));
                } else {
                    // 下载逻辑
                    if (inTaskList) {
                        FrameLayout fl = ((FrameLayout) fileType.getParent());
                        View iv_video_bg = fl.findViewById(R.id.iv_video_bg);
                        fileType.setTag(R.id.tag_videoview_bg, iv_video_bg);
                    }
                    ImageUtils.loadTransferTaskThumbnail(fileType, mItem, DisplayConstants.TEMP_TRANSFER_IMAGE_PATH , null, FileUtil.get96IconFromPath(mItem.getFileName(), type));
                }
                break;
            default:
                fileType.setImageResource(FileUtil.get96IconFromPath(mItem.getFileName(), type));
                break;
        }

    }

    public static void setPercent(TransferTaskInfo mItem, TransfertaskViewHolder holder) {
        doSetPercent(mItem, holder);
    }

    /**
     * Task types 2, 6 and 8 count as uploads. Every other type, including 7, is handled as a
     * download.
     */
    private static boolean isUploadTask(TransferTaskInfo mItem) {
        if (mItem.getTaskType() == 2
              || mItem.getTaskType() == 6 || mItem.getTaskType() == 8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Swaps a ProgressBar's progress drawable while keeping its size and current progress. The old
     * drawable's bounds are copied onto the new one so it draws at the same size before the next
     * layout.
     */
    public static void setProgressDrawable(ProgressBar progressBar, int drawableId) {
        Drawable progressDrawable = progressBar.getContext().getResources().getDrawable(drawableId);
        Drawable nowProgressDrawable = progressBar.getProgressDrawable();
        // If the current drawable equals the newly loaded one, the method returns without changing
        // anything.
        if (nowProgressDrawable.equals(progressDrawable)) {
            LogUtil.d("TaskHelper", "progressDrawable相同");
            return;
        } else {
            int progress = progressBar.getProgress();
            // The progress is set to 0 before the swap and then restored. ProgressBar ignores a
            // setProgress call with an unchanged value, so this round trip makes the new drawable
            // get the real level.
            progressBar.setProgress(0);
            Rect bounds = progressBar.getProgressDrawable().getBounds();
            progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(drawableId));
            progressBar.getProgressDrawable().setBounds(bounds);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Once a task is being verified, the verification text is shown and the action icon and label
     * are hidden, whatever showTaskSpeed is. Otherwise the calculated speed is shown only when
     * showTaskSpeed is true.
     */
    private static void setSpeed(TransferTaskInfo mItem, TransfertaskViewHolder holder, boolean showTaskSpeed) {
        if (isFileInVerification(mItem)) {
            holder.setTransferSpeed("文件校验中...");
            holder.imgStart.setVisibility(View.GONE);
            holder.tvTransfer.setVisibility(View.GONE);
        } else {
            String calculateSpeed = String.valueOf(mItem.getCalculatedSpeed());
            // A download with zero completed bytes and a speed string of exactly "0K/S" shows
            // preparing text instead. Uploads always show the raw speed.
            if ("0K/S".equals(calculateSpeed) && !isUploadTask(mItem) && mItem.getCompleteSize() == 0) {
                calculateSpeed = "下载准备中...";
            }
            if (showTaskSpeed) {
                holder.setTransferSpeed(calculateSpeed);
            }
        }
    }


    public static void setTaskProgressInfo(TransferTaskInfo mItem, TransfertaskViewHolder holder) {
        // For status 3, the MD5 progress is reset to 0 on the task itself, so this call changes
        // the model as well as the view.
        if (3 == mItem.getStatus()) {
            mItem.setMd5Complete(0);
        }
        double totalValue = 0;
        double completeValue = 0;
        double percent;
        // Exceptions from reading the sizes are logged. In that case both values stay 0, and the
        // bar falls to the zero-progress branch.
        try {
            totalValue = mItem.getFileSize();
            completeValue = mItem.getCompleteSize();
            mItem.getMd5Complete();
        } catch (Exception e) {
            LogUtil.e("E", "error:" + e.getMessage());
        }
        LogUtil.d("Transfer", "Transfer progress ui totalValue:" + totalValue + " completeValue:" + completeValue);
        if (totalValue > 0) {
            percent = completeValue / totalValue;
            LogUtil.d("Transfer", "percent " + percent);
            // percent 取值 0-1
            if(percent > 1){
                percent = 1;
            }
            if (null != holder.pbInfo) {
                // The bar is set from this task alone, so a rebound row shows its own progress. For
                // example, 512 of 1024 bytes gives 0.5, which shows as 50 of PROGRESS_MAX. A
                // non-positive total sets it to 0.
                holder.pbInfo.setProgress((int) (percent * PROGRESS_MAX));
            }

        } else {
            if (null != holder.pbInfo) {
                holder.pbInfo.setProgress(0);
            }
        }
    }

    /**
     * The full scale used for the bar, so a ratio from 0 to 1 maps onto 0 to 100.
     */
    private static final double PROGRESS_MAX = 100;

    /**
     * Sets the status line, speed and action button for the task's status code. Codes 0, 1, 2, 3
     * and 5 have branches; any other code leaves these widgets as resetTaskUI and earlier binds
     * left them.
     */
    private static void setTaskStatus(TransferTaskInfo mItem, TransfertaskViewHolder holder, View itemView, boolean showTaskSpeed) {
        int taskStatus = mItem.getStatus();
        switch (taskStatus) {
            // Status 0 shows upload or download waiting text. When there is no network, the
            // network-wait text replaces it, because that check runs second.
            case 0:
                setPercent(mItem, holder);
                holder.setTransferStatusVisable(true);
                if (isUploadTask(mItem)) {
                    holder.setTransferStatus(R.string.transfer_upload_task_wait);
                } else {
                    holder.setTransferStatus(R.string.transfer_download_task_wait);
                }
                if (!NetworkUtil.checkNetwork(itemView.getContext())) {
                    holder.setTransferStatus(R.string.transfer_task_wait_net);
                }
                if (holder.pbInfo != null) {
                    if (isUploadTask(mItem)) {
                        holder.imgStart.setImageResource(R.drawable.parse_transport_icon);
                        holder.tvTransfer.setText("暂停");
                    } else {
                        holder.imgStart.setImageResource(R.drawable.parse_transport_icon);
                        holder.tvTransfer.setText("暂停");
                    }
                }
                holder.finishFileSize.setTextColor(Color.parseColor("#cccccc"));

                setTaskProgressStyle(mItem, holder);
                break;
            // Status 1 hides the status text and shows the speed through setSpeed. A failed
            // one-second network check brings back the status line with the network-wait text.
            case 1:
                setPercent(mItem, holder);
                holder.setTransferStatusVisable(false);
                setSpeed(mItem, holder, showTaskSpeed);
                if (holder.pbInfo != null) {
                    holder.pbInfo.setVisibility(View.VISIBLE);
                    holder.imgStart.setImageResource(R.drawable.parse_transport_icon);
                    holder.tvTransfer.setText("暂停");
                }
                if (!NetworkUtil.checkNetworkInOneSecond(itemView.getContext())) { // 无网状态下展示任务处于等待的状态
                    holder.setTransferStatus(R.string.transfer_task_wait_net);
                    holder.setTransferStatusVisable(true);
                }
                holder.finishFileSize.setTextColor(Color.parseColor("#cccccc"));

                setTaskProgressStyle(mItem, holder);
                break;
            // Status 2 shows the paused text and hides the speed. Outside selection mode, the
            // network-wait text replaces the paused text when there is no network. The button
            // shows the start icon.
            case 2:
                holder.setTransferStatusVisable(true);
                holder.setTransferStatus(R.string.transfer_task_pause);
                holder.tvTransferStatus.setVisibility(View.VISIBLE);
                holder.tvTransferSpeed.setVisibility(View.GONE);
                holder.finishFileSize.setTextColor(Color.parseColor("#cccccc"));
                if (!ConfigUtil.TransConfig.SELECTION_MODE && !NetworkUtil.checkNetwork(itemView.getContext())) {
                    holder.setTransferStatus(R.string.transfer_task_wait_net);
                    holder.tvTransferStatus.setVisibility(View.VISIBLE);
                    holder.tvTransferSpeed.setVisibility(View.GONE);
                }

                setPercent(mItem, holder);

                setTaskProgressStyle(mItem, holder);
                if (holder.pbInfo != null) {
                    holder.pbInfo.setVisibility(View.VISIBLE);
                    holder.imgStart.setImageResource(R.drawable.start_transport_icon);
                    holder.tvTransfer.setText("开始");
                }

                break;
            // Status 3 hides the size, colors the status in the failure color, hides the progress
            // bar and offers retry. The status text is chosen from the task's error code, and any
            // code not listed gets the generic upload or download failure text.
            case 3:
                setTaskProgressStyle(mItem, holder);
                holder.finishFileSize.setVisibility(View.GONE);
                holder.setTransferStatusVisable(true);
                holder.setTransferStatusCorlor(itemView.getContext().getResources().getColor(R.color.transfer_fail_text_color));
                if (isUploadTask(mItem)) {
                    String filePath = mItem.getFilePath();
                    // An empty file path is treated as existing. Only a non-empty path that
                    // FileUtil reports as missing gives the file-not-exist message, and that check
                    // comes before any error-code check.
                    boolean isFileExist = true;
                    if (!StringUtils.isEmpty(filePath)) {
                        isFileExist = FileUtil.isFileExist(filePath);
                    }
                    if (!isFileExist) {
                        holder.setFileNotExist(R.string.transfer_upload_task_fail_because_not_exits);
                    } else if ("208000515".equals(mItem.getErrorCode())
                               || "208000516".equals(mItem.getErrorCode())) {
                        // The RHR005 benefit value is treated as megabytes and shown in G from
                        // 1024 upward, using integer division. For example, 2048 gives "2G", 1536
                        // gives "1G" and 500 gives "500M". A value of 0 uses a separate message
                        // with no number.
                        int benefitIntegerValue = AvaliableBenefitManager.getInstance().getBenefitIntegerValue("RHR005");
                        String tail = "M";
                        if (benefitIntegerValue >= 1024) {
                            benefitIntegerValue = benefitIntegerValue / 1024;
                            tail = "G";
                        }
                        if (benefitIntegerValue == 0) {
                            holder.setTransferStatus(itemView.getContext().getString(R.string.transfer_upload_task_member_fail_for_limit3));
                        } else {
                            holder.setTransferStatus(itemView.getContext().getString(R.string.transfer_upload_task_fail_2) + benefitIntegerValue + tail);
                        }
                    } else if ("9599".equals(mItem.getErrorCode())) {
                        holder.setTransferStatus(R.string.transfer_upload_task_fail_for_over_today_limit);
                    }
                    else if ("1909011527".equals(mItem.getErrorCode())){
                        holder.setTransferStatus(R.string.tranfer_fail_for_group_low_space);
                     }else if ("1909011503".equals(mItem.getErrorCode()) || "1909011517".equals(mItem.getErrorCode()))
                    {
                        holder.setTransferStatus(R.string.tranfer_fail_for_upload_not_group_member);
                    } else if("200000409".equals(mItem.getErrorCode())) {
                        holder.setTransferStatus(R.string.tranfer_fail_for_upload_not_find_this_file);
                    }else if ("9424".equals(mItem.getErrorCode())) {
                        holder.setTransferStatus(R.string.upload_9424);
                    }
                    else if ("1909011520".equals(mItem.getErrorCode())||"9470".equals(mItem.getErrorCode())) {
                        holder.setTransferStatus(R.string.sensitive_words_tip);
                    }else {
                        holder.setTransferStatus(R.string.transfer_upload_task_fail);
                    }
                } else {
                    // The download failure branch hides gapView before choosing its text, and this
                    // error-code table differs from the upload one.
                    holder.gapView.setVisibility(View.GONE);
                    if (String.valueOf(9149).equals(mItem.getErrorCode()) // 9149 文件不存在
                            ) {
                        holder.setTransferStatus(R.string.cloud_file_not_exist);
                    } else if ("1909011532".equals(mItem.getErrorCode())
                            || "1909011509".equals(mItem.getErrorCode())) {
                        holder.setTransferStatus(R.string.tranfer_fail_for_group_file_not_exist);
                    } else if ("1909011503".equals(mItem.getErrorCode()) || "1909011517".equals(mItem.getErrorCode()))
                    {
                        holder.setTransferStatus(R.string.tranfer_fail_for_download_not_group_member);
                    }
                    else {
                        holder.setTransferStatus(R.string.transfer_download_task_fail);
                    }
                }
                if (holder.pbInfo != null) {
                    holder.pbInfo.setVisibility(View.GONE);
                    if (mItem.getErrorType()) {
                        holder.imgStart.setImageResource(R.drawable.retry_transport_icon);
                        holder.tvTransfer.setText("重试");
                    } else {
                        holder.imgStart.setImageResource(R.drawable.retry_transport_icon);
                        holder.tvTransfer.setText("重试");
                    }
                }

                break;
            // Status 5 first may show wifi-wait text. That applies outside selection mode when the
            // task is waiting for wifi, or when the device is off wifi and the task does not allow
            // cellular data. The no-network check runs next, so its text wins when both apply.
            case 5:
                holder.setTransferStatusVisable(true);
                holder.finishFileSize.setTextColor(Color.parseColor("#cccccc"));
                if (!ConfigUtil.TransConfig.SELECTION_MODE && (!NetworkUtil.isWifi(itemView.getContext())
                        && !mItem.isAllowCellular
                        || TransferUtils.isWifiWaiting(itemView.getContext(), mItem.getNode()))) {
                    holder.setTransferStatus(R.string.transfer_task_wait_wifi);
                    holder.tvTransferStatus.setVisibility(View.VISIBLE);
                    holder.tvTransferSpeed.setVisibility(View.GONE);
                }
                if (!ConfigUtil.TransConfig.SELECTION_MODE && !NetworkUtil.checkNetwork(itemView.getContext())) {
                    holder.setTransferStatus(R.string.transfer_task_wait_net);
                    holder.tvTransferStatus.setVisibility(View.VISIBLE);
                    holder.tvTransferSpeed.setVisibility(View.GONE);
                }
                setPercent(mItem, holder);
                if (holder.pbInfo != null) {
                    if (isUploadTask(mItem)) {
                        holder.imgStart.setImageResource(R.drawable.parse_transport_icon);
                        holder.tvTransfer.setText("暂停");
                    } else {
                        holder.imgStart.setImageResource(R.drawable.parse_transport_icon);
                        holder.tvTransfer.setText("暂停");
                    }
                }
                break;
        }

    }

    public static void setTaskProgressStyle(TransferTaskInfo mItem, TransfertaskViewHolder holder) {
    }

    /**
     * Switches the row between edit mode and normal mode. Edit mode shows the delete control and
     * hides all progress widgets and the size. In normal mode, a completed list hides the progress
     * widgets and greys the size text, while an in-progress list shows the progress widgets and
     * hides the size.
     */
    public static void showHideComponent(boolean isSelectModel, boolean isTaskCompleteListData, final TransfertaskViewHolder holder) {
        if (isSelectModel) {   //编辑Mode(选择需要删除的Task)
            holder.taskDel.setVisibility(View.VISIBLE);
            holder.speed.setVisibility(View.GONE);
            holder.speedOrStatus.setVisibility(View.GONE);
            holder.percentComplete.setVisibility(View.GONE);
            holder.completeDivede.setVisibility(View.GONE);
            holder.percentTotal.setVisibility(View.GONE);
            holder.finishFileSize.setVisibility(View.GONE);
        } else {    //正常显示
            holder.taskDel.setVisibility(View.GONE);

            if (isTaskCompleteListData) {//完成List
                holder.speed.setVisibility(View.GONE);
                holder.speedOrStatus.setVisibility(View.GONE);
                holder.percentComplete.setVisibility(View.GONE);
                holder.completeDivede.setVisibility(View.GONE);
                holder.percentTotal.setVisibility(View.GONE);
                holder.finishFileSize.setTextColor(Color.parseColor("#cccccc"));
            } else {    //进行中List
                holder.speed.setVisibility(View.VISIBLE);
                holder.speedOrStatus.setVisibility(View.VISIBLE);
                holder.percentComplete.setVisibility(View.VISIBLE);
                holder.completeDivede.setVisibility(View.VISIBLE);
                holder.percentTotal.setVisibility(View.VISIBLE);
                holder.finishFileSize.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as the full updateTask, with a null name so the name comes from the task.
     */
    public static void updateTask(final Context context, View itemView, TransferTaskInfo mItem,
                                  final TransfertaskViewHolder holder, boolean showTaskSpeed) {
        updateTask(context, itemView, mItem, holder, null, showTaskSpeed);
    }

    /**
     * Fills a row with a given bitmap, title and subtitle instead of task data. Any thumbnail load
     * still pending on this view is cancelled first, so it cannot later replace the bitmap. The
     * video badge is hidden because no video is shown.
     */
    public static void updateTaskForOnlyPromote(View itemView, TransfertaskViewHolder holder,Bitmap bitmap, String title,
                                                String sub_title){
        ImageUtils.cancelAutoTaskThumbnail(holder.fileThumbnail);

        holder.fileThumbnail.setImageBitmap(bitmap);
        holder.fileName.setText(title);
        holder.speedOrStatus.setText(sub_title);
        holder.speedOrStatus.setTextColor(itemView.getResources().getColor(R.color.task_total_size_color));

        FrameLayout fl = ((FrameLayout) holder.fileThumbnail.getParent());
        View iv_video_bg = fl.findViewById(R.id.iv_video_bg);
        iv_video_bg.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds one task into a row. A non-null fileName overrides the task's name, and the other
     * update methods run in the order given in the file overview.
     */
    public static void updateTask(final Context context, View itemView, TransferTaskInfo mItem,
                                  final TransfertaskViewHolder holder, String fileName, boolean showTaskSpeed) {
        resetTaskUI(holder);
        //文件类型
        if (null != holder.fileThumbnail) {
            setFileType(context, mItem, holder.fileThumbnail, true);
        }
        // The group-share icon is hidden for every task type except 7 and 8. Nothing here makes it
        // visible again for those types.
        if (8 != mItem.getTaskType() && 7 != mItem.getTaskType()) {
            holder.ivGroupShare.findViewById(R.id.ivGroupShare).setVisibility(View.GONE);
        }
        //文件名称
        if (null != holder.fileName) {
            if (fileName == null) {
                setFileName(mItem, holder.fileName);
            } else {
                holder.fileName.setText(fileName);
            }
        }
        // A finished task hides its size and shows where it went. Uploads show the destination
        // path, and downloads show the local folder through convertPathShow.
        if (mItem.isFinished()) {
            if (null != holder.finishFileSize) {
                holder.finishFileSize.setVisibility(View.GONE);
            }
            if (8 == mItem.getTaskType() || 7 == mItem.getTaskType()) { // 群邀请
                if (mItem.getNode().type == TransNode.Type.groupShareUpload) { // 邀请上传
                    ForegroundColorSpan colorSpan_9 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fasdk_title_sub_text_color));
                    SpannableString spanText_2 = new SpannableString("上传到：" + mItem.getNode().uploadFullPathName);
                    // The span starts at index 4, the length of the four-character prefix, so only
                    // the path after the prefix takes the sub-text color.
                    spanText_2.setSpan(colorSpan_9, 4, spanText_2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (holder.uploadTime != null) {
                        holder.uploadTime.setText(spanText_2);
                    }
                } else if (mItem.getNode().type == TransNode.Type.groupShareDownload) { // 邀请下载
                    if (holder.uploadTime != null) {
                        convertPathShow(mItem, holder);
                    }
                }
            } else {
                if (mItem.getNode().type == TransNode.Type.upload
                        || mItem.getNode().type == TransNode.Type.safeBoxUpload
                        || mItem.getNode().type == TransNode.Type.safeBoxShoot
                ) {
                    if (mItem.getNode().type == TransNode.Type.safeBoxUpload || mItem.getNode().type == TransNode.Type.safeBoxShoot) {
                        ForegroundColorSpan colorSpan_9 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fasdk_title_sub_text_color));
                        String pathName = mItem.getNode().uploadFullPathName;
                        // A safe-box upload with no destination path shows a fixed safe-box folder
                        // name, and a plain upload below falls back to a fixed root name.
                        if(TextUtils.isEmpty(pathName)){
                            pathName = "个人云/保险箱";
                        }
                        SpannableString spanText_2 = new SpannableString("上传到：" + pathName);
                        spanText_2.setSpan(colorSpan_9, 4, spanText_2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (holder.uploadTime != null) {
                            holder.uploadTime.setText(spanText_2);
                        }
                    } else {
                        ForegroundColorSpan colorSpan_9 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fasdk_title_sub_text_color));
                        String uploadFullPathName = mItem.getNode().uploadFullPathName;
                        if(TextUtils.isEmpty(uploadFullPathName)){
                            uploadFullPathName = "个人云";
                        }
                        SpannableString spanText_2 = new SpannableString("上传到：" + uploadFullPathName);
                        spanText_2.setSpan(colorSpan_9, 4, spanText_2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (holder.uploadTime != null) {
                            holder.uploadTime.setText(spanText_2);
                        }
                    }
                } else if (mItem.getNode().type == TransNode.Type.download || mItem.getNode().type == TransNode.Type.safeBoxDownload) {
                    if (holder.uploadTime != null) {
                        convertPathShow(mItem, holder);
                    }
                }
            }


        } else {
            // Header rows get no size, status or progress. For other unfinished tasks,
            // setTaskStatus runs before setTaskProgressInfo, so the bar's value is set last.
            if (!mItem.isHeader()) {
                //文件大小信息

                setPercent(mItem, holder);


                //显示Task速度信息

                setTaskStatus(mItem, holder, itemView, showTaskSpeed);


                setTaskProgressInfo(mItem, holder);
            }
        }


    }
}
