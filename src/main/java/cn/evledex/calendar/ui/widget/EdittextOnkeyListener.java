/*
 * Key listener that commits the attendee field's text when Enter goes down and the text is
 * non-empty. An email or China mobile number becomes an Attendees button via addButton after the
 * field is cleared; any other text produces a toast.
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

public class EdittextOnkeyListener implements View.OnKeyListener{
	public int mEnterClickCount = 0;
	public ComposeRelativeLayout myRelativeLayout;
	public Context context;
	public EdittextOnkeyListener(ComposeRelativeLayout rl, Context context){
		myRelativeLayout=rl;
		this.context = context;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		String s  = myRelativeLayout.editText.getEditableText().toString();
		s = StringUtil.getProcessedMobile(s);
		if(keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_DOWN&&s!=null&&!"".equals(s)){
			if(StringUtil.isEmail(s.trim()) || StringUtil.isChinaMobileNumber(s.trim())){
				Attendees bs = new Attendees();
				s =s.trim();
				bs.setInviterUin(s);
				if(StringUtil.isEmail(s)){
					bs.setRecEmail(s);
					// The email prefix is also normalized and checked, so an address whose prefix
					// is a mobile number fills both fields.
					s=StringUtil.getEmailPrefix(s);
					s = StringUtil.getProcessedMobile(s);
					if(StringUtil.isChinaMobileNumber(s))
						bs.setRecMobile(s);
				}else if (StringUtil.isChinaMobileNumber(s)){
					// A bare mobile number gets an email derived from it by
					// fmtUinTo139EmailAddress.
					bs.setRecEmail(AttendeesUtil.fmtUinTo139EmailAddress(s));
					bs.setRecMobile(s);
				}
				myRelativeLayout.editText.setText("");
				myRelativeLayout.addButton(bs,false);
				
			}else{
				ToastUtils.showToast(context, R.string.cx_tips_attendees_edit);
				return false;
			}
		}
		
		// Returns false on every path, so the Enter key is never consumed here and the EditText
		// still handles it.
		return false;
	}

}
