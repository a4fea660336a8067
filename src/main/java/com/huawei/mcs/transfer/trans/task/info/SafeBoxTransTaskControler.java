/*
 * Singleton controller that differs from the cloud one only by reporting SAFEBOX_TASK as its
 * transfer type to AbsTransTaskControler.
 */
package com.huawei.mcs.transfer.trans.task.info;

public class SafeBoxTransTaskControler extends AbsTransTaskControler {
    private static SafeBoxTransTaskControler instance = new SafeBoxTransTaskControler();

    private SafeBoxTransTaskControler(){

    }

    public static synchronized SafeBoxTransTaskControler getInstance(){
        return instance;
    }

    @Override
    public int getTransType(){
        return SAFEBOX_TASK;
    }
}
