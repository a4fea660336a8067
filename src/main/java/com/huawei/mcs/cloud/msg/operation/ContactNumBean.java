/*
 * Pairs a contact ID with its message count, ordered by msgNum ascending; equals and compareTo
 * look only at msgNum, so different contacts with the same count compare equal.
 */
package com.huawei.mcs.cloud.msg.operation;

public class ContactNumBean implements Comparable<ContactNumBean> {
    public String contactID;
    public int msgNum;

    public boolean equals(Object obj) {
        return obj != null && (obj instanceof ContactNumBean) && compareTo((ContactNumBean) obj) == 0;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public int compareTo(ContactNumBean another) {
        // A null argument sorts after this bean.
        if (another == null) {
            return -1;
        }
        if (this.msgNum < another.msgNum) {
            return -1;
        }
        if (this.msgNum > another.msgNum) {
            return 1;
        }
        return 0;
    }
}
