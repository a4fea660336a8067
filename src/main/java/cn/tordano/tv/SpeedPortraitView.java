/*
 * Shows a portrait panel of five playback speeds that reuses the resolution layout. A tap forwards
 * the speed factor to a control listener and hides the panel. The selection highlight changes only
 * through setPortraitCurrentSpeed, so the tapped row shows as selected once the caller reports the
 * new speed back.
 */
package cn.tordano.tv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @描述： 竖屏的视图
 */
@NBSInstrumented
public class SpeedPortraitView extends LinearLayout implements View.OnClickListener {
    private TextView speed_05;
    private TextView speed_1;
    private TextView speed_125;
    private TextView speed_15;
    private TextView speed_2;
    private TextView cancel;
    /**
     * Receives speed changes; while it is null, taps only hide the panel.
     */
    private PlayerVideoControlView.OnPlayerViewControlListener controlListener;
    private float currentSpeed;

    public SpeedPortraitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.video_player_portrail_resolution_and_speed, this);
        speed_05 = v.findViewById(R.id.portrail_speed_05);
        speed_05.setOnClickListener(this);
        speed_1 = v.findViewById(R.id.portrail_speed_1);
        speed_1.setOnClickListener(this);
        // The 1x row starts selected until setPortraitCurrentSpeed reports another speed.
        speed_1.setSelected(true);
        speed_125 = v.findViewById(R.id.portrail_speed_125);
        speed_125.setOnClickListener(this);
        speed_15 = v.findViewById(R.id.portrail_speed_15);
        speed_15.setOnClickListener(this);
        speed_2 = v.findViewById(R.id.portrail_speed_2);
        speed_2.setOnClickListener(this);
        cancel = v.findViewById(R.id.portrail_speed_cancel);
        cancel.setOnClickListener(this);
    }


    /**
     * Clears every row before setPortraitCurrentSpeed marks the matching one.
     */
    private void resetAllRate() {
        speed_05.setSelected(false);
        speed_1.setSelected(false);
        speed_125.setSelected(false);
        speed_15.setSelected(false);
        speed_2.setSelected(false);
    }

    /**
     * The rows map to 0.5, 1, 1.25, 1.5 and 2. Cancel and unknown ids fall through to just hiding
     * the panel.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.portrail_speed_05:
                setSpeed(0.5f, speed_05);
                break;
            case R.id.portrail_speed_1:
                setSpeed(1f, speed_1);
                break;
            case R.id.portrail_speed_125:
                setSpeed(1.25f, speed_125);
                break;
            case R.id.portrail_speed_15:
                setSpeed(1.5f, speed_15);
                break;
            case R.id.portrail_speed_2:
                setSpeed(2f, speed_2);
                break;
            default:
                break;
        }
        setVisibility(GONE);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Forwards only the factor; the highlight is left to a later setPortraitCurrentSpeed call.
     */
    private void setSpeed(float f, TextView speedTV) {
        if (null != controlListener) {
            controlListener.onChangeSpeedClick(f);
        }
    }

    public void setControlListener(PlayerVideoControlView.OnPlayerViewControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Exact float comparison works because these literals match the ones onClick sends. A value
     * such as 0.75 leaves every row unselected, yet it is still stored.
     */
    public void setPortraitCurrentSpeed(float speed) {
        resetAllRate();
        currentSpeed = speed;
        if (speed == 0.5f) {
            speed_05.setSelected(true);
        } else if (speed == 1f) {
            speed_1.setSelected(true);
        } else if (speed == 1.25f) {
            speed_125.setSelected(true);
        } else if (speed == 1.5f) {
            speed_15.setSelected(true);
        } else if (speed == 2f) {
            speed_2.setSelected(true);
        }
    }

}
