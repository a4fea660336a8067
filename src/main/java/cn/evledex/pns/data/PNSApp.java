/*
 * Identifies an app registered for push by app id, package name and uid, and moves it through JSON
 * and Parcel. toJson and the JSONObject constructor use the same three keys, writeToParcel writes
 * the fields in the order PNSAppCreator reads them back, and equals and hashCode cover all three
 * fields with two nulls counted as equal.
 */
package cn.evledex.pns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息
 *
 */
@NBSInstrumented
public class PNSApp implements Parcelable {

	String appId;
	String pkgName;
	/**
	 * Defaults to "" unlike the other two fields, so toJson emits an empty uid instead of dropping
	 * the key; putting a null value in a JSONObject removes that key.
	 */
	String uid = "";
	public static final Parcelable.Creator<PNSApp> CREATOR = new PNSAppCreator();

	public PNSApp() {
	}

	public String toJson() {
		final JSONObject obj = new JSONObject();

		// A JSONException is swallowed, so the output keeps whatever keys were added before the
		// failure.
		try {
			obj.put("appId", appId);
			obj.put("pkgName", pkgName);
			obj.put("uid", uid);
		} catch (final JSONException e) {
		}

		// Turns the object into text through the instrumentation helper instead of calling
		// toString on it directly.
		return NBSJSONObjectInstrumentation.toString( obj);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		// Requires the exact class, so an instance of a subclass never equals a PNSApp.
		if (PNSApp.class != obj.getClass()) {
			return false;
		}
		
		final PNSApp other = (PNSApp) obj;
		
		if (appId == null) {
			if (other.appId != null) {
				return false;
			}
		} else if (!appId.equals(other.appId)) {
			return false;
		}
		
		if (pkgName == null) {
			if (other.pkgName != null) {
				return false;
			}
		} else if (!pkgName.equals(other.pkgName)) {
			return false;
		}
		
		if (uid == null) {
			if (other.uid != null) {
				return false;
			}
		} else if (!uid.equals(other.uid)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines the same three fields equals compares, with multiplier 31 and 0 for null, so
		// equal objects hash alike.
		result = prime * result + (appId == null ? 0 : appId.hashCode());
		result = prime * result + (pkgName == null ? 0 : pkgName.hashCode());
		result = prime * result + (uid == null ? 0 : uid.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		return "PNSApp [appId=" + appId + ", pkgName=" + pkgName + ", uid="
				+ uid + "]";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order appId, pkgName, uid must match PNSAppCreator.readPNSApp.
		out.writeString(appId);
		out.writeString(pkgName);
		out.writeString(uid);
	}

	public String getAppId() {
		return appId;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setUid(final String uid) {
		this.uid = uid;
	}

	/**
	 * Reads only keys that are present; a missing key leaves the field at its default, null or ""
	 * for uid. A JSONException stops reading but keeps fields already set.
	 */
	public PNSApp(final JSONObject obj) {
		try {
			if (obj.has("appId")) {
				appId = obj.getString("appId");
			}

			if (obj.has("pkgName")) {
				pkgName = obj.getString("pkgName");
			}

			if (obj.has("uid")) {
				uid = obj.getString("uid");
			}
		} catch (final JSONException e) {
		}
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getUid() {
		return uid;
	}
}
