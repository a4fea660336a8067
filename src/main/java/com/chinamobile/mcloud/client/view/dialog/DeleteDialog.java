package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;

/**
 * 删除本地文件的确认框：正文为“确定删除该文件？”及文件路径，点“删除”关闭并回调 onDelete
 */
public class DeleteDialog extends NormalDialog {

    /**
     * 用户确认删除
     */
    public interface OnDialogClickListener {
        void onDelete();
    }

    public DeleteDialog(Context context) {
        super(context);
        isTitleShow(false).btnNum(2).btnText("取消", "删除").content("确定删除该文件？");
    }

    /**
     * 要删除的文件路径，显示在正文中
     */
    public void setPath(String path) {
        content("确定删除该文件？\n" + (path == null ? "" : path));
    }

    public void setListener(final OnDialogClickListener listener) {
        setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }
}
