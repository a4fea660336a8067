/*
 * Singleton controller whose only own behaviour is reporting CLOUD_TASK as its transfer type to
 * AbsTransTaskControler.
 */
package com.huawei.mcs.transfer.trans.task.info;

public class FileTransTaskControler extends AbsTransTaskControler {
    private static FileTransTaskControler instance = new FileTransTaskControler();

    private FileTransTaskControler(){

    }

    public static synchronized FileTransTaskControler getInstance(){
        return instance;
    }

    @Override
    public int getTransType(){
        return CLOUD_TASK;
    }
}
