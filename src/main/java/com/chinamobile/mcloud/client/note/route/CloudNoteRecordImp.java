/*
 * Declares an empty class with no fields or methods.
 */
package com.chinamobile.mcloud.client.note.route;

public class CloudNoteRecordImp {

}
