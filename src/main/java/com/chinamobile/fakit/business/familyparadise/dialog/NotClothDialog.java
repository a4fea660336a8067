/*
 * Shows a dialog whose background image is chosen from the cloth code given to the constructor.
 * The dialog cannot be cancelled with the back key or by tapping outside it; in this code only the
 * close button dismisses it. The cloth code is stored at construction and read once in onCreate,
 * after the layout is inflated. An animation set that spins a view about its own centre can also
 * be built here.
 */
package com.chinamobile.fakit.business.familyparadise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotClothDialog extends Dialog {

    private Context mContext;
    /**
     * Cloth code that selects the background; it must be non-null, because initContent calls
     * equals on it.
     */
    private String cloth;

    private ImageView refreshIcon;
    /**
     * 设置加载时刷新的动画
     */
    private RotateAnimation refreshIconRotate;
    private ScaleAnimation scaleAnimation;
    /**
     * Uses the CustomNotclothDialog style rather than the style used by the guide dialog.
     */
    public NotClothDialog(@NonNull Context context,String cloth) {
        this(context,R.style.CustomNotclothDialog,cloth);
    }

    //设置加载时刷新的动画
    private void initAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        // Pivots of 0.5 relative to the view itself make the icon turn about its own centre, from
        // 0 to 360 degrees.
        refreshIconRotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animationSet.addAnimation(refreshIconRotate);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(lin);
        animationSet.setDuration(500);// 设定转一圈的时间
        animationSet.setRepeatCount(Animation.INFINITE);// 设定无限循环
        animationSet.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
        animationSet.setStartOffset(10);// 执行前的等待时间

    }

    /**
     * Compares the code with nine fixed names and sets the matching image; for example
     * "CxBoat_Skirt" gives the skirt image. Any other code leaves the background defined in the
     * layout.
     */
    private void initContent() {
        LinearLayout ll_cloth = (LinearLayout) findViewById(R.id.ll_cloth);
        if (cloth.equals("CxAnt_ClothesRed")) {
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_red_dialog);
        }else if(cloth.equals("CxAnt_ClothesBlue")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_blue_dialog);
        }else if(cloth.equals("CxAnt_ClothesYellow")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_yellow_dialog);
        }else if(cloth.equals("CxBoat_Rompers")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_rompers_dialog);
        }else if(cloth.equals("CxBoat_Cotta")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_cotta_dialog);
        }else if(cloth.equals("CxBoat_Skirt")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_skirt_dialog);
        }else if(cloth.equals("CxFruit_Lollipop")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_lollipop_dialog);
        }else if(cloth.equals("CxFruit_Glasses")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_glasses_dialog);
        }else if(cloth.equals("CxFruit_Balloon")){
            ll_cloth.setBackgroundResource(R.mipmap.fasdk_squirrel_balloon_dialog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_cloth_off_dialog);
        // Turning off both the back key and touches outside the dialog leaves the close button as
        // the only way to dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Must run after setContentView, because findViewById only finds ll_cloth once the layout
        // is inflated.
        initContent();
    }

    /**
     * Stores the cloth code for onCreate to use; nothing is drawn until the dialog is shown.
     */
    public NotClothDialog(@NonNull Context context, int themeResId,String cloth) {
        super(context, themeResId);
        mContext = context;
        this.cloth=cloth;
    }

}
