/*
 * Builds a single-choice list of nearby devices from Wi-Fi scan results. addScanResults wraps each
 * ScanResult in a PhoneMessage and appends the new ones, and getView shows each name and check
 * state. setCheck leaves only the tapped entry checked. getSelectItem, getSelectScanResult and
 * isSelectOne read that choice back by scanning for the first checked entry.
 */
package com.chinamobile.mcloud.client.migrate.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.migrate.logic.model.PhoneMessage;

import java.util.ArrayList;
import java.util.List;

public class PhoneChoiceAdapter extends BaseAdapter{

    private Context context;
    private List<PhoneMessage> phoneMsgs = new ArrayList<PhoneMessage>();


    public PhoneChoiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored. Duplicates are skipped through contains, which relies on
     * PhoneMessage equality, so a rescan only appends entries not already listed and keeps the
     * check state of the existing ones.
     */
    public void addScanResults(List<ScanResult> results) {
        if(results == null || results.isEmpty()){
            return ;
        }
        for(ScanResult res:results){
            PhoneMessage pmsg = new PhoneMessage();
            pmsg.setScanResult(res);
            if(!phoneMsgs.contains(pmsg)){
                phoneMsgs.add(pmsg);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return phoneMsgs.size();
    }

    @Override
    public PhoneMessage getItem(int position) {
        return phoneMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the first checked entry, or null when none is checked. getSelectScanResult applies
     * the same rule but returns the wrapped ScanResult.
     */
    public PhoneMessage getSelectItem() {
        for (PhoneMessage mes : phoneMsgs) {
            if (mes.isCheck()) {
                return mes;
            }
        }
        return null;
    }

    public ScanResult getSelectScanResult(){
        for (PhoneMessage mes : phoneMsgs) {
            if (mes.isCheck()) {
                return mes.getScanResult();
            }
        }
        return null;
    }


    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(converView == null){
            converView = LayoutInflater.from(context).inflate(R.layout.adapter_phone_item, null);
            viewHolder = new ViewHolder();
            viewHolder.phoneCB = (CheckBox) converView.findViewById(R.id.phone_item_cb);
            viewHolder.nameTV = (TextView) converView.findViewById(R.id.phone_name_tv);
            viewHolder.line = converView.findViewById(R.id.line);
            converView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) converView.getTag();
        }
        PhoneMessage pmsg = getItem(position);

        viewHolder.nameTV.setText(pmsg.getName());
        viewHolder.phoneCB.setChecked(pmsg.isCheck());
        // The divider is hidden under the last row only. The else branch is needed so that a
        // recycled view shows it again.
        if(position == getCount()-1){
            viewHolder.line.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return converView;
    }

    public boolean isSelectOne() {
        for (PhoneMessage mes : phoneMsgs) {
            if (mes.isCheck()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Checks the given position and clears every other entry, so an out-of-range position, e.g.
     * -1, clears them all. The list is then redrawn.
     */
    public void setCheck(int position) {
        for (int i = 0; i < getCount(); i++) {
            PhoneMessage checkMsg = getItem(i);
            if (i == position) {
                checkMsg.setCheck(true);
            } else {
                checkMsg.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }


    class ViewHolder{

        CheckBox phoneCB;
        TextView nameTV;
        View line;
    }

}
