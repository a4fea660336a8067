/*
 * Groups FileBase entries found under one directory path, skipping entries whose path was already
 * added, and carries size, time and selection flags for display. Equality and hashing use only the
 * path, so two instances for the same directory match in a HashSet or HashMap regardless of their
 * contents.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description:
 * 存储某个目录下的闹铃，通知等音频
 */
public class LocDirectoryMusic {
	private List<FileBase> images;
	private String dirName;
	/**
	 * Tracks the paths passed to addImages so that it can reject duplicates.
	 */
	private Set<String> fileNames;
	private String path;
	private long size;
	private boolean isSelected;
	private boolean isSelectedPart;
	private String time;

	public LocDirectoryMusic() {
	}

	/**
	 * dirName is the text after the last separator: "/sdcard/Ringtones" gives "Ringtones", a path
	 * with no separator is kept whole, and a trailing separator gives an empty name; only this
	 * constructor creates both collections, so addImages needs an instance built here.
	 */
	public LocDirectoryMusic(String path) {
		this.path = path;
		if (StringUtils.isNotEmpty(path)) {
			this.dirName = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
		}
		images = new ArrayList<FileBase>();
		fileNames = new HashSet<String>();
	}

	public void addImages(FileBase e) {
		// The duplicate check is by path string only, and an entry with a null path is accepted
		// once because HashSet allows one null.
		if (!fileNames.contains(e.getPath())) {
			fileNames.add(e.getPath());
			images.add(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// A null or empty path never equals anything, not even the same instance, while hashCode
		// returns -1 for it.
		if (obj instanceof LocDirectoryMusic && StringUtils.isNotEmpty(path)) {
			LocDirectoryMusic model = (LocDirectoryMusic) obj;
			return path.equals(model.getPath()) ? true : false;
		}
		return false;
	}

	public String getDirName() {
		return dirName;
	}

	public int getImageCount() {
		// Returns 0 when images is null, as after the no-argument constructor or setImages(null).
		return null != images ? images.size() : 0;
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
		return StringUtils.isEmpty(path) ? -1 : path.hashCode();
	}

	public boolean isSelectedPart() {
		return isSelectedPart;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public void setImages(List<FileBase> images) {
		// Replaces the list without touching fileNames, so later addImages calls check duplicates
		// only against paths added earlier through addImages.
		this.images = images;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;

	}

	public void setPath(String path) {
		this.path = path;
		if (StringUtils.isNotEmpty(path))
			this.dirName = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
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

}
