/*
 * Collects candidate external storage root paths into one shared static set and picks a storage
 * location from it. initMountSdcards seeds the set with the primary external storage path. A
 * background thread then adds paths from environment variables on API 22 and below, or from
 * ExSDCardUtil on newer releases, and finally drops paths that are not writable.
 * findSdcardByCommand can add paths parsed from mount output. Every method that touches the set
 * holds the class lock, and readers get copies through getMountedSdcards.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.localbackup.util.ExSDCardUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

public class SDCardUtils {
	/**
	 * Captured once at class load; getSdcardforStore compares against it to tell the primary
	 * storage from the others.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Splits a path into its slash-separated segments so the last one can be tested as a user id.
	 */
	private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

    /**
     * Shared, mutable set of candidate storage roots. It is filled in the background by
     * initMountSdcards and handed out as a copy by getMountedSdcards. Guarded by the class lock.
     */
    private static HashSet<String> sdcards = new HashSet<String>();
    
    private static synchronized void clearDontUseSDCard() {
    	// Writable paths are gathered into a separate set and copied back, so the shared set is
    	// not changed while being iterated. A path whose check throws is dropped like an
    	// unwritable one, and the primary path can be removed too.
    	HashSet<String> sdcardsFinal = new HashSet<String>();
    	
    	Iterator<String> iterator = sdcards.iterator();
    	while (iterator.hasNext()) {
    		String path = iterator.next();
    		try {
    			boolean canWrte = new File(path).canWrite();
    			if (canWrte) {
    				sdcardsFinal.add(path);
    			}
			} catch (Exception e) {
				continue;
			}
    	}
    	sdcards.clear();
    	sdcards.addAll(sdcardsFinal);
    }
    
    protected static synchronized void findSdcardByCommand() {
		InputStream stdout = null;
		try {
			ProcessBuilder builder;
			Process process = null;
			// Merging stderr into stdout means any error text is read from the same stream and
			// parsed like mount lines.
			builder = new ProcessBuilder().command("mount").redirectErrorStream(true);
			process = builder.start();
			stdout = process.getInputStream();
			byte[] buffer = new byte[1024];
			String buf = "";
			int read = 0;
			while ((read = stdout.read(buffer)) != -1) {
				// Decodes each chunk with the platform default charset and accumulates the whole
				// output before splitting it into lines.
				buf = buf + new String(buffer, 0, read);
			}
			String[] vols = buf.split("\n");
			for (String tmp : vols) {
				if (tmp.toLowerCase(Locale.US).contains("asec"))
					continue;
				// Keeps only lines that mention vold, one of the listed file system types and rw
				// after it, ignoring case. For a line like "/dev/block/vold/179:1 /mnt/ext vfat
				// rw" the loop below adds "/mnt/ext", since the device token contains vold.
				if (tmp.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
					for (String s : tmp.split(" ")) {
						if (s.startsWith("/") && !s.toLowerCase(Locale.US).contains("vold")) {
							sdcards.add(s);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stdout != null) {
				try {
					stdout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    public static final synchronized HashSet<String> getMountedSdcards() {
        // Returns a copy, so callers may see it before the background scan has finished, but never
        // while it is being changed.
        return new HashSet<String>(sdcards);
    }
    
    public static final String getSdcardforStore() {
    	String sdcardForStore = SDCARD;
    	HashSet<String> sdcards = getMountedSdcards();
    	
    	// With zero or one entry the result is null, even if that single entry is not the primary
    	// path. With more, the first non-primary path in HashSet iteration order wins, so which
    	// one is picked among several is not fixed.
    	if (sdcards.size() > 1) {
    	    for (String sdcard : sdcards) {
    	        if (!SDCARD.equals(sdcard)) {
                    sdcardForStore = sdcard;
                    break;
                }
            }
    	}else {
            sdcardForStore = null;
        }
    	return sdcardForStore;
    }
    
    /**
     * 获取SDCARD路径
     */
    protected static synchronized void getStorageDirectories() {
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // Without an emulated storage target, the EXTERNAL_STORAGE value is used, or a fixed
        // default path when that is empty too.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                sdcards.add("/storage/sdcard0");
            } else {
                sdcards.add(rawExternalStorage);
            }
        } else {
            String path = "";
            // On API 17 and later, a numeric last segment of the primary path is taken as a user
            // id and appended; for example, a primary path ending in "/0" with target
            // "/storage/emulated" gives "/storage/emulated/0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String rawUserId = "";

                String absoluteAddress = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] folders = DIR_SEPORATOR.split(absoluteAddress);
                String lastSegment = folders[folders.length - 1];

                boolean isDigit = false;
                try {
                    Integer.valueOf(lastSegment);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                    // if it isn't an int, then false
                }

                rawUserId = isDigit ? lastSegment : "";

                if (TextUtils.isEmpty(rawUserId)) {
                    path = rawEmulatedStorageTarget;
                } else {
                    path = rawEmulatedStorageTarget + File.separator + rawUserId;
                }
            }
            // Below API 17 the path stays empty, so the bare target is added.
            if (TextUtils.isEmpty(path)) {
                sdcards.add(rawEmulatedStorageTarget);
            } else {
                sdcards.add(path);
            }
        }

        if (!TextUtils.isEmpty(rawSecondaryStorage)) {
            // SECONDARY_STORAGE may hold several paths joined by the path separator, and each one
            // is added.
            String[] rawSecondaryStorages = rawSecondaryStorage.split(File.pathSeparator);
            Collections.addAll(sdcards, rawSecondaryStorages);
        }
    }

    /** Adds the SD card paths reported by ExSDCardUtil. */
    protected static synchronized void getStorageVolumePaths(Context context) {
        String[] paths = ExSDCardUtil.getSDCardPaths(context);
        if (null != paths && paths.length > 0) {
            Collections.addAll(sdcards, paths);
        }
    }

    public static final synchronized void initMountSdcards(final Context context) {
        // Added before the thread starts so getMountedSdcards sees at least the primary path right
        // away; the later writability filter may still remove it.
        sdcards.add(SDCARD);
        Thread findSdcards = new Thread() {
            public void run() {
                // The thread takes the class lock, so collection and filtering run as one step and
                // readers block until it finishes. Each call starts a new thread and adds paths
                // into the existing set.
                synchronized (SDCardUtils.class) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    getStorageDirectories();
                } else {
                    getStorageVolumePaths(context);
                }
                clearDontUseSDCard();
                }
            };
        };
        findSdcards.start();
    }
}
