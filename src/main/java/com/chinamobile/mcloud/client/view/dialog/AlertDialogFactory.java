/*
 * Builds the app's dialogs, shows them, and hands each one back to the caller. Every AlertDialog
 * method follows the same steps: wrap the context in pub_dialog_style, show the dialog only when
 * the context is a live Activity, set a layout, look up its views by id, and wire clicks to a
 * caller-supplied OnClickListener. Each click handler runs its work between
 * NBSActionInstrumentation.onClickEventEnter and onClickEventExit, then reports the click through
 * SensorsDataAutoTrackHelper; keep that order when adding handlers. The bottom-sheet methods
 * construct other dialog classes, attach a listener, show them and return them. The handler and
 * the two scale animations are state shared by one factory instance, and only the infinite-cloud
 * dialog's pulsing activate button uses them.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.ui.LoginActivity;
import com.chinamobile.mcloud.client.component.popup.InfiniteDialogMannager;
import com.chinamobile.mcloud.client.component.popup.InfiniteDiglogTask;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.autosync.db.SyncDirTable;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.backup.music.MusicBackupConfig;
import com.chinamobile.mcloud.client.ui.widget.LoadingRingLayout;
import com.chinamobile.mcloud.client.ui.widget.MyInputView;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 弹出框管理类
 */
public class AlertDialogFactory {

    /**
     * Used for the dialog theme, resources, preferences and config lookups. When it is an
     * Activity, it also decides whether a dialog may be shown.
     */
    private Context context;
    /**
     * The pair of scale animations that pulse the activate button. They are held in fields so
     * stopAnimation can detach and cancel the same instances that showAnimation started; a later
     * showAnimation call replaces both.
     */
    private ScaleAnimation animation1;
    private ScaleAnimation animation2;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the factory, so
     * create the factory on a thread with a Looper. It carries the 2000 ms first pulse and the
     * 1500 ms pauses, and every dialog built by this factory shares it.
     */
    private Handler handler = new Handler();

    /**
     * The constructor is private, so instances come only from createFactory.
     */
    private AlertDialogFactory(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new factory with nothing cached, so two factories have separate handlers
     * and animation state.
     */
    public static AlertDialogFactory createFactory(Context context) {
        AlertDialogFactory factory = new AlertDialogFactory(context);
        return factory;
    }

    /**
     * Passes null so the loading layout keeps its own text.
     */
    public AlertDialog getLoadingDialog() {
        return getLoadingDialog(null);
    }

    public AlertDialog getLoadingDialog(String text) {
        // The theme wrapper makes the dialog window take pub_dialog_style, whatever the caller's
        // context theme is.
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.pub_dialog_style)).create();
        // Showing needs a live Activity window. For a non-Activity context, or for an Activity
        // that is finishing, the dialog is still built and wired but is returned unshown. Every
        // AlertDialog method below repeats this check.
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }

        // The content is set after show() because AlertDialog installs its default layout when it
        // is first shown. Content set earlier would be replaced, so every method here keeps this
        // order.
        dlg.setContentView(R.layout.pub_dialog_loading);

        LoadingRingLayout loadingRingLayout = (LoadingRingLayout) dlg.findViewById(R.id.lrl_loading);
        loadingRingLayout.setWhiteType();
        TextView tvLoading = (TextView) dlg.findViewById(R.id.tv_loading_ring);
        // A null text leaves the layout's default label in place, while an empty string would
        // blank it.
        if (text != null) tvLoading.setText(text);
        return dlg;
    }

    /**
     * 获取弹出框
     *
     * @param title               标题
     * @param content             内容
     * @param btnOkText           确定按钮文字
     * @param btnCancelText       取消按钮文字
     * @param btnOkListener       确定按钮监听器
     * @param btnCancelListener   取消按钮监听器
     * @return 弹出框
     */
    public AlertDialog getAlertDialog(String title, CharSequence content, final String btnOkText, final String btnCancelText,
                                      final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {
        // Delegates with the shared pub_dialog layout. That path makes the dialog non-cancelable,
        // dismisses it before calling a listener, and accepts null listeners.
        return getAlertDialog(R.layout.pub_dialog,title,content,btnOkText,btnCancelText,btnOkListener,btnCancelListener);
    }

    /**
     * Confirm/cancel tips dialog for the dialog_cacel_pdf_tips layout. Both buttons call the
     * caller's listener first and then dismiss, so the listener sees the dialog still showing.
     * Both listeners are called without a null check, so both must be supplied.
     */
    public AlertDialog getCacelPdfTipsDialog(final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {

        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        // The back key can cancel this dialog, and that path calls neither listener.
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.dialog_cacel_pdf_tips);

        //确认
        TextView tvOk = (TextView) dlg.findViewById(R.id.btn_ok);
        // The listener type is the factory's own OnClickListener, which also receives the dialog.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The caller's code runs before dismiss(). If it throws, the dialog stays on
                // screen.
                btnOkListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvCancel = (TextView) dlg.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnCancelListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }
    /**
     * Same structure and ordering as the PDF cancel tips dialog, but with the
     * dialog_cacel_office_to_pdf_tips layout. Both listeners are required here too.
     */
    public AlertDialog getCacelOfficeToPdfTipsDialog(final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {

        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.dialog_cacel_office_to_pdf_tips);

        //确认
        TextView tvOk = (TextView) dlg.findViewById(R.id.btn_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnOkListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvCancel = (TextView) dlg.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnCancelListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }
    
    /**
     * Same confirm/cancel pattern with the dialog_pdf_tips layout: listener first, then dismiss,
     * and both listeners required.
     */
    public AlertDialog getPdfTipsDialog(final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {

        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.dialog_pdf_tips);

        //确认
        TextView tvOk = (TextView) dlg.findViewById(R.id.btn_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnOkListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvCancel = (TextView) dlg.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnCancelListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }

    /**
     * Same confirm/cancel pattern plus a checkbox whose state is written to the music backup
     * config as soon as it toggles, independent of which button is pressed later.
     */
    public AlertDialog getNoWifiMuiscAutoBackupTipsDialog(final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {

        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.dialog_music_auto_back_up_mobile_network_tips);
        CheckBox ckbNotify = (CheckBox) dlg.findViewById(R.id.ckb_notify);
        ckbNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored value is inverted: ticking the box stores false and unticking stores
                // true. For example, isChecked == true leads to setShowAutoNoWifiTips(context,
                // false).
                MusicBackupConfig.setShowAutoNoWifiTips(context,!isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        //确认
        TextView tvOk = (TextView) dlg.findViewById(R.id.btn_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnOkListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvCancel = (TextView) dlg.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnCancelListener.onClick(dlg, v);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }

    /**
     * The dialog is not cancelable, so the single button is the only way to close it. The order is
     * the caller's listener, then the stored flag, then dismiss, so a throwing listener leaves the
     * flag unset.
     */
    public AlertDialog getPermissionDialog(final OnClickListener clickListener) {
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(false);
        dlg.setContentView(R.layout.dialog_login_permission);
        LinearLayout btnOk = (LinearLayout) dlg.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                clickListener.onClick(dlg, v);
                Preferences.getInstance(context).putIsShowedPermissionDialog(true);
                dlg.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }


    /***登录验证码弹窗***/
    public AlertDialog getSMSLoginDialog(final OnClickListener btnOkListener, final OnClickListener btnCancelListener,
                                         final AlertDialogCallback callback) {
        // SMS verification-code dialog for login protection. Neither button dismisses it; the
        // caller's listeners receive the dialog and decide when to close it.
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        // The back key cannot close it, so the caller's cancel listener is the only exit.
        dlg.setCancelable(false);
        dlg.setContentView(R.layout.dialog_sms_login_protection);
        MyInputView ivAuthcode = (MyInputView) dlg.findViewById(R.id.et_verify_code);
        EditText etValidateCode = ivAuthcode.getEditText();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content holds no text-input view,
        // and that flag keeps the soft keyboard away. Clearing it lets the code field raise the
        // keyboard.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 验证码错误提示
        TextView codeErrorMsgView = (TextView) dlg.findViewById(R.id.tv_error_verify_code);

        TextView tvContent = (TextView) dlg.findViewById(R.id.tv_content);
        // The phone number is masked with "*" by fuzzySensitiveText before it is shown.
        tvContent.setText("已开启安全登录保护，短信验证码发送至手机号" + StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(context), "*"));
        etValidateCode.setFocusable(true);
        // Focusing the code field right away lets the keyboard target it without a tap.
        etValidateCode.requestFocus();
        etValidateCode.setFocusableInTouchMode(true);
        etValidateCode.setEnabled(true);

        //取消
        TextView tvCancel = (TextView) dlg.findViewById(R.id.btn_cancel);
        // Unlike the tips dialogs, there is no dismiss() here; closing is left to
        // btnCancelListener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnCancelListener.onClick(dlg, v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //确认
        TextView tvOk = (TextView) dlg.findViewById(R.id.btn_ok);
        // setOnClickListener also makes the view clickable, so OK starts clickable until the first
        // text change runs the watcher.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnOkListener.onClick(dlg, v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Wired after the OK listener because the watcher's setClickable calls must come after
        // setOnClickListener, which would otherwise turn clickability back on.
        setEditListeners(etValidateCode, ivAuthcode, tvOk, codeErrorMsgView,callback);
        return dlg;
    }

    public AlertDialog getSafetyDeviceDialog(final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {
        // Security-device prompt with a "don't remind" checkbox. Neither button dismisses it, and
        // the back key is disabled.
        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(false);
        dlg.setContentView(R.layout.dialog_safety_device);
        // setCompoundDrawables draws a drawable using its current bounds, so both icons get their
        // minimum size here. Without bounds they would draw with empty bounds.
        final Drawable unSelect = context.getResources().getDrawable(R.drawable.icon_sel_no);
        unSelect.setBounds(0, 0, unSelect.getMinimumWidth(), unSelect.getMinimumHeight());
        final Drawable select = context.getResources().getDrawable(R.drawable.icon_sel);
        select.setBounds(0, 0, select.getMinimumWidth(), select.getMinimumHeight());
        //不再提醒
        final CheckBox checkBox = (CheckBox) dlg.findViewById(R.id.ckb_notify);
        checkBox.setOnClickListener(new View.OnClickListener() {
            // Fills the package's default fields from the context, attaches the extra text, and
            // finishes the record.
            private void recordKeys(RecordPackage pkg, String other) {
                pkg.builder().setDefault(context).setOther(other);
                pkg.finish(true);
            }

            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // By the time onClick runs, CompoundButton has already toggled, so isChecked is
                // the new state. Ticked stores false for the pop-up flag.
                Preferences.getInstance(context).putIsSafetyDeviceDialogPopUp(!checkBox.isChecked());
                String other;
                // The icon and the recorded value follow the new state. For example, after
                // ticking, the icon is icon_sel and other is "key: Type value: 1".
                if (checkBox.isChecked()) {
                    checkBox.setCompoundDrawables(select, null, null, null);
                    other = "key: Type value: " + "1";
                } else {
                    checkBox.setCompoundDrawables(unSelect, null, null, null);
                    other = "key: Type value: " + "0";
                }
                recordKeys(RecordPackageUtils.getInstance().get("Android.SafetyEquipmentPopup.NeverRemind"), other);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //确认
        TextView tvOk = (TextView) dlg.findViewById(R.id.btn_ok);
        // The caller's listener gets the dialog and must dismiss it itself.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnOkListener.onClick(dlg, v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvCancel = (TextView) dlg.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnCancelListener.onClick(dlg, v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }


    /**
     * Consulted by the code field's watcher on every edit. A false result forces the OK button
     * enabled regardless of the code length.
     */
    public interface AlertDialogCallback{
        boolean refreshData();
    }

    /**
     * Couples the code field to the OK button, the input view's background status, and the error
     * text. It also makes Enter hide the keyboard.
     */
    private void setEditListeners(final EditText etValidateCode, final MyInputView ivAuthcode , final TextView btnOk, final TextView codeErrorMsgView, final AlertDialogCallback callback ){
        etValidateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enables OK, shown as fully opaque blue. For example,
                // "12345" has length 5, so the text becomes 0x80-alpha (half transparent) blue and
                // the button is not clickable; the sixth character turns it opaque and clickable.
                if (s.length() == 6) {
                    btnOk.setTextColor(Color.parseColor("#FF0060E6"));
                    btnOk.setClickable(true);
                } else {
                    btnOk.setTextColor(Color.parseColor("#800060E6"));
                    btnOk.setClickable(false);
                }
                // Runs after the length check, so a false result overrides it and leaves OK
                // enabled. A true result keeps the length decision.
                boolean isRefresh = callback.refreshData();
                if(!isRefresh){
                    btnOk.setTextColor(Color.parseColor("#FF0060E6"));
                    btnOk.setClickable(true);
                }
                // Any edit moves status 2 back to 1 and hides the error text. INVISIBLE keeps the
                // text's space, so the layout does not shift.
                if (ivAuthcode.getBackgroundStatus() == 2) {
                    ivAuthcode.setBackgroundStatus(1);
                    codeErrorMsgView.setVisibility(View.INVISIBLE);
                }
            }
        });

        etValidateCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While status is 2, focus changes leave it alone, so the error state lasts until
                // the next edit.
                if (ivAuthcode.getBackgroundStatus() == 2) {
                    return;
                }
                if (hasFocus) {
                    ivAuthcode.setBackgroundStatus(1);
                } else {
                    ivAuthcode.setBackgroundStatus(0);
                }
            }
        });

        etValidateCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed after the keyboard is hidden, so it inserts nothing. The cast
                // requires the factory's context to be a LoginActivity.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ActivityUtil.hideKeyboard((LoginActivity)context, etValidateCode);
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Free-data backup prompt. Neither button dismisses it. A ticked checkbox makes either button
     * store the current time.
     */
    public AlertDialog getFreeFlowBackUpDialog(final OnClickListener btnOkListener,final OnClickListener btnCancelListener) {
        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if(this.context instanceof Activity&& !((Activity)this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.dialog_free_flow_back_up);
        final CheckBox checkBox = dlg.findViewById(R.id.ckb_notify);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The analytics record is written on every click of the box, whether it is being
                // ticked or unticked.
                final RecordPackage  pkg = RecordPackageUtils.getInstance()
                        .get("Android.FreeFlow.AlbumBackupsPopup.NoRemind");
                pkg.finishSimple(context,true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //确认
        TextView tvOk = (TextView) dlg.findViewById(R.id.btn_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnOkListener.onClick(dlg, v);
                // Only the box's state at the moment of the press matters. The stored value is
                // System.currentTimeMillis(), written after the caller's listener returns.
                if(checkBox.isChecked()){
                    Preferences.getInstance(context).putAutoBackUpDlgDate(System.currentTimeMillis());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvCancel = (TextView) dlg.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnCancelListener.onClick(dlg, v);
                // Same timestamp rule as OK, so either choice with the box ticked stores the time.
                if(checkBox.isChecked()){
                    Preferences.getInstance(context).putAutoBackUpDlgDate(System.currentTimeMillis());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }

    /**
     * Migration notice. The back key, the confirm text and the close icon all store the "shown"
     * flag as true.
     */
    public AlertDialog getMigrateDialog() {
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setCancelable(true);
        dlg.setContentView(R.layout.dialog_migrate_tips);
        // dismiss() does not fire OnCancelListener, so this covers only the back-key path. The two
        // buttons store the flag themselves.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Preferences.getInstance(context).putIsShowMigrateDialog(true);
            }
        });
        TextView tv_sure = dlg.findViewById(R.id.mcloud_migrate_dialog_tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismisses before storing the flag. The close icon below does the same thing.
                dlg.dismiss();
                Preferences.getInstance(context).putIsShowMigrateDialog(true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView tv_close = dlg.findViewById(R.id.mcloud_migrate_dialog_iv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dlg.dismiss();
                Preferences.getInstance(context).putIsShowMigrateDialog(true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }

    /**
     * A no-op AnimationListener, so the anonymous subclasses below need to override only
     * onAnimationEnd.
     */
    private class AnimationAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * Starts an endless pulse on the activate button: grow by 20%, then by 10%, then pause and
     * repeat. The loop continues until stopAnimation clears the listeners.
     */
    private void showAnimation(final TextView tvActivate) {
        // Pivots of 0.5 RELATIVE_TO_SELF scale around the view's centre, from 1.0 to 1.2 over 200
        // ms.
        animation1 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(200);
        // With fillAfter false, the view snaps back to normal size at the end, so animation2
        // starts from 1.0 rather than 1.2.
        animation1.setFillAfter(false);

        animation2 = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(170);

        // Chaining: the end of animation1 starts animation2 (170 ms). The end of animation2 posts
        // animation1 again after 1500 ms. For example, grow runs 0–200 ms, the second scale runs
        // 200–370 ms, and the next cycle starts near 1870 ms.
        animation1.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                tvActivate.startAnimation(animation2);
            }
        });

        animation2.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvActivate.startAnimation(animation1);
                    }
                }, 1500);
            }
        });
        tvActivate.startAnimation(animation1);
    }

    /**
     * Does nothing unless showAnimation has run and the view is given. Listeners are cleared
     * before cancel() because cancelling a running animation can report its end, and the end
     * listeners would restart the chain.
     */
    private void stopAnimation(TextView tvActivate) {
        if (null != animation1 && null != animation2 && null != tvActivate) {
            animation1.setAnimationListener(null);
            animation2.setAnimationListener(null);
            animation1.cancel();
            animation2.cancel();
            tvActivate.clearAnimation();
        }

    }

    //====================底部弹框=========================

    public GroupShareSettingConfirmDialog getGroupShareSettingConfirmDialog(Context context, String title,
                                                                            String desc, GroupShareSettingConfirmDialog.OnClickListener clickListener) {
        // Uses the context passed in rather than the factory's own, and shows the dialog before
        // returning it.
        GroupShareSettingConfirmDialog dialog = new GroupShareSettingConfirmDialog(context, title, desc, clickListener);
        dialog.show();
        return dialog;
    }

    public GroupShareSettingConfirmDialog getGroupShareSettingConfirmDialog(Context context, String title,
                                                                            String desc, String centerText, GroupShareSettingConfirmDialog.OnClickListener clickListener) {
        GroupShareSettingConfirmDialog dialog = new GroupShareSettingConfirmDialog(context, title, desc, centerText, clickListener);
        // A touch outside cannot close this variant, unlike the overload above.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * The sheet methods below each construct the dialog with the factory's context, attach any
     * listener before show(), and return the shown dialog so the caller can dismiss it.
     */
    public BottomShareSheetDialog getBottomShareDialog(String title, List<BottomShareSheetDialog.Bean> data) {
        BottomShareSheetDialog dialog = new BottomShareSheetDialog(context, title, data);
        dialog.show();
        return dialog;
    }

    public BottomHorSheetDialog getBottomHorDialog(String title, List<BottomHorSheetDialog.Bean> data, AbsSheetDialog.OnItemClickListener<BottomHorSheetDialog.Bean> onItemClickListener) {
        BottomHorSheetDialog dialog = new BottomHorSheetDialog(context, title, data);
        dialog.setOnItemClickListener(onItemClickListener);
        dialog.show();
        return dialog;
    }

    public BottomVerSheetDialog getBottomVerDialog(List<BottomVerSheetDialog.Bean> data, AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean> onItemClickListener) {
        // Delegates with a null title.
        return getBottomVerDialog(null, data, onItemClickListener);
    }

    public BottomVerSheetDialog getBottomVerDialog(String title, List<BottomVerSheetDialog.Bean> data, AbsSheetDialog.OnItemClickListener<BottomVerSheetDialog.Bean> onItemClickListener) {
        BottomVerSheetDialog dialog = new BottomVerSheetDialog(context, title, data);
        dialog.setOnItemClickListener(onItemClickListener);
        dialog.show();
        return dialog;
    }

    public BottomGridSheetDialog getBottomGridDialog(String title, List<BottomGridSheetDialog.Bean> data, AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean> onItemClickListener) {
        BottomGridSheetDialog dialog = new BottomGridSheetDialog(context, title, data);
        dialog.setOnItemClickListener(onItemClickListener);
        dialog.show();
        return dialog;
    }
    public BottomGridSheetDialog getBottomGridDialog(String title, List<BottomGridSheetDialog.Bean> data,boolean marginBottom, AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean> onItemClickListener) {
        // marginBottom is passed straight to the sheet's constructor.
        BottomGridSheetDialog dialog = new BottomGridSheetDialog(context, title, data,marginBottom);
        dialog.setOnItemClickListener(onItemClickListener);
        dialog.show();
        return dialog;
    }

    public InfoDialog getInfoDialog(String title, List<InfoDialog.Bean> data) {
        InfoDialog dialog = new InfoDialog(context, title, data);
        dialog.show();
        return dialog;
    }

    public OperationDialog getOperationDialog(String title, List<OperationDialog.Bean> data, AbsSheetDialog.OnItemClickListener<OperationDialog.Bean> onItemClickListener) {
        OperationDialog dialog = new OperationDialog(context, title, data);
        dialog.setOnItemClickListener(onItemClickListener);
        dialog.show();
        return dialog;
    }

    public ListOprationDialog getOperationListDialog(String title, List<ListOprationDialog.Bean> data, AbsSheetDialog.OnItemClickListener<ListOprationDialog.Bean> onItemClickListener) {
        ListOprationDialog dialog = new ListOprationDialog(context, title, data);
        dialog.setOnItemClickListener(onItemClickListener);
        dialog.show();
        return dialog;
    }

    public EditDialog getEditDialog(String title, String text, EditDialog.OnEditListener onEditListener) {
        // The initial text goes to the constructor; the edit listener is set before the dialog
        // appears.
        EditDialog dialog = new EditDialog(context, title, text);
        dialog.setOnEditListener(onEditListener);
        dialog.show();
        return dialog;
    }

    public AlertSubDialog getAlertSubDialog(String title, String text,String subTitle,boolean isCheck,AlertSubDialog.OnCheckListener checkListener) {
        // isCheck sets the initial check state; changes reach the caller through checkListener.
        AlertSubDialog dialog = new AlertSubDialog(context, title, text,subTitle,isCheck);
        dialog.setOnCheckListener(checkListener);
        dialog.show();
        return dialog;
    }





    /**
     * Single-button notice on pub_dialog. Cancel and the bottom line are hidden, and the dialog is
     * not cancelable.
     */
    public AlertDialog getGroupHideOperationDialog(String title, CharSequence content, String btnOkText,
                                                   final OnClickListener btnOkListener) {
        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }

        dlg.setCancelable(false);
        dlg.setContentView(R.layout.pub_dialog);

        //标题
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        // Bold title. Both title and content use dialog_title_color, and empty title or content is
        // hidden.
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTextColor(context.getResources().getColor(R.color.dialog_title_color));
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        //内容
        TextView tvContent = (TextView) dlg.findViewById(R.id.tv_content);
        tvContent.setTextColor(context.getResources().getColor(R.color.dialog_title_color));
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

        //确定按钮
        Button btnOk = (Button) dlg.findViewById(R.id.btn_ok);
        // When the text is empty, the default pub_ok is set, but the next line hides the button
        // anyway.
        btnOk.setText(TextUtils.isEmpty(btnOkText) ? context.getResources().getString(R.string.pub_ok) : btnOkText);
        btnOk.setVisibility(TextUtils.isEmpty(btnOkText) ? View.GONE : View.VISIBLE);

        Button btnCancel = (Button) dlg.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);

        //横线
        View bottomView = dlg.findViewById(R.id.line_bottom);
        bottomView.setVisibility(View.GONE);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismisses first, then calls the listener if one was given.
                dlg.dismiss();
                if (null != btnOkListener) {
                    btnOkListener.onClick(dlg, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return dlg;
    }


    /**
     * Rights/activation pop-up built on the caller's layout, which must contain every id looked up
     * below. The three image "checkboxes" use View.setSelected as their checked state.
     */
    public AlertDialog getInfiniteDiglog(int resId, final OnClickListener btnOkListener, final OnClickListener btnRghtsListener,
                                         INoShow iNoShow, boolean isShowCb3) {
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }
        dlg.setContentView(resId);
        dlg.setCancelable(false);
        // setCancelable(false) blocks the back key, so this runs only when cancel() is called on
        // the dialog. It stores the same "shown" flag as the close icon.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dlg.dismiss();
                Preferences.getInstance(context).putIsShowInfiniteCloudDialog(true);
            }
        });
        TextView tvRgsTip = dlg.findViewById(R.id.tv_rights_and_interests);
        // Records the "know more" event against the application context, then opens the
        // bind-family-number page. The dialog stays open.
        tvRgsTip.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RecordPackage p = RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.ToKnowMoreRights");
                p.finishSimple(BaseApplication.getInstance(),true);
                InfiniteDialogMannager.gotoBindFamilyNumberH5(context);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //勾选备份PHOTO
        final ImageView imgCb1 = dlg.findViewById(R.id.infinite_cloud_cb1);
        final ImageView imgCb2 = dlg.findViewById(R.id.infinite_cloud_cb2);
        final ImageView imgCb3 = dlg.findViewById(R.id.infinite_cloud_cb3);
        final TextView tvCb3 = (TextView) dlg.findViewById(R.id.infinite_cloud_cb3_tv);
        String phoneNumber=ConfigUtil.getPhoneNumber(context);
        // The key is per account: the phone number followed by "image_config_auto".
        String key=phoneNumber+"image_config_auto";
        boolean auto = ConfigUtil.LocalConfigUtil.getBoolean(context, (key));
        // If auto photo backup is already on, the option is hidden. The icon becomes GONE while
        // its label turns INVISIBLE, so the label's space is kept.
        if(auto){
            imgCb1.setVisibility(View.GONE);
            dlg.findViewById(R.id.infinite_cloud_cb1_tv).setVisibility(View.INVISIBLE);
        }
        // Starts selected even when hidden, so with the option hidden, activate writes true again.
        imgCb1.setSelected(true);
        imgCb1.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 勾选和取消勾选自动同步照片
                if (imgCb1.isSelected()) {
                    imgCb1.setSelected(false);
                } else {
                    imgCb1.setSelected(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //权益按钮
        TextView tvRights = dlg.findViewById(R.id.infinite_cloud_tv_rights);
        // Passes the click straight to the caller; nothing here dismisses the dialog.
        tvRights.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                btnRghtsListener.onClick(dlg, v);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //头图动画
        try {
            // Plays the header GIF from assets once (loop count 1). On IOException the trace is
            // printed and the dialog works without the header animation.
            GifDrawable gifDrawable = new GifDrawable(context.getAssets(), "gif_gotone_dialog.gif");
            gifDrawable.setLoopCount(1);
            GifImageView imageView = (GifImageView) dlg.findViewById(R.id.img_gotone_head);
            imageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //开通按钮
        final TextView tvActivate = dlg.findViewById(R.id.infinite_cloud_activate);
        tvActivate.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clears everything pending on the shared handler, including the 2000 ms first
                // pulse if the tap comes early. Without this, a queued post would restart the
                // pulse after stopAnimation.
                handler.removeCallbacksAndMessages(null);
                stopAnimation(tvActivate);
                // The caller's activate listener runs only while cb2 is selected. Activate never
                // dismisses.
                if (imgCb2.isSelected()) {
                    btnOkListener.onClick(dlg, v);
                }
                // cb1 writes the same boolean to the per-account key and to both sync directories.
                // For example, unticked writes false to all three.
                if (imgCb1.isSelected()) {
                    String phoneNumber= ConfigUtil.getPhoneNumber(context);
                    String key=phoneNumber+"image_config_auto";
                    ConfigUtil.LocalConfigUtil.putBoolean(context, key, true);
                    SyncDirTable.updateSyncDir(context, "00019700101000000043", true);
                    SyncDirTable.updateSyncDir(context, "00019700101000000044", true);

                }else{
                    String phoneNumber= ConfigUtil.getPhoneNumber(context);
                    String key=phoneNumber+"image_config_auto";
                    ConfigUtil.LocalConfigUtil.putBoolean(context, key, false);
                    SyncDirTable.updateSyncDir(context, "00019700101000000043", false);
                    SyncDirTable.updateSyncDir(context, "00019700101000000044", false);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The pulse begins 2000 ms after the dialog is built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimation(tvActivate);
            }
        }, 2000);




        //关闭按钮
        ImageView imgDismiss = dlg.findViewById(R.id.img_dismiss_infinite);
        imgDismiss.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The show-time handling runs only when the "don't remind" box is ticked. After
                // that the dialog closes, the flag is stored, and the optional callback and the
                // record follow.
                if (imgCb3.isSelected()) {
                    InfiniteDiglogTask.handlShowTime();
                }
                dlg.dismiss();
                Preferences.getInstance(context).putIsShowInfiniteCloudDialog(true);
                if (null != iNoShow) {
                    iNoShow.noShow();
                }
                RecordPackage p = RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.CancelActivation");
                p.finishSimple(context,true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //活动勾选
        imgCb2.setSelected(true);
        imgCb2.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (imgCb2.isSelected()) {
                    imgCb2.setSelected(false);
                    ConfigUtil.LocalConfigUtil.putBoolean(context, "INFINITE_CLOUD_CHECKED", false);
                    tvActivate.setTextColor(Color.parseColor("#4cffffff"));
                } else {
                    imgCb2.setSelected(true);
                    ConfigUtil.LocalConfigUtil.putBoolean(context, "INFINITE_CLOUD_CHECKED", true);
                    dlg.findViewById(R.id.ll_infinite_cb1).setVisibility(View.VISIBLE);
                    tvActivate.setTextColor(Color.parseColor("#ffffffff"));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //底部复选框
        if (isShowCb3) {
            dlg.findViewById(R.id.ll_infinite_cb3).setVisibility(View.VISIBLE);
        } else {
            dlg.findViewById(R.id.ll_infinite_cb3).setVisibility(View.GONE);
        }
        imgCb3.setSelected(false);
        // The count is per account and defaults to 0. Above 2 (for example 3), the label reads
        // permanently "don't remind again"; at 0–2 it reads "no reminder within 30 days". Only the
        // label changes; the close action is the same either way.
        if (ConfigUtil.LocalConfigUtil.getInt(context, "INFINITE_CLOUD_MENUPAGE_SHOW_COUNT"
                + ConfigUtil.getPhoneNumber(context), 0) > 2) {
            tvCb3.setText("永久不再提醒");
        } else {
            tvCb3.setText("30天内不再提醒");
        }
        imgCb3.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 勾选和取消勾选不再提醒
                if (imgCb3.isSelected()) {
                    imgCb3.setSelected(false);
                } else {
                    imgCb3.setSelected(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }

    /**
     * Privacy-consent dialog on dialog_user_privacy. It is not cancelable, and both buttons
     * dismiss before calling their optional listeners.
     */
    public AlertDialog getUserPrivacyDialog(String title, CharSequence content, String btnOkText, String btnCancelText,
                                            final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }

        dlg.setCancelable(false);
        dlg.setContentView(R.layout.dialog_user_privacy);

        //标题
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        //内容
        TextView tvContent = (TextView) dlg.findViewById(R.id.tv_content);
        // Only SpannableStringBuilder content gets LinkMovementMethod, which is what makes its
        // clickable spans respond to taps. A plain String or another Spanned type gets no link
        // handling.
        if(!TextUtils.isEmpty(content)&&content instanceof SpannableStringBuilder){
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        // A transparent highlight keeps a tapped link from flashing a background colour.
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        //确定按钮
        Button btnOk = (Button) dlg.findViewById(R.id.btn_ok);
        btnOk.setText(TextUtils.isEmpty(btnOkText) ? context.getResources().getString(R.string.pub_ok) : btnOkText);
        // The OK text turns red when it equals the exit_share or cancel_share_tip resource string.
        // Because the comparison uses resources, it follows the app language.
        if(context.getResources().getString(R.string.exit_share).equals(btnOkText)
                ||context.getResources().getString(R.string.cancel_share_tip).equals(btnOkText)){
            btnOk.setTextColor(context.getResources().getColor(R.color.share_color_F52626));
        }
        btnOk.setVisibility(TextUtils.isEmpty(btnOkText) ? View.GONE : View.VISIBLE);

        Button btnCancel = (Button) dlg.findViewById(R.id.btn_cancel);
        btnCancel.setText(TextUtils.isEmpty(btnCancelText) ? "" : btnCancelText);
        btnCancel.setVisibility(TextUtils.isEmpty(btnCancelText) ? View.GONE : View.VISIBLE);

        // With fewer than two visible buttons and visible content, the content switches to
        // pub_color_dialog_content.
        if((TextUtils.isEmpty(btnOkText)||TextUtils.isEmpty(btnCancelText))&&tvContent.getVisibility()==View.VISIBLE){
            tvContent.setTextColor(context.getResources().getColor(R.color.pub_color_dialog_content));
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dlg.dismiss();
                if (null != btnOkListener) {
                    btnOkListener.onClick(dlg, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dlg.dismiss();
                if (null != btnCancelListener) {
                    btnCancelListener.onClick(dlg, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }

    /**
     * General two-button dialog on any layout that has these ids. It matches the privacy dialog
     * except that line_bottom follows the cancel text and there is no highlight override.
     */
    public AlertDialog getAlertDialog(int resId, String title, CharSequence content, String btnOkText, String btnCancelText,
                                      final OnClickListener btnOkListener, final OnClickListener btnCancelListener) {
        AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dlg.show();
        }

        dlg.setCancelable(false);
        dlg.setContentView(resId);

        //标题
        TextView tvTitle = (TextView) dlg.findViewById(R.id.tv_title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        //内容
        TextView tvContent = (TextView) dlg.findViewById(R.id.tv_content);
        if(!TextUtils.isEmpty(content)&&content instanceof SpannableStringBuilder){
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

        //确定按钮
        Button btnOk = (Button) dlg.findViewById(R.id.btn_ok);
        btnOk.setText(TextUtils.isEmpty(btnOkText) ? context.getResources().getString(R.string.pub_ok) : btnOkText);
        if(context.getResources().getString(R.string.exit_share).equals(btnOkText)
                ||context.getResources().getString(R.string.cancel_share_tip).equals(btnOkText)){
            btnOk.setTextColor(context.getResources().getColor(R.color.share_color_F52626));
        }
        btnOk.setVisibility(TextUtils.isEmpty(btnOkText) ? View.GONE : View.VISIBLE);

        Button btnCancel = (Button) dlg.findViewById(R.id.btn_cancel);
        btnCancel.setText(TextUtils.isEmpty(btnCancelText) ? "" : btnCancelText);
        btnCancel.setVisibility(TextUtils.isEmpty(btnCancelText) ? View.GONE : View.VISIBLE);

        //横线
        View bottomView = dlg.findViewById(R.id.line_bottom);
        // The divider is shown only when a cancel button is shown.
        bottomView.setVisibility(TextUtils.isEmpty(btnCancelText) ? View.GONE : View.VISIBLE);

        if((TextUtils.isEmpty(btnOkText)||TextUtils.isEmpty(btnCancelText))&&tvContent.getVisibility()==View.VISIBLE){
            tvContent.setTextColor(context.getResources().getColor(R.color.pub_color_dialog_content));
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dlg.dismiss();
                if (null != btnOkListener) {
                    btnOkListener.onClick(dlg, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dlg.dismiss();
                if (null != btnCancelListener) {
                    btnCancelListener.onClick(dlg, v);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return dlg;
    }



    /**
     * Success notice with no listeners. It closes through the back key or through the caller
     * dismissing the returned dialog.
     */
    public AlertDialog showPdfTurnSuccessDialog(){
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.pub_dialog_style)).create();
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.pdf_turn_success_dialog);

        return dialog;
    }

    /**
     * The factory's click callback. Unlike View.OnClickListener, it also receives the dialog, so
     * handlers can dismiss it or read from it.
     */
    public interface OnClickListener {
        public void onClick(Dialog dialog, View v);
    }

    /**
     * Optional callback the infinite-cloud dialog calls from its close icon after dismissing.
     */
    public interface INoShow {
        void noShow();
    }







}
