/*
 * Callback contract with one result method and two error variants.
 */
package com.chinamobile.mcloud.client.logic.basic;

public interface BaseCallback {
     void doProcess(Object obj);
     void doError();
     void doError(Object obj);
}
