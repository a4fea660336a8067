/*
 * Holds the ARouter path used to route the third-party invite-member call.
 */
package com.chinamobile.fakit.business.invite.arouterutil;

public class InviteARouterConstans {
    /**
     * 三方调取邀请成员
     */
    public static final String InviteFamilyMemberQQChannel = "/familyalbum/invitemember";

}
