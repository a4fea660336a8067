package com.chinamobile.fakit.common.custom;

import android.content.Context;

/**
 * 故事影集里改名用的单行输入框，和 CustomEditTextDialog 是同一个对话框
 */
public class MovieAlbumEditTextDialog extends CustomEditTextDialog {

    public MovieAlbumEditTextDialog(Context context, int theme) {
        super(context, theme);
    }
}
