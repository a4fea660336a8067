/*
 * Holds the counters for one message restore run. All writes go through two synchronized methods
 * keyed by MsgValueType, one adding and one overwriting. finishMsgNum is never written directly:
 * each change to the duplicate, failure or success count recomputes it as their sum, while the
 * total and the two local counters stay independent.
 */
package com.huawei.mcs.cloud.msg.operation.restoremsg;

public class MsgRestoreResult {
    //SMS total quantity.
    private int totalMsgNum;
    //SMS has processed quantity.
    private int finishMsgNum;
    //SMS recovery failed quantity.
    private int failMsgNum;
    //SMS recovery success quantity.
    private int sucMsgNum;
    //Recover duplicate SMS quantities.
    private int dupMsgNum;
    //Local SMS total quantity.
    private int localTotalMsgNum;
    //SMS for which local MD5 has been calculated.
    private int localCalMsgNum;

    public int getDupMsgNum() {
        return dupMsgNum;
    }

    public int getFailMsgNum() {
        return failMsgNum;
    }

    public int getFinishMsgNum() {
        return finishMsgNum;
    }

    public int getLocalCalMsgNum() {
        return localCalMsgNum;
    }

    public int getLocalTotalMsgNum() {
        return localTotalMsgNum;
    }

    public int getSucMsgNum() {
        return sucMsgNum;
    }

    public int getTotalMsgNum() {
        return totalMsgNum;
    }

    /**
     * Adds resNum to the chosen counter; a negative resNum subtracts. Example: with dup 2, fail 1
     * and suc 5, adding 3 as sucMsgNumType gives suc 8 and finish 11. Being synchronized,
     * concurrent callers never interleave inside one update.
     */
    public synchronized void plusResultValue(MsgValueType type, int resNum) {
        switch (type) {
            case totalMsgNumType:
                totalMsgNum += resNum;
                break;
            case failMsgNumType:
                failMsgNum += resNum;
                // Recomputing after each change keeps finish equal to dup + fail + suc.
                finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
                break;
            case sucMsgNumType:
                sucMsgNum += resNum;
                finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
                break;
            case dupMsgNumType:
                dupMsgNum += resNum;
                finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
                break;
            // The local counters track the local digest pass and do not affect finish.
            case localTotalMsgNumType:
                localTotalMsgNum += resNum;
                break;
            case localCalMsgNumType:
                localCalMsgNum += resNum;
                break;
            // finishMsgNumType matches no case, so passing it leaves every counter unchanged.
            default:
                break;
        }
    }

    /**
     * Overwrites rather than adds, with the same recomputation. Example: with dup 2 and suc 8,
     * setting fail to 0 gives finish 10.
     */
    public synchronized void setResultValue(MsgValueType type, int resNum) {
        switch (type) {
            case totalMsgNumType:
                totalMsgNum = resNum;
                break;
            case failMsgNumType:
                failMsgNum = resNum;
                finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
                break;
            case sucMsgNumType:
                sucMsgNum = resNum;
                finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
                break;
            case dupMsgNumType:
                dupMsgNum = resNum;
                finishMsgNum = dupMsgNum + failMsgNum + sucMsgNum;
                break;
            case localTotalMsgNumType:
                localTotalMsgNum = resNum;
                break;
            case localCalMsgNumType:
                localCalMsgNum = resNum;
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "MsgRestoreResult [totalMsgNum=" + totalMsgNum + ", finishMsgNum=" + finishMsgNum + ", failMsgNum=" + failMsgNum
                + ", sucMsgNum=" + sucMsgNum + ", dupMsgNum=" + dupMsgNum + ", localTotalMsgNum=" + localTotalMsgNum
                + ", localCalMsgNum=" + localCalMsgNum + "]";
    }

    /**
     * finishMsgNumType exists as a key, but finishMsgNum is only ever derived from the other three
     * counts.
     */
    public enum MsgValueType {
        totalMsgNumType,
        finishMsgNumType,
        failMsgNumType,
        sucMsgNumType,
        dupMsgNumType,
        localTotalMsgNumType,
        localCalMsgNumType
    }
}
