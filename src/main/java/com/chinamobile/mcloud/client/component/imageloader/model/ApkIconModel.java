/*
 * Wraps an APK path as a Glide model, with equality and hash taken from the path alone, so two
 * models for one path match and two null paths are equal.
 */
package com.chinamobile.mcloud.client.component.imageloader.model;

public class ApkIconModel {
    private String apkPath;

    public ApkIconModel(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkPath() {
        return apkPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The exact class check means a subclass instance never equals this type.
        if (o == null || ApkIconModel.class != o.getClass())
            return false;
        ApkIconModel apkIconModel = (ApkIconModel) o;
        return apkPath != null ? apkPath.equals(apkIconModel.apkPath) : apkIconModel.apkPath == null;
    }

    @Override
    public int hashCode() {
        return apkPath != null ? apkPath.hashCode() : 0;
    }
}
