/*
 * Keeps one private SharedPreferences store and its editor in static fields shared by every
 * caller, and reads and writes a single bookmark-update string through them. The store is opened
 * lazily: load opens it only while isLoaded reports a missing field. The bookmark accessors call
 * load with the application context themselves, so callers need not load first.
 */
package com.obletec.miguread.shelf.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

/**
 * 书架SP管理器
 * 
 */
public class MgReadShelfPreference
{
	/**
	 * SP文件名
	 */
	protected static final String PREFERENCE_FILE_NAME = "CMReaderSdkShelf";
	/**
	 * 书签更新列表
	 */
	private static String BOOK_MARK_UPDATE_LIST = "bookmark_update";
	/**
	 * SP
	 */
	protected static SharedPreferences mPreferences;
	/**
	 * Editor
	 */
	protected static SharedPreferences.Editor mEditor;

	/**
	 * 
	 * 作用: 查看所有SP是否已经加载
	 * 
	 * @return true表示已经加载 false表示还没有加载
	 */
	public static boolean isLoaded()
	{
		if (mPreferences == null || mEditor == null)
		{
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * 
	 * 作用: 加载SP
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void load(Context context)
	{
		// A failure to open the store is swallowed and leaves the fields null, so isLoaded stays
		// false and the next accessor calls load again.
		try
		{
			if (!isLoaded())
			{
				mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,
						Context.MODE_PRIVATE);
				mEditor = mPreferences.edit();
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * 
	 * 作用: 保存SP数据
	 * 
	 * @return true表示保存成功 false表示保存失败
	 */
	public static boolean save()
	{
		if (mEditor == null)
		{
			return false;
		}
		return mEditor.commit();
	}

	/**
	 * 设置书签更新列表
	 * 
	 * @param value
	 */
	public static void setBookMarkUpdateList(String value)
	{
		if (!isLoaded())
		{
			load(MgReadApplicationUtils.getApplication());
		}

		mEditor.putString(BOOK_MARK_UPDATE_LIST, value);
		// commit writes synchronously, so no separate save call is needed after this setter.
		mEditor.commit();
	}

	/**
	 * 获取书签更新列表
	 * 
	 * @return BOOK_MARK_UPDATE_LIST
	 */
	public static String getBookMarkUpdateList()
	{
		if (!isLoaded())
		{
			load(MgReadApplicationUtils.getApplication());
		}

		// If the store could not be opened this returns an empty string; if it opened but the key
		// was never written it returns "1".
		if (mPreferences == null)
		{
			return "";
		} else
		{
			return mPreferences.getString(BOOK_MARK_UPDATE_LIST, "1");
		}
	}

	public static SharedPreferences getMPreferences()
	{
		return mPreferences;
	}

	
}
