/*
 * Packs a file or directory tree into a zip archive and unpacks one, optionally passing the
 * archive through AESCipher with a password. encryptZip zips into a random file in the JVM temp
 * directory and encrypts that to zipPath; decryptUnzip decrypts to such a temp file and unzips it
 * at dirPath. Both temp files are registered for deletion at exit and deleted explicitly on
 * success. Recursive helpers walk the tree when zipping and the entries when unzipping, wrapping
 * I/O errors in RuntimeException that the public methods turn into a false result.
 */
package com.chinamobile.mcloud.client.migrate.utils;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 功能: zip压缩、解压及加密压缩、解密解压
 */
public class ZipUtil {
	
    static final String TAG = "ZipUtil";
    
    /**
     * Creates missing parent directories and the file itself; failures are only logged, and an
     * existing file is reused, which FileOutputStream then truncates.
     */
    private static File mkdirFiles(String path) throws IOException {
        File zipFile = new File(path);

        if (!zipFile.getParentFile().exists()) {
            if (!zipFile.getParentFile().mkdirs()) {
                LogUtil.e(TAG,"Parentfile mkdirs fail");
            }
        }
        
        if (!zipFile.createNewFile()) {
			LogUtil.e(TAG, "File create fail");
		}

        return zipFile;
    }

    private static File tempZipFile() {
        // A random UUID name keeps concurrent calls from sharing a temp archive.
        return new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID().toString() + ".zip");
    }

    public static void encryptZip(String dirPath, String zipPath, String pwd) throws Exception {
		File zipSrc = tempZipFile();
		// Registered for deletion at JVM exit in case an exception skips the explicit delete
		// below.
		zipSrc.deleteOnExit();
		
		if (!zip(dirPath, zipSrc.getAbsolutePath())) {
			throw new IOException("Zip file fail");
		}

		AESCipher.encrypt(zipSrc.getAbsolutePath(), zipPath, pwd);
		// A failed encrypt leaves no file at zipPath.
		if (!new File(zipPath).exists()) {
			throw new IOException("AES encrypt fail");
		}
		if (!zipSrc.delete()) {
			LogUtil.e(TAG, "Zip temp zip file delete fail");
		}

	}
    
	/**
	 * Returns false on any exception from decrypting or unzipping; in that case the temp file is
	 * left to deleteOnExit.
	 */
	public static boolean decryptUnzip(String zipPath, String dirPath, String pwd) {
		boolean unzipResult = false;

		File zipSrc = tempZipFile();
		zipSrc.deleteOnExit();
		try {
			AESCipher.decrypt(zipPath, zipSrc.getAbsolutePath(), pwd);

			ZipUtil zip = new ZipUtil();
			unzipResult = zip.unZip(zipSrc.getAbsolutePath(), dirPath);
			if(zipSrc.exists() && !zipSrc.delete()) {
				LogUtil.e(TAG,"Unzip temp zip file delete fail");
			}
		} catch (Exception ex) {
			LogUtil.e(TAG, "AES file  fail: " + ex.toString());
			unzipResult = false;
		}
		return unzipResult;
	}
    
	/**
	 * 
	 * 功能: zip功能
	 */
	public static boolean zip(String dirPath, String zipPath) {
		ZipOutputStream out = null;
		try {
			// A directory source produces entries relative to it; a single file produces one entry
			// named after the file.
			out = new ZipOutputStream(new FileOutputStream(mkdirFiles(zipPath)));
			File file = new File(dirPath);
			fileZip(out, file);
		} catch (Exception ex) {
			LogUtil.e(TAG, "Zip file  fail" + ex.toString());
			return false;
		} finally {
			if (out != null) {
				try {
					// Closing finishes the archive by writing its central directory, so it runs on
					// success as well as failure.
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}
	
	/**
	 * Returns true only when every entry was written; the RuntimeException that fileUnZip throws
	 * on an I/O error is caught here and becomes false.
	 */
	public boolean unZip(String compresspath, String unzippath) {
		ZipInputStream inZip = null;
		boolean ret = false;
		try {
			inZip = new ZipInputStream(new FileInputStream(compresspath));
			File oldFile = new File(unzippath);
			// The delete only succeeds for a file or an empty directory, so an existing non-empty
			// directory is kept and entries are written into it.
			if (oldFile.exists()) {
				if (!oldFile.delete()) {
					LogUtil.d(TAG, "unZip, delete file:" + unzippath + ", failed");
				}
			}
			File outFile = new File(unzippath);
			File parent = outFile.getParentFile();
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				return false;
			}
			
			fileUnZip(inZip, outFile);
			ret = true;
		} catch (Exception ex) {
			ret = false;
		} finally {
			if (inZip != null) {
				try {
					inZip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}
	
	// 每次处理一个条目，剩余条目递归处理
	private void fileUnZip(ZipInputStream inZip, File outFile) {
		FileOutputStream out = null;
		try {
			ZipEntry nextEntry = inZip.getNextEntry();
			if (null == nextEntry) {
				return;
			}
			if (!nextEntry.isDirectory()) {
				// Example: zipping directory D yields entries "/", "a.txt", "sub/", "sub/b.txt";
				// the "/" entry creates unzippath as a directory, so later files land at
				// unzippath/a.txt and so on. If outFile is not a directory, the entry's bytes go
				// to outFile itself, as for a single-file archive.
				File target = outFile.isDirectory() ? new File(outFile, nextEntry.getName()) : outFile;
				if (target.exists()) {
					if (!target.delete()) {
						LogUtil.e(TAG,"Unzip file delete fail");
					}
				}
				if (!target.createNewFile()) {
					LogUtil.e(TAG,"Unzip file create fail");
				}
				target = target.getCanonicalFile();
				out = new FileOutputStream(target);
				byte[] buf = new byte[10240];
				int len;
				// read returns -1 at the end of the current entry, not of the whole archive.
				while ((len = inZip.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				fileUnZip(inZip, outFile);
			} else {
				File dir = new File(outFile, nextEntry.getName());
				if (!dir.mkdirs()) {
					LogUtil.e(TAG,"Unzip file mkdirs fail");
				}
				fileUnZip(inZip, outFile);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void fileZip(ZipOutputStream zipOut, File file) {
		
		if (file.isDirectory()) {
			// Starting with an empty base path makes the first entry "/" and child entries plain
			// relative names.
			directoryZip(zipOut, file, "");
		} else {
			FileInputStream input = null;
			try {
				zipOut.putNextEntry(new ZipEntry(file.getName()));
				input = new FileInputStream(file);
				byte[] buf = new byte[10240]; // 10kb是比較合適的緩存
				int len;
				while ((len = input.read(buf)) != -1) {
					zipOut.write(buf, 0, len);
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private static void directoryZip(ZipOutputStream zipOut, File file, String basePath) { 
		FileInputStream input = null;
		try {
			if (file.isDirectory()) {
			    File[] files = file.listFiles();
				zipOut.putNextEntry(new ZipEntry(basePath + '/'));
				// Only a non-empty base gets a trailing slash, so children of the root are named
				// "a.txt" rather than "/a.txt".
				basePath = basePath.length() == 0 ? "" : basePath + '/';
				if (files != null) {
					for (File fl : files) {
						directoryZip(zipOut, fl, basePath + fl.getName());
					}
				}
			} else {
				// For files, basePath already holds the full relative entry name, such as
				// "sub/b.txt".
				zipOut.putNextEntry(new ZipEntry(basePath));
				input = new FileInputStream(file);
				byte[] buf = new byte[10240]; // 10kb是比較合適的緩存
				int len;
				while ((len = input.read(buf)) != -1) {
					zipOut.write(buf, 0, len);
				}
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
