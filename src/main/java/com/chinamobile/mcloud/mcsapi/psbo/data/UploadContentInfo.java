/*
 * Collects metadata for one content item: name, size, digest, description, tags, Exif data,
 * location, times, version numbers and a list of resCID strings. It declares no constructor, so
 * instances come from the implicit no-argument one and are filled field by field through setters.
 * None of the setters validate or convert input. Primitive fields start at 0 and all other fields
 * at null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.util.List;

public class UploadContentInfo {

    private String comlexCID;
    private int comlexFlag;
    private String contentDesc;
    private String contentName;
    private long contentSize;
    /**
     * The tag list is a single String, not a collection, so any separator format is left to
     * whoever builds it.
     */
    private String contentTAGList;
    private String digest;
    private Exif exif;
    private long fileEtag;
    private long fileVersion;
    /**
     * latitude and longitude are kept as text, so any range or number check has to happen outside
     * this class.
     */
    private String latitude ;
    private String localSaveTime;
    private String longitude;
    /**
     * setResCID stores the caller's list itself and getResCID returns that same list. Later
     * changes made on either side are therefore shared.
     */
    private List<String> resCID;
    private String shottime;
    private String updateContentID;


    public String getComlexCID() {
        return this.comlexCID;
    }

    public int getComlexFlag() {
        return this.comlexFlag;
    }

    public String getContentDesc() {
        return this.contentDesc;
    }

    public String getContentName() {
        return this.contentName;
    }

    public long getContentSize() {
        return this.contentSize;
    }

    public String getContentTAGList() {
        return this.contentTAGList;
    }

    public String getDigest() {
        return this.digest;
    }

    public Exif getExif() {
        return this.exif;
    }

    public long getFileEtag() {
        return this.fileEtag;
    }

    public long getFileVersion() {
        return this.fileVersion;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLocalSaveTime() {
        return this.localSaveTime;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public List<String> getResCID() {
        return this.resCID;
    }

    public String getShottime() {
        return this.shottime;
    }

    public String getUpdateContentID() {
        return this.updateContentID;
    }

    public void setComlexCID(String comlexCID) {
        this.comlexCID = comlexCID;
    }

    public void setComlexFlag(int comlexFlag) {
        this.comlexFlag = comlexFlag;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentTAGList(String contentTAGList) {
        this.contentTAGList = contentTAGList;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setExif(Exif exif) {
        this.exif = exif;
    }

    public void setFileEtag(long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public void setFileVersion(long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocalSaveTime(String localSaveTime) {
        this.localSaveTime = localSaveTime;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setResCID(List<String> resCID) {
        this.resCID = resCID;
    }

    public void setShottime(String shottime) {
        this.shottime = shottime;
    }

    public void setUpdateContentID(String updateContentID) {
        this.updateContentID = updateContentID;
    }

}
