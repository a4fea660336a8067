/*
 * Presenter contract: the view asks for a family cloud to be created under the given name.
 */
package com.chinamobile.fakit.business.guide.presenter;

public interface IGuidePresenter {

    void createFamilyCloud(String familyCloudName);

}
