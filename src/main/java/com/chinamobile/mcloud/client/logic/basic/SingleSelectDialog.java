/*
 * Offers a two-option, radio-style choice. Each option is a row holding a checkbox, and tapping
 * either the row or its box checks that option, unchecks the other and reports index 0 or 1 to
 * ChooseCallback. Every constructor inflates the view through init, so the title, labels and
 * default choice can be set before show; onCreate only attaches the view. Choosing an option does
 * not dismiss the dialog; the callback receives the dialog so it can do that.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SingleSelectDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View view;
    private CheckBox cbChoose;
    private CheckBox cbChoose1;
    private TextView tvTitle;
    private TextView tvChooseName;
    private TextView tvChooseName1;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private ChooseCallback chooseCallback;

    public SingleSelectDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SingleSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected SingleSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Both each checkbox and its row listen for clicks, so a tap on either one selects that
     * option.
     */
    private void initView(){
        tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
        tvChooseName = (TextView) view.findViewById(R.id.tv_choose_name);
        tvChooseName1 = (TextView) view.findViewById(R.id.tv_choose_name1);

        cbChoose = (CheckBox) view.findViewById(R.id.cb_choose);
        // The checked-change listener only reports to analytics; the selection logic lives in
        // onClick.
        cbChoose.setOnCheckedChangeListener(this);
        cbChoose.setOnClickListener(this);
        cbChoose1 = (CheckBox) view.findViewById(R.id.cb_choose1);
        cbChoose1.setOnCheckedChangeListener(this);
        cbChoose1.setOnClickListener(this);

        rl1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        rl1.setOnClickListener(this);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl_2);
        rl2.setOnClickListener(this);
    }

    /**
     * title
     * @param title
     */
    public void setTitle(String title){
        // A String argument picks this overload over Dialog.setTitle(CharSequence), so the text
        // goes into the layout's header view.
        tvTitle.setText(title);
    }

    /**
     * 设置点击名字
     * @param choose1
     * @param choose2
     */
    public void setChooseName(String choose1, String choose2){
        // The first label belongs to index 0, the second to index 1.
        tvChooseName.setText(choose1);
        tvChooseName1.setText(choose2);
    }

    /**
     * Runs from every constructor; a later call inflates a fresh view and rebinds every field to
     * it.
     */
    public void init(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.dialog_single_choose, null);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    /**
     * 默认选择的索引
     * @param index 第一个复选框为索引0，第二个为索引1
     */
    public void setChecked(int index){
        // Checks the given box only: it neither unchecks the other box nor calls the callback, and
        // any index other than 0 or 1 is ignored. For example, setChecked(0) followed by
        // setChecked(1) leaves both boxes checked.
        if (index == 0){
            cbChoose.setChecked(true);
        }else if (1 == index){
            cbChoose1.setChecked(true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        compoundButton.getId();
        // Only an analytics report; the checked state here drives nothing else.
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A tap on a checkbox toggles it before this runs, so setChecked(true) restores a box the
        // user just unchecked and one option stays selected.
        switch (view.getId()){
            case R.id.rl_1:
            case R.id.cb_choose:
                cbChoose.setChecked(true);
                cbChoose1.setChecked(false);
                if (chooseCallback != null){
                    // The view passed on is whichever was tapped, the row or the checkbox.
                    chooseCallback.onChecked(this, view, 0);
                }
                break;

            case R.id.rl_2:
            case R.id.cb_choose1:
                cbChoose1.setChecked(true);
                cbChoose.setChecked(false);
                if (chooseCallback != null){
                    chooseCallback.onChecked(this, view, 1);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * index is 0 for the first option and 1 for the second, the same numbering setChecked uses.
     */
    public interface ChooseCallback{
        void onChecked(Dialog dialog, View view, int index);
    }

    public void setChooseCallback(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }
}
