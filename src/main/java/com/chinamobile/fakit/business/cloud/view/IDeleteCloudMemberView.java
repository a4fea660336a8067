/*
 * Adds no methods of its own and only narrows IBaseView to a separate type.
 */
package com.chinamobile.fakit.business.cloud.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface IDeleteCloudMemberView extends IBaseView {
}
