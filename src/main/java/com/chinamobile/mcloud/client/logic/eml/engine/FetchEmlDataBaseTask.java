/*
 * Runnable base whose run is empty; the fetch tasks override run with their own work.
 */
package com.chinamobile.mcloud.client.logic.eml.engine;

public class FetchEmlDataBaseTask implements Runnable {


    @Override
    public void run() {

    }
}
