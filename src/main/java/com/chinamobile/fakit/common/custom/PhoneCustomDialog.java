/*
 * A notice dialog with a title, a message or custom content view, and up to two buttons. Builder
 * gathers the values, and create copies them into the dialog's private fields, using the
 * FasdkNoteDialog theme with outside touches not closing it. onCreate inflates the layout and
 * calls setStyle, which applies those fields to the views. Both buttons then share buttonListener,
 * which forwards to the matching DialogInterface listener and closes the dialog.
 * setCheckPasswordStyle is a one-button alternative that needs the views, so it only works after
 * onCreate.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhoneCustomDialog extends Dialog {

    private static final String TAG = "PhoneCustomDialog";

    /**
     * 返回监听
     */
    private OnBackListener onBackListener;

    public PhoneCustomDialog(Context context) {
        super(context);
        // Kept for resolving button color resources in setStyle.
        this.context = context;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * Used by Builder.create with its note-dialog theme.
     */
    public PhoneCustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public interface OnBackListener {
        void onBack();
    }

    private Context context;

    /**
     * 设置底部按钮
     */
    private void setBottomBtn() {
        // One-button layout: the negative button is hidden, the divider is shown, and the positive
        // button loses its background and turns blue_normal. Callers may recolor it afterwards.
        View divider = findViewById(R.id.vDivider);
        View notSharebtn = findViewById(R.id.negativeButton);
        divider.setVisibility(View.VISIBLE);
        notSharebtn.setVisibility(View.GONE);
        TextView btn = (TextView) findViewById(R.id.positiveButton);
        btn.setBackground(null);
        btn.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
    }


    @Override
    public void onBackPressed() {
        // The listener hears of the back press before the default handling cancels the dialog.
        if (null != onBackListener) {
            onBackListener.onBack();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_phone_dialog_custom);
        LinearLayout mDialogContent = (LinearLayout) findViewById(R.id.dialog_content);
        mDialogContent.setBackgroundResource(R.drawable.fasdk_dialog_bg);
        // Applies the fields copied by Builder.create to the freshly inflated views.
        setStyle(0);
    }

    /**
     * Turns the dialog into a single dismiss button labelled with the positive text. The positive
     * listener given to the Builder is not called from this button.
     */
    public void setCheckPasswordStyle() {
        setBottomBtn();

        TextView btn = (TextView) findViewById(R.id.positiveButton);
        btn.setText(positiveButtonText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        if (null != this.title) {
            title.setText(this.title);
        }

        if (null != message) {
            TextView message = (TextView) findViewById(R.id.message);
            message.setText(this.message);
        }
    }

    /**
     * 设置样式
     */
    public void setStyle(int style) {
        // Button cases: with both texts, both buttons are wired to buttonListener with their color
        // resources. With only negative text, the positive button is hidden. With only positive
        // text, setBottomBtn hides the negative one, and the positive color set after it replaces
        // blue_normal. With neither, setBottomBtn runs twice and the positive button keeps its
        // layout text.
        if (null != negativeButtonText) {
            TextView btn = (TextView) findViewById(R.id.negativeButton);
            // The stored value is a color resource id, not an ARGB value, so it is resolved here.
            btn.setTextColor(context.getResources().getColor(negativeButtonTextColor));
            btn.setText(negativeButtonText);
            btn.setOnClickListener(buttonListener);
        } else {
            setBottomBtn();

        }
        if (null != positiveButtonText) {
            TextView btn = (TextView) findViewById(R.id.positiveButton);
            btn.setTextColor(context.getResources().getColor(positiveButtonTextColor));
            btn.setText(positiveButtonText);
            btn.setOnClickListener(buttonListener);

        } else if (null != negativeButtonText) {
            findViewById(R.id.positiveButton).setVisibility(View.GONE);
        } else {
            setBottomBtn();
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        // The title view is always made visible, but its text is replaced only when the title is
        // non-empty.
        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        }

        if (null != message) {
            TextView message = (TextView) findViewById(R.id.message);
            message.setText(this.message);
        }
        // A custom view replaces whatever the scroll area held. It gets a fixed 284dp width
        // converted to pixels and a wrap-content height.
        if (null != contentView) {
            ((ScrollView) findViewById(R.id.content)).removeAllViews();
            ((ScrollView) findViewById(R.id.content)).addView(contentView,
                    new WindowManager.LayoutParams(ScreenUtil.dip2px(getContext(), 284), WindowManager.LayoutParams.WRAP_CONTENT));

        }

        // textType is a Typeface style constant. The Builder default of 0 gives a normal style,
        // and for example Typeface.BOLD (1) makes the positive label bold.
        if (textType >= 0) {
            TextView btn = (TextView) findViewById(R.id.positiveButton);
            btn.setTypeface(Typeface.defaultFromStyle(textType));

        }

    }

    private String title;

    private String message;

    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * Color resource ids, defaulting to the same blue as the Builder.
     */
    private int positiveButtonTextColor = R.color.fasdk_caiyun_btn_blue;
    private int negativeButtonTextColor = R.color.fasdk_caiyun_btn_blue;
    private int textType;

    private View contentView;

    /**
     * DialogInterface listeners, called by buttonListener with this dialog and the matching button
     * constant.
     */
    private OnClickListener positiveButtonClickListener, negativeButtonClickListener;


    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private int positiveButtonTextColor;
        /**
         * The chained assignment gives both button colors the same blue resource. positive is
         * declared first, so it is set here too.
         */
        private int negativeButtonTextColor = positiveButtonTextColor = R.color.fasdk_caiyun_btn_blue;
        private int textType;
        private View contentView;
        private OnClickListener
                positiveButtonClickListener, negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resource ids are resolved immediately through the Builder's context.
            this.message = (String) context.getResources().getString(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = (String) message;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getResources().getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = (String) title;
            return this;
        }

        //设置确定按钮文字样式

        public Builder setTextType(int textType) {
            this.textType = textType;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        /**
         * Set the positive button with excepted text resource and click listener
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            this.positiveButtonText = (String) context.getResources().getString(textId);

            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The color argument is a color resource id, later resolved with getColor in setStyle.
         */
        public Builder setPositiveButton(int positiveButtonTextColor, int textId, OnClickListener listener) {
            this.positiveButtonTextColor = positiveButtonTextColor;
            this.positiveButtonText = (String) context.getResources().getString(textId);

            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button with excepted text and click listener
         */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the nagative button with excepted text and click listener
         */
        public Builder setNegativeButton(int textId,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context.getResources().getString(textId);
            this.negativeButtonClickListener = listener;
            return this;

        }

        public Builder setNegativeButton(int negativeButtonTextColor, int textId,
                                         OnClickListener listener) {
            this.negativeButtonTextColor = negativeButtonTextColor;
            this.negativeButtonText = (String) context.getResources().getString(textId);
            this.negativeButtonClickListener = listener;
            return this;

        }

        public PhoneCustomDialog create() {

            return create(0);
        }

        public PhoneCustomDialog create(int style) {
            // Each call builds a new dialog from the current Builder values, so one Builder can
            // produce several dialogs.
            PhoneCustomDialog dialog = new PhoneCustomDialog(context, R.style.FasdkNoteDialog);
            dialog.title = this.title;
            dialog.message = this.message;

            dialog.positiveButtonTextColor = this.positiveButtonTextColor;
            dialog.negativeButtonTextColor = this.negativeButtonTextColor;

            dialog.positiveButtonText = this.positiveButtonText;
            dialog.negativeButtonText = this.negativeButtonText;
            dialog.textType = this.textType;
            dialog.contentView = this.contentView;
            dialog.positiveButtonClickListener = this.positiveButtonClickListener;
            dialog.negativeButtonClickListener = this.negativeButtonClickListener;


            dialog.setCanceledOnTouchOutside(false); //添加点击背景不消失

            return dialog;
        }


    }

    @Override
    public void show() {
        try {
            // Any exception from showing is caught and dropped, so the call returns normally
            // whether or not the dialog appeared.
            super.show();
        } catch (Exception e) {
        }

    }

    View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Whichever button is tapped, its listener, if set, runs first, and the dialog is then
            // dismissed at the end of this handler.
            if (v.getId() == R.id.negativeButton) {
                if (null != negativeButtonClickListener) {
                    negativeButtonClickListener.onClick(PhoneCustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                }

            } else if (v.getId() == R.id.positiveButton) {
                if (null != positiveButtonClickListener) {
                    positiveButtonClickListener.onClick(PhoneCustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
