package com.chinamobile.mtkit.dialog;

import android.content.Context;

import com.chinamobile.fakit.common.custom.BottomBarDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存页的更多菜单：分享、保存到本地、继续美化
 */
public class MeituSaveMoreDialog extends BottomBarDialog {

    /** 菜单项点击 */
    public interface MoreClickListener {
        void onShareClicked();

        void onLocalClicked();

        void onNextClicked();
    }

    public MeituSaveMoreDialog(Context context, final MoreClickListener listener) {
        super(context, items(), new OnItemClick() {
            @Override
            public void onItemClick(int pos) {
                if (pos == 0) {
                    listener.onShareClicked();
                } else if (pos == 1) {
                    listener.onLocalClicked();
                } else {
                    listener.onNextClicked();
                }
            }
        });
    }

    private static List<MyBean> items() {
        List<MyBean> items = new ArrayList<>();
        items.add(new MyBean(0, "分享", 0));
        items.add(new MyBean(1, "保存到本地", 0));
        items.add(new MyBean(2, "继续美化", 0));
        return items;
    }
}
