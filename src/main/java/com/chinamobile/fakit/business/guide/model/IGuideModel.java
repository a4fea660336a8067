/*
 * Model contract for the guide flow: it creates a family cloud with a given name and reports the
 * result through the callback.
 */
package com.chinamobile.fakit.business.guide.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;

public interface IGuideModel extends IBaseModel {

    void createFamilyCloud(String familyCloudName, FamilyCallback<CreateFamilyCloudRsp> callback);

}
