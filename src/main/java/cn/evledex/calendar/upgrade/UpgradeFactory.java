/*
 * Hands out the shared UpgradeManager as an IUpgradeManager, obtained by class through
 * SingletonFactory.
 */
package cn.evledex.calendar.upgrade;

import cn.evledex.calendar.upgrade.interfaces.IUpgradeManager;
import cn.evledex.calendar.upgrade.manager.UpgradeManager;
import cn.evledex.library.base.SingletonFactory;

public class UpgradeFactory {

	public static IUpgradeManager getUpgradeManager() {
		return SingletonFactory.getInstance(UpgradeManager.class);
	}
}
