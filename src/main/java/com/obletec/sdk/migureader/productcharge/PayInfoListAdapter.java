package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obletec.sdk.migureader.model.LocalPayInfo;

import java.util.List;

/**
 *  描    述：支付方式列表的适配器
 */
public class PayInfoListAdapter extends ArrayAdapter<LocalPayInfo> {

    public PayInfoListAdapter(Context context, List<LocalPayInfo> payInfoList) {
        super(context, android.R.layout.simple_list_item_1, payInfoList);
    }
}
