/*
 * Validates and serialises a creatMultiCatalog request that creates child catalogs under one or
 * more parent catalogs. pack resets curCatalogCount and runs checkInput. It then builds the body
 * in covertToString through newCtlgToString, which calls childCtlgNmLstToItem once per NewCtlg in
 * array order. The counter accumulates over those calls, so the order of entries affects how many
 * names are written.
 */
package com.huawei.mcs.transfer.file.data.creatmulticatalog;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class CreatMultiCatalogReq extends McsInput {

	public String account;

	public NewCtlg[] newCtlgLst;

	private static final int MAX_CATALOG_COUNT = 200;

	/**
	 * Running total of child names seen during one pack call; only childCtlgNmLstToItem adds to
	 * it.
	 */
	private int curCatalogCount = 0;

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		}

		if (CommonUtil.isObjArrayNullOrEmpty(newCtlgLst)) {
			throw new McsException(McsError.IllegalInputParam, "NewCtlgLst length is 0", 0);
		}

		// 检查newCtlg(不能为空，prtCtlgID不能为空)
		for (NewCtlg newCtlg : newCtlgLst) {
			if (newCtlg == null) {
				throw new McsException(McsError.IllegalInputParam, "newCtlg is null", 0);
			}
			if (
					StringUtil.isNullOrEmpty(newCtlg.prtCtlgID) ||
					newCtlg.prtCtlgID.length() > 32) {
				throw new McsException(McsError.IllegalInputParam, "newCtlgs's prtCtlgID is null or empty", 0);
			}

			// 检查childCtlgNmLst(不能为空，每个元素不能为空)
			String[] childCatalogNameLst = newCtlg.childCtlgNmLst;
			// An empty name array passes, but more than 1024 names are rejected.
			if (childCatalogNameLst == null || childCatalogNameLst.length > 1024) {
				throw new McsException(McsError.IllegalInputParam, "newCtlgs's childCtlgNmLst is null", 0);
			}

			for (String childCatalogName : childCatalogNameLst) {
				if (childCatalogName == null) {
					throw new McsException(McsError.IllegalInputParam, "newCtlgs's childCtlgName is null", 0);
				}

				// Empty-string names pass; only null names and those
				// CommonUtil.containPathSpecialStrs flags are rejected.
				if(CommonUtil.containPathSpecialStrs(childCatalogName)) {
					throw new McsException(McsError.IllegalInputParam, "newCtlgs's childCtlgName is illegal", 0);
				}
			}

		}

	}

	/**
	 * 将子目录名列表转换为childCtlgNmLst节点
	 * 
	 * @param childCtlgNmLst
	 * @return
	 */
	private String childCtlgNmLstToItem(String[] childCtlgNmLst) {

		StringBuilder childCtlgNmLstStr = new StringBuilder(1024);
		//此处限制最多只顺序取200个
		int catalogCount = 0;
		// While the running total stays below 200, the whole list is written; otherwise at most
		// its first 200 names are written. A single entry of 300 names gives a total of 300, so
		// 200 items are written with length="200". Entries of 150 and then 100 names give totals
		// of 150 and 250, so 150 and then min(200, 100) = 100 items are written.
		curCatalogCount += childCtlgNmLst.length;

		if(curCatalogCount < MAX_CATALOG_COUNT) {
			catalogCount = childCtlgNmLst.length;
		}else {
			catalogCount = Math.min(MAX_CATALOG_COUNT, childCtlgNmLst.length);
		}

		childCtlgNmLstStr.append("<childCtlgNmLst length=\"" + catalogCount + "\">");
		for (int i = 0; i < catalogCount; i++) {
			childCtlgNmLstStr.append("<item>");
			childCtlgNmLstStr.append(CommonUtil.addCDATA(childCtlgNmLst[i]));
			childCtlgNmLstStr.append("</item>");

		}
		childCtlgNmLstStr.append("</childCtlgNmLst>");
		return childCtlgNmLstStr.toString();
	}

	private String covertToString() {

		StringBuffer inputXml = new StringBuffer();
		inputXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<creatMultiCatalog>").append("<creatMultiCatalogReq>");
		inputXml.append("<account>").append(account).append("</account>");
		inputXml.append(newCtlgToString(newCtlgLst));
		inputXml.append("</creatMultiCatalogReq>").append("</creatMultiCatalog>");

		return inputXml.toString();
	}

	private String newCtlgToString(NewCtlg[] newCtlgLst) {
		StringBuilder newCtlgLstStr = new StringBuilder(1024);
		if (CommonUtil.isObjArrayNullOrEmpty(newCtlgLst)) {
			newCtlgLstStr.append("<newCtlgLst length=\"0\">");
		} else {
			// The length attribute counts NewCtlg entries; each entry becomes a newCtlg element
			// holding prtCtlgID followed by its child name list.
			newCtlgLstStr.append("<newCtlgLst length=\"" + newCtlgLst.length + "\">");
		}

		for (NewCtlg newCtlg : newCtlgLst) {
			newCtlgLstStr.append("<newCtlg>");
			newCtlgLstStr.append("<").append("prtCtlgID").append(">");
			newCtlgLstStr.append(newCtlg.prtCtlgID);
			newCtlgLstStr.append("</").append("prtCtlgID").append(">");
			newCtlgLstStr.append(childCtlgNmLstToItem(newCtlg.childCtlgNmLst));
			newCtlgLstStr.append("</newCtlg>");

		}
		newCtlgLstStr.append("</newCtlgLst>");
		return newCtlgLstStr.toString();
	}

	@Override
	public String pack() throws McsException {
		// Resetting here keeps repeated pack calls independent; otherwise an earlier total would
		// carry over and cut lists sooner.
		curCatalogCount = 0;
		checkInput();
		return covertToString();
	}

	@Override
	public String toString() {
		return "CreatMultiCatalogReq [account=" + account + ", newCtlgLst=" + Arrays.toString(newCtlgLst) + "]";
	}

}
