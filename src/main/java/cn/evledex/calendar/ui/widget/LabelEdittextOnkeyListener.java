/*
 * Handles the Enter key in the attendee field by reading the field's text. When the processed text
 * is non-empty and passes is139Email or isChinaMobileNumber, the field is cleared and the entry is
 * added to the layout as an attendee button. Rejected text stays in the field and a toast is
 * shown.
 */
package cn.evledex.calendar.ui.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.util.AttendeesUtil;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.library.util.StringUtil;

public class LabelEdittextOnkeyListener implements View.OnKeyListener {
    public ComposeRelativeLayout myRelativeLayout;
    public int mEnterClickCount = 0;
    public Context context;
    public LabelEdittextOnkeyListener(ComposeRelativeLayout myRelativeLayout, Context context) {
        this.myRelativeLayout = myRelativeLayout;
        this.context = context;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String str = myRelativeLayout.editText.getEditableText().toString();
        str = StringUtil.getProcessedMobile(str);
        // Only ACTION_DOWN is handled, so one Enter press is not processed again on key up; other
        // keys and empty text skip straight to returning false.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) && (str != null && !"".equals(str))) {

            if (StringUtil.is139Email(str.trim()) || StringUtil.isChinaMobileNumber(str.trim())) {//139邮箱或者手机号才添加为参会人
                Attendees attendees = new Attendees();
                str = str.trim();

                attendees.setInviterUin(str);
                // An email also sets the mobile number when the processed email prefix passes the
                // mobile check; a bare mobile number is given the email produced by
                // fmtUinTo139EmailAddress.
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
                // The field is cleared before the button is added, so the same text cannot be
                // submitted twice.
                myRelativeLayout.editText.setText("");
                myRelativeLayout.addButton(attendees, false);

            } else {
                ToastUtils.showToast(context,
                        R.string.cx_tips_label_attendees_edit);
                return false;
            }

        }
        // Every path returns false, so the key event is never consumed here and the EditText still
        // receives its default Enter handling.
        return false;
    }
}
