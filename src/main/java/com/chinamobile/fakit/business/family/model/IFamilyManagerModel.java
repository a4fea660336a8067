/*
 * Adds nothing to IBaseModel; FamilyManagerModel is the class that implements it.
 */
package com.chinamobile.fakit.business.family.model;

import com.chinamobile.fakit.common.base.IBaseModel;

public interface IFamilyManagerModel extends IBaseModel {

}
