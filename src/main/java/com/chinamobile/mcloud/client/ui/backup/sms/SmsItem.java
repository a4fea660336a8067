package com.chinamobile.mcloud.client.ui.backup.sms;

/**
 * 短信备份/恢复操作的说明，随消息发给短信主页：备份还是恢复、是否全部、是否自动触发
 */
public class SmsItem {

    private boolean backup;

    private boolean all;

    private boolean auto;

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }
}
