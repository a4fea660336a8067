/*
 * Guide dialog that can be closed only with its confirm button. onCreate sets the layout, turns
 * off cancelling and picks one of two guide images depending on the flag given to the constructor.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GuideDialog extends Dialog {
    private boolean mIsAlignLeft;

    public GuideDialog(Context context,boolean isAlignLeft) {
        // Uses the FasdkCustomDialog style unless a theme is passed to the other constructor.
        this(context, R.style.FasdkCustomDialog,isAlignLeft);
    }

    public GuideDialog(Context context, int theme,boolean isAlignLeft) {
        super(context, theme);
        mIsAlignLeft = isAlignLeft;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_dialog_guide);
        // Back press and outside touches do not close it, so the confirm button is the only way
        // out.
        setCancelable(false);
        TextView confirmTV = (TextView)findViewById(R.id.tv_confirm);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView imgIv = findViewById(R.id.iv_close);
        // The flag chooses which of the two guide pictures becomes the background of the iv_close
        // image. It is read in onCreate, so only the value given at construction counts.
        if (mIsAlignLeft){
            imgIv.setBackgroundResource(R.mipmap.fasdk_familycloud_pic_guide_fj);
        }else{
            imgIv.setBackgroundResource(R.mipmap.fasdk_familycloud_pic_guide);
        }
    }
}
