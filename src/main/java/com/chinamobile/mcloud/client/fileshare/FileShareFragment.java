package com.chinamobile.mcloud.client.fileshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;

/**
 * 文件分享各标签页 Fragment 的基类：按 getContentViewId 建出 rootView 后调用 init；
 * 返回键由所在页面转给 onBackPressed
 */
public abstract class FileShareFragment extends Fragment {

    protected Context context;

    protected Activity activity;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewId(), container, false);
        init(savedInstanceState);
        return rootView;
    }

    /**
     * 关闭正在显示的对话框（页面正在关闭时不处理）
     */
    protected void dismissDialog(Dialog dialog) {
        Activity activity = getActivity();
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示一个可返回键关闭的进度框（页面正在关闭时只建不显示）
     */
    protected Dialog showProgressDialog(String message) {
        Dialog dialog = new MCloudProgressDialog(getActivity(), message, true);
        if (!getActivity().isFinishing()) {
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

    /**
     * 页面布局
     */
    public abstract int getContentViewId();

    /**
     * rootView 建好后初始化
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * @return true 表示已在根目录，交给页面处理返回键
     */
    protected abstract boolean onBackPressed();
}
