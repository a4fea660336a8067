/*
 * Shows a portrait panel of up to five resolution choices, taken from the current media, and
 * reports each tap to a listener. updateUI hides the rows whose URL is empty, labels the others
 * and counts them. onClick maps the tapped row to a URL, a video-type code and an analytics type
 * code, passes them to setResolution, and then hides the panel. setResolution checks the network,
 * stores the chosen URL, pushes the video-type code to an attached RateView and calls the listener
 * with true only when the choice is accepted. setMediaInfo must run before updateUI or any tap,
 * because both read cloudMedia without a null check.
 */
package cn.tordano.tv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.store.media.CloudMedia;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @描述： 竖屏的视图
 */
@NBSInstrumented
public class ResolutionPortraitView extends LinearLayout implements View.OnClickListener {
    /**
     * Although these rows carry speed-style names, each holds a resolution here; updateUI labels
     * them, and onClick gives each its own URL getter.
     */
    private TextView speed_05;
    private TextView speed_1;
    private TextView speed_125;
    private TextView speed_15;
    private TextView speed_2;
    private TextView cancel;
    /**
     * Supplies the per-resolution URLs; set by setMediaInfo.
     */
    private CloudMedia cloudMedia;
    /**
     * URL of the last accepted resolution; it stays null until the first accepted switch, and
     * setResolution decides differently while it is null.
     */
    private String currentResolution;
    private float currentSpeed;
    private RateView.RateViewClickListener listener;
    private RateView rateView;

    /**
     * Number of rows the last updateUI made visible; setResolution reads it only while no
     * resolution has been accepted yet.
     */
    private int count = 0;

    public ResolutionPortraitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated rows under this LinearLayout, so lookups
        // on v find them.
        View v = LayoutInflater.from(context).inflate(R.layout.video_player_portrail_resolution_and_speed, this);
        speed_05 = v.findViewById(R.id.portrail_speed_05);
        speed_05.setOnClickListener(this);
        speed_1 = v.findViewById(R.id.portrail_speed_1);
        speed_1.setOnClickListener(this);
        speed_125 = v.findViewById(R.id.portrail_speed_125);
        speed_125.setOnClickListener(this);
        speed_15 = v.findViewById(R.id.portrail_speed_15);
        speed_15.setOnClickListener(this);
        speed_2 = v.findViewById(R.id.portrail_speed_2);
        speed_2.setOnClickListener(this);
        // Cancel has no case in onClick, so tapping it only hides the panel.
        cancel = v.findViewById(R.id.portrail_speed_cancel);
        cancel.setOnClickListener(this);
    }

    /**
     * 切换清晰度埋点
     *
     * @param type : 0: 超清  1: 流畅  2: 标清  3: 高清  4: 原画质
     */
    private void record(int type) {
        Log.d("埋点", "切换分辨率埋点value:" + type);
        // Looks up the event package by its fixed key on each call, adds the default context
        // fields and the type code as text, then finishes it with true.
        RecordPackage packages = RecordPackageUtils.getInstance().get("Android.Video.play.clarity");
        packages.builder().setDefault(getContext())
                .setOther("key: Type value: " + type
                );
        packages.finish(true);
    }

    /**
     * Clears all five rows so that setVideoRate leaves at most one selected.
     */
    private void resetAllRate() {
        speed_05.setSelected(false);
        speed_1.setSelected(false);
        speed_125.setSelected(false);
        speed_15.setSelected(false);
        speed_2.setSelected(false);
    }

    /**
     * Without a network it shows a toast and returns without calling the listener. With a null
     * listener it also returns and changes no state.
     */
    private void setResolution(String url, int videoType, int type) {
        boolean isConnect = NetworkUtil.checkNetworkV2(getContext());
        if (!isConnect) {
            ToastUtil.showDefaultToast(getContext(), "网络异常，请检查网络后重试");
            return;
        }
        if (listener == null) return;
        // For the first choice, a switch is accepted only when more than one row was shown.
        // Example: media with just one non-empty URL gives count 1, so tapping that row reports
        // false and currentResolution stays null.
        if (currentResolution == null) {
            if (count > 1) {
                currentResolution = url;
                if (rateView != null) {
                    rateView.setVideoRate(videoType);
                }
                listener.onRateClick(true);
                record(type);
            } else {
                listener.onRateClick(false);
            }
        } else if (!currentResolution.equals(url)) {
            currentResolution = url;
            if (rateView != null) {
                rateView.setVideoRate(videoType);
            }
            listener.onRateClick(true);
            record(type);
        } else {
            listener.onRateClick(false);
        }
    }

    public String getCurrentResolution() {
        return currentResolution;
    }

    /**
     * Each case pairs a video-type code, which setVideoRate maps back to the same row, with an
     * analytics code. Example: speed_1 passes the FHD URL, video type 6 and record type 0.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.portrail_speed_05:
                setResolution(cloudMedia.getCdnTFUrl(), 5, 4);
                break;
            case R.id.portrail_speed_1:
                setResolution(cloudMedia.getCdnFHDUrl(), 6, 0);
                break;
            case R.id.portrail_speed_125:
                setResolution(cloudMedia.getPresentHURL(), 2, 3);
                break;
            case R.id.portrail_speed_15:
                setResolution(cloudMedia.getPresentURL(), 3, 2);
                break;
            case R.id.portrail_speed_2:
                setResolution(cloudMedia.getPresentLURL(), 4, 1);
                break;
            default:
                break;
        }
        // Hides the panel after every tap, whether or not setResolution accepted the change.
        setVisibility(GONE);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListener(RateView.RateViewClickListener listener) {
        this.listener = listener;
    }

    public void setMediaInfo(CloudMedia info) {
        this.cloudMedia = info;
    }

    public void setRateView(RateView rateView) {
        this.rateView = rateView;
    }

    /**
     * Selects the row for a video-type code from the same 2 to 6 set that onClick sends; any other
     * code leaves every row unselected and hides the panel.
     */
    public void setVideoRate(int sel) {
        resetAllRate();
        switch (sel) {
            case 2:
                speed_125.setSelected(true);
                break;
            case 3:
                speed_15.setSelected(true);
                break;
            case 4:
                speed_2.setSelected(true);
                break;
            case 5:
                speed_05.setSelected(true);
                break;
            case 6:
                speed_1.setSelected(true);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Each non-empty URL makes its row visible, sets its label and adds one to count; an empty or
     * null URL hides the row. Example: media with only FHD and present URLs shows two rows, and
     * count becomes 2.
     */
    public void updateUI() {
        // Resetting first makes repeated calls recount from zero instead of accumulating.
        count = 0;
        if (!TextUtils.isEmpty(cloudMedia.getCdnTFUrl())) {
            speed_05.setVisibility(VISIBLE);
            speed_05.setText("原画质");
            count++;
        } else {
            speed_05.setVisibility(GONE);

        }
        if (!TextUtils.isEmpty(cloudMedia.getCdnFHDUrl())) {
            speed_1.setVisibility(VISIBLE);
            speed_1.setText("超清");
            count++;
        } else {
            speed_1.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(cloudMedia.getPresentHURL())) {
            speed_125.setVisibility(VISIBLE);
            speed_125.setText("高清");
            count++;
        } else {
            speed_125.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(cloudMedia.getPresentURL())) {
            speed_15.setVisibility(VISIBLE);
            speed_15.setText("标清");
            count++;
        } else {
            speed_15.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(cloudMedia.getPresentLURL())) {
            speed_2.setVisibility(VISIBLE);
            speed_2.setText("流畅");
            count++;
        } else {
            speed_2.setVisibility(GONE);
        }
    }
}
