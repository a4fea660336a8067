/*
 * Focus listener that turns the attendee text of a ComposeRelativeLayout into an attendee button
 * when focus leaves the field. Trimmed text normalized by getProcessedMobile is accepted if it is
 * an email or a China mobile number; it then becomes an Attendees object for addButton and the
 * field is cleared. Rejected text is remembered in editText_illegal with a toast, and later focus
 * gained by another field is sent back to it.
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

import java.lang.ref.WeakReference;

public class EdittextOnFocusChangeListener implements View.OnFocusChangeListener {
	/**
	 * Weak references do not keep the layout or context alive; onFocusChange returns early once
	 * the layout is gone.
	 */
	public WeakReference<ComposeRelativeLayout> myRelativeLayout;
	public WeakReference<Context> mContext;

	public EdittextOnFocusChangeListener(ComposeRelativeLayout rl, Context context) {
		myRelativeLayout = new WeakReference<ComposeRelativeLayout>(rl);
		mContext = new WeakReference<Context>(context);
	}

	public EditText editText_illegal = null;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		ComposeRelativeLayout myR = myRelativeLayout.get();
		if (myR == null)
			return;
		// The text is read from the layout's editText, not from v.
		String s = myR.editText.getText().toString().trim();
		s = StringUtil.getProcessedMobile(s);
		if (hasFocus) {
			if (editText_illegal != null && (EditText) v != editText_illegal) {
				editText_illegal.requestFocus();
				editText_illegal = null;
				((EditText) v).clearFocus();
				((EditText) v).setFocusableInTouchMode(false);
			}
		} else {// 失去焦点时,判断是否是邮箱,安卓手机来源的手机号码
			if (s != null && !"".equals(s)) {
				if (StringUtil.isEmail(s.trim()) || StringUtil.isChinaMobileNumber(s.trim()) ) {
					Attendees bs = new Attendees();
					s = s.trim();
					bs.setInviterUin(s);
					if (StringUtil.isEmail(s)) {
						bs.setRecEmail(s);
						// For an email, the prefix from getEmailPrefix is also checked, so a
						// mobile number in it fills the mobile field.
						s = StringUtil.getEmailPrefix(s);
						s = StringUtil.getProcessedMobile(s);
						if (StringUtil.isChinaMobileNumber(s))
							bs.setRecMobile(s);
					} else if (StringUtil.isChinaMobileNumber(s)){
						bs.setRecEmail(AttendeesUtil.fmtUinTo139EmailAddress(s));
						bs.setRecMobile(s);
					}
					if (editText_illegal != null)
						editText_illegal = null;
					myR.editText.setText("");

					myR.addButton(bs, false);
				} else { // 编辑的地址非邮箱,或非安卓来源手机号

					EditText editText = (EditText) v;
					editText.setSelectAllOnFocus(false);
					editText_illegal = editText;
					Context context = mContext.get();
					if (context != null) {
						ToastUtils.showToast(context, R.string.cx_tips_attendees_edit);
					}
				}

			}
		}

	}

}
