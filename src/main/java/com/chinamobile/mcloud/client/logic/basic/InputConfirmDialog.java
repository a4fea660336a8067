/*
 * Shows a dialog that either asks for text input or asks for confirmation, with a title, content,
 * several tip lines and two buttons. The content view is inflated in the constructor, and
 * initDialog picks the visible body parts for the dialog type and wires every listener through
 * init; onCreate attaches the view and calls init again. The left button calls the callback's
 * submit and closes only when it returns true, while the right button, the cancel icon and the
 * back key call cancel and close. A text watcher keeps the submit button state and a length
 * counter in step with the input.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**  
 * 类说明  输入确认框
 */
public class InputConfirmDialog extends Dialog {

	/** 输入对话框 */
	public static final int DIALOGTYPE_INPUT = 1;
	/** 确定对话框 */
	public static final int DIALOGTYPE_CONFIRM = 2;

	private EditText inpuText;
	private ImageView clearInputIv, inputCancel;
	private TextView lengthEditedTv;
	private Button btnleft, btnRigth;
	private Context mContext;
	private View view;
	/**
	 * When false, onKeyDown passes the back key to Dialog, and setCancelable has also disabled the
	 * right button.
	 */
	private boolean isCancelable = true;
	private DialogCallback callback;
	/**
	 * Only initDialog reads this. Changing it through setDialogType re-applies which body parts
	 * are visible.
	 */
	private int dialogType = DIALOGTYPE_INPUT;
	private LinearLayout llProcess;
	private LinearLayout llDialogContent;
	private LinearLayout llDialogAllContent;
	/**
	 * init reads both limit settings, so the setters only affect later init calls, such as the one
	 * onCreate makes when the dialog is first shown.
	 */
	private boolean isEditTextLimitLenght = true;
	private int editTextLimitLenght = 40;
	
	public InputConfirmDialog(Context context) {
		super(context);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.layout_input_dialog, null);
		initDialog();
	}

	public InputConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.layout_input_dialog, null);
		initDialog();
	}

	/**
	 * The confirm type shows parts 1 and 3; any other value shows parts 1 and 2. init then binds
	 * the view fields and listeners. The constructors call this, and setDialogType calls it again.
	 */
	private void initDialog() {

		setCanceledOnTouchOutside(false);

		if (DIALOGTYPE_CONFIRM == dialogType) {
			view.findViewById(R.id.dialog_select_body_part1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_select_body_part2).setVisibility(View.GONE);
			view.findViewById(R.id.dialog_select_body_part3).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.dialog_select_body_part1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_select_body_part2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dialog_select_body_part3).setVisibility(View.GONE);
		}

		init(view);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both dimensions wrap their content, so no width is forced here.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		//render dialog layout
		setContentView(view, layoutParams);
		init(view);
	}

	/**
	 * 初始化dialog
	 * 
	 * @param v
	 */
	public void init(View v) {
		// A null root leaves every view field unassigned.
		if (null == v) {
			return;
		}

		inpuText = (EditText) v.findViewById(R.id.et_dialog_input_content);
		clearInputIv = (ImageView) v.findViewById(R.id.clear_input_iv);
		btnleft = (Button) v.findViewById(R.id.bn_left);
		btnRigth = (Button) v.findViewById(R.id.bn_right);
		llProcess = (LinearLayout) v.findViewById(R.id.fl_pb);
		llDialogContent = (LinearLayout) v.findViewById(R.id.ll_content);
		llDialogAllContent = (LinearLayout) v.findViewById(R.id.ll_dialog_allcontent);
		inpuText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//回车的keyCode为66，软键盘动作时event为空
				if (event == null) {
					return false;
				}
				int keyCode = event.getKeyCode();
				// Returning true marks an Enter key action as handled. Any other key, or a
				// soft-keyboard action with a null event, returns false.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

		//监听输入框输入内容的变化
		TextWatcher textWatcher = new TextWatcher() {
			private int editStart;														//记录光标
			private int editEnd;
			private CharSequence charSequence;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				charSequence = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The submit state follows whether the text is empty. The counter shows the
				// current length against 16, for example "5/16" after five characters.
				boolean submitable = StringUtils.isNotEmpty(s.toString());
				setSubmitable(submitable);
				String lengthEdited = s.length() + "/" + 16;
				lengthEditedTv.setText(lengthEdited);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This repeats the enabled state that setSubmitable set in onTextChanged, but
				// without the colour change.
				if (TextUtils.isEmpty(s)) {
					btnleft.setEnabled(false);
				}else {
					btnleft.setEnabled(true);
				}
				// Over 16 characters, the character just before the cursor is removed. With 17
				// characters and the cursor at 17, [16,17) is deleted and the cursor goes to 16.
				// setText fires this watcher again, and at 16 characters nothing more is removed.
				// With the cursor at 0, as after a setText, nothing is before it and nothing is
				// removed.
				if (charSequence.length() > 16 && inpuText.getSelectionStart() > 0) {
					ToastUtil.showDefaultToast(getContext(), "输入字数超过限制");
					// With a range selection [start,end), the character before start is removed
					// along with the whole range.
					editStart = inpuText.getSelectionStart();
					editEnd = inpuText.getSelectionEnd();
					s.delete(editStart - 1, editEnd);
					inpuText.setText(s);
					int len = editStart > 1 ? editStart - 1 : 0;
					inpuText.setSelection(Math.min(len, 16));				//设置光标的位置
				}
			}
		};
		inpuText.addTextChangedListener(textWatcher);

		// The limit value in force at this call is used; it is 40 unless setEditTextLimitLenght
		// changed it first.
		if (isEditTextLimitLenght) {
			Util.limitInputText(getContext(), inpuText, editTextLimitLenght);
		}

		//输入框中的删除按钮
		clearInputIv.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				if (null != inpuText) {
					// Clearing fires the text watcher, which disables the submit button and resets
					// the counter to "0/16".
					inpuText.setText("");
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		btnleft.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The button is disabled during submit so a double tap cannot submit twice. It is
				// enabled again when the callback rejects the input or no callback is set; in that
				// case the dialog stays open.
				btnleft.setClickable(false);
				boolean submit = false;
				if (null != callback) {
					submit = callback.submit();
				}
				if (submit && isShowing()) {
					dismiss();
				} else {
					btnleft.setClickable(true);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});

		btnRigth.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// After closing, the button stays unclickable until show makes it clickable again.
				btnRigth.setClickable(false);
				if (null != callback) {
					callback.cancel();
				}
				if (isShowing()) {
					dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}

		});


		inpuText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable.
				Drawable drawable = inpuText.getCompoundDrawables()[2];
				//如果右边没有图片，不再处理
				if (drawable == null) {
					return false;
				}
				float x = event.getX();
				// A touch counts as hitting the icon when x is within half the drawable's width of
				// the right edge. For example, a 600 px field with a 48 px icon clears the text
				// for x >= 576. Every touch action is checked, not only taps.
				if(x >= (inpuText.getWidth() - drawable.getBounds().width() / 2)) {
					inpuText.setText("");
				}
				// Returning false leaves the event to the EditText's own touch handling.
				return false;
			}
		});
		// This is looked up after the watcher is registered; the watcher only reads it when the
		// text changes.
		lengthEditedTv = v.findViewById(R.id.length_edited);
		inputCancel = v.findViewById(R.id.input_cancel);
		// The cancel icon does the same as the right button, but it does not disable itself first.
		inputCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (null != callback) {
					callback.cancel();
				}
				if (isShowing()) {
					dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}


	public void setDialogType(int dialogType){
		this.dialogType = dialogType;
		// For the input type, the bottom padding is the input_view_bottom_margin dimension minus 8
		// dp converted by Util.dip2px. initDialog then re-applies visibility and binds the
		// listeners again.
		if (dialogType == DIALOGTYPE_INPUT) {
			LinearLayout llWrap = view.findViewById(R.id.llyt_wrap_out);
			if (llWrap != null) {
				llWrap.setPadding(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.input_view_bottom_margin) - Util.dip2px(mContext, 8));
			}

		}
		initDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a cancelable dialog handles back itself, calling cancel before closing. Otherwise
		// the key goes to Dialog, which setCancelable has told not to cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK && isCancelable) {
			if (null != callback) {
				callback.cancel();
			}
			if (isShowing()) {
				dismiss();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置标题
	 *
	 * @param title
	 */
	public void setTitle(String title){
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
		tvTitle.setText(title);
	}

	public void setContent1(String content) {
		TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		tvContent.setText(content);
	}

	/**
	 * 设置tip
	 *
	 * @param text
	 */
	public void setTips1(String text) {
		TextView tipTextView = (TextView) view.findViewById(R.id.tv_dialog_tips);
		tipTextView.setText(text);
	}

	/**
	 * 设置tip
	 *
	 * @param text
	 */
	public void setTips2(String text) {
		TextView tipTextView = (TextView) view.findViewById(R.id.tv_dialog_input_tips);
		tipTextView.setText(text);
	}

	/**
	 * 设置tip
	 *
	 * @param text
	 */
	public void setTipsMore(String text) {
		TextView tipTextView = (TextView) view.findViewById(R.id.tv_dialog_input_tips_more);
		tipTextView.setText(text);
	}

	/**
	 * 设置确认提示文字
	 *
	 * @param text
	 */
	public void setConfirmText(String text) {
		TextView tipTextView = (TextView) view.findViewById(R.id.tv_dialog_input_confirmTips);
		tipTextView.setText(text);
	}

	/**
	 * 设置输入框提示文字
	 *
	 * @param hint
	 */
	public void setEditHint(String hint) {
		// This re-reads the field from the inflated view, which is the same widget init stored.
		inpuText = (EditText) view.findViewById(R.id.et_dialog_input_content);
		inpuText.setHint(hint);
	}

	public void setInputString(String inputstr) {
		setInputString(inputstr, true);
	}

	/**
	 * When isSelected is true, all of the new text is selected, so the first keystroke replaces
	 * it; the one-argument form selects.
	 */
	public void setInputString(String inputstr, boolean isSelected) {
		EditText editText = (EditText) view.findViewById(R.id.et_dialog_input_content);
		editText.setText(inputstr);
		if (isSelected) {
			editText.selectAll();
		}
	}

	public void clearText() {
		if (null != inpuText) {
			inpuText.setText("");
		}
	}

	/**
	 * 获取输入框内容
	 *
	 * @return 去掉首尾空白的输入内容
	 */
	public String getInputString() {
		EditText editText = (EditText) view.findViewById(R.id.et_dialog_input_content);
		// Leading and trailing whitespace is removed, so an input of " a " reaches callers as "a",
		// and spaces alone give an empty string.
		return editText.getText().toString().trim();
	}

	/**
	 * getInputView 获取输入框
	 *
	 * @return EditText
	 */
	public EditText getInputView() {
		EditText editText = (EditText) view.findViewById(R.id.et_dialog_input_content);
		return editText;
	}

	/**
	 * 设置左边按钮文字
	 *
	 * @param text
	 */
	public void setLeftBtn(String text) {
		Button submitBtn = (Button) view.findViewById(R.id.bn_left);
		submitBtn.setText(text);
	}

	/**
	 * 设置右边按钮文字
	 *
	 * @param text
	 */
	public void setRigthBtn(String text) {
		Button submitBtn = (Button) view.findViewById(R.id.bn_right);
		submitBtn.setText(text);
	}

	@Override
	public void show(){
		super.show();
		// On the first show, super.show runs onCreate, whose init reassigns both buttons. Both are
		// then made clickable, since their click handlers can leave them disabled.
		btnleft.setClickable(true);
		btnRigth.setClickable(true);
	}

	/**
	 * The colour resource follows the enabled state: one colour when submit is allowed and another
	 * when it is not.
	 */
	public void setSubmitable(boolean isEnabled) {
		btnleft.setEnabled(isEnabled);
		if (isEnabled) {
			btnleft.setTextColor(mContext.getResources().getColor(R.color.color_0060e6));
		} else {
			btnleft.setTextColor(mContext.getResources().getColor(R.color.new_folder_confirm_btn_disable_txt));
		}
	}

	public void setCallback(DialogCallback callback){
		this.callback = callback;
	}

	/**
	 * Besides Dialog's own flag, this stores the value for onKeyDown and disables the right
	 * button; the cancel icon stays active either way.
	 */
	public void setCancelable(boolean isCancelable){
		super.setCancelable(isCancelable);
		this.isCancelable = isCancelable;
		Button cancelBtn = (Button) view.findViewById(R.id.bn_right);
		cancelBtn.setEnabled(isCancelable);
	}


	/**
	 * The value submit returns decides whether the dialog closes. cancel is called by the right
	 * button, the cancel icon and the back key.
	 */
	public interface DialogCallback{
        /**带回返回值且可关闭dialog*/
        boolean submit();

        /**取消*/
        void cancel();
    }

	/**
	 * Processing hides the content, shows the progress area and switches the outer background
	 * drawable; false restores both. The fields come from init, so this works only after init has
	 * run.
	 */
	public void setIsProcessing(boolean isProcessing) {
		if (null != llProcess) {
			llProcess.setVisibility(isProcessing ? View.VISIBLE : View.GONE);
		}
		if (null != llDialogContent) {
			llDialogContent.setVisibility(isProcessing ? View.GONE : View.VISIBLE);
		}
		llDialogAllContent.setBackgroundResource(isProcessing ? R.drawable.dialog_confirm_background_translation : R.drawable.dialog_confirm_background);
	}

	/** setVisibilityOfPart1 是否显示第一个表内容编辑框
	 *
	 * @param visibility
	 */
	public void setVisibilityOfPart1(boolean visibility) {
		if (visibility) {
			view.findViewById(R.id.dialog_select_body_part1).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.dialog_select_body_part1).setVisibility(View.GONE);
		}
	}


	/** setVisibilityOfTip2 是否显示Tip2
	 *
	 * @param visibility
	 */
	public void setVisibilityOfTip2(boolean visibility) {
		if (visibility) {
			view.findViewById(R.id.tv_dialog_input_tips).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.tv_dialog_input_tips).setVisibility(View.GONE);
		}
	}

	/** setVisibilityOfTip3 是否显示Tip3
	 *
	 * @param visibility
	 */
	public void setVisibilityOfTip3(boolean visibility) {
		// This toggles body part 3, the same view initDialog shows for the confirm type; a later
		// setDialogType resets it.
		if (visibility) {
			view.findViewById(R.id.dialog_select_body_part3).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.dialog_select_body_part3).setVisibility(View.GONE);
		}
	}

	/**
	 * The cast is unchecked. If the caller's target type does not match the view, a
	 * ClassCastException is thrown at the caller's assignment.
	 */
	public <T> T findView(int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * 获取输入的content内容
	 *
	 * @return
	 */
	public String getContent1() {
		TextView text = (TextView) view.findViewById(R.id.tv_dialog_content);
		return text.getText().toString().trim();
	}

	/**
	 * 获取输入框tips1内容
	 *
	 * @return
	 */
	public String getTips1() {
		TextView text = (TextView) view.findViewById(R.id.tv_dialog_tips);
		return text.getText().toString().trim();
	}

	/**
	 * 获取输入框tips2内容
	 *
	 * @return
	 */
	public String getTips2() {
		TextView text = (TextView) view.findViewById(R.id.tv_dialog_input_tips);
		return text.getText().toString().trim();
	}

	/**
	 * 获取输入框tipsMore提示文字
	 *
	 * @return
	 */
	public String getTipsMore() {
		TextView text = (TextView) view.findViewById(R.id.tv_dialog_input_tips_more);
		return text.getText().toString().trim();
	}

	/**
	 * 获取输入的标题内容
	 *
	 * @return
	 */
	public String getTitle() {
		TextView text = (TextView) view.findViewById(R.id.tv_header_title);
		return text.getText().toString().trim();
	}

	/**
	 * Extra watchers run alongside the internal length and submit watcher on the same EditText.
	 */
	public void addInputChangedListener(TextWatcher change) {
		EditText editText = (EditText) view.findViewById(R.id.et_dialog_input_content);
		if (null != editText) {
			editText.addTextChangedListener(change);
		}
	}

	/**
	 * Together with the int overload, this takes effect at the next init.
	 */
	public void setEditTextLimitLenght(boolean isEditTextLimitLenght) {
		this.isEditTextLimitLenght = isEditTextLimitLenght;
	}

	public void setEditTextLimitLenght(int editTextLimitLenght) {
		this.editTextLimitLenght = editTextLimitLenght;
	}

}
