/*
 * Finds a row's three selection boxes by view id and shows or hides the two header boxes. Any box
 * missing from the inflated layout stays null, and then the show methods do nothing for it.
 */
package com.chinamobile.fakit.business.transfer.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.chinamobile.fakit.R;

public class TransferSelectViewHolder {

    public TextView checkBox;
    public TextView checkBoxFinish;
    public TextView checkBoxIng;

    public TransferSelectViewHolder(View view) {
        checkBox = (TextView) view.findViewById(R.id.cb_change);
        checkBoxIng = (TextView) view.findViewById(R.id.cb_change_ing);
        checkBoxFinish = (TextView) view.findViewById(R.id.cb_change_finish);
    }

    /**
     * The box is visible only for header rows, and its selected state is set even when it is
     * hidden.
     */
    public void showCheckBoxFinish(boolean isHeader, boolean isSelect) {
        if (checkBoxFinish != null) {
            if (isHeader) {
                checkBoxFinish.setVisibility(View.VISIBLE);
            } else {
                checkBoxFinish.setVisibility(View.GONE);
            }
            checkBoxFinish.setSelected(isSelect);
        }
    }

    /**
     * Follows the same rules for the in-progress header box.
     */
    public void showCheckBoxIng(boolean isHeader, boolean isSelect) {
        if (checkBoxIng != null) {
            if (isHeader) {
                checkBoxIng.setVisibility(View.VISIBLE);
            } else {
                checkBoxIng.setVisibility(View.GONE);
            }
            checkBoxIng.setSelected(isSelect);
        }
    }
}
