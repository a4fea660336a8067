/*
 * Builds and shows a reader-style confirmation dialog as a DialogFragment. Callers get an instance
 * from newInstance, set the title, message, custom body view, button names, listeners and margins
 * through chained setters, most of which only store values, and then call show. Once the
 * fragment's view exists, initView and initParams copy those stored values onto the inflated
 * layout. onStart may run initParams again after a DialogCreatedListener has had a chance to
 * change the settings. The button type in the arguments chooses a two-button or one-button row,
 * and buttons without a caller listener dismiss the dialog. The Context lives in a static field
 * shared by all instances and is cleared with every view reference on dismissal, while lifecycle
 * methods also report to performance and analytics instrumentation.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Implements OnClickListener so the dialog itself is the default button handler, and OnKeyListener
 * so back presses from its Dialog reach onKey.
 */
@NBSInstrumented
public class CommonReaderDialog extends CMDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Button-type codes. Stored as buttonNum, 1 selects the one-button layout and 2 the two-button
     * layout in initParams. getButton and setButton use the same codes to pick a button.
     */
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;
    public static final int BUTTON_SINGLE_NEUTRAL = 4;
    /**
     * Static, so the latest newInstance call sets it for every instance. clear() sets it to null
     * on dismissal, and getScreenWidth returns 0 until a new instance is created.
     */
    protected static Context mContext;
    private LinearLayout mMainView;
    private LinearLayout.LayoutParams mMainViewlp;
    private LinearLayout mTitleLayout;
    private LinearLayout mTitleContinerLayout = null;
    private ImageView mMiddleLine;
    private LinearLayout mContentLayout;
    private TextView mTitleTxt;
    private TextView mMessageTxt;
    private FrameLayout mBodyLayout;
    private Button mConfirmBtn;
    private Button mCancelBtn;
    private Button mSingleBtn;
    private RelativeLayout mSingleBtnLayout;
    private LinearLayout mBtnLayout;
    private ImageView twoBtnsDividerLine;
    private ImageView messageBtnDividerLine;
    /**
     * The default is two buttons; onCreate overwrites it from the arguments.
     */
    private int mButtonNum = BUTTON_NEGATIVE;
    private int mTheme = 0;
    private boolean mTouchable = true;
    private DialogCreatedListener mDialogCreatedInitParamsListener = null;
    /**
     * Called in onStart before initParams runs again, so settings it changes on this dialog reach
     * the shown views.
     */
    private DialogCreatedListener mDialogCreatedListener;
    private int mTitleMarginTop = 0;
    private View mDialogView;
    /**
     * An empty string means no title, and initParams hides the title container.
     */
    private String mDialogTitle = "";
    private int mContentMarginTop = 0;
    /**
     * An empty string means no plain message, and initParams then hides the message view.
     */
    private String mCustomMessage = "";
    private int mCustomMessagePaddingLeft = 0;
    private int mCustomMessagePaddingTop = 0;
    private int mCustomMessagePaddingRight = 0;
    private int mCustomMessagePaddingBottom = 0;
    /**
     * -1 means unset. Any negative value leaves line spacing unchanged.
     */
    private float mCustomMessageLineSpace = -1f;
    /**
     * -1 keeps the message colour; any resource id from 0 upward is applied.
     */
    private int mCustomMessageColorResource = -1;
    private SpannableStringBuilder mCustomMessageSpannableStringBuilder = null;
    /**
     * -1 keeps the message view's own layout height; 0 or more replaces it with a fixed height.
     */
    private int mCustomMessageTxtHeight = -1;
    /**
     * Null or empty falls back to the confirm string resource when the buttons are set up.
     */
    private String mPositiveButtonName = null;
    private DialogButtonOnClickListener mPositiveOnClickListener = null;
    private String mNegativeButtonName = null;
    /**
     * A zero value in any margin field means the layout's own margin is kept.
     */
    private int mButtonMarginTop = 0;
    private int mButtonMarginBottom = 0;
    private DialogButtonOnClickListener mNegativeOnClickListener = null;
    /**
     * When true, onKey consumes back, so back cannot close the dialog and no back listener is
     * called.
     */
    private boolean skipBackKey = false;
    private DialogKeyBackListener mDialogKeyBackListener = null;


    /**
     * Returns the shorter side of the display in pixels, whatever the orientation: 1080x1920 and
     * 1920x1080 both give 1080. Without a Context it returns 0.
     */
    private int getScreenWidth() {
        if (mContext == null) {
            return 0;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        int dWidth = dm.widthPixels;
        int dHeight = dm.heightPixels;
        int screenWidth;
        if (dWidth >= dHeight) {
            screenWidth = dHeight;
        } else {
            screenWidth = dWidth;
        }
        return screenWidth;
    }

    /**
     * Applies every stored setting to the inflated views. It runs once from initView and again
     * from onStart when a DialogCreatedListener is set, so each step must be repeatable: inflated
     * pieces are reused and removed before being added again.
     */
    private void initParams() {
        if (TextUtils.isEmpty(mDialogTitle)) {
            // With no title the whole container is hidden, and mTitleLayout and mTitleTxt keep
            // whatever they held before.
            mTitleContinerLayout.setVisibility(View.GONE);
        } else {
            mTitleContinerLayout.setVisibility(View.VISIBLE);
            // Inflated on the first pass with a title and reused on later passes.
            if (mTitleLayout == null) {
                mTitleLayout = (LinearLayout) LayoutInflater.from(mContext).
                        inflate(R.layout.mg_read_sdk_comm_cm_dialog_title_layout, null);
            }
            // Clearing first keeps a second pass from adding the title twice.
            mTitleContinerLayout.removeAllViews();
            mTitleContinerLayout.addView(mTitleLayout);
            mMiddleLine = (ImageView) mTitleContinerLayout.findViewById(R.id.line_layout);
            mTitleTxt = (TextView) mTitleContinerLayout.findViewById(R.id.title);
            setTitleTxt();
            setTitleMarginTop();
        }

        // A plain message hides the body frame. Each following step skips when its setting is
        // still at its default.
        if (!TextUtils.isEmpty(mCustomMessage)) {
            mMessageTxt = (TextView) mMainView.findViewById(R.id.message);
            mMessageTxt.setVisibility(View.VISIBLE);
            mBodyLayout.setVisibility(View.GONE);
            setCustomMessage();
            // Runs after setCustomMessage, so a spannable replaces the plain text. It is only
            // shown when a non-empty plain message is also set, because this branch needs one.
            setCustomMessageSpannableStringBuilder();
            setCustomMessageLineSpace();
            setCustomMessageTxtHeight();
            setCustomMessagePadding();
            // Runs last, so a custom colour overrides the default colour that setCustomMessage
            // applied.
            setCustomMessageColor();
        } else {
            mMessageTxt.setVisibility(View.GONE);
            mBodyLayout.setVisibility(View.VISIBLE);
        }

        // A custom view wins over a message: the body shows the view and the message is hidden.
        // With both set only the view appears, and with neither both are hidden.
        if (mDialogView != null) {
            // Removing first keeps a second pass from adding the same view twice.
            mBodyLayout.removeAllViews();
            mBodyLayout.addView(mDialogView);
            mBodyLayout.setVisibility(View.VISIBLE);
            mMessageTxt.setVisibility(View.GONE);
        } else {
            mBodyLayout.setVisibility(View.GONE);
        }

        // The content margin is applied whenever the body layout itself is visible, including the
        // first pass before the dialog hierarchy is attached to a window.
        if (mBodyLayout.getVisibility() == View.VISIBLE) {
            setContentMarginTop();
        }

        // Two-button mode. The row is inflated once and re-added at the end of the content layout,
        // and removeView first keeps repeated passes from adding it twice.
        if (mButtonNum == BUTTON_NEGATIVE) {
            if (mBtnLayout == null) {
                mBtnLayout = (LinearLayout) LayoutInflater.from(mContext).
                        inflate(mTwoButtonLayoutRes, null);
            }
            mContentLayout.removeView(mBtnLayout);
            mContentLayout.addView(mBtnLayout);
            mConfirmBtn = (Button) mBtnLayout.findViewById(R.id.button_ok);
            mCancelBtn = (Button) mBtnLayout.findViewById(R.id.button_cancel);
            // The dialog itself is the default handler, so a click dismisses. setNegativeButton
            // and setPositiveButton below may replace it.
            mConfirmBtn.setOnClickListener(this);
            mCancelBtn.setOnClickListener(this);
        } else if (mButtonNum == BUTTON_POSITIVE) {
            if (mBtnLayout == null) {
                mBtnLayout = (LinearLayout) LayoutInflater.from(mContext).
                        inflate(mSingleButtonLayoutRes, null);
            }
            mContentLayout.removeView(mBtnLayout);
            mContentLayout.addView(mBtnLayout);
            mSingleBtn = (Button) mBtnLayout.findViewById(R.id.single_button_match);
            mSingleBtn.setOnClickListener(this);
        }

        // Negative first, then positive. In single-button mode both write to the same button, so
        // the positive name and listener end up on it. For example, with
        // setNegativeButton("Later", l) and no positive name, the button shows the confirm string
        // and dismisses on click.
        setNegativeButton();
        setPositiveButton();

        setButtonMarginBottom();
        setButtonMarginTop();
    }

    /**
     * Looks up the fixed containers in mMainView, then applies the settings. Any exception from
     * initParams is printed and swallowed, so a bad setting leaves the dialog partly set up
     * instead of failing view creation.
     */
    private void initView() {
        mTitleContinerLayout = (LinearLayout) mMainView.findViewById(R.id.title_container_layout);
        mBodyLayout = (FrameLayout) mMainView.findViewById(R.id.content_layout);
        mContentLayout = (LinearLayout) mMainView.findViewById(R.id.cm_reader_content_layout);
        mMessageTxt = (TextView) mMainView.findViewById(R.id.message);
        try {
            initParams();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the Context in the shared static field and packs the button type, theme and
     * outside-touch flag into arguments, which onCreate reads back.
     */
    public static CommonReaderDialog newInstance(Context context, int theme, int buttonType, boolean touchable) {
        mContext = context;
        CommonReaderDialog fragment = new CommonReaderDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("buttonNum", buttonType);
        bundle.putInt("theme", theme);
        bundle.putBoolean("touchable", touchable);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setCustomMessageColor() {
        if (mMessageTxt != null && mCustomMessageColorResource >= 0) {
            mMessageTxt.setTextColor(getResources().getColor(mCustomMessageColorResource));
            mMessageTxt.setVisibility(View.VISIBLE);
        }
    }

    private void setCustomMessageSpannableStringBuilder() {
        if (mMessageTxt != null && mCustomMessageSpannableStringBuilder != null) {
            mMessageTxt.setVisibility(View.VISIBLE);
            mMessageTxt.setText(mCustomMessageSpannableStringBuilder);
        }
    }

    /**
     * Drops view references only. Unlike clear, it neither detaches children nor resets the
     * Context or touch flag.
     */
    public void cleanData() {
        mMainView = null;
        mMainViewlp = null;
        mTitleLayout = null;
        mTitleTxt = null;
        mMiddleLine = null;
        mMessageTxt = null;
        mBodyLayout = null;
        mBtnLayout = null;
        mConfirmBtn = null;
        mCancelBtn = null;
        mSingleBtnLayout = null;
    }

    /**
     * Also resets the static Context, which every instance shares, and restores the touch flag to
     * true. Views already nulled by cleanData are passed over by the null checks, and mSingleBtn
     * is released here.
     */
    public void clear() {
        mContext = null;
        mTouchable = true;
        if (mMainView != null) {
            mMainView.removeAllViews();
            mMainView.setBackgroundDrawable(null);
            mMainView = null;
        }
        mMainViewlp = null;

        if (mTitleLayout != null) {
            mTitleLayout.removeAllViews();
            mTitleLayout.setBackgroundDrawable(null);
            mTitleLayout = null;
        }

        if (mMiddleLine != null) {
            mMiddleLine.setBackgroundDrawable(null);
            mMiddleLine.setImageDrawable(null);
            mMiddleLine = null;
        }

        if (mBodyLayout != null) {
            mBodyLayout.removeAllViews();
            mBodyLayout.setBackgroundDrawable(null);
            mBodyLayout = null;
        }

        if (mBtnLayout != null) {
            mBtnLayout.setBackgroundDrawable(null);
            mBtnLayout.removeAllViews();
            mBtnLayout = null;
        }

        if (mSingleBtnLayout != null) {
            mSingleBtnLayout.removeAllViews();
            mSingleBtnLayout.setBackgroundDrawable(null);
            mSingleBtnLayout = null;
        }

        mTitleTxt = null;
        mMessageTxt = null;

        if (mConfirmBtn != null) {
            mConfirmBtn.setBackgroundDrawable(null);
            mConfirmBtn = null;
        }

        if (mCancelBtn != null) {
            mCancelBtn.setBackgroundDrawable(null);
            mCancelBtn = null;
        }

        if (mSingleBtn != null) {
            mSingleBtn.setBackgroundDrawable(null);
            mSingleBtn = null;
        }
    }

    /**
     * Uses dismissAllowingStateLoss so dismissing after the host has saved its state does not
     * throw; any other exception is printed and ignored. Every default button click comes through
     * here.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an unknown code, before initParams has run, after dismissal, or for a
     * button the chosen layout does not use. For example, code 1 in single-button mode gives null,
     * because mConfirmBtn is only found in two-button mode.
     */
    public Button getButton(int whichButton) {
        Button button = null;
        switch (whichButton) {
            case BUTTON_POSITIVE:
                button = mConfirmBtn;
                break;
            case BUTTON_NEGATIVE:
                button = mCancelBtn;
                break;
            case BUTTON_SINGLE_NEUTRAL:
                button = mSingleBtn;
                break;
        }
        return button;
    }

    /**
     * Null until a non-empty title has been applied, and again after dismissal.
     */
    public LinearLayout getTitleLayout() {
        return mTitleLayout;
    }

    /**
     * False while the fragment has no Dialog.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Default listener for buttons that have no caller listener: it only dismisses the dialog. The
     * instrumentation enter and exit calls around it must stay paired.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads back the arguments from newInstance. setStyle must run here, before onCreateDialog
     * builds the Dialog with that theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(CommonReaderDialog.class.getName());
        super.onCreate(savedInstanceState);

        mTheme = getArguments() != null ? getArguments().getInt("theme") : 0;
        // A theme of 0, including missing arguments, falls back to the library dialog style.
        mTheme = mTheme == 0 ? R.style.mg_read_sdk_comm_Dialog : mTheme;
        mTouchable = getArguments() != null ? getArguments().getBoolean("touchable") : true;
        // Without arguments the dialog keeps two buttons and outside-touch cancel.
        mButtonNum = getArguments() != null ? getArguments().getInt("buttonNum") : BUTTON_NEGATIVE;
        setStyle(DialogFragment.STYLE_NO_TITLE, mTheme);
        // 0.875 of the shorter screen side: a 1080x1920 display gives (int)(1080*0.875) = 945 px.
        mMainViewlp = new LinearLayout.LayoutParams((int) (getScreenWidth() * 0.875), ViewGroup.LayoutParams.WRAP_CONTENT);
        NBSFragmentSession.fragmentOnCreateEnd(CommonReaderDialog.class.getName());
    }

    /**
     * Protected so a subclass can swap the button-row layouts. initParams looks up the same button
     * ids in whichever layout is used, so replacements must keep them.
     */
    protected int mTwoButtonLayoutRes = R.layout.mg_read_sdk_comm_cm_dialog_two_btn_layout;
    protected int mSingleButtonLayoutRes = R.layout.mg_read_sdk_comm_cm_dialog_one_btn_layout;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the window's content is set, which happens
        // later when the view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName(),
                container);
        // The inflated result is kept as mMainView, so the layout's root must be a LinearLayout.
        View view = inflater.inflate(
                R.layout.mg_read_sdk_comm_common_reader_dialog, container);

        mMainView = (LinearLayout) view;
        // Outside touches cancel only if the touchable argument was true.
        getDialog().setCanceledOnTouchOutside(mTouchable);
        // Routes the Dialog's key events to onKey for back handling.
        getDialog().setOnKeyListener(this);
        if (mDialogCreatedInitParamsListener != null) {
            mDialogCreatedInitParamsListener.onDialogCreated(this);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(CommonReaderDialog.class.getName(),
                CommonReaderDialog.class.getName());
        return view;
    }

    /**
     * After dismissal all view references and the shared Context are dropped. Showing this
     * instance again needs fresh views and a Context stored by newInstance.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        cleanData();
        clear();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Back arrives once for key-down and once for key-up, and the listener is called only on
        // key-up. Returning true swallows back entirely when skipBackKey is set. Otherwise
        // false lets the dialog handle back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (skipBackKey) {
                return true;
            }

            if (mDialogKeyBackListener != null && event.getAction() == KeyEvent.ACTION_UP)
                mDialogKeyBackListener.onKeyBack();
        }

        return false;

    }

    /**
     * Sizes the window on every resume: 0.875 of the display width in portrait and of the display
     * height in landscape. It therefore follows the shorter side, so a 1920x1080 landscape display
     * gives 945 px. It then dims behind the dialog and centres it.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName());
        super.onResume();
        try {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            p.width = (int) (dm.widthPixels * 0.875);

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                p.width = (int) (dm.heightPixels * 0.875);
            }
            getDialog().getWindow().setAttributes(p);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        } catch (Throwable e) {
            NBSFragmentSession.fragmentSessionResumeEnd(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName());
            return;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName());
        try {
            // super.onStart shows the Dialog. If it throws, the rest is skipped after logging and
            // closing the start report.
            super.onStart();
        } catch (Throwable throwable) {
            NLog.e("CommonReaderDialog", "CommonReaderDialog onStart throw.");
            NBSFragmentSession.fragmentStartEnd(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName());
            return;
        }
        if (mDialogCreatedListener != null) {
            // The listener may call setters on this dialog, and initParams then reapplies
            // everything to the existing views.
            mDialogCreatedListener.onDialogCreated(this);
            try {
                initParams();
            } catch (Throwable e) {
                e.printStackTrace();
                NBSFragmentSession.fragmentStartEnd(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName());
                return;
            }
        }
        // The divider under the title is shown only when the title and either the message or the
        // body are visible. mMiddleLine is looked up in the same pass that sets mTitleLayout.
        if (mTitleLayout != null && mMessageTxt != null && mBodyLayout != null) {
            if (mTitleLayout.getVisibility() == View.VISIBLE &&
                    (mMessageTxt.getVisibility() == View.VISIBLE
                            || mBodyLayout.getVisibility() == View.VISIBLE)) {
                mMiddleLine.setVisibility(View.VISIBLE);
            }
        }
        NBSFragmentSession.fragmentStartEnd(CommonReaderDialog.class.getName(), CommonReaderDialog.class.getName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are configured here, after onCreateView has returned. They are then passed with
        // the static Context to DialogUtil.collectDialogText.
        initView();
        DialogUtil.collectDialogText(mContext, mMainView);
    }

    /**
     * Acts on the live views, so it needs initParams to have run and the named button and row to
     * exist in the chosen layout. The listener replaces any earlier one, including the default
     * dismiss, but a later initParams pass resets text and listeners from the stored settings.
     */
    public void setButton(int whichButton, String text, View.OnClickListener listener) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                mBtnLayout.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                mConfirmBtn.setText(text);
                mConfirmBtn.setOnClickListener(listener);
                break;
            case BUTTON_NEGATIVE:
                mBtnLayout.setVisibility(View.VISIBLE);
                mCancelBtn.setVisibility(View.VISIBLE);
                mCancelBtn.setText(text);
                mCancelBtn.setOnClickListener(listener);
                break;
            case BUTTON_SINGLE_NEUTRAL:
                mBtnLayout.setVisibility(View.VISIBLE);
                mSingleBtn.setText(text);
                mSingleBtn.setOnClickListener(listener);
                break;
        }
    }

    /**
     * Stored only and applied by initParams; zero leaves the margin untouched.
     */
    public CommonReaderDialog setButtonMarginBottom(int bottomMargin) {
        mButtonMarginBottom = bottomMargin;
        return this;
    }

    public CommonReaderDialog setButtonMarginTop(int topMargin) {
        mButtonMarginTop = topMargin;
        return this;
    }

    public CommonReaderDialog setContentMarginTop(int topMargin) {
        mContentMarginTop = topMargin;
        return this;
    }

    /**
     * Stored only. Non-empty text makes initParams show the message view instead of the body
     * frame.
     */
    public CommonReaderDialog setCustomMessage(String text) {
        mCustomMessage = text;
        return this;
    }

    /**
     * Shown only when a non-empty plain message is also set, and then it replaces that text.
     */
    public CommonReaderDialog setCustomMessage(SpannableStringBuilder spannableStringBuilder) {
        mCustomMessageSpannableStringBuilder = spannableStringBuilder;
        return this;
    }

    public CommonReaderDialog setCustomMessageLineSpace(float spacingAdd) {
        mCustomMessageLineSpace = spacingAdd;
        return this;
    }

    /**
     * All four values at zero means the message keeps its layout padding.
     */
    public CommonReaderDialog setCustomMessagePadding(int left, int top,
                                                      int right, int bottom) {
        mCustomMessagePaddingLeft = left;
        mCustomMessagePaddingTop = top;
        mCustomMessagePaddingRight = right;
        mCustomMessagePaddingBottom = bottom;
        return this;
    }

    /**
     * Takes a colour resource id, not a colour value; initParams resolves it through
     * getResources().getColor.
     */
    public CommonReaderDialog setCustomMessageTextColorResource(int colorResource) {
        mCustomMessageColorResource = colorResource;
        return this;
    }


    /**
     * Gives the message a fixed height in pixels at full width with vertically centred text,
     * replacing its layout params.
     */
    public CommonReaderDialog setCustomMessageTxtHeight(int height) {
        mCustomMessageTxtHeight = height;
        return this;
    }

    public void setDialogKeyBackListener(DialogKeyBackListener listener) {
        mDialogKeyBackListener = listener;
    }

    public void setLayoutParams(int width) {
        mMainViewlp.width = width;
    }

    /**
     * A null listener keeps the default dismiss. A given listener runs instead of dismissing, so
     * it must dismiss the dialog itself if needed. In single-button mode the positive settings
     * override these.
     */
    public CommonReaderDialog setNegativeButton(String buttonName, DialogButtonOnClickListener listener) {
        mNegativeButtonName = buttonName;
        mNegativeOnClickListener = listener;
        return this;
    }

    public void setOnDialogCreatedListener(DialogCreatedListener listener) {
        mDialogCreatedListener = listener;
    }

    /**
     * An empty name falls back to the confirm string resource.
     */
    public CommonReaderDialog setPositiveButton(String buttonName, DialogButtonOnClickListener listener) {
        mPositiveButtonName = buttonName;
        mPositiveOnClickListener = listener;
        return this;
    }

    public CommonReaderDialog setSkipBackKey(boolean skipBackKey) {
        this.skipBackKey = skipBackKey;

        return this;
    }

    /**
     * Stored only. Zero leaves the title layout's margin unchanged.
     */
    public CommonReaderDialog setTitleMarginTop(int topMargin) {
        mTitleMarginTop = topMargin;
        return this;
    }

    /**
     * Writes the resource string straight onto the live title views, so they must already exist,
     * which needs a non-empty title set through setTitleTxt(String) before creation. It leaves
     * mDialogTitle unchanged, and later initParams passes still use that field.
     */
    public CommonReaderDialog setTitleTxt(int resid) {
        String titletext = getContext().getResources().getString(resid);
        if (TextUtils.isEmpty(titletext)) {
            mTitleLayout.setVisibility(View.GONE);
            mTitleTxt.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleTxt.setVisibility(View.VISIBLE);
            mTitleTxt.setText(titletext);
        }
        return this;
    }

    /**
     * Left-aligns the title row and pads the title 18 px above and below. The argument is not
     * used, and the title views must exist.
     */
    public CommonReaderDialog setTitleTxtColor(int gravity) {
        mTitleLayout.setGravity(Gravity.LEFT);
        mTitleTxt.setPadding(0, 18, 0, 18);
        return this;
    }

    /**
     * Stored only. initParams puts the view in the body frame, where it takes precedence over a
     * message.
     */
    public CommonReaderDialog setView(View view) {
        mDialogView = view;
        return this;
    }

    /**
     * Adds the fragment only if no fragment with this tag is currently added, so repeated calls do
     * not stack copies. commitAllowingStateLoss lets the add go through after the host has saved
     * its state, and exceptions are printed and ignored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            Fragment fragment=manager.findFragmentByTag(tag);
            if (fragment == null || !fragment.isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites all four margins: 15 px on top and the stored value at the bottom.
     */
    private void setButtonMarginBottom() {
        if (mBtnLayout != null && mButtonMarginBottom != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnLayout.getLayoutParams();
            layoutParams.setMargins(0, 15, 0, mButtonMarginBottom);
            mBtnLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rewrites all four margins, keeping only the stored top value.
     */
    private void setButtonMarginTop() {
        if (mBtnLayout != null && mButtonMarginTop != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnLayout.getLayoutParams();
            layoutParams.setMargins(0, mButtonMarginTop, 0, 0);
            mBtnLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reached only while the body frame is visible. The cast assumes the frame's parent is a
     * LinearLayout.
     */
    private void setContentMarginTop() {
        if (mBodyLayout != null && mContentMarginTop != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBodyLayout.getLayoutParams();
            layoutParams.setMargins(0, mContentMarginTop, 0, 0);
            mBodyLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the plain text and the default title colour; later steps in initParams may replace
     * either one.
     */
    private void setCustomMessage() {
        if (mMessageTxt == null) {
            return;
        }
        mMessageTxt.setVisibility(View.VISIBLE);
        mMessageTxt.setText(mCustomMessage);
        mMessageTxt.setTextColor(getContext().getResources().getColor(R.color.dialog_title_text_color));
    }

    private void setCustomMessageLineSpace() {
        if (mMessageTxt != null) {
            if (mCustomMessageLineSpace < 0) {
                return;
            }
            mMessageTxt.setLineSpacing(0, mCustomMessageLineSpace);
        }
    }

    private void setCustomMessageTxtHeight() {
        if (mMessageTxt != null && mCustomMessageTxtHeight >= 0) {
            mMessageTxt.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCustomMessageTxtHeight);
            mMessageTxt.setLayoutParams(contentLp);
        }
    }

    private void setTitleMarginTop() {
        if (mTitleLayout != null && mTitleMarginTop != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
            layoutParams.setMargins(0, mTitleMarginTop, 0, 0);
            mTitleLayout.setLayoutParams(layoutParams);
        }
    }

    private void setView() {
        if (mBodyLayout != null && mDialogView != null) {
            mBodyLayout.setVisibility(View.VISIBLE);
            mBodyLayout.addView(mDialogView);
        }
    }

    /**
     * Fills an empty name with the cancel string resource and stores it, so later passes keep it.
     * In two-button mode it sets up the cancel button; in single-button mode it sets up the single
     * button, which setPositiveButton then overwrites.
     */
    private void setNegativeButton() {
        if (TextUtils.isEmpty(mNegativeButtonName)) {
            mNegativeButtonName = getContext().getResources().getString(R.string.button_cancel);
        }
        switch (mButtonNum) {
            case BUTTON_NEGATIVE:
                if (mCancelBtn != null) {
                    mCancelBtn.setVisibility(View.VISIBLE);
                    mCancelBtn.setText(mNegativeButtonName);
                    if (mNegativeOnClickListener == null) {
                        mCancelBtn.setOnClickListener(this);
                    } else {
                        // The wrapper hands this dialog to the caller's listener and does not
                        // dismiss it.
                        mCancelBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                mNegativeOnClickListener.onClick(CommonReaderDialog.this);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                break;
            case BUTTON_POSITIVE:
                if (mSingleBtn != null) {
                    mSingleBtn.setText(mNegativeButtonName);
                    if (mNegativeOnClickListener == null) {
                        mSingleBtn.setOnClickListener(this);
                    } else {
                        mSingleBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                mNegativeOnClickListener.onClick(CommonReaderDialog.this);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Same pattern for the confirm side. It runs after setNegativeButton, so in single-button mode
     * its name and listener are the ones left on the button.
     */
    private void setPositiveButton() {
        if (TextUtils.isEmpty(mPositiveButtonName)) {
            mPositiveButtonName = getContext().getResources().getString(R.string.button_confirm);
        }
        switch (mButtonNum) {
            case BUTTON_NEGATIVE:
                if (mConfirmBtn != null) {
                    mConfirmBtn.setText(mPositiveButtonName);
                    if (mPositiveOnClickListener == null) {
                        mConfirmBtn.setOnClickListener(this);
                    } else {
                        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                mPositiveOnClickListener.onClick(CommonReaderDialog.this);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                break;
            case BUTTON_POSITIVE:
                if (mSingleBtn != null) {
                    mSingleBtn.setText(mPositiveButtonName);
                    if (mPositiveOnClickListener == null) {
                        mSingleBtn.setOnClickListener(this);
                    } else {
                        mSingleBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                mPositiveOnClickListener.onClick(CommonReaderDialog.this);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Applies padding only when at least one side is non-zero. mMessageTxt is non-null here
     * because initParams has just found it.
     */
    private void setCustomMessagePadding() {
        if (mCustomMessagePaddingLeft == 0 && mCustomMessagePaddingTop == 0
                && mCustomMessagePaddingRight == 0 && mCustomMessagePaddingBottom == 0) {
            return;
        }
        mMessageTxt.setPadding(mCustomMessagePaddingLeft, mCustomMessagePaddingTop,
                mCustomMessagePaddingRight, mCustomMessagePaddingBottom);
    }

    /**
     * Uses one fixed tag, so while a dialog shown this way is added, further show(manager) calls
     * from any instance are ignored.
     */
    public void show(FragmentManager manager) {
        show(manager, "commonDialogFragment");
    }

    /**
     * Same as the four-argument form, with outside-touch cancel enabled.
     */
    public static CommonReaderDialog newInstance(Context context, int theme, int buttonType) {
        mContext = context;
        CommonReaderDialog frag = new CommonReaderDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("buttonNum", buttonType);
        bundle.putInt("theme", theme);
        bundle.putBoolean("touchable", true);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Stored only. A null or empty title hides the title container on the next initParams pass.
     */
    public CommonReaderDialog setTitleTxt(String title) {
        mDialogTitle = title;
        return this;
    }

    private void setTitleTxt() {
        if (mTitleLayout != null && mTitleTxt != null) {
            if (TextUtils.isEmpty(mDialogTitle)) {
                mTitleLayout.setVisibility(View.GONE);
                mTitleTxt.setVisibility(View.GONE);
            } else {
                mTitleLayout.setVisibility(View.VISIBLE);
                mTitleTxt.setVisibility(View.VISIBLE);
                mTitleTxt.setText(mDialogTitle);
            }
        }
    }

    /**
     * Called from onStart once the Dialog is shown and before initParams runs again.
     */
    public interface DialogCreatedListener {
        public void onDialogCreated(CommonReaderDialog dialog);
    }

    /**
     * Receives the dialog, which is not dismissed automatically.
     */
    public interface DialogButtonOnClickListener {
        public void onClick(CommonReaderDialog dialog);
    }

    /**
     * Notified on back key-up when skipBackKey is false.
     */
    public interface DialogKeyBackListener {
        public void onKeyBack();
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onPause() {
        // Reports the pause and the current visibility to the instrumentation before the normal
        // pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(CommonReaderDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, CommonReaderDialog.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
