/*
 * Holds the text and festival flag for one calendar cell; both setters return this so calls can
 * chain.
 */
package cn.evledex.calendar.ui.entity;

public class CellDay {

	private String desc = "";
	private boolean isFestival;

	public String getDesc() {
		return desc;
	}

	public boolean isFestival() {
		return isFestival;
	}

	public CellDay setDesc(String desc) {
		this.desc = desc;
		return this;
	}

	public CellDay setFestival(boolean festival) {
		isFestival = festival;
		return this;
	}


	@Override
	public String toString() {
		return "CellDay [desc=" + desc + ", isHoliday=" + isFestival + "]";
	}

}
