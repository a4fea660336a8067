/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.utils;

public final class AlbumErrorCode {
    private AlbumErrorCode() {
    }

    public static final String AlbumMovieErrorCode_RequestTemplatesFail = "RequestTemplatesFail";
}
