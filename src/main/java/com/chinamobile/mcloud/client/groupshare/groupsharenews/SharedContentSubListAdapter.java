/*
 * Shows the content items of a group-share update as RecyclerView rows and opens an item when it
 * is tapped. Each row picks its icon from the item's existence flag, its folder or file type and
 * its user content type, and only files show a size. Alongside the raw list, the adapter keeps
 * cloudFileList, a parallel list of CloudFileInfoModel that convertToCloudFileInfoModel builds
 * whenever the constructor or setContentList supplies items. That list goes to PreviewFileUtil
 * when a file is opened. A tap passes a fast-click guard, then leads to an invalid-file dialog, a
 * not-visible toast, a network-error toast, a file preview, or a GroupFileBrowserActivity launch
 * for a folder.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.util.PreviewFileUtil;
import com.chinamobile.mcloud.client.groupshare.widget.InvalidFileTipDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SharedContentSubListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "SharedContentSubListAdp";
    private Context context;
    /**
     * Used to build the preview category path and the Group handed to the folder browser.
     */
    private String groupId,groupName;
    private List<UserDynamicContentInfo> contentInfoList;
    /**
     * Created on the first tap on a missing item and reused afterwards.
     */
    private InvalidFileTipDialog invalidFileTipDialog;
    /**
     * One model per item of contentInfoList, in the same order, rebuilt by initCloudFileList.
     */
    private List<CloudFileInfoModel> cloudFileList = new ArrayList<>();

    public SharedContentSubListAdapter(Context context, List<UserDynamicContentInfo> contentInfoList,String groupId,String groupName) {
        this.contentInfoList = contentInfoList;
        // This runs before context is set. That is fine because the conversion reads only the
        // content items and never context.
        this.initCloudFileList();
        this.context = context;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public int getItemCount() {
        return contentInfoList == null ? 0 : contentInfoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns SharedContentSubItemViewHolder.
        SharedContentSubItemViewHolder viewHolder = (SharedContentSubItemViewHolder) holder;
        UserDynamicContentInfo userDynamicContentInfo = contentInfoList.get(position);
        // Only the exact string "1" counts as existing. Null or any other value falls to the
        // lost-file branch.
        if(TextUtils.equals(userDynamicContentInfo.getIsExist(),"1")){//文件存在，继续显示文件缩略图
            // 文件在群空间存在
              if(userDynamicContentInfo.getContentType()==1){//目录
                // Folders, content type 1, show neither a size nor a video badge, and hidden
                // folders get their own icon.
                viewHolder.fileSizeTv.setVisibility(View.GONE);
                viewHolder.videoTypeIv.setVisibility(View.GONE);
                if (userDynamicContentInfo.isHide()){
                    viewHolder.fileIconIv.setImageResource(R.drawable.group_hide_catalog_folder_icon);
                }else{
                    viewHolder.fileIconIv.setImageResource(R.drawable.home_and_filelist_type_file);
                }
            }else{//文件
                viewHolder.fileSizeTv.setText(FileUtil.formatSize(userDynamicContentInfo.getContentSize()));
                viewHolder.fileSizeTv.setVisibility(View.VISIBLE);
                // User content type 1 loads the thumbnail with an image-type fallback. Type 3
                // loads it on the media background and shows the video badge. Any other type gets
                // a default icon chosen from the name and type.
                if(userDynamicContentInfo.getUserContentType() == 1){//图片
                    String imagePath = userDynamicContentInfo.getThumbnailUrl();
                    ImageLoader.getInstance().displayImage(viewHolder.fileIconIv,imagePath,R.drawable.home_and_filelist_type_imagefiletype);
                    viewHolder.videoTypeIv.setVisibility(View.GONE);
                }else if(userDynamicContentInfo.getUserContentType() == 3) {//视频
                    String videoPath = userDynamicContentInfo.getThumbnailUrl();
                    ImageLoader.getInstance().displayImage(viewHolder.fileIconIv,videoPath,R.color.default_media_background);
                    viewHolder.videoTypeIv.setVisibility(View.VISIBLE);
                }else{ //其他文件
                    viewHolder.videoTypeIv.setVisibility(View.GONE);
                    int drawable = FileUtil.getSharedContentDefaultIcon(userDynamicContentInfo.getContentName(),userDynamicContentInfo.getUserContentType());
                    // -1 means no default icon matched, so the generic other-file icon is used.
                    if(drawable == -1){
                        drawable = R.drawable.home_and_filelist_type_otherfiletype;
                    }
                    ImageUtils.displayImage(viewHolder.fileIconIv,null,drawable,0,0);
                }
            }
        }else{
                // Every branch sets the icon and both the size and badge visibilities, because a
                // recycled holder would otherwise keep the previous row's state.
                viewHolder.fileIconIv.setImageResource(R.drawable.file_lost_type);
                viewHolder.fileSizeTv.setVisibility(View.GONE);
                viewHolder.videoTypeIv.setVisibility(View.GONE);
        }
        String fileNmae = userDynamicContentInfo.getContentName();
        viewHolder.fileNameTv.setText(fileNmae);

        viewHolder.subItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Rapid repeat taps return early. Every return path calls onClickEventExit and
                // trackViewOnClick, so each enter call is matched.
                if (!CkeckFastClickUtil.isNotFastClick()){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Re-reads the item at the position captured when the row was bound.
                UserDynamicContentInfo userDynamicContentInfo = contentInfoList.get(position);
                if (!TextUtils.equals(userDynamicContentInfo.getIsExist(),"1")) {//文件不存在，显示失效提示
                   showInvalidFileTipDialog();
                } else {
                    // An item that exists but is not visible only gets a toast and is not opened.
                    if (!userDynamicContentInfo.isVisible()){
                        ToastUtil.showDefaultToast(context,context.getString(R.string.group_share_unvisible_file_preview));
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (NetworkUtil.checkNetworkV2(context)) {
                        // Content type 0 opens as a file preview; any other type opens the folder
                        // browser on a catalog built from the item's ID and name.
                        if (userDynamicContentInfo.getContentType()==0){
                            //文件
                            CloudFileInfoModel model = convertToCloudFileInfoModel(userDynamicContentInfo);
                            // Joins two fixed catalog IDs and the group ID with slashes. The
                            // result is the parent path when the item has none, and it is also
                            // passed to PreviewFileUtil.
                            String categoryId = "00019700101000000001"+ "/" + "00019700101000000216" + "/" + groupId;
                            model.setGroupId(groupId);
                            if(TextUtils.isEmpty(model.getFullParentCatalogPath())){
                                model.setFullParentCatalogPath(categoryId);
                            }
                            model.setFullPathName(groupName);
                            // cloudFileList is passed alongside the model and was built from the
                            // same content items.
                            PreviewFileUtil.openFile(context,model,groupId,cloudFileList,categoryId);
                        }else{
                            //目录
                            GroupFileBrowserActivity.launch(context, 2,
                                    getGroup(),GroupShareNewCatalogUtil.createCatalog(userDynamicContentInfo.getContentID(),userDynamicContentInfo.getContentName(),groupId));
                        }
                    } else {
                        ToastUtil.showDefaultToast(context, "网络异常，请检查网络后重试");
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.new_shared_content_sub_item_layout,parent,false);
        return new   SharedContentSubItemViewHolder(view);
    }


    class SharedContentSubItemViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView fileIconIv;
        private ImageView videoTypeIv;
        private TextView fileNameTv;
        private TextView fileSizeTv;
        private View subItemLayout;

        public SharedContentSubItemViewHolder(View itemView) {
            super(itemView);
            subItemLayout = itemView.findViewById(R.id.sub_item_layout);
            fileIconIv = itemView.findViewById(R.id.file_icon_iv);
            fileNameTv = itemView.findViewById(R.id.file_name_tv);
            fileSizeTv = itemView.findViewById(R.id.file_size_tv);
            videoTypeIv = itemView.findViewById(R.id.video_type_iv);
        }
    }

    /**
     * Swaps in the new list by reference and rebuilds cloudFileList to match before redrawing
     * every row.
     */
    public void setContentList(List<UserDynamicContentInfo> contentInfoList){
        this.contentInfoList = contentInfoList;
        initCloudFileList();
        notifyDataSetChanged();
    }

    //转化成CloudFileInfo
    private CloudFileInfoModel convertToCloudFileInfoModel(UserDynamicContentInfo userDynamicContentInfo) {
        // Copies the ID, name, type flags, thumbnail and preview URLs, sharer and path of one
        // content item into a new model.
        CloudFileInfoModel tempCloudFileInfo = new CloudFileInfoModel();
        tempCloudFileInfo.setFileID(userDynamicContentInfo.getContentID());
        tempCloudFileInfo.setName(userDynamicContentInfo.getContentName());
        // Size is parsed only for files with a non-empty size string. A non-numeric value such as
        // "12a" throws NumberFormatException, which is logged and leaves the size unset.
        if (userDynamicContentInfo.getContentType()==0 && !TextUtils.isEmpty(userDynamicContentInfo.getContentSize())) {// 0表示文件 并且文件大小不能为空
            try {
                tempCloudFileInfo.setSize(Long.valueOf(userDynamicContentInfo.getContentSize()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "NumberFormatException : " + e.getMessage());
            }

        }
        tempCloudFileInfo.setContentType(userDynamicContentInfo.getUserContentType());
        // The folder flag is true only when the content type equals 1.
        tempCloudFileInfo.setIsFolder(userDynamicContentInfo.getContentType().equals(1));
        //缩略图
        tempCloudFileInfo.setbigThumbnailURL(userDynamicContentInfo.getBigthumbnailURL());
        tempCloudFileInfo.setThumbnailURL(userDynamicContentInfo.getThumbnailUrl());
        //需要解析
        tempCloudFileInfo.setCreateTime(userDynamicContentInfo.getCreateTime());
        tempCloudFileInfo.setUpdateTime(DateUtil.parseNdDate(userDynamicContentInfo.getCreateTime()));
        tempCloudFileInfo.setUploadTime(DateUtil.parseNdDate(userDynamicContentInfo.getCreateTime()));
        // 大图片地址
        tempCloudFileInfo.setPresentHURL(userDynamicContentInfo.getPresentURL());
        tempCloudFileInfo.setPresentLURL(userDynamicContentInfo.getPresentURL());

        tempCloudFileInfo.setPresentURL(userDynamicContentInfo.getPresentURL());
        tempCloudFileInfo.setSharer(userDynamicContentInfo.getSharer());
        // The item's path becomes the parent catalog path, and onClick replaces it with the
        // category path when it is empty.
        tempCloudFileInfo.setFullParentCatalogPath(userDynamicContentInfo.getPath());
        return tempCloudFileInfo;
    }


    /**
     * Builds the Group the folder browser receives from this adapter's group ID and name. Its
     * AccountInfo has account type "1" and the phone number that ConfigUtil returns for the
     * context.
     */
    private Group getGroup(){
        Group group = new Group();
        group.groupID = groupId;
        group.groupName = groupName;
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountType("1");
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        group.accountInfo = accountInfo;
        return group;
    }

    private void initCloudFileList(){
        // Rebuilds cloudFileList only when contentInfoList has items. A null or empty list leaves
        // the earlier models in place.
        if(contentInfoList != null && contentInfoList.size()>0){
            cloudFileList.clear();
            for (UserDynamicContentInfo userDynamicContentInfo : contentInfoList) {
                CloudFileInfoModel tempCloudFileInfo = convertToCloudFileInfoModel(userDynamicContentInfo);
                cloudFileList.add(tempCloudFileInfo);
            }
        }
    }

    private void showInvalidFileTipDialog(){
        // The dialog is built once with this adapter's context and shown again on later taps.
        if(invalidFileTipDialog== null){
            invalidFileTipDialog = new InvalidFileTipDialog(context);
        }
        invalidFileTipDialog.show();
    }
}
