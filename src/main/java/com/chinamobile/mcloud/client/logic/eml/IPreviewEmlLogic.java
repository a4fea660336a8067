/*
 * Steps of a mail preview: fetch the download URL and SSO token, load the HTML, start, cancel.
 */
package com.chinamobile.mcloud.client.logic.eml;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public interface IPreviewEmlLogic {

	void getDownloadUrl()throws InterruptedException,
	ExecutionException, TimeoutException;

	void getHtmlUrl();
	void cancel();
	void startLoad();
	void getSSOToekn();
}
