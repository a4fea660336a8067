package com.evledex.scanlib.module.web;

/** A message the result page sends to the app: scene, type and value. */
class InteractMessage {
    private String sceneId;
    private String type;
    private String value;

    String getSceneId() { return sceneId; }
    void setSceneId(String sceneId) { this.sceneId = sceneId; }
    String getType() { return type; }
    void setType(String type) { this.type = type; }
    String getValue() { return value; }
    void setValue(String value) { this.value = value; }
}
