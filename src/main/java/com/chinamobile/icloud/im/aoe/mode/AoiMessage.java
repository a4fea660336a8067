package com.chinamobile.icloud.im.aoe.mode;

/**
 * A contacts push from the sync server: what changed (method), when, and an optional text that
 * asks the user to confirm.
 */
public class AoiMessage {
    private String aoiMethod;
    private String updateTime;
    private boolean hasConfirm;
    private String confirmText;

    public AoiMessage(String aoiMethod, String updateTime, boolean hasConfirm, String confirmText) {
        this.aoiMethod = aoiMethod;
        this.updateTime = updateTime;
        this.hasConfirm = hasConfirm;
        this.confirmText = confirmText;
    }

    public String getAoiMethod() {
        return aoiMethod;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isHasConfirm() {
        return hasConfirm;
    }

    public String getConfirmText() {
        return confirmText;
    }
}
