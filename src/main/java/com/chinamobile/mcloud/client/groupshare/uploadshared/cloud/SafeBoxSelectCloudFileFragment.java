/*
 * Lets the user pick cloud files to upload into the safe box, and hands the actual work to the
 * hosting CloudFileSelectActivity. mContext must be that activity, since bindUI and onClick cast
 * it without a check. The activity starts the catalog picker with request code
 * SAFEBOX_SELECT_CATEGORY. It then reports the chosen path back through the listener registered in
 * bindUI, which shows it in mTvUploadPath.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SafeBoxSelectCloudFileFragment extends CloudFileSelectFragment implements View.OnClickListener {

    private View mUploadPathLayout;
    private TextView mTvUploadPathTips;
    private TextView mTvUploadPath;
    private TextView mBtnUpload;
    private TextView mTvUploadTip;
    private Dialog mShareDialog;
    private CloudFileInfoModel currentFolder;
    private String mFullPath;
    private String folderName;
    /**
     * Request code passed to startSafeBoxSelectUploadCatalogActivity; the path listener accepts
     * only callbacks carrying this same value.
     */
    public static int SAFEBOX_SELECT_CATEGORY = 10;

    @Override
    protected int getBottomBarResId() {
        return R.layout.layout_item_file_manager_upload_bottom;
    }

    @Override
    public void bindUI(View rootView) {
        // The super call must run first, because mBottomContainer is used below.
        super.bindUI(rootView);
        mTvUploadTip = (TextView) rootView.findViewById(R.id.tv_upload_tip);
        mUploadPathLayout = rootView.findViewById(R.id.upload_path_layout);
        mTvUploadPathTips = (TextView) rootView.findViewById(R.id.btn_upload_path);
        mTvUploadPathTips.setText("");
        mTvUploadPath = (TextView) rootView.findViewById(R.id.btn_upload_paths);

        mBtnUpload = (TextView) rootView.findViewById(R.id.btn_upload);
        mBtnUpload.setOnClickListener(this);
        mBtnUpload.setText("上传");
        mBtnUpload.setEnabled(false);
        mUploadPathLayout.setOnClickListener(this);
        mBottomContainer.setVisibility(View.VISIBLE);
        // The upload tip ends with "保险箱" in black and a closing parenthesis, built by
        // appendToSpannableStringBuilder.
        SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_path_select_tip), "保险箱");
        mTvUploadTip.setText(spannableStringBuilder);

        ((CloudFileSelectActivity) mContext).addUploadPathChangeListener(new CloudFileSelectActivity.OnUploadPathChangeListener() {
            // Path results with any other request code are ignored. A null path is turned into ""
            // before it is logged and shown, so handleUploadPath never gets null.
            @Override
            public void onUploadPathChanged(int requestCode, String path) {
                if (requestCode == SAFEBOX_SELECT_CATEGORY) {
                    if (path == null) {
                        path = "";
                    }
                    LogUtil.i(TAG, "path = " + path);
                    handleUploadPath(path);
                }
            }

            @Override
            public void onUploadPathCancle(int requestCode, String path) {

            }
        });

        // Shows the activity's preselected cloud file name as the starting destination; a null
        // file or empty name leaves the path label unset.
        CloudFileInfoModel cloudFile = ((CloudFileSelectActivity) mContext).cloudFile;
        if (cloudFile != null && !TextUtils.isEmpty(cloudFile.getName())) {
            handleUploadPath(cloudFile.getName());
        }
    }

    @Override
    protected void handleItemChooseChange(int count, boolean mode) {
        // For example, count 2 shows "上传(2)" and enables the button, while count 0 resets the
        // label and disables it.
        if (count > 0) {
            mBtnUpload.setText("上传(" + count + ")");
            mBtnUpload.setEnabled(true);
        } else {
            mBtnUpload.setText("上传");
            mBtnUpload.setEnabled(false);
        }
    }

    @NonNull
    protected SpannableStringBuilder appendToSpannableStringBuilder(String originString, String groupName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(originString);
        int startGroupName = spannableStringBuilder.length();
        spannableStringBuilder.append(groupName);
        int endGroupName = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black)),
                startGroupName, endGroupName, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(")");
        return spannableStringBuilder;
    }

    protected void handleUploadPath(String path) {
        // The path is formatted for display against mTvUploadPath before it is set.
        mTvUploadPath.setText(FileFilterUtils.formatCloudPathString(mContext, path, mTvUploadPath));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The upload and the path selection are both done by the activity; this fragment only
            // passes along the current selection or the request code.
            case R.id.btn_upload:
                ((CloudFileSelectActivity) mContext).handleBtnUploadClicked(getSelectedDatas());
                break;
            case R.id.upload_path_layout:
                ((CloudFileSelectActivity) mContext).startSafeBoxSelectUploadCatalogActivity(SAFEBOX_SELECT_CATEGORY);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChooseChange(int selectSize, boolean selectMode) {
        super.onItemChooseChange(selectSize, selectMode);
        // Keeps the bottom bar visible even if the super call changes its visibility.
        mBottomContainer.setVisibility(View.VISIBLE);
    }

}
