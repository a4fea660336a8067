package com.chinamobile.mtkit.dialog;

import android.content.Context;

import com.chinamobile.fakit.common.custom.BottomBarDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 美化页的更多菜单：换一张、保存
 */
public class MeituMoreDialog extends BottomBarDialog {

    /** 菜单项点击 */
    public interface MoreClickListener {
        void onChangeClicked();

        void onSaveClicked();
    }

    public MeituMoreDialog(Context context, final MoreClickListener listener) {
        super(context, items(), new OnItemClick() {
            @Override
            public void onItemClick(int pos) {
                if (pos == 0) {
                    listener.onChangeClicked();
                } else {
                    listener.onSaveClicked();
                }
            }
        });
    }

    private static List<MyBean> items() {
        List<MyBean> items = new ArrayList<>();
        items.add(new MyBean(0, "换一张", 0));
        items.add(new MyBean(1, "保存", 0));
        return items;
    }
}
