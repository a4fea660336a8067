/*
 * Decides whether a book's cached chapter list must be fetched again by comparing its saved
 * modified time with an invalidation time supplied by the server. One shared instance holds the
 * result of a BookDirectoryInvalidManager request. Callers can start the request early with
 * requestChapterCacheInvalidTime, and isInvalid4ChapterListCache blocks on mLock until the
 * callback records success or failure. mValidationRequestFinished is null before any request,
 * false while one is pending and true once it is done.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

public class DirectoryValidChecker
{

    private Context mContext;

    private static DirectoryValidChecker sInstance;
    
    private Object mLock = new Object();
    
    private Boolean mValidationRequestFinished = null;
    
    /**
     * Server invalidation time as a string of epoch milliseconds, or null after a failed request.
     */
    protected String mBookDirectoryCacheInvalidTime;
    
    private BookDirectoryInvalidManager.InvalidTimeRequestCallback mInvalidTimeCallback = new BookDirectoryInvalidManager.InvalidTimeRequestCallback()
    {

        @Override
        public void onSucceeded(String timeStr)
        {
            synchronized (mLock)
            {
                mValidationRequestFinished = true;
                mBookDirectoryCacheInvalidTime = timeStr;
                mLock.notifyAll();
            }
        }

        @Override
        public void onFailed()
        {
            synchronized (mLock)
            {
                mValidationRequestFinished = true;
                mBookDirectoryCacheInvalidTime = null;
                mLock.notifyAll();
            }
        }
    };

    private DirectoryValidChecker(Context context)
    {
        super();
        mContext = context;
    }

    /**
     * Created lazily; the context from the first call is kept for every later call.
     */
    public static synchronized DirectoryValidChecker getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new DirectoryValidChecker(context);
        }
        return sInstance;
    }

    /**
     * With no cached time the cache is invalid. Otherwise the method waits for any pending
     * request. If no request was ever sent, it starts one and reports the cache valid for now.
     * When a time exists, both strings are parsed as millisecond longs: a cache time of 1000
     * against a server time of 2000 gives invalid. Values that cannot be parsed are printed and
     * treated as valid.
     */
    public boolean isInvalid4ChapterListCache(String bookID)
    {
        boolean result = false;
        String cacheTime = ChapterListCache.getModifiedTime(bookID);
        if (TextUtils.isEmpty(cacheTime))
        {
            result = true;
        }
        else
        {
            //判断本地缓存的目录数据是不是还能用，
            //等待接口返回后台的失效时间
            waitInvalidTimeRequestFinished();
            if (mValidationRequestFinished == null)
            {
                //如果mValidationRequestFinished为null，说明还未发起过请求，此处发起请求
                requestChapterCacheInvalidTime();
            }
            else
            {
                if (TextUtils.isEmpty(mBookDirectoryCacheInvalidTime))
                {
                    //如果mBookDirectoryCacheInvalidTime为空，无法判断缓存是否可用，应进行刷新行为
                    result = true;
                }
                else
                {
                    try
                    {
                        Date serviceDate = new Date(Long.parseLong(mBookDirectoryCacheInvalidTime));
                        Date cacheDate = new Date(Long.parseLong(cacheTime));
                        //如果cacheDate在serviceDate之前，说明本地缓存的目录数据过期，应进行刷新行为
                        result = cacheDate.before(serviceDate);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    //预先请求目录缓存失效时间，供之后的校验使用
    public void requestChapterCacheInvalidTime()
    {
        // The request is marked pending before it is sent, so a waiting caller blocks until one of
        // the callbacks sets it to true.
        mValidationRequestFinished = false;
        BookDirectoryInvalidManager manager = new BookDirectoryInvalidManager(mContext);
        manager.registorCallback(mInvalidTimeCallback);
        manager.sendRequest();
    }
    
    protected void waitInvalidTimeRequestFinished()
    {
        synchronized (mLock)
        {
            // Waits only while a request is pending. There is a single wait with no loop, which
            // returns on notifyAll or on interruption.
            if (mValidationRequestFinished != null && mValidationRequestFinished == false)
            {
                try
                {
                    mLock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

        }

    }

}
