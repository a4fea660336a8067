/*
 * TextWatcher that commits an attendee when the typed text ends with a newline or space. Valid
 * text, an email or China mobile number after getProcessedMobile, becomes an Attendees button and
 * the field is cleared; invalid text shows a toast and flags the change for removal.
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

public class EdittextOnTextChangedListener implements TextWatcher {
	public ComposeRelativeLayout layout;
	public EdittextOnTextChangedListener(ComposeRelativeLayout l){
		layout=l;
	}
	
	public boolean illegal =false;
	public int st;
	@Override
	public void afterTextChanged(Editable editable) {
		if(illegal){
			editable.delete(st, editable.toString().length());
			illegal =false;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		String s = sequence.toString();
		s = StringUtil.getProcessedMobile(s);
		if (s.endsWith("\n") || s.endsWith(" ")) {
			if (StringUtil.isEmail(s.trim()) || StringUtil.isChinaMobileNumber(s.trim())) {
				Attendees bs = new Attendees();
				s = s.trim();
				bs.setInviterUin(s);
				if (StringUtil.isEmail(s)) {
					bs.setRecEmail(s);
					s = StringUtil.getEmailPrefix(s);
					s = StringUtil.getProcessedMobile(s);
					if (StringUtil.isChinaMobileNumber(s))
						bs.setRecMobile(s);
				} else if (StringUtil.isChinaMobileNumber(s)){
					bs.setRecEmail(AttendeesUtil.fmtUinTo139EmailAddress(s));
					bs.setRecMobile(s);
				}
				layout.addButton(bs, false);
				// Clearing comes after addButton; the callback it triggers sees no trailing
				// delimiter and does nothing.
				layout.editText.setText("");
			} else {
				// onTextChanged must not edit the text, so the change start is saved and
				// afterTextChanged deletes from there to the end; a space typed after "abc" gives
				// start 3 and delete(3, 4) leaves "abc".
				st = start;
				illegal =true;
				ToastUtils.showToast(layout.getContext(), R.string.cx_tips_attendees_edit);
			}
		}
	}

		
}
