/*
 * Checked exception declared by Badger.executeBadge, carrying a message and optionally the
 * underlying exception as its cause.
 */
package com.chinamobile.mcloud.client.module.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
