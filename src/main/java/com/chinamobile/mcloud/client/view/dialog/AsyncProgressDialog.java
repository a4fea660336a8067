/*
 * Shows a non-cancelable progress dialog with a title, a percentage label and bar, and a button
 * for letting the work go on in the background. onCreate builds the views and sets the copying
 * title by default, so setDialogType, setText and setProgress work only after the dialog has been
 * created. Pressing the button posts an EventBus event chosen by the type of the hosting context,
 * shows a toast built from the current title, finishes a click record and dismisses the dialog.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.business.cloud.event.HandleBackgroundEvent;
import com.chinamobile.fakit.business.cloud.view.SelectCloudAlbumActivity;
import com.chinamobile.fakit.business.file.view.SelectCatalogActivity;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.BackgroundContinueEvent;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.CloudFileSelectActivity;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.ui.basic.view.TransferProgressBar;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

/**
 * 异步进度Dialog
 */

public class AsyncProgressDialog extends Dialog {

    /**
     * Payload of the BackgroundContinueEvent posted when the host is CloudFileSelectActivity.
     */
    public static final String SAFETYBOX_COPY_DISMISS = "IS_BACKGROUND_CONTINUE";
    /**
     * Payload of the HandleBackgroundEvent posted when the host is SelectCloudAlbumActivity or
     * SelectCatalogActivity.
     */
    public static final int FAMILY_COPY_DISMISS = 2;

    private TextView titleNameTV;            //标题
    private TextView progressTV;            //进度
    private TextView continueBtn;            //后台继续

    private String titleName;                //标题名称
    /**
     * Kept so handleBack can test which activity hosts the dialog.
     */
    private Context context;

    private int progress;

    private TransferProgressBar progressBar;

    public static final int DIALOG_TYPE_UPLOAD = 0;
    public static final int DIALOG_TYPE_COPY = 1;

    private int dialogType;

    /**
     * This constructor keeps both the context and the dialogType.
     */
    public AsyncProgressDialog(Context context, int theme, int dialogType) {
        super(context, theme);
        this.context = context;
        this.dialogType = dialogType;
    }

    /**
     * dialogType stays at its default 0, DIALOG_TYPE_UPLOAD, yet onCreate still shows the copying
     * title until setDialogType is called.
     */
    public AsyncProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    private void addListener() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The background event goes out before the dismiss. titleName starts as the default
                // title and changes with setDialogType or setText, so the toast reads it as it stands at the click.
                handleBack();
                ToastUtil.showDefaultToast(getContext(), "后台" + titleName + "，请稍后查看结果", 0);
                RecordPackageUtils.getInstance().get("Android.Transferfile.Click.BackStage").finish(true);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void handleBack(){
        // The two checks are independent: a host matching neither posts nothing, and the click
        // still toasts and dismisses.
        if(context instanceof SelectCloudAlbumActivity || context instanceof SelectCatalogActivity) {
            EventBus.getDefault().post(new HandleBackgroundEvent(FAMILY_COPY_DISMISS));
        }
        if(context instanceof CloudFileSelectActivity) {
            EventBus.getDefault().post(new BackgroundContinueEvent(SAFETYBOX_COPY_DISMISS));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_async_progress);
        // Back and outside touches cannot cancel it, so the button's dismiss is how the user
        // closes it.
        setCancelable(false);
        titleNameTV = (TextView) findViewById(R.id.tv_dialog_move_or_delete_title);
        progressTV = (TextView) findViewById(R.id.tv_process_text);
        progressBar = (TransferProgressBar) findViewById(R.id.pb);
        // Only the loader's own percentage text is hidden; the numbers go to progressTV and the
        // bar instead.
        ProgressBarLoading loading = (ProgressBarLoading)findViewById(R.id.pbl);
        loading.setProgressTvVis(View.GONE);
        continueBtn = (TextView) findViewById(R.id.tv_continue);

        // Title view and titleName are set together so the toast wording matches the title on
        // screen.
        titleNameTV.setText("转存中");
        titleName = "转存中";
        continueBtn.setText("后台继续");
        addListener();
    }

    /**
     * Must run after onCreate, which Dialog runs on the first show() or create(), since it writes
     * titleNameTV; any value other than DIALOG_TYPE_UPLOAD gets the copying title.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;

        if(dialogType == DIALOG_TYPE_UPLOAD){
            titleNameTV.setText("上传中");
            titleName = "上传中";
        }else{
            titleNameTV.setText("转存中");
            titleName = "转存中";
        }
    }

    /**
     * No clamping here: the value reaches the label and bar as given, so 45 shows 45% and 130
     * shows 130%.
     */
    public void setProgress(int newProgress){
        progress = newProgress;
        progressTV.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    /**
     * Changes the visible title and the toast wording together; a later setDialogType replaces
     * both again.
     */
    public void setText(String text) {
        titleName=text;
        titleNameTV.setText(text);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }
}
