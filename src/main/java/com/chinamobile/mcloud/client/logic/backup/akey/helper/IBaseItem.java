/*
 * Lifecycle contract for an item, identified by a content id, that is also a java.util.Observer.
 */
package com.chinamobile.mcloud.client.logic.backup.akey.helper;

import java.util.Observer;

public interface IBaseItem extends Observer{

	String getContentId();

	boolean isDead();

	boolean isRunning();

	void reStart();

	void start();

	void stop();

}
