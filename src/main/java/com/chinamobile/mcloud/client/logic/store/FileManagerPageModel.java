/*
 * Holds one page-by-page listing of cloud entries and the paging numbers around it. Callers
 * replace or extend the backing list through setList, addList and addShareList. setList and
 * addShareList carry over the selected and expanded flags of entries already held, matched by file
 * ID, via setCheckStateF. The index and has-more methods count the loaded entries, leaving out
 * placeholder rows, and compare that count (or the count of shared-object IDs) against
 * totalRecords. Many methods cast elements to CloudFileInfoModel, so T is expected to be that
 * type.
 */
package com.chinamobile.mcloud.client.logic.store;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云空间分页model
 */
public class FileManagerPageModel<T> {
    /**
     * Backing list; getList hands out this same instance, so changes made through it show up here.
     */
    private List<T> list = new ArrayList<>();
    /**
     * IDs of shared objects already loaded. getCurrIndex and hasNextPage use their count instead
     * of the entry count when the parent catalog carries a fixed marker ID. setShareObjIds swaps
     * in the caller's list itself.
     */
    private List<String> shareObjIds = new ArrayList<String>();

    private int pageNo;
    /**
     * Starts at 0 and must be set to a positive value before getTotalPages or any method calling
     * it runs, or the integer division throws ArithmeticException.
     */
    private int pageSize;
    /**
     * Total entry count across all pages, set by the caller; hasNextPage compares loaded counts
     * against it.
     */
    private int totalRecords;
    private CloudFileInfoModel parentCatalog;
    private boolean isPageEnd;//是否为新页面入栈时，加载到页面下方
    private int order;
    /**
     * 默认展示每页30行数据
     */
    public static final int PAGE_SIZE = 30;
    /**
     * 排序器
     */
    private Comparator<T> comparator = new Comparator<T>() {

        @Override
        public int compare(T lhs, T rhs) {
            // Casts both sides, so sort only works when every element is a CloudFileInfoModel. The
            // resulting order puts entries with the fixed ID first. Within each group the
            // create-new-folder placeholder comes first, then folders before files, and among
            // entries of the same kind the newest updateTime comes first.
            CloudFileInfoModel lmodel = (CloudFileInfoModel) lhs;
            CloudFileInfoModel rmodel = (CloudFileInfoModel) rhs;
            boolean lpicture = "1234567890123".equals(lmodel.getFileID());
            boolean rpicture = "1234567890123".equals(rmodel.getFileID());
            if (lpicture && rpicture || (!lpicture && !rpicture)) {//如果他们都是相册或者都不是相册就需要走下面的分文件夹排序和修改日期排序
                if ((lmodel.isFolder() && rmodel.isFolder())
                        || (!lmodel.isFolder() && !rmodel.isFolder())) {
                    if (lmodel.isCreateNewFolderItem()) {
                        return -1;
                    } else if (rmodel.isCreateNewFolderItem()) {
                        return 1;
                    } else {
                        // Subtracts as longs and maps the sign to 1, -1 or 0 instead of casting
                        // the difference to int, which could overflow. Example: left updated at
                        // 100 and right at 200 gives 100 > 0, so 1, and the newer right entry
                        // sorts first.
                        long ret = rmodel.getUpdateTime() - lmodel.getUpdateTime();
                        if (ret > 0) {
                            return 1;
                        } else if (ret < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
                // Reached only when exactly one side is a folder: the placeholder still wins,
                // otherwise the folder sorts ahead of the file.
                if (lmodel.isCreateNewFolderItem()) {
                    return -1;
                } else if (rmodel.isCreateNewFolderItem()) {
                    return 1;
                } else if (lmodel.isFolder()) {
                    return -1;
                } else if (rmodel.isFolder()) {
                    return 1;
                }
                return 0;
            }
            // 相册排在前面
            if (lmodel.isCreateNewFolderItem()) {
                return -1;
            } else if (rmodel.isCreateNewFolderItem()) {
                return 1;
            } else if (rpicture) {
                return 1;
            } else if (lpicture) {
                return -1;
            }
            return 0;
        }

    };

    /**
     * Resets the sort order to 0; the list starts empty and the paging fields start at 0.
     */
    public FileManagerPageModel() {
        setOrder(0);
    }

    /**
     * Counts real entries by leaving out up to two placeholders: a create-new-folder row at
     * position 0 and an entry at position 1 whose ID contains the fixed marker. Example: 32 items
     * with the placeholder first and an ordinary second item give 31. Only those two positions are
     * checked.
     */
    private int getModelCount() {
        int count = 0;
        if (list != null) {
            count = list.size();
        } else {
            return 0;
        }
        int size = list.size();
        if (size > 0 && ((CloudFileInfoModel) (list.get(0))).isCreateNewFolderItem()) {
            count--;
        }
        // Calls getFileID() on the second element without a null check, so that entry needs a
        // non-null ID.
        if (size > 1 && ((CloudFileInfoModel) (list.get(1))).getFileID().contains("00019700101000000067")) {
            count--;
        }
        return count;
    }

    /**
     * Copies the selected and expanded flags from entries already held onto entries in newList
     * that have the same file ID. Old entries go into a map first, so each new entry needs one
     * lookup; if two old entries share an ID, the later one's flags win. Null and
     * non-CloudFileInfoModel elements are skipped on both sides, and unmatched new entries keep
     * their own flags.
     */
    private void setCheckStateF(List<T> newList) {
        if (newList == null || list == null)
            return;
        Map<String, CloudFileInfoModel> map = new HashMap<String, CloudFileInfoModel>();
        for (int i = 0; i < list.size(); i++) {
            T entity = list.get(i);
            if (entity == null || !(entity instanceof CloudFileInfoModel))
                continue;

            CloudFileInfoModel info = (CloudFileInfoModel) entity;
            map.put(info.getFileID(), info);
        }
        for (int j = 0; j < newList.size(); j++) {
            T item = newList.get(j);
            if (item == null || !(item instanceof CloudFileInfoModel))
                continue;

            CloudFileInfoModel itemInfo = (CloudFileInfoModel) item;
            CloudFileInfoModel info = map.get(itemInfo.getFileID());
            if (info == null)
                continue;
            itemInfo.setSelected(info.isSelected());
            itemInfo.setExpand(info.isExpand());
        }
    }

    /**
     * 追加记录集合，已包含的记录不重复添加
     *
     * @param list
     */
    public synchronized void addList(List<T> list) {
        // contains relies on the element's equals and scans the whole list, so adding m items to n
        // held ones costs about n·m comparisons. Duplicates inside the incoming list are dropped
        // too, because earlier copies have already been added.
        for (T entity : list) {
            if (this.list.contains(entity) == false) {
                this.list.add(entity);
            }
        }
    }

    /**
     * 追加记录集合，保留条目的原顺序及选中、展开状态
     *
     * @param list
     */
    public synchronized void addShareList(List<T> list) {
        // Must run before addAll so that flags come from the entries already held; unlike addList,
        // nothing here is de-duplicated.
        setCheckState(list);
        this.list.addAll(list);
    }

    /**
     * 追加已选分享对象集合，已包含的不重复添加
     *
     * @param list
     */
    public synchronized void addShareObjIds(List<String> list) {
        // Same linear de-duplication as addList, using String.equals.
        for (String entity : list) {
            if (this.shareObjIds.contains(entity) == false) {
                this.shareObjIds.add(entity);
            }
        }
    }

    /**
     * 获取底部页码
     *
     * @return
     */
    public int getButtomPageNo() {
        // The bottom page is the last page, so this inherits getTotalPages' need for a positive
        // pageSize.
        return getTotalPages();
    }

    /**
     * 获取当前首屏的index值，有分页加载时，只需要显示当前最新itemIndex和最后一条itemIndex
     *
     * @return
     */
    public int getCurrIndex() {
        // Returns the 1-based index of the next entry to fetch: the loaded count plus one.
        // Example: 31 real entries give 32. When the parent ID contains the fixed marker, loaded
        // share-object IDs are counted instead.
        int modelCount = 0;
        if (parentCatalog != null && parentCatalog.getFileID().contains("00019700101000000067")) {
            modelCount = shareObjIds.size();
        } else {
            modelCount = getModelCount();
        }
        return modelCount + 1;
    }

    public int getEndIndex() {
        // Ends the window PAGE_SIZE entries after the start: a start of 32 gives 32 + 30 - 1 = 61,
        // an inclusive range of 30.
        return getCurrIndex() + FileManagerPageModel.PAGE_SIZE - 1;
    }

    /**
     * 返回记录集合
     *
     * @return
     */
    public synchronized List<T> getList() {
        return list;
    }

    /**
     * 获取下一页页码
     *
     * @return
     */
    public int getNextPageNo() {
        // Clamps at the last page. With 61 records and pageSize 30 there are 3 pages, so pageNo 2
        // or 3 returns 3; with no records the page count is 0 and this returns 0.
        if (pageNo >= getButtomPageNo()) {
            return getButtomPageNo();
        }
        return pageNo + 1;
    }

    public int getOrder() {
        return order;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public CloudFileInfoModel getParentCatalog() {
        return parentCatalog;
    }

    /**
     * 获得上一页页码
     *
     * @return
     */
    public int getPreviousPageNo() {
        // Clamps at 1, so page 1, 0 or any negative number returns 1.
        if (pageNo <= 1) {
            return 1;
        }
        return pageNo - 1;
    }

    public List<String> getShareObjIds() {
        return shareObjIds;
    }

    /**
     * 获得总页数
     *
     * @return
     */
    public int getTotalPages() {
        // Ceiling division: 61 records at 30 per page give (61 + 29) / 30 = 3, 60 records give 89
        // / 30 = 2, and 0 records give 0.
        return (totalRecords + pageSize - 1) / pageSize;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * 判断是否有下一页，有分页加载时
     *
     * @return
     */
    public boolean hasNextPage() {
        // Under a parent whose ID contains either fixed marker, progress is measured by loaded
        // share-object IDs; otherwise by real entries from getModelCount. More remains only while
        // that count is below totalRecords, and a null list means nothing more.
        if (parentCatalog != null && (parentCatalog.getFileID().contains("00019700101000000067")
                || parentCatalog.getFileID().contains("1234567890123"))) {//分享或者相册
            if (shareObjIds.size() >= totalRecords) {
                return false;
            }
        } else if (list != null) {
            if (getModelCount() >= totalRecords) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 判断当前分页的指定分类下的item是否还有展开的
     *
     * @return
     */
    public boolean isMenuExpand() {
        boolean isMenuExpand = false;
        if (list != null && !list.isEmpty()) {
            // Unchecked cast: the loop throws ClassCastException if any element is not a
            // CloudFileInfoModel. The loop stops at the first expanded entry, and an empty or null
            // list gives false.
            List<CloudFileInfoModel> files = (List<CloudFileInfoModel>) list;
            for (CloudFileInfoModel item : files) {
                if (item.isExpand()) {
                    isMenuExpand = true;
                    break;
                }
            }
        }
        return isMenuExpand;
    }

    public boolean isPageEnd() {
        return isPageEnd;
    }

    /**
     * Only changes flags on newList, never on the held list.
     */
    public void setCheckState(List<T> newList) {
        setCheckStateF(newList);
    }

    public void setDownloadPath(String pathName, String fileId) {
        // Sets the path on every held entry whose ID equals fileId, so duplicates all get it.
        // Entries with a null ID are skipped, and a null fileId matches nothing.
        for (T item : list) {
            if (item instanceof CloudFileInfoModel) {
                CloudFileInfoModel info = (CloudFileInfoModel) item;
                if (info.getFileID() != null
                        && info.getFileID().equals(fileId)) {
                    info.setDownloadPath(pathName);
                }
            }
        }
    }

    /**
     * 重设记录集合，保留已有条目的选中、展开状态
     *
     * @param list
     */
    public synchronized void setList(List<T> list) {
        // Flags are copied while the old entries are still held; clearing first would lose them.
        // The same list object is refilled, so references obtained from getList stay valid.
        setCheckState(list);
        this.list.clear();
        this.list.addAll(list);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPageEnd(boolean isPageEnd) {
        this.isPageEnd = isPageEnd;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setParentCatalog(CloudFileInfoModel folder) {
        this.parentCatalog = folder;
    }

    public void setShareObjIds(List<String> shareObjIds) {
        this.shareObjIds = shareObjIds;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * list排序
     */
    public void sort() {
        // Sorts in place with the comparator above; Collections.sort is stable, so entries the
        // comparator treats as equal keep their relative order.
        Collections.sort(list, comparator);
    }

    public int getNextSize(int size) {
        // Like getEndIndex but from a given start: size 1 gives 1 + 30 - 1 = 30.
        return size + FileManagerPageModel.PAGE_SIZE - 1;
    }

    public int getTopPageNo() {
        return 1;
    }

}
