/*
 * Exposes the shelf module to other modules as a routed provider. Each write creates a fresh
 * BookShelfPresenterManager to sync with the server, then mirrors the change in the local
 * ShelfBookmark or SystemBookmark table through the DAO helper singletons, and every write path
 * closes the database afterwards. How the server result gates local work differs by method. Adding
 * a book, and deleting one while logged in, touch the local table only on success. Updates write
 * locally at once and only log the server result. Inserting a system bookmark stores it locally
 * once the server call completes, whatever its outcome. An optional ShelfCallback, registered
 * through setShelfCallback, is told to redraw the shelf after local changes.
 */
package com.obletec.miguread.shelf.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.entity.SystemBookmarkDao;
import com.obletec.mgprotocol.service.sub.IModuleShelfProvider;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.miguread.shelf.dao.DaoManager;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.dao.SystemBookmarkDaoHelper;
import com.obletec.miguread.shelf.presenter.BookShelfPresenterManager;
import com.obletec.miguread.shelf.ui.recentlyread.RecentlyReadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this path so the ARouter framework can look the provider up by route.
 */
@Route(path = "/migushelf/shelf")
public class MiguReadShelfProvider implements IModuleShelfProvider{
    /**
     * Stays null until setShelfCallback is called; every use is null-checked, so without it local
     * changes happen but no shelf refresh is requested.
     */
    private ShelfCallback mShelfCallback;
    @Override
    public void init(Context context) {

    }

    @Override
    public void init() {

    }

    @Override
    public String getModuleName() {
        return "migu_module_shelf";
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    /**
     * Sends the content id, chapter id and position to the server first, and inserts the bookmark
     * locally only after a successful reply. The position is unboxed with intValue, so a null
     * position throws NullPointerException before any request is made.
     */
    @Override
    public void addBookToShelf(final ShelfBookmark data, final IMgShelfCallBack shelfCallBack) {
        BookShelfPresenterManager bookShelfPresenterManager = new BookShelfPresenterManager();
        bookShelfPresenterManager.add2UserBookMark(data.getContentId(),
                data.getChapterId(),
                data.getPosition().intValue(),
                new BookShelfPresenterManager.onPresenterListener() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        if (isSuccess) {
                            List<ShelfBookmark> bookmarks = new ArrayList<>();
                            bookmarks.add(data);
                            // insertMult takes a list, so the single bookmark is wrapped in a
                            // one-element list.
                            ShelfBookmarkDaoHelper.getInstance().insertMult(bookmarks);
                            ShelfBookmarkDaoHelper.getInstance().closeDB();

                            // The caller's success notification sits inside the ShelfCallback
                            // check. It is sent only when a shelf callback is registered, after
                            // both refreshes have been requested.
                            if (mShelfCallback != null) {
                                mShelfCallback.refreshShelf();
                                mShelfCallback.refreshDataFromNet();
                                if (shelfCallBack != null) {
                                    shelfCallBack.isAddBookToShelfSuccess(true);
                                }
                            }
                            // Records the add event; the delete path sends "1" and "02" to the
                            // same event instead of "0" and "01".
                            UemStatistics.onAddBookMarkEvent(data.getContentId(), data.getContentType(), "0", "01", null);
                        } else {
                            if (shelfCallBack != null) {
                                shelfCallBack.isAddBookToShelfSuccess(false);
                            }
                        }
                    }
                });
    }

    /**
     * For a logged-in user the server deletion must succeed before the local row is removed, and a
     * failure leaves the local shelf untouched with no notice. Without login the local row is
     * deleted straight away.
     */
    @Override
    public void deleteBookFromShelf(final ShelfBookmark data) {
        if (MiguModuleServiceManager.isLogin()) {
            BookShelfPresenterManager bookShelfPresenterManager = new BookShelfPresenterManager();
            bookShelfPresenterManager.deleteUserBookMark(data.getBookmarkId(), new BookShelfPresenterManager.onPresenterListener() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) {
                        //删除书籍添加的统计
                        UemStatistics.onAddBookMarkEvent(data.getContentId(), data.getContentType(), "1", "02", null);

                        realDeleteBook(data);
                    }
                }
            });
        } else {
            realDeleteBook(data);
        }
    }

    /**
     * The server call is asynchronous and its result is only logged. The local update below runs
     * without waiting for it, so the local row changes even when the server sync fails.
     */
    @Override
    public void updateBookToShelf(ShelfBookmark data) {
        //更新至后台书签服务
        BookShelfPresenterManager bookShelfPresenterManager = new BookShelfPresenterManager();
        bookShelfPresenterManager.add2UserBookMark(
                data.getContentId(),
                data.getChapterId(),
                data.getPosition().intValue(),
                new BookShelfPresenterManager.onPresenterListener() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        if (isSuccess) {
                            NLog.d("bookShelf", "add2UserBookMark isSueecss!");
                        } else {
                            NLog.d("bookShelf", "add2UserBookMark fail!");
                        }
                    }
                });
        ShelfBookmarkDaoHelper.getInstance().update(data);
        ShelfBookmarkDaoHelper.getInstance().closeDB();
    }

    @Override
    public void updateSystemBookMark(SystemBookmark data) {
        BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
        // Passes the fixed values 0 and -2 in the two slots that insertSystemBookMark fills from
        // its opType and hasAdded parameters. The local update below again does not wait for the
        // reply.
        presenterManager.addSysBookMark(data.getContentId(), data.getChapterId(), data.getPosition().intValue(), 0, -2, new BookShelfPresenterManager.onPresenterListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                if (isSuccess) {
                    NLog.d("bookShelf", "addSysBookMark isSueecss!");
                } else {
                    NLog.d("bookShelf", "addSysBookMark fail!");
                }
            }
        });
        SystemBookmarkDaoHelper.getInstance().update(data);
        SystemBookmarkDaoHelper.getInstance().closeDB();
    }

    /**
     * Does nothing for a null or finishing activity, so no screen is started from an activity that
     * is going away.
     */
    @Override
    public void startRecentlyRead(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return ;
        }

        Intent intent = new Intent(activity, RecentlyReadActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public List<SystemBookmark> getRecentlyRead() {
        // The helper returns recent-reading bookmarks ordered newest first. The database is closed
        // before the list is returned.
        List<SystemBookmark> list = SystemBookmarkDaoHelper.getInstance().queryBySqlOrderByRecentlyReadDesc("", null);
        SystemBookmarkDaoHelper.getInstance().closeDB();
        return list;
    }

    @Override
    public ShelfBookmark queryShelfBookMarkUniqueByContentId(String contentId) {
        return ShelfBookmarkDaoHelper.getInstance().queryUniqueByContentId(contentId);
    }

    @Override
    public SystemBookmark querySystemBookMarkUniqueByContentId(String contentId) {
        return SystemBookmarkDaoHelper.getInstance().queryUniqueByContentId(contentId);
    }

    /**
     * A false argument makes this a no-op. On true, the shelf is reloaded from the network and the
     * ShelfCallback refresh runs whether or not the fetch succeeded.
     */
    @Override
    public void doRefresh(boolean isRefresh) {
        if (isRefresh) {
            BookShelfPresenterManager bookShelfPresenterManager = new BookShelfPresenterManager();
            bookShelfPresenterManager.getShelfDataFromNet(new BookShelfPresenterManager.onPresenterListener() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (mShelfCallback != null) {
                        mShelfCallback.refreshShelf();
                    }
                }
            }, false);
        }
    }

    @Override
    public Fragment getContentView(FragmentManager fragmentManager, Bundle args) {
        return (null);
    }

    public void setShelfCallback(ShelfCallback callback) {
        mShelfCallback = callback;
    }

    /**
     * The local insert runs inside onComplete and ignores isSuccess. The bookmark is stored even
     * when the server rejects it, but only after the server call has finished.
     */
    @Override
    public void insertSystemBookMark(final SystemBookmark data, int opType, int hasAdded) {
        BookShelfPresenterManager presenterManager = new BookShelfPresenterManager();
        presenterManager.addSysBookMark(data.getContentId(), data.getChapterId(), data.getPosition().intValue(), opType, hasAdded, new BookShelfPresenterManager.onPresenterListener() {
            @Override
            public void onComplete(boolean isSuccess) {
                List<SystemBookmark> systemBookmarks = new ArrayList<>();
                systemBookmarks.add(data);
                SystemBookmarkDaoHelper.getInstance().insertMult(systemBookmarks);
                SystemBookmarkDaoHelper.getInstance().closeDB();
            }
        });
    }

    /**
     * Shared by both branches of deleteBookFromShelf: it removes the local row, closes the
     * database and asks a registered ShelfCallback to redraw.
     */
    private void realDeleteBook(ShelfBookmark data) {
        ShelfBookmarkDaoHelper.getInstance().delete(data);
        ShelfBookmarkDaoHelper.getInstance().closeDB();

        if (mShelfCallback != null) {
            mShelfCallback.refreshShelf();
        }
    }

    @Override
    public SystemBookmark getResentlySystemBookmark() {
        // Goes through the DAO session directly for at most 10 rows sorted by UpdateOrder
        // descending, then closes through the helper. The first row, the one with the highest
        // UpdateOrder, is returned, or null when the table is empty.
        List<SystemBookmark> systemBookmarkList = DaoManager.getInstance().getDaoSession().getSystemBookmarkDao().queryBuilder().limit(10).orderDesc(SystemBookmarkDao.Properties.UpdateOrder).list();
        SystemBookmarkDaoHelper.getInstance().closeDB();
        if (systemBookmarkList != null && !systemBookmarkList.isEmpty()) {
            return systemBookmarkList.get(0);
        }
        return null;
    }

    /**
     * refreshShelf is requested after local adds, deletes and network refreshes;
     * refreshDataFromNet only after a successful add.
     */
    public interface ShelfCallback{
        void refreshShelf();
        void refreshDataFromNet();
    }
}
