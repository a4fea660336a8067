/*
 * Queries the shared external MediaStore files table through a support-library CursorLoader and
 * turns each row into a LocalMedia, grouped into LocalMediaFolder entries by parent directory
 * name. The SQL filter depends on the type field (0 all, 1 images, 2 video, 3 audio) together with
 * the GIF flag, the duration bounds and file-extension patterns. loadAllMedia reads the cursor on
 * a new thread under a shared lock, sorts folders by item count, inserts per-day section headers
 * and posts the result to the listener on the UI thread. loadAllAudio does similar work directly
 * inside the loader callback. checkUpload refreshes backup flags off the caller's thread, and
 * checkNotUpload fills mNotUploadList, which getNotUploadList exposes.
 */
package com.chinamobile.fakit.common.custom.picture;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;
import com.chinamobile.fakit.common.util.ThreadRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Describe: 本地资源加载类(视频、图片)
 */
public class LocalMediaLoader {

    /**
     * Supplies the LoaderManager, the CursorLoader context, the UI thread for callbacks and the
     * application context for backup checks.
     */
    private FragmentActivity activity;

    /**
     * Columns requested for every loadAllMedia query; loadAllMedia reads them back by index 1 to
     * 8, so reordering this array changes which column each value comes from.
     */
    private static final String[] PROJECTION =
            {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE};
    /**
     * The external volume's files table, which holds images, video and audio rows, so a single URI
     * serves every type once media_type is filtered.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Newest first, so the first row of a folder becomes its cover path and the day groups come
     * out newest day first.
     */
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
    /**
     * Appended after the mime_type column name, giving "mime_type!='image/gif'".
     */
    private static final String NOT_GIF = "!='image/gif'";

    /**
     * The single ? takes the media type from getSelectionArgsForSingleMediaType; zero-size rows
     * are excluded.
     */
    private static final String SELECTION =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Same as SELECTION but also drops GIF rows; case 1 picks it when isGif is false.
     */
    private static final String SELECTION_NOT_GIF =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0 AND "
                    + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF;
    private static final String DURATION = "duration";
    /**
     * Video file extensions, split on "|" into single entries such as "mp4", which addSuffix turns
     * into LIKE patterns.
     */
    private static String[] videoSuffix = ("f4v|avi|mpeg|mpg|divx|xvid|rm|rmvb|mov|qt"
            + "|asf|wmv|navi|vob|3gp|mp4|flv|avs|mkv|ogm|ts|tp|nsv").split("\\|");

    /**
     * Minimum duration for audio in case 3; the value 30000 against MediaStore's millisecond
     * duration column means 30 seconds.
     */
    private static final int AUDIO_DURATION = 1000 * 30;

    /**
     * When false, GIF images are left out of the image and all-media queries.
     */
    private boolean isGif;
    /**
     * Used as the loader id, as the switch key in onCreateLoader and as the type stored in each
     * LocalMedia.
     */
    private int type = 1;
    /**
     * An upper bound of 0 means no limit; getDurationCondition replaces it with Long.MAX_VALUE.
     */
    private long videoMaxS = 0;
    private long videoMinS = 0;

    /**
     * Every filter setting is fixed here, so a new loader instance is needed to query with
     * different settings.
     */
    public LocalMediaLoader(FragmentActivity activity, int type, boolean isGif, long videoMaxS, long videoMinS) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    /**
     * Appends one OR clause per extension, for example "mp4" becomes " or _data LIKE '%.mp4'";
     * SQLite LIKE ignores ASCII case, so "Ogg" also matches ".ogg".
     */
    private static void addSuffix(StringBuilder querySelection, String[] suffix) {
        if (suffix.length > 0) {
            for (String item : suffix) {
                querySelection.append(" or _data LIKE '%.").append(item).append("'");
            }
        }
    }

    /**
     * The upper bound is videoMaxS (or unlimited when 0), narrowed by maxS when maxS is non-zero.
     * The lower bound is the larger of configVideoMinS and videoMinS. It is exclusive when 0 and
     * inclusive otherwise. Example: with both fields 0, (0, 30000) gives "30000 <= duration and
     * duration <= 9223372036854775807", while (0, 0) gives "0 < duration and …".
     */
    private String getDurationCondition(long maxS, long configVideoMinS) {
        long maxDurationS = 0 == videoMaxS ? Long.MAX_VALUE : videoMaxS;
        if (maxS != 0) {
            maxDurationS = Math.min(maxDurationS, maxS);
        }
        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d", Math.max(configVideoMinS, videoMinS),
                Math.max(configVideoMinS, videoMinS) == 0 ? "" : "=", maxDurationS);
    }

    /**
     * Builds "(media_type=? [AND mime_type!='image/gif'] OR media_type=? AND condition) AND
     * _size>0". SQL binds AND tighter than OR, so the duration condition applies only to the
     * second placeholder, which SELECTION_ALL_ARGS fills with the video type.
     */
    private static String getSelectionArgsForAllMediaCondition(String condition, boolean isGif) {
        return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + (isGif ? "" : " AND "
                + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF)
                + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + condition + ") AND "
                + MediaStore.MediaColumns.SIZE + ">0";
    }

    /**
     * Builds "media_type=? AND _size>0 AND condition" and then appends the video extension
     * patterns.
     */
    private static String getSelectionArgsForSingleMediaCondition(String condition) {
        StringBuilder condi = new StringBuilder();
        condi
                .append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?")
                .append(" AND ")
                .append(MediaStore.MediaColumns.SIZE).append(">0")
                .append(" AND ")
                .append(condition);
        // SQL binds AND tighter than OR, so each appended "or _data LIKE" clause is its own
        // alternative to the whole AND chain before it.
        addSuffix(condi, videoSuffix);
        return condi.toString();
    }

    /**
     * The audio selection is the same AND chain without any extension clauses appended.
     */
    private static String getSelectionArgsForSingleMediaConditionAudio(String condition) {
        StringBuilder condi = new StringBuilder();
        condi
                .append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?")
                .append(" AND ")
                .append(MediaStore.MediaColumns.SIZE).append(">0")
                .append(" AND ")
                .append(condition);
        return condi.toString();
    }

    /**
     * Fills the two placeholders of the all-media selection in order: image first, then video.
     */
    private static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    /**
     * 单一媒体类型的查询参数
     *
     * @param type
     * @return
     */
    private static String[] getSelectionArgsForSingleMediaType(int type) {
        // One-element argument array for selections with a single ? placeholder.
        return new String[]{String.valueOf(type)};
    }

    /**
     * Audio extensions appended as LIKE alternatives by loadAllAudio.
     */
    private static String[] audioSuffix = ("m4r|wav|pcm|tta|flac|au|ape|mp3|wma|Ogg|"
            + "aac|ra|midi|mpc|pac|mv|cmf|cda|aif|aiff|m4a|mka|mp2|mpa|wv|ac3|dts|amr|3gpp").split("\\|");

    /**
     * Audio-only variant with its own projection, which returns the DATA and DISPLAY_NAME columns
     * only. It builds a loader only for id 3, so it is meant for a loader whose type is audio.
     */
    public void loadAllAudio(final LocalMediaLoadListener imageLoadListener) {

        // initLoader reuses an existing loader with the same id, which is why onLoadFinished
        // destroys it afterwards so the next call queries again.
        activity.getSupportLoaderManager().initLoader(type, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                CursorLoader cursorLoader = null;
                switch (i) {
                    // 音频
                    case 3:
                        String[] proj = new String[]{MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.DISPLAY_NAME};
                        StringBuilder condi = new StringBuilder();
                        // The audio media type is written straight into the SQL, so no selection
                        // arguments are passed. The extension patterns are then ORed on, and rows
                        // are sorted newest first by DATE_MODIFIED.
                        condi
                                .append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
                                .append(" AND ")
                                .append(MediaStore.MediaColumns.SIZE).append(">0");
                        addSuffix(condi, audioSuffix);
                        cursorLoader = new CursorLoader(
                                activity, QUERY_URI, proj, condi.toString(),
                                null, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
                        break;
                }
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                try {
                    List<LocalMediaFolder> imageFolders = new ArrayList<>();
                    LocalMediaFolder allImageFolder = new LocalMediaFolder();
                    List<LocalMedia> latelyImages = new ArrayList<>();
                    if (data != null) {
                        int count = data.getCount();
                        if (count > 0) {
                            data.moveToFirst();
                            // A continue inside this do-while jumps to the moveToNext condition,
                            // so skipped rows still advance the cursor.
                            do {
                                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                if (TextUtils.isEmpty(path)) {
                                    continue;
                                }
                                File file = new File(path);
                                if (!file.exists()) {
                                    continue;
                                }
                                // Time and size come from the file itself, so the time is
                                // File.lastModified in milliseconds, not the MediaStore column.
                                long dateAdded = file.lastModified();
                                long size = file.length();
                                String name = file.getName();
                                LocalMedia image = new LocalMedia(path, 0, dateAdded, type, null, 0, 0, size, false);
                                image.setMusicName(name);
                                // Each item is counted both in its directory folder and in the
                                // all-audio folder.
                                LocalMediaFolder folder = getImageFolder(path, imageFolders);
                                folder.getImages().add(image);
                                folder.setImageNum(folder.getImageNum() + 1);
                                latelyImages.add(image);
                                allImageFolder.setImageNum(allImageFolder.getImageNum() + 1);
                            } while (data.moveToNext());

                            // Folders are sorted by count before the all-audio folder is inserted
                            // at index 0, so it stays first whatever its size.
                            if (latelyImages.size() > 0) {
                                sortFolder(imageFolders);
                                imageFolders.add(0, allImageFolder);
                                allImageFolder.setFirstImagePath(latelyImages.get(0).getPath());
                                allImageFolder.setName(type == PictureMimeType.ofAudio() ? "音频"
                                        : "");
                                allImageFolder.setImages(latelyImages);
                            }

                            // An empty cursor still reports an empty list; a null cursor or an
                            // exception produces no callback at all.
                            imageLoadListener.loadComplete(imageFolders);
                        } else {
                            imageLoadListener.loadComplete(imageFolders);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether processing succeeded or threw, so the same type id can be loaded
                // again later.
                activity.getSupportLoaderManager().destroyLoader(type);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * 获取指定类型
     *
     * @param imageLoadListener
     */
    public void loadAllMedia(final LocalMediaLoadListener imageLoadListener) {
        // The loader id is type, so onCreateLoader receives it as i and picks the matching query
        // branch; an unmatched type yields a null loader.
        activity.getSupportLoaderManager().initLoader(type, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                CursorLoader cursorLoader = null;
                switch (i) {
                    // 全部
                    case 0:
                        // All media: images (optionally without GIFs) plus videos within the
                        // duration bounds, bound to SELECTION_ALL_ARGS.
                        String selection =
                                getSelectionArgsForAllMediaCondition(getDurationCondition(0, 0), isGif);
                        cursorLoader = new CursorLoader(
                                activity, QUERY_URI, PROJECTION, selection,
                                SELECTION_ALL_ARGS, ORDER_BY);
                        break;
                    // 图片
                    case 1:
                        // Images only, with no duration filter; the isGif flag chooses between the
                        // two fixed selections.
                        cursorLoader = new CursorLoader(
                                activity, QUERY_URI, PROJECTION,
                                isGif ? SELECTION : SELECTION_NOT_GIF,
                                getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                                ORDER_BY);
                        break;
                    // 视频
                    case 2:
                        // Videos use the configured duration bounds, with the extension
                        // alternatives appended.
                        String videoSelection = getSelectionArgsForSingleMediaCondition(getDurationCondition(0, 0));
                        cursorLoader = new CursorLoader(
                                activity, QUERY_URI, PROJECTION, videoSelection,
                                getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                                ORDER_BY);
                        break;
                    // 音频
                    case 3:
                        // For audio, AUDIO_DURATION is passed as the lower bound, so clips shorter
                        // than it are excluded unless videoMinS is larger.
                        String audioSelection =
                                getSelectionArgsForSingleMediaConditionAudio(
                                        getDurationCondition(0, AUDIO_DURATION));
                        cursorLoader = new CursorLoader(
                                activity, QUERY_URI, PROJECTION, audioSelection,
                                getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO),
                                ORDER_BY);
                        break;
                }
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // Row processing can be slow because of file checks and backup lookups, so it runs
                // on a new thread. The instance lock allows only one such thread through at a
                // time.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //加锁保证同一时间只有一个线程处理
                        lock.lock();
                        try {
                            List<LocalMediaFolder> imageFolders = new ArrayList<>();
                            LocalMediaFolder allImageFolder = new LocalMediaFolder();
                            List<LocalMedia> latelyImages = new ArrayList<>();

                            if (data != null) {
                                int count = data.getCount();
                                if (count > 0) {
                                    data.moveToFirst();
                                    do {
                                        // Indexes follow PROJECTION: 1 path, 2 mime type, 3 width,
                                        // 4 height, 5 duration, 6 date modified, 8 size; index 7,
                                        // the title, is read only for audio.
                                        String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                                        String mimeType = data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));
                                        int w = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                                        int h = data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));
                                        long duration = data.getLong(data.getColumnIndexOrThrow(PROJECTION[5]));
                                        long dateModified = data.getLong(data.getColumnIndexOrThrow(PROJECTION[6]));
                                        long size = data.getLong(data.getColumnIndexOrThrow(PROJECTION[8]));
                                        // Rows whose file no longer exists on disk are skipped.
                                        File file = new File(path);
                                        if (!file.exists()) {
                                            continue;
                                        }
                                        // 视频时长缺失时从文件读取
                                        if (type == 2 && duration == 0 && size > 0) {
                                            // Only for videos whose row reports zero duration but
                                            // a non-zero size; the duration is then read from the
                                            // file through PictureMimeType.
                                            duration = PictureMimeType.getLocalVideoDuration(path);
                                        }
                                        LocalMedia image = new LocalMedia(path, duration, dateModified, type, mimeType, w, h, size);
                                        // Backup status is checked once per row during loading, so
                                        // the listener receives items already marked as uploaded
                                        // or not.
                                        image.setUploaded(LocalMediaUtils.checkMediaBackUp(activity.getApplicationContext(), path));
                                        if (type == PictureMimeType.ofAudio()) {
                                            // For audio the display name is taken from the TITLE
                                            // column rather than the file name.
                                            String[] fileProj = path.split("\\.");
                                            if (fileProj != null && fileProj.length > 0) {
                                                image.setMusicName(data.getString(data.getColumnIndexOrThrow(PROJECTION[7])));
                                            } else {
                                                continue;
                                            }
                                        }
                                        LocalMediaFolder folder = getImageFolder(path, imageFolders);
                                        folder.getImages().add(image);
                                        folder.setImageNum(folder.getImageNum() + 1);
                                        latelyImages.add(image);
                                        allImageFolder.setImageNum(allImageFolder.getImageNum() + 1);
                                    } while (data.moveToNext());

                                    // The cover path of the all-media folder is the newest item
                                    // because of the DESC ordering.
                                    if (latelyImages.size() > 0) {
                                        sortFolder(imageFolders);
                                        allImageFolder.setFirstImagePath(latelyImages.get(0).getPath());
                                        allImageFolder.setImages(latelyImages);
                                    }
                                    //处理时间分组，如果是音频不处理
                                    if (type != PictureMimeType.ofAudio()) {
                                        // Adds a date header item before each day's items in every
                                        // folder; audio lists stay flat.
                                        dealDataDivideSection(imageFolders);
                                    }
                                    // The listener always runs on the UI thread, even though the
                                    // folders were built on the worker thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageLoadListener.loadComplete(imageFolders);
                                        }
                                    });
                                } else {
                                    // 如果没有相册
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageLoadListener.loadComplete(imageFolders);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The destroy call is posted only after the worker has finished
                            // reading rows, since destroying the loader releases its cursor. The
                            // unlock sits in finally so a failed pass does not block the next one.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.getSupportLoaderManager().destroyLoader(type);
                                }
                            });
                            lock.unlock();
                        }
                    }
                }).start();
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * Orders folders by getImageNum, largest first. Folders with a null image list compare as
     * equal, and Collections.sort is stable, so ties keep the order in which folders were first
     * seen.
     */
    private void sortFolder(List<LocalMediaFolder> imageFolders) {

        Collections.sort(imageFolders, new Comparator<LocalMediaFolder>() {
            @Override
            public int compare(LocalMediaFolder lhs, LocalMediaFolder rhs) {
                List<LocalMedia> images1 = lhs.getImages();
                List<LocalMedia> images2 = rhs.getImages();
                if (images1 == null || images2 == null) {
                    return 0;
                }
                int lLength = lhs.getImageNum();
                int rLength = rhs.getImageNum();
                // Example: counts 3 and 7 give 1, so the folder with 7 sorts ahead of the one with
                // 3.
                return lLength == rLength ? 0 : (lLength < rLength ? 1 : -1);
            }
        });
    }

    /**
     * 刷选出所有未上传的资源
     */
    public void checkNotUpload(List<LocalMedia> images) {
        // A null or empty input returns early and leaves mNotUploadList holding its previous
        // contents.
        if (images == null || images.size() == 0) {
            return;
        }
        // First pass: non-section items are kept only when not yet uploaded, every other item is
        // kept, and each kept item has its checked flag cleared.
        List<LocalMedia> beCheckedlist = new ArrayList<>();
        //先处理标题位置（每组的头部进行过处理）,如果标题位置的组别全部没有选的，那么不进行显示
        for (LocalMedia image : images) {
            if (!image.isSection() && image.getPictureType() != "add_pic") {
                if (!image.isUploaded()) {
                    image.setChecked(false);
                    beCheckedlist.add(image);
                }
            } else {
                image.setChecked(false);
                beCheckedlist.add(image);
            }
        }
        //再处理，去除连续两个标题
        mNotUploadList.clear();
        // Second pass drops a section that is directly followed by another section and a section
        // in last place, since those headers have no items left under them. Example: [S1, S2, b]
        // becomes [S2, b].
        for (int i = 0; i < beCheckedlist.size(); i++) {
            LocalMedia now = beCheckedlist.get(i);
            LocalMedia next;
            if (i < beCheckedlist.size() - 1) {
                next = beCheckedlist.get(i + 1);
                if (now.isSection() && next.isSection()) {
                    continue;
                }
            } else if (i == beCheckedlist.size() - 1 && now.isSection()) {
                continue;
            }
            mNotUploadList.add(now);
        }
    }

    /**
     * 检测已备份资源
     */
    public void checkUpload(final Context context, List<LocalMediaFolder> imageFolders, final OnCheckUploadCallback onCheckUploadCallback) {
        // The work runs inside the runnable given to ThreadRunner.runInNewThread, and both
        // callbacks are invoked from there; this method does not post them to the UI thread.
        ThreadRunner.runInNewThread(() -> {
            long lTime1 = System.currentTimeMillis();
            // Copying the list means the loop is unaffected by later changes to the caller's list,
            // though the LocalMedia objects are shared and updated in place.
            List<LocalMediaFolder> tempIf = new ArrayList<>(imageFolders);
            for (int i = 0; i < tempIf.size(); i++) {
                LocalMediaFolder localMediaFolder = tempIf.get(i);
                List<LocalMedia> localMedias = localMediaFolder.getImages();
                for (LocalMedia localMedia : localMedias) {
                    // Section headers, header items and the "add_pic" entry are not real files, so
                    // they are skipped.
                    if (!localMedia.isSection() && !localMedia.isHeader() && !"add_pic".equals(localMedia.getPictureType())) {
                        localMedia.setUploaded(LocalMediaUtils.checkMediaBackUp(context, localMedia.getPath()));
                    }
                }
                // After the first folder is checked, onCheckOne receives a copy of all folders, of
                // which only the first has fresh flags so far. This lets the first screen update
                // before the full pass finishes.
                if (i == 0) {
                    List<LocalMediaFolder> firstFile = new ArrayList<>(tempIf);
                    LogUtilsFile.d("wxp", "检查第一个文件夹未上传图片所需时间:" + (System.currentTimeMillis() - lTime1) + "/ms");
                    onCheckUploadCallback.onCheckOne(firstFile);
                }
            }
            LogUtilsFile.d("wxp", "检查所有未上传图片所需时间:" + (System.currentTimeMillis() - lTime1) + "/ms");
            // Called once after every folder has been checked, with the same copied list.
            onCheckUploadCallback.onCheckAll(tempIf);
        });


    }

    /**
     * Check if given date is today
     **/
    public boolean isToday(Date date) {
        // Compares year and day-of-year against the current clock in the default time zone.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        Calendar mdate = Calendar.getInstance();
        mdate.setTime(date);
        return mdate.get(Calendar.YEAR) == today.get(Calendar.YEAR) && mdate.get(Calendar.DAY_OF_YEAR) - today
                .get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * Check if given date is yesterday
     **/
    public boolean isYesterday(Date date) {
        // True only when the date falls in the current year and its day-of-year is exactly one
        // less than today's.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(new Date(System.currentTimeMillis()));
        Calendar mDate = Calendar.getInstance();
        mDate.setTime(date);
        return mDate.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && mDate.get(Calendar.DAY_OF_YEAR) - yesterday
                .get(Calendar.DAY_OF_YEAR) == -1;
    }


    /**
     * 根据源数据划分出时间分组
     *
     * @param imageFolders
     */
    private void dealDataDivideSection(List<LocalMediaFolder> imageFolders) {
        // Groups each folder's items by calendar day, in order of first appearance. With the
        // newest-first cursor order, each group is a day and the groups run newest first. The
        // folder's list is then replaced by header, items, header, items, and so on. Headers are
        // not added to getImageNum.
        for (LocalMediaFolder localMediaFolder : imageFolders) {
            List<LocalMedia> localMedias = localMediaFolder.getImages();
            Iterator<LocalMedia> localMediaIterator = localMedias.iterator();
            List<List<LocalMedia>> segementLocalMediaList = new ArrayList<>();
            while (localMediaIterator.hasNext()) {
                LocalMedia localMedia = localMediaIterator.next();
                Date createDate = localMedia.getCreateDate();
                List<LocalMedia> tempSectionList = null;
                // Linear search over the existing groups, each keyed by its first item's date, so
                // the cost grows with items times distinct days.
                for (List<LocalMedia> sectionList : segementLocalMediaList) {
                    Date sectionDate = sectionList.get(0).getCreateDate();
                    if (isSameDay(createDate, sectionDate)) {
                        tempSectionList = sectionList;
                        break;
                    }
                }
                //没找到就新插入一个
                if (tempSectionList == null) {
                    tempSectionList = new ArrayList<>();
                    tempSectionList.add(localMedia);
                    segementLocalMediaList.add(tempSectionList);
                } else {
                    tempSectionList.add(localMedia);
                }
            }
            //byDate集合已组装完成
            List<LocalMedia> dealImages = new ArrayList<>();
            // Example: items dated Mon, Mon, Sun become [header Mon, a, b, header Sun, c].
            for (int i = 0; i < segementLocalMediaList.size(); i++) {
                List<LocalMedia> group = segementLocalMediaList.get(i);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setSection(true);
                Date endSectionDate = group.get(0).getCreateDate();
                localMedia.setEndSectionDate(endSectionDate);
                // The same date is passed twice, so getSectionTxt always takes its single-day
                // branch here.
                localMedia.setSectionTxt(getSectionTxt(endSectionDate, endSectionDate));
                dealImages.add(localMedia);
                dealImages.addAll(group);
            }
            localMediaFolder.setImages(dealImages);
        }
    }

    //组装显示的相同日期的文案
    private String getSectionTxt(Date createDate, Date date) {
        // Dates in the current year omit the year from the label. On the single-day branch, a date
        // in this year becomes 今天 or 昨天, or otherwise gets a weekday suffix, while older dates
        // show the full year and date. Different days give a "from-to" range.
        boolean isSameDay = isSameDay(createDate, date);
        boolean isSameYear = isSameYear(createDate);
        SimpleDateFormat sdf;
        if (isSameYear) {
            sdf = new SimpleDateFormat("MM月dd日");
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
        }
        if (isSameDay) {
            String timeDes = sdf.format(createDate);
            if (isSameYear) {
                if (isToday(createDate)) {
                    timeDes = "今天";
                } else if (isYesterday(createDate)) {
                    timeDes = "昨天";
                } else {
                    // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); each value maps
                    // to its Chinese weekday character.
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.setTime(createDate);
                    int week = calendar.get(Calendar.DAY_OF_WEEK);
                    char weekChar;
                    switch (week) {
                        case Calendar.MONDAY:
                            weekChar = '一';
                            break;
                        case Calendar.TUESDAY:
                            weekChar = '二';
                            break;
                        case Calendar.WEDNESDAY:
                            weekChar = '三';
                            break;
                        case Calendar.THURSDAY:
                            weekChar = '四';
                            break;
                        case Calendar.FRIDAY:
                            weekChar = '五';
                            break;
                        case Calendar.SATURDAY:
                            weekChar = '六';
                            break;
                        case Calendar.SUNDAY:
                            weekChar = '日';
                            break;
                        default:
                            weekChar = '一';
                            break;
                    }
                    timeDes = timeDes + " 星期" + weekChar;
                }
            }
            return timeDes;
        } else {
            // Different days produce a range such as the first date, a hyphen, then the second
            // date, both in the same pattern.
            return sdf.format(createDate).concat("-").concat(sdf.format(date));
        }
    }

    /**
     * 是否是同一天
     *
     * @param createDate
     * @param date
     */
    private boolean isSameDay(Date createDate, Date date) {
        // Compares year, month and day of month in the default time zone, so the time of day is
        // ignored.
        Calendar thisCalendar = Calendar.getInstance();
        thisCalendar.clear();
        thisCalendar.setTime(createDate);
        Calendar thatCalendar = Calendar.getInstance();
        thatCalendar.clear();
        thatCalendar.setTime(date);
        return thisCalendar.get(Calendar.YEAR) == thatCalendar.get(Calendar.YEAR) && thisCalendar.get
                (Calendar.MONTH) == thatCalendar.get(Calendar.MONTH) && thisCalendar.get(Calendar.DAY_OF_MONTH)
                == thatCalendar.get(Calendar.DAY_OF_MONTH);
    }

    //两个List的时间是否跳跃一个月
    private boolean isSkipMonth(List<LocalMedia> createList, List<LocalMedia> dateList) {
        // Null or empty lists return false. Otherwise it compares only the first item of each list
        // and is true when the month or the year differs.
        if (createList == null || dateList == null || createList.size() == 0 || dateList.size() == 0) {
            return false;
        }
        Date createDate = createList.get(0).getCreateDate();
        Date date = dateList.get(0).getCreateDate();
        Calendar mDate = Calendar.getInstance();
        mDate.clear();
        mDate.setTime(createDate);
        Calendar iDate = Calendar.getInstance();
        iDate.clear();
        iDate.setTime(date);
        return mDate.get(Calendar.MONTH) != iDate.get(Calendar.MONTH) || mDate.get(Calendar.YEAR) != iDate.get
                (Calendar.YEAR);
    }

    //是否是今年
    private boolean isSameYear(Date date) {
        // Compares the date's year with the current year in the default time zone.
        Calendar thisCalendar = Calendar.getInstance();
        thisCalendar.clear();
        thisCalendar.setTime(date);
        Calendar thatCalendar = Calendar.getInstance();
        thatCalendar.clear();
        thatCalendar.setTime(new Date());
        return thisCalendar.get(Calendar.YEAR) == thatCalendar.get(Calendar.YEAR);
    }

    /**
     * Looks up a folder by the parent directory's name and creates one on first sight. A new
     * folder's cover is the path that created it, which is the newest item given the sort order.
     */
    private LocalMediaFolder getImageFolder(String path, List<LocalMediaFolder> imageFolders) {
        File imageFile = new File(path);
        File folderFile = imageFile.getParentFile();

        for (LocalMediaFolder folder : imageFolders) {
            // Matching is by name only, so two directories with the same last name component share
            // one folder entry, keeping the path of the first one seen.
            if (folder.getName().equals(folderFile.getName())) {
                return folder;
            }
        }
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(folderFile.getName());
        newFolder.setPath(folderFile.getAbsolutePath());
        newFolder.setFirstImagePath(path);
        imageFolders.add(newFolder);
        return newFolder;
    }

    /**
     * Result of checkNotUpload; it is cleared and refilled on each non-empty call.
     */
    private List<LocalMedia> mNotUploadList = new ArrayList<>();

    /**
     * Returns the live list itself, so a later checkNotUpload call changes what callers already
     * hold.
     */
    public List<LocalMedia> getNotUploadList() {
        return mNotUploadList;
    }


    /**
     * Shared by every loadAllMedia worker thread of this instance, so overlapping loads are
     * processed one after another.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Receives the built folder list; loadAllMedia calls it on the UI thread, and loadAllAudio
     * calls it inside its loader callback.
     */
    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    /**
     * Two-stage result of checkUpload: onCheckOne fires once after the first folder, and
     * onCheckAll fires once after every folder.
     */
    public interface OnCheckUploadCallback {
        void onCheckOne(List<LocalMediaFolder> folderList);

        void onCheckAll(List<LocalMediaFolder> folderList);
    }
}
