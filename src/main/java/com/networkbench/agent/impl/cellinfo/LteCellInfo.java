/*
 * Describes one LTE cell's identity and signal readings and serializes them to JSON with short
 * keys. MCC and MNC are parsed from operatorCode when it is non-empty: the first three characters
 * give the MCC and the rest give the MNC. If parsing fails, the stored values are kept.
 */
package com.networkbench.agent.impl.cellinfo;

import android.text.TextUtils;

import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class LteCellInfo extends HarvestableObject {

    int mcc;
    int mnc;
    int cellId;
    int pci;
    int earfcn;
    int rsrp;
    int rpsq;
    public int rssi;
    public int sinr;
    public int tac;
    public int ci;
    int networkType;
    boolean registered=false;
    String operatorCode="";

    // Falls back to the raw operator code while MCC and MNC are both unset.
    public String getOperatorKey(){
        if(mcc==0&&mnc==0){
            return operatorCode;
        }else {
            // Reads the fields directly, so it sees parsed codes only after getMcc or getMnc has
            // run. For example, "460011" gives 460*1000+11 = 460011, and "46001" gives 460*100+1 =
            // 46001.
            return String.valueOf(mcc*(operatorCode.length()==6?1000:100)+mnc);
        }
    }


    @Override
    public JsonObject asJsonObject() {
        JsonObject object = new JsonObject();
        object.add("rg",new JsonPrimitive(registered));
        object.add("nt", new JsonPrimitive(networkType));
        object.add("no", new JsonPrimitive(operatorCode));
        // Calling the getters here also stores the parsed codes in the fields.
        object.add("mcc",new JsonPrimitive(getMcc()));
        object.add("mnc",new JsonPrimitive(getMnc()));
        object.add("cid",new JsonPrimitive(cellId));
        object.add("pci",new JsonPrimitive(pci));
        object.add("earfcn",new JsonPrimitive(earfcn));
        object.add("rsrp",new JsonPrimitive(rsrp));
        // The "rsrq" key carries the rpsq field.
        object.add("rsrq",new JsonPrimitive(rpsq));
        object.add("rssi",new JsonPrimitive(rssi));
        object.add("sinr",new JsonPrimitive(sinr));
        return object;
    }
    public int getMcc() {
        try {
            if(!TextUtils.isEmpty(operatorCode)) {
                // A code shorter than three characters makes substring throw, and the catch then
                // returns the earlier value.
                mcc=Integer.valueOf(operatorCode.substring(0,3));
            }
            return mcc;
        }catch (Throwable e){
            return mcc;
        }
    }

    public int getMnc() {
        try {
            if(!TextUtils.isEmpty(operatorCode)) {
                mnc=Integer.valueOf(operatorCode.substring(3));
            }
            return mnc;
        }catch (Throwable e){
            return mnc;
        }
    }
}
