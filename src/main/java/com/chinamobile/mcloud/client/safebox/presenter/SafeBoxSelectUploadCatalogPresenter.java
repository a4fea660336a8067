/*
 * Presenter for choosing an upload folder that can reopen a catalog path from history. It rebuilds
 * the navigation stack from parallel ID and name lists, then fetches the deepest catalog, and can
 * return those lists for saving.
 */
package com.chinamobile.mcloud.client.safebox.presenter;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSelectUploadCatalogActivity;
import com.chinamobile.mcloud.client.safebox.entity.CatalogListWrapper;

import java.util.ArrayList;

public class SafeBoxSelectUploadCatalogPresenter extends
        SafeBoxCatalogListPresenter<SafeBoxSelectUploadCatalogActivity> {

    /**
     * 历史记录中进入到指定的catalog栈中，需要进行重新包装
     * @param catalogIDs
     * @param catalogNames
     */
    private void buildCatalogListWrapper(ArrayList<String> catalogIDs, ArrayList<String> catalogNames) {
        // Builds only when both lists are non-empty and of equal size; otherwise the existing
        // wrapper, or null, is left as is.
        if (catalogIDs != null && catalogIDs.size() > 0 && catalogNames != null &&
                catalogNames.size() > 0 && catalogIDs.size() == catalogNames.size()) {
            catalogListWrapper = new CatalogListWrapper();
            catalogListWrapper.getCatalogNames().addAll(catalogNames);
            catalogListWrapper.getCatalogIDs().addAll(catalogIDs);
            for (int i = 0; i < catalogIDs.size(); i++) {
                CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
                cloudFileInfoModel.setFileID(catalogIDs.get(i));
                cloudFileInfoModel.setName(catalogNames.get(i));
                // Each entry holds only an ID and a name, with no cached list, so going back to it
                // makes goBackward fetch it again.
                catalogListWrapper.getCatalogStack().push(
                        new CatalogListWrapper.CatalogListInner().setCloudFileInfoModel(cloudFileInfoModel).setCloudFiles(null));
            }
        }
    }


    public void enterSpecifiedCatalog(CloudFileInfoModel cloudFileInfoModel, ArrayList<String> catalogIDs,
                                      ArrayList<String> catalogNames) {
        // Order matters: the current catalog and stack must exist before the bar is drawn and the
        // fetch starts. When the last ID matches this catalog, the fetch result updates the top
        // entry instead of pushing a duplicate.
        setCurrentCloudFile(cloudFileInfoModel);
        buildCatalogListWrapper(catalogIDs, catalogNames);
        refershNaviBar();
        //二次加载
        getV().fetchCatalog(currentCloudFile);
    }

    /**
     * Returns the wrapper's ID list and name list, in that order; the wrapper must exist.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String>[] getCatalogIDsAndNames() {
        //必须catalogNames和catalogIDs的长度一致
        ArrayList<String> catalogNames = catalogListWrapper.getCatalogNames();
        ArrayList<String> catalogIDs = catalogListWrapper.getCatalogIDs();
        return new ArrayList[]{catalogIDs, catalogNames};
    }

    /**
     * Names joined by "/" with no prefix, as a plain string without the colour span.
     */
    public String getCatalogNames() {
        return getCurrentCatalogFullPath("", "/").toString();
    }

}
