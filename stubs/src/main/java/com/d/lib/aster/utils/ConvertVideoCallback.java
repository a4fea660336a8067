/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.utils;

/** Result of rendering a movie with ffmpeg. */
public interface ConvertVideoCallback {
    void onCreateSuccess(String path);

    void onCreateFail(String message);

    void onProgress(int progress);

    void onCancel();
}
