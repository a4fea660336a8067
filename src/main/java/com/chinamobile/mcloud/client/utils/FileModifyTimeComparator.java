/*
 * Orders FileBase entries by getCreateTime ascending, comparing the values as longs; for example,
 * 100 sorts before 200, and equal times return 0.
 */
package com.chinamobile.mcloud.client.utils;

import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.util.Comparator;

public class FileModifyTimeComparator implements Comparator<FileBase> {

	@Override
	public int compare(FileBase obj1, FileBase obj2) {
		if (Long.valueOf(obj1.getCreateTime()) < Long.valueOf(obj2
				.getCreateTime())) {
			return -1;
		} else if (Long.valueOf(obj1.getCreateTime()) > Long.valueOf(obj2
				.getCreateTime())) {
			return 1;
		} else {
			return 0;
		}
	}

}
