/*
 * Base fragment that keeps the attaching activity in mActivity and offers a network check and a
 * toast helper through getActivity(). showMsg ignores resource id 0, which Android never assigns
 * to a resource.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.app.Activity;

import com.chinamobile.mcloud.client.framework.app.BaseFragment;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public abstract class BasicFragment extends BaseFragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity=activity;
    }


    @Override
    protected void initLogics() {

    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.checkNetwork(getActivity());
    }

    public void showMsg(int resId) {
        if (resId == 0) {
            return;
        }
        ToastUtil.showDefaultToast(getActivity(), resId);
    }
}
