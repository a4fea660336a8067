/*
 * Declares an empty helper class with no fields or methods.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

public class LocalMusicChangeHelper {

}
