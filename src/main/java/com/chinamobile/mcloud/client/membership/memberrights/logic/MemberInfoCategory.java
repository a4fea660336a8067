/*
 * Lists six categories of member information as plain constants without fields.
 */
package com.chinamobile.mcloud.client.membership.memberrights.logic;

public enum MemberInfoCategory {
    ALL,
    VIP_STATE,
    SPACE_SIZE,
    VIP_AND_SPACE,
    ACCOUNT_RANK,
    PORTRAIT
}
