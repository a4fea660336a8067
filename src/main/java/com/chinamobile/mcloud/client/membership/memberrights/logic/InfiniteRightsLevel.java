/*
 * Three levels that pick which congratulation image InfiniteRightsDialog shows.
 */
package com.chinamobile.mcloud.client.membership.memberrights.logic;

public enum InfiniteRightsLevel {
    V1,
    V2,
    V3
}
