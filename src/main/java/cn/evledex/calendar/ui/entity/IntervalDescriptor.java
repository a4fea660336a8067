/*
 * Pairs an amount with a unit code for a reminder interval and turns it into display text.
 * toString() reads string resources through the application-wide context, so it only works once
 * that context is set.
 */
package cn.evledex.calendar.ui.entity;

import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.util.PackageUtil;

public class IntervalDescriptor {

	private int beforeType;
	private String beforeTime;

	public IntervalDescriptor(int beforeType, String beforeTime) {
		this.beforeType = beforeType;
		this.beforeTime = beforeTime;
	}

	/**
	 * @return the beforeTime
	 */
	public String getBeforeTime() {
		return beforeTime;
	}

	/**
	 * @return the beforeType
	 */
	public int getBeforeType() {
		return beforeType;
	}

	/**
	 * @param beforeTime the beforeTime to set
	 */
	public void setBeforeTime(String beforeTime) {
		this.beforeTime = beforeTime;
	}

	/**
	 * @param beforeType the beforeType to set
	 */
	public void setBeforeType(int beforeType) {
		this.beforeType = beforeType;
	}

	@Override
	public String toString() {
		// resource id of the unit shown after beforeTime
		int beforeTypeDescriptor = PackageUtil.getIdentifierString(BaseApplication.CONTEXT, "cx_not_remind");
		// Codes 0 to 4 select the minutes, hours, days, weeks or months resource; any other code
		// keeps the not-remind id found above.
		switch (beforeType) {
		case 0:
			beforeTypeDescriptor = PackageUtil.getIdentifierString(BaseApplication.CONTEXT, "cx_minutes");
			break;

		case 1:
			beforeTypeDescriptor = PackageUtil.getIdentifierString(BaseApplication.CONTEXT, "cx_hours");
			break;

		case 2:
			beforeTypeDescriptor = PackageUtil.getIdentifierString(BaseApplication.CONTEXT, "cx_days");
			break;
			
		case 3:
			beforeTypeDescriptor = PackageUtil.getIdentifierString(BaseApplication.CONTEXT, "cx_weeks");
			break;

		case 4:
			beforeTypeDescriptor = PackageUtil.getIdentifierString(BaseApplication.CONTEXT, "cx_months");
			break;

		default:
			break;
		}
		
		// Code -1 means no reminder, so beforeTime is ignored and only the not-remind text is
		// returned.
		if (beforeType == -1) {
			return BaseApplication.CONTEXT
					.getString(PackageUtil.getIdentifierString(BaseApplication.CONTEXT, "cx_not_remind"));
		} else {
			// The amount is put directly in front of the unit text; for example, type 1 with
			// beforeTime "2" gives "2" followed by the hours string.
			return beforeTime + BaseApplication.CONTEXT.getString(beforeTypeDescriptor);
		}

	}

}
