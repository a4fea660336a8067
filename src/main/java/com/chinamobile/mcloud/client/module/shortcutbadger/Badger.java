/*
 * Contract for launcher badge implementations: executeBadge sets a count on a component, and
 * getSupportLaunchers lists the launchers handled.
 */
package com.chinamobile.mcloud.client.module.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
