/*
 * Sends bookmark add and delete requests to the server one at a time. The public add and delete
 * methods queue an action and start the queue. Each presenter reports back through the shared
 * listener, and the result handlers notify OnlineCallBack, clear the current action and start the
 * next one. The queue and the current action are shared state that isOnlineProcessing also reads.
 */
package com.obletec.sdk.migureader.bookmark;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.migureader.model.BookMarkRequestRsp;
import com.obletec.sdk.migureader.presenter.AddUserBookMarkRsp_XMLDataParser;
import com.obletec.sdk.migureader.presenter.AddUserBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.DeleteBookmarkPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签处理器
 */
public class BookMarksOnlineProcessor {

    /**
     * Pending actions in arrival order; the head is removed when it is sent.
     */
    List<BookMarkAction> mBookMarkActions = new ArrayList<>();
    /**
     * The action whose request is in flight. While it is non-null no other request starts, which
     * keeps the requests strictly serial.
     */
    BookMarkAction mCurBookMarkAction;

    String mContentId;
    OnlineCallBack mOnlineCallBack;

    public BookMarksOnlineProcessor(String contentId, OnlineCallBack onlineCallBack) {
        mContentId = contentId;
        mOnlineCallBack = onlineCallBack;
    }

    RequestResultListener mRequestResultListener = new RequestResultListener() {
        @Override
        public void onSuccess(int requestType, String resultCode, Object resultObj, Bundle param) {
            // The request type is the id each presenter is built with below: 4 for add and 38 for
            // delete. Other types are ignored and do not advance the queue.
            switch (requestType) {
                // add bookmark request
                case 4: {
                    processAddUserBookMarkResult(resultCode, (BookMarkRequestRsp) resultObj);
                }
                break;

                // delete bookmark request
                case 38:
                    processDeleteUserBookMarkResult(resultCode, (BookMarkRequestRsp) resultObj);
                    break;
            }
        }
    };

    private void processAddUserBookMarkResult(String status, BookMarkRequestRsp rsp) {
        try {
            BookMark requestBookMark = rsp != null ? rsp.getLocalBookMark() : null;
            // A status of "0" means success and any other number means failure. A non-numeric
            // status throws NumberFormatException, which the catch swallows, so no callback fires
            // but the queue still advances.
            if (Integer.parseInt(status) != 0) {
                if (mOnlineCallBack != null) {
                    mOnlineCallBack.onAddFail(requestBookMark, status);
                }
            } else {
                // Parses the server's XML response together with the requested bookmark's content,
                // chapter and position to build the bookmark the server stored.
                XML.Doc doc = rsp != null ? (XML.Doc) rsp.getResponseObj() : null;
                BookMark addBookMark = AddUserBookMarkRsp_XMLDataParser.getAddUserBookMarkRsp(requestBookMark.getContentId(),
                        requestBookMark.getChapterId(), requestBookMark.getPosition(), doc);
                if (mOnlineCallBack != null) {
                    mOnlineCallBack.onAddSuccess(requestBookMark, addBookMark);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The in-flight action must be cleared before sending the next one, because
        // sendNextBookMarkAction returns at once while it is set.
        mCurBookMarkAction = null;
        sendNextBookMarkAction();
    }

    private void processDeleteUserBookMarkResult(String status, BookMarkRequestRsp rsp) {

        NLog.i("", "zxc Login processDeleteUserBookMarkResult() status = " + status);

        try {
            BookMark requestBookMark = rsp != null ? rsp.getLocalBookMark() : null;
            if (Integer.parseInt(status) != 0) {
                if (mOnlineCallBack != null) {
                    mOnlineCallBack.onDeleteFail(requestBookMark, status);
                }
            } else {
                if (mOnlineCallBack != null) {
                    mOnlineCallBack.onDeleteSuccess(requestBookMark);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mCurBookMarkAction = null;
        sendNextBookMarkAction();
    }

    /**
     * Takes the head of the queue and sends it. Actions with no bookmark, and deletes whose
     * bookmark has no id, are dropped without any callback, and the next entry is tried at once.
     */
    private void sendNextBookMarkAction() {
        if (mCurBookMarkAction != null) {
            return;
        }
        if (mBookMarkActions == null || mBookMarkActions.size() <= 0) {
            return;
        }

        mCurBookMarkAction = mBookMarkActions.remove(0);
        if (mCurBookMarkAction.bookMark == null) {
            mCurBookMarkAction = null;
            sendNextBookMarkAction();
            return;
        }

        // 1 = add, 2 = delete
        if (mCurBookMarkAction.action == 1) {
            sendAddUserMarkRequest(mCurBookMarkAction.bookMark);
        } else if (mCurBookMarkAction.action == 2) {
            if (mCurBookMarkAction.bookMark.getBookMarkId() != null && mCurBookMarkAction.bookMark.getBookMarkId().length() > 0) {
                sendDeletedUserBookmarkRequest(mCurBookMarkAction.bookMark);
            } else {
                mCurBookMarkAction = null;
                sendNextBookMarkAction();
            }
        }
    }

    private void sendAddUserMarkRequest(BookMark bookMark) {

        NLog.i("", "zxc Login sendNextAddUserBookMarkRequest() = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());

        // The content id comes from this processor rather than from the bookmark. The bookmark
        // itself is attached to the presenter, and the handlers read the requested bookmark back
        // from the response through getLocalBookMark.
        AddUserBookmarkPresenter presenter = new AddUserBookmarkPresenter(4, mRequestResultListener, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBackgoundRequest", true);
        bundle.putString("contentID", mContentId);
        bundle.putString("chapterID", bookMark.getChapterId());
        bundle.putInt("position", bookMark.getPosition());
        bundle.putString("addTime", bookMark.getAddTime());
        bundle.putString("quote", bookMark.getQuote());
        presenter.setBookMark(bookMark);
        presenter.sendRequest(bundle);
    }

    private void sendDeletedUserBookmarkRequest(BookMark bookMark) {
        // Deletion is keyed only by the server-side bookmark id.
        DeleteBookmarkPresenter presenter = new DeleteBookmarkPresenter(38, mRequestResultListener, null);
        Bundle bundle = new Bundle();
        bundle.putString("bookmarkId", bookMark.getBookMarkId());
        presenter.setBookMark(bookMark);
        presenter.sendRequest(bundle);
    }

    /**
     * Enqueues at the tail and sends at once only if nothing is in flight; otherwise the request
     * waits for the current one's result.
     */
    public void addUserMark(BookMark bm) {
        if (mBookMarkActions == null) {
            mBookMarkActions = new ArrayList<>();
        }
        mBookMarkActions.add(new BookMarkAction(bm, 1));
        sendNextBookMarkAction();
    }

    public void deletedUserBookmark(BookMark bm) {
        if (mBookMarkActions == null) {
            mBookMarkActions = new ArrayList<>();
        }
        mBookMarkActions.add(new BookMarkAction(bm, 2));
        sendNextBookMarkAction();
    }

    /**
     * Matches by reference, not by equality, so a different BookMark object with the same fields
     * gives false. Checks the in-flight action first, then every queued one.
     */
    public boolean isOnlineProcessing(BookMark mark) {
        if (mCurBookMarkAction != null && mCurBookMarkAction.bookMark == mark) {
            return true;
        } else {
            if (mBookMarkActions != null && mBookMarkActions.size() > 0) {
                for (BookMarkAction action : mBookMarkActions) {
                    if (action != null &&
                            action.bookMark == mark) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    class BookMarkAction {
        BookMark bookMark;
        int action;

        BookMarkAction(BookMark bm, int ac) {
            bookMark = bm;
            action = ac;
        }
    }

    /**
     * Each callback gets the bookmark that was requested. onAddSuccess also gets the one parsed
     * from the server reply, and the failure callbacks get the non-zero status string.
     */
    public interface OnlineCallBack {
        void onAddSuccess(BookMark targetBookMark, BookMark serverBookMark);

        void onAddFail(BookMark targetBookMark, String errorId);

        void onDeleteSuccess(BookMark targetBookMark);

        void onDeleteFail(BookMark targetBookMark, String errorId);
    }

}
