/*
 * Dialog that shows the details of one cloud file: its name, a type taken from the name's
 * extension, its formatted size, the uploader, the formatted modification time and, unless hidden,
 * its path. Before showing, the caller passes a CloudContent through setShowFileModel.
 * onCreateView inflates the layout and keeps references to the views, and setUiBeforeShow copies
 * the content's fields into them. Several rows are hidden with GONE when their value comes out
 * empty.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.DateUtils;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseDialog;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

public class FileDetailInfoDialog extends BaseDialog<FileDetailInfoDialog> {

    private final String TAG = FileDetailInfoDialog.class.getSimpleName();

    TextView fileNameTV;
    TextView fileSizeTV;
    TextView fileTypeTV;
    TextView fileModifierTv;
    TextView fileModifyTimeTV;
    TextView fileFullPathTV;
    LinearLayout modifierLayout;
    LinearLayout pathLayout;
    private boolean mStopQueryFullPath = false;
    /**
     * Set only through the constructor. When true, the path row is hidden whatever the content
     * holds.
     */
    private boolean isHideFullPath = false;

    public FileDetailInfoDialog(Context context) {
        this(context, false);
    }

    public FileDetailInfoDialog(Context context, boolean isHideFullPath) {
        super(context);
        widthScale(0.85f);
        setCanceledOnTouchOutside(true);
        this.isHideFullPath = isHideFullPath;
    }


    /**
     * Null until setShowFileModel is called; while it is null, setUiBeforeShow fills nothing.
     */
    private CloudContent mCloudContent;


    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fasdk_dialog_file_information, null);
        fileNameTV = inflate.findViewById(R.id.tv_detail_info_filename);
        fileSizeTV = inflate.findViewById(R.id.tv_detail_info_size);
        fileTypeTV = inflate.findViewById(R.id.tv_detail_info_suffix);
        fileFullPathTV = inflate.findViewById(R.id.tv_detail_info_fullpath);
        modifierLayout = inflate.findViewById(R.id.ll_modify_user);
        fileModifierTv = inflate.findViewById(R.id.tv_detail_info_modify_user);
        fileModifyTimeTV = inflate.findViewById(R.id.tv_detail_info_modify_time);
        pathLayout = inflate.findViewById(R.id.ll_file_info);
        return inflate;
    }

    public void setShowFileModel(@NonNull CloudContent cloudContent) {
        mCloudContent = cloudContent;
    }

    @Override
    public void setUiBeforeShow() {
        if (mCloudContent != null) {
            String fileName = mCloudContent.getContentName();
            String fileSize = String.valueOf(mCloudContent.getContentSize());
            String fileFullPath = mCloudContent.getTreeInfo();
            String modifyTime = mCloudContent.getUpdateTime();
            String modifyUser = mCloudContent.getUploaderNickName();
            String modifyUserNO = mCloudContent.getUploader();
            if (!TextUtils.isEmpty(fileName)) {
                fileNameTV.setText(fileName);
                // lastIndexOf returns -1 when the name has no dot, so the whole name becomes the
                // suffix. For example, "photo.jpg" gives "JPG文件", "readme" gives "README文件", and a
                // name ending in a dot gives an empty suffix and just "文件".
                String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (!TextUtils.isEmpty(suffix)) {
                    fileTypeTV.setText(suffix.toUpperCase() + "文件");
                } else {
                    fileTypeTV.setText("文件");
                }
            }

            if (!TextUtils.isEmpty(fileSize)) {
               // FileSizeUtil turns the raw numeric size into display text.
               fileSize = FileSizeUtil.formatSize(fileSize);
                fileSizeTV.setText(fileSize);
            } else {
                fileSizeTV.setVisibility(View.GONE);
            }
            // The nickname is preferred and the uploader account is the fallback. The row is
            // hidden only when both are empty.
            if (!StringUtil.isEmpty(modifyUser)) {
                modifierLayout.setVisibility(View.VISIBLE);
                //modifyUser 如果昵称是手机号码的话  重新规定格式
                if (Util.isPhoneFormat(modifyUser)) {
                    // Masks the middle of a phone-like value by keeping characters 0 to 2 and 7 to
                    // 10, so an 11-character value 13800001234 becomes 138****1234.
                    String s = modifyUser.substring(0, 3) + "****" + modifyUser.substring(7, 11);
                    fileModifierTv.setText(s);
                } else {
                    fileModifierTv.setText(modifyUser);
                }
            } else{
                if (!StringUtil.isEmpty(modifyUserNO)){
                    modifierLayout.setVisibility(View.VISIBLE);
                    //modifyUser 如果昵称是手机号码的话  重新规定格式
                    if (Util.isPhoneFormat(modifyUserNO)) {
                        String s = modifyUserNO.substring(0, 3) + "****" + modifyUserNO.substring(7, 11);
                        fileModifierTv.setText(s);
                    } else {
                        fileModifierTv.setText(modifyUserNO);
                    }
                }else{
                    modifierLayout.setVisibility(View.GONE);
                }
            }


            // The raw update time is reformatted first, and an empty result hides the time row.
            modifyTime = DateUtils.formatDate4(modifyTime);
            if (!TextUtils.isEmpty(modifyTime)) {
                fileModifyTimeTV.setText(modifyTime);
            } else {
                fileModifyTimeTV.setVisibility(View.GONE);
            }

            if (isHideFullPath) {
                pathLayout.setVisibility(View.GONE);
            } else {
                // The literal text "null" is treated like an empty path. In that case the row
                // keeps whatever visibility the layout gives it.
                if (!TextUtils.isEmpty(fileFullPath) && !"null".equals(fileFullPath)) {
                    pathLayout.setVisibility(View.VISIBLE);
                    fileFullPathTV.setText(fileFullPath);
                }
            }


        }


    }


}
