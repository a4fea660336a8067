/*
 * Static helpers for a cloud file-manager screen. The check methods compare the catalog ID,
 * keyword or share path carried by an asynchronous response against the one a screen requested, so
 * a reply to an older request can be told apart. Numeric result codes become toast string
 * resources through a static map; initFileManagerTipMap must fill it before getFileManagerTip or
 * doToastTips return or show anything. The rest converts category codes to titles, empty-page
 * texts and images, scans file lists for selection, safe state and share type, and opens a local
 * file in another app. The only shared state is that map and the presenter's static isPublicShare
 * flag.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import android.app.Activity;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class as a holder of helpers and keep no instance
 * state.
 */
public class FileManager
{
    /**
     * Keys are the decimal string of an error code and values are string resource IDs, filled by
     * initFileManagerTipMap at the app's start.
     */
    private static final Map<String, Integer> FILEMANAGER_TOAST_TIP_MAPPING = new HashMap<String, Integer>();

    /**
     * 验证目录请求和返回一致
     */
    public static boolean checkCurCatalogID(CloudFileInfoModel model, String catalogID) {

        // The match uses contains, not equals, so the requested catalogID may be a longer string
        // that merely holds the model's file ID. For example catalogID "a,b" with file ID "b"
        // gives true. A null or empty catalogID gives false. The model's file ID must not be null,
        // because String.contains(null) throws NullPointerException.
        if ( null != model && StringUtils.isNotEmpty(catalogID)
                && catalogID.contains(model.getFileID())) {

            return true;
        }

        return false;
    }

    /**
     * 验证关键字请求和返回一致
     */
    public static boolean checkCurKeyWords(String reqKeyWords, String curKeyWords) {

        // This is an exact, case-sensitive match. A null or empty request keyword always gives
        // false, even when the current keyword is also empty.
        if (StringUtils.isNotEmpty(reqKeyWords) && reqKeyWords.equals(curKeyWords)) {

            return true;
        }

        return false;
    }

    /**
     * 判断当前是不是根目录请求
     */
    public static boolean checkCurRecShare(CloudFileInfoModel model) {
        if(model != null && !TextUtils.isEmpty(model.getFileID()) ){

            // The file ID is tested as a substring of the fixed string. An exact match passes, and
            // so does any non-empty fragment of that string. A null model or an empty ID gives
            // false before contains is reached.
            return "00019700101000000067".contains(model.getFileID());
        }

        return false;
    }

    /**
     * 判读收到的离线的是不是 根目录
     */
    public static boolean checkCurOffRecShare(CloudFileInfoModel model) {
        if(model != null && !TextUtils.isEmpty(model.getFileID())){
            // This works the same way as checkCurRecShare, but against a different fixed string,
            // and is used for offline messages.
            return "1234567890123".contains(model.getFileID()) ;
        }
        return false;
    }

    /**
     * 校验分享路径是否包含文件的父目录路径
     */
    public static boolean checkShareIdPath(CloudFileInfoModel shareFile, String idPath) {
        // The parent ID path comes from FilePath.getParentIdPath(shareFile). It only has to appear
        // somewhere inside idPath. A null shareFile or an empty idPath gives false.
        if (null != shareFile && !StringUtils.isEmpty(idPath)
                && idPath.contains(FilePath.getParentIdPath(shareFile))) {

            return true;
        }

        return false;
    }

    /**
     * 目录下载返回两个目录ID
     * @param catalogID
     * @param reqCatalogID
     * @param isRoot
     */
    public static String checkDownCatalogId(String catalogID, String reqCatalogID, boolean isRoot) {

        // A null or empty response yields "" at once, and split is never reached.
        if (StringUtils.isEmpty(catalogID)) {

            return "";
        }

        // The response is expected as "remainID,createID". Any split that does not give exactly
        // two parts, such as one ID or three IDs, falls through to the empty result.
        String[] catalogArray = catalogID.split(",");

        if (2 == catalogArray.length) {

            String remainCatalogID = catalogArray[0];

            String createCatalogID = catalogArray[1];

            // For a root download the created ID is returned without looking at reqCatalogID.
            if (isRoot) {

                return createCatalogID;
            }

            // Otherwise the first ID must contain the requested one. For example, catalogID
            // "r1,c1" with reqCatalogID "r1" returns "c1", while reqCatalogID "x" or an empty
            // request returns "".
            if (StringUtils.isNotEmpty(reqCatalogID) && remainCatalogID.contains(reqCatalogID)) {

                return createCatalogID;
            }
        }

        return "";
    }

    /**
     * 文件管理 toast提醒
     * @param errorCode
     */
    public static void doToastTips(int  errorCode) {
        // The lookup runs first, so a code that is missing from the map still ends with tipsID 0
        // and shows nothing.
        int tipsID = getFileManagerTip(errorCode);
        // Comparing the two decimal strings is the same as errorCode == 318767137. For this one
        // code, the first time it arrives only a persisted flag is set through ConfigUtil, and the
        // method returns without a toast. Every later time it falls through and shows the mapped
        // text.
        if(String.valueOf(318767137).equals(String.valueOf(errorCode))){
            if(!ConfigUtil.hasFirstSyncDirError(CCloudApplication.getContext())) {
                ConfigUtil.setFirstSyncDirError(CCloudApplication.getContext(),true);
                return;
            }
        }
        // A tipsID of 0 means the code is not in the map, so nothing is shown. When there is no network, the
        // mapped text, including success texts, is replaced by the generic offline message.
        if (0 != tipsID) {
            if(NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
                ToastUtil.showDefaultToast(CCloudApplication.getContext(),tipsID );
            } else {
                ToastUtil.showDefaultToast(CCloudApplication.getContext(),R.string.transfer_offline_no_operate);
            }
        }
    }

    /**
     * 初始化提醒map
     */
    public static void initFileManagerTipMap() {
        // Keys are stored as String.valueOf(code), so getFileManagerTip must look them up in the
        // same decimal form. Calling this again only overwrites the same entries with the same
        // values. Several codes share one resource, for example 318767113 and 318767115 both map
        // to filemanager_rename_fail.
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767120),
                R.string.filemanager_syncdir_fail);//目录刷新接口错误码
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767137),
                R.string.filemanager_syncdir_weaknet_fail);//同步目录超时

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767129),
                R.string.filemanager_get_share_cloudfiles_fail);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767143),
                R.string.filemanager_get_share_cloudfiles_weaknet_fail);

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767125),
                R.string.filemanager_get_receive_share_fail);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767144),
                R.string.filemanager_get_receive_share_weaknet_fail);

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767123),
                R.string.filemanager_search_fail);//搜索资源错误码
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767138),
                R.string.filemanager_search_weaknet_fail);//搜索超时

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870948),
                R.string.filemanager_delete_share_fail);//删除分享错误码
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870984),
                R.string.filemanager_delete_share_weaknet_fail);//删除分享超时


        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767127),
                R.string.filemanager_copy_share_fail);//收到的分享保存失败
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767142),
                R.string.filemanager_copy_share_weaknet_fail);//保存分享超时

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870950),
                R.string.filemanager_move_fail);//文件移动失败
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871033),
                R.string.filemanager_move_fail_not_exist);//移动文件时不存在
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871006),
                R.string.nd_select_self_folder);//不能选择自身目录
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870983),
                R.string.filemanager_move_weaknet_fail);//移动文件超时

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870934),
                R.string.filemanager_delete_fail);//资源删除失败
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870982),
                R.string.filemanager_delete_weaknet_fail);//删除文件超时

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767139),
                R.string.filemanager_mkdir_weaknet_fail);//新建目录超时

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767108),
                R.string.filemanager_mkdir_fail);//创建目录失败
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767113),
                R.string.filemanager_rename_fail);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767115),
                R.string.filemanager_rename_fail);

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767140),
                R.string.filemanager_rename_weaknet_fail);//重命名超时
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767141),
                R.string.filemanager_rename_weaknet_fail);//重命名超时

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(369098759),
                R.string.filemanager_getlink_weaknet_fail);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(369098754),
                R.string.filemanager_getlink_fail);

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(369098760),
                R.string.illegal_char_fail_tip);//非法字符
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(369098761),
                R.string.get_link_max_files_error);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767148),
                R.string.file_name_invalid_error);//文件名不合法

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767109),
                R.string.nd_new_catalog_exist);//新建文件夹名称重复
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767110),
                R.string.nd_new_catalog_max);//新建文件夹数超过上限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767150),
                R.string.makedir_invalid_error);//无效操作
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767151),
                R.string.copy_invalid_error);//无效操作
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870997),
                R.string.move_invalid_error);//无效操作
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870947),
                R.string.delete_share_success);//服务端删除分享
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767126),
                R.string.activity_display_copy_file_success);//保存分享至个人云成功
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767133),
                R.string.activity_display_copy_file_max_depth_fail);//目录超过最大深度
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767136),
                R.string.activity_display_basic_upload_fail_cloud_space);//空间不足
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870975),
                R.string.nd_move_max_level_fail);//目录层级超过上限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767107),
                R.string.nd_new_catalog_success);//创建目录成功
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767114),
                R.string.nd_new_name_exist);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767116),
                R.string.nd_new_name_exist);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767111),
                R.string.activity_filemanager_rename_success);//修改文件成功
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870933),
                R.string.nd_delete_success);//删除成功

        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767153),
                R.string.rename_file_not_exist_error);//文件不存在
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767152),
                R.string.rename_file_not_exist_error);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870999),
                R.string.share_phone_charge_overdue);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767160),
                R.string.activity_filemanager_hint_catalog_noexite_tip);//目录不存在
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871011),
                R.string.activity_display_copy_file_to_share_fail);//收到的分享保存至共享空间失败
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871010),
                R.string.activity_display_copy_file_to_share_success);//收到的分享保存至共享空间成功
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871012),
                R.string.activity_display_copy_file_to_share_weaknet_fail);//收到的分享保存至共享空间弱网
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871023),
                R.string.filemanager_delete_no_authority_fail);//删除文件无操作权限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767176),
                R.string.filemanager_mkdir_no_authority_fail);// 新建文件夹无操作权限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767177),
                R.string.rename_file_no_authority_error);// 重命名无操作权限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871025),
                R.string.filemanager_move_fail);// 移动无操作权限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871026),
                R.string.activity_display_copy_file_to_share_no_authority_fail);//收到的分享保存至共享空间无操作权限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(318767178),
                R.string.filemanager_copy_share_no_authority_fail);//保存分享无操作权限
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536870951),
                R.string.nd_move_success);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(369098767),
                R.string.share_friends_ordinary_user_fails);
        FILEMANAGER_TOAST_TIP_MAPPING.put(String.valueOf(536871047),
                R.string.nd_move_out_safebox_fail_no_space);
    }

    /**
     * 根据离线服务返回的Message ,自己发送的不显示toast提醒
     * @param args
     */
    public static boolean isSelfMsg(Object args , String selfSendMsgId) {

        // The cast requires args to be an Object[]. Any other non-null type throws
        // ClassCastException, while null passes the cast and returns false.
        Object[] objs = (Object[]) args;

        if (null != objs && objs.length > 0) {

            for (final Object obj : objs) {
                // Only String elements are checked. A prefix match is enough, so an ID such as
                // selfSendMsgId followed by any suffix counts as the user's own message. A null
                // selfSendMsgId makes startsWith throw NullPointerException once a String element
                // is reached.
                if(obj instanceof String) {
                    if (((String) obj).startsWith(selfSendMsgId)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }


    /**
     * 文件管理(异步回调错误码或搜索)提示对应表
     * @param errorCode
     */
    public static int getFileManagerTip(int errorCode) {

        // containsKey is checked first so that a missing key never unboxes a null Integer into
        // int. Unmapped codes, and every code before initFileManagerTipMap has run, return 0.
        return FILEMANAGER_TOAST_TIP_MAPPING.containsKey(String.valueOf(errorCode)) ?
                FILEMANAGER_TOAST_TIP_MAPPING.get(String.valueOf(errorCode)) : 0;
    }

    /**
     * 返回文件重命名时候弹出的默认值
     * @param name
     */
    public static String getRenameOriString(CloudFileInfoModel name) {
        // A null model gives an empty default name.
        String oriDefault = "";
        if(name != null){
            String fileName = name.getName();
            // For files, everything from the last dot onward is cut off. "report.v2.pdf" gives
            // "report.v2", and ".bashrc" gives "". Folders keep their full name even when it
            // contains dots. The name itself must not be null.
            if(!name.isFolder() && fileName.contains(".")){
                oriDefault = fileName.substring(0 , fileName.lastIndexOf("."));
            }else{
                oriDefault = fileName;
            }
        }
        return oriDefault;
    }

    /**
     * The result is a new list of the items flagged as selected, in page order. An empty page
     * gives an empty list. The page model's list must not be null.
     */
    public static List<CloudFileInfoModel> getSelected( FileManagerPageModel<CloudFileInfoModel> fileManagerPageModel) {
        List<CloudFileInfoModel> list = fileManagerPageModel.getList();
        List<CloudFileInfoModel> selected = new ArrayList<CloudFileInfoModel>();
        for (CloudFileInfoModel cloudFileInfoModel : list) {
            if(cloudFileInfoModel.isSelected()){
                selected.add(cloudFileInfoModel);
            }
        }
        return selected;
    }
    /**
     * 将分类内容类型转换为对应的Type
     * @param contentType
     */
    public static int getContentType(int contentType) {
        // Category codes become the file types read by getNameIDByType. For example 1002 becomes 1
        // (image title) and 1003 becomes 3 (video title). Any other code gives 1001, which falls
        // to the "all" title there.
        switch (contentType){
            case 1002:
                return 1;
            case 1003:
                return 3;
            case 1004:
                return 2;
            case 1005:
                return 5;
            case 1006:
                return 4;
            default:
                return 1001;
        }
    }

    /**
     * 获取文件管理分类标题头
     * @param fileType
     */
    public static int getNameIDByType(int fileType) {
        // Types 12 and 13 get their own titles here. In the two methods below they fall to the
        // generic empty text and image.
        int  textId = 0;
        switch (fileType) {
            case 1:
                textId = R.string.menu_type_filter_image;
                break;
            case 2:
                textId = R.string.menu_type_filter_music;
                break;
            case 3:
                textId = R.string.menu_type_filter_my_video;
                break;
            case 5:
                textId = R.string.menu_type_filter_document;
                break;
            case 12:
                textId = R.string.menu_type_filter_application;
                break;
            case 4:
                textId = R.string.menu_type_filter_other;
                break;
            case 13:
                textId = R.string.menu_type_filter_img_video;
                break;
            default:
                textId = R.string.menu_type_filter_all;
                break;
        }
        return textId;
    }


    /**
     * 获取分类空页面提示文案
     * @param fileType
     */
    public static int getEmptyTipIDByType(int fileType) {
        // Only types 1, 2, 3 and 5 have their own empty text. Type 4 and every other value use the
        // generic file text.
        int textId = 0;
        switch (fileType) {
            case 1:
                textId = R.string.empty_tips_image;
                break;
            case 2:
                textId = R.string.empty_tips_music;
                break;
            case 3:
                textId = R.string.empty_tips_video;
                break;
            case 5:
                textId = R.string.empty_tips_document;
                break;
            default:
                textId = R.string.empty_tips_file;
                break;
        }
        return textId;
    }

    /**
     * This picks the empty-page image by file type. Only 1, 2 and 3 have their own image, so type
     * 5 gets the generic file image even though it has its own empty text above.
     */
    public static int getEmptyResIDByType(int fileType) {
        int resID = 0;
        switch (fileType) {
            case 1:
                resID = R.drawable.empty_gallery_img;
                break;
            case 2:
                resID = R.drawable.ic_empty_music_img;
                break;
            case 3:
                resID = R.drawable.empty_movie_img;
                break;
            default:
                resID = R.drawable.ic_empty_file_img;
                break;
        }
        return resID;
    }

    /**
     * 列表中存在不安全的文件
     */
    public static boolean hasVirusFile(FileManagerPageModel<CloudFileInfoModel> fileManagerPageModel) {
        // The scan stops at the first item whose safe state marks it unsafe. A null or empty list
        // gives false. The page model itself and each item in the list must not be null.
        List<CloudFileInfoModel> list = fileManagerPageModel.getList();
        if (list !=null && !list.isEmpty()) {
            for (CloudFileInfoModel fileModel : list) {
                if(!FileManager.isSafe(fileModel)){
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 列表中的文件全部安全
     */
    public static boolean isAllsafe(List<CloudFileInfoModel> fileList) {
            // The logic is the reverse of hasVirusFile. An empty list gives true, the first unsafe
            // item gives false, and the list must not be null.
            for (CloudFileInfoModel cloudFileInfoModel : fileList) {
                if(!isSafe(cloudFileInfoModel)){
                    return false;
                }
            }
            return true;
    }

    /**
     * 安全状态不为2即为安全文件
     * @param p
     */
    public static boolean isSafe(CloudFileInfoModel p) {
        // Only safe state 2 counts as unsafe. Every other value, including 0 or an unknown state,
        // is treated as safe.
        boolean posible = p.getSafeState()==2;
        return !posible;
    }


    /**
     * 判断是在分享到我中
     */

    public static  boolean isOnRecShare(CloudFileInfoModel model){
        // The result also depends on the presenter's static isPublicShare flag. The same model can
        // therefore give different answers depending on which mode the presenter last set.
        return model.isRecShare()&&!AbsFileManagerBasePresenter.isPublicShare;
    }

    /**
     * 用其他应用打开本地文件
     */
    public static void openWithTools(Activity context, String filepath ,CloudFileInfoModel model) {
        // The MIME check runs before the existence check. A file with an unknown type therefore
        // shows the no-app toast even when it is also missing.
        String filetype = FileUtil.getFileMIME(filepath);
        if(StringUtils.isEmpty(filetype)) {
            ToastUtil.showDefaultToast(context, R.string.transfer_no_relate_software);
            return;
        }
        if(!FileUtil.isFileExist(filepath)){
            ToastUtil.showDefaultToast(context , R.string.transfer_file_not_exists);
            return;
        }

        // For content types 5 and 4 (document and other titles in getNameIDByType), a preview
        // event is recorded before the file is opened. It carries the parent catalog ID and file
        // ID, for example "caid:P;Coid:F". The event is finished before the permission check runs,
        // so it is recorded whatever that check decides.
        if(5 == model.getContentType() || 4 ==model.getContentType()){
            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.OnlinePreview.Document");
            rp.builder().setDefault(context).setOther(String.format("caid:%s;Coid:%s",model.getParentCatalogID(),model.getFileID()));
            rp.finish(true);
        }
        //检查文件读取权限，如果没有则提示申请，有则直接打开文件
        FileUtil.checkPermissionAndJumpToPage(filepath,filetype,context);
    }

    public static boolean isOnPublicShare(CloudFileInfoModel model) {

        // This needs a received share with share type 5 or 6. Unlike isOnRecShare, it ignores the
        // presenter flag.
        return model.isRecShare()&&(model.getShareType() == 5 || model.getShareType() == 6);

    }

    public static boolean isShareToOther(List<CloudFileInfoModel> list) {
        for (CloudFileInfoModel cloudFileInfoModel : list) {
            int shareType = cloudFileInfoModel.getShareType();
            // The method returns true at the first item whose share type is 2 or 3. An empty list
            // gives false, and the list must not be null.
            if(shareType == 3|| shareType == 2){
                return true;
            }
        }
        return false;
    }
}
