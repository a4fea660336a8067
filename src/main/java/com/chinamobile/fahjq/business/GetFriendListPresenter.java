package com.chinamobile.fahjq.business;

import android.content.Context;

import com.chinamobile.fahjq.bean.FriendListRsp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFriendListPresenter {

    private final GetFriendListModel friendListModel = new GetFriendListModel();

    private IGetFriendListView view;
    private Context context;

    public GetFriendListPresenter(Context context, IGetFriendListView view) {
        this.context = context;
        this.view = view;
    }

    public void getHjqMemberList(String number) {
        friendListModel.getHjqMemberList(number, new Callback<FriendListRsp>() {
            @Override
            public void onResponse(Call<FriendListRsp> call, Response<FriendListRsp> response) {
                FriendListRsp body = response.body();
                // A response with no body or no data is reported to the view as a failure.
                // In Retrofit, HTTP error statuses also arrive here with
                // a null body, not in onFailure.
                if(body!=null && body.getData()!=null) {
                    view.getHjqFriendListSuccess(body.getData());
                } else {
                    view.getHjqFriendListFail();
                }
            }

            @Override
            public void onFailure(Call<FriendListRsp> call, Throwable t) {
                // Only transport failures, such as no connection or a timeout, reach this point.
                view.getHjqFriendListFail();
            }
        });
    }

}
