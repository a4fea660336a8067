/*
 * Focus listener for a label-style attendee field, following the same flow as
 * EdittextOnFocusChangeListener. It accepts only addresses that pass is139Email, or China mobile
 * numbers, and shows cx_tips_label_attendees_edit on rejection. The layout and context are held by
 * strong references.
 */
package cn.evledex.calendar.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.evledex.calendar.R;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.util.AttendeesUtil;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.widget.ComposeRelativeLayout;
import cn.evledex.library.util.StringUtil;

public class LabelEdittextOnFocusChangeListener implements View.OnFocusChangeListener {
	public  ComposeRelativeLayout myRelativeLayout;
	public Context context;
	
	public LabelEdittextOnFocusChangeListener(ComposeRelativeLayout rl, Context context){
		myRelativeLayout=rl;
		this.context = context;
	}
	public EditText editText_illegal =null;
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String s = myRelativeLayout.editText.getText().toString().trim();
		s = StringUtil.getProcessedMobile(s);
		// If a rejected field is pending, another field gaining focus gives it back to the
		// rejected field and becomes unfocusable in touch mode.
		if (hasFocus) {
			if (editText_illegal != null && (EditText) v != editText_illegal) {
				editText_illegal.requestFocus();
				editText_illegal = null;
				((EditText) v).clearFocus();
				((EditText) v).setFocusableInTouchMode(false);
			}
		} else {// 失去焦点时,判断是否是邮箱,安卓手机来源的手机号码
			if (s != null && !"".equals(s)) {
				// Email acceptance here uses is139Email, which is narrower than the isEmail check
				// in the other listeners.
				if (StringUtil.is139Email(s.trim()) || StringUtil.isChinaMobileNumber(s.trim())) {
					Attendees bs = new Attendees();
					s = s.trim();
					bs.setInviterUin(s);
					if (StringUtil.is139Email(s)) {
						bs.setRecEmail(s);
						s = StringUtil.getEmailPrefix(s);
						s = StringUtil.getProcessedMobile(s);
						if(StringUtil.isChinaMobileNumber(s))
							bs.setRecMobile(s);
					} else if (StringUtil.isChinaMobileNumber(s)){
						// A bare mobile number gets an email derived from it by
						// fmtUinTo139EmailAddress.
						bs.setRecEmail(AttendeesUtil.fmtUinTo139EmailAddress(s));
						bs.setRecMobile(s);
					}
					if (editText_illegal != null)
						editText_illegal = null;
					// The field is cleared before addButton, and any pending rejected field is
					// dropped.
					myRelativeLayout.editText.setText("");
					myRelativeLayout.addButton(bs, false);
				} else { // 编辑的地址非邮箱,或非安卓来源手机号
					EditText editText = (EditText) v;
					editText.setSelectAllOnFocus(false);
					editText_illegal = editText;
					ToastUtils.showToast(context, R.string.cx_tips_label_attendees_edit);
				}
			}
		}
	}


}
