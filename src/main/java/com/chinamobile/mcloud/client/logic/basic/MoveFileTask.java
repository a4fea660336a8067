/*
 * Copies a file off the main thread: doInBackground opens the source path and passes the stream,
 * the target folder and the file name to FileUtil.writeFile2SDWithInputStream.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.os.AsyncTask;

import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class MoveFileTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "MoveFileTask";
	private String preFilePath;
	private String curFilePath;
	private String fileName;

	public MoveFileTask(String preFilePath, String curFilePath, String fileName){
		this.preFilePath = preFilePath;
		this.curFilePath = curFilePath;
		this.fileName = fileName;
	}

	@Override
	protected Void doInBackground(Void... params) {
		FileInputStream fi;
		try {
			fi = new FileInputStream(preFilePath);
			FileUtil.writeFile2SDWithInputStream(curFilePath,fileName, fi);
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG,e.toString(),e);
		}
		return null;
	}
}
