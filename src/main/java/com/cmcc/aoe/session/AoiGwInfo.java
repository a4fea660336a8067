/*
 * Holds one gateway endpoint (address, plain and SSL ports) together with the IMSI it was obtained
 * under, built from a dns response or from saved preferences.
 */
package com.cmcc.aoe.session;

/**
 * AOI gateway info.
 */
public final class AoiGwInfo {
  /**
   * IP
   */
  public String ip = null;
  /**
   * Port
   */
  public int port = 0;
  /**
   * SSL port.
   */
  public int sslPort = 0;

  /**
   * IMSI
   */
  public String imsi = "";

  /**
   * Constructor
   */
  public AoiGwInfo() {
  }

  public AoiGwInfo(String ip, int port, int sslPort, String imsi) {
    this.ip = ip;
    this.port = port;
    this.sslPort = sslPort;
    this.imsi = imsi;
  }

  /**
   * Lists every field, including the IMSI, for logging.
   */
  public final String toString() {
    return "AOIGwInfo [" + "ip=" + this.ip + ", port=" + this.port + ", imsi="
        + this.imsi + ", sslport=" + this.sslPort + "]";
  }
}
