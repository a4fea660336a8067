/*
 * Wraps the phone number in a QueryByPhoneReq and enqueues the queryByPhone call on the HjqAPI
 * service, handing the asynchronous result to the caller's Retrofit callback.
 */
package com.chinamobile.fahjq.business;

import com.chinamobile.fahjq.HjqAPI;
import com.chinamobile.fahjq.bean.QueryByPhoneReq;
import com.chinamobile.fahjq.bean.QueryByPhoneRsp;

import retrofit2.Callback;

public class QueryByPhoneModel {
    public void queryByPhone(String number, Callback<QueryByPhoneRsp> callback) {
        QueryByPhoneReq queryByPhoneReq = new QueryByPhoneReq();
        queryByPhoneReq.setPhoneNumber(number);
        HjqAPI.getInstance().getService().queryByPhone(queryByPhoneReq).enqueue(callback);
    }
}
