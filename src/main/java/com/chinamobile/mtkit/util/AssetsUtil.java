package com.chinamobile.mtkit.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 里的一个目录（含子目录）复制到本地目录
 */
public final class AssetsUtil {

    private AssetsUtil() {
    }

    public static void copyDirectory(AssetManager assets, String assetDir, File target) throws IOException {
        String[] children = assets.list(assetDir);
        if (children == null || children.length == 0) {
            copyFile(assets, assetDir, target);
            return;
        }
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        for (String child : children) {
            copyDirectory(assets, assetDir + "/" + child, new File(target, child));
        }
    }

    private static void copyFile(AssetManager assets, String assetPath, File target) throws IOException {
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
