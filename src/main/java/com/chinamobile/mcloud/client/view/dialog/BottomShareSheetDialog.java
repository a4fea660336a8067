package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;

import java.util.List;

/**
 * 底部弹出的分享目标列表（横排），可带标题，点选项或取消后关闭并回调
 */
public class BottomShareSheetDialog extends BottomHorSheetDialog {

    public BottomShareSheetDialog(Context context, String title, List<Bean> datas) {
        super(context, title, datas, 0);
    }
}
