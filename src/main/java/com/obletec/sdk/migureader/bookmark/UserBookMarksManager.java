/*
 * Keeps an on-disk bookmark cache with one folder per user and, inside it, one entry per book, and
 * drives BookMarksProcessor objects that upload changes to the server. A lazily created singleton
 * holds the current user id, the processor for the book on screen, the processors queued for
 * upload, and a running byte total for the cache. Every processor reports back through one shared
 * observer. That observer updates the total and, once it passes 5 MB, deletes other users' data,
 * then other books, then the current book's oldest files. Most entry points first check whether
 * the logged-in user changed; if so, they move visitor data to the new user and reset per-user
 * state before acting.
 */
package com.obletec.sdk.migureader.bookmark;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserBookMarksManager
{
    /**
     * Byte limit for the whole bookmark tree: 5 * 1024 * 1024 = 5,242,880.
     */
    private static final int MAX_CACHE_MEMORY = 5 * 1024 * 1024; // 5M
    private static final String CACHE_BODY_PATH = "/Reader/bookmarks/";
    private static UserBookMarksManager sInstance;
    /**
     * Processors handed over for upload; clear and onSuccess set it to null only during teardown.
     */
    private List<BookMarksProcessor> mUpdatingProcessors = new ArrayList<BookMarksProcessor>();
    /**
     * Processor for the book last requested through getBookMarksProcessor; the folder-by-folder
     * trimming below skips its book.
     */
    private BookMarksProcessor mCurProcessor = null;
    /**
     * Set by clear while uploads are still pending, so onSuccess can finish the teardown as they
     * complete.
     */
    private boolean mToBeDestroyed = false;
    /**
     * Seeded once from a full directory walk, then adjusted only by the observer's write and
     * delete callbacks and by trimming, never rescanned.
     */
    private long mCurrentCacheSize;
    private String mUserId;
    /**
     * Set when any book folder fails to copy, so onUserChanged keeps the visitor folder instead of
     * deleting it.
     */
    private boolean mVisitorCopyFailed = false;

    private UserBookMarksManager()
    {
        // This id is later compared with LoginPreferences to detect that a different user logged
        // in.
        mUserId = LoginPreferences.getUserID();
        mCurrentCacheSize = calculateFileLength(new File(getCacheBodyPath()));
    }

    /**
     * Shared by every processor this class creates, so all byte counts and completions go through
     * this one object.
     */
    private BookMarksProcessor.UpdateServerObserver mUpdateServerObserver = new BookMarksProcessor.UpdateServerObserver()
    {
        @Override
        public void onSuccess(String bookId, BookMarksProcessor processor)
        {
            if (mUpdatingProcessors != null)
            {
                mUpdatingProcessors.remove(processor);
                // During teardown, finished processors are released, and the list is dropped once
                // the last one completes.
                if (mToBeDestroyed)
                {
                    if (processor == mCurProcessor)
                        mCurProcessor = null;
                    if (mUpdatingProcessors.size() == 0)
                        mUpdatingProcessors = null;
                }
            }
        }

        @Override
        public void onDeleteBookMark(String bookId, long size, BookMarksProcessor processor)
        {
            mCurrentCacheSize = mCurrentCacheSize - size;
        }

        @Override
        public void onWriteBookMark(String bookId, long size, BookMarksProcessor processor)
        {
            // Example: a total of 5,200,000 plus a 100,000-byte write gives 5,300,000, which is
            // above 5,242,880, so trimming starts.
            mCurrentCacheSize = mCurrentCacheSize + size;
            // 如果总共缓存的书签已经超过了5M,就重新计算一下缓存大小,看看实际缓存是不是超了，如果超了就
            // 先删除其他用户缓存的书签，最多删除到剩下当前用户的缓存的数据,还超，就删除其他书籍的,删除到剩余5m
            // 如果将其他书籍的都删除后还是超，那就从最旧的开始删除这本书的书签，直到低于5M
            if (mCurrentCacheSize > MAX_CACHE_MEMORY)
            {
                // First pass deletes everything under the root except the current user's folder
                // and subtracts the bytes removed.
                mCurrentCacheSize = mCurrentCacheSize - clearAllExceptUser(mUserId);
                if (mCurrentCacheSize > MAX_CACHE_MEMORY)
                {
                    int i;
                    // initBooks lists folders oldest-modified first, so walking from the end
                    // deletes the most recently modified book folders first, skipping the
                    // on-screen book, until the total is at or under the limit.
                    List<String> books = initBooks();
                    for (i = books.size() - 1; i >= 0; --i)
                    {
                        String book = books.get(i);
                        if (mCurProcessor == null || !mCurProcessor.getBookId().equals(book))
                        {
                            mCurrentCacheSize = mCurrentCacheSize - deleteFile(new File(getCacheBodyPath() + mUserId
                                    + "/" + book));
                            if (mCurrentCacheSize <= MAX_CACHE_MEMORY)
                                break;
                        }
                    }
                    // Last resort, reached only when other books did not free enough: delete files
                    // of the on-screen book itself.
                    if (mCurrentCacheSize > MAX_CACHE_MEMORY && mCurProcessor != null) // 删除这本书的书签
                    {
                        File[] files = new File(getCacheBodyPath() + mUserId + "/" + mCurProcessor.getBookId())
                                .listFiles();
                        if (files == null)
                            files = new File[0];

                        // Swap pass that leaves the array ordered by lastModified ascending, so
                        // the deletion loop below starts with the oldest file.
                        for (int j = 0; j < files.length; j++)
                        { // looping number of times of entries in arr
                            for (int k = j + 1; k <= files.length - 1; k++)
                            {// finding minimum number from j+1 to length so
                             // far
                                if (files[j].lastModified() > files[k].lastModified())
                                {
                                    File temp = files[j];
                                    files[j] = files[k];
                                    files[k] = temp;
                                }
                            }
                        }
                        for (i = 0; i < files.length; i++)
                        {
                            // Metadata files are never removed here, so the book keeps them even
                            // when everything else goes.
                            if (!BookMarksProcessor.isMetaData(files[i]))
                            {
                                mCurrentCacheSize = mCurrentCacheSize - deleteFile(files[i]);
                                // Stops strictly below the limit, while the book-folder loop above
                                // stops at or below it.
                                if (mCurrentCacheSize < MAX_CACHE_MEMORY)
                                    break;
                            }
                        }
                    }
                }
            }
        }

    };

    /**
     * Only marks teardown through clear; in-flight uploads keep running and are released in
     * onSuccess.
     */
    public static void destroyInstance()
    {
        if (sInstance != null)
        {
            sInstance.clear();
            sInstance = null;
        }
    }

    public static UserBookMarksManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new UserBookMarksManager();
        }
        return sInstance;
    }

    /**
     * Sums regular-file sizes recursively; a missing path or an unlistable directory counts as 0,
     * and an OutOfMemoryError returns the sum gathered so far.
     */
    private static long calculateFileLength(File f)
    {
        long size = 0;
        try
        {
            if (!f.exists())
            {
                return 0;
            }

            if (f.isDirectory())
            {
                File[] files = f.listFiles();
                if (files == null)
                {
                    return 0;
                }
                for (File file : files)
                {
                    size += calculateFileLength(file);
                }
            }
            else
                size += f.length();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * With no uploads pending the list is dropped at once; otherwise the drop is deferred to
     * onSuccess through mToBeDestroyed.
     */
    private void clear()
    {
        if (mUpdatingProcessors != null)
        {
            if (mUpdatingProcessors.size() == 0)
                mUpdatingProcessors = null;
            else
                mToBeDestroyed = true;
        }
        mCurProcessor = null;
    }

    // 清楚所有数据
    public static void clearAllCache()
    {
        // Deletes the root folder itself, along with every user's data.
        File f = new File(getCacheBodyPath());
        deleteFile(f);
    }

    // 清除所有用户书签的数据，只剩下当前用户的缓存
    private static int clearAllExceptUser(String userId)
    {
        // The current user's folder is passed as the exclusion, so the root and that folder stay,
        // since File.delete does not remove a non-empty directory.
        File memoryDir = new File(getCacheBodyPath());
        File excludeFile = new File(getCacheBodyPath() + userId);
        return deleteFile(memoryDir, excludeFile);
    }

    // 清楚所有旧用户的数据的书签
    private void clearOldUserData()
    {
        // Aborts running uploads before the queue is emptied, so none of them keeps working for
        // the old user.
        for (BookMarksProcessor processor : mUpdatingProcessors)
        {
            if (processor.isUpdating())
                processor.abortUpdate();
        }
        mUpdatingProcessors.clear();
        mCurProcessor = null;
    }

    // 访客向正式用户转换时，将访客的阅读数据追加到当前登陆的正式用户下面
    private void copyVisitorData(String newUserId)
    {
        mVisitorCopyFailed = false;
        // mUserId still holds the old visitor id here; onUserChanged replaces it only after this
        // copy.
        File src = new File(getCacheBodyPath() + mUserId);
        if (!src.exists())
            return;
        // Each entry of the visitor folder is copied into a same-named folder under the new user;
        // if the visitor path is a plain file, it is just deleted.
        if (src.isDirectory())
        {
            File dsts[] = src.listFiles();
            if (dsts != null && dsts.length > 0)
                for (File dst : dsts)
                    if (!dst.equals(src))
                        try
                        {
                            // One failed book does not stop the loop; it only marks the copy as
                            // failed.
                            copyDirectory(dst, new File(getCacheBodyPath() + newUserId + "/" + dst.getName()));
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            mVisitorCopyFailed = true;
                        }
        }
        else
            src.delete();
    }

    // 复制文件夹
    private static void copyDirectory(File src, File dst) throws IOException
    {
        // Creates the target folders and copies only direct regular files; subdirectories are
        // skipped, and existing files of the same name are overwritten.
        if (!src.exists())
            return;
        if (!dst.exists())
            dst.mkdirs();
        if (dst.isDirectory())
        {
            File dsts[] = src.listFiles();
            if (dsts != null && dsts.length > 0)
                for (File file : dsts)
                    if (!file.equals(src))
                        if (file.isFile())
                            copyFile(file, new File(dst.getAbsolutePath() + "/" + file.getName()));
        }
    }

    private static void copyFile(File src, File dst) throws IOException
    {
        // The outer finally blocks close the underlying streams even when reading or writing
        // throws.
        FileInputStream fis = new FileInputStream(src);
        try
        {
            BufferedInputStream in = new BufferedInputStream(fis);
            FileOutputStream fos = new FileOutputStream(dst);
            try
            {
                BufferedOutputStream out = new BufferedOutputStream(fos);
                // 5 KB chunks; read returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[1024 * 5];
                int len = 0;
                while ((len = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, len);
                }
                out.flush();
                in.close();
                out.close();
            }
            finally
            {
                fos.close();
            }
        }
        finally
        {
            fis.close();
        }
    }

    /**
     * 删除文件或目录，跳过 excludeFile，返回删除的大小
     */
    public static int deleteFile(File file, File excludeFile)
    {
        // Counts only regular-file bytes, and leaves the excluded path and everything below it
        // untouched; a directory is deleted after its contents. Any exception is printed, and the
        // bytes counted so far are returned.
        int deleteSize = 0;
        if (file == null || !file.exists())
            return deleteSize;

        try
        {
            // Reached at each recursion level, so a match deep in the tree stops descent there
            // only.
            if (file.equals(excludeFile))
                return deleteSize;

            if (file.isDirectory())
            {
                File[] files = file.listFiles();
                for (File f : files)
                    deleteSize += deleteFile(f, excludeFile);
                file.delete();
            }
            else
            {
                NLog.i("BookChapterCache", "zxc deleteFile path = " + file.getAbsolutePath());
                deleteSize += file.length();
                file.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return deleteSize;
    }

    /**
     * Same walk without an exclusion; the sizes summed here are what the observer subtracts from
     * mCurrentCacheSize.
     */
    public static int deleteFile(File file)
    {
        int deleteSize = 0;
        if (file == null || !file.exists())
            return deleteSize;
        try
        {
            if (file.isDirectory())
            {
                File[] files = file.listFiles();
                for (File f : files)
                    if (!f.equals(file))
                        deleteSize += deleteFile(f);
                file.delete();
            }
            else
            {
                deleteSize += file.length();
                file.delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return deleteSize;
    }

    /**
     * Root of the cache; user folders are built by appending the user id, and book entries by
     * appending "/" and the book id.
     */
    static String getCacheBodyPath()
    {
        return MgStorageConfig.getExternalSdcardPath(CACHE_BODY_PATH);
    }

    /**
     * Returns child names of the current user's folder, oldest-modified first; the list is empty
     * when the folder is missing or is not a directory.
     */
    private List<String> initBooks()
    {
        List<String> list = new ArrayList<String>();
        File f = new File(getCacheBodyPath() + mUserId);
        if (!f.exists())
            return list;

        if (f.isDirectory())
        {
            File dsts[] = f.listFiles();

            if (dsts != null && dsts.length > 0)
            {
                // sort the list
                for (int i = 0; i < dsts.length; i++)
                { // looping number of times of entries in arr
                    // Same swap pass as in the trimming code, giving ascending lastModified order.
                    for (int j = i + 1; j <= dsts.length - 1; j++)
                    {// finding minimum number from j+1 to length so far
                        if (dsts[i].lastModified() > dsts[j].lastModified())
                        {
                            File temp = dsts[i];
                            dsts[i] = dsts[j];
                            dsts[j] = temp;
                        }
                    }
                }
                for (File dst : dsts)
                    list.add(dst.getName());
            }
        }
        return list;
    }

    /**
     * A user counts as a visitor only when the id equals this fixed literal.
     */
    private boolean isVisitorUser(String userId)
    {
        if ("00001".equals(userId))
            return true;
        return false;
    }

    /**
     * Runs only when the network is connected and a user is logged in; it syncs the on-screen
     * book, then the queued books, then every remaining cached book.
     */
    private void updateAllToServer()
    {
        if (mUserId != null && !mUserId.equals(LoginPreferences.getUserID()))
        {
            onUserChanged();
        }

        if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin())
        {
            List<String> list = initBooks();
            if (list == null)
                return;

            if (mCurProcessor != null)
            {
                // 更新当前显示的这本书
                if (!mCurProcessor.isUpdating())
                {
                    if (mCurProcessor.needUpdate())
                    {
                        mCurProcessor.updateToServer();
                        if (!mUpdatingProcessors.contains(mCurProcessor))
                        {
                            mUpdatingProcessors.add(mCurProcessor);
                        }
                    }
                }
                // Removed from the list so the loop over cached books does not create a second
                // processor for it.
                list.remove(mCurProcessor.getBookId());
            }

            // 更新之前已经在更新队列的书籍
            for (BookMarksProcessor processor : mUpdatingProcessors)
            {
                if (processor == mCurProcessor)
                    continue;
                // Queued books are struck from the list even while uploading, so the list ends up
                // holding only books with no processor yet.
                list.remove(processor.getBookId());

                if (processor.isUpdating())
                    continue;
                if (processor.needUpdate())
                    processor.updateToServer();
            }

            if (list.size() > 0)
            {
                // 根据缓存列表更新对应的书籍
                for (String bookId : list)
                {
                    // Each remaining book gets a fresh processor, but it is queued and started
                    // only when it has changes to upload.
                    BookMarksProcessor processor = new BookMarksProcessor(mUserId, bookId, mUpdateServerObserver);
                    if (processor.needUpdate())
                    {
                        mUpdatingProcessors.add(processor);
                        processor.start(false);
                    }
                }
            }
        }
    }

    /**
     * Starts an upload if the processor is idle and has changes, and queues it in either case once
     * the online and login checks pass.
     */
    private void updateToServer(BookMarksProcessor processor)
    {
        if (mUserId != null && !mUserId.equals(LoginPreferences.getUserID()))
        {
            onUserChanged();
        }

        if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin() && processor != null)
        {
            if (!processor.isUpdating())
            {
                if (processor.needUpdate())
                    processor.updateToServer();
            }

            if (!mUpdatingProcessors.contains(processor))
                mUpdatingProcessors.add(processor);
        }
    }

    /**
     * Lookup order: the on-screen processor, then a queued one, then a new one; each gets its
     * timestamp refreshed, and a new processor is not queued here.
     */
    public BookMarksProcessor getBookMarksProcessor(String bookId)
    {
        if (bookId == null)
            return null;

        // Runs before the lookup, so a processor belonging to the previous user is never returned.
        if (mUserId != null && !mUserId.equals(LoginPreferences.getUserID()))
        {
            onUserChanged();
        }

        if (mCurProcessor != null && bookId.equals(mCurProcessor.getBookId()))
        {
            mCurProcessor.setLastModified(System.currentTimeMillis());
            return mCurProcessor;
        }

        for (BookMarksProcessor processor : mUpdatingProcessors)
        {
            if (bookId.equals(processor.getBookId()))
            {
                mCurProcessor = processor;
                mCurProcessor.setLastModified(System.currentTimeMillis());
                return mCurProcessor;
            }
        }

        mCurProcessor = new BookMarksProcessor(mUserId, bookId, mUpdateServerObserver);
        mCurProcessor.setLastModified(System.currentTimeMillis());

        return mCurProcessor;
    }

    /**
     * A null previous id is treated as a change, so state is reset on the first call.
     */
    public void onUserChanged()
    {
        String newUserId = LoginPreferences.getUserID();
        if (mUserId != null && mUserId.equals(newUserId))
        {
            return;
        }

        // The visitor check and the copy must use the old mUserId, so they run before mUserId is
        // replaced. After a complete copy, the visitor folder is deleted.
        boolean isVisitorUser = isVisitorUser(mUserId);
        // 如果之前的用户是未登录的访客用户，
        if (isVisitorUser)
        {
            // 需要将这个用户的阅读数据复制到新的正式用户下，并删除这边的数据
            copyVisitorData(newUserId);
            // On a failed copy the visitor folder stays on disk, so its bookmarks are not lost.
            if (!mVisitorCopyFailed)
                deleteFile(new File(getCacheBodyPath() + mUserId));
        }

        // 清除当前显示的用户
        clearOldUserData();

        // 保存新的用户信息
        mUserId = newUserId;

        // Runs after mUserId is replaced, so the moved visitor bookmarks are uploaded under the
        // new account.
        if (isVisitorUser)
        {
            // 上报服务器
            updateAllToServer();
        }

        // Logs the id now in effect for later calls.
        NLog.i("", "zxc bookmark onUserChanged mUserId= " + mUserId);
    }
}
