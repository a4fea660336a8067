/*
 * Holds the catalog nodes returned for a multi-catalog creation; Simple XML leaves ctlgNodeList
 * null when the array element is absent.
 */
package com.huawei.mcs.transfer.file.data.creatmulticatalog;

import com.huawei.mcs.transfer.file.data.CatalogNode;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "creatMultiCatalogRes", strict = false)
public class CreatMultiCatalogRes {
	@ElementArray(name = "ctlgNodeList", required = false)
	public CatalogNode[] ctlgNodeList;

	@Override
	public String toString() {
		return "CreatMultiCatalogRes [creatMultiCatalogRes=" + Arrays.toString(ctlgNodeList) + "]";
	}

}
