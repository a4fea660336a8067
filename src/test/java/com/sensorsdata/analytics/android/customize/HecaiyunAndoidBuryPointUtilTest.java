package com.sensorsdata.analytics.android.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HecaiyunAndoidBuryPointUtilTest {

    @Test
    public void batchIsReencodedAsFiftyFieldRecords() {
        String batch = "[{\"_track_id\":7,\"time\":0,\"distinct_id\":\"d|1\",\"event\":\"$AppClick\",\"_flush_time\":0,"
                + "\"properties\":{\"$model\":\"M&1\",\"phone_number\":\"123\",\"$latitude\":30.5,\"standby\":\"x\"}},"
                + "{\"_track_id\":8,\"time\":0,\"distinct_id\":\"d2\",\"event\":\"e\",\"_flush_time\":0,\"properties\":{}}]";
        String encoded = HecaiyunAndoidBuryPointUtil.customizeEncodeData(batch);

        String[] records = encoded.split("&", -1);
        assertEquals(3, records.length);
        assertEquals("", records[2]);
        String[] fields = records[0].split("\\|", -1);
        assertEquals(51, fields.length);
        assertEquals("7", fields[0]);
        assertEquals("d1", fields[2]);
        assertEquals("$AppClick", fields[3]);
        assertEquals("M1", fields[5]);
        assertEquals("123", fields[25]);
        assertEquals("android", fields[29]);
        assertEquals("30.5", fields[43]);
        assertEquals("x", fields[49]);
        assertTrue(records[1].startsWith("8|"));
        assertEquals(51, records[1].split("\\|", -1).length);
    }
}
