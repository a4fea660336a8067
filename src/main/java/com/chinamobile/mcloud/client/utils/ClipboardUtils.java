/*
 * Reads and clears the system clipboard through the application-wide context; the class holds no
 * state and looks up the clipboard service on every call.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.chinamobile.mcloud.client.CCloudApplication;

public class ClipboardUtils {

	public static void clearClipboard() {
		ClipboardManager cmb = (ClipboardManager) CCloudApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null) {
			// Any exception while clearing is swallowed, so the caller never sees a failure.
			try{
				ClipData clip = cmb.getPrimaryClip();
				cmb.setPrimaryClip(clip);
				cmb.setText(null);
			} catch (Exception e){}
		}
	}
	
	public static String getCopy()
	{
		@SuppressWarnings("deprecation")
		ClipboardManager cmb = (ClipboardManager) CCloudApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		String copystring = null;
		ClipData clip=cmb.getPrimaryClip();
		cmb.getPrimaryClipDescription();
		// Only the first item is read; an empty clipboard or a first item without text yields
		// null.
		if (clip != null && clip.getItemCount() > 0) {
			CharSequence ss = clip.getItemAt(0).getText();
			if(ss == null)
			{
				return null;
			}
			copystring = ss.toString();
		}
		return copystring;
	}
}
