/*
 * Declares an empty annotation type with no members.
 */
package com.chinamobile.mcloud.client.logic.store;

public @interface FileShowState
{

}
