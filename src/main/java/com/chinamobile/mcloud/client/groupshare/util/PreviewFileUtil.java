/*
 * Routes a tap on a group-share file to a viewer based on the model's content type. Types 1, 2 and
 * 3 go to helpers that first narrow the sibling list to that same type. Files accepted by
 * CloudFileOpenUtils.checkPreviewEml go to the cloud preview, and anything else opens
 * ImageBrowserActivity. Every branch casts the given Context to Activity, so callers must pass an
 * Activity. Group context (group ID, catalog path, and an account record built from the user's
 * phone number) travels in a Bundle or map handed to the opener, or as PassValueUtil keyed values.
 * Each path passes the entry code 8.
 */
package com.chinamobile.mcloud.client.groupshare.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewFileUtil {

    public static void openFile(Context context, CloudFileInfoModel fileInfoModel, String groupId,
            List<CloudFileInfoModel> list, String catalogPath) {

        // The checks run in order, so a type of 1, 2 or 3 is handled before the preview check is
        // consulted; for example, a type-3 file never reaches checkPreviewEml.
        int contentType = fileInfoModel.getContentType();
        if (contentType == 1) {
            openImageTypeFile((Activity) context, groupId, list, catalogPath, fileInfoModel);
        } else if (contentType == 2) {
            openMusicTypeFile((Activity) context, groupId, list, catalogPath, fileInfoModel);
        } else if (contentType == 3) {
            openVideoTypeFile((Activity) context, groupId, list, catalogPath, fileInfoModel);
        } else if (CloudFileOpenUtils.checkPreviewEml(context.getApplicationContext(), fileInfoModel)) {
            // The group context goes into PassValueUtil and is also written onto the model before
            // gotoCloudPreview is called, so the model handed over already carries the catalog
            // path and group ID.
            PassValueUtil.putValue("entry_from", 8);
            PassValueUtil.putValue("key_group_file_item_catalog_path", catalogPath);
            PassValueUtil.putValue("key_group_id", groupId);
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
            accountInfo.setAccountType("1");
            PassValueUtil.putValue("key_user_account_info", accountInfo);
            ILoginLogic ilogin = (ILoginLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(ILoginLogic.class);
            fileInfoModel.setFullParentCatalogPath(catalogPath);
            fileInfoModel.setGroupId(groupId);
            CloudFileOpenUtils.gotoCloudPreview((Activity) context, fileInfoModel, ilogin);
        } else {
            openOtherTypeFile((Activity) context, fileInfoModel, catalogPath, groupId);
        }

    }


    private static void openVideoTypeFile(Activity context, String groupId, List<CloudFileInfoModel> list, String catalogPath, CloudFileInfoModel fileInfoModel) {

        // Only type-3 siblings are passed to the opener, so its list holds no files of other
        // types; the type-2 helper below differs from this one only in the filter value.
        List<CloudFileInfoModel> listmp = FileCheckUtil.filterFileForType(list, 3);
        OpenCloudFileOperator operator = new OpenCloudFileOperator(context);
        Bundle bundle = new Bundle();
        bundle.putString("key_group_file_item_catalog_path", catalogPath);
        bundle.putString("key_group_id", groupId);
        operator.openCloudMedia(fileInfoModel, listmp, 8, bundle);
    }

    public static void openImageTypeFile(Activity context, String groupId, List<CloudFileInfoModel> list, String catalogPath, CloudFileInfoModel fileInfoModel) {

        // Catalog path, group ID and account go in a plain map given to openCloudBigThumbnail,
        // while the file's full path name is handed over separately through PassValueUtil.
        List<CloudFileInfoModel> listmp = FileCheckUtil.filterFileForType(list, 1);
        final Map<String, Object> extraBundle = new HashMap<>();
        extraBundle.put("key_group_file_item_catalog_path", catalogPath);
        extraBundle.put("key_group_id", groupId);
        PassValueUtil.putValue("key_group_file_item_catalog_name_path", fileInfoModel.getFullPathName());
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountType("1");
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        extraBundle.put("key_user_account_info", accountInfo);
        CloudFileOpenUtils.openCloudBigThumbnail(context, fileInfoModel, listmp, 8, extraBundle);
    }

    public static void openMusicTypeFile(Activity context, String groupId, List<CloudFileInfoModel> list, String catalogPath, CloudFileInfoModel fileInfoModel) {

        List<CloudFileInfoModel> listmp = FileCheckUtil.filterFileForType(list, 2);
        OpenCloudFileOperator operator = new OpenCloudFileOperator(context);
        Bundle bundle = new Bundle();
        bundle.putString("key_group_file_item_catalog_path", catalogPath);
        bundle.putString("key_group_id", groupId);
        operator.openCloudMedia(fileInfoModel, listmp, 8, bundle);
    }

    public static void openOtherTypeFile(Context context, CloudFileInfoModel fileInfoModel, String catalogPath, String groupId) {

        // The file model and group context are set in PassValueUtil before the activity starts,
        // because the intent itself carries only the "other" extra.
        PassValueUtil.putValue("image_bean", fileInfoModel);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        String imageName = fileInfoModel.getName();
        PassValueUtil.putValue("entry_from", 8);
        PassValueUtil.putValue("key_group_file_item_catalog_path", catalogPath);
        PassValueUtil.putValue("key_group_id", groupId);
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        accountInfo.setAccountType("1");
        PassValueUtil.putValue("key_user_account_info", accountInfo);
        String filemime = FileUtil.getFileMIME(imageName);
        // The extra holds the MIME type looked up from the file name; when the lookup returns an
        // empty value, the literal "NotSupportFromat" is sent instead.
        intent.putExtra("other", StringUtils.isEmpty(filemime) ? "NotSupportFromat" : filemime);
        context.startActivity(intent);
    }
}
