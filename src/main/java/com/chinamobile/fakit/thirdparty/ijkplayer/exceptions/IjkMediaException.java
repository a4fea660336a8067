/*
 * Checked exception subclass that adds nothing beyond a fixed serialization id.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer.exceptions;

public class IjkMediaException extends Exception {

    private static final long serialVersionUID = 7234796519009099506L;
}
