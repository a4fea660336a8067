/*
 * Splits catalog IDs and content IDs into batches, each holding at most maxOpNum IDs of either
 * kind, and hands the batches out in order. The whole list is built in the constructor. Callers
 * then step through it with hasNext and getNext, and isLast tells whether the batch last returned
 * is the final one.
 */
package com.chinamobile.fakit.common.operation;

import java.util.ArrayList;
import java.util.List;

public class FileBatchOperation {
	/**
	 * Default per-kind limit used by the two-argument constructor. It is static and not final, so
	 * every instance shares it.
	 */
	private static int sMax_OP_SIZE = 50;
	private List<OperateFile> opFiles = new ArrayList<>();
	/**
	 * Starting at -1 makes the first getNext return index 0. With no batches, isLast is true
	 * before any call.
	 */
	private int currentIndex = -1;

	/**
	 * 使用默认的最大数量构造
	 * 
	 * @param catalogIds
	 * @param contentIds
	 */
	public FileBatchOperation(String[] catalogIds, String[] contentIds) {
		this(catalogIds, contentIds, sMax_OP_SIZE);
	}

	/**
	 * 使用自定义的最大数值构造
	 * 
	 * @param catalogIds
	 * @param contentIds
	 * @param maxOpNum
	 */
	public FileBatchOperation(String[] catalogIds, String[] contentIds, int maxOpNum) {
		initOpFiles(catalogIds, contentIds, maxOpNum);
	}

	/**
	 * Null arrays throw NullPointerException at .length. If both arrays are empty, the loop never
	 * runs and no batch exists.
	 */
	private void initOpFiles(String[] catalogIds, String[] contentIds, int maxOpNum) {
		int catLen = catalogIds.length;
		int conLen = contentIds.length;
		int totalFolOpSize = catLen + conLen;
		int currentTotalLen = getTotalLength();
		int currentCatLen = getTotalCatalogLength();
		int currentConLen = getTotalContentLength();
		// Each pass adds one batch and recounts. For example, 120 catalog IDs and 30 content IDs
		// with a limit of 50 give batches of 50+30, then 50+0, then 20+0.
		while (totalFolOpSize != currentTotalLen) {
			// When both kinds fit, one batch wraps the caller's own arrays and the loop ends after
			// this pass.
			if (catLen <= maxOpNum && conLen <= maxOpNum) {
				OperateFile operateFile = new OperateFile(catalogIds, contentIds);
				opFiles.add(operateFile);
			} else {
				OperateFile operateFile = new OperateFile(new String[0], new String[0]);
				/* 移动文件夹 */
				int diffCatalog = catLen - currentCatLen;
				if (diffCatalog > 0) {
					if (diffCatalog > maxOpNum) {
						diffCatalog = maxOpNum;
					}
					String[] catArray = new String[diffCatalog];
					System.arraycopy(catalogIds, currentCatLen, catArray, 0, catArray.length);
					operateFile.setCatalogIds(catArray);
				}
				/* 移动文件 */
				int diffContent = conLen - currentConLen;
				if (diffContent > 0) {
					if (diffContent > maxOpNum) {
						diffContent = maxOpNum;
					}
					String[] conArray = new String[diffContent];
					System.arraycopy(contentIds, currentConLen, conArray, 0, conArray.length);
					operateFile.setContentIds(conArray);
				}

				opFiles.add(operateFile);
			}
			currentTotalLen = getTotalLength();
			currentCatLen = getTotalCatalogLength();
			currentConLen = getTotalContentLength();
		}
	}

	public OperateFile getNext() {
		currentIndex += 1;
		// Calling this past the end makes ArrayList.get throw IndexOutOfBoundsException.
		return opFiles.get(currentIndex);
	}

	public boolean hasNext() {
		return (currentIndex + 1) < opFiles.size();
	}

	public boolean isLast() {
		return currentIndex == (opFiles.size() - 1);
	}

	private int getTotalLength() {
		int length = 0;
		for (OperateFile file : opFiles) {
			length += file.getTotalLength();
		}
		return length;
	}

	private int getTotalCatalogLength() {
		int length = 0;
		for (OperateFile file : opFiles) {
			length += file.getTotalCatalogLength();
		}
		return length;
	}

	private int getTotalContentLength() {
		int length = 0;
		for (OperateFile file : opFiles) {
			length += file.getTotalContentLength();
		}
		return length;
	}

	/**
	 * 操作的文件
	 */
	public static class OperateFile {
		private String[] catalogIds;
		private String[] contentIds;

		public OperateFile(String[] catalogIds, String[] contentIds) {
			this.catalogIds = catalogIds;
			this.contentIds = contentIds;
		}

		public String[] getCatalogIds() {
			return catalogIds;
		}

		public String[] getContentIds() {
			return contentIds;
		}

		public int getTotalCatalogLength() {
			return catalogIds.length;
		}

		public int getTotalContentLength() {
			return contentIds.length;
		}

		public int getTotalLength() {
			return catalogIds.length + contentIds.length;
		}

		public void setCatalogIds(String[] catalogIds) {
			this.catalogIds = catalogIds;
		}

		public void setContentIds(String[] contentIds) {
			this.contentIds = contentIds;
		}
	}

}
