/*
 * Presenter bound to IDeleteCloudMemberView whose create hook does nothing, so it holds no model
 * or state.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import com.chinamobile.fakit.business.cloud.view.IDeleteCloudMemberView;
import com.chinamobile.fakit.common.base.BasePresenter;

public class DeleteCloudMemberPresenter extends BasePresenter<IDeleteCloudMemberView> {

    @Override
    public void create() {

    }

}
