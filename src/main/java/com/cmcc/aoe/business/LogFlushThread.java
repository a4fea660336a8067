/*
 * Runs on its own thread to add content to business.txt at the root of external storage, by
 * reading the whole file and writing it back with content added. Threads lock on the shared static
 * path string, so only one of them rewrites the file at a time. Once the stored text is large
 * enough, the file is deleted and content is not written.
 */
package com.cmcc.aoe.business;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

public final class LogFlushThread extends Thread {
    static String TAG = "BusinessReceiver";
    byte[] payload = null;
    static final String BUSINESS_FILE = Environment.getExternalStorageDirectory()
        .getPath() + "/business.txt";
    private String content;
    private Context context;
    LogFlushThread(Context context, String content) {
        this.context = context;
        this.content = content;
    }
    private static String readFile(String filePath) throws IOException {
        // Each line is written back with "\n", whatever line ending it had before.
        BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)));
        StringBuffer fileContent = new StringBuffer();
        String line = "";
        while ((line = reader.readLine()) != null) {
            fileContent.append(line + "\n");
        }
        reader.close();
        return fileContent.toString();
    }
    @Override
    public void run() {
        // BUSINESS_FILE is a static final string that every instance shares, so it acts as a lock
        // across all instances of this thread.
        synchronized (BUSINESS_FILE) {
            File file = new File(BUSINESS_FILE);

            if (!file.exists()) {
                try {
                    file.createNewFile();

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // When the file is still missing or cannot be written, the thread ends without
            // writing.
            if (file.canWrite()) {
                try {
                    String str = LogFlushThread.readFile(BUSINESS_FILE);
                    double size = 0.0;
                    if (str != null) {
                        byte[] fileBuffer = str.getBytes();
                        // whole kilobytes only
                        size = fileBuffer.length / 1000;
                        // With a file of 2999 bytes the size is 2 and content is appended; at 3000
                        // bytes it is 3, so the file is deleted and this run writes nothing.
                        if (size > 2) {
                            file.delete();
                            return;
                        }
                    }

                    // Rewrites the file from the start with the old text, then content and a
                    // newline from println.
                    PrintStream output = new PrintStream(new FileOutputStream(BUSINESS_FILE));
                    output.println(str + content);
                    output.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
