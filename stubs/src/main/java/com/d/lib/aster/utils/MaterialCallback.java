/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.utils;

import com.d.lib.aster.bean.MovieBean;

/** The template list. */
public interface MaterialCallback {
    void onSuccess(MovieBean movieBean);

    void onFail();
}
