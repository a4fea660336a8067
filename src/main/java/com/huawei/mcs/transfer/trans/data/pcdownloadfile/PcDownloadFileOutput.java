/*
 * Result holder pairing a local file path with an output stream.
 */
package com.huawei.mcs.transfer.trans.data.pcdownloadfile;

import java.io.OutputStream;

public class PcDownloadFileOutput {

	public String localFilePath;
	
	public OutputStream stream;
	
}
