/*
 * Runs the rename editor. updateUI puts the current name in the field, shows a count such as
 * "3/10", focuses the field with the soft keyboard shown, and attaches a watcher that trims edge
 * spaces, caps input at ten chars and toggles the save action. The title bar's right action
 * validates the text and passes it to Callback.onRename, the left action calls onFinish, and the
 * clear icon empties the field. bindUI must be called before updateUI, since the listeners and the
 * watcher use the views it looks up. The save action stays disabled while the text is blank or
 * still matches the original name.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbumname;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.common.custom.TopTitleBar;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ModifyAlbumNameViewController implements View.OnClickListener {

    /**
     * maxLength caps the text in the watcher and is the denominator of the counter. minLength is
     * the lower bound used in initLoginButton.
     */
    private int maxLength = 10;
    private int minLength = 1;
    /**
     * The constructor casts the given context, so it accepts only a ModifyAlbumNameActivity;
     * updateUI needs that activity for getWindow().
     */
    private ModifyAlbumNameActivity context;
    private Callback callback;
    private EditText etAlbumName;
    private ImageView clearTxt;
    private TextView counter;
    private TopTitleBar topTitleBar;
    private View rootView;

    public ModifyAlbumNameViewController(@NonNull Context context, @NonNull Callback callback) {
        this.context = (ModifyAlbumNameActivity) context;
        this.callback = callback;
    }


    private void bindListener() {
        topTitleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The raw, untrimmed text is what gets validated and, if it passes, handed on.
                String s = etAlbumName.getText().toString();
                if (callback != null) {
                    // Checks run in order and stop at the first failure: blank, special
                    // characters, trailing dot, then Util.isAlbumNameCorrect. Any failure shows a
                    // toast and sends nothing.
                    if (s.trim().isEmpty()) {
                        ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_empty_name, 0);
                    } else if (StringUtils.isContainsSpecialChar(s)) {
                        ToastUtil.showDefaultToast(context, R.string.fasdk_create_album_photo_name_error_code);
                    } else if (StringUtils.isEndsWithDotChar(s)) {
                        ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_name_end_error, 0);
                    } else if (Util.isAlbumNameCorrect(s)) {
                        callback.onRename(s);
                    } else {
                        ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_name_match_failed, 0);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onFinish();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When the original name is not blank, emptying the field runs the watcher's
                // second branch, which sets the count to "0/10", disables save and hides this
                // icon.
                etAlbumName.setText("");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initLoginButton() {
        // Judges the trimmed text, so whitespace-only input counts as empty: save is disabled and
        // the clear icon hidden. Any other text enables save and shows the icon.
        String accountNum = etAlbumName.getText().toString().trim();
        if (null == accountNum || accountNum.length() == 0) {
            topTitleBar.setRightTextActivate(false);
            topTitleBar.setRightTextClickable(false);
            clearTxt.setVisibility(View.GONE);
        } else if (accountNum.length() < minLength) {
            topTitleBar.setRightTextActivate(false);
            topTitleBar.setRightTextClickable(false);
            clearTxt.setVisibility(View.VISIBLE);
        } else {
            topTitleBar.setRightTextActivate(true);
            topTitleBar.setRightTextClickable(true);
            clearTxt.setVisibility(View.VISIBLE);
        }
    }

    private void refreshCount(int count) {
        // For example, 7 gives "7/10"; the count passed in is not checked against maxLength.
        counter.setText(String.valueOf(count).concat("/").concat(String.valueOf(maxLength)));
    }

    public void bindUI(View rootView) {
        this.rootView = rootView;
        topTitleBar = (TopTitleBar) rootView.findViewById(R.id.top_title_bar);

        etAlbumName = (EditText) rootView.findViewById(R.id.modify_photo_dialog_edit);
        clearTxt = (ImageView) rootView.findViewById(R.id.clear_txt);
        counter = (TextView) rootView.findViewById(R.id.counter);
        // Listeners are attached here, so the title bar, field and clear icon must all be found in
        // rootView.
        bindListener();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void updateUI(final String tagName) {

        TextWatcher inputFilter = new TextWatcher() {
            // Holds the text as it was before the current edit; the emoji rule below compares its
            // length with maxLength - 1.
            private String txtBefor = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                txtBefor = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Strip a leading or trailing space as it is typed
                    if (s.toString().startsWith(" ")) {
                        // Deleting from the Editable re-enters afterTextChanged, so a run of
                        // leading or trailing spaces is stripped one character per pass until none
                        // remain.
                        s.delete(0, 1);
                    } else if (s.toString().endsWith(" ")) {
                        s.delete(s.length() - 1, s.length());
                    }
                    // When the text matches the original name after trimming, save stays disabled
                    // so an unchanged name cannot be sent. This branch does not call
                    // initLoginButton.
                    if (!StringUtil.isEmpty(tagName) && tagName.trim().equals(s.toString().trim())) {
                        topTitleBar.setRightTextActivate(false);
                        topTitleBar.setRightTextClickable(false);
                        Log.i("afterTextChanged", String.valueOf(s.toString().length()));
                        // Cuts to maxLength without the surrogate check used in the other branch.
                        if (s.toString().length() > maxLength) {
                            etAlbumName.setText(s.toString().substring(0, maxLength));
                            etAlbumName.setSelection(maxLength);
                            refreshCount(maxLength);
                        } else {
                            refreshCount(s.toString().length());
                        }
                    } else {
                        // Trimmed text is written back only when it is too long. Shorter text
                        // keeps its spaces, but its count uses the trimmed length.
                        String editable = s.toString().trim();
                        // The shorter cut keeps a two-unit character from being split. For
                        // example, 9 characters before plus an emoji gives 11 units, with a
                        // high surrogate at index 9, so the text is cut to 9.
                        if(editable.length() > maxLength) {
                            // 28 = Character.OTHER_SYMBOL
                            if (Character.isHighSurrogate(editable.charAt(maxLength - 1)) || (txtBefor.length() == maxLength - 1 && Character.getType(editable.charAt(maxLength - 1)) == 28)) {
                                refreshCount(txtBefor.length());
                                etAlbumName.setText(editable.substring(0, maxLength - 1));
                                etAlbumName.setSelection(maxLength - 1);
                            } else {
                                // This first shows the over-limit length, but setText below
                                // re-runs the watcher, which refreshes the count to the cut
                                // length; typing an 11th letter ends at "10/10".
                                refreshCount(s == null ? 0 : editable.length());
                                etAlbumName.setText(editable.substring(0, maxLength));
                                etAlbumName.setSelection(maxLength);
                            }

                        } else {
                            refreshCount(s == null ? 0 : editable.length());
                        }
                        // Runs last in this branch, so the save state and clear icon follow the
                        // text as it ends up.
                        initLoginButton();
                    }
                } catch (Exception e) {
                    // Exceptions from the edits are printed and dropped, leaving the field as it
                    // stands.
                    e.printStackTrace();
                }
            }
        };

        // The watcher is attached only after this setText and the first count, so the starting
        // name is neither trimmed nor capped; a twelve-char name shows "12/10".
        etAlbumName.setText(tagName);
        refreshCount(tagName == null ? 0 : tagName.toString().length());
        etAlbumName.setFocusable(true);
        etAlbumName.setFocusableInTouchMode(true);
        etAlbumName.requestFocus();
        etAlbumName.addTextChangedListener(inputFilter);
        // Asks for the soft keyboard to be shown whenever this window gets input focus.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // initLoginButton sets the clear icon from the starting text. The two calls after it force
        // save off, because nothing has been edited yet.
        initLoginButton();
        topTitleBar.setRightTextActivate(false);
        topTitleBar.setRightTextClickable(false);
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    /**
     * onRename receives only text that has passed every check in the right-action listener.
     */
    public interface Callback {
        void onFinish();

        void onRename(String name);
    }
}
