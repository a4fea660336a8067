/*
 * Plain holder of nine string fields with getters and setters and no checks or conversion. It also
 * exposes public string constants.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

public class WiFiLinkInfo {
    /**
     * Public key strings; this class itself never reads or writes them.
     */
    public static final String WIFI_MC_TYPE = "WIFI_MCT";
    public static final String WIFI_NAME = "WIFI_NAME";
    public static final String WIFI_PASSWORD = "WIFI_PASSWORD";
    /**
     * Type codes kept as strings, so they match only text "2" and "3", not numbers.
     */
    public static final String TYPE_IPHONE = "2";
    public static final String TYPE_IPAD = "3";
    /**
     * Every field starts as null and stays null until its setter is called.
     */
    private String IP;
    private String MAC;
    private String wfN;
    private String wfP;
    private String mcN;
    private String rc;
    private String dlA;
    private String wfT;
    private String mcT;


    public String getDlA() {
        return dlA;
    }

    public String getIP() {
        return IP;
    }

    public String getMAC() {
        return MAC;
    }


    public String getMcN() {
        return mcN;
    }

    public String getMcT() {
        return mcT;
    }

    public String getRc() {
        return rc;
    }

    public String getWfN() {
        return wfN;
    }

    public String getWfP() {
        return wfP;
    }

    public String getWfT() {
        return wfT;
    }

    public void setDlA(String dlA) {
        this.dlA = dlA;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }


    public void setMcN(String mcN) {
        this.mcN = mcN;
    }

    public void setMcT(String mcT) {
        this.mcT = mcT;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public void setWfN(String wfN) {
        this.wfN = wfN;
    }

    public void setWfP(String wfP) {
        this.wfP = wfP;
    }

    public void setWfT(String wfT) {
        this.wfT = wfT;
    }
}
