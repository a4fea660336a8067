/*
 * Declares a family-cloud query by name and a content list query with no parameters.
 */
package com.chinamobile.fakit.business.cloud.presenter;

public interface ISwitchFamilyPresenter {
    void queryFamilyCloud(String familyName);
    void queryContentList();
}
