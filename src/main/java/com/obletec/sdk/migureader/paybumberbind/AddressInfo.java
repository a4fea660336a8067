/*
 * Holds one address-book contact (name, phone, photo id and three flags) and lets it travel
 * between Android components as a Parcelable. writeToParcel writes three strings and then three
 * ints, and CREATOR reads them back in the same order through the six-argument constructor. No
 * bitmap is stored: getPhoto queries the contacts provider again on each call, using the context
 * from the one-argument constructor, which is the only constructor that sets it.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/*
 * 地址本用户信息Bean
 */
@NBSInstrumented
public class AddressInfo implements Parcelable {

	/**
	 * Used only by getPhoto and not written to the parcel, so instances made by the six-argument
	 * constructor or by CREATOR carry no context.
	 */
	private Context context;

	private String name;

	private String phone;

	/**
	 * Holds the _id of a row in the contacts Data table, not a contact id; loadImageFromUrl looks
	 * the photo up by it.
	 */
	private String photo_id;

	/**
	 * getContactList sets this flag and isSelected to false for every entry it builds.
	 */
	private boolean hasApp;

	private boolean isSelected;

	private boolean isRecent;

	public AddressInfo(Context context) {
		this.context = context;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// boolean值以int形式写入
		out.writeString(this.name);
		out.writeString(this.phone);
		out.writeString(this.photo_id);
		// Each flag is written as 1 or 0, and createFromParcel must read the six values in this
		// exact order.
		out.writeInt(this.hasApp ? 1 : 0);
		out.writeInt(this.isSelected ? 1 : 0);
		out.writeInt(this.isRecent ? 1 : 0);
	}

	/**
	 * Used by CREATOR; it leaves context null.
	 */
	public AddressInfo(final String name, final String phone,
			final String photo_id, final boolean hasApp,
			final boolean isSelected, final boolean isRecent) {
		this.name = name;
		this.phone = phone;
		this.photo_id = photo_id;
		this.hasApp = hasApp;
		this.isSelected = isSelected;
		this.isRecent = isRecent;
	}

	/**
	 * <b>方法说明:</b>通过photoID获取联系人头像
	 *
	 * @param context
	 * @param photoId
	 *            必须传photo_id的值，而不是contactId的值。
	 * @return
	 */
	@SuppressLint("InlinedApi")
	public static synchronized Bitmap loadImageFromUrl(final Context context,
			final String photoId) {
		// A null or empty id returns null before any query is made.
		if (photoId == null || photoId.equals("")) {
			return null;
		}
		Bitmap bitmap = null;
		Cursor cursor = null;
		try {
			// 这里需要获取data表的查询权限
			String[] projection = new String[] { "data15" };
			// photo_id作为参数传入，不直接拼接到查询条件中
			String selection = "_id = ?";
			// Reads only data15, the column that holds a photo row's image bytes, from the Data
			// row whose _id matches, passing the id as a bind argument.
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					projection, selection, new String[] { photoId }, null);
			if (cursor != null) {
				// Only the first matching row is used, and any exception from reading or decoding
				// is printed and leaves the result null.
				cursor.moveToFirst();
				if (cursor.getBlob(cursor.getColumnIndex("data15")) != null) {
					byte[] blob = cursor.getBlob(cursor.getColumnIndex("data15"));
					bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(blob, 0, blob.length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor whether or not the read threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		return bitmap;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public Bitmap getPhoto() {
		// There is no cache, and the static method is synchronized, so photo loads from every
		// instance run one at a time.
		return loadImageFromUrl(context, photo_id);
	}

	public String getPhotoId() {
		return photo_id;
	}

	public boolean isHasApp() {
		return hasApp;
	}

	public boolean isRecent() {
		return isRecent;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setHasApp(boolean hasApp) {
		this.hasApp = hasApp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhotoId(String photo_id) {
		this.photo_id = photo_id;
	}

	public void setRecent(boolean isRecent) {
		this.isRecent = isRecent;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/** 任何一个实现了Parcelable的类，都必须有一个CREATOR的静态域。 */
	public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
		@Override
		public AddressInfo createFromParcel(Parcel in) {
			// Reads the three strings and then the three ints; any non-zero int becomes true.
			return new AddressInfo(in.readString(), in.readString(), in
					.readString(), in.readInt() == 0 ? false : true, // 将writeToParcel时候写入的int值读出来转换为boolean
					in.readInt() == 0 ? false : true, in.readInt() == 0 ? false
							: true);
		}

		@Override
		public AddressInfo[] newArray(int size) {
			return null;
		}
	};

}
