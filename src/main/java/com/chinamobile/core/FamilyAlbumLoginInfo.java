/*
 * Serializable holder for a login's account and union token, which FamilyAlbumCore.setLoginInfo
 * copies and then saves.
 */
package com.chinamobile.core;

import java.io.Serializable;

public class FamilyAlbumLoginInfo implements Serializable {
    private String account;
    private String unionToken;

    public FamilyAlbumLoginInfo(String account, String unionToken) {
        this.account = account;
        this.unionToken = unionToken;
    }

    public String getAccount() {
        return account;
    }

    public String getUnionToken() {
        return unionToken;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUnionToken(String unionToken) {
        this.unionToken = unionToken;
    }
}
