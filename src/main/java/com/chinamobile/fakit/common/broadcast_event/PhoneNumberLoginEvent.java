/*
 * A serializable pair of a token and an account string, set once in the constructor and exposed
 * only through getters, with no setters to change them.
 */
package com.chinamobile.fakit.common.broadcast_event;

import java.io.Serializable;

public class PhoneNumberLoginEvent implements Serializable {
    private String token;
    private String account;

    public PhoneNumberLoginEvent(String token, String account) {
        this.token = token;
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
