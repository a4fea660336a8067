/*
 * Single-method contract that callers use to start the upgrade, given a Context.
 */
package cn.evledex.calendar.upgrade.interfaces;

import android.content.Context;

public interface IUpgradeManager {
	void initUpgradeData(Context context);
}
