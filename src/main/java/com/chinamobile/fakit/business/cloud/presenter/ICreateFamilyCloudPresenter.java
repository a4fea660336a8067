/*
 * Declares the single operation that creates a family cloud from a given name.
 */
package com.chinamobile.fakit.business.cloud.presenter;

public interface ICreateFamilyCloudPresenter {
    void createFamilyCloud(String familyName);
}
