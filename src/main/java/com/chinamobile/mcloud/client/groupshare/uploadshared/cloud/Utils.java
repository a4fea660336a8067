/*
 * Helps a cloud file picker screen decide which listed entries can be selected and open a tapped
 * entry according to its content type. openFile sends type 1 to the big-thumbnail viewer and types
 * 2 and 3 to the media opener. Every other type goes either to the cloud preview or to
 * ImageBrowserActivity, and a received shared file that FileManager does not judge safe is first
 * stopped with a warning dialog. setIdPath rebuilds the id path of received shared items from a
 * parent model. The casts require the Context to be an Activity, and a CloudFileSelectActivity for
 * types 2 and 3 and for the preview branch.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Utils {

  public static final int CONTENT_TYPE_ALL = 0;
  public static final int CONTENT_TYPE_FOLDER = 1;
  public static final int CONTENT_TYPE_FILE = 2;

  public static final int FILE_SHARE_COUNT_LIMIT = 200;

  /**
   * An entry is selectable unless it is the placeholder row for creating a new folder or its
   * fixed-dir value equals 1; info must not be null.
   */
  public static boolean isCloudFileCanSelect(CloudFileInfoModel info) {
    return !info.isCreateNewFolderItem() && info.getFixedDir() != 1;
  }

  /**
   * Passes the tapped item and the whole list to the shared big-thumbnail opener with null in the
   * fourth slot; a context that is not an Activity makes the cast throw ClassCastException.
   */
  private static void openCloudBigThumbnail(CloudFileInfoModel info, List<CloudFileInfoModel> fileInfos,
      int fileType, Context context) {
    CloudFileOpenUtils.openCloudBigThumbnail(((Activity) context), info, fileInfos, null, fileType);
  }

  protected static void openCloudMedia(CloudFileInfoModel info, OpenCloudFileOperator openCloudFileOperator,
      List<CloudFileInfoModel> fileInfos, String currentDir, int type) {
    // The media opener always receives file type 0 here, whatever the item's own type, along with
    // false and a null last argument.
    int fileType = 0;
    openCloudFileOperator.openCloudMedia(info, fileType, false, currentDir, fileInfos, type, null);
  }

  public static void openFile(CloudFileInfoModel item, List<CloudFileInfoModel> mDatas, Context activity) {
    if (item.getContentType() == 1) {
      openCloudBigThumbnail(item, mDatas, 1, activity);
    } else if (item.getContentType() == 2 || item.getContentType() == 3) {
      // Both the logic lookup and the cast need the context to be a CloudFileSelectActivity; the
      // list is copied into a new ArrayList, so the opener gets its own list object rather than
      // the caller's.
      IFileManagerLogic mFileManagerLogic = (IFileManagerLogic) ((CloudFileSelectActivity) activity).getLogicByInterfaceClass(IFileManagerLogic.class);
      openCloudMedia(item, new OpenCloudFileOperator((Activity) activity, mFileManagerLogic, null, item), new ArrayList<>(mDatas), item.getParentCatalogID(), 1);
    } else {
      // Any other content type splits on checkPreviewEml: true leads to the cloud preview, false
      // to the image browser.
      if (CloudFileOpenUtils.checkPreviewEml(activity, item)) {

        // A received shared file that FileManager does not judge safe is not opened; the user only
        // sees the warning, whose confirm callback does nothing, and the method returns.
        if (item.isRecShare() && !FileManager.isSafe(item)) {
          showSureConfirmDialog(activity.getString(R.string.unsafe_preview_warning), null, new ConfirmDialog.DialogSureCallback() {
            @Override
            public void submit() {

            }
          }, activity);
          return;
        }
        ILoginLogic mLoginLogic = (ILoginLogic) ((CloudFileSelectActivity) activity).getLogicByInterfaceClass(ILoginLogic.class);
        CloudFileOpenUtils.gotoCloudPreview((Activity) activity, item, mLoginLogic);

      } else {
        if (item.isRecShare() && !FileManager.isSafe(item)) {
          showSureConfirmDialog(activity.getString(R.string.unsafe_preview_warning), null, new ConfirmDialog.DialogSureCallback() {
            @Override
            public void submit() {

            }
          }, activity);
          return;
        }
        // The item and the entry source travel through PassValueUtil rather than the intent, so
        // they must be stored before startActivity; only entryType and the MIME type go as extras.
        PassValueUtil.putValue("image_bean", item);
        Intent intent = new Intent(activity, ImageBrowserActivity.class);
        String fileName = item.getName();
        intent.putExtra("entryType", 1);
        PassValueUtil.putValue("entry_from", 1);
        String mimetype = FileUtil.getFileMIME(fileName);
        // When no MIME type is found for the file name, the literal NotSupportFromat is sent in
        // its place.
        intent.putExtra("other", StringUtils.isEmpty(mimetype) ? "NotSupportFromat" : mimetype);
        activity.startActivity(intent);
      }
    }
  }
  /**
   * Items whose file ID equals this fixed value, and any item that is not a received share, keep
   * their id path unchanged.
   */
  protected static void setIdPath(CloudFileInfoModel item, CloudFileInfoModel fileInfo) {
    if (item.getFileID().equals("1234567890123")) {
      return;
    }
    CloudFileInfoModel cloudFileInfoModel = fileInfo;
    if (item.isRecShare()) {
      String parentCatalogID = item.getParentCatalogID();
      // A public-share parent whose catalog ID contains the fixed segment gives that segment plus
      // the file ID; otherwise the path is the parent's id path plus the file ID, so parent path
      // A/B and file ID C give A/B/C.
      if (FileManager.isOnPublicShare(cloudFileInfoModel)
              && parentCatalogID.contains("00019700101000000001")) {
        item.setIdPath("00019700101000000001" + "/" + item.getFileID());
      } else {
        item.setIdPath(FilePath.getParentIdPath(cloudFileInfoModel) + "/" + item.getFileID());
      }
    }
  }

  /**
   * Uses the given title, or the default info title when it is null or empty, and labels the
   * single left button confirm; context must be an Activity, and nothing is shown while it is
   * finishing.
   */
  private static void showSureConfirmDialog(String text, String dialogTitle, ConfirmDialog.DialogSureCallback callback, Context context) {
    ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
    if (StringUtils.isNotEmpty(dialogTitle)) {
      dialog.setTitle(dialogTitle);
    } else {
      dialog.setTitle(context.getString(R.string.dialog_title_info));
    }
    dialog.setText(text);
    dialog.setLeftBtn(context.getString(R.string.tip_confirm));
    dialog.setSureCallback(callback);
    if (!((Activity) context).isFinishing()) {
      dialog.show();
    }
  }
}
