/*
 * Helpers for the cloud file manager screens that turn catalog data into display strings. Path
 * text is built in two ways. getFullCnPath joins names from a parent list the caller already
 * holds. Both loadFullPath overloads instead walk the parentCatalogID chain through the local
 * cloudfileinfo table, then hand the result to a TextView or an OnQueryPathListener.
 * turnParentCatalogId and reverseCatalogId swap fixed labels for numeric catalog ids and back, and
 * getSearchHint builds its text from getTitleName and the type of the calling activity.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class FilePath {
	
	/**
	 * Appends each parent's name with a trailing "/" in list order, then appends the folder's
	 * name. When the folder's parent id is 00019700101000000001, the list is ignored and only the
	 * folder name is returned. A null folder gives an empty string. Example: parents "A" and "B"
	 * with folder "C" give "A/B/C".
	 */
	public static String getFullCnPath(CloudFileInfoModel folder, List<CloudFileInfoModel> parentFolders){
		if(folder == null){
			return "";
		}
		StringBuilder fullpathBuilder = new StringBuilder();
		if(TextUtils.equals(folder.getParentCatalogID(), "00019700101000000001")){
			return fullpathBuilder.append(folder.getName()).toString();
		}
		// parentFolders must be non-null here. Its order becomes the path order, so it must run
		// from the outermost ancestor down.
		for(int i=0; i<parentFolders.size(); i++){
			CloudFileInfoModel parentFolder = parentFolders.get(i);
			fullpathBuilder.append(parentFolder.getName()+"/");
		}
		
		return fullpathBuilder.append(folder.getName()).toString();
	}
	
	
    /**
     * Falls back to defaultCatalogId for a null folder or an empty file id. Otherwise the folder's
     * file id goes through turnParentCatalogId, so a label inside the id becomes its numeric id.
     */
    public static String getParentCatalogId(CloudFileInfoModel folder, String defaultCatalogId) {
		if(folder==null || TextUtils.isEmpty(folder.getFileID())){
			return defaultCatalogId;
		}
		return turnParentCatalogId(folder.getFileID());
	}
    
    
    /**
     * Returns the folder's id path only for a received share or for the file id
     * 00019700101000000067, and null for every other folder. The folder must be non-null.
     */
    public static String getParentIdPath(CloudFileInfoModel folder) {
		if(folder.isRecShare() || folder.getFileID().equals("00019700101000000067")){
			return folder.getIdPath();
		}
		return null;
	}
	
	/**
	 * Every result starts with "搜索". For titleIndex 1001 the suffix depends on the context.
	 * HomeFileManagerActivity uses "个人云文件" on page 0 and keeps the default on other pages.
	 * AllFileManagerActivity keeps the default inside a hierarchy folder. Any other case gets
	 * search_hint_file_or_folder. Index 1006 also uses that string, and other indexes use
	 * getTitleName, so an unknown index yields just "搜索".
	 */
	public static String getSearchHint(Context context, int titleIndex,
                                       int mNowPage) {
        String value = "当前文件夹内文件";
        if (titleIndex == 1001) {
            if (!(context instanceof HomeFileManagerActivity)) {
                if (!(context instanceof AllFileManagerActivity)
                        || !((AllFileManagerActivity) context).mIsHierarchyFolder) {
                    value = context.getResources().getString(R.string.search_hint_file_or_folder);
                }
            } else if (mNowPage == 0) {
                value = "个人云文件";
            }
        } else if (titleIndex == 1006) {
            value = context.getResources().getString(R.string.search_hint_file_or_folder);
        } else {
            value = getTitleName(context, titleIndex);
        }
        return "搜索" + value;
    }

    /**
     * Maps the indexes 1001 to 1006 onto their title string resources; any other index returns an
     * empty string. getSearchHint relies on these same indexes.
     */
    public static String getTitleName(Context context, int index) {
        String value = "";
        switch (index) {
            case 1001:
                value = context.getResources().getString(
                        R.string.title_file_all);
                break;
            case 1002:// 图片
                value = context.getResources().getString(
                        R.string.title_file_image);
                break;
            case 1003:// 视频
                value = context.getResources().getString(
                        R.string.title_file_video);
                break;
            case 1004:// 音乐
                value = context.getResources().getString(
                        R.string.title_file_music);
                break;
            case 1005:
                value = context.getResources().getString(
                        R.string.title_file_document);
                break;
            case 1006:
                value = context.getResources().getString(
                        R.string.title_file_others);
                break;
            default:
                break;
        }
        return value;
    }

    private static String turnParentCatalogId(String catalogId) {
    	// Only the first label found, in this checking order, is replaced, and every occurrence of
    	// it is replaced. The phone labels come first, as they hold the shorter ones. Example: "x图片"
    	// gives "x00019700101000000043".
    	if(catalogId.contains("手机图片")){
    		return catalogId.replace("手机图片", "00019700101000000043");
    	}
    	if(catalogId.contains("手机视频")){
    		return catalogId.replace("手机视频", "00019700101000000044");
    	}
    	if(catalogId.contains("图片")){
    		return catalogId.replace("图片", "00019700101000000043");
    	}
    	if(catalogId.contains("音乐")){
    		return catalogId.replace("音乐", "00019700101000000001");
    	}
    	if(catalogId.contains("视频")){
    		return catalogId.replace("视频", "00019700101000000044");
    	}
    	if(catalogId.contains("文档")){
    		return catalogId.replace("文档", "00019700101000000001");
    	}
    	if(catalogId.contains("其他")){
    		return catalogId.replace("其他", "00019700101000000001");
    	}
		return catalogId;
	}
    
	/**
	 * Undoes turnParentCatalogId for one label, with name choosing which numeric id to look for.
	 * The name is needed because 00019700101000000001 is produced from three labels, and
	 * 00019700101000000043 and 00019700101000000044 from two each. Every occurrence is replaced.
	 * An unknown name, or an id without the matching number, comes back unchanged. name must be
	 * non-null, as switching on a null String throws NullPointerException. Example:
	 * "x00019700101000000001" with "音乐" gives "x音乐".
	 */
	public static String reverseCatalogId(String catalogId, String name) {
		switch (name) {
		case "图片":
			if(catalogId.contains("00019700101000000043")){
				return catalogId.replace("00019700101000000043", "图片");
			}
			break;
		case "音乐":
			if(catalogId.contains("00019700101000000001")){
				return catalogId.replace("00019700101000000001", "音乐");
			}
			break;
		case "视频":
			if(catalogId.contains("00019700101000000044")){
				return catalogId.replace("00019700101000000044", "视频");
			}
			break;
		case "文档":
			if(catalogId.contains("00019700101000000001")){
				return catalogId.replace("00019700101000000001", "文档");
			}
			break;
		case "其他":
			if(catalogId.contains("00019700101000000001")){
				return catalogId.replace("00019700101000000001", "其他");
			}
			break;
		case "手机图片":
			if(catalogId.contains("00019700101000000043")){
				return catalogId.replace("00019700101000000043", "手机图片");
			}
			break;
		case "手机视频":
			if(catalogId.contains("00019700101000000044")){
				return catalogId.replace("00019700101000000044", "手机视频");
			}
			break;
		default:
			break;
		}
		return catalogId;
	}
	
	/**
     * <加载当前目录下完整的路径>
     * @param fileInfoModel 需要加载路径的当前目录
     * @param tvFullpath 当前目录下完整的路径
     */
    public static void loadFullPath(final Context context, final CloudFileInfoModel fileInfoModel, final TextView tvFullpath) {
        // Folders get no path line from this overload; the listener overload below does accept
        // them.
        if (null == fileInfoModel || TextUtils.isEmpty(fileInfoModel.getFileID()) || fileInfoModel.isFolder()) {
            return;
        }
        // The database walk runs inside the runnable given to ThreadRunner, and the text reaches
        // the view through a post to the main looper.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                final WeakReference<TextView> textView = new WeakReference<TextView>(tvFullpath);//弱引用
                final StringBuilder fullpathBuilder = new StringBuilder(fileInfoModel.getName());
                // Starts from the parent id, or from the file's own id when it has no parent id.
                // In that case the fileID check below keeps the file's own row from adding its
                // name twice.
                String catalogID = TextUtils.isEmpty(fileInfoModel.getParentCatalogID()) ? fileInfoModel.getFileID() : fileInfoModel.getParentCatalogID();
                boolean isGetParent = false;//是否获取中止
                DBStoreHelper dbStoreHelper = DBStoreHelper.getInstance(context, ConfigUtil.LocalConfigUtil.getString(context, "phone_number"));
                SQLiteDatabase database = dbStoreHelper.getReadableDatabase();
                String nd = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
                Log.i("FilePath","查询开始fullpathBuilder: "+fullpathBuilder.toString());
				// Climbs one ancestor per pass. The walk stops at 00019700101000000001, at that id
				// prefixed with the stored user_nd_id, at a missing row, or after an exception.
				// Example: file "a.txt" under a row named "Docs" whose parentCatalogID is
				// 00019700101000000001 gives "Docs/a.txt" after one pass.
				while (!"00019700101000000001".equals(catalogID)
                        && !(nd + "00019700101000000001").equals(catalogID)
                        && !isGetParent) {
                    Cursor cursor = null;
                    try {
                        String[] selectionArgs = new String[]{String.valueOf(catalogID)};
                        if (database instanceof SQLiteDatabase) {
							cursor = NBSSQLiteInstrumentation.query(database,  "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?",selectionArgs,null,null,null,null);
						}else{
							cursor = database.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null, null);
						}
						// Only the first matching row is read, and its parentCatalogID becomes the
						// next lookup key.
						if (null != cursor && cursor.moveToFirst()) {
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            catalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
                            String fileID = cursor.getString(cursor.getColumnIndex("fileID"));
                            if (!fileInfoModel.getFileID().equals(fileID)) {
                                fullpathBuilder.insert(0, name + File.separator);
                            }
                            Log.i("FilePath","name: "+name+" catalogId:"+catalogID+" fullpathBuilder:"+fullpathBuilder.toString());
                        } else {
                        	// A missing row for this id ends the walk and keeps the names
                        	// collected so far.
                        	isGetParent = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fullpathBuilder.append("....");
                        Log.e("FilePath", "Exception: " + e.getLocalizedMessage());
                        isGetParent = true;
                    } finally {
                        // Each pass closes its own cursor, including after an exception, so no
                        // cursor is left open across passes.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
                Log.i("FilePath","查询结束fullpathBuilder: "+fullpathBuilder.toString());
                // The builder starts with the file name, so a named file always gets the prefix.
                // The earlier example becomes "个人云/Docs/a.txt".
                if(fullpathBuilder.length()>0){
                	fullpathBuilder.insert(0, "个人云"+File.separator);
                }
                // When the view has already been collected there is nothing to update, so no post
                // is made.
                final TextView tvFullpath = textView.get();
                if(null != tvFullpath){
	                new Handler(Looper.getMainLooper()).post(new Runnable() {
	                	
	                    @Override
	                    public void run() {
	                    	// A blank path hides the view rather than showing empty text.
	                    	if(!TextUtils.isEmpty(fullpathBuilder.toString().trim())){
	                    		tvFullpath.setVisibility(View.VISIBLE);
	                    		tvFullpath.setText(fullpathBuilder.toString());
	                    	}else{
	                    		tvFullpath.setVisibility(View.GONE);
	                    	}
	                    }
	                });
                }   
            }
        });
    }
    
    /**
     * Callback for the listener overload of loadFullPath; it receives the finished path string.
     */
    public interface OnQueryPathListener{
    	void onFinish(String path);
    }

	/**
	 * <加载当前目录下完整的路径-用于详情>
	 * @param fileInfoModel 需要加载路径的当前目录
	 */
	public static void loadFullPath(final Context context, final CloudFileInfoModel fileInfoModel, final OnQueryPathListener listener) {
		// Unlike the TextView overload, this one accepts folders, so a folder's own path can be
		// built.
		if (null == fileInfoModel || TextUtils.isEmpty(fileInfoModel.getFileID())) {
			return;
		}
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				final StringBuilder fullpathBuilder = new StringBuilder(fileInfoModel.getName());
				String catalogID = TextUtils.isEmpty(fileInfoModel.getParentCatalogID()) ? fileInfoModel.getFileID() : fileInfoModel.getParentCatalogID();
				boolean isGetParent = false;//是否获取中止
				DBStoreHelper dbStoreHelper = DBStoreHelper.getInstance(context, ConfigUtil.LocalConfigUtil.getString(context, "phone_number"));
				SQLiteDatabase database = dbStoreHelper.getReadableDatabase();
				String nd = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
				Log.i("FilePath","查询开始fullpathBuilder: "+fullpathBuilder.toString());
				// Same ancestor walk as the TextView overload, with the same stop conditions and
				// the same skip of the starting file's own row.
				while (!"00019700101000000001".equals(catalogID)
						&& !(nd + "00019700101000000001").equals(catalogID)
						&& !isGetParent) {
					Cursor cursor = null;
					try {
						String[] selectionArgs = new String[]{String.valueOf(catalogID)};
						if (database instanceof SQLiteDatabase) {
							cursor = NBSSQLiteInstrumentation.query(database,  "cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?",selectionArgs,null,null,null,null);
						}else{
							cursor = database.query("cloudfileinfo", ICloudFileDao.ALL_COLUMNS, "fileID=?", selectionArgs, null, null, null, null);
						}
						if (null != cursor && cursor.moveToFirst()) {
							String name = cursor.getString(cursor.getColumnIndex("name"));
							catalogID = cursor.getString(cursor.getColumnIndex("parentCatalogID"));
							String fileID = cursor.getString(cursor.getColumnIndex("fileID"));
							if (!fileInfoModel.getFileID().equals(fileID)) {
								fullpathBuilder.insert(0, name + File.separator);
							}
							Log.i("FilePath","name: "+name+" catalogId:"+catalogID+" fullpathBuilder:"+fullpathBuilder.toString());
						} else {
							isGetParent = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						fullpathBuilder.append("....");
						Log.e("FilePath", "Exception: " + e.getLocalizedMessage());
						isGetParent = true;
					} finally {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}
				Log.i("FilePath","查询结束fullpathBuilder: "+fullpathBuilder.toString());
				if(fullpathBuilder.length()>0){
					// This overload uses the prefix "我的文件" instead of "个人云", so the two overloads
					// give differently rooted strings for the same file.
					fullpathBuilder.insert(0, "我的文件"+File.separator);
				}
				// onFinish is called directly inside the runnable given to ThreadRunner, with no
				// post to the main looper, so a listener that updates views must switch threads
				// itself. With a null listener the walk still runs but delivers nothing.
				if(listener!=null){
					listener.onFinish(fullpathBuilder.toString());
				}
			}
		});
	}
}
