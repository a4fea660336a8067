/*
 * Declares an empty class with no fields or behavior.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

public class FindMusicTask {
}
