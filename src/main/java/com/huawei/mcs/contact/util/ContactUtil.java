/*
 * Provides path helpers and reads local contact backups. decrypt builds a .bak source path and a
 * .vcf target path in one folder and hands both to ZipUtil.decryptUnzip. readFromLocal parses a
 * backup XML with Simple XML's Persister and turns the timestamp in characters 14 to 27 of the
 * first content name into a display time.
 */
package com.huawei.mcs.contact.util;

import com.huawei.mcs.contact.data.BackupXML;
import com.huawei.mcs.contact.data.Content;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.core.Persister;

public class ContactUtil {

    private static final String TAG = "ContactUtil";
    private static final String VCF_LASTNAME = ".vcf";
    private static final String AES_LASTNAME = ".bak";

    public static String decrypt(String bakPath, String encryptName, String xmlBakPass) {

        // With separator "/", bakPath "/sdcard/bak" and name "c.bak" give source
        // "/sdcard/bak/c.bak" and target "/sdcard/bak/c.vcf"; replace swaps every ".bak" in the
        // name, not just the suffix.
        String zipDecryPath = ContactUtil.getSeparatorPath(bakPath) + encryptName;
        String zipUnArchivePath = ContactUtil.getSeparatorPath(bakPath)
                + encryptName.replace(AES_LASTNAME, VCF_LASTNAME);
        File encryFile = new File(zipDecryPath);

        // The result stays null when the source file is missing or decryptUnzip reports failure.
        String result = null;
        if (encryFile.exists()) {
            if (new ZipUtil().decryptUnzip(zipDecryPath, zipUnArchivePath, xmlBakPass)) {
                result = zipUnArchivePath;
            }
        }
        return result;

    }

    /**
     * 加"/"
     */
    public static String getSeparatorPath(String s) {
        // A separator is added only when it is absent, so joining a name never doubles it.
        if (s.endsWith(File.separator)) {
            return s;
        }
        else {
            return s + File.separator;
        }
    }

    /**
     * 去"/"
     */
    public static String getIgnoreSeparatorPath(String s) {
        if (s.endsWith(File.separator)) {
            return s.substring(0, s.length() - 1);
        }
        else {
            return s;
        }
    }

    public static long getTime(String contentName) {
        try {
            // Expects 14 digits starting at index 14; a short name or non-digit characters yield 0
            // through the catch.
            return Long.valueOf(contentName.subSequence(14, 28).toString());
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static BackupXML readFromLocal(String path, String name) {
        BackupXML backupXML = null;
        try {
            backupXML = (new Persister()).read(BackupXML.class, new File(path + name));

            if (backupXML == null) {
                backupXML = new BackupXML();
            }
            else if (backupXML.getList() != null && backupXML.getList().size() != 0
                    && backupXML.getList().get(0) != null) {

                // The 14 digits are read as yyyyMMddHHmmss and rewritten as dd/MM/yy HH:mm; a
                // result of 0 fails to parse and lands in the catch.
                long backTimeExact = getTimeFromContentName(((Content) backupXML.getList().get(0)).contentName);
                SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yy HH:mm");
                Date date = format1.parse(String.valueOf(backTimeExact));
                String backTime = format2.format(date);
                backupXML.setLastBackupTime(backTime);
            }
            // Reached only when parsing succeeded, which includes a file with an empty list.
            backupXML.setUseful(true);
            backupXML.setFileName(name);

        }
        catch (Exception e) {
            // keep whatever was read before the failure, only mark it unusable
            if (backupXML == null) {
                backupXML = new BackupXML();
            }
            backupXML.setUseful(false);
            Logger.e(TAG, "readFromLocal ", e);
        }
        return backupXML;
    }

    private static long getTimeFromContentName(String contentName) {
        // A short name gives 0, but non-digit characters still throw NumberFormatException, which
        // readFromLocal catches.
        if (contentName.length() < 28) { return 0; }
        return Long.valueOf(contentName.subSequence(14, 28).toString());

    }
}
