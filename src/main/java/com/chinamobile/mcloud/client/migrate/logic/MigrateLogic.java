/*
 * Runs the phone-migration data tasks behind IMigrateLogic: it exports contacts and SMS into
 * password-encrypted zip files, imports them back from such files, lists APKs in a folder, checks
 * call-log size, and passes dropped-link recovery to reconnect helpers. Heavy work runs on
 * background threads. Results go back as messages through sendMessage and sendEmptyMessage
 * inherited from BasicLogic, and export passwords travel in the message payload. Contact jobs, the
 * shared SmsAkeyChange and the two reconnect helpers live in fields. Each start or stop method
 * cancels and clears the earlier contact job or helper before replacing it.
 */
package com.chinamobile.mcloud.client.migrate.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.provider.CallLog;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.VCardExImport;
import com.chinamobile.mcloud.client.logic.backup.contacts.VCardExportThread;
import com.chinamobile.mcloud.client.logic.backup.contacts.VCardImportThread;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.logic.model.MigratePathManager;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateWlanPreferences;
import com.chinamobile.mcloud.client.migrate.transfer.core.TClient;
import com.chinamobile.mcloud.client.migrate.transfer.core.TServer;
import com.chinamobile.mcloud.client.migrate.utils.ZipUtil;
import com.chinamobile.mcloud.client.migrate.wlan.INetworkingFacade;
import com.chinamobile.mcloud.client.ui.backup.sms.SmsAkeyChange;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MigrateLogic extends BasicLogic implements IMigrateLogic {
	private static final String TAG = "MigrateLogic";
	
	/**
	 * Current contact import and export jobs; a new request cancels the old one first, and the
	 * stop methods set them back to null.
	 */
	private ImportContactThread importContactThread;
	private HandleContactThread handleContactThread;
	private SmsAkeyChange smsAkeyChange;
	
	/**
	 * Reconnect helpers are built on the first disconnect and reused for later ones, keeping their
	 * own state across calls until the cancel methods drop them.
	 */
	private MigrateServerReBuildLogic mServerReBuildLogic;
	private MigrateClientReLinkLogic mClientReLinkLogic;

	/**
	 * SmsAkeyChange is created lazily and shared by SMS export and import. stopImportSMS cancels
	 * and drops it, so the next SMS task builds a fresh one. Locked with stopImportSMS, this returns
	 * the instance the calling task keeps using.
	 */
	private synchronized SmsAkeyChange initSmsAkeyChange(Context context){
		if(smsAkeyChange==null)smsAkeyChange=new SmsAkeyChange(context);
		return smsAkeyChange;
	}

	@Override
	public void cancelClientReLink() {
		// Dropping the helper means the next handleClientDisConnect builds a new one from the
		// arguments passed at that time.
		if (this.mClientReLinkLogic != null) {
			this.mClientReLinkLogic.cancel();
			this.mClientReLinkLogic = null;
		}	
	}

	@Override
	public void cancelServerReBuild() {
		// Dropping the helper means the next handleServerDisConnect starts with a new instance
		// whose retry count begins at zero.
		if (this.mServerReBuildLogic != null) {
			this.mServerReBuildLogic.cancel();
			this.mServerReBuildLogic = null;
		}
	}
	
	// Builds a 16-character password of random letters and digits
	public String getKeyStr(Context context) {
		Random random = new SecureRandom();
		int t;
		String keyStr = "";
		// Each character first picks letter or digit by coin flip; a letter flips again for case,
		// where base 65 gives 'A' to 'Z' and 97 gives 'a' to 'z', so nextInt(26)=2 with base 65
		// yields 'C'. The result is used as the zip password by SMS and contact export; context is
		// never read.
		for (int i = 0; i < 16; i++) {
			t = random.nextInt(2);
			String flag = "";
			if (t % 2 == 0) {
				flag = "char";
			} else {
				flag = "num";
			}
			if ("char".equalsIgnoreCase(flag)) {
				t = random.nextInt(2);
				int r = 97;
				if (t % 2 == 0) {
					r = 65;
				}
				keyStr += (char) (random.nextInt(26) + r);
			} else if ("num".equalsIgnoreCase(flag)) {
				keyStr += String.valueOf(random.nextInt(10));
			}
		}
		return keyStr;
	}
	
	@Override
	public void handleClientDisConnect(Context context, INetworkingFacade networkingFacade, TClient tclient, 
			MigrateWlanPreferences migrateWlanPreferences, String oneKeyId, ScanResult scanResult) {
		// Arguments are used only when no helper exists yet; later calls reuse the existing helper
		// and ignore new arguments until cancelClientReLink clears it.
		if (this.mClientReLinkLogic == null) {
			this.mClientReLinkLogic = new MigrateClientReLinkLogic(context, networkingFacade,tclient, migrateWlanPreferences, oneKeyId, scanResult);
		}
		this.mClientReLinkLogic.handleClientDisConnect();
	}

	@Override
	public void handleContact(Context context) {
		// The earlier export is cancelled first so its listener stops posting results; without
		// READ_CONTACTS nothing starts and no result message is sent.
		stopHandleContact();
		if (!PermissionHelper.checkPermissions(context, "android.permission.READ_CONTACTS")) {
			return;
		}
		this.handleContactThread = new HandleContactThread(context);
		this.handleContactThread.handleContact();
	}

	@Override
	public void handleSMS(final Context context) {
		boolean hasPermissions = PermissionHelper.checkPermissions(context, "android.permission.READ_SMS");
		// Without READ_SMS the method returns and posts no message at all.
		if (hasPermissions){
			new Thread(new Runnable() {
				@Override
				public void run() {
					final SmsAkeyChange smsChange = initSmsAkeyChange(context);
					int smsNum = -1;
					// The file named sms holds the final encrypted output and smsTemp the
					// encryption output; both are deleted first so leftovers from an earlier run
					// are not sent.
					final File smsFile = new File(MigratePathManager.getSmsPath() + "sms");
					final File smsTempFile = new File(MigratePathManager.getSmsPath() + "smsTemp");
					String keyStr = null;
					if (smsFile.exists()) {
						smsFile.delete();
					}
					if (smsTempFile.exists()) {
						smsTempFile.delete();
					}
					try {
						// SMS data is written as JSON to the plain file, then smsNum takes
						// DBHandler's total count for argument 1; a zero count discards the file.
						smsChange.writeJSONObjectToFile(true, MigratePathManager.getSmsPath() + "sms");
						if (smsFile.exists()) {
							smsNum = DBHandler.getInstance().getTotalCount(1);
							if (smsNum == 0) {
								smsFile.delete();
							} else {
								String newKeyStr = getKeyStr(context);
								// The data is encrypted into smsTemp, then the plain file is
								// deleted and smsTemp renamed over it, so the final path holds
								// only the encrypted zip; keyStr is set only after this step
								// finishes.
								ZipUtil.encryptZip(MigratePathManager.getSmsPath() + "sms", MigratePathManager.getSmsPath() + "smsTemp", newKeyStr);
								if(smsFile.exists()){
									smsFile.delete();
								}
								smsTempFile.renameTo(smsFile);
								keyStr = newKeyStr;
							}
						} else {
							smsNum = 0;
						}
					} catch (Exception e) {
						LogUtil.d(TAG,"sms encryptZip fail ...");
						smsNum = -1;
					}
					
					// Example: no file written gives 0 and an exception gives -1, and both remove
					// the files and send a null key; only a positive count keeps the encrypted
					// file.
					if (smsNum <= 0) {
						if (smsFile.exists()) {
							smsFile.delete();
						}
						if (smsTempFile.exists()) {
							smsTempFile.delete();
						}
					}
					// The count is stored even when it is 0 or -1, and the message carries keyStr,
					// which is null unless encryption completed.
					MigrateDataCenter.getInstance().putItemCount(smsNum, MigrateItem.Migrate_sms_id);
					sendMessage(838860801, keyStr);
				}
			}).start();
		}
	}

	@Override
	public void handleServerDisConnect(Context context, INetworkingFacade networkingFacade, TServer tserver,
			MigrateWlanPreferences migrateWlanPreferences) {
		if (this.mServerReBuildLogic == null) {
			this.mServerReBuildLogic = new MigrateServerReBuildLogic(context, networkingFacade,tserver, migrateWlanPreferences);
		}
		this.mServerReBuildLogic.handleServerDisConnect();
	}

	@Override
	public int hasCountInstallApk(Context context, List<FileBase> fileBaseList) {
		// Counts the entries whose package name is installed on this device; a null or empty list
		// gives 0.
		int apkCount = 0;
		if (fileBaseList != null && fileBaseList.size() > 0) {
			for (FileBase fileBase : fileBaseList) {
				if (ApkUtils.isPkgInstalled(context, fileBase.getPackageName())) {
					apkCount++;
				}
			}
		}
		return apkCount;
	}

	@Override
	public void importContact(Context context, String path, String keyStr) {
		stopImportContact();
		this.importContactThread = new ImportContactThread(context, path, keyStr);
		this.importContactThread.start();
	}
	
	@Override
	public void importSMS(final Context context, final String path, final String keyStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SmsAkeyChange smsChange = initSmsAkeyChange(context);
				final File smsFile = new File(path);
				final File smsTempFile = new File(MigratePathManager.getSmsPath() + "smsTemp");
				try {
					// A missing key throws into the catch block, so the same cleanup and failure
					// message apply as for a bad archive.
					if (StringUtils.isEmpty(keyStr)) {
						throw new Exception("the keyStr is null!");
					}
					if (smsTempFile.exists()) {
						smsTempFile.delete();
					}
					// The received archive is decrypted into smsTemp, then SmsAkeyChange writes
					// its records into the database and reports through the callback below.
					ZipUtil.decryptUnzip(path, MigratePathManager.getSmsPath() + "smsTemp", keyStr);
			        smsChange.readJSONObjectToDB(true, MigratePathManager.getSmsPath() + "smsTemp", new SmsAkeyChange.SmsImportCallBack() {
						
						@Override
						public void smsImport(int[] counts, SmsAkeyChange.Event sEvent) {
							switch (sEvent) {
							case progress:
								// The progress value sent is the sum of the first two slots of
								// counts.
								sendMessage(838860816,
										(counts[0] + counts[1]));
								break;
							case success:
								sendEmptyMessage(838860802);
								break;
							default:
								break;
							}
						}
					});
			        // Both the received file and the decrypted copy are deleted once the import
			        // call returns, and the catch block does the same on failure.
			        if (smsFile.exists()) {
						smsFile.delete();
					}
					if (smsTempFile.exists()) {
						smsTempFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (smsFile.exists()) {
						smsFile.delete();
					}
					if (smsTempFile.exists()) {
						smsTempFile.delete();
					}
					// Any exception, including a missing key or a decrypt failure, ends with this
					// single failure message.
					sendEmptyMessage(838860803);
				}
			}
		}).start();
	}
	
	@SuppressLint("MissingPermission")
	@Override
	public void isNewPhone(final Context context) {
		boolean hasPermissions = PermissionHelper.checkPermissions(context, "android.permission.READ_CALL_LOG");
		// Without READ_CALL_LOG the method returns and posts no message.
		if (!hasPermissions){
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Uri uri= CallLog.Calls.CONTENT_URI;
				LogUtil.d(TAG, "uri = " + uri.getPath());
				int callsCount = 0;
				Cursor cursor = null;
				try {
					// Only _ID is queried; moveToNext succeeds only when at least one row exists,
					// so a null or empty cursor, or a failed query, leaves the count at 0.
					cursor = context.getContentResolver().query(uri, new String[]{CallLog.Calls._ID},null, null, null);
					if (cursor != null && cursor.moveToNext()) {
						callsCount = cursor.getCount();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				LogUtil.d(TAG, "call count : " + callsCount);
				// Fewer than 10 call-log entries, including 0 after a failed query, posts true; 10
				// or more posts false.
				if (callsCount < 10) {
					// TODO 说明是新号码
					sendMessage(838860819, true);
				} else {
					sendMessage(838860819, false);
				}
			}
		}).start();
	}

	@Override
	public List<FileBase> searchApk(Context context, String path) {
		// Returns null after a toast when path is null or the folder lists as empty or unreadable;
		// otherwise it returns a list, possibly empty, of non-directory files ending in .apk,
		// matched case-insensitively.
		List<FileBase> apkList = new ArrayList<FileBase>();
		if (path == null) {
			ToastUtil.showDefaultToast(context, R.string.no_file_path);
			return null;
		}
		File pathFile = new File(path);
		File[] fileList = pathFile.listFiles();
		if (fileList == null || fileList.length < 1) {
			ToastUtil.showDefaultToast(context, R.string.no_app_install);
			return null;
		} else {
			for (File file : fileList) {
				if (!file.isDirectory() && file.getName().toLowerCase().endsWith(".apk")){
					FileBase fileBase = new FileBase();
					fileBase.setPackageName(ApkUtils.getPackageName(context, file.getAbsolutePath()));
					fileBase.setName(file.getName());
					// Each entry records the package name, the package info, the absolute path and
					// the size in bytes read from the APK file.
					fileBase.setInfo(ApkUtils.getPackageBean(context, file.getAbsolutePath(), false).getInfo());
					fileBase.setPath(file.getAbsolutePath());
					fileBase.setSize(file.length());
					apkList.add(fileBase);
				}
			}
		}
		return apkList;
	}

	@Override
	public void stopHandleContact() {
		if (handleContactThread != null) {
			handleContactThread.cancel();
			handleContactThread = null;
		}
	}

	@Override
	public void stopImportContact() {
		if (importContactThread != null) {
			importContactThread.cancel();
			importContactThread = null;
		}
	}

	@Override
	public synchronized void stopImportSMS() {
		// Because export and import share one instance, this cancels whichever SMS task is
		// currently using it.
		if (smsAkeyChange != null) {
			smsAkeyChange.cancel();
			smsAkeyChange = null;
		}
	}

	/**
	 * Decrypts a received contact zip to contactTemp.vcf and hands it to VCardImportThread, whose
	 * listener removes both files and posts result or progress unless cancelled.
	 */
	private class ImportContactThread extends Thread {
		private Context context;
		private boolean isCancel;
		private String path;
		private String keyStr;
		private VCardImportThread importThread;
		
		public ImportContactThread(Context context, String path, String keyStr) {
			this.context = context;
			this.path = path;
			this.keyStr = keyStr;
		}
		
		/**
		 * Cancelling sets the flag and detaches the listener from the import thread, so no further
		 * callbacks reach this object.
		 */
		public synchronized void cancel() {
			this.isCancel = true;
			if (this.importThread != null) {
				this.importThread.setListener(null);
				this.importThread = null;
			}
		}
		
		public synchronized boolean isCancel() {
			return this.isCancel;
		}
		
		@Override
		public void run() {
			LogUtil.d(TAG, "start to import contact...");
			final File contactFile = new File(path);
			final File tempContactFile = new File(MigratePathManager.getContactPath() + "contactTemp.vcf");
			try {
				if (StringUtils.isEmpty(keyStr)) {
					throw new Exception("importContact the keyStr is null!");
				}
				if (tempContactFile.exists()) {
					tempContactFile.delete();
				}
				ZipUtil.decryptUnzip(path, MigratePathManager.getContactPath() + "contactTemp.vcf", keyStr);
				// The received zip is deleted as soon as it is decrypted; only the temporary vcf
				// remains for the import.
				if (contactFile.exists()) {
					contactFile.delete();
				}
				// VCardImportThread reads from a file URI built from the same temporary path.
				Uri uri = Uri.parse("file://" + MigratePathManager.getContactPath() + "contactTemp.vcf"); 
				importThread = new VCardImportThread(this.context, uri, new VCardExImport.Listener() {
					
					@Override
					public void onResult(boolean result, int count) {
						LogUtil.d(TAG, "importContact success = " + result + ";count = " + count);
						if (contactFile.exists()) {
							contactFile.delete();
						}
						if (tempContactFile.exists()) {
							tempContactFile.delete();
						}
						if (result) {
							// Once cancelled, result messages are suppressed, but both files are
							// still deleted.
							if (!isCancel()) {
								sendEmptyMessage(838860805);
							}
						} else {
							if (!isCancel()) {
								sendEmptyMessage(838860806);
							}
						}
					}
					
					@Override
					public void onProgress(int progress, int max) {
						LogUtil.d(TAG, "importing contact current = " + progress + ";total = " + max);
						if (!isCancel()) {
							sendMessage(838860817, progress);
						}
					}
				});
				importThread.start();
			} catch (Exception e) {
				e.printStackTrace();
				if (contactFile.exists()) {
					contactFile.delete();
				}
				if (tempContactFile.exists()) {
					tempContactFile.delete();
				}
				
				LogUtil.d(TAG, "import contact fail : " + e.getMessage());
				if (!isCancel()) {
					sendEmptyMessage(838860806);
				}
			}
		}
	}
	
	/**
	 * Not a Thread itself: handleContact starts a VCardExportThread that writes contact.vcf, and
	 * the result callback encrypts that file.
	 */
	private class HandleContactThread{
		private Context context;
		private boolean isCancel;
		private VCardExportThread exportThread;
		
		public HandleContactThread(Context mContext) {
			this.context = mContext;
		}

		public synchronized void cancel() {
			this.isCancel = true;
			if (this.exportThread != null) {
				this.exportThread.setListener(null);;
				this.exportThread = null;
			}
			LogUtil.d(TAG, "cancel HandleContactThread:" + this);
		}

		public void handleContact() {
			String path = MigratePathManager.getContactPath() + "contact.vcf"; 
			Uri uri = Uri.parse("file://" + path); 
			exportThread = new VCardExportThread(this.context, uri, new VCardExImport.Listener() {
				
				@Override
				public void onResult(boolean result, int count) {
					// A cancelled export stops here, before any file handling or message.
					if (isCancel()) {
						return;
					}
					LogUtil.d(TAG, "handleContact success = " + result + ";count = " + count);
					
					File oFile = new File(MigratePathManager.getContactPath() + "contact.vcf");
					File tFile = new File(MigratePathManager.getContactPath() + "contactTemp.vcf");
					if (tFile.exists()) {
						tFile.delete();
					}
					String keyStr = null;
					if (result) {
						// A positive count triggers encryption into contactTemp.vcf, which is
						// renamed over contact.vcf; an encryption failure sets count to -1.
						// Example: success with count 0 skips encryption, then contact.vcf is
						// deleted and a null key is sent.
						if (count > 0) {
							try {
								String newKeyStr = getKeyStr(context);
								ZipUtil.encryptZip(MigratePathManager.getContactPath() + "contact.vcf", MigratePathManager.getContactPath() + "contactTemp.vcf", newKeyStr);
								if(oFile.exists()){
									oFile.delete();
								}
								tFile.renameTo(oFile);
								keyStr = newKeyStr;
							} catch (Exception e) {
								LogUtil.d(TAG, "contact encryptZip fail ...");
								count = -1;
							}
						}
					} else {
						LogUtil.d(TAG, "VCardExportThread fail ...");
					}
					
					if (count <= 0) {
						if (oFile.exists()) {
							oFile.delete();
						}
						if (tFile.exists()) {
							tFile.delete();
						}
					}
					// Cancel can arrive while encryption runs, so the flag is checked again before
					// the count is stored and the key is sent.
					if (!isCancel()) {
						MigrateDataCenter.getInstance().putItemCount(count, MigrateItem.Migrate_contact_id);
						sendMessage(838860804, keyStr);
					}
				}
				
				@Override
				public void onProgress(int progress, int max) {
				}
			});
			exportThread.start();
		}
		
		/**
		 * Synchronized with cancel so that the listener thread reads the latest flag.
		 */
		public synchronized boolean isCancel() {
			LogUtil.d(TAG, "isCancel HandleContactThread:" + this);
			return isCancel;
		}
	}
}
