/*
 * Holds only the name of a login-failure event, in a public field.
 */
package com.chinamobile.mcloud.client.auth.logic;

public class LoginFailedEvent {

    public String eventName;

    public LoginFailedEvent(String eventName) {
        this.eventName = eventName;
    }
}
