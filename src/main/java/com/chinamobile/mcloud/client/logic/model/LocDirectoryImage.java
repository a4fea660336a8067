/*
 * Groups local images by their directory. The path constructor derives the folder name and creates
 * both the image list and the set of paths that addImages uses to skip duplicates. Equality and
 * hashing rest on the path alone, so two instances for the same directory match in hash-based
 * collections.
 */
package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地图片模型类
 */
public class LocDirectoryImage {

	// 目录名
	private String dirName;
	// 图片集合
	private List<FileBase> images;

	/**
	 * Paths already added through addImages; used only for the duplicate check.
	 */
	private Set<String> fileNames;

	private long size;

	private String time;

	private String path;

	private boolean isSelected;

	private boolean isSelectedPart;
	
	public LocDirectoryImage() {
		
	}

	/**
	 * Adds the image only when its path is new. This needs the path constructor, since the
	 * no-argument one leaves images and fileNames null. setImages replaces the list without
	 * touching fileNames, so duplicates are checked only against paths added here.
	 */
	public void addImages(FileBase image) {

		if (!fileNames.contains(image.getPath())) {

			fileNames.add(image.getPath());

			images.add(image);

		}
	}

	@Override
	public boolean equals(Object o) {

		// Equal only when this path is not empty and matches the other instance's path exactly.
		if (o instanceof LocDirectoryImage) {
			if (StringUtils.isNotEmpty(path)) {
				return path.equals(((LocDirectoryImage) o).getPath());
			}
		}
		return false;
	}

	public String getDirName() {
		return dirName;
	}

	public int getImageCount() {
		return images != null ? images.size() : 0;
	}

	public List<FileBase> getImages() {
		return images;
	}

	public boolean getIsSelected() {
		return this.isSelected;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int hashCode() {

		if (StringUtils.isNotEmpty(path)) {
			return path.hashCode();
		}
		// Every instance with an empty or null path shares the hash -1.
		return -1;
	}

	public boolean isSelectedPart() {
		return isSelectedPart;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public void setImages(List<FileBase> images) {
		this.images = images;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;

	}

	public void setPath(String path) {
		this.path = path;
		if (StringUtils.isNotEmpty(path)) {
			// Takes the text after the last separator, e.g. "/sdcard/DCIM/Camera" gives "Camera".
			// An empty path leaves dirName unchanged.
			dirName = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
		}
	}

	public void setSelectedPart(boolean isSelectedPart) {
		this.isSelectedPart = isSelectedPart;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public LocDirectoryImage(String path) {
		this.path = path;
		if (StringUtils.isNotEmpty(path)) {
			dirName = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
		}
		// Only this constructor creates the list and set that addImages needs.
		images = new ArrayList<FileBase>();
		fileNames = new HashSet<String>();
	}

}
