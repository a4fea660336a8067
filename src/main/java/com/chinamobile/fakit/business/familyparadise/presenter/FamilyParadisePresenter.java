/*
 * Presenter for the family paradise screen that loads the AR list and uploads gifts and events
 * through ARGameactivityModel, turning Retrofit replies into IFamilyParadiseView calls. Its own
 * private mContext and mView fields, set in the constructor, hide the inherited ones of the same
 * name, which is why create() is empty. A successful AR list with entries is also written to a
 * per-account cache after the view is notified. When offline, queryArList shows the no-network
 * view, while the two upload methods only show a toast.
 */
package com.chinamobile.fakit.business.familyparadise.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.familyparadise.model.ARGameactivityModel;
import com.chinamobile.fakit.business.familyparadise.view.IFamilyParadiseView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadArGiftReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadEventRsp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FamilyParadisePresenter extends BasePresenter<IFamilyParadiseView> {

    private ARGameactivityModel mModel;
    /**
     * This field hides the inherited mContext, and every method here reads this one.
     */
    private Context mContext;
    private IFamilyParadiseView mView;

    /**
     * The model is created here rather than in create(), so requests can be made right after
     * construction.
     */
    public FamilyParadisePresenter(Context context, IFamilyParadiseView view){
        this.mContext = context;
        mView = view;
        mModel = new ARGameactivityModel();
    }

    @Override
    public void create() {

    }

    /**
     * No loader is shown in this method, but both callbacks call hideLoading.
     */
    public void queryArList(String userId){
        if (!mModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mModel.queryArList(userId, new Callback<QueryArListRsp>() {
            @Override
            public void onResponse(Call<QueryArListRsp> call, Response<QueryArListRsp> response) {
                mView.hideLoading();
                QueryArListRsp queryArListRsp = response.body();
                // A null body reaches neither queryArListSuccess nor queryArListFail, although the
                // loader is already hidden.
                if (null != queryArListRsp) {
                    if ("0".equals(queryArListRsp.resultCode)) {
                        // The view is notified before caching. The cache is written only when data
                        // exists and arInfoList is non-empty, so an empty reply leaves any earlier
                        // cache in place.
                        mView.queryArListSuccess(queryArListRsp);
                        QueryArListRsp.DataBean dataBean = queryArListRsp.data;
                        if (dataBean != null){
                            List<QueryArListRsp.DataBean.ArInfoListBean> list = dataBean.arInfoList;
                            if (list != null && list.size() > 0) {
                                List<QueryArListRsp.DataBean.ArInfoListBean> list1 = queryArListRsp.data.arInfoList;
                                // cache is kept per account
                                String cachename = "home_family_paradise_cache"
                                        + UserInfoHelper.getCommonAccountInfo().getAccount();
                                // The cache key is the fixed prefix plus the account with no
                                // separator, so account "abc" gives
                                // "home_family_paradise_cacheabc".
                                FakitCacheUtil.writeApiToCache(mContext, list1, cachename);
                            }
                        }
                    }else{
                        mView.queryArListFail(queryArListRsp.resultCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryArListRsp> call, Throwable t) {
                mView.hideLoading();
                // A transport error passes the throwable's text where a server result code would
                // otherwise go.
                String resultCode = t.toString();
                mView.queryArListFail(resultCode);
            }
        });
    }

    /**
     * When offline, this shows a toast with the query-failure string and makes no call, and the
     * view is not told.
     */
    public void uploadArGift(UploadArGiftReq uploadArGiftReq){
        if (!mModel.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_query_ar_list_or_gift_fail), Toast.LENGTH_LONG);
            return;
        }
        mModel.uploadArGift(uploadArGiftReq, new Callback<UploadArGiftRsp>() {
            @Override
            public void onResponse(Call<UploadArGiftRsp> call, Response<UploadArGiftRsp> response) {

                UploadArGiftRsp uploadArGiftRsp = response.body();
                if (null != uploadArGiftRsp) {
                    if ("0".equals(uploadArGiftRsp.getResultCode())) {
                        mView.uploadArGiftSuccess(uploadArGiftRsp);
                    } else {
                        mView.uploadArGiftFail(uploadArGiftRsp.getResultCode());
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadArGiftRsp> call, Throwable t) {
                mView.uploadArGiftFail(t.toString());
            }
        });
    }


    /**
     * repeatTimes is echoed back to the view. Success passes it as an int and a non-zero code
     * passes it as a string such as "2". A transport failure passes the throwable's text instead,
     * and a null body produces no callback.
     */
    public void uploadEvent(String arId, String giftId, String eventType, String eventData, int repeatTimes,
                            String eventId) {

        if (!mModel.isNetWorkConnected(mContext)) {
            ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_query_ar_list_or_gift_fail), Toast.LENGTH_LONG);
            return;
        }

        mModel.uploadEvent(arId, giftId, eventType, eventData, repeatTimes, eventId, new Callback<UploadEventRsp>() {
            @Override
            public void onResponse(Call<UploadEventRsp> call, retrofit2.Response<UploadEventRsp> response) {
                UploadEventRsp uploadEventRsp = response.body();
                if (null != uploadEventRsp) {
                    if ("0".equals(uploadEventRsp.getResultCode())) {
                        mView.uploadEventSuc(repeatTimes);
                    } else {
                        mView.uploadEventFail("" + repeatTimes);
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadEventRsp> call, Throwable t) {
                mView.uploadEventFail(t.toString());
            }
        });
    }

}
