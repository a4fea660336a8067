/*
 * Marker view contract for the time view; it adds no methods.
 */
package com.chinamobile.fakit.business.family.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface ITimeView extends IBaseView {
}
