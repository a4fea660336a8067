/*
 * Marker view contract for the family activity; it adds no methods.
 */
package com.chinamobile.fakit.business.family.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IFamilyView extends IBaseView {


}
