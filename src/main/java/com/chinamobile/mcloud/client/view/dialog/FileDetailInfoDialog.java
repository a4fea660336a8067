/*
 * Displays details of one cloud file model: its name, a type label taken from the name's
 * extension, its formatted size, its modification time and its full path. The caller stores the
 * model with setShowFileModel before showing. onCreateView inflates the layout and caches the text
 * views, and setUiBeforeShow fills them from the model, doing nothing when no model was set. When
 * the path row is not hidden and the model has no usable path, FilePath.loadFullPath is given the
 * path TextView to fill.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileDetailInfoDialog extends BaseDialog<FileDetailInfoDialog> {
    private final String TAG = FileDetailInfoDialog.class.getSimpleName();

    private boolean mStopQueryFullPath = false;
    /**
     * When true, the whole path row is set to GONE and no path lookup happens.
     */
    private boolean isHideFullPath = false;

    public FileDetailInfoDialog(Context context, boolean isHideFullPath) {
        super(context);
        widthScale(0.85f);
        setCanceledOnTouchOutside(true);
        this.isHideFullPath = isHideFullPath;
    }

    public FileDetailInfoDialog(Context context) {
        this(context, false);
    }

    /**
     * Treats the value as epoch milliseconds and formats it in the default time zone. For example,
     * 0 in a UTC zone gives "1970-01-01 00:00:00".
     */
    private String formatTime(long time) {
        Date date = new Date(time);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * These are null until onCreateView runs, and setUiBeforeShow uses them without checks, so
     * onCreateView must run first.
     */
    TextView fileNameTV;
    TextView fileSizeTV;
    TextView fileTypeTV;
    TextView fileFullPathTV;
    TextView fileModifyTimeTV;
    LinearLayout pathLayout;


    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_file_information, null);
        fileNameTV = (TextView) inflate.findViewById(R.id.tv_detail_info_filename);
        fileSizeTV = (TextView) inflate.findViewById(R.id.tv_detail_info_size);
        fileTypeTV = (TextView) inflate.findViewById(R.id.tv_detail_info_suffix);
        fileFullPathTV = (TextView) inflate.findViewById(R.id.tv_detail_info_fullpath);
        fileModifyTimeTV = (TextView) inflate.findViewById(R.id.tv_detail_info_modify_time);
        pathLayout = (LinearLayout) inflate.findViewById(R.id.ll_file_info);
        return inflate;
    }

    private CloudFileInfoModel fileInfo;

    /**
     * Only stores the model; the views are updated later in setUiBeforeShow.
     */
    public void setShowFileModel(@NonNull CloudFileInfoModel fileModel) {
        fileInfo = fileModel;
    }

    @Override
    public void setUiBeforeShow() {
        if (fileInfo != null) {
            String fileNameStr = fileInfo.getName();
            String fileSizeStr = String.valueOf(fileInfo.getSize());
            String fileFullPath = fileInfo.getFullPathName();
            long modifyTimeStr = fileInfo.getUpdateTime();
            // An empty name leaves both the name and type views untouched.
            if (!TextUtils.isEmpty(fileNameStr)) {

                fileNameTV.setText(fileNameStr);
                // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the
                // whole name is used. "photo.jpg" gives "JPG文件", "readme" gives "README文件", and
                // "a." gives an empty suffix, which falls back to plain "文件".
                String substring = fileNameStr.substring(fileNameStr.lastIndexOf(".") + 1);
                if (!TextUtils.isEmpty(substring)) {
                    fileTypeTV.setText(substring.toUpperCase() + "文件");
                } else {
                    fileTypeTV.setText("文件");
                }
            }

            if (!TextUtils.isEmpty(fileSizeStr)) {
                // The size is the model's numeric size turned into a string, then formatted by
                // FileUtil.formatSize.
                fileSizeTV.setText(FileUtil.formatSize(fileSizeStr));
            } else {
                fileSizeTV.setVisibility(View.GONE);
            }
            String time = formatTime(modifyTimeStr);
            if (!TextUtils.isEmpty(time)) {
                fileModifyTimeTV.setText(time);
            } else {
                fileModifyTimeTV.setVisibility(View.GONE);
            }
            if (isHideFullPath) {
                pathLayout.setVisibility(View.GONE);
            } else {
                pathLayout.setVisibility(View.VISIBLE);
                // The literal text "null" counts as missing, along with null or empty. Only then
                // is the path resolved through FilePath.loadFullPath.
                if (TextUtils.isEmpty(fileFullPath) || "null".equals(fileFullPath)) {
                    FilePath.loadFullPath(mContext, fileInfo, fileFullPathTV);
                } else {
                    fileFullPathTV.setText(fileFullPath);
                }
            }
        }

    }
}
