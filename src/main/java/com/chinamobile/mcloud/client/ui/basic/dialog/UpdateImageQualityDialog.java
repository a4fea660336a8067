/*
 * Presents a dialog for choosing one of three image quality levels, plus a toggle for whether the
 * tips should be shown again. The constructor inflates the layout, wires every button to onClick
 * and shows the dialog at once. Each show() reloads the stored level from ConfigUtil and checks
 * the matching row. Row clicks move the check mark and set select_type, and the tips row flips
 * showAgain. OK or cancel dismiss the dialog and then report to the callback, which can only be
 * set after the constructor has already shown the dialog.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class UpdateImageQualityDialog extends Dialog implements View.OnClickListener {

    private View mContentView;

    private Context mContext;

    private View mZeroView;
    private View mOneView;
    private View mTwoView;
    private View mThreeView;
    private TextView btnSure;
    private TextView btnCancel;
    /**
     * Receives the result; while it is null, onClick skips every button, including the row
     * selections.
     */
    UpdateImageQualitySelectCallback mCallback;
    /**
     * Level reported on OK: 1, 2 or 3 for the first, second and third row. initChecked may also
     * load -1 from the stored config, and that value is passed on unchanged if the user presses OK
     * without picking a row.
     */
    private int select_type = 1;
    /**
     * Starts true and is not reset by show(), so a toggle made earlier carries over when the same
     * dialog instance is shown again.
     */
    private boolean showAgain = true;

    public UpdateImageQualityDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mContentView = View.inflate(mContext, R.layout.dialog_update_quality_view, null);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.image_quality_select);
        initView();
        // Shown from the constructor, so the caller gets back a dialog that is already visible.
        show();
    }

    /**
     * 选择状态初始化
     */
    private void initChecked() {
        select_type = ConfigUtil.getImageQuality(mContext);
        ((CheckedTextView) findViewById(R.id.list_check_zero)).setChecked(false);
        ((CheckedTextView) findViewById(R.id.list_check_one)).setChecked(false);
        ((CheckedTextView) findViewById(R.id.list_check_two)).setChecked(false);
        // Both 1 and -1 check the first row; a stored value other than 1, 2, 3 or -1 leaves all
        // three rows unchecked.
        if (select_type == 1 || select_type == -1) {
            ((CheckedTextView) findViewById(R.id.list_check_zero)).setChecked(true);
        } else if (select_type == 2) {
            ((CheckedTextView) findViewById(R.id.list_check_one)).setChecked(true);
        } else if (select_type == 3) {
            ((CheckedTextView) findViewById(R.id.list_check_two)).setChecked(true);
        }
    }

    private void initView() {
        mZeroView = mContentView.findViewById(R.id.btn_zero);
        mOneView = mContentView.findViewById(R.id.btn_one);
        mTwoView = mContentView.findViewById(R.id.btn_two);
        mThreeView = mContentView.findViewById(R.id.btn_three);
        btnSure = (TextView) mContentView.findViewById(R.id.btn_ok);
        btnCancel = (TextView) mContentView.findViewById(R.id.btn_cancel);
        mZeroView.setOnClickListener(this);
        mOneView.setOnClickListener(this);
        mTwoView.setOnClickListener(this);
        mThreeView.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (mCallback != null) {
            switch (v.getId()) {
                case R.id.btn_zero: {
                    ((CheckedTextView) findViewById(R.id.list_check_zero)).setChecked(true);
                    ((CheckedTextView) findViewById(R.id.list_check_one)).setChecked(false);
                    ((CheckedTextView) findViewById(R.id.list_check_two)).setChecked(false);
                    this.select_type = 1;
                    break;
                }
                case R.id.btn_one: {
                    ((CheckedTextView) findViewById(R.id.list_check_zero)).setChecked(false);
                    ((CheckedTextView) findViewById(R.id.list_check_one)).setChecked(true);
                    ((CheckedTextView) findViewById(R.id.list_check_two)).setChecked(false);
                    this.select_type = 2;
                    break;
                }
                case R.id.btn_two: {
                    ((CheckedTextView) findViewById(R.id.list_check_zero)).setChecked(false);
                    ((CheckedTextView) findViewById(R.id.list_check_one)).setChecked(false);
                    ((CheckedTextView) findViewById(R.id.list_check_two)).setChecked(true);
                    this.select_type = 3;
                    break;
                }
                case R.id.btn_three: {
                    // This row toggles the tips checkbox itself, and showAgain is set to the
                    // opposite of the new state, e.g. ticking the box sets showAgain to false.
                    if (((CheckBox) findViewById(R.id.update_quality_tips)).isChecked()) {
                        ((CheckBox) findViewById(R.id.update_quality_tips)).setChecked(false);
                        this.showAgain = true;
                    } else {
                        ((CheckBox) findViewById(R.id.update_quality_tips)).setChecked(true);
                        this.showAgain = false;
                    }
                    break;
                }
                case R.id.btn_ok: {
                    // Dismisses before calling back, so the callback runs with the dialog already
                    // closed.
                    this.dismiss();
                    mCallback.selectSure(select_type, showAgain);
                    break;
                }
                case R.id.btn_cancel: {
                    this.dismiss();
                    mCallback.selectCancel();
                    break;
                }
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContentView was inflated in the constructor; only here does it become the dialog's
        // content.
        setContentView(mContentView);
    }

    public void setCallback(UpdateImageQualitySelectCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show(), which calls onCreate on the first show and installs the
        // content view; before that, findViewById in initChecked cannot reach the check rows.
        initChecked();
    }

    /**
     * selectSure receives the chosen level and showAgain, while selectCancel receives nothing; the
     * dialog itself never writes the level back to ConfigUtil.
     */
    public interface UpdateImageQualitySelectCallback {
        void selectSure(int type, boolean isShowTips);

        void selectCancel();
    }

}
