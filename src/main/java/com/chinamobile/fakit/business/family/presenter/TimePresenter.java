/*
 * A presenter for ITimeView that adds no behavior, because its create() hook is empty.
 */
package com.chinamobile.fakit.business.family.presenter;

import com.chinamobile.fakit.business.family.view.ITimeView;
import com.chinamobile.fakit.common.base.BasePresenter;

public class TimePresenter extends BasePresenter<ITimeView> {
    @Override
    public void create() {

    }

}
