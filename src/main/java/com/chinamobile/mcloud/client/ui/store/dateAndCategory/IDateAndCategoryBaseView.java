/*
 * Marker view interface for date and category screens, typed by presenter.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import com.chinamobile.mcloud.client.mvp.IView;

public interface IDateAndCategoryBaseView<P> extends IView<P> {

}
