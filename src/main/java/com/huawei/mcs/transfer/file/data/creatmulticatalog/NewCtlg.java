/*
 * One request entry: a parent catalog ID and the child names to create under it, checked and
 * written by CreatMultiCatalogReq.
 */
package com.huawei.mcs.transfer.file.data.creatmulticatalog;

import java.util.Arrays;

public class NewCtlg {
	public String prtCtlgID;
	public String[] childCtlgNmLst;

	@Override
	public String toString() {
		return "NewCtlg [prtCtlgID=" + prtCtlgID + ", childCtlgNmLst=" + Arrays.toString(childCtlgNmLst) + "]";
	}

}
