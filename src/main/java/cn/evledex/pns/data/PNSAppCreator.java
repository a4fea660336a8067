/*
 * Rebuilds a PNSApp from a Parcel by reading its three strings in the order PNSApp.writeToParcel
 * writes them, and allocates typed arrays.
 */
package cn.evledex.pns.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PNSAppCreator implements Parcelable.Creator {
	@Override
	public PNSApp createFromParcel(final Parcel parcel) {
		return readPNSApp(parcel);
	}

	@Override
	public PNSApp[] newArray(final int size) {
		return newPNSAppArray(size);
	}

	public PNSApp[] newPNSAppArray(final int size) {
		return new PNSApp[size];
	}

	public PNSApp readPNSApp(final Parcel in) {
		final PNSApp pnsApp = new PNSApp();

		// Direct field access works because this class shares PNSApp's package.
		pnsApp.appId = in.readString();
		pnsApp.pkgName = in.readString();
		pnsApp.uid = in.readString();

		return pnsApp;
	}
}
