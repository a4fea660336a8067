/*
 * Gives one TransferDispatcher per process through the holder-class idiom. The private constructor
 * blocks other instances, and the holder builds the single instance when first loaded.
 */
package com.chinamobile.mcloud.transfer;

public class TransferDispatcher {

    private TransferDispatcher(){

    }

    private static class TransferDispatchHolder{
        private static TransferDispatcher transferDispatcher = new TransferDispatcher();
    }

    public static TransferDispatcher getInstance(){
        return TransferDispatchHolder.transferDispatcher;
    }


}
