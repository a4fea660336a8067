package cn.evledex.pns.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetInstaller {


    @SuppressLint("DefaultLocale")
    public static boolean installForAbi(Context ctx) {
        String abi;
        if (Build.CPU_ABI.startsWith("armeabi-v7a")) {
            abi = "armeabi-v7a";

        }
        else if (Build.CPU_ABI.startsWith("x86")) {
            abi = "x86";

        }
        else {
            abi = "armeabi";
        }

        return installFile(ctx, ctx.getFilesDir(), abi, "cn.evledex.pns");
    }




    /**
     * @return 安装后的文件，位于files目录下
     */
    public static File getInstallDir(Context context) {
        return new File(context.getFilesDir(), "cn.evledex.pns");
    }



    private static boolean installFile(Context context, File targetDir, String abi, String name) {

        File destination = new File(targetDir, name);

        // An existing file is never replaced. A newer asset is installed only after the old copy
        // is deleted.
        if (destination.exists()) {
            return true;
        }

        // An empty abi reads the asset from the assets root instead of a subfolder. For example,
        // abi "x86" gives "x86/cn.evledex.pns".
        String nativePath = (TextUtils.isEmpty(abi)) ? "" : abi + File.separator;

        String script = nativePath + name;

        try {
            // Mode 700 gives the owner read, write and execute, and no access to anyone else.
            File partial = new File(targetDir, name + ".tmp");
            copyAsset(context, script, partial, "700");
            return partial.renameTo(destination);
        } catch (Exception e) {
            // Every failure, including a missing asset, IOException or interruption, is reported
            // only as false.
            return false;
        }
    }



    private static void copyAsset(Context context, String src, File dst, String permission)
            throws IOException, InterruptedException {

        AssetManager am = context.getAssets();
        InputStream is = am.open(src);
        copyStream(dst, is, permission);
    }




    /**
     * 拷贝二进制文件，并赋予可执行权限
     */
    private static void copyStream(File dst, InputStream is, String permission)
            throws IOException, InterruptedException {

        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();

        }

        String path = dst.getAbsolutePath();

        FileOutputStream fout = new FileOutputStream(dst);

        /* Copy the script from assets into place */

        byte[] buffer = new byte[1024];

        int count;

        // read returns -1 at end of stream. The loop also stops on a 0-byte read.
        while ((count = is.read(buffer)) > 0) {
            fout.write(buffer, 0, count);
        }

        fout.close();

        is.close();

        /* Change script permissions */

        Runtime.getRuntime().exec("chmod " + permission + " " + path).waitFor();

    }



}
