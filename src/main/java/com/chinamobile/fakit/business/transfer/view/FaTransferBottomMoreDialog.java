/*
 * Shows a bottom sheet for one transfer-list entry, built from either a download task or an upload
 * task, and fills in the file name, size, date and thumbnail from that task's Progress. Its delete
 * row opens a FaTransferConfirmDialog. On submit, that dialog sends a local broadcast with an
 * UpdateNotifyEvent holding the task and its list position, then closes this sheet. Its
 * go-to-content row reads progress.photoType and progress.targetName to choose a destination: a
 * music catalog, a free-shot catalog or the small-routine screen, a movie album, or an album
 * detail page. The download flag given at construction decides which task, broadcast action, texts
 * and thumbnail source are used.
 */
package com.chinamobile.fakit.business.transfer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.template.movieAlbum.MovieAlbumActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.download.DownloadTask;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.event.UpdateNotifyEvent;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.common.util.file.FileSizeUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.utils.DateUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * DESC :传输列表-更多-底部弹框
 */
public class FaTransferBottomMoreDialog extends Dialog {

  private Context context;
  private LinearLayout delete_ll;
  private LinearLayout go_contents_ll;
  private TextView content_tv;
  private TextView tv_cancle; //取消

  /**
   * Set only by the download constructor; stays null when the dialog is built for an upload.
   */
  private DownloadTask task;
  /**
   * Set only by the upload constructor; stays null for a download entry.
   */
  private FaMultipartUploadTask mUploadTask;
  /**
   * Copied into the delete event so the receiver of UPLOAD_TRANSFER_DELETE can find the row.
   */
  private int uploadDeletePosition;
  /**
   * Copied into the delete event so the receiver of DOWNLOAD_TRANSFER_DELETE can find the row.
   */
  private int downloadPosition;
  /**
   * True selects the download branch of the delete broadcast, the confirm texts, the Progress
   * source and the thumbnail source.
   */
  private boolean download;

  private ImageView file_type;
  private TextView file_name, tv_upload_time, file_size;
  /**
   * Taken at the end of initViews from the task that matches the download flag. If that task is
   * null it stays null: the info views keep their layout defaults and the go-to-content click only
   * dismisses.
   */
  private Progress progress = null;

  /**
   * Builds the sheet for a download entry. Its views are created here, so setText and
   * setVisibility can be called as soon as the constructor returns.
   */
  public FaTransferBottomMoreDialog(Context context, DownloadTask task, boolean download,
      int downloadPosition) {
    super(context);
    this.context = context;
    this.task = task;
    this.download = download;
    this.downloadPosition = downloadPosition;
    initViews();
  }

  public FaTransferBottomMoreDialog(Context context, FaMultipartUploadTask mUploadTask,
      boolean download, int uploadDeletePosition) {
    super(context);
    this.context = context;
    this.mUploadTask = mUploadTask;
    this.download = download;
    this.uploadDeletePosition = uploadDeletePosition;
    initViews();
  }


  /**
   * The window is configured before setContentView because requestWindowFeature is only accepted
   * before content is set.
   */
  private void initViews() {
    initWindow();
    setContentView(R.layout.fasdk_transfer_dialog_bottom_style);

    delete_ll = findViewById(R.id.delete_ll);
    delete_ll.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A new confirm dialog is created on every tap. It dismisses itself after calling the
        // callback, so the callback only needs to close this sheet.
        FaTransferConfirmDialog dialog = new FaTransferConfirmDialog(context);

        // Cancel only closes the sheet. Submit announces the deletion, and the list owner does the
        // actual removal when it receives the broadcast.
        FaTransferConfirmDialog.DialogCallback callback = new FaTransferConfirmDialog.DialogCallback() {
          @Override
          public void cancel() {
            dismiss();
          }

          @Override
          public void submit() {
            if (download) {
              CaiYunLogUploadUtils
                  .sendPoint(context, "Android.Family.Transfer.Dl.BatchDelete");
              UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(5);
              updateNotifyEvent.task = task;
              updateNotifyEvent.downloadPosition = downloadPosition;
              Intent intent = new Intent(EventTag.DOWNLOAD_TRANSFER_DELETE);

              intent.putExtra("data", updateNotifyEvent);
              // Sent through LocalBroadcastManager on FamilyAlbum.context rather than the dialog's
              // context, so only receivers registered there within this process get it.
              LocalBroadcastManager
                  .getInstance(FamilyAlbum.context)
                  .sendBroadcast(intent);
            } else {
              CaiYunLogUploadUtils
                  .sendPoint(context, "Android.Family.Transfer.Up.BatchDelete");
              UpdateNotifyEvent updateNotifyEvent = new UpdateNotifyEvent(5);
              updateNotifyEvent.mUploadTask = mUploadTask;
              updateNotifyEvent.uploadDeletePosition = uploadDeletePosition;
              Intent intent = new Intent(EventTag.UPLOAD_TRANSFER_DELETE);

              intent.putExtra("data", updateNotifyEvent);
              LocalBroadcastManager
                  .getInstance(FamilyAlbum.context)
                  .sendBroadcast(intent);
            }

            dismiss();
          }
        };
        // Upload entries are described as removing a transfer record, download entries as deleting
        // a file.
        String title = "";
        String tips = "";
        if (!download) {
          title = context.getString(R.string.fasdk_transfer_confirm_delete_upload_record);
          tips = context.getString(R.string.fasdk_transfer_confirm_delete_upload_record_content);
        } else {
          title = context.getString(R.string.fasdk_transfer_confirm_delete_file);
          tips = context.getString(R.string.fasdk_transfer_confirm_delete_file_tip);
        }

        // The checkbox row is hidden, so the confirm dialog's delete-file flag is never offered or
        // read here.
        dialog.setText(title).setTips(tips, View.VISIBLE).checkBoxVisible(false).setCallback(callback)
            .show();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    go_contents_ll = findViewById(R.id.go_contents_ll);
    go_contents_ll.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        CaiYunLogUploadUtils
            .sendPoint(context, "Android.Family.Transfer.Up.FamilyContent");

        // Checked in order: photoType "4", then "5", then everything else. All three
        // guard against a null progress.
        if (null != progress && "4".equals(progress.photoType)) {
          // 文件夹
          Intent intent = new Intent(context, CheckCatalogActivity.class);
          // 启动音乐的
          intent.putExtra("is_music_catalog", true);

          intent.putExtra("catalog_name", "家庭音乐");
          intent.putExtra("CloudID", progress.cloudID);
          intent.putExtra("catalog_path", progress.path);
          context.startActivity(intent);
        } else if (null != progress && "5".equals(progress.photoType)) {
          // 家庭自由拍
          String targetName = progress.folder;
          if (!TextUtils.isEmpty(targetName)) {
            // Keeps the text after the last slash, for example "a/b/Trip" gives "Trip". With no
            // slash, lastIndexOf returns -1, so the start is 0 and the whole string is kept.
            String catalog_name = targetName
                .substring(targetName.lastIndexOf("/") + 1);
            LogUtils.i("catalogName", "catalogName =" + catalog_name);
            Intent intent = new Intent(context, CheckCatalogActivity.class);
            intent.putExtra("is_music_catalog", false);
            intent.putExtra("catalog_path", progress.path);
            // Both lists hold one entry each: an empty id and the derived catalog name.
            ArrayList<String> catalogPaths = new ArrayList<>();
            catalogPaths.add("");
            ArrayList<String> catalogNames = new ArrayList<>();
            catalogNames.add(catalog_name);
            intent.putStringArrayListExtra("catalog_all_id", catalogPaths);
            intent.putStringArrayListExtra("catalog_all_name", catalogNames);
            intent.putExtra("catalog_id", progress.contentId);
            intent.putExtra("catalog_name", catalog_name);
            intent.putExtra("CloudID", progress.cloudID);
            intent.putExtra("CloudName", progress.cloudName);
            context.startActivity(intent);
          }else{
            // When offline, the method returns without dismissing. The instrumentation exit calls
            // are repeated first so that every enter has a matching exit.
            if (!NetworkUtil.isNetWorkConnected(context)) {
              ToastUtil.showInfo(context, context.getString(R.string.fasdk_net_error), 1);
              NBSActionInstrumentation.onClickEventExit();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
              return;
            }
            // When the entry belongs to a different cloud than the cached one, the cache is
            // switched first, because the navigation below reads the family name and member count
            // from that cache.
            if(!progress.cloudID.equals(FamilyCloudCache.getFamilyCloud().getCloudID())){
              // 给家庭云赋值
              FamilyCloud familyCloud = new FamilyCloud();
              familyCloud.setCloudName(progress.cloudName);
              familyCloud.setCloudID(progress.cloudID);
              familyCloud.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
              FamilyCloudCache.setFamilyCloud(familyCloud);
              // The cached music path is cleared so it is not reused for the newly selected cloud.
              FamilyCloudCache.setCloudMusicPath(null);

              Intent intent = new Intent();
              intent.setAction("fasdk_change_family_cloud");
              intent.putExtra("change_title_bar", true);
              // This goes through context.sendBroadcast, a normal broadcast rather than the local
              // one used for deletion.
              context.sendBroadcast(intent);
            }
            ARouter.getInstance().build("/smallroutine/smallroutinemainactivity")
                    .withInt("SMALL_ROUTINE_TYPE_NAME", 0)
                    .withString("SMALL_ROUTINE_TITLE_NAME", FamilyCloudCache.getFamilyName())
                    .withInt("SMALL_ROUTINE_TITLE_COUNT", FamilyCloudCache.getFamilyCloudMemberCount())
                    .withInt("SMALL_ROUTINE_CURRENT_TAB", 1)
                    .navigation();
          }
        } else if (null != progress) {
          //影集跳转
          if ("影集".equals(progress.targetName)) {
            // A movie-album entry returns early after dismissing, so the album-detail branch below
            // is skipped.
            Intent intent = new Intent(context, MovieAlbumActivity.class);
            intent.putExtra("family_cloud_id", progress.cloudID);
            intent.putExtra("family_movie_path", progress.path);
            context.startActivity(intent);
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
          }

          //转存相册跳转
          if (progress.path != null) {
            //根据path截取相册ID；
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setCloudID(progress.cloudID);
            // The album id is the last path segment, for example "/x/y/123" gives photo id "123".
            // A null path skips navigation, but the sheet is still dismissed.
            int lastIndex = progress.path.lastIndexOf("/");
            albumInfo.setPhotoID(progress.path.substring(lastIndex + 1));
            albumInfo.setPhotoName(progress.targetName);
            albumInfo
                .setCommonAccountInfo(new CommonAccountInfo(progress.accountID, "1"));
            AlbumDetailActivity.start(context, albumInfo);
          }
        }
        // Common exit for every branch that did not return early, including a null progress.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    file_type = findViewById(R.id.file_type);
    file_name = findViewById(R.id.file_name);
    tv_upload_time = findViewById(R.id.tv_upload_time);
    file_size = findViewById(R.id.file_size);
    content_tv = findViewById(R.id.content_tv);
    tv_cancle = findViewById(R.id.tv_cancle);
    tv_cancle.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // The task that matches the download flag is checked first. The upload task is a fallback that
    // is only non-null when the upload constructor was used.
    if (download && task != null) {
      progress = task.progress;
    } else if (mUploadTask != null) {
      progress = mUploadTask.progress;
    }

    if (progress != null) {
      file_name.setText(progress.fileName);
      // Size is formatted by FileSizeUtil.FormetFileSize2 and the date by DateUtils.formatDate2.
      file_size.setText(FileSizeUtil.FormetFileSize2(progress.totalSize));
      tv_upload_time.setText(DateUtils.formatDate2(progress.date));
      if (download) {
        // Download entries take their thumbnail from thumbUrl.
        FileUtils.bindFileThumb(context, file_type, progress.fileName, progress.thumbUrl);
      } else {
        // Upload entries take their thumbnail from filePath instead.
        FileUtils.bindFileThumb(context, file_type, progress.fileName, progress.filePath);
      }
    }
  }


  /**
   * Makes the dialog full-width, content-high and anchored to the bottom. Zero decor padding
   * removes the default side insets, and a transparent background lets the layout draw its own
   * shape.
   */
  private void initWindow() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);//left 0， top 0 ，right 0，bottom 0。减去默认左右padding
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.BOTTOM;
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    // The width, height and gravity set on lp take effect only once they are written back here.
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.share_popupwindow_anim_style);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  /**
   * 重写返回键方法
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed. It dismisses the sheet if showing and never reaches the default
    // handler, while other keys do.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (isShowing()) {
        dismiss();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void setText(String text) {
    content_tv.setText(text);
  }


  /**
   * Uses GONE rather than INVISIBLE, so a hidden go-to-content row also gives up its space.
   */
  public void setVisibility(boolean b) {
    if (b) {
      go_contents_ll.setVisibility(View.VISIBLE);
    } else {
      go_contents_ll.setVisibility(View.GONE);
    }
  }

  @Override
  public void show() {
    super.show();
  }

}
