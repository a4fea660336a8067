/*
 * Searches a parsed AddUserBookmarkRsp document for the bookmark entry whose position and
 * chapterID both match the request, and builds a BookMark from it using the caller's contentId.
 * The document is cleared once the search ends. The result is null when the document is null, when
 * no entry matches, or when an exception occurs. getInstance lazily creates one shared instance,
 * although the parsing method is static and needs no instance.
 */
package com.obletec.sdk.migureader.presenter;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.presenter.util.XML;

import java.util.ArrayList;

public class AddUserBookMarkRsp_XMLDataParser
{
    /**
     * Created on the first getInstance call; the class holds no other state.
     */
    private static AddUserBookMarkRsp_XMLDataParser mSelf     = null;

    public static BookMark getAddUserBookMarkRsp(String contentId, String chapterId, int position, XML.Doc doc)
    {
        BookMark bookMark = null;
        if (doc != null)
        {
            try
            {
                // Returns every Bookmark element under AddUserBookmarkRsp and then BookmarkList;
                // null or an empty list leaves the result null.
                ArrayList<XML.Doc.Element> bookmarks = doc.get("AddUserBookmarkRsp.BookmarkList.Bookmark");

                if (bookmarks != null)
                {
                    int count = bookmarks.size();
                    if (count > 0)
                    {
                        XML.Doc.Element itemEle = null;
                        for (int j = 0; j < count; j++)
                        {
                            itemEle = bookmarks.get(j);
                            // An entry with no position tag keeps -1, so it can match only a
                            // requested position of -1. A request for position 0 therefore skips
                            // such entries.
                            int nodePostion = -1;
                            if (itemEle.get("position") != null)
                            {
                                XML.Doc.Element element = itemEle.get("position").get(0);
                                try
                                {
                                    // A position that cannot be parsed skips only that entry, and
                                    // the search goes on with the next one.
                                    nodePostion = Integer.parseInt(element.getValue());
                                }
                                catch (Exception e)
                                {
                                    // skip entries whose position cannot be parsed
                                    continue;
                                }
                            }
                            if (nodePostion == position)
                            {
                                String chapterIdTemp = null;
                                if (itemEle.get("chapterID") != null)
                                {
                                    chapterIdTemp = itemEle.get("chapterID").get(0).getValue();
                                }
                                // The entry needs a chapterID equal to the requested one, so a
                                // null chapterId argument never matches.
                                if (chapterIdTemp != null && chapterIdTemp.equals(chapterId))
                                {

                                    bookMark = new BookMark();
                                    bookMark.setContentId(contentId);
                                    bookMark.setChapterId(chapterIdTemp);
                                    bookMark.setPosition(nodePostion);

                                    if (itemEle.get("bookmarkID") != null)
                                    {
                                        bookMark.setBookmarkId(itemEle.get("bookmarkID").get(0).getValue());
                                    }

                                    if (itemEle.get("chapterName") != null)
                                    {
                                        bookMark.setChapterName(itemEle.get("chapterName").get(0).getValue());
                                    }

                                    if (itemEle.get("addTime") != null)
                                    {
                                        String resultStr = itemEle.get("addTime").get(0).getValue();
                                        // The raw addTime string is always stored. The two update
                                        // times are set only when it parses as a long, and
                                        // otherwise stay at whatever a new BookMark holds.
                                        bookMark.setAddTime(resultStr);

                                        // addTime is used as both the local and the server update time
                                        try
                                        {
                                            long serverUpdateTime = Long.parseLong(resultStr);
                                            bookMark.setLocalUpdateTime(serverUpdateTime);
                                            // 服务器时间
                                            bookMark.setServerUpdateTime(serverUpdateTime);
                                        }
                                        catch (Exception exception)
                                        {
                                            // do nothing
                                        }
                                        catch (Error error)
                                        {
                                            // do nothing
                                        }
                                    }

                                    if (itemEle.get("quote") != null)
                                    {
                                        bookMark.setQuote(itemEle.get("quote").get(0).getValue());
                                    }
                                    // The first matching entry wins, and any later duplicates are
                                    // ignored.
                                    break;
                                }
                            }
                        }
                    }
                }

            }
            catch (Exception e)
            {
                // Any failure throws away a partly filled bookmark, so callers get either a
                // complete match or null.
                e.printStackTrace();
                bookMark = null;
            }
            finally
            {
                if (doc != null)
                {
                    // Runs after a match, after no match, and after a failure alike, so the caller
                    // cannot read the document again after this call.
                    doc.clear();
                }
            }
        }
        return bookMark;
    }

    /**
     * Not synchronized, and this instance has no fields of its own to share.
     */
    public static AddUserBookMarkRsp_XMLDataParser getInstance()
    {
        if (mSelf == null)
        {
            mSelf = new AddUserBookMarkRsp_XMLDataParser();
        }
        return mSelf;
    }
}
