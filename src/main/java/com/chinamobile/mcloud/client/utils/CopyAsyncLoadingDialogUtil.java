/*
 * Keeps one static progress dialog for asynchronous batch file tasks so any caller can show,
 * update, retitle or dismiss it. show() replaces any earlier dialog, sets its text from the task
 * type and resets progress to zero. The update methods act only while a dialog is showing, so
 * calls after dismiss() are ignored.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.dialog.AsyncProgressDialog;

/**
 * Description: 异步任务通用的进度条工具类
 *
 */
public class CopyAsyncLoadingDialogUtil {

  /**
   * One shared dialog per process. Each show() dismisses the earlier dialog before replacing the
   * reference.
   */
  private static String  curTaskID;
  private static AsyncProgressDialog asyncFileProgressDialog;
  /**
   * Highest progress applied since the last show(); lower values are dropped.
   */
  private static Integer progress = 0;

  public static void dismiss() {
    try {
        if(asyncFileProgressDialog != null && asyncFileProgressDialog.isShowing()){
            asyncFileProgressDialog.dismiss();
            Log.i("CopyAsyncLoadingDialog", "dismiss ");
        }
    } catch (Exception exception) {
    } finally {
      // Cleared in finally so the reference is dropped even when dismissing throws.
      asyncFileProgressDialog = null;
    }
  }

  public static Boolean isShowing() {
    if (asyncFileProgressDialog != null && asyncFileProgressDialog.isShowing()) {
      return true;
    }
    return false;
  }

  public static void setDialogType(Integer type) {
    if (asyncFileProgressDialog != null && asyncFileProgressDialog.isShowing()) {
      asyncFileProgressDialog.setDialogType(type);
    }
  }

  public static void setProgress(Integer progress, String taskType) {
    if (asyncFileProgressDialog != null && asyncFileProgressDialog.isShowing()) {
      // Progress never moves backwards: after 40, a call with 30 returns unchanged, while 40 or
      // more is applied.
      if(progress < CopyAsyncLoadingDialogUtil.progress){
        return;
      }
      CopyAsyncLoadingDialogUtil.progress = progress;
      asyncFileProgressDialog.setProgress(progress);
        Log.i("CopyAsyncLoadingDialog", "setProgress " + taskType + " " + progress);
    }
  }

  public static AsyncProgressDialog show(final Activity context, String taskType) {
    try {
      if(context != null && !context.isFinishing()){
        dismiss();
        asyncFileProgressDialog = new AsyncProgressDialog(context, R.style.CustomDialog);
        curTaskID = taskType;
        if (!asyncFileProgressDialog.isShowing()) {
          asyncFileProgressDialog.show();
        }
        setDialogType(context, taskType);
        // Reset before setProgress(0), since otherwise 0 would fall below the previous task's
        // value and be ignored.
        progress = 0;
        setProgress(0, taskType);
          Log.i("CopyAsyncLoadingDialog", "show " + taskType);
      }
    } catch (Exception exception) {
    }
    return asyncFileProgressDialog;
  }

  public static void setDialogType(Context context, String taskType) {
    if (asyncFileProgressDialog != null && asyncFileProgressDialog.isShowing()) {
      String dialogContent = BatchOprUtils.getDialogContent(context, taskType);
      asyncFileProgressDialog.setText(dialogContent);
    }
  }
}
