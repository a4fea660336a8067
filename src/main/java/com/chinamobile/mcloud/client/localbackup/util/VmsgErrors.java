/*
 * Lists five error kinds as plain constants, with no fields or behaviour.
 */
package com.chinamobile.mcloud.client.localbackup.util;

public enum VmsgErrors {
    MISSING_TAG_NAME,
    MISMATCHED_TAG,
    XML_PARSER_CREATION,
    NO_ENCLOSING_ELEMENT,
    IO
}
