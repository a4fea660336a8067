/*
 * Shows a two-button dialog with a title, content text and two radio buttons for Wi-Fi and GPS,
 * sized to a share of the screen width that depends on orientation. The layout is inflated by init
 * from each constructor, and the text setters work on it before the first show. onCreate runs on
 * the first show, binds the stored button and radio listeners, looks up the radio buttons and
 * ticks Wi-Fi. The radio-button methods read fields that only onCreate assigns, so they belong
 * after the first show; callers read the result back as a code from getCheck.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chinamobile.fakit.common.custom.PhoneCustomDialog;
import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpDownRadioDialog extends Dialog {

    private TextView title;
    private TextView contentTv;
    private Button negativeBtn;
    private Button positveBtn;
    private View view;
    private Context mContext;
    private View.OnClickListener negativeOnClickListener;
    private View.OnClickListener positiveOnClickListener;
    private View.OnClickListener wifiOnClickListener;
    private View.OnClickListener gpsOnClickListener;
    private PhoneCustomDialog.OnBackListener onBackListener;
    private String TAG="UpDownDialog";
    private RadioButton rb_wifi;
    private RadioButton rb_gps;


    /**
     * Needs positveBtn to be assigned first, which onCreate, setPositiveBtnContent or
     * setPositiveBtnBackground does.
     */
    public void setPositiveBtnEnable(boolean enable){
        positveBtn.setEnabled(enable);
    }
    @Override
    public void onBackPressed() {
        // The listener runs first, then the default back handling.
        if(onBackListener!=null){
            onBackListener.onBack();
        }
        super.onBackPressed();
    }

    public void setOnBackListener(PhoneCustomDialog.OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int mScreenWidth = wm.getDefaultDisplay().getWidth();

        // Portrait uses 203/240 of the screen width and landscape 123/240 with integer division;
        // e.g. a 1080 px portrait width gives 1080*203/240 = 913 px.
        if(isPortrait()){
            lp.width = mScreenWidth*203/240; // 设置宽度
        }else{
            lp.width=mScreenWidth*123/240;
        }

        this.setContentView(view, lp);
        negativeBtn = (Button) view.findViewById(R.id.btn_negative);
        // Without a caller listener the negative button just dismisses the dialog. The positive
        // button gets no listener unless one was set.
        if(negativeOnClickListener !=null){
            negativeBtn.setOnClickListener(negativeOnClickListener);
        }else{
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    UpDownRadioDialog.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        positveBtn=(Button)view.findViewById(R.id.btn_positive);
        if(positiveOnClickListener!=null){
            positveBtn.setOnClickListener(positiveOnClickListener);
        }

        title=(TextView)view.findViewById(R.id.tv_title);
        contentTv=(TextView)view.findViewById(R.id.tv_content);
        rb_gps=(RadioButton)view.findViewById(R.id.rb_gps);
        rb_wifi=(RadioButton)view.findViewById(R.id.rb_wifi);
        // Wi-Fi is ticked each time onCreate runs, so the dialog opens with Wi-Fi selected until
        // something changes it.
        rb_wifi.setChecked(true);
        // Radio listeners are bound only if they were set before this point; setting them later
        // stores them without attaching.
        if(wifiOnClickListener!=null){
            rb_wifi.setOnClickListener(wifiOnClickListener);
        }
        if(gpsOnClickListener!=null){
            rb_gps.setOnClickListener(gpsOnClickListener);
        }
    }

    /**
     * Compares width and height from the application's display metrics; a square display counts as
     * landscape.
     */
    public boolean isPortrait() {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels < dm.heightPixels;
    }

    public UpDownRadioDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public UpDownRadioDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        view = View.inflate(mContext, R.layout.layout_up_down_radio_dialog, null);
        this.setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title){
        // Looks the view up on every call instead of reusing the cached one that setTitle(int)
        // keeps.
        this.title=(TextView)view.findViewById(R.id.tv_title);
        if(this.title !=null){
            this.title.setText(title);
        }
    }

    /**
     * rb_gps and rb_wifi are assigned only in onCreate, so this and the other radio accessors need
     * the dialog to have been shown first.
     */
    public void setGpsButton(boolean chegked){
        rb_gps.setChecked(chegked);
    }

    public void setWifiButton(boolean chegked){
        rb_wifi.setChecked(chegked);
    }

    public boolean getGpsButtonState(){
        return  rb_gps.isChecked();
    }
    public boolean getWifiButtonState(){
        return  rb_wifi.isChecked();
    }

    /**
     * Encodes the selection as Wi-Fi = 1 plus GPS = 2: Wi-Fi alone gives 1, GPS alone 2, both 3
     * and neither 0.
     */
    public int getCheck(){
        if(rb_wifi.isChecked()&&rb_gps.isChecked()){
            return  3;
        }else if(rb_wifi.isChecked()){
            return  1;
        }else if(rb_gps.isChecked()){
            return 2;
        }else {
            return 0;
        }

    }

    @Override
    public void setTitle(int resId) {
        if(title ==null){
            title=(TextView)view.findViewById(R.id.tv_title);
        }
        title.setText(resId);
    }
    public void setContent(String text){
        if(contentTv ==null){
            contentTv=(TextView)view.findViewById(R.id.tv_content);
        }
        contentTv.setText(text);
    }
    public void setPositiveBtnContent(String text){
        if(positveBtn == null){
           positveBtn=(Button)view.findViewById(R.id.btn_positive);
        }
        positveBtn.setText(text);
    }
    public void setPositiveOnClickListener(View.OnClickListener positiveOnClickListener){
        this.positiveOnClickListener =positiveOnClickListener;
    }

    public void setPositiveBtnBackground(int resId){
        if(positveBtn == null){
            positveBtn=(Button)view.findViewById(R.id.btn_positive);
        }
        positveBtn.setBackgroundResource(resId);
    }
    public void setNegativeBtnContent(String text){
        if(negativeBtn==null){
            negativeBtn=(Button)view.findViewById(R.id.btn_negative);
        }
        negativeBtn.setText(text);
    }
    public void setNegativeBtnTextColor(int color){
        if(negativeBtn==null){
            negativeBtn=(Button)view.findViewById(R.id.btn_negative);
        }
        negativeBtn.setTextColor(color);
    }
    public void setNegativeOnClickListener(View.OnClickListener negativeOnClickListener){
        this.negativeOnClickListener =negativeOnClickListener;
    }

    /**
     * Stored only; onCreate binds it to the Wi-Fi button, so it must be set before the first show.
     */
    public void setWifOnClickListener(View.OnClickListener wifiOnClickListener){


        this.wifiOnClickListener =wifiOnClickListener;
    }

    /**
     * Stored only; bound to the GPS button in onCreate, so it must be set before the first show.
     */
    public void setGpsOnClickListener(View.OnClickListener gpsOnClickListener){
        this.gpsOnClickListener =gpsOnClickListener;
    }

}
