/*
 * Parses and formats a semicolon-separated list of KEY=value pairs that describes a client device,
 * and stores each known key in its own field. getUAfromString and setAOIP read the AOIP value as
 * dot-separated hex parts; toString writes the fields back in the same form. equals and hashCode
 * compare only the AOIP parts, COLOR, the screen size, DEV and OS, and leave out IMEI and
 * UNI_TOKEN, so two agents that differ only in those two fields are equal.
 */
package com.synolor.gegw.aoi.protocol.factory;

public class UserAgent {

    int AOIP_1;
    int AOIP_2;
    /**
     * A value of -1 means there was no third AOIP part. toString relies on this to leave the third
     * part out.
     */
    int AOIP_3 = -1;
    String OS;
    String DEV;
    int SCREEN_Width;
    int SCREEN_Height;
    int COLOR;
    String IMEI;
    String UNI_TOKEN;

    /**
     * Example: "AOIP=a.1f;OS=x;SCREEN=480*800" gives AOIP_1=10, AOIP_2=31, AOIP_3=-1, OS="x",
     * width 480 and height 800. Keys it does not know are ignored, and a key that appears twice
     * keeps its last value.
     */
    public static UserAgent getUAfromString(String ua) {
        String[] items = ua.split(";");
        UserAgent userAgent = new UserAgent();
        for (int i = 0; i < items.length; i++) {
            // A pair with no '=' or an empty value splits into fewer than two parts and is
            // skipped. If a value itself contains '=', only the text before the second '=' is
            // kept.
            String kv[] = items[i].split("=");
            if (kv.length < 2) {
                continue;
            }
            if ("AOIP".equals(kv[0])) {

                // Each part is read as hex, so "0a.ff.3" gives 10, 255 and 3. A part that is not
                // hex throws NumberFormatException, which ends the whole parse.
                String[] ips = kv[1].split("\\.");
                if (ips != null && ips.length >= 3) {
                    userAgent.AOIP_1 = Integer.parseInt(ips[0], 16);
                    userAgent.AOIP_2 = Integer.parseInt(ips[1], 16);
                    userAgent.AOIP_3 = Integer.parseInt(ips[2], 16);
                } else if (ips != null && ips.length == 2) {
                    userAgent.AOIP_1 = Integer.parseInt(ips[0], 16);
                    userAgent.AOIP_2 = Integer.parseInt(ips[1], 16);
                } else {
                    // With no dot, the first four characters are read as two hex bytes: "0a1b"
                    // gives 10 and 27. A value shorter than four characters throws
                    // StringIndexOutOfBoundsException.
                    userAgent.AOIP_1 = Integer.parseInt(ips[0].substring(0, 2), 16);
                    userAgent.AOIP_2 = Integer.parseInt(ips[0].substring(2, 4), 16);
                }
            } else if ("OS".equals(kv[0])) {
                userAgent.OS = kv[1];
            } else if ("DEV".equals(kv[0])) {
                userAgent.DEV = kv[1];
            } else if ("SCREEN".equals(kv[0])) {
                // SCREEN must be written as width*height. A value with no '*' fails on wh[1] with
                // an ArrayIndexOutOfBoundsException.
                String wh[] = kv[1].split("\\*");
                userAgent.SCREEN_Width = Integer.parseInt(wh[0]);
                userAgent.SCREEN_Height = Integer.parseInt(wh[1]);
            } else if ("COLOR".equals(kv[0])) {
                userAgent.COLOR = Integer.parseInt(kv[1]);
            } else if ("IMEI".equals(kv[0])) {
                userAgent.IMEI = kv[1];
            } else if ("UNI_TOKEN".equals(kv[0])) {
                userAgent.UNI_TOKEN = kv[1];
            }
        }
        return userAgent;
    }

    @Override
    public boolean equals(Object u) {
        if (this == u)
            return true;
        if (u instanceof UserAgent) {
            UserAgent ua = (UserAgent) u;
            // String fields are compared null-safely, so two null DEV or OS values count as equal.
            if (this.AOIP_1 == ua.AOIP_1 && this.AOIP_2 == ua.AOIP_2 && this.AOIP_3 == ua.AOIP_3 && this.COLOR == ua.COLOR && this.SCREEN_Height == ua.SCREEN_Height && this.SCREEN_Width == ua.SCREEN_Width
                    && (this.DEV == null ? ua.DEV == null : this.DEV.equals(ua.DEV)) && (this.OS == null ? ua.OS == null : this.OS.equals(ua.OS))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields that equals compares, using the usual multiply-by-31
        // scheme, so equal agents always get equal hash codes.
        int h = AOIP_1;
        h = 31 * h + AOIP_2;
        h = 31 * h + AOIP_3;
        h = 31 * h + COLOR;
        h = 31 * h + SCREEN_Height;
        h = 31 * h + SCREEN_Width;
        h = 31 * h + (DEV == null ? 0 : DEV.hashCode());
        h = 31 * h + (OS == null ? 0 : OS.hashCode());
        return h;
    }

    public int getAOIP_1() {
        return AOIP_1;
    }

    public int getAOIP_2() {
        return AOIP_2;
    }

    public int getAOIP_3() {
        return AOIP_3;
    }

    public int getCOLOR() {
        return COLOR;
    }

    public String getDEV() {
        return DEV;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getOS() {
        return OS;
    }

    public int getSCREEN_Height() {
        return SCREEN_Height;
    }

    public int getSCREEN_Width() {
        return SCREEN_Width;
    }

    public String getUNI_TOKEN() {
        return UNI_TOKEN;
    }

    /**
     * Applies the same AOIP rules as getUAfromString. With only one or two parts, AOIP_3 keeps its
     * previous value instead of being reset to -1.
     */
    public void setAOIP(String AOIP) {
        String[] ips = AOIP.split("\\.");
        if (ips != null && ips.length >= 3) {
            this.AOIP_1 = Integer.parseInt(ips[0], 16);
            this.AOIP_2 = Integer.parseInt(ips[1], 16);
            this.AOIP_3 = Integer.parseInt(ips[2], 16);
        } else if (ips != null && ips.length == 2) {
            this.AOIP_1 = Integer.parseInt(ips[0], 16);
            this.AOIP_2 = Integer.parseInt(ips[1], 16);
        } else {
            this.AOIP_1 = Integer.parseInt(ips[0].substring(0, 2), 16);
            this.AOIP_2 = Integer.parseInt(ips[0].substring(2, 4), 16);
        }
    }

    public void setAOIP_1(int aOIP_1) {
        AOIP_1 = aOIP_1;
    }

    public void setAOIP_2(int aOIP_2) {
        AOIP_2 = aOIP_2;
    }

    public void setAOIP_3(int aOIP_3) {
        AOIP_3 = aOIP_3;
    }

    public void setCOLOR(int cOLOR) {
        COLOR = cOLOR;
    }

    public void setDEV(String dEV) {
        DEV = dEV;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public void setOS(String oS) {
        OS = oS;
    }

    public void setSCREEN_Height(int sCREEN_Height) {
        SCREEN_Height = sCREEN_Height;
    }

    public void setSCREEN_Width(int sCREEN_Width) {
        SCREEN_Width = sCREEN_Width;
    }

    public void setUNI_TOKEN(String u) {
        UNI_TOKEN = u;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(64);
        s.append("AOIP=");
        // Parts are written as lowercase hex without zero padding, so 10 becomes "a", and parsing
        // the result gives back the same numbers.
        s.append(Integer.toHexString(AOIP_1));
        s.append(".");
        s.append(Integer.toHexString(AOIP_2));
        // For example, AOIP_1=10, AOIP_2=31 and AOIP_3=-1 produce "AOIP=a.1f;". Any other value of
        // AOIP_3 adds a third part.
        if (AOIP_3 != -1) {
            s.append(".");
            s.append(Integer.toHexString(AOIP_3));
            s.append(";");
        } else {
            s.append(";");
        }
        s.append("OS=");
        // A null OS or DEV is written as the text "null" rather than being left out.
        s.append(OS);
        s.append(";");
        s.append("DEV=");
        s.append(DEV);
        s.append(";");
        s.append("SCREEN=");
        s.append(SCREEN_Width);
        s.append("*");
        s.append(SCREEN_Height);
        
        // COLOR is written only when it is positive, and IMEI and UNI_TOKEN only when they are
        // non-null, so unset optional fields are not included.
        if (COLOR > 0) {
            s.append(";COLOR=");
            s.append(COLOR);            
        }
        if (IMEI != null) {
            s.append(";IMEI=");
            s.append(IMEI);            
        }
        if (UNI_TOKEN != null) {
            s.append(";UNI_TOKEN=");
            s.append(UNI_TOKEN); 
        }        
        return s.toString();
    }
}
