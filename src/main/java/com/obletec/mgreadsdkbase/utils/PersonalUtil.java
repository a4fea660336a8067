/*
 * Small static helpers: look up a star sign from a birthday string, read an asset file into a
 * string, join read-gene names from a JSON response into a stored preference, and turn null into
 * an empty string.
 */
package com.obletec.mgreadsdkbase.utils;

import android.content.Context;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalUtil {
    /**
     * Day of each month (index 0 is January) on which the next sign begins; it pairs with
     * constellationArr, whose thirteenth entry repeats the first so late-December dates wrap
     * round.
     */
    private static final int[] dayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] constellationArr = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
            "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * Expects year-month-day separated by hyphens. The month selects dayArr[month-1]; before that
     * day the sign is constellationArr[month-1], and from that day on it is
     * constellationArr[month]. For example, "1990-03-21" has day 21, which is not below 21, so it
     * gives index 3. A non-numeric part, a month outside 1 to 12 or a null argument is caught and
     * yields "".
     */
    public static String getConstellation(String birthday) {
        String constellation = "";
        try {
            String[] parts = birthday.split("-");
            if (parts.length != 3) return "";

            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);

            if (day < dayArr[month - 1]) {
                constellation = constellationArr[month - 1];
            } else {
                constellation = constellationArr[month];
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return constellation;
    }

    /**
     * Reads the whole asset into memory in 1 KB chunks and decodes it with the platform default
     * charset; returns null when the asset cannot be opened or read, and the finally block closes
     * both streams on either path.
     */
    public static String readFromFile(Context context, String fileName) {
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        String data = "";
        try {
            is = context.getAssets().open(fileName);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            byte[] dataArray = outputStream.toByteArray();
            data = new String(dataArray);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses the readGeneList entry as a JSON array and stores its readGeneName values joined by
     * commas, so entries A and B become "A,B" and an empty array stores ""; a JSON error such as
     * an entry without readGeneName stores nothing.
     */
    public static void saveReadGene(HashMap<String, String> realReturnData) {
        JSONArray readGeneArray = null;
        try {
            readGeneArray = new JSONArray(realReturnData.get("readGeneList"));
            String readGene = "";
            for(int i = 0;i< readGeneArray.length(); i++){
                JSONObject jsonObject = readGeneArray.getJSONObject(i);
                readGene += jsonObject.getString("readGeneName");
                // Breaking before the append keeps the comma off the last name.
                if(i==readGeneArray.length()-1)break;
                readGene += ",";
            }
            MgReadSdkPreference.setReadGene(readGene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * convert null to empty string
     */
    public static String nullToEmpty(String a) {
        return a == null ? "" : a;
    }
}
