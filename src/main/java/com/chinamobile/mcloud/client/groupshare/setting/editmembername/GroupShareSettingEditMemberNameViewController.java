/*
 * Builds the edit-nickname screen from a layout and sends its back, save and clear clicks to a
 * Callback given by the owner. The owner calls setViewData with the current nickname, which fills
 * the field and only then attaches the text watcher that switches the save button and clear icon.
 * Save trims the text and checks it for emptiness, special characters and a trailing dot, in that
 * order, showing a toast for the first failure and otherwise passing the trimmed name to
 * onSaveMemberNickName. showSpinner and hideSpinner drive one progress dialog built in initView,
 * and showDialogForNotFindGroup ends in onCanNotFindGroup.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editmembername;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 编辑群成员昵称界面控制器类
 */
@NBSInstrumented
public class GroupShareSettingEditMemberNameViewController implements View.OnClickListener {
    /**
     * Used for resources, toasts and dialogs, and cast to GroupShareSettingEditMemberNameActivity
     * when save is clicked.
     */
    private Context context;
    private View contentView;
    private EditText etMemberName;//昵称编辑框
    private TextView saveBtn;//保存按钮
    private ImageView ivClearMemberName;//清除群成员昵称按钮
    /**
     * Set once in the constructor; every user outcome of this screen is reported through it.
     */
    private GroupShareSettingEditMemberNameViewController.Callback callback;
    private MCloudProgressDialog cloudProgressDialog;
    /**
     * Passed to Util.limitInputText as the input limit for the nickname field.
     */
    private static final int INPUT_MAX = 11;
    //群成员昵称编辑框文本改变监听器对象
    private TextWatcher etMemberNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        //监听处理
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text disables save, uses the dimmed color and hides the clear icon. Any text,
            // even only spaces, enables save, so onClick still has to trim and check.
            String memberName = s.toString();
            // Called on every edit once setViewData has attached the watcher, including the empty
            // text set by the clear icon.
            if (TextUtils.isEmpty(memberName)) {
                saveBtn.setEnabled(false);
                saveBtn.setTextColor(ContextCompat.getColor(context,R.color.color_800060e6));
                ivClearMemberName.setVisibility(View.GONE);
            } else {
                saveBtn.setEnabled(true);
                saveBtn.setTextColor(ContextCompat.getColor(context,R.color.color_0060e6));
                ivClearMemberName.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * initView runs here, so getView returns the inflated layout right after construction.
     */
    GroupShareSettingEditMemberNameViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        initView(context);
    }

    //初始化视图
    private void initView(Context context) {
        // Inflated with no parent; the owner attaches it through getView.
        contentView = LayoutInflater.from(context).inflate(R.layout.group_share_setting_edit_member_name_layout, null);
        //响应返回按钮被点击回调
        contentView.findViewById(R.id.tv_group_share_setting_edit_member_name_back).setOnClickListener(this);
        //设置保存按钮的监听处理
        saveBtn = (TextView) contentView.findViewById(R.id.tv_group_share_setting_edit_member_name_save);
        // Starts with the dimmed color because the watcher is not attached yet when setViewData
        // fills the field, so this color stays until the first edit.
        saveBtn.setTextColor(ContextCompat.getColor(context,R.color.color_800060e6));
        saveBtn.setOnClickListener(this);
        //设置群成员昵称编辑框
        etMemberName = (EditText) contentView.findViewById(R.id.et_group_share_setting_edit_member_name);
        etMemberName.clearFocus();
        ivClearMemberName = (ImageView) contentView.findViewById(R.id.iv_group_share_setting_edit_member_name_clear);
        //设置清除群成员昵称按钮被监听处理
        ivClearMemberName.setOnClickListener(this);
        // Built once and reused by showSpinner and hideSpinner, so both act on the same dialog.
        cloudProgressDialog = new MCloudProgressDialog(context, context.getResources().getString(R.string.group_share_setting_edit_member_name_edit_text_save_loading_text), true, false, true);
    }

    public View getView() {
        return contentView;
    }

    //隐藏转圈动画
    public void hideSpinner() {
        cloudProgressDialog.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_group_share_setting_edit_member_name_back:
                callback.onGoBack();
                break;
            case R.id.tv_group_share_setting_edit_member_name_save:
                // The context must be GroupShareSettingEditMemberNameActivity, or this cast throws
                // ClassCastException.
                KeyboardHelper.hideKeyboard((GroupShareSettingEditMemberNameActivity) context);
                //获取去空格后的用户输入的群成员昵称
                String memberName = etMemberName.getText().toString().trim();
                // For example, input of three spaces enables save through the watcher but trims to
                // "" here, so the empty tip is shown and nothing is saved.
                if (TextUtils.isEmpty(memberName)) {
                    ToastUtil.showDefaultToast(context, R.string.group_share_setting_edit_member_name_edit_text_empty_tip);

                } else if (StringUtils.isContainsSpecialChar(memberName)) {
                    ToastUtil.showDefaultToast(context, R.string.group_share_setting_edit_member_name_edit_text_error_code);

                } else if(StringUtils.isEndsWithDotChar(memberName)){
                    ToastUtil.showDefaultToast(context, R.string.group_share_setting_edit_member_name_edit_text_end_error);

                } else {
                    // Only reached when all three checks pass; the name sent is the trimmed text,
                    // not the raw field content.
                    callback.onSaveMemberNickName(memberName);
                }
                break;
            case R.id.iv_group_share_setting_edit_member_name_clear:
                // Setting empty text runs the watcher, which disables save and hides this clear
                // icon.
                etMemberName.setText("");//清空用户输入的群成员昵称
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //初始化视图数据
    public void setViewData(String memberName) {
        // When the stored phone number equals the nickname, the field shows the masked text from
        // StringUtils.fuzzySensitiveText with "*" instead of the number itself.
        String myPhoneNum = ConfigUtil.getPhoneNumber(context);
        etMemberName.setText(TextUtils.equals(myPhoneNum, memberName) ? StringUtils.fuzzySensitiveText(memberName, "*") : memberName);//设置默认的群成员昵称，与本机号码相同时模糊显示
        etMemberName.setSelection(memberName.length());//将光标移至末尾
        // Attached after setText, so filling in the initial value does not run afterTextChanged.
        etMemberName.addTextChangedListener(etMemberNameTextWatcher);//给编辑框添加文本改变监听器
        Util.limitInputText(context,etMemberName,INPUT_MAX);
    }

    //群不存在提示
    public void showDialogForNotFindGroup() {
        Resources resources = context.getResources();
        // The dialog has a single click handler, which reports the missing group to the callback.
        AlertDialogFactory.createFactory(context).getAlertDialog(resources.getString(R.string.group_share_setting_group_member_for_miss_group_error),
                null, resources.getString(R.string.group_share_setting_group_member_for_miss_group_error_dialog_text), null, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog alertDialog, View buttonView) {
                        callback.onCanNotFindGroup();
                    }
                }, null).show();
    }

    //展示转圈动画
    public void showSpinner() {
        cloudProgressDialog.show();
    }

    /**
     * Implemented by the owner of this controller; each method matches one user outcome of the
     * screen.
     */
    protected interface Callback {
        /**
         * 保存群成员昵称按钮被点击
         * @param memberNickName
         */
        void onSaveMemberNickName(String memberNickName);

        /**
         * 返回按钮被点击
         */
        void onGoBack();

        /**
         * 未找到要操作的群组回调对象
         */
        void onCanNotFindGroup();
    }
}
