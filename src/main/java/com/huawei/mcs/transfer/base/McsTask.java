/*
 * Keeps a static, thread-safe list of operations in a ConcurrentLinkedQueue, with append, remove,
 * list and clean.
 */
package com.huawei.mcs.transfer.base;

import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class McsTask {
    private static ConcurrentLinkedQueue<McsOperation> operationList = new ConcurrentLinkedQueue<>();

    public static void append(McsOperation mcsOperation) {
        operationList.add(mcsOperation);
    }

    public static void clean() {
        Iterator<McsOperation> it = operationList.iterator();
        while (it.hasNext()) {
            // The iterator is weakly consistent, so operations appended while clean runs may stay
            // in the list.
            operationList.remove(it.next());
        }
    }

    public static McsOperation[] list() {
        // Returns a new array snapshot, so callers can walk it while the queue keeps changing.
        return operationList.toArray(new McsOperation[operationList.size()]);
    }

    public static void remove(McsOperation mcsOperation) {
        // Removes a single entry equal to the argument; an operation appended twice needs two
        // calls.
        operationList.remove(mcsOperation);
    }
}
