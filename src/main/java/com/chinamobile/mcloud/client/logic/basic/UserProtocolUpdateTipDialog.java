/*
 * Shows a notice that the user protocol has changed, with two tappable links inside the message
 * that open the agreement and privacy-policy web pages. onCreate attaches the inflated view. init
 * then binds the buttons, builds the spanned message, and sizes the window in dp. Agree calls
 * submit and dismisses; disagree and Back call cancel and dismiss. Each button click also records
 * a named event through RecordPackageUtils. A confirm click disables its button until show enables
 * it again.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.ui.widget.MyClickableSpan;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class UserProtocolUpdateTipDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View view;
    private Button btnConfirm;
    private Button btnDisagree;
    private TextView mTvTitle;
    private TextView mTvProtocolPreview;
    private View mPreviewLayout;
    /**
     * May be null; every use checks it first.
     */
    private DialogButtonCallback callback;

    public UserProtocolUpdateTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.view = View.inflate(this.mContext, R.layout.layout_update_protocol_dialog, null);

        initDialog();
    }

    /**
     * Covers the whole string with a color span and the given click span. The color span is
     * INCLUSIVE_EXCLUSIVE, so text inserted at its start also takes the color; the click span is
     * EXCLUSIVE_EXCLUSIVE and does not grow. For the six-character link text, both spans cover
     * offsets 0 to 6.
     */
    private static SpannableString getTextColor(Context context, String string, MyClickableSpan clickSpan) {
        SpannableString spanString = new SpannableString(string);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.user_agreement_color));
        spanString.setSpan(foregroundColorSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spanString.setSpan(clickSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Opens the agreement page in the app's web screen, titled from a string resource. Taps that
     * Util.isFastClick reports as too quick are dropped.
     */
    private static MyClickableSpan getUserAgreementOnClick(Context context) {
        return new MyClickableSpan(context, R.color.user_agreement_color) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // The early return still calls the exit and tracking hooks, so every enter is
                // paired with an exit.
                if (Util.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                WebEntry.newBuilder().title(context.getString(R.string.user_protocol_title)).url("https://service.example/doc/agreement.html").build().go(context);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
    }

    /**
     * Same shape as the agreement span, but titled with the privacy-policy string and pointing at
     * the policy page.
     */
    private static MyClickableSpan getUserPrivacyOnClick(Context context) {
        return new MyClickableSpan(context, R.color.user_agreement_color) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                if (Util.isFastClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                WebEntry.newBuilder().title(context.getString(R.string.user_privacy_policy)).url("https://service.example/doc/policy.html").build().go(context);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
    }

    private void initDialog() {
        setCanceledOnTouchOutside(false);
        setOwnerActivity((Activity) mContext);
    }

    public void init(View view) {
        btnConfirm = findViewById(R.id.btn_confirm);
        btnDisagree = findViewById(R.id.btn_disagree);
        mPreviewLayout = findViewById(R.id.ll_dialog_protocol_preview);
        mTvTitle = findViewById(R.id.tv_header_title);
        mTvProtocolPreview = findViewById(R.id.tv_protocol_preview);
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would not get tap
        // events.
        mTvProtocolPreview.setMovementMethod(LinkMovementMethod.getInstance());
        btnConfirm.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);

        MyClickableSpan userPrivacyOnClick = getUserPrivacyOnClick(mContext);
        MyClickableSpan userAgreementOnClick = getUserAgreementOnClick(mContext);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Builds tip2, then the agreement link, the connector, the privacy link, and tip3.
        // Appending a SpannableString to the builder keeps its spans, shifted by the builder's
        // length at that moment.
        builder.append(mContext.getString(R.string.user_protocol_update_tip2))
                .append(UserProtocolUpdateTipDialog.getTextColor(mContext, "《用户协议》", userAgreementOnClick))
                .append("及")
                .append(UserProtocolUpdateTipDialog.getTextColor(mContext, "《隐私政策》", userPrivacyOnClick))
                .append(mContext.getString(R.string.user_protocol_update_tip3));
        // A transparent highlight stops a tapped link from showing a colored press background.
        mTvProtocolPreview.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        mTvProtocolPreview.setText(builder);
        // Runs after setContentView in onCreate, so the window already exists when it is sized.
        setDialogWidthAndHeight(312, 536);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The dialog is dismissed only when a callback is set, but the YesBtn event is
                // recorded either way.
                btnConfirm.setClickable(false);
                if (callback != null) {
                    callback.submit();
                    dismiss();
                }
                RecordPackageUtils.getInstance().get("Android.ProtocolUpdatePopup.YesBtn").finishSimple(mContext, true);
                break;
            case R.id.btn_disagree:
                if (callback != null) {
                    callback.cancel();
                }
                // Unlike confirm, this dismisses whether or not a callback is set.
                dismiss();
                RecordPackageUtils.getInstance().get("Android.ProtocolUpdatePopup.NoBtn").finishSimple(mContext, true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view);
        init(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and acts like disagree, calling cancel and dismissing, but records no
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                callback.cancel();
            }
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setCallback(DialogButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts dp to px with integer math, multiplying before dividing so only the final division
     * truncates. For example, 536 dp at 440 dpi gives 536*440/160 = 1474 px, and 312 dp gives 858
     * px. The new size takes effect when the attributes are written back to the window.
     */
    public void setDialogWidthAndHeight(int widthInDp, int heightInDp) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float pxToDp = dm.density;
        int densityDpi = dm.densityDpi;
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // dp to px: 160 dpi is the baseline density
        int px = widthInDp * densityDpi / 160;
        int py = heightInDp * densityDpi / 160;
        layoutParams.width = px;
        layoutParams.height = py;
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so btnConfirm is bound before it is made
        // clickable again.
        btnConfirm.setClickable(true);
    }

    /**
     * This dialog ignores both boolean results.
     */
    public interface DialogButtonCallback {
        boolean cancel();

        boolean submit();
    }
}
