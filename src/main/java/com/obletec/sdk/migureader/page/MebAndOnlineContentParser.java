/*
 * Gives each image in a parsed chapter model a local file path, and tells a listener when a
 * downloaded file, or one already on storage, is ready. The constructor writes a placeholder PNG
 * once and hands its path to the layout view. loadImages walks the HTML and common image lists and
 * calls fetchImage for each image. fetchImage first looks in Fresco's main disk cache. Otherwise
 * it uses the path from MgStorageConfig, skipping the download if that file exists, or fetches the
 * encoded bytes through the Fresco pipeline and copies them there in a callback run on the UI
 * thread.
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.R;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MebAndOnlineContentParser
{
    /**
     * Used to decode the placeholder drawable and passed as the caller context of each Fresco
     * request.
     */
    private Context mContext;

    public MebAndOnlineContentParser(Context context, LayoutView layoutView)
    {
        mContext = context;

        // The placeholder is written only when no file exists at its path, so later instances
        // reuse it; the save result is ignored and the path is given to the layout view either
        // way.
        String path = new File(MgStorageConfig.getImagePath("default.jpg"))
                .getAbsolutePath();
        if (!new File(path).exists())
        {
            saveBitmap2file(createPicFromResource(), path);
        }
        layoutView.setDefaultImagePath(path);
    }

    /**
     * 创建默认漫画图片，当图片没有下载到本地之前，先填充这张空图
     */
    private Bitmap createPicFromResource()
    {
        return BitmapUtil.getImgWithResAfterCompress(mContext,
                R.drawable.mg_read_sdk_reader_compose_default_image, 1, true, true);
    }

    /**
     * Returns as soon as all requests are started. Listener calls arrive later, one per image that
     * is written or found on storage; Fresco cache hits and failed downloads produce none.
     */
    public void loadImages(String chapterId, String xhtmlPath, HtmlModel htmlModel,
            @NonNull ImageFetcherListener imageFetcherListener)
    {
        NLog.i("ContentParser", "loadImages chapterId = + " + chapterId + ", chapterPath ="
                + xhtmlPath);
        // html图片下载下来并存放到本地
        List<Image> imgs = htmlModel.getHtmlImageList();
        // Either list may be null and is then skipped; HTML images are requested before common
        // images.
        if (null != imgs)
        {
            for (Image img : imgs)
            {
                fetchImage(img, imageFetcherListener);
            }
        }

        // 非html图片下载下来并存放到本地
        List<Image> comImgs = htmlModel.getCommonImageList();
        if (null != comImgs)
        {
            for (Image img : comImgs)
            {
                fetchImage(img, imageFetcherListener);
            }
        }
    }

    private void fetchImage(Image image, final ImageFetcherListener imageFetcherListener)
    {
        final String imageUrl = image.getUrl();

        Log.e("ContentParser", "fetchImage 0: imageUrl=" + imageUrl);

        // An image with a null URL gets no local path and no callback.
        if (imageUrl != null)
        {
            Log.e("ContentParser", "fetchImage 1: imageUrl=" + imageUrl);
            // A Fresco disk-cache hit wins; a null result means the image is not cached as a file.
            String frescoPath = fetchImageFromFrescoCache(imageUrl);//Fresco的缓存路径

            if (frescoPath == null)
            {
                final String imagePath = MgStorageConfig.getImagePath(imageUrl);
                // The local path is set before any download starts, so the model already points at
                // the target file while the request is pending.
                image.setLocalPath(imagePath);
                File imageFile = new File(imagePath);
                if (imageFile.exists())
                {
                    Log.e("ContentParser", "fetchImage 2: imageUrl=" + imageUrl);
                    // fresco中无此图片的缓存，但是sd卡中存在该图片，则跳过下载
                    if (imageFetcherListener != null)
                    {
                        imageFetcherListener.onImageFetched(imageUrl);

                        Log.e("ContentParser", "fetchImage 3: imageUrl=" + imageUrl
                                + ", imagePath=" + imagePath);
                    }
                    // Returning here avoids a network request for a file that is already stored.
                    return;
                }

                Uri uri = Uri.parse(imageUrl);

                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Encoded (undecoded) bytes are requested so they can be copied to disk unchanged.
                final DataSource<CloseableReference<PooledByteBuffer>> imageSource = imagePipeline
                        .fetchEncodedImage(imageRequest, mContext);
                BaseDataSubscriber<CloseableReference<PooledByteBuffer>> callback = new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>()
                {
                    @Override
                    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> imageSource)
                    {
                        Log.e("ContentParser", "fetchImage onNewResultImpl 0: imageUrl=" + imageUrl);

                        // Intermediate results are ignored; only the final result is written.
                        if (!imageSource.isFinished())
                        {
                            return;
                        }

                        Log.e("ContentParser", "fetchImage onNewResultImpl 1: imageUrl=" + imageUrl);

                        final String imagePath = MgStorageConfig.getImagePath(imageUrl);
                        File imageFile = new File(imagePath);
                        if (imageFile.exists())
                        {
                            Log.e("ContentParser", "fetchImage onNewResultImpl 2: imageUrl="
                                    + imageUrl);

                            // An existing file at the target path is removed so the fresh download
                            // replaces it.
                            imageFile.delete();
                        }

                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;

                        Log.e("ContentParser", "fetchImage onNewResultImpl 3: imageUrl=" + imageUrl);
                        CloseableReference<PooledByteBuffer> imageReference = imageSource
                                .getResult();
                        if (imageReference != null)
                        {
                            // The clone keeps the buffer alive while it is copied and is released
                            // in the finally block.
                            CloseableReference<PooledByteBuffer> ref = imageReference.clone();
                            try
                            {
                                // The storage path may lie in a folder that does not exist yet, so
                                // its parent directories are created first.
                                if (!imageFile.getParentFile().exists())
                                {
                                    imageFile.getParentFile().mkdirs();
                                }
                                imageFile.createNewFile();
                                PooledByteBuffer imageBuffer = null;

                                Log.e("ContentParser", "fetchImage onNewResultImpl 4: imageUrl="
                                        + imageUrl);
                                imageBuffer = ref.get();
                                inputStream = new PooledByteBufferInputStream(imageBuffer);
                                outputStream = new FileOutputStream(imageFile);
                                byte[] buff = new byte[1024];
                                int len;
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the buffer.
                                while ((len = inputStream.read(buff)) != -1)
                                {
                                    outputStream.write(buff, 0, len);
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("ContentParser", "fetchImage onNewResultImpl 5: imageUrl="
                                        + imageUrl);

                                // On any copy error the partial file is removed and the method
                                // returns without calling the listener, so the listener only hears
                                // about complete files.
                                if (imageFile.exists())
                                {
                                    imageFile.delete();
                                }
                                e.printStackTrace();
                                return;
                            }
                            finally
                            {
                                // Runs whether the copy succeeded or failed: releases the clone
                                // and closes both streams, and a close error is only printed.
                                ref.close();
                                try
                                {
                                    if (inputStream != null)
                                    {
                                        inputStream.close();
                                    }

                                    if (outputStream != null)
                                    {
                                        outputStream.close();
                                    }
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // Called only after the streams are closed, so the file is fully
                            // written when the listener reads it.
                            if (imageFetcherListener != null)
                            {
                                imageFetcherListener.onImageFetched(imageUrl);

                                Log.e("ContentParser", "fetchImage onNewResultImpl 6: imageUrl="
                                        + imageUrl + ", imagePath=" + imagePath);
                            }

                            Log.e("ContentParser", "fetchImage onNewResultImpl 6s: imageUrl="
                                    + imageUrl);
                        }
                    }

                    // A failed fetch is only logged; the listener is not told and the image keeps
                    // the local path of a file that was never written.
                    @Override
                    public void onFailureImpl(DataSource dataSource)
                    {
                        Log.e("ContentParser", "fetchImage onFailureImpl: imageUrl=" + imageUrl);
                    }
                };

                // The callback runs on the main thread, so the file copy above happens on the UI
                // thread.
                imageSource.subscribe(callback, UiThreadImmediateExecutorService.getInstance());
            }
            else
            {
                Log.e("ContentParser", "fetchImage 4: imageUrl=" + imageUrl + ", imagePath="
                        + frescoPath);
                image.setLocalPath(frescoPath); //Fresco中有缓存该图片，直接将此路径设置给本地的路径
                // On a cache hit any copy at the storage path is redundant and removed; the
                // listener is not called in this branch.
                String newimagePath = MgStorageConfig.getImagePath(imageUrl);
                File imageFile = new File(newimagePath);
                if (imageFile.exists())
                {
                    imageFile.delete();//删除Fresco缓存中图片后，存储的无用的重复图片
                }
            }
        }
    }

    private String fetchImageFromFrescoCache(String imageUrl)
    {
        // Builds the same encoded cache key the pipeline would use for this URL, with a null
        // caller context, and looks it up in the main disk cache.
        ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
        CacheKey cacheKey = Fresco.getImagePipeline().getCacheKeyFactory()
                .getEncodedCacheKey(imageRequest, null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(cacheKey);

        // Only a file-backed resource yields a path; any other result returns null, as does a
        // missing file.
        if (resource instanceof FileBinaryResource)
        {
            File file = ((FileBinaryResource) resource).getFile();
            if (file != null)
            {
                return file.getAbsolutePath();
            }
        }

        return null;
    }

    //把图片写入到sd卡
    private static boolean saveBitmap2file(Bitmap bitmap, String path)
    {
        // Writes the bitmap as PNG, where the quality argument of 100 has no effect because PNG is
        // lossless. Returns the compress result, or false if opening or writing the file throws.
        OutputStream stream = null;
        try
        {
            stream = new FileOutputStream(path);
            boolean saveImageResult = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            return saveImageResult;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
