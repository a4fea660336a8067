/*
 * Has no fields, so its type alone carries the whole message.
 */
package com.chinamobile.mtkit.upload.event;

public class MtuPicProgressEvent {
}
