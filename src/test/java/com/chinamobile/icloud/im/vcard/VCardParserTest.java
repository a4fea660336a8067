package com.chinamobile.icloud.im.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.chinamobile.icloud.im.vcard.exception.VCardNestedException;
import com.chinamobile.icloud.im.vcard.exception.VCardVersionException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version check the importer retries on, quoted-printable 2.1 cards, and nested cards. */
@RunWith(RobolectricTestRunner.class)
public class VCardParserTest {

    @Test
    public void versionsEncodingsAndNesting() throws Exception {
        try {
            parse(new VCardParser_V21(), "BEGIN:VCARD\nVERSION:3.0\nFN:A\nEND:VCARD\n");
            fail("a 3.0 card must be refused by the 2.1 parser");
        } catch (VCardVersionException expected) {
        }

        List<VCardEntry> entries = parse(new VCardParser_V21(), "BEGIN:VCARD\r\nVERSION:2.1\r\n"
                + "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E5=BC=A0=\r\n=E4=B8=89\r\n"
                + "TEL;CELL:13800001111\r\nEND:VCARD\r\n");
        assertEquals("张三", entries.get(0).getDisplayName());
        assertEquals("13800001111", entries.get(0).getPhoneList().get(0).value);

        try {
            parse(new VCardParser_V30(), "BEGIN:VCARD\nVERSION:3.0\nBEGIN:VCARD\nEND:VCARD\nEND:VCARD\n");
            fail("a card inside a card must be refused");
        } catch (VCardNestedException expected) {
        }
    }

    private static List<VCardEntry> parse(VCardParser parser, String text) throws Exception {
        final List<VCardEntry> entries = new ArrayList<>();
        parser.addInterpreter(new VCardEntryConstructor(new VCardEntryConstructor.EntryHandler() {
            @Override
            public void onEntryCreated(VCardEntry entry) {
                entries.add(entry);
            }
        }));
        parser.parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
        return entries;
    }
}
