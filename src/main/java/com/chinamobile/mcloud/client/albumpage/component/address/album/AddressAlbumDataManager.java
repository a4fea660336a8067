/*
 * Loads the user's addresses page by page through AlbumApi.qryUserAddress, gathers them in one
 * list and reports the whole list with a has-more flag to a DataCallback. A fresh query swaps in a
 * new list object, and each response checks that it still belongs to the current list. That way
 * responses from a replaced query are dropped.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.album;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressList;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressRes;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.QryUserAddressResult;

import java.util.ArrayList;
import java.util.List;

public class AddressAlbumDataManager {
    private Context context;

    private DataCallback dataCallback;

    private int loadStartIndex;
    private int loadEndIndex;
    private final int LOADING_FOR_FIRST = 1;//首次加载的起始序号
    private final int LOADING_COUNT = 200;//每次加载的数量
    /**
     * Cleared once the gathered count reaches the server's totalNum, and reset to true by each
     * fresh query.
     */
    boolean hasLoadMore = true;
    /**
     * The same list instance is passed to onSuccess and then appended to by later pages, so the
     * caller holds a live list.
     */
    private List<AddressInfo> datum = new ArrayList<>();

    public AddressAlbumDataManager(Context context, DataCallback dataCallback) {
        this.context = context;
        this.dataCallback = dataCallback;
    }


    /**
     * A fresh query requests 1..200. Each load-more then requests the next window, starting one
     * past the previous end, such as 201..400 and then 401..600.
     */
    public void queryDatum(final boolean isLoadMore) {
        if (!isLoadMore) {
            hasLoadMore = true;
            loadStartIndex = LOADING_FOR_FIRST;
            loadEndIndex = LOADING_COUNT;
            datum = new ArrayList<>();
        } else {
            loadStartIndex = loadEndIndex + 1;
            loadEndIndex += LOADING_COUNT;
        }
        // Captures the list this request belongs to. Both callbacks compare it with datum by
        // identity.
        final List<AddressInfo> requestDatum = datum;

        AlbumApi.qryUserAddress(loadStartIndex, loadEndIndex, new McloudCallback<QryUserAddressResult>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // If a newer fresh query has replaced datum since this request was sent, the
                // response is stale and is ignored.
                if (requestDatum != datum) {
                    return;
                }
                // Rolls a failed load-more back one window, for example from 201..400 to 1..200,
                // so the next load-more asks for 201..400 again. A failed first load keeps 1..200.
                if (isLoadMore) {
                    loadStartIndex -= LOADING_COUNT;
                    loadEndIndex -= LOADING_COUNT;
                }
                dataCallback.onFail();
            }

            @Override
            public void success(QryUserAddressResult result) {
                if (requestDatum != datum) {
                    return;
                }
                // A null result reaches neither onSuccess nor onFail.
                if (result != null) {
                    QryUserAddressRes qryUserAddressRes = result.qryUserAddressRes;
                    if (qryUserAddressRes != null) {
                        AddressList addressList = qryUserAddressRes.addressList;
                        // An empty or missing page adds nothing and leaves hasLoadMore as it was,
                        // but onSuccess is still called below.
                        if (addressList != null && addressList.addressInfo != null && addressList.addressInfo.size() > 0) {
                            datum.addAll(qryUserAddressRes.addressList.addressInfo);
                            // For example, with a totalNum of 350, the second page brings the
                            // count to 350, which ends paging.
                            if((qryUserAddressRes.totalNum) <= datum.size()){
                                hasLoadMore = false;
                            }
                        }
                    }
                    dataCallback.onSuccess(datum, hasLoadMore);
                }
            }
        });
    }


    /**
     * Receives the whole gathered list after each successful page, or a bare onFail with no error
     * details.
     */
    public interface DataCallback {
        void onSuccess(List<AddressInfo> list,boolean hasLoadMore);

        void onFail();
    }

}
