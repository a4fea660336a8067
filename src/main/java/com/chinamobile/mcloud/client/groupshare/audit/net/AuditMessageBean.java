/*
 * Declares an empty class in the audit net package, with no fields or methods.
 */
package com.chinamobile.mcloud.client.groupshare.audit.net;

public class AuditMessageBean {
}
