/*
 * Decides whether an operation may be applied to a task in a given status, returning false to
 * reject it. Each status has its own set of forbidden operations, and any status not handled below
 * rejects everything.
 */
package com.huawei.mcs.transfer.base.state;

import com.huawei.mcs.transfer.base.constant.Constant;
import com.huawei.mcs.transfer.base.constant.McsStatus;

public class McsStateManager {
    public static boolean matchState(Constant.McsOperation op, McsStatus status) {
        switch (status) {
            // A waiting task accepts every operation.
            case waitting:
                return true;

            case pendding:
                if (op == Constant.McsOperation.hungup) {
                    return false;
                } else
                    return true;

            // Only start and init are refused while running, so pause, cancel and hungup remain
            // possible.
            case running:
                if (op == Constant.McsOperation.start
                        || op == Constant.McsOperation.init) {
                    return false;
                } else
                    return true;

            // Paused and failed share one rule that refuses pause and hungup but allows a new
            // start.
            case paused:
            case failed:
                if (op == Constant.McsOperation.pause
                        || op == Constant.McsOperation.hungup) {
                    return false;
                } else
                    return true;

            case canceled:
                if (op == Constant.McsOperation.pause
                        || op == Constant.McsOperation.cancel
                        || op == Constant.McsOperation.hungup) {
                    return false;
                } else
                    return true;

            // A finished task refuses start, pause, cancel and hungup; other operations such as
            // init are allowed.
            case succeed:
                if (op == Constant.McsOperation.start
                        || op == Constant.McsOperation.pause
                        || op == Constant.McsOperation.cancel
                        || op == Constant.McsOperation.hungup) {
                    return false;
                } else
                    return true;

            // Any status without a case here rejects every operation.
            default:
                return false;
        }
    }

}
