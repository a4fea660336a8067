/*
 * Adds no members to IBaseView; it only names a distinct view type.
 */
package com.chinamobile.fakit.business.transfer.view;

import com.chinamobile.fakit.common.base.IBaseView;

public interface ITransferView extends IBaseView {
}
