/*
 * Holds a cell's location and cell IDs plus country and network codes; the setters ignore zero or
 * negative values and keep the previous one.
 */
package com.networkbench.agent.impl.cellinfo;

public class CellIdentity {
    public int lac;
    public int mcc;
    public int mnc;
    public int cid;


    public CellIdentity(int lac, int cid) {
        this.lac=lac;
        this.cid=cid;
    }

    public void setLac(int lac){
        if(lac<=0){
            return;
        }
        this.lac=lac;
    }

    public void setCid(int cid){
        if(cid<=0){
            return;
        }
        this.cid=cid;
    }
}
