package com.chinamobile.mcloud.client.fileshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;

/**
 * 文件分享页各标签（收到的分享、发出的分享）的 presenter 基类：持有 Context，
 * 并接收页面转来的 onActivityResult 与返回键
 */
public abstract class AbstractFileShareTabPresenter implements ITabPresenter {

    protected Context context;

    public AbstractFileShareTabPresenter(Context context) {
        this.context = context;
    }

    /**
     * 关闭正在显示的对话框（所在页面正在关闭时不处理）
     */
    protected void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * 显示一个可返回键关闭的进度框（页面正在关闭时只建不显示）
     */
    protected Dialog showProgressDialog(String message) {
        Dialog dialog = new MCloudProgressDialog(context, message, true);
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 按文件操作结果码弹出对应提示
     */
    protected void doToastTips(int what) {
        FileManager.doToastTips(what);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true 表示已处理返回键
     */
    public abstract boolean onBackPressed();
}
