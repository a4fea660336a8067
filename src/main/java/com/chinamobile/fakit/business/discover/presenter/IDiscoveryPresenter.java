/*
 * Declares presenter calls to query AI classes by page and object ID, and templates by offset.
 */
package com.chinamobile.fakit.business.discover.presenter;

import android.content.Context;

public interface IDiscoveryPresenter {

    void queryAIClass(Context context,int pageIndex, long objectId);
    void queryTimeTemplate(String templateID, int pageOffset);

}
