/*
 * Carries the outcome for one migration category: its MigrateItem, its success, failure and total
 * counts, its content type code, and whether permission was denied. Instances can be passed
 * through an Android Parcel.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MigrateItemResult implements Parcelable{
	private MigrateItem migrateItem;
	private int successCount;
	private int failCount;
	private int totalCount;
	private int type;
    private boolean isPermissionDeny;
    
    public MigrateItemResult() {
        super();
    }

    public int getFailCount() {
        return failCount;
    }
    public MigrateItem getMigrateItem() {
        return migrateItem;
    }
    public int getSuccessCount() {
        return successCount;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public int getType() {
        return type;
    }
    public boolean isPermissionDeny() {
        return isPermissionDeny;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setMigrateItem(MigrateItem migrateItem) {
        this.migrateItem = migrateItem;
    }

    public void setPermissionDeny(boolean isPermissionDeny) {
        this.isPermissionDeny = isPermissionDeny;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back identically;
     * changing one side alone shifts every later field. The item goes through Java serialization
     * and the boolean is written as a single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(migrateItem);
        dest.writeInt(successCount);
        dest.writeInt(failCount);
        dest.writeInt(totalCount);
        dest.writeInt(type);
        dest.writeByte((byte) (isPermissionDeny ? 1 : 0));
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<MigrateItemResult> CREATOR = new Creator<MigrateItemResult>() {
        @Override
        public MigrateItemResult[] newArray(int size) {
            return new MigrateItemResult[size];
        }

        @Override
        public MigrateItemResult createFromParcel(Parcel source) {
            return new MigrateItemResult(source);
        }
    };

    /**
     * Reads in the order writeToParcel wrote; any nonzero final byte means permission denied.
     */
    protected MigrateItemResult(Parcel in) {
        this.migrateItem = (MigrateItem) in.readSerializable();
        this.successCount = in.readInt();
        this.failCount = in.readInt();
        this.totalCount = in.readInt();
        this.type = in.readInt();
        this.isPermissionDeny = in.readByte() != 0;
    }
}
