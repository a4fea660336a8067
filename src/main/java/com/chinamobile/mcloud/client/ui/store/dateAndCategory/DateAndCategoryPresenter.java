/*
 * Presenter for the date and category screen that hands a chosen target folder result to the
 * bottom bar handler, skipping it when no view is attached.
 */
package com.chinamobile.mcloud.client.ui.store.dateAndCategory;

import android.content.Intent;

public class DateAndCategoryPresenter extends DateAndCategoryBasePresenter<DateAndCategoryAct> {

    public void selectedGroupPathSuccess(Intent intent) {
        if (getV() == null) {
            return;
        }
        dateAndCategoryBottomBarImpl.selectedGroupPathSuccess(intent);
    }
}
