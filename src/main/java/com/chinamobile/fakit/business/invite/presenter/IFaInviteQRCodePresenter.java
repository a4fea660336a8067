/*
 * Operations the QR-code invite screen calls on its presenter: link fetch, member invite and image
 * save.
 */
package com.chinamobile.fakit.business.invite.presenter;

import android.graphics.Bitmap;

public interface IFaInviteQRCodePresenter {
    void getInviteLink(String cloudID);
    void inviteFamilyMember(String cloudID,String channelType);
    void saveIcon(Bitmap bitmap);
}
