/*
 * Looks up a person by phone number through QueryByPhoneModel and reports to an IQueryByPhoneView.
 * Only the first PersonInfo of a non-empty data list reaches queryByPhoneSuccess. A null body, a
 * null or empty list, or a transport failure all call queryByPhoneListFail.
 */
package com.chinamobile.fahjq.business;

import android.content.Context;

import com.chinamobile.fahjq.bean.PersonInfo;
import com.chinamobile.fahjq.bean.QueryByPhoneRsp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryByPhonePresenter {

    private final QueryByPhoneModel queryByPhoneModel = new QueryByPhoneModel();

    private IQueryByPhoneView view;
    private Context context;

    public QueryByPhonePresenter(Context context, IQueryByPhoneView view) {
        this.context = context;
        this.view = view;
    }

    public void QueryByPhone(String number) {
        queryByPhoneModel.queryByPhone(number, new Callback<QueryByPhoneRsp>() {
            @Override
            public void onResponse(Call<QueryByPhoneRsp> call, Response<QueryByPhoneRsp> response) {
                QueryByPhoneRsp body = response.body();
                if(body!=null){
                    List<PersonInfo> dataList = body.getData();
                    if(dataList!=null&&dataList.size()>0){
                        // Any entries after the first are ignored.
                        PersonInfo data = dataList.get(0);
                        view.queryByPhoneSuccess(data);
                    }else{
                        view.queryByPhoneListFail();
                    }
                }else{
                    view.queryByPhoneListFail();
                }
            }

            @Override
            public void onFailure(Call<QueryByPhoneRsp> call, Throwable t) {
                // Reached for network or conversion errors; HTTP error statuses come through
                // onResponse with a null body and fail there instead.
                view.queryByPhoneListFail();
            }
        });
    }

}
