/*
 * Describes each key of a numeric keypad by the drawable selector used as its background and a
 * category: digit, delete or placeholder. getText works out a key's label from that drawable id
 * rather than from the constant's name, so the id passed to each constant sets both its look and
 * its text.
 */
package com.chinamobile.mcloud.client.ui.setting;

import com.chinamobile.mcloud.R;

public enum KeypadButton {
	
	
	ZERO(R.drawable.selector_keypad_0,KeypadButtonCategory.NUMBER),
	ONE(R.drawable.selector_keypad_1,KeypadButtonCategory.NUMBER),
	TWO(R.drawable.selector_keypad_2,KeypadButtonCategory.NUMBER),
	THREE(R.drawable.selector_keypad_3,KeypadButtonCategory.NUMBER),
	FOUR(R.drawable.selector_keypad_4,KeypadButtonCategory.NUMBER),
	FIVE(R.drawable.selector_keypad_5,KeypadButtonCategory.NUMBER),
	SIX(R.drawable.selector_keypad_6,KeypadButtonCategory.NUMBER),
	SEVEN(R.drawable.selector_keypad_7,KeypadButtonCategory.NUMBER),
	EIGHT(R.drawable.selector_keypad_8,KeypadButtonCategory.NUMBER),
	NINE(R.drawable.selector_keypad_9,KeypadButtonCategory.NUMBER),
	/**
	 * The backspace and placeholder keys are told apart from digits by their category, and getText
	 * gives both an empty label.
	 */
	BACKSPACE(R.drawable.selector_keypad_backspace, KeypadButtonCategory.CLEAR),
	DUMMY(R.drawable.selector_keypad_dummy, KeypadButtonCategory.DUMMY);
	
	private int mBgImgId;
	private KeypadButtonCategory mCategory;
	
	private KeypadButton(int backgroundResId, KeypadButtonCategory category) {
		mBgImgId = backgroundResId;
		mCategory = category;
	}
	
	public int getBgImageId() {
		return mBgImgId;
	}
	
	public KeypadButtonCategory getKeypadButtonCategory() {
		return mCategory;
	}
	
	/**
	 * Switches on the background drawable id. For example, FIVE was built with selector_keypad_5,
	 * so it returns "5". BACKSPACE and DUMMY match no case and keep the initial empty string. Two
	 * constants built with the same selector would get the same label.
	 */
	public CharSequence getText() {
        String keyLabel = "";
        switch (mBgImgId) {
            case R.drawable.selector_keypad_1:
                keyLabel = "1";
                break;
            case R.drawable.selector_keypad_2:
                keyLabel = "2";
                break;
            case R.drawable.selector_keypad_3:
                keyLabel = "3";
                break;
            case R.drawable.selector_keypad_4:
                keyLabel = "4";
                break;
            case R.drawable.selector_keypad_5:
                keyLabel = "5";
                break;
            case R.drawable.selector_keypad_6:
                keyLabel = "6";
                break;
            case R.drawable.selector_keypad_7:
                keyLabel = "7";
                break;
            case R.drawable.selector_keypad_8:
                keyLabel = "8";
                break;
            case R.drawable.selector_keypad_9:
                keyLabel = "9";
                break;
            case R.drawable.selector_keypad_0:
                keyLabel = "0";
                break;
        }

        return keyLabel;
    }
}
