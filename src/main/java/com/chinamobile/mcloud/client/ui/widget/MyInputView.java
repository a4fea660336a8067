/*
 * Wraps an inflated input row (edit field, left icon, code tip text, split line, eye toggle and
 * clear button) and sets it up from the hint and style attributes. The constructor reads the
 * attributes, paints the rounded stroke background, then initStyle applies style-specific
 * visibility, length limits and listeners. Callers change the look through setBackgroundStatus,
 * whose stored status is shared with the text watcher: in the default status the clear button
 * stays hidden, otherwise it follows whether the field has text. Each text change is also
 * forwarded to an optional OnEditAfterListener.
 */
package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义业务EditText控件，兼容UserName、password、authcode、imageCode，控制键盘类型显示、功能、背景颜色状态
 */
public class MyInputView extends LinearLayout {

    /**
     * Style values match the integer read from the style attribute; initStyle branches only on
     * values 1 to 4, so 0 and any unknown value get no extra setup.
     */
    public static final int STYLE_USERNAME = 0;//输入框风格-用户名
    public static final int STYLE_PASSWORD = 1;//输入框风格-密码
    public static final int STYLE_AUTHCODE = 2;//输入框风格-短信验证码
    public static final int STYLE_IMAGECODE = 3;//输入框风格-图片验证码
    public static final int STYLE_PURE_AUTHCODE = 4;//输入框风格-原始验证码
    private static final int USERNAME_ICON_DEFAULT = R.drawable.usericon_nor;//输入框默认用户名图像
    private static final int PASSWORD_ICON_DEFAULT = R.drawable.passwordicon_nor;//输入框默认密码图像
    private static final int IMAGECODE_ICON_DEFAULT = R.drawable.captcha_icon_nor;//输入框默认图片验证码图像
    private static final int USERNAME_ICON_SELECT = R.drawable.usericon_sel;//输入框选中状态用户名图像
    private static final int PASSWORD_ICON_SELECT = R.drawable.passwordicon_sel;//输入框选中状态密码图像
    private static final int IMAGECODE_ICON_SELECT = R.drawable.captcha_icon_sel;//输入框选中状态图片验证码图像
    private static final int USERNAME_ICON_ERROR = R.drawable.usericon_wrong;//输入框错误用户名图像
    private static final int PASSWORD_ICON_ERROR = R.drawable.passwordicon_wrong;//输入框错误密码图像
    private static final int IMAGECODE_ICON_ERROR = R.drawable.captcha_icon_wrong;//输入框错误图片验证码图像

    /**
     * Status values pick the stroke color in createBackgroundShape and the icon, split line and
     * clear button handling in setBackgroundStatus.
     */
    public static final int STATUS_DEFAULT = 0; //背景色默认状态
    public static final int STATUS_SELECT = 1; //背景色选中状态
    public static final int STATUS_ERROR = 2; //背景色错误状态
    private String etHint;
    private EditText editText;
    private ImageView ivLeftIcon;
    private TextView tvGettingcodeTips;
    private View splitLine;
    private ImageView ivImageCode;
    private int inputStyle;
    private int strokeWidth; // 笔画宽度
    private int roundRadius; // 圆角半径
    /**
     * Holds the last value passed to setBackgroundStatus, unchecked; it starts at 0, so the
     * constructor applies STATUS_DEFAULT.
     */
    private int currentBackgroundStatus;
    /**
     * Root of the inflated layout; it carries the status background and is attached as a child at
     * the end of the constructor.
     */
    private View view;
    private FrameLayout flEye;
    private ImageView btnEye;
    private FrameLayout btnDelete;//清空输入
    private OnEditAfterListener mOnEditAfterListener;

    public MyInputView(Context context) {
        this(context, null);
    }

    public MyInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. Most child lookups go through view, because the inflated layout
     * is not attached to this view until addView at the end.
     */
    public MyInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = View.inflate(context, R.layout.widget_input_view, null);

        editText = view.findViewById(R.id.edit_text);
        ivLeftIcon = view.findViewById(R.id.iv_left_icon);
        // The left icon starts hidden, and setBackgroundStatus hides it again on every call.
        ivLeftIcon.setVisibility(View.GONE);
        splitLine = view.findViewById(R.id.split_line);
        tvGettingcodeTips = view.findViewById(R.id.tv_gettingcode_tips);
        ivImageCode = findViewById(R.id.iv_image_code);
        flEye = view.findViewById(R.id.fl_eye);
        btnEye = view.findViewById(R.id.btn_eye);
        btnDelete = view.findViewById(R.id.btn_delete);

        // 获取自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyInputView);
        etHint = typedArray.getString(0);
        // Index 1 of the styleable array holds the style, defaulting to STYLE_USERNAME when
        // absent; recycle must come after the last read.
        inputStyle = typedArray.getInt(1, STYLE_USERNAME);
        typedArray.recycle();
        // Stroke width and corner radius must be set before setBackgroundStatus, because
        // createBackgroundShape reads both.
        strokeWidth = ScreenUtil.dip2px(context, 0.8f);

        roundRadius = ScreenUtil.dip2px(context, 8.0f);
        editText.setHint(etHint);
        // currentBackgroundStatus is still 0 here, so this applies STATUS_DEFAULT; it also depends
        // on inputStyle having been read above.
        setBackgroundStatus(currentBackgroundStatus);

        // 初始化一些特定的属性
        initStyle();
        // The inflated row is attached only after all its children are configured.
        setClickable(true);
        addView(view);
    }

    /**
     * 绘制背景
     *
     * @param status 背景色状态
     */
    private GradientDrawable createBackgroundShape(int status) {
        int fillColorNormal = Color.parseColor("#cccccc");
        int fillColorPressed = Color.parseColor("#ffffffff");

        int blueColor = getContext().getResources().getColor(R.color.main_black_text_color_oc);

        // An unrecognised status keeps a white stroke; the fill is the same color resource for
        // every status.
        int color = Color.WHITE;
        switch (status) {
            case STATUS_DEFAULT:
                color = Color.parseColor("#000A18");
                break;
            case STATUS_SELECT:
                color = Color.parseColor("#665e88ff");
                break;
            case STATUS_ERROR:
                color = Color.parseColor("#fd7671");
                break;
        }
        // 创建背景shape
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setStroke(strokeWidth, color);
        // 设置背景填充颜色
        gradientDrawable.setColor(blueColor);
        return gradientDrawable;
    }

    /**
     * 初始化MyEditText风格
     */
    private void initStyle() {
        // Only these four styles change the inflated layout; STYLE_USERNAME keeps the layout
        // defaults.
        if (inputStyle == STYLE_PASSWORD) {
            initPasswordStyle();
        } else if (inputStyle == STYLE_AUTHCODE) {
            initAuthcodeStyle();
        } else if (inputStyle == STYLE_IMAGECODE) {
            initImagecodeStyle();
        } else if (inputStyle == STYLE_PURE_AUTHCODE) {
            initPureAuthcodeStyle();
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is notified on every change, before the status check, so it sees
                // edits even in the default status.
                if (mOnEditAfterListener != null) {
                    mOnEditAfterListener.onText(s);
                }
                // In the default status setBackgroundStatus has already hidden the clear button,
                // and this early return keeps typing from showing it.
                if (currentBackgroundStatus == STATUS_DEFAULT) {
                    return;
                }
                // In select or error status the button tracks content: typing one character shows
                // it, deleting the last one hides it.
                if (s.toString().length() > 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Setting empty text fires the watcher above, which hides this button again when
                // the status is not default.
                editText.setText("");
                NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initAuthcodeStyle() {
        ivLeftIcon.setVisibility(View.GONE);
        tvGettingcodeTips.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.GONE);
        // setFilters replaces any existing filters, so the field accepts at most 6 characters and
        // longer input is cut to that length.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    private void initImagecodeStyle() {
        tvGettingcodeTips.setVisibility(View.VISIBLE);
        // Image codes are limited to 4 characters; unlike the SMS code style, the left icon and
        // split line keep their inflated visibility.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }

    private void initPureAuthcodeStyle() {
        ivLeftIcon.setVisibility(View.GONE);
        tvGettingcodeTips.setVisibility(View.GONE);
        splitLine.setVisibility(View.GONE);
        // Same 6-character limit as STYLE_AUTHCODE, but the code tip text is hidden as well.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    private void initPasswordStyle() {
        flEye.setVisibility(View.VISIBLE);
        editText.setMaxLines(30);
        // Starts masked; a selected eye button means the text is shown in clear.
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        flEye.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (btnEye.isSelected()) {
                    btnEye.setSelected(false);
                    editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so each branch puts it back at
                    // the end of the current text.
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    btnEye.setSelected(true);
                    editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_NORMAL);
                    editText.setSelection(editText.getText().toString().length());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * Returns null only when the edit field was never found; otherwise the current text, possibly
     * empty.
     */
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }

    /**
     * The fallback searches this view's own hierarchy, which contains the inflated layout once the
     * constructor has added it.
     */
    public EditText getEditText() {
        if (editText == null) {
            return findViewById(R.id.edit_text);
        }
        return editText;
    }

    /**
     * Same fallback as getEditText: a null cached field triggers a search through this view's
     * children.
     */
    public ImageView getIvImageCode() {
        if (ivImageCode == null) {
            return findViewById(R.id.iv_image_code);
        }
        return ivImageCode;
    }

    public TextView getTvGettingcodeTips() {
        if (tvGettingcodeTips == null) {
            return findViewById(R.id.tv_gettingcode_tips);
        }
        return tvGettingcodeTips;
    }

    /**
     * Reports the enabled state, not clickability; setTvGettingcodeTipsClickable changes only the
     * latter.
     */
    public boolean getTvGettingcodeTipsEnable() {
        return tvGettingcodeTips.isEnabled();
    }

    public void setTvGettingcodeTipsClickable(boolean enabled) {
        if (tvGettingcodeTips != null) {
            tvGettingcodeTips.setClickable(enabled);
        }
    }

    public void setTvGettingcodeTipsTextColor(int color) {
        if (tvGettingcodeTips != null) {
            tvGettingcodeTips.setTextColor(color);
        }
    }

    /**
     * setBackgroundStatus stores any int, so this maps values other than 0, 1 and 2 back to
     * STATUS_DEFAULT; a stored 5 reads as 0.
     */
    public int getBackgroundStatus() {
        if (currentBackgroundStatus == STATUS_DEFAULT || currentBackgroundStatus == STATUS_SELECT || currentBackgroundStatus == STATUS_ERROR) {
            return currentBackgroundStatus;
        }
        return STATUS_DEFAULT;
    }

    /**
     * 设置背景为statue风格
     *
     * @param status 0-默认、1-选中、2-错误
     */
    public void setBackgroundStatus(int status) {
        // Stored before styling; the text watcher reads it on later edits to decide whether the
        // clear button may show.
        currentBackgroundStatus = status;
        // A new shape is built on each call; an unknown status gets a white stroke and matches
        // none of the cases below.
        this.view.setBackgroundDrawable(createBackgroundShape(status));
        ivLeftIcon.setVisibility(View.GONE);
        switch (status) {
            case STATUS_DEFAULT:
                // In the default status the icon gets the SELECT image when the field has text and
                // the DEFAULT image when empty.
                if (inputStyle == STYLE_USERNAME) {
                    if (editText.getText().toString().length() > 0) {
                        ivLeftIcon.setImageResource(USERNAME_ICON_SELECT);
                    } else {
                        ivLeftIcon.setImageResource(USERNAME_ICON_DEFAULT);
                    }
                } else if (inputStyle == STYLE_PASSWORD) {
                    if (editText.getText().toString().length() > 0) {
                        ivLeftIcon.setImageResource(PASSWORD_ICON_SELECT);
                    } else {
                        ivLeftIcon.setImageResource(PASSWORD_ICON_DEFAULT);
                    }
                } else if (inputStyle == STYLE_AUTHCODE) {
                    // Code styles have no icon handling and color the split line instead; for
                    // select and error it uses the same color as the stroke.
                    splitLine.setBackgroundColor(Color.parseColor("#cccccc"));
                } else if (inputStyle == STYLE_IMAGECODE) {
                    if (editText.getText().toString().length() > 0) {
                        ivLeftIcon.setImageResource(IMAGECODE_ICON_SELECT);
                    } else {
                        ivLeftIcon.setImageResource(IMAGECODE_ICON_DEFAULT);
                    }
                } else if (inputStyle == STYLE_PURE_AUTHCODE) {
                    splitLine.setBackgroundColor(Color.parseColor("#cccccc"));
                }
                // The clear button is hidden in the default status, matching the early return in
                // the text watcher.
                btnDelete.setVisibility(View.GONE);
                break;
            case STATUS_SELECT:
                if (inputStyle == STYLE_USERNAME) {
                    ivLeftIcon.setImageResource(USERNAME_ICON_SELECT);
                } else if (inputStyle == STYLE_PASSWORD) {
                    ivLeftIcon.setImageResource(PASSWORD_ICON_SELECT);
                } else if (inputStyle == STYLE_AUTHCODE) {
                    splitLine.setBackgroundColor(Color.parseColor("#665e88ff"));
                } else if (inputStyle == STYLE_IMAGECODE) {
                    ivLeftIcon.setImageResource(IMAGECODE_ICON_SELECT);
                } else if (inputStyle == STYLE_PURE_AUTHCODE) {
                    splitLine.setBackgroundColor(Color.parseColor("#665e88ff"));
                }
                // Select and error show the clear button only when text is present, the same rule
                // the watcher applies on later edits.
                if (editText.getText().toString().length() > 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case STATUS_ERROR:
                if (inputStyle == STYLE_USERNAME) {
                    ivLeftIcon.setImageResource(USERNAME_ICON_ERROR);
                } else if (inputStyle == STYLE_PASSWORD) {
                    ivLeftIcon.setImageResource(PASSWORD_ICON_ERROR);
                } else if (inputStyle == STYLE_AUTHCODE) {
                    splitLine.setBackgroundColor(Color.parseColor("#fd7671"));
                } else if (inputStyle == STYLE_IMAGECODE) {
                    ivLeftIcon.setImageResource(IMAGECODE_ICON_ERROR);
                } else if (inputStyle == STYLE_PURE_AUTHCODE) {
                    splitLine.setBackgroundColor(Color.parseColor("#fd7671"));
                }
                if (editText.getText().toString().length() > 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnEditAfterListener(OnEditAfterListener l) {
        mOnEditAfterListener = l;
    }

    /**
     * Receives the field's Editable after every change, through the watcher registered in
     * initStyle.
     */
    public interface OnEditAfterListener{
        void onText(Editable editable);
    }
}
