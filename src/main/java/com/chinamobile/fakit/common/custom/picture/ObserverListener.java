/*
 * Callback through which a listener receives updated lists of selected media and of media folders.
 */
package com.chinamobile.fakit.common.custom.picture;

import com.chinamobile.fakit.common.custom.picture.bean.LocalMedia;
import com.chinamobile.fakit.common.custom.picture.bean.LocalMediaFolder;

import java.util.List;

public interface ObserverListener {
    void observerUpSelectsData(List<LocalMedia> localMedia);
    void observerUpFoldersData(List<LocalMediaFolder> localMedias);
}
