package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.os.Bundle;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgsdk.network.base.RequestResultListener;

/**
 *  描    述：订购签名种子的获取、保存与重置
 */
public class SignSeedModel {
    private static final SignSeedModel INSTANCE = new SignSeedModel();

    public static SignSeedModel getInstance() {
        return INSTANCE;
    }

    public void saveSignSeed(GetSignSeedForSecurityRsp rsp) {
        MgReadSdkPreference.setSignSeed(rsp.getSignSeed());
        MgReadSdkPreference.setSignSeedIsFail(false);
    }

    public void resetSignSeed() {
        MgReadSdkPreference.setSignSeed("");
        MgReadSdkPreference.setSignSeedIsFail(true);
    }

    public void sendGetSignSeedForSecurityReq(Context context, RequestResultListener listener) {
        GetSignSeedForSecurityPresenter presenter = new GetSignSeedForSecurityPresenter(173, listener, GetSignSeedForSecurityRsp.class);
        Bundle bundle = new Bundle();
        bundle.putString("identifyId", LoginPreferences.getIdentityId());
        presenter.sendRequest(bundle);
    }
}
