/*
 * Non-cancelable tip dialog with a text line, a confirm button and a close button; both buttons
 * call submit on the registered callback and then dismiss. The content view is inflated in the
 * constructor, so setContentText works before the dialog is first shown, while init wires the
 * buttons only from onCreate. onCreate sizes the window to a fixed fraction of the display width
 * that depends on orientation. show answers a second request through submit instead of showing
 * again.
 */
package com.chinamobile.mcloud.client.logic.basic;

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
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CodeTipDialog extends Dialog{
    private final View view;
    private Context mContext;
    private Button btn_confirm;
    private ImageView closeBtn;
    private TextView content_tv;
    private DialogSureCallback sureCallback;
    
    public CodeTipDialog(Context context, int defStyle) {
        super(context,defStyle);
        mContext = context;
        view = View.inflate(mContext, R.layout.layout_code_tip_dialog, null);
        setCanceledOnTouchOutside(false); // 用户不能点外部手动取消Dialog
    }

    public View getView() {
        return view;
    }
    
    /**
     * Called from onCreate with the view built in the constructor; the confirm and close handlers
     * do the same thing, calling submit before dismissing.
     */
    public void init(View view){
        btn_confirm = (Button)view.findViewById(R.id.bn_confirm);
        closeBtn = (ImageView)view.findViewById(R.id.iv_close);
        content_tv = (TextView)view.findViewById(R.id.content_tv);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(sureCallback != null){
                    sureCallback.submit();
                }
                if(isShowing()){//已经在显示
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(sureCallback != null){
                    sureCallback.submit();
                }
                if(isShowing()){//已经在显示
                    dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A square display, with width equal to height, counts as landscape.
     */
    public boolean isPortrait() {  
        DisplayMetrics mDisplayMetrics = mContext.getApplicationContext().getResources().getDisplayMetrics(); 
        return mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels;  
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE); 
      // Multiplying before dividing keeps integer precision: a 1080-pixel portrait width gives
      // 1080*203/240 = 913, and a 1920-pixel landscape width gives 1920*123/240 = 984.
      int displayWidth = wm.getDefaultDisplay().getWidth(); 
      if(isPortrait()){
          mLayoutParams.width = displayWidth*203/240;
      }else{
          mLayoutParams.width = displayWidth*123/240;
      }
      setContentView(view, mLayoutParams);
      
    init(view);
    }
    /**
     * Looks the text view up in the inflated view each time instead of using content_tv, which
     * stays null until onCreate runs init.
     */
    public void setContentText(String contentText){
        TextView txt=(TextView)view.findViewById(R.id.content_tv);
        txt.setText(contentText);
    }
    public void setSureCallback(DialogSureCallback sureCallback) {
        this.sureCallback = sureCallback;
    }
    /**
     * When the dialog is already visible it is not shown again; the callback's submit runs
     * instead, as for a button press but without the dismiss.
     */
    @Override
    public void show() {
        if(!this.isShowing()){   
            super.show();   
        }else{
            if(sureCallback != null){
                sureCallback.submit();
            }
        }
    }
    /**
     * Returns false without calling super, so Dialog's default key-down handling, including
     * back-key tracking, never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键不取消
        return false;
    }
    public interface DialogSureCallback{
        void submit();
    }
}
