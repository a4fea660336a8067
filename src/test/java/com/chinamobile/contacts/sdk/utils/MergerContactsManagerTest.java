package com.chinamobile.contacts.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.chinamobile.contacts.sdk.model.PhoneKind;
import com.chinamobile.contacts.sdk.model.RawContact;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Merging duplicate contacts keeps the first name, drops repeated numbers and keeps other names as notes. */
@RunWith(RobolectricTestRunner.class)
public class MergerContactsManagerTest {

    @Test
    public void mergeKeepsFirstNameAndDistinctData() {
        MergerContactsManager.init(RuntimeEnvironment.getApplication());
        RawContact a = contact(1, "张三", "13800001111");
        RawContact b = contact(2, "张三丰", "13800001111", "13900002222");

        RawContact merged = MergerContactsManager.getInstance().mergerRawContact(Arrays.asList(a, b));

        assertEquals(1, merged.getContactId());
        assertEquals("张三", merged.getStructuredName().getValue());
        assertEquals(2, merged.getPhones().size());
        assertEquals("13900002222", merged.getPhones().get(1).getNumber());
        assertEquals(1, merged.getNotes().size());
        assertEquals("张三丰", merged.getNotes().get(0).getNote());
    }

    private static RawContact contact(long id, String name, String... numbers) {
        RawContact c = new RawContact();
        c.setContactId(id);
        c.getStructuredName().setValue(name);
        for (String n : numbers) {
            PhoneKind p = new PhoneKind();
            p.setNumber(n);
            c.getPhones().add(p);
        }
        return c;
    }
}
