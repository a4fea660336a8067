/*
 * Declares a class that has no members.
 */
package com.chinamobile.mcloud.client.fileshare.logic;

public class FileShareDataManager {

}
