/*
 * Serializable holder for a list of catalog IDs and a list of catalog names kept side by side.
 * Setters return this, so both can be set in one chained expression. Getters hand back the stored
 * lists themselves, so changes a caller makes to them show up here, and both are null until set.
 */
package com.chinamobile.mcloud.client.safebox.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CatalogIDsNames implements Serializable {
    private ArrayList<String> catalogIDs;
    private ArrayList<String> catalogNames;

    public ArrayList<String> getCatalogIDs() {
        return catalogIDs;
    }

    public ArrayList<String> getCatalogNames() {
        return catalogNames;
    }

    public CatalogIDsNames setCatalogIDs(ArrayList<String> catalogIDs) {
        this.catalogIDs = catalogIDs;
        return this;
    }

    public CatalogIDsNames setCatalogNames(ArrayList<String> catalogNames) {
        this.catalogNames = catalogNames;
        return this;
    }
}
