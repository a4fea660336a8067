/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.chinamobile.mcloud.client.discovery.mgdm;

public class MGUserTokenExpiredCallback {
}
