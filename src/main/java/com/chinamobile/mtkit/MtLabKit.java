/*
 * Copies the bundled filter, makeup and packet materials and the two face-model directories from
 * assets into the app's file directory whenever any of the five target directories is missing.
 */
package com.chinamobile.mtkit;

import android.content.Context;

import com.chinamobile.mtkit.bean.LicenseInfo;
import com.chinamobile.mtkit.util.AssetsUtil;
import com.chinamobile.mtkit.util.MTUtils;

import java.io.File;
import java.io.IOException;

/**
 * 离线SDK封装类
 */

public class MtLabKit {
    private static final String TAG = "MtLabKit";
    private static LicenseInfo mLicenseInfo;
    private static final String PATH_LIC = "license/";
    private static final String NAME_LIC = "license.lic";

    public static void init(Context baseContext) {
    }

    /**
     * 素材与模型目录不全时，从 assets 复制到应用文件目录
     */
    private static void cpyToSD(Context baseContext) {
        // Each subdirectory name is appended straight onto MTUtils.getFileDir's result, so no
        // separator is added between them. The asset sources sit under "material/", but the
        // targets drop that prefix, while the model targets keep "models/".
        String filterPath = MTUtils.getFileDir(baseContext) + "filter" + File.separator;
        String makeupPath = MTUtils.getFileDir(baseContext) + "makeup" + File.separator;
        String packetPath = MTUtils.getFileDir(baseContext) + "packet" + File.separator;
        String dtModelPath = MTUtils.getFileDir(baseContext) + "models/FaceDetectModel" + File.separator;
        String hdModelPath = MTUtils.getFileDir(baseContext) + "models/FaceHDModel" + File.separator;
        File filterFile = new File(filterPath);
        File makeupFile = new File(makeupPath);
        File packetFile = new File(packetPath);
        File hdModelFile = new File(hdModelPath);
        File dtModelFile = new File(dtModelPath);

        // If even one of the five directories is missing, all five are copied again, including any
        // that already exist.
        if (!filterFile.exists() || !makeupFile.exists() || !packetFile.exists()
                || !hdModelFile.exists() || !dtModelFile.exists()) {
            // One try block covers all five copies, so an IOException in one skips every copy
            // after it. The error is only printed and the method returns normally.
            try {
                AssetsUtil.copyDirectory(baseContext.getAssets(), "material/filter", filterFile);
                AssetsUtil.copyDirectory(baseContext.getAssets(), "material/makeup", makeupFile);
                AssetsUtil.copyDirectory(baseContext.getAssets(), "material/packet", packetFile);
                AssetsUtil.copyDirectory(baseContext.getAssets(), "models/FaceHDModel", hdModelFile);
                AssetsUtil.copyDirectory(baseContext.getAssets(), "models/FaceDetectModel", dtModelFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
