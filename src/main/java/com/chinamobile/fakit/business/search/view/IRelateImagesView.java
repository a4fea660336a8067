/*
 * View contract for the related-images list. Through it the screen shows a no-network state,
 * refreshes its title, shows images, drops or renames items, and receives load-more pages with
 * their paging flag.
 */
package com.chinamobile.fakit.business.search.view;

import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.fakit.common.base.IBaseView;

import java.util.List;

public interface IRelateImagesView extends IBaseView{

    void showNotNetView();

    void updateTitle();

    void showImages();

    int deleteData(List<String> contentIds);

    void updateData(String oldName, String newName);

    void showLoadMoreResult(boolean success, boolean isNoNet, boolean canLoadMore,
                            List<FamilySpecifiedCriteriaContent> contentDTOS);
}
