/*
 * Turns text typed into the attendee field into attendee buttons on the ComposeRelativeLayout once
 * the text ends with a newline or a space. The text must pass is139Email or isChinaMobileNumber;
 * otherwise a toast is shown and the field is marked for trimming. onTextChanged records that
 * decision in illegal and st. afterTextChanged, which Android calls next for the same edit,
 * deletes the text from st onward and resets the flag.
 */
package cn.evledex.calendar.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.util.AttendeesUtil;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.library.util.StringUtil;

public class LabelEdittextOnTextChangedListener implements TextWatcher {

    public ComposeRelativeLayout layout;
    public LabelEdittextOnTextChangedListener(ComposeRelativeLayout layout) {
        this.layout = layout;
    }

    /**
     * illegal and st carry a rejected edit from onTextChanged to afterTextChanged; both are set
     * only on the rejection path.
     */
    public boolean illegal = false;
    public int st;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = StringUtil.getProcessedMobile(s.toString());

        // Only a trailing newline or space acts as the separator, so ordinary typing falls through
        // with no effect.
        if (str.endsWith("\n") || str.endsWith(" ")) {

            if (StringUtil.is139Email(str.trim()) || StringUtil.isChinaMobileNumber(str.trim())) {//139邮箱或者手机号才添加为参会人
                Attendees attendees = new Attendees();
                str = str.trim();
                attendees.setInviterUin(str);
                // For an email, the whole string is the recipient email, and a mobile number is
                // added only if the processed email prefix also passes the mobile check.
                if(StringUtil.is139Email(str))
                {
                    attendees.setRecEmail(str);
                    String phoneNumber = StringUtil.getProcessedMobile(StringUtil.getEmailPrefix(str));
                    if (StringUtil.isChinaMobileNumber(phoneNumber))
                        attendees.setRecMobile(phoneNumber);
                }
                else
                if(StringUtil.isChinaMobileNumber(str))
                {
                    attendees.setRecEmail( AttendeesUtil.fmtUinTo139EmailAddress(str));
                    attendees.setRecMobile(str);
                }

                layout.addButton(attendees, false);
                layout.editText.setText("");
            } else {
                // start is where the separator was inserted, so for "abc" plus a space, start is 3
                // and the later delete(3, 4) removes just that space.
                st = start;
                illegal = true;
                ToastUtils.showToast(
                        layout.getContext(),
                        R.string.cx_tips_label_attendees_edit
                );
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (illegal) {
            s.delete(st, s.toString().length());//去除最后一个分隔符
            illegal = false;
        }
    }
}
