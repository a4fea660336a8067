/*
 * Bottom bar contract for date and category screens, reusing the second bar presenter methods.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import com.chinamobile.mcloud.client.ui.store.filemanager.interfaces.IBaseSecondBarPresenter;

public interface IDateAndCategoryBottomBar extends IBaseSecondBarPresenter {
}
