/*
 * Presents a three-button choice dialog. Either constructor inflates the layout, and init looks up
 * and wires the buttons; onCreate calls init after setting the view at a share of the screen
 * width. Each button disables itself when tapped, reports to the DialogCallback, then dismisses;
 * show makes all three clickable again so the dialog can be reused. Outside touches never cancel
 * the dialog, and canBack decides whether the back key does. setButtonShow uses the button fields,
 * so it only works after onCreate has run.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.R;

/**
 * <pre>各种选择对话框</pre>
 */
public class  SelectDialog extends Dialog {
    /*** 上下文 */
    private Context mContext;


    /*** 中按钮 / 全部按钮 */
    private Button btnAll;
    /*** 按钮回调 */
    private DialogCallback callback;
    /*** 左按钮 / WiFi按钮  */
    private Button btnWifi;
    /*** 右按钮 / 取消按钮  */
    private Button btnCancel;
    /*** 是否可以按BACK按钮取消对话框 */
    private boolean canBack = true;
    /** 右按钮是否为正向按钮 */
    private boolean isRightConfirm = true;

    /**
     * The inflated layout root; getView exposes it to callers.
     */
    private View view;

    public View getView() {
        return view;
    }

    /**
     * <pre>构造函数</pre>
     * @param context 上下文
     */
    public SelectDialog(Context context) {
        super(context);
        mContext = context;
        //加载对话框布局文件
        view = View.inflate(mContext, R.layout.layout_select_dialog, null);
        // Outside touches never cancel; only the buttons, and the back key when canBack allows it,
        // close the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * <pre>初始化</pre>
     * @param view 视图
     */
    public void init(View view) {
        // init runs from onCreate, so these fields stay null until the first show creates the
        // dialog.
        btnWifi = (Button)view.findViewById(R.id.btn_wifi);
        btnAll = (Button)view.findViewById(R.id.btn_all);
        btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        btnWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from firing the callback again
                // before the dismiss takes effect; show re-enables it.
                btnWifi.setClickable(false);
                if (callback != null) {
                    // With isRightConfirm true the left button reports btnWifi; when it is false
                    // it reports btnCancel.
                    if (isRightConfirm) {
                        callback.btnWifi();
                    }
                    else {
                        callback.btnCancel();
                    }
                }
                // The isShowing check guards the dismiss, since the callback may already have
                // closed the dialog.
                if(isShowing()) {
                    dismiss();
                }
            }
        });
        btnAll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                btnAll.setClickable(false);
                if(callback != null){
                    // The middle button follows the same rule: btnAll when isRightConfirm is true,
                    // otherwise btnCancel.
                    if(isRightConfirm){
                        callback.btnAll();
                    }else {
                        callback.btnCancel();
                    }
                }
                if(isShowing()){
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel.setClickable(false);
                if (callback != null) {
                    // Both branches report btnCancel, so the right button always means cancel.
                    if (isRightConfirm) {
                        callback.btnCancel();
                    }
                    else {
                        callback.btnCancel();
                    }
                }
                if(isShowing()) {
                    dismiss();
                }
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // A 720 px display gives 720*203/240 = 609 px wide; the height wraps the content.
        int screenWidth = manager.getDefaultDisplay().getWidth();
        mParams.width = screenWidth * 203 / 240;
        setContentView(view,mParams);
        // Buttons are wired here, after the view is attached, not in the constructor.
        init(view);
    }

    /**
     * Same setup as the one-argument constructor, with a theme chosen by the caller.
     */
    public SelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        //加载对话框布局文件
        view = View.inflate(mContext, R.layout.layout_select_dialog, null);
        setCanceledOnTouchOutside(false);
    }

    /**
     * <pre>处理实体键，返回键</pre>
     * (non-Javadoc)
     * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When canBack is false, returning true consumes BACK so the dialog stays open; all other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canBack) {
                return super.onKeyDown(keyCode, event);
            }
            else {
                return true;
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * <pre>设置按钮是否可见</pre>
     * @param index 按钮的索引，0、1、2分别表示左、中、右按钮
     * @param visibility View.VISIBLE，View.INVISIBLE，View.GONE
     */
    public void setButtonShow(int index, int visibility) {
        // Indexes other than 0, 1 and 2 are ignored; the buttons are null until onCreate, so call
        // this only after the dialog is created.
        switch (index) {
            case 0:
                btnWifi.setVisibility(visibility);
                break;
            case 1:
                btnAll.setVisibility(visibility);
                break;
            case 2:
                btnCancel.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    /**
     * <pre>设置按钮回调事件</pre>
     * @param callback 回调对象
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }


    /**
     * <pre>设置是否可以按BACK按钮取消对话框</pre>
     * @param canBack true使得，false不使得
     */
    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    @Override
    public void show() {
        // super.show creates the dialog on first use, which runs onCreate and init, so the buttons
        // exist before they are made clickable again.
        super.show();
        btnWifi.setClickable(true);
        btnAll.setClickable(true);
        btnCancel.setClickable(true);
    }
    /**
     * Because DialogCallback extends the other two interfaces, an implementer supplies btnCancel,
     * btnWifi and btnAll.
     */
    public interface DialogCallback extends DialogSureCallback{
        void btnCancel();
    }

    public interface DialogSureCallback extends DialogSureCallback2{
        void btnWifi();
    }
    public interface DialogSureCallback2{
        void btnAll();
    }

}
