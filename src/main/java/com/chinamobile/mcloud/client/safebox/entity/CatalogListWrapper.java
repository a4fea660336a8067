/*
 * Keeps a navigation stack of catalog entries together with parallel lists of catalog names and
 * IDs, all three created empty with the object. Each CatalogListInner entry pairs a folder model
 * with the files listed for it and an int array of positions. clone produces a copy whose stack
 * and two lists are new containers obtained from their own clone calls, so adding to the copy's
 * name or ID list leaves the source's lists unchanged.
 */
package com.chinamobile.mcloud.client.safebox.entity;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.NavStack;

import java.util.ArrayList;
import java.util.List;

public class CatalogListWrapper implements Cloneable {
    private NavStack<CatalogListInner> catalogStack = new NavStack<CatalogListInner>();
    private ArrayList<String> catalogNames = new ArrayList<String>();
    private ArrayList<String> catalogIDs = new ArrayList<String>();

    public ArrayList<String> getCatalogIDs() {
        return catalogIDs;
    }

    public ArrayList<String> getCatalogNames() {
        return catalogNames;
    }

    public NavStack<CatalogListInner> getCatalogStack() {
        return catalogStack;
    }

    /**
     * The stack, catalogNames and catalogIDs are copied, and ArrayList.clone copies only the
     * list, not its elements.
     */
    @Override
    public CatalogListWrapper clone() {
        try {
            // super.clone copies field references only, so each field is replaced below; without
            // that, the copy would share its stack and lists with the source.
            CatalogListWrapper obj = (CatalogListWrapper) super.clone();
            obj.catalogStack = catalogStack.clone();
            obj.catalogNames = (ArrayList<String>) catalogNames.clone();
            obj.catalogIDs = (ArrayList<String>) catalogIDs.clone();
            return obj;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // On CloneNotSupportedException the trace is printed and null is returned, so callers
            // of clone may receive null.
            return null;
        }
    }

    /**
     * Setters return this for chaining, and the files list and positions array are stored by
     * reference, not copied.
     */
    public static class CatalogListInner {
        private CloudFileInfoModel cloudFileInfoModel;
        private List<CloudFileInfoModel> cloudFiles;
        private int[] positions;

        public CloudFileInfoModel getCloudFileInfoModel() {
            return cloudFileInfoModel;
        }

        public List<CloudFileInfoModel> getCloudFiles() {
            return cloudFiles;
        }

        public int[] getPositions() {
            return positions;
        }

        public CatalogListInner setCloudFileInfoModel(CloudFileInfoModel cloudFileInfoModel) {
            this.cloudFileInfoModel = cloudFileInfoModel;
            return this;
        }

        public CatalogListInner setCloudFiles(List<CloudFileInfoModel> cloudFiles) {
            this.cloudFiles = cloudFiles;
            return this;
        }

        public CatalogListInner setPositions(int[] position) {
            this.positions = position;
            return this;
        }
    }
}
