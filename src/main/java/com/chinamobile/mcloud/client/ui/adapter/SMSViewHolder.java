/*
 * Holds the child views of one SMS thread row, so a recycled row can be rebound without looking
 * its views up again. SMSThreadShowAdapter.getView fills every field except tvComeOrFrom and
 * tvDateAndTime and stores the holder as the row's tag. setHolder then reads the views through the
 * getters.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.client.view.checkbox.IndeterminateCheckBox;

public class SMSViewHolder {
    private TextView tvPhoneNumber;

    private TextView tvPhoneNumberCount;

    /**
     * Row container whose right padding setHolder switches between 0dp and 15dp, depending on
     * whether the checkbox column is shown.
     */
    private LinearLayout threadLayout;

    private LinearLayout llFailSMS;
    private TextView tvFailSMS;


    /**
     * Click target for selection. Its listener forwards the row position, because the checkbox
     * itself is made non-clickable.
     */
    private LinearLayout selectLayout;

    /**
     * Shows the snippet, a blank line, the no-title string or the deleting message, as chosen in
     * setHolder.
     */
    private TextView tvInfo;

    private TextView tvComeOrFrom;

    private IndeterminateCheckBox cbSelect;
    private TextView tvDateAndTime;

    public IndeterminateCheckBox getCbSelect() {
        return cbSelect;
    }

    public void setCbSelect(IndeterminateCheckBox cbSelect) {
        this.cbSelect = cbSelect;
    }

    public LinearLayout getThreadLayout() {
        return threadLayout;
    }

    public void setThreadLayout(LinearLayout threadLayout) {
        this.threadLayout = threadLayout;
    }

    public TextView getTvInfo() {
        return tvInfo;
    }

    public void setTvInfo(TextView tvInfo) {
        this.tvInfo = tvInfo;
    }

    public TextView getTvComeOrFrom() {
        return tvComeOrFrom;
    }

    public void setTvComeOrFrom(TextView tvComeOrFrom) {
        this.tvComeOrFrom = tvComeOrFrom;
    }

    public TextView getTvDateAndTime() {
        return tvDateAndTime;
    }

    public void setTvDateAndTime(TextView tvDateAndTime) {
        this.tvDateAndTime = tvDateAndTime;
    }

    public TextView getTvPhoneNumber() {
        return tvPhoneNumber;
    }

    public void setTvPhoneNumber(TextView tvPhoneNumber) {
        this.tvPhoneNumber = tvPhoneNumber;
    }

    public TextView getTvPhoneNumberCount() {
        return tvPhoneNumberCount;
    }

    public void setTvPhoneNumberCount(TextView tvPhoneNumberCount) {
        this.tvPhoneNumberCount = tvPhoneNumberCount;
    }

    public LinearLayout getSelectLayout() {
        return selectLayout;
    }

    public void setSelectLayout(LinearLayout selectLayout) {
        this.selectLayout = selectLayout;
    }

    public LinearLayout getLlFailSMS() {
        return llFailSMS;
    }

    public void setLlFailSMS(LinearLayout llFailSMS) {
        this.llFailSMS = llFailSMS;
    }

    public TextView getTvFailSMS() {
        return tvFailSMS;
    }

    public void setTvFailSMS(TextView tvFailSMS) {
        this.tvFailSMS = tvFailSMS;
    }
}
