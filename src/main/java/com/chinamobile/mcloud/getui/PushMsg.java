package com.chinamobile.mcloud.getui;

import java.io.Serializable;

/**
 * 推送消息：通知的标题与内容、点击后跳转的地址或路由，以及是否响铃、震动（1 为是）
 */
public class PushMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String title;

    private String topic;

    private String content;

    private String url;

    private String logo;

    private String eventType;

    private String routePath;

    private String link;

    private String taskId;

    private int isSound;

    private int isVibrate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getRoutePath() {
        return routePath;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getIsSound() {
        return isSound;
    }

    public void setIsSound(int isSound) {
        this.isSound = isSound;
    }

    public int getIsVibrate() {
        return isVibrate;
    }

    public void setIsVibrate(int isVibrate) {
        this.isVibrate = isVibrate;
    }
    @Override
    public String toString() {
        return "PushMsg{" + "id=" + id + ", title=" + title + ", topic=" + topic + ", content=" + content + ", url=" + url + ", logo=" + logo + ", eventType=" + eventType + ", routePath=" + routePath + ", link=" + link + ", taskId=" + taskId + ", isSound=" + isSound + ", isVibrate=" + isVibrate + "}";
    }
}
