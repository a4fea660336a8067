/*
 * Works out how many shelf books are newly flagged as updated compared with the previous pull. On
 * a pull-down refresh it shows that count as a toast. It keeps the current set of updated content
 * ids in shelf preferences as one comma-joined string. bookMarkUpdateResult reads the stored list
 * through getBookMarkUpdateList, counts flagged items that are not already in it, and writes the
 * new list through saveBookMarkUpdateList. Each call is therefore compared against the last
 * non-empty list saved.
 */
package com.obletec.miguread.shelf.utils;

import android.widget.Toast;

import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.miguread.shelf.preferences.MgReadShelfPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架数据操作辅助类，用于判断书架数据是否有更新，保存更新记录等操作
 */
public class MgShelfDataOpHelper {


    /**
     * @param bookmarks 书架拉取到的书籍列表
     */
    public static void bookMarkUpdateResult(List<ShelfBookmark> bookmarks, final boolean isPullDownRefresh) {
        //更新提示弹窗根据更新数量做显示
        List<String> localBookMarkUpdaes = getBookMarkUpdateList();

        //  服务器返回已经更新过的书部分数据
        List<String> itemLastBookMarkUpdate = new ArrayList<>();
        // num counts items flagged "1" whose content id is not in the stored list. For example,
        // with "a,b" stored and a and c flagged, num is 1 and "a,c" is saved.
        int num = 0;
        for (int i = 0; i < bookmarks.size(); i++) {
            ShelfBookmark item = bookmarks.get(i);
            if ("1".equals(item.getIsUpdate())) {
                itemLastBookMarkUpdate.add(item.getContentId());
                // contains uses an exact string match against the ids split from the stored
                // string.
                if (!localBookMarkUpdaes.contains(item.getContentId())) {
                    ++num;
                }
            }
        }

        // 通过Toast显示更新书籍数目，Toast的显示时全局性的，目前只针对下拉刷新进行更新下书籍的数目显示
        final String result = (num == 0) ? "暂无更新"
                : num + "本书有更新";
        // 需要跳转到UI线程进行Toast显示
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is checked inside the runnable. The count is worked out and the list
                // saved on every call, but only a pull-down refresh shows the toast.
                if (isPullDownRefresh) {
                    ToastUtil.showMessage(result, Toast.LENGTH_SHORT);
                }
            }
        });
        // This runs right after the toast is posted, not after it is shown. The stored list is
        // replaced rather than merged, so ids that are no longer flagged drop out.
        saveBookMarkUpdateList(itemLastBookMarkUpdate);
    }

    public static List<String> getBookMarkUpdateList() {
        List<String> bookmarkDl = new ArrayList<>();
        String localUpdateList = MgReadShelfPreference.getBookMarkUpdateList();
        // An empty stored string gives an empty list. Splitting it would instead give one empty
        // id.
        if (!localUpdateList.isEmpty()) {
            String[] list1 = localUpdateList.split(",");
            for (int i = 0; i < list1.length; i++) {
                bookmarkDl.add(list1[i]);
            }
        }
        return bookmarkDl;
    }

    public static void saveBookMarkUpdateList(List<String> bookmarkDl) {
        // Null or empty input leaves the stored list as it is. When no book is flagged, the
        // previous list stays and is used again next time.
        if (bookmarkDl == null || bookmarkDl.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bookmarkDl.size(); i++) {
            sb.append(bookmarkDl.get(i));
            // A comma goes only between entries, so ["a", "b"] becomes "a,b". An id that contains
            // a comma would come back as two ids when read.
            if (i != bookmarkDl.size() - 1) {
                sb.append(",");
            }
        }
        MgReadShelfPreference.setBookMarkUpdateList(sb.toString());
        MgReadShelfPreference.save();
    }

}
