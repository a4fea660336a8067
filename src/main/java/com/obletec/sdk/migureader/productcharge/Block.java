/*
 * Simple XML mapping of a Block element holding a name and a list of BlockContent entries; with
 * strict set to false, unknown child elements are skipped.
 */
package com.obletec.sdk.migureader.productcharge;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Block", strict = false)
public class Block {
	/**
	 * Read from a BlockContentList wrapper element; stays null when that element is absent.
	 */
	@ElementList(required = false, name = "BlockContentList")
	private List<BlockContent> blockContentList;

	@Element(required = false)
	private String blockName;

	public List<BlockContent> getBlockContentList() {
		return blockContentList;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockContentList(List<BlockContent> blockContentList) {
		this.blockContentList = blockContentList;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

}
