/*
 * Caches downloaded images as files in the app's cache directory. Each file is named by the
 * lowercase hex MD5 of the URL, with "temp" appended for the temp cache code. Lookups decode the
 * file to confirm it is a readable bitmap. Downloads go through the shared manager; on completion
 * the bitmap is written as PNG, its path is recorded in the store under the cache code, and an
 * optional callback is told whether the write worked. A file already on disk skips the download
 * and reports success at once.
 */
package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@NBSInstrumented
class WTOptImageCache {
    
    /**
     * Carries the base path without the temp suffix and the caller's callback through the download
     * task to its completion handler.
     */
    private static final class ImageParams {
        String fullPath;
        IDownloadCompletionCallback completionBlock;
    }

    protected interface ICompletionCallback {
        void completeBlock(Bitmap bitmap);
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing WTOptImageCache; success
     * means the image was already present or has just been written.
     */
    protected abstract class IDownloadCompletionCallback {
        protected Object userParams;

        protected IDownloadCompletionCallback(Object userParams) {
            this.userParams = userParams;
        }

        abstract public void completeBlock(boolean success);
    }
    
    protected static boolean cacheHitForURL(URL url) {
        // "current" selects the plain path with no suffix.
        return cacheHitForURL(url, "current");
    }

    static boolean cacheHitForURL(URL url, String cacheCode) {
        String fullPath = pathForURL(url);
        // Any code other than "temp" uses the plain path.
        if (cacheCode.equals("temp")) {
            fullPath += "temp";
        }

        File tempFile = new File(fullPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A hit needs a regular file that decodes to a bitmap; a corrupt or partial file counts as
        // a miss.
        return (!tempFile.isDirectory() && tempFile.exists() && NBSBitmapFactoryInstrumentation.decodeFile(tempFile.getAbsolutePath(), options) != null);
    }

    protected static void downloadImageWithURL(URL url, final IDownloadCompletionCallback completionBlock) {
        // Downloads with no cache code go to the temp copy.
        downloadImageWithURL(url, "temp", completionBlock);
    }

    protected static String hashForURL(URL url) {
        if (null == url) {
            return null;
        }
        byte[] urlBytes = url.toString().getBytes();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(urlBytes);
            byte[] digest = md.digest();
            if (0 == digest.length) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as hex without padding: 0x0A gives "a"
                // and 0xFF gives "ff", so a name can be shorter than 32 characters.
                sb.append(Integer.toHexString(b & 0xFF));
            }

            return sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            WTCoreLog.e("hashForURL exception:" + e.getMessage());
        }

        catch (NullPointerException e) {
            WTCoreLog.e("hashForURL exception:" + e.getMessage());
        }
        return null;
    }

    protected static String imageCacheDirectory() {
        // Depends on the manager's context being set before any cache call.
        return WTOptimizeManager.getContext().getCacheDir().getAbsolutePath();
    }

    protected static Bitmap imageForURL(URL url) {
        // Reads only the plain path, never the temp copy; returns null when the file is missing or
        // fails to decode.
        String fullPath = pathForURL(url);
        File file = new File(fullPath);
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);
        return bitmap;
    }

    protected static Bitmap imageWithURL(URL url) {
        return imageForURL(url);
    }

    protected static String pathForURL(URL url) {
        return imageCacheDirectory() + "/" + hashForURL(url);
    }

    static boolean tempCacheHitForURL(URL url) {
        return cacheHitForURL(url, "temp");
    }

    static void downloadImageWithURL(URL url, final String cacheCode, final IDownloadCompletionCallback completionBlock) {
        String imagePath = imageCacheDirectory();
        File imageDir = new File(imagePath);
        boolean exist = true;

        String fullPath = pathForURL(url);
        // Temp downloads are checked against the suffixed file, current ones against the plain
        // file.
        String filePath = "temp".equals(cacheCode) ? fullPath + "temp" : fullPath;
        File file = new File(filePath);
        // When the cache directory is missing it is created and the download always goes ahead.
        if (imageDir.exists()) {
            // Image already present
            if (file.exists()) {
                if (completionBlock != null) {
                    completionBlock.completeBlock(true);
                }
                // Clearing the flag skips the download, because the callback has already reported
                // success.
                exist = false;
            }
        } else {
            imageDir.mkdir();
        }

        if (exist) {
            ImageParams imageParams = new ImageParams();
            
            // The "temp" suffix is added again when the downloaded image is written
            imageParams.fullPath = fullPath;
            imageParams.completionBlock = completionBlock;
            
            // The callback is an inner class of the download task, so a task instance is built
            // just to create it.
            WTOptimizeManager.sharedManager().downloadImageURL(url, new WTOptTaskDownloadImage().new ICompletionCallback(imageParams) {
                @Override
                protected void completeBlock(Bitmap bitmap) {
                    IDownloadCompletionCallback callback = null;
                    if (this.userParams != null) {
                        ImageParams params = (ImageParams) this.userParams;
                        if (params.completionBlock != null) {
                            callback = (IDownloadCompletionCallback) params.completionBlock;
                        }
                    }
                    if (bitmap == null) {
                        // A failed download is reported as false, and nothing is written or
                        // recorded.
                        if (callback != null) {
                            callback.completeBlock(false);
                        }
                        return;
                    }

                    String nameInPath = ((ImageParams) this.userParams).fullPath;
                    FileOutputStream out = null;
                    boolean written = false;
                    try {
                        if ("temp".equals(cacheCode)) {
                            nameInPath += "temp";
                        }
                        out = new FileOutputStream(nameInPath);
                        
                        // PNG is lossless, so the quality value of 100 has no effect; written is
                        // false if compression fails or an exception is thrown.
                        written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    } catch (Exception e) {
                        WTCoreLog.e("downloadImageWithURL exception:" + e.getMessage());
                    }
                    finally {
                    
                        try {
                            // The path is recorded in the store only when the file was written.
                            if (written) {
                                WTOptimizeManager.sharedManager().getStore().addImageCache(cacheCode, url.toString(), nameInPath);
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {}
                    }
                    if (callback != null) {
                        // Reports whether the file was written.
                        callback.completeBlock(written);
                    }
                }
            });
        }
    }
}
