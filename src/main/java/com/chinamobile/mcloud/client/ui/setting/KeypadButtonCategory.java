/*
 * Sorts keypad keys into digit, delete and blank placeholder kinds.
 */
package com.chinamobile.mcloud.client.ui.setting;

public enum KeypadButtonCategory {
	
	NUMBER,                     //数字
	
	CLEAR,                      //删除

	DUMMY                      //占位

}
