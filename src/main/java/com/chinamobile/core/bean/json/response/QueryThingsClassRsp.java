/*
 * Response holding a page of ThingsClass entries with a total count and an isoperate flag; the
 * nested static class describes each entry, and all data moves through plain getters and setters.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

/**
 * @ClassName: QueryThingsClassRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryThingsClassRsp extends BaseRsp {
    private List<ThingsClass> thingsClassList;
    /**
     * Primitive, so an absent total reads as 0 rather than null.
     */
    private int totalCount;
    /**
     * Starts true and changes only through setIsoperate or a payload that supplies false.
     */
    private boolean isoperate = true;

    /**
     * The getter is named isIsoperate, so a bean-property mapper sees this property as isoperate.
     */
    public boolean isIsoperate() {
        return isoperate;
    }

    public void setIsoperate(boolean isoperate) {
        this.isoperate = isoperate;
    }

    public List<ThingsClass> getThingsClassList() {
        return thingsClassList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setThingsClassList(List<ThingsClass> thingsClassList) {
        this.thingsClassList = thingsClassList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Static nested, so instances can be built without an outer QueryThingsClassRsp; every field
     * is a plain value filled by its setter.
     */
    public static class ThingsClass {
        private String classID;
        private String contID;
        /**
         * Size is an int, so it reads 0 when absent and is limited to int range.
         */
        private int contSize;
        private String thingsName;
        private String thingsType;
        private String cloudID;
        private String contURL;

        public String getClassID() {
            return classID;
        }

        public String getCloudID() {
            return cloudID;
        }

        public String getContID() {
            return contID;
        }

        public int getContSize() {
            return contSize;
        }

        public String getContURL() {
            return contURL;
        }

        public String getThingsName() {
            return thingsName;
        }

        public String getThingsType() {
            return thingsType;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setCloudID(String cloudID) {
            this.cloudID = cloudID;
        }

        public void setContID(String contID) {
            this.contID = contID;
        }

        public void setContSize(int contSize) {
            this.contSize = contSize;
        }

        public void setContURL(String contURL) {
            this.contURL = contURL;
        }

        public void setThingsName(String thingsName) {
            this.thingsName = thingsName;
        }

        public void setThingsType(String thingsType) {
            this.thingsType = thingsType;
        }
    }
}
