/*
 * Opens a group-share file picked from search results in the viewer that suits its kind.
 * Unsupported or other files go to ImageBrowserActivity, documents go through
 * CloudFileOpenUtils.gotoCloudPreview, images go to the big-thumbnail browser, and music and video
 * go to OpenCloudFileOperator.openCloudMedia. Each method first stages group context: the group
 * ID, a catalog path and the "hide_full_path" flag, plus for some the current user as an
 * AccountInfo. Some methods stage this in PassValueUtil's shared store, others in a params map or
 * Bundle. All staging happens before the viewer is launched, so the values are in place when it
 * starts.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.groupshare.util.GroupDataUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupJumpUtils {

    /**
     * Opens a file of any other type in ImageBrowserActivity. The model is handed over under
     * "image_bean", and the MIME type derived from the file name travels as the "other" intent
     * extra. If FileUtil returns an empty MIME, for example for a name whose type it cannot
     * resolve, the extra is set to the marker string "NotSupportFromat" instead.
     */
    public static void openOtherTypeFile(Activity activity, CloudFileInfoModel cloudFileInfoModel, GroupFileContent groupFileContent) {
        PassValueUtil.putValue("image_bean", cloudFileInfoModel);
        Intent intent = new Intent(activity, ImageBrowserActivity.class);
        String filename = cloudFileInfoModel.getName();

        PassValueUtil.putValue("entry_from", Integer.valueOf(6));
        PassValueUtil.putValue("key_group_file_item_catalog_path", groupFileContent.getPath());
        // When getCatalogName() returns null, the group name is stored instead, so this key is
        // filled whenever the group name is set.
        PassValueUtil.putValue("key_group_file_item_catalog_name_path", groupFileContent.getCatalogName() == null ? groupFileContent.getGroupName() : groupFileContent.getCatalogName());
        PassValueUtil.putValue("key_group_id", groupFileContent.getGroupID());

        // Describes the current user by their number with accountType "1". openDocumentTypeFile
        // and openImageTypeFile build the same object.
        AccountInfo groupSpaceUser = new AccountInfo();
        groupSpaceUser.accountName = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        groupSpaceUser.accountType = "1";
        PassValueUtil.putValue("key_user_account_info", groupSpaceUser);

        String fileMime = FileUtil.getFileMIME(filename);
        intent.putExtra("other", 
                StringUtils.isEmpty(fileMime) ? "NotSupportFromat" : fileMime);
        PassValueUtil.putValue("hide_full_path", true);
        activity.startActivity(intent);
    }


    /**
     * Opens a document through cloud preview. It passes the login logic fetched from LogicBuilder
     * along with the model.
     */
    public static void openDocumentTypeFile(Activity activity, CloudFileInfoModel cloudFileInfoModel, GroupFileContent groupFileContent) {
        PassValueUtil.putValue("entry_from", Integer.valueOf(6));
        // Under this key this method stores the catalog name, or the group name when that is null.
        // The path itself is set on the model further down.
        PassValueUtil.putValue("key_group_file_item_catalog_path", groupFileContent.getCatalogName() == null ? groupFileContent.getGroupName() : groupFileContent.getCatalogName());
        PassValueUtil.putValue("key_group_id", groupFileContent.getGroupID());

        AccountInfo groupSpaceUser = new AccountInfo();
        groupSpaceUser.accountName = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        groupSpaceUser.accountType = "1";
        PassValueUtil.putValue("key_user_account_info", groupSpaceUser);
        ILoginLogic logicByInterfaceClass = (ILoginLogic) LogicBuilder.getInstance(activity).getLogicByInterfaceClass(ILoginLogic.class);

        // Mutates the caller's model in place, so the caller also sees the new group ID and parent
        // catalog path after the call.
        cloudFileInfoModel.setGroupId(groupFileContent.getGroupID());
        cloudFileInfoModel.setFullParentCatalogPath(groupFileContent.getPath());
        PassValueUtil.putValue("hide_full_path", true);
        CloudFileOpenUtils.gotoCloudPreview(activity, cloudFileInfoModel, logicByInterfaceClass);
    }

    /**
     * Opens an image in the big-thumbnail browser. The whole result list is converted, with mode
     * 1, so the browser gets the sibling files as well as the tapped one. Group context goes in a
     * params map; only "hide_full_path" goes through PassValueUtil.
     */
    public static void openImageTypeFile(Activity activity, CloudFileInfoModel cloudFileInfoModel, List<GroupFileContent> data, GroupFileContent groupFileContent) {
        List<CloudFileInfoModel> cloudDatas = GroupDataUtil.convertCloudFileInfoModel(data, 1);
        Map<String, Object> params = new HashMap<>();
        params.put("key_group_file_item_catalog_path", groupFileContent.getPath());
        params.put("key_group_file_item_catalog_name_path", groupFileContent.getCatalogName() == null ? groupFileContent.getGroupName() : groupFileContent.getCatalogName());
        params.put("key_group_id", groupFileContent.getGroupID());

        AccountInfo groupSpaceUser = new AccountInfo();
        groupSpaceUser.accountName = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        groupSpaceUser.accountType = "1";
        params.put("key_user_account_info", groupSpaceUser);
        PassValueUtil.putValue("hide_full_path", true);
        CloudFileOpenUtils.openCloudBigThumbnail(activity, cloudFileInfoModel, cloudDatas,
                6, params);
    }

    /**
     * Opens a music file. The result list is converted with mode 2, and the context travels in a
     * Bundle. The name-path key here holds getContName(), and no account info is passed.
     */
    public static void openMusicTypeFile(Activity activity, CloudFileInfoModel cloudFileInfoModel, List<GroupFileContent> data, GroupFileContent groupFileContent) {

        List<CloudFileInfoModel> cloudDatas = GroupDataUtil.convertCloudFileInfoModel(data, 2);

        OpenCloudFileOperator operator = new OpenCloudFileOperator(activity);
        Bundle bundle = new Bundle();
        bundle.putString("key_group_file_item_catalog_path", groupFileContent.getPath());
        bundle.putString("key_group_file_item_catalog_name_path", groupFileContent.getContName());
        bundle.putString("key_group_id", groupFileContent.getGroupID());
        PassValueUtil.putValue("hide_full_path", true);
        operator.openCloudMedia(
                cloudFileInfoModel,
                cloudDatas,
                6,
                bundle);

    }

    /**
     * Opens a video the same way as music, with mode 3, but the Bundle carries no name-path entry.
     */
    public static void openVideoTypeFile(Activity activity, CloudFileInfoModel cloudFileInfoModel, List<GroupFileContent> data, GroupFileContent groupFileContent) {
        List<CloudFileInfoModel> cloudDatas = GroupDataUtil.convertCloudFileInfoModel(data, 3);

        OpenCloudFileOperator operator = new OpenCloudFileOperator(activity);
        Bundle bundle = new Bundle();
        bundle.putString("key_group_file_item_catalog_path", groupFileContent.getPath());
        bundle.putString("key_group_id", groupFileContent.getGroupID());
        PassValueUtil.putValue("hide_full_path", true);
        operator.openCloudMedia(
                cloudFileInfoModel,
                cloudDatas,
                6,
                bundle);
    }

}
