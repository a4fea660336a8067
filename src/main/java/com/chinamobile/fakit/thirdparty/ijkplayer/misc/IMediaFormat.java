/*
 * Keyed format lookup returning integers or strings, with constants for the mime, width and height
 * keys.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer.misc;

public interface IMediaFormat {
    /** Common Keys **/
    String KEY_MIME         = "mime";              // String

    /** Video Keys **/
    String KEY_WIDTH        = "width";             // Integer
    String KEY_HEIGHT       = "height";            // Integer

    public int getInteger(String name);
    public String getString(String name);
}
