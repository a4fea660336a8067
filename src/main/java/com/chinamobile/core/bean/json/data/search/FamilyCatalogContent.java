/*
 * Holds one catalog record as plain mutable state. Every field is private and reachable only
 * through a matching getter and setter, with no other logic. Its fields are the catalog-level
 * subset of FamilyFileContent's fields, with the same names and types, so values can be copied
 * between the two one field at a time. Nothing is checked or derived on the way in or out.
 */
package com.chinamobile.core.bean.json.data.search;

/**
 * The get/set pairs follow the JavaBean naming pattern, so renaming an accessor changes the
 * property name that any bean-based mapper or reflective copier sees, even if the field itself
 * keeps its name.
 */
public class FamilyCatalogContent {
    private String batchNo;
    private String catalogID;
    private String catalogName;
    /**
     * This is a primitive int, so a record whose value was never set reads as 0 and cannot be told
     * apart from one set to 0; the same holds for cls, priority and serviceType.
     */
    private int catalogType;
    private String cloudCatalogType;
    private String cloudCreator;
    private String cloudID;
    private String cloudName;
    private int cls;
    private String creatorAccount;
    private String creatorAccounttype;
    private String creatorBmpUserID;
    private String creatorNDUserID;
    /**
     * Creation and update times are kept as raw strings. No format is parsed or checked here, so
     * comparing or sorting them depends on whatever text was stored.
     */
    private String crtTm;
    private String ownerAccount;
    private String ownerAccounttype;
    private String ownerBmpUserID;
    private String ownerNDUserID;
    /**
     * parentCatalogID and catalogID are independent strings; nothing here links a record to its
     * parent or checks that the two differ.
     */
    private String parentCatalogID;
    private String path;
    private long priority;
    private int serviceType;
    private String updTm;

    /**
     * Getters return the stored value as is: a String field that was never set yields null, not an
     * empty string.
     */
    public String getBatchNo() {
        return batchNo;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public String getCloudCatalogType() {
        return cloudCatalogType;
    }

    public String getCloudCreator() {
        return cloudCreator;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public int getCls() {
        return cls;
    }

    public String getCreatorAccount() {
        return creatorAccount;
    }

    public String getCreatorAccounttype() {
        return creatorAccounttype;
    }

    public String getCreatorBmpUserID() {
        return creatorBmpUserID;
    }

    public String getCreatorNDUserID() {
        return creatorNDUserID;
    }

    public String getCrtTm() {
        return crtTm;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getOwnerAccounttype() {
        return ownerAccounttype;
    }

    public String getOwnerBmpUserID() {
        return ownerBmpUserID;
    }

    public String getOwnerNDUserID() {
        return ownerNDUserID;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public String getPath() {
        return path;
    }

    public long getPriority() {
        return priority;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getUpdTm() {
        return updTm;
    }

    /**
     * Setters assign without checks and accept null or any number; a later call simply overwrites
     * the earlier value.
     */
    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudCatalogType(String cloudCatalogType) {
        this.cloudCatalogType = cloudCatalogType;
    }

    public void setCloudCreator(String cloudCreator) {
        this.cloudCreator = cloudCreator;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCls(int cls) {
        this.cls = cls;
    }

    public void setCreatorAccount(String creatorAccount) {
        this.creatorAccount = creatorAccount;
    }

    public void setCreatorAccounttype(String creatorAccounttype) {
        this.creatorAccounttype = creatorAccounttype;
    }

    public void setCreatorBmpUserID(String creatorBmpUserID) {
        this.creatorBmpUserID = creatorBmpUserID;
    }

    public void setCreatorNDUserID(String creatorNDUserID) {
        this.creatorNDUserID = creatorNDUserID;
    }

    public void setCrtTm(String crtTm) {
        this.crtTm = crtTm;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setOwnerAccounttype(String ownerAccounttype) {
        this.ownerAccounttype = ownerAccounttype;
    }

    public void setOwnerBmpUserID(String ownerBmpUserID) {
        this.ownerBmpUserID = ownerBmpUserID;
    }

    public void setOwnerNDUserID(String ownerNDUserID) {
        this.ownerNDUserID = ownerNDUserID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setUpdTm(String updTm) {
        this.updTm = updTm;
    }
}
