/*
 * Drives a photo preview screen with an upload bar. It fills a view pager with FileBase pages,
 * wires the bottom bar's upload button, path selector and retake button, and passes their clicks
 * to a ViewCallback. The constructor finds the views and then reads the intent. The intent's
 * action chooses one of three upload targets: cloud drive, safe box or share group, and each
 * target fills the path label and the title. fromType, given separately, sets the button text and
 * which callback method an upload click calls, using the same three strings. The host activity
 * calls the start*Activity methods to let the user pick a destination, and passes the results back
 * through the update*UploadPath methods.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.TitleLayout;
import com.chinamobile.mcloud.client.view.photoview.PhotoView;
import com.chinamobile.mcloud.common.view.MCloudViewPager;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PhotoViewController implements
        ViewerPagerAdapter.PhotoViewCallBack, View.OnClickListener {

    /**
     * Cast to Activity when starting folder pickers, so it must be an Activity for those methods.
     */
    private Context context;
    private View containerView;
    private MCloudViewPager viewPager;
    private ViewerPagerAdapter viewerPagerAdapter;

    /**
     * Replaced by setViewPageData; instantiateItem indexes into it by page position.
     */
    private List<FileBase> fileList = new ArrayList<FileBase>();

    private TitleLayout mTitleBar;
    private View mBottomBar;
    private TextView reTake;

    private ViewCallback callback;
    /**
     * Compared with the three action strings; onClick calls equals on it, so it must be non-null
     * when the upload button is tapped.
     */
    private String fromType;
    private TextView btnUpload;
    private TextView tvUploadTitle;
    private TextView btnUploadPath;
    private TextView btnUploadPaths;
    /**
     * Cloud-drive destination, taken from the intent and replaced by updateCloudUploadPath.
     */
    protected CloudFileInfoModel cloudUploadModel;
    /**
     * Share-group destination folder, taken from the intent extras or from updateUploadPath.
     */
    private CloudFileInfoModel currentFolder;
    private Group group;
    private String folderName;
    private String path;
    private Intent intent;
    protected CloudFileInfoModel safeBoxInfoModel;
    /**
     * Kept so it can be handed back to the safe-box catalog picker.
     */
    private CatalogIDsNames catalogIDsNames;
    /**
     * Its id is compared with picker results in updateCloudUploadPath, so it must be non-null
     * before that is called.
     */
    private FileBase currentFileBase;
    private String groupId;

    public PhotoViewController(Intent intent, Context context, View containerView, ViewCallback callback,
                               FileBase currentFileBase, String fromType) {
        this.context = context;
        this.containerView = containerView;
        this.callback = callback;
        this.currentFileBase = currentFileBase;
        this.fromType = fromType;
        this.intent = intent;
        // fromType is already assigned here, which setUploadLayoutContent needs inside initView.
        initView(intent);
    }

    private void initBottomBar() {
        // All views are looked up once; setUploadLayoutContent at the end writes to btnUpload and
        // btnUploadPath, so it must run after they are found.
        reTake = (TextView) ViewHelper.findView(containerView, R.id.re_take);
        reTake.setOnClickListener(this);

        mBottomBar = ViewHelper.findView(containerView, R.id.ll_bottom);
        tvUploadTitle = (TextView) ViewHelper.findView(containerView, R.id.upload_title);
        btnUpload = (TextView) ViewHelper.findView(containerView, R.id.btn_upload);
        RelativeLayout layoutSelectPath = (RelativeLayout) ViewHelper.findView(containerView, R.id.upload_path_layout);
        btnUploadPaths = (TextView) ViewHelper.findView(containerView, R.id.btn_upload_paths);
        btnUploadPath = (TextView) ViewHelper.findView(containerView, R.id.btn_upload_path);
        btnUpload.setOnClickListener(this);
        layoutSelectPath.setOnClickListener(this);
        setUploadLayoutContent();
    }

    private void initView(Intent intent) {
        // The bottom-bar views must exist before getDatas writes the path label and title.
        initViewPager();
        initBottomBar();
        getDatas(intent);
    }

    private void initViewPager() {
        viewPager = (MCloudViewPager) ViewHelper.findView(containerView, R.id.take_photo);
    }

    private void setImage(PhotoView imageView, FileBase fileBase) {

        String imagePath = fileBase.getPath();
        // Local pictures load from a file URI; any other type passes the path to PhotoView. An
        // empty path leaves the view unchanged in both cases.
        if ("local_picture".equals(fileBase.getFileType())) {
            if (!TextUtils.isEmpty(imagePath)) {
                imageView.setImageURI(Uri.fromFile(new File(imagePath)));
            }
        } else {
            // 加载网络图片
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            imageView.setImagePath(imagePath);
        }
    }

    /*
    *
    *sequence1 第一个小标题
    *sequence2 第二个小标题
    *
    *
     */

    @NonNull
    protected SpannableStringBuilder appendToSpannableStringBuilder(String sequence1, String sequence2) {
        // Builds sequence1 + sequence2 + ")" with only sequence2 colored black, for example "A("
        // and "B" give "A(B)" with "B" black.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(sequence1);

        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(sequence2);
        int end = spannableStringBuilder.length();
        // INCLUSIVE_EXCLUSIVE keeps the ")" appended at the span's end outside the black color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(")");
        return spannableStringBuilder;
    }


    /*
    *
    * format格式化云端文件名，如果有斜杠，取最后一个斜杠的文件名
     */


    public String formatCloudPathString(String cloudTitle) {
        StringBuffer formatCloudPathString = new StringBuffer();
        // Empty input or a lone "/" gives the default cloud-file label; otherwise the text after
        // the last slash is kept.
        if (StringUtils.isEmpty(cloudTitle) || cloudTitle.equals("/")) {
            formatCloudPathString.append(context.getString(R.string.activity_file_upload_path_cloud_file));
        } else {
            // For "a/b/c" beginIndex is 4 and the result is "c"; "abc" gives 0 and "a/" gives 2
            // (equal to the length), so both are returned whole.
            int beginIndex = cloudTitle.lastIndexOf("/") + 1;
            if (beginIndex > 0 && beginIndex < cloudTitle.length()) {
                formatCloudPathString.append(cloudTitle.substring(beginIndex));
            } else {
                formatCloudPathString.append(cloudTitle);
            }
        }

        return formatCloudPathString.toString();
    }

    /*
     *
     * 获取云端上传的位置
     * intent 主页传递过来的
     */
    public void getCloudUploadLocInfo(Intent data) {

        cloudUploadModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
        if (cloudUploadModel != null) {
            // When the file id equals this fixed id, the fixed label is shown; any other id shows
            // the model's own name.
            if ("00019700101000000001".equals(cloudUploadModel.getFileID())) {
                //个人云,等价于文件的跟路径
                initUploadPath("个人云");
            } else {
                //不是跟路径才显示
                initUploadPath(cloudUploadModel.getName());
            }

        } else {
            // With no destination in the intent, the default cloud label is shown.
            initUploadPath(formatCloudPathString(""));
        }

        //默认云盘
        SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(
                context.getResources().getString(R.string.upload_path_select_tip),
                "个人云");
        tvUploadTitle.setText(spannableStringBuilder);
    }

    /*
    *
    *获取所有页面传递过来枯的信息
     */
    public void getDatas(Intent intent) {
        // A null intent or an unrecognized action leaves the labels as setUploadLayoutContent set
        // them.
        if (intent != null) {
            String action = intent.getAction();

            if ("type_from_local_image_share_upload".equals(action)) {
                //共享群
                getShareGroupTypeInfo(intent);
            } else if ("type_from_local_image_safebox_upload".equals(action)) {
                //保险箱
                getSafeBoxTypeInfo(intent);
            } else if ("type_from_local_image_upload".equals(action)) {
                //云盘
                getCloudUploadLocInfo(intent);
            }


        }

    }

    public void getSafeBoxTypeInfo(Intent data) {
        //上传位置
        safeBoxInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
        // Kept to seed the safe-box catalog picker later.
        catalogIDsNames = (CatalogIDsNames) data.getSerializableExtra("CATALOG_IDS_AND_NAMES");
        if (safeBoxInfoModel != null) {
            // Unlike the cloud path, the safe-box name is reduced to its last path segment.
            initUploadPath(formatCloudPathString(safeBoxInfoModel.getName()));
        } else {
            initUploadPath(formatCloudPathString(""));
        }

        //默认保险箱
        SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(
                context.getResources().getString(R.string.upload_path_select_tip),
                "保险箱");
        tvUploadTitle.setText(spannableStringBuilder);
    }

    /*
    *
     * 获取共享群gid对应的目录信息
     * 包括群信息
     */

    public void getShareGroupTypeInfo(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Fields assigned here are kept between calls, so a later call without a folder keeps
        // earlier values unless the group fallbacks below replace them.
        currentFolder = (CloudFileInfoModel) bundle.getSerializable(" folder_info");
        group = (Group) bundle.getSerializable("group_info");

        if (currentFolder != null) {
            folderName = currentFolder.getFullPathName();
            path = currentFolder.getFullIdPath();
        }
        // The group name is used as the folder name only when the folder gave none.
        if (TextUtils.isEmpty(folderName)) {
            if (group != null) {
                folderName = group.groupName;
            }
        }

        if (TextUtils.isEmpty(path)) {
            if (!(group == null)) {
                // When no id path was given, it is built from two fixed ids followed by the group
                // id, separated by slashes.
                path = "00019700101000000001" + "/"
                        + "00019700101000000216" + "/" + group.groupID;
            }
        }
        // Empty string when no group was passed.
        groupId = (group == null) ? "" : group.groupID;

        // The title is set only when there is a group with a non-empty name.
        if (tvUploadTitle != null && group != null && !TextUtils.isEmpty(group.groupName)) {
            SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(
                    context.getResources().getString(R.string.upload_group_select_tip),
                    group.groupName);
            tvUploadTitle.setText(spannableStringBuilder);
        }

        // Shows the last segment of the folder name, or the default label when there is no folder
        // name and no group name.
        initUploadPath(formatCloudPathString(folderName));
    }

    public void initUploadPath(@NonNull CharSequence folderName) {
        // Writes to btnUploadPaths; setUploadPath writes to the separate btnUploadPath view.
        btnUploadPaths.setText(folderName);
    }

    @Override
    public void instantiateItem(int position) {
        // Positions past the list end are ignored, so a page created before setViewPageData stays
        // empty.
        if (fileList.size() <= position) {
            return;
        }
        FileBase fileBase = fileList.get(position);
        // The page container is found by a tag equal to the position; if it is not attached yet,
        // nothing loads.
        FrameLayout parentView = (FrameLayout) viewPager.findViewWithTag(position);
        if (parentView == null) {
            return;
        }
        // The page's first child is expected to be the PhotoView.
        PhotoView imageView = (PhotoView) parentView.getChildAt(0);
        if (imageView != null) {
            imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
            setImage(imageView, fileBase);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);

        switch (view.getId()) {

            case R.id.upload_path_layout:
                if (callback != null) {
                    callback.onUploadPathClick();
                }

                break;
            case R.id.btn_upload:
                if (callback != null) {

                    //如果是通过"上传"过来
                    if (fromType.equals("type_from_local_image_upload")) {
                        callback.onCloudUploadClick(cloudUploadModel);
                    } else if (fromType.equals("type_from_local_image_share_upload")) {
                        //如果是通过"共享"过来
                        callback.onGroupUploadClick(currentFolder);

                    } else if (fromType.equals("type_from_local_image_safebox_upload")) {
                        //如果是通过"保险箱"过来
                        callback.onSafeboxUploadClick(safeBoxInfoModel);
                    }
                }
                break;
            case R.id.re_take:
                if (callback != null) {
                    callback.onReTakeClick();
                }
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onNoPlayAreaClick() {

    }

    @Override
    public void photoViewOnClick() {
        // Toggles the bottom bar. isShown is also false when an ancestor is hidden, and in that
        // case the bar is made visible.
        mBottomBar.setVisibility(mBottomBar.isShown() ? View.GONE : View.VISIBLE);
    }

    //------------------除了图片之外还有一些处理逻辑在这边实现-----按钮的显示，SelectCloudDirectoryActivity返回的结果等-------------
    public interface ViewCallback {
        //上传路径
        void onUploadPathClick();

        //图片投递
        void onGroupUploadClick(CloudFileInfoModel cloudFileInfoModel);

        //图片投递
        void onSafeboxUploadClick(CloudFileInfoModel cloudFileInfoModel);

        //重新拍摄
        void onReTakeClick();

        //云盘上传
        void onCloudUploadClick(CloudFileInfoModel cloudFileInfoModel);


    }


    public void setUploadLayoutContent() {
        String uploadText = "";
        // Any fromType other than the three known values leaves the button text empty and the path
        // view untouched.
        if ("type_from_local_image_share_upload".equals(fromType)) {
            //共享
            uploadText = "共享";
            setUploadPath("");
        } else if ("type_from_local_image_upload".equals(fromType)
                || "type_from_local_image_safebox_upload".equals(fromType)) {
            //云盘或者保险箱
            uploadText = "上传";
            setUploadPath("");
        }
        if (btnUpload != null) {
            btnUpload.setText(uploadText);
        }
    }

    public void setUploadPath(CharSequence folderName) {
        btnUploadPath.setText(folderName);
    }

    public void setViewPageData(List<FileBase> fileList) {

        // Stores the caller's list itself; a new adapter is created on every call, and the pager
        // returns to the first page.
        this.fileList = fileList;
        viewerPagerAdapter = new ViewerPagerAdapter(context, this);
        viewPager.setAdapter(viewerPagerAdapter);
        viewerPagerAdapter.setData(fileList);
        viewPager.setCurrentItem(0);

    }

    public void startNDCloudPathActivity() {
        // A received-share folder cannot be changed; the user gets a message and no picker opens.
        if (cloudUploadModel.isRecShare()) {
            ActivityUtils.showMsg(R.string.share_catalog_can_not_choice_path_tip);
            return;
        }
        Intent intent = new Intent(context, NDCloudPathActivity.class);
        intent.putExtra("intent_bean", cloudUploadModel);
        intent.putExtra("intent_choice_path_title",
                R.string.nd_cloud_path_upload_tip);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public void startSafeBoxSelectUploadCatalogActivity() {
        // Request code 11 identifies the safe-box catalog result.
        StartSafeBoxHelper.startSafeBoxSelectUploadCatalogActivity((Activity) context, 11, safeBoxInfoModel, catalogIDsNames);
    }


    public void startSelectDirectoryActivity() {
        SelectDirectoryActivity.launch((Activity) context, SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE,
                group, currentFolder);
    }

    public void updateCloudUploadPath(Intent data) {
        CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data
                .getSerializableExtra("intent_bean");

        // A picked folder whose id equals the current file's id is ignored, and a missing bean
        // changes nothing.
        if (cloudFileInfoModel != null
                && !currentFileBase.getId().equals(cloudFileInfoModel.getFileID())) {
            cloudUploadModel = cloudFileInfoModel;
            initUploadPath(cloudUploadModel.getName());
        }
    }

    public void updateSafeBoxUploadPath(@NonNull Intent data) {
        CloudFileInfoModel cloudFileInfoModel = (CloudFileInfoModel) data
                .getSerializableExtra("intent_bean");
        // The catalog ids and names are replaced even when the destination below is not.
        catalogIDsNames = (CatalogIDsNames) data
                .getSerializableExtra("CATALOG_IDS_AND_NAMES");
        // Updates only when the picked id differs; TextUtils.equals handles null ids, but
        // safeBoxInfoModel itself must be set.
        if (cloudFileInfoModel != null
                && !TextUtils.equals(safeBoxInfoModel.getFileID(),
                cloudFileInfoModel.getFileID())) {
            safeBoxInfoModel = cloudFileInfoModel;
            initUploadPath(safeBoxInfoModel.getName());
        }
    }


    /**
     * Share-group picker result: replaces the folder and its paths, then shows the last name
     * segment, falling back to the group name, or to empty text when there is no group.
     */
    public void updateUploadPath(CloudFileInfoModel cloudFileInfoModel) {

        path = cloudFileInfoModel.getFullIdPath();
        folderName = cloudFileInfoModel.getFullPathName();
        currentFolder = cloudFileInfoModel;

        if (TextUtils.isEmpty(folderName)) {
            initUploadPath(group != null ? formatCloudPathString(group.groupName) : "");
        } else {
            initUploadPath(formatCloudPathString(folderName));
        }
    }
}
