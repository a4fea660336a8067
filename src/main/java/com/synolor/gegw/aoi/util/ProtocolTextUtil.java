/*
 * Builds the text lines of protocol messages in a StringBuilder: request and response start lines,
 * "Name: value" headers, and the destination status body of a PSTA. Each line ends with CRLF.
 * padLeadingZeros left-pads short strings to eight characters.
 */
package com.synolor.gegw.aoi.util;

import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.util.Set;

public final class ProtocolTextUtil {

    /**
     * Example: a destination map with "a" set to true and "b" set to false gives "DST:
     * (a,YES),(b,NO)" followed by two CRLFs, in the map's iteration order.
     */
    public static byte[] toPstaBytes(final PSTA psta) {
        StringBuilder sb = new StringBuilder();
        if (psta.getDst().size() > 0) {
            sb.append("DST: ");
            boolean isAppend = false;

            for (String aoiId : (Set<String>) psta.getDst().keySet()) {
                if (isAppend) {
                    sb.append(",");
                }
                sb.append("(");
                sb.append(aoiId);
                sb.append(",");
                // Each map value must be a Boolean. A null value throws NullPointerException.
                if (((Boolean) psta.getDst().get(aoiId)).booleanValue()) {
                    sb.append("YES");
                } else {
                    sb.append("NO");
                }
                sb.append(")");
                isAppend = true;
            }
            sb.append("\r\n");
        }
        // This final CRLF is always added, so an empty destination map gives just "\r\n".
        sb.append("\r\n");
        // getBytes uses the platform default charset.
        return sb.toString().getBytes();
    }

    public static void appendHeader(final StringBuilder sb, final String headName, final String headValue) {
        sb.append(headName);
        sb.append(": ");
        sb.append(headValue);
        sb.append("\r\n");
    }

    public static void appendHeader(final StringBuilder sb, final String headName, final int headValue) {
        sb.append(headName);
        sb.append(": ");
        sb.append(headValue);
        sb.append("\r\n");
    }

    public static void appendRequestLine(final StringBuilder sb, final AoiMethod method) {
        sb.append(method.toString());
        sb.append(" AOP/2.0\r\n");
    }

    public static void appendResponseLine(final StringBuilder sb, final AoiMethod method, final StatusCode statusCode) {
        sb.append(method.toString());
        // The response line is the method name with "RSP" added, then " AOP/2.0 ", the status
        // value, a space and the status description.
        sb.append("RSP" + " AOP/2.0 ");
        sb.append(statusCode.value());
        sb.append(" ");
        sb.append(statusCode.getDesc());
        sb.append("\r\n");
    }

    /**
     * Example: "1a" becomes "0000001a". A null string, or one of eight or more characters, is
     * returned unchanged.
     */
    public static String padLeadingZeros(final String inString) {
        if (inString == null || inString.length() >= 8)
            return inString;
        String x = "";
        for (int i = 0; i < 8 - inString.length(); i++) {
            x = "0" + x;
        }
        return x + inString;
    }
}
