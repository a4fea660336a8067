/*
 * Groups a list of CloudFileInfoModel items under a group label and reads or writes each child's
 * selected flag in place on those items. Every child method works on the list handed to
 * setChildList, so that call must come first, and each index argument must lie within that list's
 * range.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.bean;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumSectionEntity {
	private String group;
	private List<CloudFileInfoModel> mChildList;

	public void clearChildSelected() {
		for (CloudFileInfoModel cloudFileInfoModel : mChildList) {
			cloudFileInfoModel.setSelected(false);
		}
	}

	public boolean getChildItemChecked(int position) {
		return mChildList.get(position).isSelected();
	}

	public List<CloudFileInfoModel> getChildList() {
		return mChildList;
	}

	/**
	 * Builds a new list holding only the selected children, in list order; it is empty when
	 * nothing is selected, and the backing list is left unchanged.
	 */
	public ArrayList<CloudFileInfoModel> getChildSelectedItem() {
		ArrayList<CloudFileInfoModel> selectedList = new ArrayList<CloudFileInfoModel>();
		for (CloudFileInfoModel cloudFileInfoModel : mChildList) {
			if (cloudFileInfoModel.isSelected()) {
				selectedList.add(cloudFileInfoModel);
			}
		}
		return selectedList;
	}

	public String getGroup() {
		return group;
	}

	public void setChildItemChecked(int position, boolean checked) {
		mChildList.get(position).setSelected(checked);
	}

	public void setChildList(List<CloudFileInfoModel> mChildList) {
		this.mChildList = mChildList;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
