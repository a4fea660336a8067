/*
 * A Parcelable request for a file operation that carries a type code, lists of catalog and content
 * IDs, and a name. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: type, catalog list, content list, name. A mismatch would give each field another field's
 * data.
 */
package com.chinamobile.fakit.common.operation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OptionDataBean implements Parcelable {
	public final static int TYPE_MOVE = 0;
	private int type;
	/**
	 * The constructors that take no name keep this empty default. A name read from a parcel
	 * replaces it.
	 */
	private String name = "";
	/**
	 * Unlike TYPE_MOVE, these codes are static but not final, so they are not compile-time
	 * constants and cannot be used as switch case labels.
	 */
	public static int TYPE_MOVE_TO_SAFEBOX = 1;

	public static int TYPE_MOVE_OUT_SAFEBOX = 2;

	public static int TYPE_RENAME = 3;

	public static int TYPE_DELETE = 4;

	private List<String> catalogIds;

	private List<String> contentIds;

	public List<String> getCatalogIds() {
		return catalogIds;
	}

	public List<String> getContentIds() {
		return contentIds;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setCatalogIds(List<String> catalogIds) {
		this.catalogIds = catalogIds;
	}

	public void setContentIds(List<String> contentIds) {
		this.contentIds = contentIds;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	protected OptionDataBean(Parcel in) {
		type = in.readInt();
		// A list that was written as null is read back as null, because writeStringList and
		// createStringArrayList mark it with a length of -1.
		catalogIds = in.createStringArrayList();
		contentIds = in.createStringArrayList();
		name = in.readString();
	}

	public OptionDataBean(int type) {
		this.type = type;
	}

	public OptionDataBean(int type, List<String> catalogIds, List<String> contentIds) {
		this.type = type;
		this.catalogIds = catalogIds;
		this.contentIds = contentIds;
	}

	public OptionDataBean(int type, List<String> catalogIds, List<String> contentIds, String name) {
		this.type = type;
		this.catalogIds = catalogIds;
		this.contentIds = contentIds;
		this.name = name;
	}

	public static final Creator<OptionDataBean> CREATOR = new Creator<OptionDataBean>() {
		@Override
		public OptionDataBean createFromParcel(Parcel in) {
			return new OptionDataBean(in);
		}

		@Override
		public OptionDataBean[] newArray(int size) {
			return new OptionDataBean[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeStringList(catalogIds);
		dest.writeStringList(contentIds);
		dest.writeString(name);
	}
}
