/*
 * Shows a full-width popup where the user types a description of at most 80 characters, optionally
 * prefilled, and passes the text to an OnPopClickListener. init inflates the layout, binds the
 * views, configures the window and then prefills the field. A TextWatcher keeps the text within
 * the limit and refreshes the "n/80" counter after every change. Tapping OK, or releasing a touch
 * above the panel, calls submit with the current text and dismisses the popup.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UploadDescriptionPopWindow extends PopupWindow {
    private Context context;
    private EditText mEditDes;
    private TextView mTvOk;
    private TextView mTvCount;
    /**
     * Preset text from the three-argument constructor, otherwise null. The watcher keeps comparing
     * edits against it after prefilling.
     */
    private String mDesContent;
    private LinearLayout popLayout;

    public interface OnPopClickListener {
        public void submit(String desc);
    }

    private OnPopClickListener mOnPopClickListener;
    /**
     * Cap shared by the length filter, the watcher and the counter label. Field initializers run
     * after super() and before the constructor body, so it is already 80 when init runs; the
     * textWatcher field is likewise set by then.
     */
    private int maxLength = 80;

    /**
     * The listener may be null; the OK handler checks for null before calling submit.
     */
    public UploadDescriptionPopWindow(Activity context, OnPopClickListener listener) {
        super(context);
        this.context = context;
        this.mOnPopClickListener = listener;
        init();
    }

    public UploadDescriptionPopWindow(Activity context, String desc, OnPopClickListener listener) {
        super(context);
        this.context = context;
        this.mOnPopClickListener = listener;
        this.mDesContent = desc;
        init();
    }


    /**
     * Order matters here. initView attaches the watcher before initData sets the preset text, so
     * prefilling passes through the watcher and the counter shows the real length instead of 0/80.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fasdk_upload_des_pop_window, null);
        initView(view);

        setContentView(view);
        setAnimationStyle(R.style.FasdkTakePhotoStyle);
        // 设置屏幕宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置屏幕高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_50)));

        // Every touch on the content view is consumed. On ACTION_UP with y above the panel's top
        // edge, the OK click is simulated, which submits and closes. For example, with the panel
        // top at 600, a release at y 300 submits.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int weiBoSelectTop = popLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < weiBoSelectTop) {
                        mTvOk.performClick();
                    }
                }
                return true;
            }
        });

        initData();
    }

    /**
     * Places the preset text in the field with the caret at its end. Null or empty presets are
     * skipped.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mDesContent) && mEditDes != null) {
            mEditDes.setText(mDesContent);
            mEditDes.setSelection(mDesContent.length());
        }
    }

    private void initView(View view) {
        popLayout = (LinearLayout) view.findViewById(R.id.pop_layout);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);

        mEditDes = (EditText) view.findViewById(R.id.et_description);
        mTvCount = (TextView) view.findViewById(R.id.counter);
        mEditDes.requestFocus();

        // The label starts as 0/80 before any text exists. A prefill in initData replaces it
        // through the watcher.
        mTvCount.setText(String.valueOf(0).concat("/").concat(String.valueOf(maxLength)));
        mEditDes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mEditDes.addTextChangedListener(textWatcher);

        // Submits whatever the field holds, including an empty string. The popup is dismissed even
        // when no listener is set.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mOnPopClickListener != null) {
                    mOnPopClickListener.submit(mEditDes.getText().toString());
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOnPopClickListener(OnPopClickListener listener) {
        this.mOnPopClickListener = listener;
    }


    /*** 输入内容监听*/
    private TextWatcher textWatcher = new TextWatcher() {
        // Holds the text as it was before the current edit, captured in beforeTextChanged, so
        // afterTextChanged can undo an edit.
        private String txtBefor = "";

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 缓存前一个字符串
            txtBefor = s.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // This case covers a field holding the preset text, ignoring surrounding
                // whitespace, as after initData. An over-long preset is cut to maxLength with a
                // toast, and return skips the counter. The setText call re-enters this watcher,
                // and that nested pass, now at most maxLength long, updates the counter.
                if (!StringUtil.isEmpty(mDesContent) && mDesContent.trim().equals(editable.toString().trim())) {
                    if (editable.toString().length() > maxLength) {
                        mEditDes.setText(editable.toString().substring(0, maxLength));
                        mEditDes.setSelection(maxLength);
                        ToastUtil.showInfo(context, R.string.fasdk_edit_input_limit_no_more, Toast.LENGTH_LONG);
                        return;
                    }
                } else {
                    // 判断空格
                    if (" ".equals(editable.toString()) && editable.toString().length() > txtBefor.length()) {
                        // A lone space typed into an empty field is rejected by restoring the
                        // prior text; for example, "" becoming " " goes back to "".
                        mEditDes.setText(txtBefor);
                    } else if (editable.toString().length() > maxLength) {
                        // Over the limit, the cut must not split an emoji. If index maxLength-1
                        // holds a high surrogate, keeping 80 would leave half a pair, so 79 are
                        // kept. For example, 79 characters plus a two-char emoji give 81, and 79
                        // are kept. The same cut to 79 happens when the text was exactly 79 before
                        // and the 80th char is an OTHER_SYMBOL.
                        ToastUtil.showInfo(context, R.string.fasdk_edit_input_limit_no_more, Toast.LENGTH_LONG);
                        // 判断是否表情
                        if (Character.isHighSurrogate(editable.toString().charAt(maxLength - 1))
                                || (txtBefor.length() == maxLength - 1
                                && Character.getType(editable.toString().charAt(maxLength - 1)) == Character.OTHER_SYMBOL)) {
                            mEditDes.setText(editable.toString().substring(0, maxLength - 1));
                            mEditDes.setSelection(maxLength - 1);
                        } else {
                            mEditDes.setText(editable.toString().substring(0, maxLength));
                            mEditDes.setSelection(maxLength);
                        }
                    }
                }
                // Reads the field itself, so the count reflects any trimming done above.
                int length = mEditDes.getText().toString().length();
                mTvCount.setText(String.valueOf(length).concat("/")
                        .concat(String.valueOf(maxLength)));
            } catch (Exception e) {
                // Exceptions are printed and swallowed, and the field keeps whatever state it
                // reached.
                e.printStackTrace();
            }
        }
    };

}
