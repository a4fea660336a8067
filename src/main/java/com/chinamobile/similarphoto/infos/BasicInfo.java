/*
 * Plain holder of a group id and an original name.
 */
package com.chinamobile.similarphoto.infos;

public class BasicInfo implements Comparable<BasicInfo>{
    public long mGroupId;
    public String mOriginName;

    public long getGroupId() {
        return mGroupId;
    }

    public String getOriginName() {
        return mOriginName;
    }

    public void setGroupId(long mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setOriginName(String mOriginName) {
        this.mOriginName = mOriginName;
    }

    /**
     * Returns 0 for any argument, so all instances compare equal and a stable sort keeps their
     * order.
     */
    @Override
    public int compareTo(BasicInfo o) {
        return 0;
    }
}
