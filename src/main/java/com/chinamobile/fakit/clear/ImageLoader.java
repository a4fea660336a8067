/*
 * Queries the device media store for non-empty images, newest first, through a support-library
 * CursorLoader and turns each row into an ImageBean. loadImageData registers callbacks with the
 * activity's LoaderManager under the id held in type. onCreateLoader builds the query only for id
 * 1. onLoadFinished walks the cursor, hands the list to a LocalMediaLoadListener and then destroys
 * the loader. getImageFolder is a separate helper that groups image paths into LocalMediaFolder
 * entries by parent directory name.
 */
package com.chinamobile.fakit.clear;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.chinamobile.fakit.clear.bean.ImageBean;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader
{
    private static final int AUDIO_DURATION = 1000 * 30;
    private FragmentActivity activity;
    /**
     * Files table on the external volume; the media_type selection below narrows it to images.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private int type = 1;
    private long    videoMaxS  = 0;
    private boolean isGif;
    private long videoMinS=0;

    /**
     * type doubles as the LoaderManager id, and onCreateLoader only builds a query for id 1, so
     * any other value yields a null loader.
     */
    public ImageLoader(FragmentActivity activity, int type)
    {
        this.activity = activity;
        this.type = type;
    }

    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";        //排序
    private static final String SELECTION_NOT_GIF = "media_type=? AND _size>0 AND mime_type!='image/gif'";
    /**
     * The single ? in both selections is bound to the media type from
     * getSelectionArgsForSingleMediaType. Both drop zero-byte rows, and the NOT_GIF variant also
     * drops rows whose mime type is image/gif.
     */
    private static final String SELECTION         = "media_type=? AND _size>0";
    private static final String NOT_GIF           = "!='image/gif'";                                //过滤gif格式
    private static final String DURATION          = "duration";                                     //视频时长

    /**
     * onLoadFinished reads columns by index into this array, for example index 6 for the
     * modification time and index 8 for size, so reordering or inserting entries changes which
     * values land in each ImageBean.
     */
    private static final String[] PROJECTION = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.WIDTH,
        MediaStore.MediaColumns.HEIGHT,
        DURATION,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.TITLE,
        MediaStore.MediaColumns.SIZE};

    /**
     * 获取图片文件夹对象
     *
     * @param path
     * @param imageFolders
     * @return
     */
    private LocalMediaFolder getImageFolder(String path, List<LocalMediaFolder> imageFolders)
    {
        File imageFile = new File(path);
        File folderFile = imageFile.getParentFile();

        // Folders are matched by directory name only, not by full path, so /a/DCIM/x.jpg and
        // /b/DCIM/y.jpg share one entry whose path and first image come from whichever was seen
        // first.
        for (LocalMediaFolder folder : imageFolders)
        {
            if (folder.getName().equals(folderFile.getName()))
            {
                return folder;
            }
        }
        // With no match, the new folder records this image as its first image and is appended to
        // the caller's list, which is changed in place.
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(folderFile.getName());
        newFolder.setPath(folderFile.getAbsolutePath());
        newFolder.setFirstImagePath(path);
        imageFolders.add(newFolder);
        return newFolder;
    }


    /**
     * 获取单一媒体类型的查询参数
     *
     * @return
     */
    private static String[] getSelectionArgsForSingleMediaType(int mediaType)
    {
        // Wraps the media type as the one string argument bound to media_type=?; MEDIA_TYPE_IMAGE
        // becomes its decimal text.
        return new String[]{String.valueOf(mediaType)};
    }

    /**
     * 加载图片数据
     */
    public void loadImageData(final LocalMediaLoadListener imageLoadListener)
    {
        // Callbacks are registered with the activity's LoaderManager, so the query runs through
        // the loader lifecycle and onLoadFinished is called on the main thread.
        activity.getSupportLoaderManager().initLoader(type, null, new LoaderManager.LoaderCallbacks<Cursor>()
        {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args)
            {
                CursorLoader cursorLoader = null;
                switch (id)
                {
                case 1:
                    String[] selectionArgs = getSelectionArgsForSingleMediaType(
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                    // isGif decides whether GIF rows are kept; rows come back ordered by
                    // DATE_MODIFIED descending.
                    cursorLoader = new CursorLoader(activity, QUERY_URI, PROJECTION,
                                                    isGif ? SELECTION : SELECTION_NOT_GIF,
                                                    selectionArgs, ORDER_BY);
                    break;
                // Unknown ids return a null loader.
                default:
                    break;
                }
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data)
            {
                try
                {
                    List<ImageBean> imageArrayList = new ArrayList<>();
                    // A null cursor skips the listener entirely, while an empty cursor still
                    // reports an empty list.
                    if (data != null)
                    {
                        int count = data.getCount();
                        if (count > 0)
                        {
                            // The do-while reads the current row before advancing, so moveToFirst
                            // must come first; the count check guarantees at least one row.
                            data.moveToFirst();
                            do
                            {
                                long id = data.getLong(data.getColumnIndexOrThrow(PROJECTION[0]));
                                String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                                String mimeType = data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));
                                int width = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                                int height = data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));
                                int duration = data.getInt(data.getColumnIndexOrThrow(PROJECTION[5]));
                                // createTime receives the row's DATE_MODIFIED value, not a
                                // creation time.
                                long createTime = data.getLong(data.getColumnIndexOrThrow(PROJECTION[6]));
                                long size = data.getLong(data.getColumnIndexOrThrow(PROJECTION[8]));

                                ImageBean imageBean = new ImageBean();
                                imageBean.setId(id);
                                imageBean.setPath(path);
                                imageBean.setSize(size);
                                imageBean.setCreateTime(createTime);
                                imageArrayList.add(imageBean);
                            }
                            while (data.moveToNext());

                            imageLoadListener.loadComplete(imageArrayList);
                        }
                        else
                        {
                            imageLoadListener.loadComplete(imageArrayList);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure while reading rows is printed and swallowed; the listener is not
                    // called in that case, and the loader is still destroyed below.
                    e.printStackTrace();
                }
                // Destroying the loader after delivery means the next loadImageData call with the
                // same id runs a fresh query instead of reusing this result.
                activity.getSupportLoaderManager().destroyLoader(type);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader)
            {
            }
        });
    }

    /**
     * Receives the images in query order, newest modification first; an empty list means the query
     * matched nothing.
     */
    public interface LocalMediaLoadListener
    {
        void loadComplete(List<ImageBean> images);
    }
}
