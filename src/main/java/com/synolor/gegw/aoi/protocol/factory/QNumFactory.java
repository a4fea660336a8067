/*
 * Builds a QNUM with a fresh sequence number, storing srcId through setAoiId and aoiId through
 * setLid.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.QNUM;

public class QNumFactory extends BaseFactory {

    public static QNUM getQNUM(String srcId, String aoiId) {
        QNUM qnum = new QNUM();
        qnum.setMSEQ(getM_SEQ());
        qnum.setAoiId(srcId);
        qnum.setLid(aoiId);
        return qnum;
    }
}
