/*
 * A single callback with no arguments and no return value.
 */
package com.chinamobile.mcloud.client.groupshare.groupsharenews;

/**
 *用户不在群组内。
 */
public interface OnUserNotInGroupListener {
    void onUserOutInGroup();
}
