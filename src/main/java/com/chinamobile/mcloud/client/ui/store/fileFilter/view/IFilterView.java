/*
 * Callbacks for a view that runs two kinds of scan, normal and full; each kind reports its start,
 * a FileModel list, an error message, or an empty result.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.view;

import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.module.loader.IAbsView;

import java.util.List;

public interface IFilterView extends IAbsView<FileModel> {



    void onScanStart() ;

    void onScanSuccess(List<FileModel> list) ;

    void onScanErro(String errorMsg) ;

    void onScanEmpty() ;

    void onFullScanStart() ;

    void onFullScanSuccess(List<FileModel> list) ;

    void onFullScanErro(String errorMsg) ;

    void onFullScanEmpty();


}
