/* Stand-in for the Tencent TBS document reader view (com.tencent.smtt), which no registry serves: only the
 * members the project calls. It renders no office document; it accepts plain-text files, shows their
 * text on an opaque page and reports the end of loading through the callback. Till a file is shown it is
 * gone, so what lies beneath it is seen and takes taps. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        ScrollView scrollView = new ScrollView(context);
        textView = new TextView(context);
        scrollView.addView(textView);
        addView(scrollView);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
    }

    /** True when the file type is one this reader can show. */
    public boolean preOpen(String fileType, boolean download) {
        return "txt".equalsIgnoreCase(fileType);
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        Bundle result = new Bundle();
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            textView.setText(new String(data, 0, read, StandardCharsets.UTF_8));
            result.putBoolean("existimage", false);
            result.putBoolean("finish", true);
            result.putInt("totalpage", 1);
            setVisibility(VISIBLE);
        } catch (IOException e) {
            result.putBoolean("finish", false);
        }
        if (callback != null) {
            callback.onCallBackAction(0, null, result);
        }
    }

    public void onStop() {
        textView.setText(null);
    }
}
