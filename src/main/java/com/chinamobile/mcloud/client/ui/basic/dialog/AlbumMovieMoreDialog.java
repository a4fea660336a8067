/*
 * A bottom-anchored menu with a single create-movie row, which hands the tap to
 * OnDialogClickedListener and then closes. The constructor builds the window and content
 * immediately. The listener has no null check, so it must be set through setOnDialogClickListener
 * before the dialog is shown.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chinamobile.mcloud.R;

public class AlbumMovieMoreDialog extends Dialog {

    private Context context;
    private OnDialogClickedListener listener;

    public AlbumMovieMoreDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * The listener is read at click time rather than at construction, so setting it after the
     * constructor is enough.
     */
    private void initViews() {
        initWindow();
        setContentView(R.layout.dialog_album_movie_more);

        findViewById(R.id.rl_create_movie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCreateMovieClicked();
                dismiss();
            }
        });
    }

    /**
     * Sets the window up as a transparent, full-width sheet anchored to the bottom;
     * requestWindowFeature runs here, before setContentView, as the framework requires.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        Window dialogWindow = getWindow();

        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);

        // 添加动画
        dialogWindow.setWindowAnimations(R.style.share_popupwindow_anim_style);

    }

    public void setOnDialogClickListener(OnDialogClickedListener listener) {
        this.listener = listener;
    }

    /**
     * onCreateMovieClicked is called before dismiss, so the handler runs while the dialog is still
     * showing.
     */
    public interface OnDialogClickedListener {
        void onCreateMovieClicked();
    }

}
