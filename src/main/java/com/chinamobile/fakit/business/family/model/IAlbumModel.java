/*
 * Adds nothing to IBaseModel; AlbumModel is the class that implements it.
 */
package com.chinamobile.fakit.business.family.model;

import com.chinamobile.fakit.common.base.IBaseModel;

public interface IAlbumModel extends IBaseModel {

}
