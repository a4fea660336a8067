package com.obletec.mgreadsdkbase.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A random id made once per installation and kept in the app's files.
 */
public class InstallationIdUtil {
    private static final String FILE_NAME = "INSTALLATION";
    private static String sId;

    public static synchronized String id(Context context) {
        if (sId == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    File tmp = new File(context.getFilesDir(), FILE_NAME + ".tmp");
                    FileOutputStream out = new FileOutputStream(tmp);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.getFD().sync();
                    out.close();
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed");
                    }
                }
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                in.close();
                sId = new String(bytes, 0, read, "UTF-8");
            } catch (Exception e) {
                sId = UUID.randomUUID().toString();
            }
        }
        return sId;
    }
}
