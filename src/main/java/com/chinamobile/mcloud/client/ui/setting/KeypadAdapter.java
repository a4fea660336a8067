/*
 * Supplies a twelve-key numeric keypad to an adapter view as Buttons in a fixed order: one to
 * nine, a blank key, zero and backspace. In a three-column grid that fills four rows. Each
 * button's tag holds its KeypadButton, so the one shared click listener can tell the keys apart.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * A custom adapter for displaying buttons in the numeric keypad
 */
public class KeypadAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Array order sets the positions: 0 to 8 hold one to nine, 9 the blank, 10 zero and 11
     * backspace.
     */
    private KeypadButton[] mButtons = {KeypadButton.ONE,
                                       KeypadButton.TWO,
                                       KeypadButton.THREE,
                                       KeypadButton.FOUR,
                                       KeypadButton.FIVE,
                                       KeypadButton.SIX,
                                       KeypadButton.SEVEN,
                                       KeypadButton.EIGHT,
                                       KeypadButton.NINE,
                                       KeypadButton.DUMMY,
                                       KeypadButton.ZERO,
                                       KeypadButton.BACKSPACE
    };

    private View.OnClickListener mOnButtonClick;

    public KeypadAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mButtons.length;
    }

    @Override
    public Object getItem(int position) {
        return mButtons[position];
    }

    @Override
    public long getItemId(int arg0) {
        // Every position returns id 0, so callers identify keys by getItem or the button tag.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // If anything below throws, the exception is logged and this value is returned as it
        // stands, which is null when the cast of convertView failed.
        Button buttonView = null;
        try {
            // The listener, tag, background and text are set for the current position each time,
            // including on a recycled view.
            // Call setOnButtonClickListener before views are built, because later calls do not
            // reach existing buttons.
            if (convertView == null) {
                buttonView = new Button(mContext);
            } else {
                buttonView = (Button) convertView;
            }
            KeypadButton currentKeypadButton = mButtons[position];
            switch (currentKeypadButton.getKeypadButtonCategory()) {
                default:
                    break;
            }
            // The blank key gets a null listener and is made unclickable, which clears any
            // listener left on a recycled button.
            if (currentKeypadButton == KeypadButton.DUMMY) {
                buttonView.setOnClickListener(null);
                buttonView.setClickable(false);
            } else {
                buttonView.setOnClickListener(mOnButtonClick);
            }
            buttonView.setTag(currentKeypadButton);
            buttonView.setBackgroundResource(mButtons[position].getBgImageId());
            // The backgrounds are plain shapes, so each key shows its digit (backspace its word).
            buttonView.setText(mButtons[position] == KeypadButton.BACKSPACE ? mContext.getString(R.string.delete) : mButtons[position].getText());
        } catch (Exception e) {
            LogUtil.d(KeypadAdapter.class.getName(), e.getMessage());
        }
        return buttonView;
    }

    public void setOnButtonClickListener(View.OnClickListener onButtonClick) {
        mOnButtonClick = onButtonClick;
    }

}
