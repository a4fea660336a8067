/*
 * A presenter for IStoryView that adds no behavior, because its create() hook is empty.
 */
package com.chinamobile.fakit.business.family.presenter;

import com.chinamobile.fakit.business.family.view.IStoryView;
import com.chinamobile.fakit.common.base.BasePresenter;

public class StoryPresenter extends BasePresenter<IStoryView> {
    @Override
    public void create() {

    }

}
