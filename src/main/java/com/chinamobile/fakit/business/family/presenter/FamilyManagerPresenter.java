/*
 * A presenter for IFamilyManagerView with an empty create() hook, so it adds no behavior of its
 * own.
 */
package com.chinamobile.fakit.business.family.presenter;

import com.chinamobile.fakit.business.family.view.IFamilyManagerView;
import com.chinamobile.fakit.common.base.BasePresenter;

public class FamilyManagerPresenter extends BasePresenter<IFamilyManagerView> {
    @Override
    public void create() {

    }

}
