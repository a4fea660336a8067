/*
 * A view of FileModel items that adds nothing to IAbsView.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.view;

import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.loader.IAbsView;

public interface ILocalView extends IAbsView<FileModel> {

}
