package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;

import java.util.List;

/**
 * 底部弹出的竖排选项列表，可带标题，点选项或取消后关闭并回调
 */
public class BottomVerSheetDialog extends BottomHorSheetDialog {

    public BottomVerSheetDialog(Context context, String title, List<Bean> datas) {
        super(context, title, datas, 1);
    }
}
