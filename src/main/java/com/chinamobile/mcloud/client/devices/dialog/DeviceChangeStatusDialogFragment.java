/*
 * Shows the result of a primary-device change, success or failure, as a Fragment placed over the
 * activity's content area. The factory methods put the device name, success flag, result text and
 * an optional button label into the arguments Bundle. onCreateView inflates the layout and binds
 * the views, and onActivityCreated then reads the arguments into them, so binding must come first.
 * show adds the fragment at once and dismiss removes it, and both update isShow. Clicks go to an
 * optional ClickCallBack, and the lifecycle methods also report to the NBS and Sensors Data
 * tracking libraries.
 */
package com.chinamobile.mcloud.client.devices.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class DeviceChangeStatusDialogFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for the arguments; only the device-name and success-flag keys are public, so
     * other code can read or write just those two entries.
     */
    public static final String KEY_DEIVICE_NAME = "keyDeviceName";
    public static final String KEY_SUCCESS_FLAG = "keySuccessFlag";
    private static final String KEY_RESULT_TEXT = "keyResultText";
    private static final String KEY_CONFIRM_TEXT = "keyConfirmText";
    private TextView tvDeviceName;
    private ImageView ivStatusFlag;
    private TextView tvStatus;
    private TextView tvButtonConfirm;

    private ImageButton ibBack;
    private TextView tvTitle;
    /**
     * Reflects only calls to show and dismiss on this instance, not whether the fragment is really
     * attached.
     */
    private boolean isShow = false;
    /**
     * May be null; onClick checks it before each call, so clicks with no callback set do nothing
     * beyond dismissing on back.
     */
    private ClickCallBack clickCallBack;

    /**
     * Both methods receive this fragment so the host can remove it or act on it.
     */
    public interface  ClickCallBack{
        void onBack(Fragment fragment);
        void onConfirm(Fragment fragment);
    }

    /**
     * Stores no confirm text, so the button keeps the layout's own label; note this overload takes
     * resultText third.
     */
    public static DeviceChangeStatusDialogFragment newInstance(boolean isSuccess, String deviceName, String resultText){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEIVICE_NAME, deviceName);
        bundle.putBoolean(KEY_SUCCESS_FLAG, isSuccess);
        bundle.putString(KEY_RESULT_TEXT, resultText);
        DeviceChangeStatusDialogFragment deviceChangeStatusDialogFragment = new DeviceChangeStatusDialogFragment();
        deviceChangeStatusDialogFragment.setArguments(bundle);
        return deviceChangeStatusDialogFragment;
    }

    /**
     * Here confirmText comes before resultText, the reverse of what the three-argument overload
     * might suggest, so callers must not swap them.
     */
    public static DeviceChangeStatusDialogFragment newInstance(boolean isSuccess, String deviceName, String confirmText, String resultText){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEIVICE_NAME, deviceName);
        bundle.putBoolean(KEY_SUCCESS_FLAG, isSuccess);
        bundle.putString(KEY_RESULT_TEXT, resultText);
        bundle.putString(KEY_CONFIRM_TEXT, confirmText);
        DeviceChangeStatusDialogFragment deviceChangeStatusDialogFragment = new DeviceChangeStatusDialogFragment();
        deviceChangeStatusDialogFragment.setArguments(bundle);
        return deviceChangeStatusDialogFragment;
    }

    /**
     * Not kept in the arguments Bundle, so any new instance of this fragment needs the callback
     * set again.
     */
    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", "com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", container);
        // attachToRoot is false because the FragmentManager attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_change_result_status, container, false);

        // Binds the view fields here so they are non-null when onActivityCreated fills them.
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", "com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("DeviceChangeStatusDialogFragment", "onActivityCreated");

        // Defaults used when there are no arguments: empty texts and success, which shows the
        // built-in success message.
        String deviceName = "";
        String resultText = "";
        String confirmText = "";
        boolean isSuccess = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString gives null for an absent key; with the three-argument factory, confirmText
            // is null and the button label stays unchanged.
            isSuccess = bundle.getBoolean(KEY_SUCCESS_FLAG);
            resultText = bundle.getString(KEY_RESULT_TEXT);
            deviceName = bundle.getString(KEY_DEIVICE_NAME);
            confirmText = bundle.getString(KEY_CONFIRM_TEXT);
        }
        tvDeviceName.setText("新主设备名称："+deviceName);
        if(isSuccess){
            ivStatusFlag.setImageResource(R.drawable.success_changephone_icon);
            // On success, an empty or null resultText falls back to the built-in success message;
            // on failure the text is shown as given, even if empty.
            tvStatus.setText(TextUtils.isEmpty(resultText)?"主设备更换成功":resultText);
        } else {
            ivStatusFlag.setImageResource(R.drawable.warning_changephone_icon);
            tvStatus.setText(resultText);
        }
        // The button label is overridden only when a non-empty confirm text was passed.
        if (!TextUtils.isEmpty(confirmText)) {
            tvButtonConfirm.setText(confirmText);
        }
    }

    /**
     * commitNowAllowingStateLoss runs the add synchronously, so the view exists when show returns,
     * and it does not throw after the state has been saved. Adding to android.R.id.content lays
     * the fragment over the activity's layout.
     */
    public void show(FragmentManager manager, String tag) {
        isShow = true;
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, this, tag);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    public boolean isShow(){
        return isShow;
    }

    /**
     * Unlike show, this commit runs asynchronously. getFragmentManager() is null while the
     * fragment is not attached, so this call needs a prior show.
     */
    public void dismiss() {
        isShow = false;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initViews(View view) {
        ivStatusFlag = (ImageView) view.findViewById(R.id.iv_status_flag);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        tvButtonConfirm = (TextView) view.findViewById(R.id.tv_button_confirm);
        // Both clickable views use the method reference, so all clicks pass through the one switch
        // in onClick.
        tvButtonConfirm.setOnClickListener(this::onClick);
        ibBack = (ImageButton) view.findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this::onClick);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the confirm button and the back button are handled; other ids just pass through the
        // tracking calls.
        switch (v.getId()){
            case R.id.tv_button_confirm:
                // Confirm does not dismiss; removing the fragment is left to the callback.
                if(clickCallBack!=null)clickCallBack.onConfirm(this);
                break;
            case R.id.ib_back:
                // Back removes the fragment first and then tells the callback, which still gets
                // this instance.
                dismiss();
                if(clickCallBack!=null)clickCallBack.onBack(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public NBSTraceUnit _nbs_trace;
/**
 * These lifecycle overrides call super between NBS begin and end markers, and some add Sensors
 * Data hooks for resume, visibility and view creation.
 */
@Override
public void onCreate (@Nullable Bundle savedInstanceState){ NBSTraceEngine.startTracingInFragment("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment"); super.onCreate(savedInstanceState); NBSFragmentSession.fragmentOnCreateEnd("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment"); }
@Override
public void onStart() { NBSFragmentSession.getInstance().fragmentSessionStarted("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", "com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment"); super.onStart(); NBSFragmentSession.fragmentStartEnd("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", "com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment"); }
/**
 * Passes isVisible() so the pause is recorded with the fragment's visibility at that moment.
 */
@Override
public void onPause(){ NBSFragmentSession.getInstance().fragmentSessionPause("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", isVisible()); super.onPause(); }
@Override
@SensorsDataInstrumented
public void onResume() { NBSFragmentSession.fragmentSessionResumeBegin("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", "com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment"); super.onResume(); NBSFragmentSession.fragmentSessionResumeEnd("com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment", "com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment"); SensorsDataAutoTrackHelper.trackFragmentResume(this); }
@Override
@SensorsDataInstrumented
public void onHiddenChanged(boolean hidden) { super.onHiddenChanged(hidden); SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden); }
@Override
@SensorsDataInstrumented
public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState); }

/**
 * Reports the visibility hint to both tracking libraries around the super call.
 */
@Override
@SensorsDataInstrumented
public void setUserVisibleHint(boolean isVisibleToUser) { NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.chinamobile.mcloud.client.devices.dialog.DeviceChangeStatusDialogFragment"); super.setUserVisibleHint(isVisibleToUser); SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser); }
	}
