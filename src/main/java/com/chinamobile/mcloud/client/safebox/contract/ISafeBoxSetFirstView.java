/*
 * Two callbacks telling a view whether setting the first safe box password succeeded.
 */
package com.chinamobile.mcloud.client.safebox.contract;

import com.chinamobile.mcloud.client.module.mvp.MvpView;

public interface ISafeBoxSetFirstView extends MvpView {
    void setPwdSuccess();

    void setPwdError();
}
