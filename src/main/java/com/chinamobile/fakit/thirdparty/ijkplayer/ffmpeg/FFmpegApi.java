/*
 * Exposes one base64 encoder whose body is supplied by native code.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer.ffmpeg;

public class FFmpegApi {
    public native static String av_base64_encode(byte[] input);
}
