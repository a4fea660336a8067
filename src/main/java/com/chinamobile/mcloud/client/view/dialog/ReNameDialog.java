/*
 * A rename dialog with one text field, used either for an album name or for a person's name. The
 * two constructors choose the type, the width and the corner radius. onCreateView inflates the
 * views and attaches the listeners. setUiBeforeShow reads those views, so it must run after
 * onCreateView. A text watcher trims spaces, caps the text at 20 chars and turns the confirm
 * button on or off. On confirm, verifyNewInputName runs its checks in order, and the trimmed name
 * goes to ReNameListener only if all of them pass.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.CornerUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ReNameDialog extends BaseDialog<ReNameDialog> implements View.OnClickListener {

    /**
     * Any type value other than TYPE_CHARACTER is handled like TYPE_ALBUM throughout.
     */
    public final static int TYPE_ALBUM = 0;

    public final static int TYPE_CHARACTER = 1;

    private TextView cancelBtn, confirmBtn;
    private EditText mContentET;
    private TextView mTitleTv;

    private ReNameListener reNameListener;

    private int mBgColor = Color.WHITE;
    /**
     * Pressed-state color for both buttons. It is protected, so a subclass can change it before
     * setUiBeforeShow builds the selectors.
     */
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    /**
     * Corner radius in pixels, used for the dialog background and for both button selectors. It is
     * 16dp for the person type and 5dp otherwise.
     */
    private int radius;

    public interface ReNameListener {
        void reName(String name);
    }

    private int type;
    /**
     * Initial text for the person type. It is null when the one-argument constructor is used, and
     * setUiBeforeShow skips prefilling it when empty.
     */
    private String name;

    public ReNameDialog(Context context, int type, String name) {
        super(context, R.style.inputDialog);
        this.type = type;
        this.name = name;
        if (type == TYPE_CHARACTER) {
            widthScale(0.75f);
            radius = DensityUtil.dip2px(context, 16f);
        } else {
            widthScale(0.85f);
            radius = DensityUtil.dip2px(context, 5f);
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * The album form has no initial name and uses the same width and radius as the non-person
     * branch of the other constructor.
     */
    public ReNameDialog(Context context) {
        super(context, R.style.inputDialog);
        radius = DensityUtil.dip2px(context, 5f);
        type = TYPE_ALBUM;
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Needs the views found in onCreateView. Called before then, it would hit null fields.
     */
    private void addListener() {
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        mContentET.addTextChangedListener(new TextWatcher() {

            // Snapshot of the whole text before each change. It is used only to test the previous
            // length in afterTextChanged.
            private String txtBefor = "";
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start,  int before, int count) {
                // End index of the run just inserted. For example, typing one char at index 20
                // gives start=20, count=1, so editEnd=21.
                editEnd = start + count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                this.txtBefor = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only one space is removed per pass. Each delete re-enters this watcher, so
                // repeated leading or trailing spaces are stripped one at a time.
                if (s.toString().startsWith(" ")) {
                    s.delete(0, 1);
                } else if (s.toString().endsWith(" ")) {
                    s.delete(s.length() - 1, s.length());
                }
                // This 20-char cap applies to both types, so the person type's 50-char filter
                // never becomes the limit here. Example: after a 20-char text gets one more char
                // at the end, editEnd is 21 and delete(20,21) restores 20.
                if (s.toString().length() > 20) {
                    ToastUtil.showDefaultToast(getContext(), "输入超过限制");
                    // Character type 19 is SURROGATE and 28 is OTHER_SYMBOL. Chars are removed
                    // from the end of the inserted text: two when the snapshot held 19 chars and
                    // the first of them is a surrogate or OTHER_SYMBOL, otherwise one. s.delete
                    // re-enters the watcher until the text no longer passes the > 20 test.
                    if ((0 == this.txtBefor.length() - 19) && (19 == Character.getType(s.toString().charAt(editEnd - 2)) || 28 == Character.getType(s.toString().charAt(editEnd - 2)))) {
                        s.delete(editEnd - 2, editEnd);
                    } else {
                        s.delete(editEnd - 1, editEnd);
                    }
                }

                // The confirm button is dimmed and disabled while the field is empty, and restored
                // as soon as any text remains.
                if (StringUtils.isEmpty(s.toString())) {
                    confirmBtn.setTextColor(Color.parseColor("#800065F2"));
                    confirmBtn.setEnabled(false);
                } else {
                    confirmBtn.setTextColor(Color.parseColor("#FF0065F2"));
                    confirmBtn.setEnabled(true);
                }
            }
        });
    }

    private String getInputContent() {
        // Leading and trailing whitespace is trimmed, so a name of only spaces reaches the
        // validator as empty.
        return mContentET.getText().toString().trim();
    }

    /**
     * Returns at the first failure after showing a toast specific to the type, in this order:
     * empty, too long, special character, trailing dot, then the album-only name check. The album
     * limit of 10 is stricter than the watcher's 20, so an 11-char album name can be typed but is
     * rejected here.
     */
    private boolean verifyNewInputName(String inputName) {
        if (TextUtils.isEmpty(inputName)) {
            ToastUtil.showDefaultToast(mContext, type == TYPE_CHARACTER ? R.string.rename_character_dialog_empty_tip : R.string.rename_album_dialog_empty_tip);
            return false;
        }

        boolean overMax = type == TYPE_CHARACTER ? inputName.length() > 20 : inputName.length() > 10;
        if (overMax) {
            ToastUtil.showDefaultToast(mContext, type == TYPE_CHARACTER ? R.string.rename_character_dialog_max_length_tip : R.string.rename_album_dialog_max_length_tip);
            return false;
        }

        if (StringUtils.isContainsSpecialChar(
                inputName)) {
            ToastUtil
                    .showDefaultToast(mContext, type == TYPE_CHARACTER ? R.string.personal_character_create_album_name_error_code : R.string.personal_album_create_album_name_error_code);
            return false;
        }

        if (StringUtils.isEndsWithDotChar(inputName)) {

            ToastUtil.showDefaultToast(mContext, type == TYPE_CHARACTER ? R.string.personal_character_create_album_name_end_error : R.string.personal_album_create_album_name_end_error);
            return false;
        }

        // The person type skips this check, so only album names must satisfy
        // Util.isAlbumNameCorrect.
        if (!Util.isAlbumNameCorrect(inputName) && type != TYPE_CHARACTER) {
            ToastUtil.showDefaultToast(mContext, R.string.personal_album_create_album_name_match_failed);
            return false;
        }

        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            case R.id.btn_dialog_confirm:
                // The text is read and trimmed again when passed to the listener, so the listener
                // gets the same string that was validated.
                String inputName = getInputContent();
                boolean valid = verifyNewInputName(inputName);
                if (!valid) {
                    break;
                }
                if (reNameListener != null) {
                    reNameListener.reName(getInputContent());
                }
                // An album dialog closes itself after a valid confirm. A person dialog stays open,
                // and closing it is left to the listener's caller.
                if (type != TYPE_CHARACTER) {
                    dismiss();
                }
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the content view and caches the cancel, confirm, input and title views that the other
     * methods use.
     */
    @Override
    public View onCreateView() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_file_rename, null);
        cancelBtn = (TextView) contentView.findViewById(R.id.btn_dialog_cancel);
        confirmBtn = (TextView) contentView.findViewById(R.id.btn_dialog_confirm);
        mContentET = (EditText) contentView.findViewById(R.id.et_dialog_input_content);
        mTitleTv = (TextView) contentView.findViewById(R.id.tv_title);
        addListener();
        return contentView;
    }

    public void setReNameListener(ReNameListener listener) {
        this.reNameListener = listener;
    }

    @Override
    public void setUiBeforeShow() {
        // Each button gets its own selector built from the same radius and colors. The last
        // argument differs between the two, 0 and 1.
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor,
                radius));

        cancelBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius,
                mBgColor, mBtnPressColor, 0));
        confirmBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius,
                mBgColor, mBtnPressColor, 1));

        // Only the person type changes the title, hint, button text and colors here. The album
        // type keeps what the layout defines.
        if (type == TYPE_CHARACTER) {
            mTitleTv.setText("编辑人名");
            mContentET.setHint(R.string.please_input_character_name);
            confirmBtn.setText("确定");
            cancelBtn.setTextColor(Color.parseColor("#80000A18"));
            // The dimmed confirm color is set before setText below. That setText fires the
            // watcher, which switches to the full color when the prefilled name is not empty.
            confirmBtn.setTextColor(Color.parseColor("#800065F2"));
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
            mContentET.setFilters(filters);
            if (!StringUtils.isEmpty(name)) {
                mContentET.setText(name);
            }
            // Puts the cursor after any prefilled text, so typing appends to it.
            mContentET.setSelection(mContentET.length());
        }
    }
}
