/*
 * Holds one public-account update record: the folder it belongs to, its modification time, record
 * id, account, update flag, folder path, and its items split into two lists.
 * BeanConvertUtils.tansferTo fills it from a server record, putting type-1 items in withThumbItems
 * and all other types in noThumbItems. Parceling copies only the seven scalar fields, in a fixed
 * order, so a record rebuilt from a Parcel has null item lists.
 */
package com.chinamobile.mcloud.client.logic.subscription.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PubAccSessionRecord implements Parcelable
{

	private String folderId;
	private String folderName;
	/**
	 * Epoch milliseconds parsed from a yyyyMMddHHmmss string by tansferTo; it stays 0 when that
	 * parse fails.
	 */
	private long modTime;
	/**
	 * Filled from the server record's modSeq, not from a separate id field.
	 */
	private String recordId;
	// 无图列表
	private ArrayList<PubAccSessionRecordItem> noThumbItems;
	// 有图列表
	private ArrayList<PubAccSessionRecordItem> withThumbItems;

	public String getFolderId()
	{
		return folderId;
	}

	public String getFolderName()
	{
		return folderName;
	}

	public long getModTime()
	{
		return modTime;
	}

	/**
	 * Returns the live list, not a copy; getNonPicFilesByEventInfo writes path on its elements,
	 * which changes the items this record holds.
	 */
	public ArrayList<PubAccSessionRecordItem> getNoThumbItems()
	{
		return noThumbItems;
	}

	public String getPath()
	{
		return path;
	}

	public String getPubAccount()
	{
		return pubAccount;
	}

	public String getRecordId()
	{
		return recordId;
	}

	public int getUpdateFlag()
	{
		return updateFlag;
	}

	public ArrayList<PubAccSessionRecordItem> getWithThumbItems()
	{
		return withThumbItems;
	}

	public void setFolderId(String folderId)
	{
		this.folderId = folderId;
	}

	public void setFolderName(String folderName)
	{
		this.folderName = folderName;
	}

	public void setModTime(long modTime)
	{
		this.modTime = modTime;
	}

	public void setNoThumbItems(ArrayList<PubAccSessionRecordItem> noThumbItems)
	{
		this.noThumbItems = noThumbItems;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setPubAccount(String pubAccount)
	{
		this.pubAccount = pubAccount;
	}

	public void setRecordId(String recordId)
	{
		this.recordId = recordId;
	}

	public void setUpdateFlag(int updateFlag)
	{
		this.updateFlag = updateFlag;
	}

	public void setWithThumbItems(ArrayList<PubAccSessionRecordItem> withThumbItems)
	{
		this.withThumbItems = withThumbItems;
	}

	private String pubAccount;
	private int updateFlag;

	/**
	 * Folder path; getNonPicFilesByEventInfo joins it with File.separator and each itemId to build
	 * item paths.
	 */
	private String path;

	@Override
	public int describeContents()
	{
		return 0;
	}

	// 有图/无图列表不写入Parcel
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the read order in the Parcel constructor exactly; a new field
		// has to be added at the same position in both.
		dest.writeString(recordId);
		dest.writeString(folderId);
		dest.writeString(folderName);
		dest.writeLong(modTime);
		dest.writeString(pubAccount);
		dest.writeInt(updateFlag);
		dest.writeString(path);
	}

	public PubAccSessionRecord()
	{
	}

	/**
	 * Reads fields in the order writeToParcel wrote them; both item lists stay null, so isVaild
	 * returns false for a record rebuilt this way.
	 */
	protected PubAccSessionRecord(Parcel in)
	{
		recordId = in.readString();
		folderId = in.readString();
		folderName = in.readString();
		modTime = in.readLong();
		pubAccount = in.readString();
		updateFlag = in.readInt();
		path = in.readString();

	}

	public static final Creator<PubAccSessionRecord> CREATOR = new Creator<PubAccSessionRecord>()
	{
		@Override
		public PubAccSessionRecord createFromParcel(Parcel source)
		{
			return new PubAccSessionRecord(source);
		}

		@Override
		public PubAccSessionRecord[] newArray(int size)
		{
			return new PubAccSessionRecord[size];
		}
	};
}
