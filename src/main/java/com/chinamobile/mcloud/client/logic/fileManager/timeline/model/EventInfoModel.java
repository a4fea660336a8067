/*
 * Plain data holder for one timeline event, with a getter and setter for each field. Identity
 * rests only on eventID: equals and hashCode both key on it. Two instances that carry the same
 * eventID count as one in lists and hash collections. Instances without an ID match only
 * themselves.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.model;

public class EventInfoModel {
    private String eventID; //事件ID
    private String eventOwner; //事件所属人
    private int eventType; //事件类型值
    private int spaceContext; //空间上下文
    private String spaceOwner; //空间属主
    private String space; //空间
    private String spaceName; //空间名称
    private String operator; //操作人
    private String objectName; //操作对象名称
    private String subObjects; //包含的子对象JSON数组
    private String clientType; //触发客户端类型
    private String extInfo; //扩展信息
    private String oprTime; //操作时间    
    private int status; //状态
    private int objectNum; //子对象数量
    private String relativeEventID; //关联事件ID
    private String operatorName;//操作人昵称

    /**
     * Two distinct instances are equal only when both carry a non-null eventID and the IDs match,
     * and every other field is ignored. Example: A and B both with ID "e1" but different oprTime
     * are equal. Two instances whose eventID is null are not equal, even if all other fields
     * match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        if (obj instanceof EventInfoModel) {
            EventInfoModel eventInfoModel = (EventInfoModel) obj;
            if (getEventID() != null && eventInfoModel.getEventID() != null) {
                return getEventID().equals(eventInfoModel.getEventID());
            }
        }
        return false;
    }

    /**
     * Mirrors equals: it returns the eventID's hash when the ID is set, else the identity hash.
     * Because the hash follows eventID, calling setEventID while the instance is a HashSet member
     * or HashMap key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return getEventID() != null ? getEventID().hashCode() : super.hashCode();
    }

    public String getClientType() {
        return clientType;
    }

    public String getEventID() {
        return eventID;
    }

    public String getEventOwner() {
        return eventOwner;
    }

    public int getEventType() {
        return eventType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getObjectNum() {
        return objectNum;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Set by callers rather than carried in the event fields, so it stays null until
     * setOperatorName runs.
     */
    public String getOperatorName() {
        return operatorName;
    }

    public String getOprTime() {
        return oprTime;
    }

    public String getRelativeEventID() {
        return relativeEventID;
    }

    public String getSpace() {
        return space;
    }

    public int getSpaceContext() {
        return spaceContext;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getSpaceOwner() {
        return spaceOwner;
    }

    public int getStatus() {
        return status;
    }

    public String getSubObjects() {
        return subObjects;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setEventOwner(String eventOwner) {
        this.eventOwner = eventOwner;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectNum(int objectNum) {
        this.objectNum = objectNum;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOprTime(String oprTime) {
        this.oprTime = oprTime;
    }

    public void setRelativeEventID(String relativeEventID) {
        this.relativeEventID = relativeEventID;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public void setSpaceContext(int spaceContext) {
        this.spaceContext = spaceContext;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public void setSpaceOwner(String spaceOwner) {
        this.spaceOwner = spaceOwner;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubObjects(String subObjects) {
        this.subObjects = subObjects;
    }

    /**
     * Lists the fields in declaration order up to relativeEventID. operatorName is not included,
     * so logs do not show the resolved nickname.
     */
    @Override
    public String toString() {
        return "EventInfoModel [eventID=" + eventID + ", eventOwner=" + eventOwner + ", eventType=" + eventType + ", spaceContext=" + spaceContext
                + ", spaceOwner=" + spaceOwner + ", space=" + space + ", spaceName=" + spaceName + ", operator=" + operator + ", objectName=" + objectName
                + ", subObjects=" + subObjects + ", clientType=" + clientType + ", extInfo=" + extInfo + ", oprTime=" + oprTime + ", status=" + status
                + ", objectNum=" + objectNum + ", relativeEventID=" + relativeEventID + "]";
    }

}
