/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.utils;

/** Progress and result of making a movie. */
public interface AlbumMovieCallback {
    void onCreateProcess(String progress);

    void onCreateSuccess(String url);

    void onCreateFail(String response);
}
