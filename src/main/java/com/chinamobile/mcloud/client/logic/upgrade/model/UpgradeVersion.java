/*
 * Describes an upgrade package as eight text fields and stores it as one "#@#"-separated string in
 * a fixed order. decode reads the fields by position, so encode and decode must keep the same
 * order. The ClientVersion constructor copies the same eight fields from a server response object.
 */
package com.chinamobile.mcloud.client.logic.upgrade.model;

import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;

import java.io.Serializable;

public class UpgradeVersion implements Serializable {
    private static final long serialVersionUID = 2122263867375508306L;
    public String name;
    public String version;
    public String description;
    public String url;
    public String size;
    public String md5;
    public String forceupdate;
    public String updateMode;

    private static final String Delimiter = "#@#";

    public UpgradeVersion() {
    }

    /**
     * split with limit -1 keeps empty fields, so a blank version stays "" instead of shifting the
     * later fields. The empty ninth piece after the trailing delimiter is ignored. Text with fewer
     * than eight parts throws inside the try and yields null.
     */
    public static UpgradeVersion decode(String text) {
        if (text == null || text.length() <= 0)
            return null;

        try {
            String[] strList = text.split(Delimiter, -1);
            if (strList != null) {
                UpgradeVersion version = new UpgradeVersion();
                version.name = strList[0];
                version.version = strList[1];
                version.description = strList[2];
                version.url = strList[3];
                version.size = strList[4];
                version.md5 = strList[5];
                version.forceupdate = strList[6];
                version.updateMode = strList[7];
                return version;
            }
        }
        catch (Exception ex) {
        }

        return null;
    }

    public static String encode(UpgradeVersion version) {
        if (version == null)
            return null;

        // String concatenation writes a null field as the text "null", and decode later reads it
        // back as that text rather than as null.
        String text = version.name + Delimiter +
            version.version + Delimiter +
            version.description + Delimiter +
            version.url + Delimiter +
            version.size + Delimiter +
            version.md5 + Delimiter +
            version.forceupdate + Delimiter +
            version.updateMode + Delimiter;
        return text;
    }

    /**
     * True only when forceupdate is exactly "1". A null info, a null field or any other value such
     * as "true" gives false.
     */
    public static boolean isForceVersion(UpgradeVersion info) {
        if (info != null && info.forceupdate != null) {
            return info.forceupdate.equals("1");
        }

        return false;
    }

    /**
     * Compares the version strings ignoring case. A null other gives false.
     */
    public boolean equalsByVersionCode(UpgradeVersion other) {
        return other != null && this.version.equalsIgnoreCase(other.version);
    }

    @Override
    public String toString() {
        return "UpgradeVersion{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", md5='" + md5 + '\'' +
                ", forceupdate='" + forceupdate + '\'' +
                ", updateMode='" + updateMode + '\'' +
                '}';
    }

    /**
     * convert class
     */
    public UpgradeVersion(ClientVersion clientVersion){
        // A null clientVersion leaves every field null.
        if (clientVersion != null){
            this.name = clientVersion.name;
            this.version = clientVersion.version;
            this.description = clientVersion.description;
            this.url = clientVersion.url;
            this.size = clientVersion.size;
            this.md5 = clientVersion.md5;
            this.forceupdate = clientVersion.forceupdate;
            this.updateMode = clientVersion.updateMode;
        }
    }
}
