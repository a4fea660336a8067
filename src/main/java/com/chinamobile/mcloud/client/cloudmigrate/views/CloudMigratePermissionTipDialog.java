/*
 * A one-time permission tip dialog. The constructor inflates the layout, and onCreate sizes the
 * content to a fraction of the screen width and then wires the buttons through init. Confirm and
 * close both record in shared preferences that the tip was seen, run the sure callback and
 * dismiss. Once that flag is set, show() never displays the dialog again and runs the callback
 * directly, so setSureCallback should be called before show().
 */
package com.chinamobile.mcloud.client.cloudmigrate.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

public class CloudMigratePermissionTipDialog extends Dialog {

    private Context mContext;
    private final View view;
    private Button btn_confirm;//去授权按钮
    private ImageView closeBtn;//关闭按钮

    private PermissonDialogSureCallback sureCallback;
    public static final String CLOUD_MIGRATE_PERMISSON_SHOWED = "CLOUD_MIGRATE_PERMISSON_SHOWED";

    public CloudMigratePermissionTipDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        view = View.inflate(mContext, R.layout.layout_request_cloud_migrate_permission_dialog, null);
        // The dialog stays open on outside touches; only the two buttons close it.
        setCanceledOnTouchOutside(false);
    }

    public View getView() {
        return view;
    }


    /**
     * Expects the view already passed to setContentView; onCreate calls it right after that so
     * findViewById sees the inflated buttons.
     */
    public void init(View view) {
        btn_confirm = (Button) view.findViewById(R.id.bn_confirm);
        closeBtn = (ImageView) view.findViewById(R.id.iv_close);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the flag before the callback means any later show() skips the dialog and
                // goes straight to the callback.
                saveTipsShowed();

                if (sureCallback != null){
                    sureCallback.submit();
                }
                if (isShowing())
                    dismiss();
            }
        });
        // Closing counts exactly like confirming: the flag is saved and the callback still runs.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTipsShowed();

                if (sureCallback != null){
                    sureCallback.submit();
                }
                if (isShowing())
                    dismiss();
            }
        });
    }

    // 是否竖屏
    public boolean isPortrait() {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // A square display, where width equals height, counts as landscape here.
        return widthPixels < heightPixels ? true : false;
    }

    public boolean isShowed(){
        // Returns false when the key has never been written.
        return new SharedPreferenceUtil(mContext.getApplicationContext()).getBoolean(CLOUD_MIGRATE_PERMISSON_SHOWED, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        if (isPortrait()) {
            // Multiplication happens before division in int math, e.g. a 1080 px wide portrait
            // screen gives 1080*203/240 = 913, while a 1920 px landscape screen gives 1920*123/240
            // = 984.
            params.width = screenWidth * 203 / 240;
        } else {
            params.width = screenWidth * 123 / 240;
        }
        this.setContentView(view, params);

        init(view);
    }

    public interface PermissonDialogSureCallback {
        void submit();
    }

    public void saveTipsShowed(){
        new SharedPreferenceUtil(mContext.getApplicationContext()).putBoolean(CLOUD_MIGRATE_PERMISSON_SHOWED, true);
    }
    public void setSureCallback(PermissonDialogSureCallback sureCallback) {
        this.sureCallback = sureCallback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so Dialog's own key-down handling is skipped.
        return false;
    }

    @Override
    public void show() {
        // 已提示过或正在显示时，不再弹窗，直接回调
        if (isShowed() || isShowing()) {
            if (sureCallback != null){
                sureCallback.submit();
            }
            return;
        }

        super.show();
    }

}
