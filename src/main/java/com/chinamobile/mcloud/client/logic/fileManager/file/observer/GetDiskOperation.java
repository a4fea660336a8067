/*
 * Builds and sends one catalog-listing request for a user's disk, using the paging window, filter
 * and sort settings that the constructors capture. doRequest creates a GetDisk request with this
 * object as its callback target, fills its input from the stored fields, and sends it. cancel
 * forwards to that request only after doRequest has created it. The two longer constructors chain
 * to the shortest one and then add the path, and in the last case the sort type.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.mcs.transfer.file.request.GetDisk;

public class GetDiskOperation extends BaseFileOperation {
	public final static int RETURN_CATALOG_CONTENT = 0; //返回目录及内容信息
	public final static int RETURN_CATALOG_ONLY = 1; //仅返回目录信息
	public final static int RETURN_CONTENT_ONLY = 2; //仅返回内容信息

	private String msisdn;
	private String catalogId;
	private int startNumber;
	private int endNumber;
	/**
	 * Default 0 is used for both content and catalog sorting unless the nine-argument constructor
	 * overrides it.
	 */
	private int sortType = 0;
	private int filterTyp;
	private GetDisk getDisk = null;
	private String idPath;
	
	public GetDiskOperation(Context context, String msisdn, String catalogId, int startNumber, int endNumber, int filterTyp,
			BaseFileOperation.BaseFileCallBack callback) {
		super(context);
		this.msisdn = msisdn;
		this.catalogId = catalogId;
		this.startNumber = startNumber;
		this.endNumber = endNumber;
		this.filterTyp = filterTyp;
		this.callback = callback;
	}

	/**
	 * Does nothing before doRequest has run, because getDisk stays null until then.
	 */
	public void cancel() {
		if (getDisk != null) {
			getDisk.cancel();
		}
	}

	@Override
	public void doRequest() {
		// Each call replaces getDisk, so cancel only reaches the most recently sent request.
		getDisk = new GetDisk("", this);
		getDisk.input = new GetDiskInput();
		getDisk.input.msisdn = msisdn;
		getDisk.input.catalogID = catalogId;
		getDisk.input.filterTyp = filterTyp;
		getDisk.input.contentType = 0;
		// One sort value drives both the content and the catalog ordering.
		getDisk.input.contentSortType = getDisk.input.catalogSortType = sortType;
		getDisk.input.sortDirection = 1;
		getDisk.input.startNumber = startNumber;
		getDisk.input.endNumber = endNumber;
		getDisk.input.channelList = "";
		// idPath stays null when the seven-argument constructor is used.
		getDisk.input.path = idPath;
		getDisk.input.catalogType = -1;
		getDisk.send();

	}
	public GetDiskOperation(Context context, String msisdn, String catalogId, int startNumber, int endNumber, int filterTyp, String idPath,
							BaseFileOperation.BaseFileCallBack callback) {
		this(context, msisdn, catalogId, startNumber, endNumber, filterTyp, callback);
		this.idPath = idPath;
	}

	public GetDiskOperation(Context context, String msisdn, String catalogId, int startNumber, int endNumber, int filterTyp,
			int sortType, String path, BaseFileOperation.BaseFileCallBack callback) {
		this(context, msisdn, catalogId, startNumber, endNumber, filterTyp, callback);
		this.idPath = path;
		this.sortType = sortType;
	}
}
