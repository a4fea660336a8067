package com.chinamobile.fakit.common.custom.picture;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 媒体类型：选择器里的 ofAll/ofImage/ofVideo/ofAudio，以及按 MIME 类型或文件后缀判断图片、视频、音频
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 1 图片，2 视频，3 音频；类型为空时按路径后缀判断 */
    public static int isPictureType(String pictureType, String path) {
        String type = TextUtils.isEmpty(pictureType) ? guessType(path) : pictureType;
        if (type.startsWith("video")) {
            return ofVideo();
        }
        if (type.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    public static boolean isVideo(String pictureType, String path) {
        return isPictureType(pictureType, path) == ofVideo();
    }

    public static boolean isGif(String pictureType) {
        return pictureType != null && pictureType.toLowerCase(Locale.ROOT).endsWith("gif");
    }

    /** 文件的 MIME 类型，认不出时当作 image/jpeg */
    public static String fileToType(File file) {
        return file == null ? "image/jpeg" : guessType(file.getName());
    }

    public static String createImageType(String path) {
        String type = guessType(path);
        return type.startsWith("image") ? type : "image/jpeg";
    }

    public static String createVideoType(String path) {
        String type = guessType(path);
        return type.startsWith("video") ? type : "video/mp4";
    }

    /** 本地视频的时长（毫秒），读不出时为 0 */
    public static long getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // 释放失败不影响结果
            }
        }
    }

    private static String guessType(String path) {
        if (path == null) {
            return "image/jpeg";
        }
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            switch (ext) {
                case "mp4": case "3gp": case "mov": case "avi": case "mkv": case "flv": case "wmv": case "rmvb":
                    return "video/" + ext;
                case "mp3": case "aac": case "amr": case "wav": case "flac": case "m4a": case "ogg":
                    return "audio/" + ext;
                default:
                    return "image/" + (ext.isEmpty() ? "jpeg" : ext);
            }
        }
        return type;
    }
}
