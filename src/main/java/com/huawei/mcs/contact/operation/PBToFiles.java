/*
 * Builds a local contact backup on a worker thread. It reads every contact from the local contact
 * database, turns them into vCard strings and writes them into .vcf files of up to 500 entries.
 * Each file is passed through ZipUtil.encryptZip into a .bak file, with a key made of the
 * configured account plus a run timestamp. Avatar photos can also be zipped into batches of about
 * 2 MB, and an XML manifest lists every package. A timer reports succeedCount/total as progress
 * until success, and cancel or pause only set a flag that the worker checks between stages.
 */
package com.huawei.mcs.contact.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.contact.data.BackupContentInfo;
import com.huawei.mcs.contact.data.PhoneLocalContactBean;
import com.huawei.mcs.contact.data.SyncmlParse;
import com.huawei.mcs.contact.data.UploadContentInfo;
import com.huawei.mcs.contact.db.LocalContactDbHelper;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.contact.util.ZipUtil;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance handles one backup run; the constructor calls init, which has to happen before
 * exec.
 */
public class PBToFiles extends McsOperation{
	private static final String TAG = "PBToFiles";
	
	/**
	 * Prefix shared by every generated file name: vCard, encrypted, zip and manifest.
	 */
	private static final String BACKUP_FRIST_NAME = "pabdatabackup";
	/**
	 * Content description given to photo zips; the manifest writes it as the package type.
	 */
	private static final String CONTACT_PHOTO_DESC           = "avatars";//头像 
	
	private LocalContactDbHelper mLocalDbAdapter;
	private ContactCallback mCallback;
	private String mLocalPath;//本地路径名称
	/**
	 * Run timestamp in yyyyMMddHHmmss, set once in init, so all files of one run share it in their
	 * names and in the encryption key.
	 */
	private String date;
	private boolean mBackupAvatar;
	private int succeedCount;//拼装成功条数
	private int total;//总条数
	private Timer timer;//计时器
	/**
	 * Set only by dealSuccess; once true, the progress task stops rescheduling itself.
	 */
	private boolean isSuccessed;//任务是否成功标志
	/**
	 * Set by both cancel and pause; the worker checks it between stages and returns early, so no
	 * success callback follows.
	 */
	private boolean cancelSetFile;//取消组装标志
	
	public PBToFiles(Object invoker, ContactCallback callback, String localPath, boolean backupAvatar) {
		init(invoker, callback, localPath,backupAvatar);
	}
	
	@Override
	public void exec() {
		if (!preExec()) {
			return;
		}
		
		if(StringUtil.isNullOrEmpty(mLocalPath)){
			dealError(McsError.IllegalInputParam,"Input paramater 'localPath' is null or empty");
			return;
		}
		
		// Returns at once; the real work and every later callback run on the ThreadUtils worker
		// thread.
		writeFile();
	}

	@Override
	public void cancel() {
		if (!preCancel()) {
			return;
		}
		
		this.cancelSetFile = true;
		// A canceled event is terminal, so callback runs destroyRes and clears mCallback; anything
		// the worker reports afterwards reaches no listener.
		this.callback(McsEvent.canceled, null, null, null);
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void pause() {
		if (!prePause()) {
			return;
		}
		
		// Stops the worker like cancel, but a paused event skips destroyRes, so the path, database
		// helper and timer are kept.
		this.cancelSetFile = true;
		this.callback(McsEvent.paused, null, null, null);
	}
	
	@Override
	protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
		// Copies the error into result so later callers of this operation can read it.
		if (event == McsEvent.error) {
			result.mcsError = mcsError;
			result.mcsDesc = mcsDesc;
		}
		if (mCallback != null) {
			mCallback.contactCallback(mInvoker, this, event, param);
		}
		
		// Progress and paused leave the run alive; success, error and canceled end it and release
		// its resources.
		if (event != McsEvent.progress && event != McsEvent.paused) {
			destroyRes();
		}
	}

	@Override
	public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
		return 0;
	}

	/**
	 * Clears the listener, path, timestamp and database helper and stops the timer; exec after
	 * this fails the empty-path check.
	 */
	public void destroyRes() {
		mLocalPath = null;
		mCallback = null;
		date = null;
		mLocalDbAdapter = null;
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	public void init(Object invoker, ContactCallback callback,String localPath,boolean mBackupAvatar){
		if (!preInit()) {
			return;
		}
		
		mInvoker = invoker;
		mCallback = callback;
		mLocalPath = localPath;
		this.mBackupAvatar = mBackupAvatar;
		this.succeedCount = 0;
		this.total = 0;
		cancelSetFile = false;
		isSuccessed=false;
		// The database helper and the timestamp are created fresh on every init, so a reused
		// operation gets new file names.
		mLocalDbAdapter = new LocalContactDbHelper(McsRuntime.getContext());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		date = format.format(new Date());
	}
	
	private void writeFile() {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				doWriteFile();
			}
		});
	}
	
	
	/**
	 * Stages run in order: contact files, then optional photo zips, then the manifest. Only a full
	 * pass with no cancel reaches dealSuccess.
	 */
	private void doWriteFile(){
		long t_queryLocalContact = System.currentTimeMillis();
		Logger.d(TAG, "备份，组装本地数据开始...");
		try {
			List<BackupContentInfo> contactList = getContactInfoFile();
			// getContactInfoFile returns null when the database is empty, on cancel, and when
			// writing or encrypting the vCard files failed.
			if (null != contactList && contactList.size() > 0) {
				List resultFileList = new ArrayList();
				resultFileList.addAll(contactList);
				List<BackupContentInfo> photoFileList = null;
				
				//组装压缩头像文件
				if(mBackupAvatar){
					long t_getPhotoFileList = System.currentTimeMillis();
					Logger.d(TAG, "本地通讯录数据,组装压缩头像开始..");
					if(cancelSetFile) return;
					// Zip numbering starts after the contact files, e.g. with 3 .bak files the
					// first photo zip is _0004.zip.
					photoFileList = getPhotoFileList(contactList.size());
					if(cancelSetFile) return;
					Logger.d(TAG, "本地通讯录数据,组装压缩头像结束,消耗时间:"+(System.currentTimeMillis() - t_getPhotoFileList));
				}
			
				if (null != photoFileList && photoFileList.size() > 0) {
					resultFileList.addAll(photoFileList);
				}
				// The manifest lists the contact and photo packages, then is itself appended so it
				// is delivered too; it does not list itself.
				BackupContentInfo xmlBkContentInfo = getUploadInfoXML(resultFileList);
				resultFileList.add(xmlBkContentInfo);
				List<UploadContentInfo> uploadInfos = new ArrayList<UploadContentInfo>();
				// Raw cast; every element is a BackupContentInfo, which getAESFileList already
				// treats as an UploadContentInfo.
				for(UploadContentInfo info : (List<UploadContentInfo>)resultFileList){
					uploadInfos.add(info);
				}
				Logger.d(TAG, "备份，组装本地数据结束，总共消耗时间:"+(System.currentTimeMillis()-t_queryLocalContact));
				if (cancelSetFile) {
					return;
				}
				dealSuccess(uploadInfos);
			} else {
				if(cancelSetFile){
					return;
				}
				// Any null or empty contact list ends up here, reported as success with counts 0
				// of 0 and no file names.
				McsParam param = new McsParam();
				param.paramInt = new int[] {0, 0};
				this.callback(McsEvent.success, result.mcsError, result.mcsDesc, param);
			}
		} catch (Exception e) {
			Logger.e(TAG, "writeFile exception = "+e.toString());
			status = McsStatus.failed;
			dealError(McsError.IllegalInputParam, "writeFile exception "+e.toString());
		}
	}

	/**
	 * One-shot task that reschedules itself after the Mcs_ProgressInterval milliseconds from
	 * McsConfig until isSuccessed becomes true.
	 */
	class ProgtessTask extends TimerTask{

		@Override
		public void run() {
			if(!isSuccessed){
				dealProgress();
				timer.schedule(new ProgtessTask(), Long.parseLong(McsConfig.get("Mcs_ProgressInterval")));
			}else{
				timer.cancel();
			}
		}
	}
	
	
	/*******************************************************************************************
	 * VCF提供文件格式相互迁移，可以把本地手机通讯录转成VCF文件来保存<br>
	 * 再从VCF文件恢复到本地手机或新增通讯录中
	 * 返回值：成功list.size>=0，失败返回list=null
	 *******************************************************************************************/
	private List<BackupContentInfo> getContactInfoFile() throws IOException{
		long t_queryLocalContact = System.currentTimeMillis();
		Logger.d(TAG, "查询所有本地通讯录数据开始..");
		ArrayList<PhoneLocalContactBean> beans = this.mLocalDbAdapter.queryAll();
		Logger.d(TAG, "查询所有本地通讯录数据结束,消耗时间:"+(System.currentTimeMillis() - t_queryLocalContact));
		if(beans==null || beans.size()==0){
			return null;
		}
		// Number of contacts; it is the denominator in every progress and success report.
		total = beans.size();
		if(cancelSetFile){
			return null;
		}
		SyncmlParse parser = new SyncmlParse();
		Logger.d(TAG, "本地通讯录数据，转成Vcard格式字符串开始....");
		long t_vcard = System.currentTimeMillis();
		ArrayList<String> vcards = parser.assembleContacts(beans);
		Logger.d(TAG, "本地通讯录数据，转成Vcard格式字符串结束,消耗时间:"+(System.currentTimeMillis() - t_vcard));
		if(cancelSetFile){
			return null;
		}
		/***********************
		 * 开始写文件
		 ******************************/
		timer = new Timer();
		timer.schedule(new ProgtessTask(), Long.parseLong(McsConfig.get("Mcs_ProgressInterval")));
		Logger.d(TAG, "Vcard格式字符串写成Vcard文件开始....");
		long t_writeVcard = System.currentTimeMillis();
		List<BackupContentInfo> vcfFiles = getVcfFileList(vcards);
		Logger.d(TAG, "Vcard格式字符串写成Vcard文结束,消耗时间:"+(System.currentTimeMillis() - t_writeVcard));
		if (cancelSetFile) {
			// On cancel, the .vcf files already written are removed before returning.
			deleteTempFile(vcfFiles);
			return null;
		}
		Logger.d(TAG, "加密文件开始...");
		long t_encrypt = System.currentTimeMillis();
		// Converts the entries in place: paths and names switch from .vcf to .bak.
		List<BackupContentInfo> AESFiles = getAESFileList(vcfFiles);
		Logger.d(TAG, "加密文件结束..."+(System.currentTimeMillis() - t_encrypt));
		if (cancelSetFile) {
			deleteTempFile(AESFiles);
			return null;
		}
		return AESFiles;
	}
	
	/**
	 * Returns true for an existing file as well, so an old file with the same name is reused;
	 * FileOutputStream then truncates it.
	 */
	private boolean createFile(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
		return file.createNewFile();
	}

	/*************************
	 * 处理错误信息
	 *************************************/
	private void dealError(McsError error, String param) {
		status = McsStatus.failed;
		
		result.mcsDesc = param;
		result.mcsError = error;
		
		this.callback(McsEvent.error, error, param, null);
	}

	/*************************
	 * 处理成功信息
	 *************************************/
	private void dealSuccess(List<UploadContentInfo> backInfos){
		if(cancelSetFile){
			return;
		}
		Logger.d(TAG, "deal Success...");
		McsParam param = new McsParam();
		// After all vCards are written, succeedCount equals total, e.g. {1200, 1200}.
		param.paramInt = new int[] {succeedCount, total};
		String[] contentNames = new String[backInfos.size()];
		for(int i=0; i<backInfos.size(); i++){
			contentNames[i] = backInfos.get(i).getContentName();
		}
		param.paramString = contentNames;
		// Set before the callback so the next timer tick cancels the timer instead of reporting
		// progress.
		isSuccessed = true;
		this.callback(McsEvent.success, result.mcsError, result.mcsDesc, param);
	}
	
	/*************************
	 * 处理进度信息
	 *************************************/
	private void dealProgress(){
		// After cancel or pause the timer may still fire; this check keeps it from reporting.
		if(cancelSetFile){
			return;
		}
		Logger.d(TAG, "deal Progtess...");
		McsParam param = new McsParam();
		param.paramInt = new int[] {succeedCount, total};
		if(!isSuccessed){
			this.callback(McsEvent.progress, result.mcsError, result.mcsDesc, param);
		}
	}
	
	/**********************************
	 * 删除临时文件
	 ***********************************/
	private void deleteTempFile(List<BackupContentInfo> list){
		for(BackupContentInfo bc: list){
			FileUtil.deleteFile(bc.getFilePath());
		}
	}
	
	/**
	 * 将vcf文件加密为bak文件，失败返回null
	 */
	private List<BackupContentInfo> getAESFileList(List<BackupContentInfo> list){
		if(list==null){
			return null;
		}
		
		ZipUtil zutil = new ZipUtil();
		String zipName = null;
		String encryptPath = null;
		String zipPath = null;
		try {
			// Each file is encrypted into a sibling .bak, e.g. pabdatabackup_<date>_0001.vcf
			// becomes pabdatabackup_<date>_0001.bak, and then the .vcf is deleted.
			for(UploadContentInfo uci : list){
				zipPath = uci.getFilePath();
				zipName = uci.getContentName();
				zipName = zipName.replace(".vcf", ".bak");
				encryptPath = zipPath.replace(".vcf", ".bak");
				// The key is the configured user_account value followed by the run timestamp, so
				// it can be rebuilt from the account and the file name.
				zutil.encryptZip(zipPath, encryptPath,McsConfig.get("user_account")+date);
				FileUtil.deleteFile(zipPath);
				uci.setFilePath(encryptPath);
				uci.setContentName(zipName);
			}
		} catch (Exception e) {
			// Any exception discards the whole list, so the caller gets null and treats the run as
			// having no contacts.
			list = null;
		}
		
		return list;
	}
	
	/**
	 * A positive startCount gives a four-digit index, e.g. (".zip", 3) gives
	 * pabdatabackup_<date>_0003.zip. Zero gives no index, e.g. pabdatabackup_<date>.xml for the
	 * manifest.
	 */
	private String oragnizationFileName(String fileType,int startCount,String date){
		StringBuffer zip_contactPhoto_name = new StringBuffer(BACKUP_FRIST_NAME);
		if(startCount>0){
			zip_contactPhoto_name.append("_");
			zip_contactPhoto_name.append(date);
			zip_contactPhoto_name.append("_");
			zip_contactPhoto_name.append(oragnizationFileIndex(startCount));
			zip_contactPhoto_name.append(fileType);
		}else{
			zip_contactPhoto_name.append("_");
			zip_contactPhoto_name.append(date);
			zip_contactPhoto_name.append(fileType);
		}
		return zip_contactPhoto_name.toString();
	}
	
	/**
	 * Pads 1 to 999 to four digits: 7 gives 0007 and 42 gives 0042. Other values are used as they
	 * are: 1234 gives 1234 and 0 gives 0.
	 */
	private String oragnizationFileIndex(int fileIndex){
		
		if(fileIndex>0 && fileIndex<10){
			return "000"+fileIndex;
		}else if(fileIndex>=10 && fileIndex<100){
			return "00"+fileIndex;
		}else if(fileIndex >=100 && fileIndex<1000){
			return "0"+fileIndex;
		}else{
			return "" + fileIndex;
		}
	}
	
	/**
	 * Builds one manifest entry; count is the number of contacts or photos in the file, and the
	 * content size is not set here.
	 */
	private BackupContentInfo getUploadList(String zipName,String zipPath,String model_zip,int count){
		BackupContentInfo zip = new BackupContentInfo();
		zip.setContentName(zipName);
		zip.setFilePath(zipPath);
		zip.setContentDesc(model_zip);
		zip.setCount(count);
		return zip;
		
	}
	
	
	
	
	private List<BackupContentInfo> getPhotoFileList(int startCount){
		String iconFileName =null;
		String iconFilePath =null;
		ZipUtil zUtill=new ZipUtil();
		List<File> file_names = new ArrayList<File>();
		List<BackupContentInfo> reBackupContentInfos=new ArrayList<BackupContentInfo>();
		List<String> luids = mLocalDbAdapter.queryAllPhotoLuid();
		List<String> dealLuids = new ArrayList<String>();
		// Null means no photos; the caller then adds no photo packages.
		if(luids==null || luids.size()<=0)	return null;
		String zip_contactPhoto_name= null;
		int count=0;
		long zip_size = 0;
		String photoPath = null;
		//按2M进行压缩
		for(int i=0; i<luids.size(); i++){
            if(cancelSetFile){
            	if(reBackupContentInfos.size()>0){
         		   deleteTempFile(reBackupContentInfos);
         		}
         		return null;
         	}
			// Each luid is processed once even if the query returns it several times.
			if(!dealLuids.contains(luids.get(i))){
				dealLuids.add(luids.get(i));
				byte[] bytes = this.mLocalDbAdapter.queryPhotoByLuid(luids.get(i));
				// Photo data of 4 bytes or fewer is skipped and not counted.
				if(bytes==null || bytes.length<=4){
					continue;
				}
				count++;
				zip_size += bytes.length;
				photoPath = getSeparatorPath(mLocalPath);
				iconFileName=getPhotoName(luids.get(i));
				iconFilePath = photoPath + iconFileName;
				// Each photo is written as <luid>.jpg into the backup directory and then collected
				// for the current zip.
				file_names.add(FileUtil.byteToFile(bytes, iconFilePath));
				// A batch closes when its bytes reach 2*1024*1024 = 2,097,152 or at the last luid.
				// For example, photos of 1,500,000 and 700,000 bytes total 2,200,000 and go into
				// one zip together.
				if(zip_size >= 2*1024*1024 || i>=luids.size()-1){
					zip_size = 0;
					startCount++;
					zip_contactPhoto_name = oragnizationFileName(".zip", startCount, date);
					String path=photoPath+zip_contactPhoto_name;
					zUtill.zipMultFile(file_names, path);
					reBackupContentInfos.add(getUploadList(zip_contactPhoto_name, path, CONTACT_PHOTO_DESC, count));
					count=0;
					file_names=new ArrayList<File>();
				}
			}
		}
		
		//最后一条被跳过时，剩余的头像文件也要压缩
		if(file_names.size()>0){
			startCount++;
			zip_contactPhoto_name = oragnizationFileName(".zip", startCount, date);
			String path=photoPath+zip_contactPhoto_name;
			zUtill.zipMultFile(file_names, path);
			reBackupContentInfos.add(getUploadList(zip_contactPhoto_name, path, CONTACT_PHOTO_DESC, count));
		}
		
		return reBackupContentInfos;
	}
	
	
	private String getPhotoName(String luid){
		StringBuffer sb=new StringBuffer();
		sb.append(luid);
		sb.append(".jpg");
		return sb.toString();
	}
	
	
	
	/**
	 * Writes a manifest with the platform, SDK version and device model, then one package line per
	 * entry with its size, name, type and count.
	 */
	private BackupContentInfo getUploadInfoXML(List<BackupContentInfo> backList){
		StringBuffer sb = new StringBuffer();
		FileOutputStream FOSs = null;
		String xmlFileName = null;
		String xmlFilePath = null;
		try{
		          sb.append("<packages>");
				  sb.append("\r\n");
				  sb.append("<platform>");
				  sb.append("Android");
				  sb.append("</platform>");
				  sb.append("\r\n");
				  sb.append("<platformversion>");
				  sb.append(android.os.Build.VERSION.SDK);
				  sb.append("</platformversion>");
				  sb.append("\r\n");
				  sb.append("<devicename>");
				  sb.append(android.os.Build.MODEL);
				  sb.append("</devicename>");
				  sb.append("\r\n");
				  sb.append("\r\n");
				  for(int i=0;i<backList.size();i++){
					  BackupContentInfo ucontentInfo=backList.get(i);
					  sb.append("<package size=\"");
					  sb.append(ucontentInfo.getContentSize());
					  sb.append("\" name=\"");
					  sb.append(ucontentInfo.getContentName());
					  sb.append("\" type=\"");
					  sb.append(ucontentInfo.getContentDesc());
					  sb.append("\" count=\"");
					  sb.append( ucontentInfo.getCount());
					  sb.append("\"/>");
					  sb.append("\r\n");
				  }
				  sb.append("</packages>");
				  String saveStr=sb.toString();
				  Logger.d(TAG, "back up infos" + sb.toString());
		
				  xmlFileName = oragnizationFileName(".xml", 0, date);
				  xmlFilePath = getSeparatorPath(mLocalPath) + xmlFileName;
				  // If the file cannot be created, an entry for that path is still returned,
				  // though nothing was written to it.
				  boolean result=createFile(xmlFilePath);
				  if(!result){
					 return getUploadList(xmlFileName, xmlFilePath, "xml file",0);
				  }
					File file = new File(xmlFilePath);
					FOSs = new FileOutputStream(file);
					// String.getBytes uses the platform default charset.
					FOSs.write(saveStr.getBytes());
					FOSs.flush();
					FOSs.close();
					return getUploadList(xmlFileName, xmlFilePath, "xml file",0);
			
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(FOSs!=null){
					try {
						FOSs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		return getUploadList(xmlFileName, xmlFilePath, "xml file",0);
	}
	
	
	/**
	 * Splits the vCards into files of 500: 1200 vCards give _0001 and _0002 with 500 each and
	 * _0003 with 200.
	 */
	private List<BackupContentInfo> getVcfFileList(ArrayList<String> vcards){
		 FileOutputStream fileOutputStream = null;
		 List<BackupContentInfo> vcardList = null;
		try{
        if(vcards!=null){
        	  if(vcards.size() >0){
        		     vcardList = new ArrayList<BackupContentInfo>();
        		 int nextCount = 0;//下一批记录
        		 int fileCount = 0;//文件索引个数
        		 String fileNameTemp = "";
        		 String path ="";
        		 for(int i = 0; i< vcards.size(); i++){
        			 // Written on the worker thread and read by the progress timer as the count of
        			 // vCards handled so far.
        			 succeedCount = i+1;
        			 // Each multiple of 500 starts a new file; the previous stream is closed
        			 // before the next one is opened.
        			 if((i % 500) == 0){
        				 fileCount++;
        				 fileNameTemp = oragnizationFileName(".vcf",fileCount,date);
        				 path = getSeparatorPath(mLocalPath) + fileNameTemp;
        				 boolean result=createFile(path);
        				 if(result){
        					 if(fileOutputStream!=null){
        						 fileOutputStream.close();
        					 }
        					 fileOutputStream = new FileOutputStream(path);
        				 }
        			 }
        			 if(fileOutputStream!=null){
        				 fileOutputStream.write(vcards.get(i).getBytes());
    					 fileOutputStream.flush();
        			 }
        			 nextCount = i+1;
        			 if((nextCount % 500 == 0) || (i == (vcards.size()-1)) ){
        				 // The last file's count is the remainder, e.g. nextCount 1200 gives 1200
        				 // % 500 = 200; an exact multiple gives 500.
        				 int num = nextCount % 500 == 0 ?500 : nextCount % 500;
        				 vcardList.add(getUploadList(fileNameTemp,path,"contacts",num));
        			 }
        		 }
        		
        	  }else{
    	    	  vcardList = null;
    	      }
        }else{
        	vcardList = null;
        }
        if(fileOutputStream!=null){
        	fileOutputStream.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
     return vcardList;
	}

	
	/**
	 * Adds the platform separator only when it is missing, so built paths never get a doubled
	 * separator.
	 */
	private String getSeparatorPath(String path){
		if(path.endsWith(File.separator)){
			return path;
		}else{
			return path+File.separator;
		}
	}
	
}
