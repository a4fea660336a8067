/*
 * Holds the row views and the bound chapter for one chapter-list row, so the adapter can keep it
 * in a view's tag and reuse that view. mChapterType records which row kind the views were inflated
 * for, and the adapter compares it with the next item's type before reusing the view.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.sdk.migureader.model.ChapterInfo;

/**
 * MG阅读SDK图书目录项持有对象类
 */
public class BookChapterItemHolder {
    
    /**
     * 项时间文本
     */
    TextView mTimeTextView;
    
    /**
     * 项文本
     */
    TextView mTextView;
    
    /**
     * 项分隔提示线
     */
    View mLineView;
    
    /**
     * 章节大小文本
     */
    TextView mChapterSize;
    
    /**
     * 限免logo
     */
    FreeReminderTextView mFreeIcon;
    
    /**
     * 新章节logo
     */
    ImageView mNewIcon;
    
    /**
     * 项类型
     */
    int mChapterType;
    
    /**
     * 项关联章节对象
     */
    ChapterInfo mChapterInfo;
    
    /**
     * 默认构造方法
     */
    BookChapterItemHolder(int chapterType)
    {
        this.mChapterType = chapterType;
    }
    
    /**
     * 设置项关联章节信息
     * <p>
     * @param chapterInfo 章节信息
     */
    void setChapterInfo(ChapterInfo chapterInfo) {
    	// A null chapter leaves mChapterType unchanged, so the holder keeps its layout type; a
    	// non-null chapter overwrites it with that chapter's type.
    	if (null != chapterInfo) {
    		this.mChapterType = chapterInfo.getChapterInfoType();
    	}
    	mChapterInfo = chapterInfo;
    }

	/**
     * 含参构造方法
     * <p>
     * @param chapterType 章节类型
     * @param chapterInfo 章节信息
     */ 
    BookChapterItemHolder(int chapterType, ChapterInfo chapterInfo)
    {
        this.mChapterType = chapterType;
        this.mChapterInfo = chapterInfo;
    }
    
    
}
