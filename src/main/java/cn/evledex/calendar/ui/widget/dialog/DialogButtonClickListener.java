/*
 * Callback for the three buttons of DialogCommon: left, middle and right.
 */
package cn.evledex.calendar.ui.widget.dialog;

public interface DialogButtonClickListener {
	/**
	 * 左边按钮点击事件
	 */
	public void ClickLeft();
	
	/**
	 * 中间按钮点击事件
	 */
	public void ClickMid();
	
	/**
	 * 右边按钮点击事件
	 */
	public void ClickRight();
}
