/*
 * Tracks which cloud album photos the user has picked on a day-grouped selection page, with a cap
 * of 200 picked items. setInputSelectedList first takes the already-picked items and groups them
 * by day; each fetched page then goes through fetchCloudAlbumSuccess, which builds day titles
 * (content type 9) above their photos (content type 1), marks photos that were picked before, and
 * keeps the group of photos without a create time at the end of albumList. Taps on photos and
 * titles update the selected flags, outPutAlbumList and selectedDayMap together. A day recorded in
 * selectedDayMap makes photos of that day on later pages arrive already selected.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect;

import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:  相册选择Presenter
 **/
public class AlbumSelectPresenter implements AlbumSelectedContract.AlbumSelectedPresenter, AlbumDataPresenter.AlbumDataListener {
    private static final String TAG = "AlbumSelectPresenter";
    /**
     * Label given to photos with no create time. initMysteryTimeAlbumList writes it into both the
     * group's title and its photos, so later checks compare against this string instead of testing
     * for an empty time.
     */
    public static final String MYSTERY_TIME = "神秘时间";
    //缓存整体数据所用对象
    private List<AlbumSelectedEntity> albumList = new ArrayList<>();
    //展示输出用对象
    private List<AlbumSelectedEntity> outPutAlbumList;
    //由其他页面传入的可能需要勾选相片列表时间范围
    private long inputListMinCreateTime = 0;
    private long inputListMaxCreateTime = 0;
    /**
     * Picked entries from setInputSelectedList whose create time is the mystery label; fetched
     * mystery photos are marked selected when their file ID matches one of these.
     */
    private List<AlbumSelectedEntity> inputMysteryTimeAlbumList = new ArrayList<>();
    /**
     * Index 0 is always the mystery title once the list is non-empty, and the remaining entries
     * are the mystery photos. The list is kept apart from albumList and appended to each page by
     * jointMysteryTimeAlbum.
     */
    private List<AlbumSelectedEntity> mysteryTimeAlbumList = new ArrayList<>();
    /**
     * Size of mysteryTimeAlbumList at the start of adjustListData, which is how many mystery
     * entries earlier pages already placed into albumList.
     */
    private int tempMysteryTimeCount = 0;
    //由获取的加载的列表中时间范围
    private long fetchListMinCreateTime;
    private long fetchListMaxCreateTime;
    private AlbumSelectedContract.AlbumSelectedViewer viewer;
    //由外层传入的相册数据
    private Map<String, List<AlbumSelectedEntity>> selectedAlbumHashMap;//key = 日期  value = 当天进入页面时已选中的相片列表
    private Map<String, List<AlbumSelectedEntity>> albumMap;//key = 日期   value 从列表中解析出的相片类Map
    /**
     * Besides the title state, a day kept here makes adjustListData select that day's photos as
     * later pages arrive.
     */
    private Map<String,AlbumSelectedEntity> selectedDayMap;// key 日期  当前是否全选
    /**
     * Formatted day of the last title emitted. It survives between pages so that a page continuing
     * the same day gets no second title, and a refresh clears it.
     */
    private String lastCatchAlbumEntityUpdateTime;

    /**
     * outPutAlbumList is not created here; it stays null until setInputSelectedList runs, so that
     * call has to come before any selection or count.
     */
    public AlbumSelectPresenter(AlbumSelectedContract.AlbumSelectedViewer viewer) {
        this.viewer = viewer;
        this.selectedAlbumHashMap = new HashMap<>();
        this.albumMap = new HashMap<>();
        this.selectedDayMap = new HashMap<>();
    }

    /**
     * No limit check happens here; callers check getOutputListSize against 200 before adding when
     * they need the cap.
     */
    private void addSelectedAlbum(AlbumSelectedEntity albumEntity) {
        outPutAlbumList.add(albumEntity);
    }

    /**
     * Runs after a photo becomes selected. When every loaded photo of its day, or of the mystery
     * group, now has its flag set, the matching title is marked selected too.
     */
    private void albumEntitySelected(AlbumSelectedEntity albumSelectedEntity, String day) {
        boolean isAllSelected = isAllSameDayAlbumSelected(albumSelectedEntity);
        if (isAllSelected) {
            LogUtil.i("AlbumSelectPresenter", "allSameDayAlbumSelected");
            if (TextUtils.equals(day, MYSTERY_TIME)) {
                setMysteryTimeTitleSelectState(true);
            } else {
                setCreateTimeTitleSelectState(day, true);
            }
        }
    }

    /**
     * Groups photos by formatted day, creating the day's list on first use. The all-selected
     * checks and initTitleState read these lists.
     */
    private void albumMapPutAlbum(String formatCloudDay, AlbumSelectedEntity albumEntity) {
        if (!albumMap.containsKey(formatCloudDay)) {
            albumMap.put(formatCloudDay, new ArrayList<AlbumSelectedEntity>());
        }
        albumMap.get(formatCloudDay).add(albumEntity);
    }

    /**
     * Puts a photo without a create time into the mystery group, creating the title at index 0 on
     * first use. The photo's create time is overwritten with the mystery label, and the photo is
     * pre-selected when its file ID matches a picked mystery entry from setInputSelectedList.
     */
    private void initMysteryTimeAlbumList(AlbumSelectedEntity entity) {
        if (mysteryTimeAlbumList.size() <= 0) {
            AlbumSelectedEntity mysteryTimeTitle = new AlbumSelectedEntity();
            mysteryTimeTitle.setContentType(9);
            mysteryTimeTitle.setCreateTime(MYSTERY_TIME);
            mysteryTimeTitle.setSelected(false);
            mysteryTimeAlbumList.add(mysteryTimeTitle);
        }
        entity.setCreateTime(MYSTERY_TIME);
        if (inputMysteryTimeAlbumList.size() > 0) {
            for (AlbumSelectedEntity albumEntity : inputMysteryTimeAlbumList) {
                if (TextUtils.equals(entity.getFileID(), albumEntity.getFileID())) {
                    entity.setSelected(true);
                    break;
                }
            }
        }
        mysteryTimeAlbumList.add(entity);
    }

    /**
     * Decides the initial title state for the titles this page created. A day's title turns
     * selected when the number of photos loaded so far for that day is at most the number picked
     * on entry; for example, 3 picked and 2 loaded gives selected, while 3 picked and 4 loaded
     * does not. Only counts are compared, not file IDs.
     */
    private void initTitleState(Map<String, AlbumSelectedEntity> map) {
        LogUtil.i(TAG, "title Day Map Size :" + map.size());
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                if (selectedAlbumHashMap.containsKey(key)) {
                    List<AlbumSelectedEntity> albumMapList = albumMap.get(key);
                    List<AlbumSelectedEntity> selectedAlbumHashMapList = selectedAlbumHashMap.get(key);
                    if (albumMapList != null && selectedAlbumHashMapList != null) {
                        // Putting the day into selectedDayMap here makes photos of the same day on
                        // later pages auto-select in adjustListData.
                        if (albumMapList.size() <= selectedAlbumHashMapList.size()) {
                            map.get(key).setSelected(true);
                            selectedDayMap.put(key, map.get(key));
                        }
                    }
                }
            }
        }

        // The same count rule for the mystery group: loaded mystery photos (size minus the title)
        // against picked mystery entries.
        if (mysteryTimeAlbumList.size() > 1) {
            //重新判断神秘列表是否有已经全选的项，并且标记title选中状态
            if (mysteryTimeAlbumList.size() - 1 <= inputMysteryTimeAlbumList.size()) {
                mysteryTimeAlbumList.get(0).setSelected(true);
            }
        }
    }

    /**
     * Starts at index 1 to skip the title. It is false when the group holds no photos, even if the
     * title exists.
     */
    private boolean isSelectedAllMysteryTimeAlbum() {
        if (mysteryTimeAlbumList.size() > 1) {
            int mysteryTimeAlbumListSize = mysteryTimeAlbumList.size();
            for (int i = 1; i < mysteryTimeAlbumListSize; i++) {
                if (!mysteryTimeAlbumList.get(i).isSelected()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only photos already in albumMap are checked, so a day counts as fully selected when every
     * loaded photo of it is flagged, whatever later pages hold. A day with no entry gives false.
     */
    private boolean isSelectedAllNormalAlbum(String createTime) {
        String formatCloudDay = DateUtil.formatDate(createTime);
        if (albumMap.containsKey(formatCloudDay)) {
            List<AlbumSelectedEntity> albumEntityList = albumMap.get(formatCloudDay);
            boolean isSelectedAllAlbum = true;
            for (AlbumSelectedEntity entity : albumEntityList) {
                if (!entity.isSelected()) {
                    isSelectedAllAlbum = false;
                    break;
                }
            }
            LogUtil.i(TAG, "是否当前的图片全部被选中 = " + isSelectedAllAlbum);
            return isSelectedAllAlbum;
        }
        return false;
    }

    /**
     * Keeps the mystery group at the tail of the whole list. On a load-more, the copies appended
     * by earlier pages are taken out of albumList first, and the full mystery list is then
     * appended to this page's list.
     */
    private void jointMysteryTimeAlbum(List<AlbumSelectedEntity> list, boolean isRefresh) {
        if (mysteryTimeAlbumList.size() > 0) {
            if (tempMysteryTimeCount > 0) {
                // tempMysteryTimeCount being positive means earlier pages appended mystery
                // entries, so albumList may hold them.
                if (albumList.size() >= tempMysteryTimeCount && !isRefresh) {
                    albumList.removeAll(mysteryTimeAlbumList);
                }
            }
            // Also drops the mystery title itself, matched by content type 9 and the mystery
            // label. On refresh albumList is cleared afterwards, so nothing needs removing.
            if (!isRefresh) {
                for (int i = 0; i < albumList.size(); i++) {
                    if (albumList.get(i).getContentType() == 9) {
                        if (MYSTERY_TIME.equals(albumList.get(i).getCreateTime())) {
                            LogUtil.i("jointMysteryTimeAlbum", "albumList.remove");
                            albumList.remove(i);
                        }
                    }
                }
            }
            // Shares the same entity objects, so later flag changes through mysteryTimeAlbumList
            // show in albumList as well.
            list.addAll(mysteryTimeAlbumList);
        }
    }

    /**
     * 将List去重
     */
    public static List<AlbumSelectedEntity> removeDuplicateWithOrder(List<AlbumSelectedEntity> list) {
        // Keeps the first occurrence of each element in its original order, with duplicates
        // decided by the entity's equals and hashCode. An empty list gives a new empty list.
        Set<AlbumSelectedEntity> set = new HashSet<AlbumSelectedEntity>();
        List<AlbumSelectedEntity> newList = new ArrayList<AlbumSelectedEntity>();

        for (AlbumSelectedEntity element : list) {
            if (set.add(element)) {
                newList.add(element);
            }
        }
        return newList;
    }

    /**
     * Removes only the first entry with the same file ID, compared with TextUtils.equals, so two
     * null IDs also match.
     */
    private void removeSelectedAlbum(AlbumSelectedEntity albumEntity) {
        if (outPutAlbumList != null && outPutAlbumList.size() > 0) {
            int index = -1;
            int outPutAlbumListSize = outPutAlbumList.size();
            for (int j = 0; j < outPutAlbumListSize; j++) {
                if (TextUtils.equals(outPutAlbumList.get(j).getFileID(), albumEntity.getFileID())) {
                    index = j;
                    break;
                }
            }
            if (index >= 0) {
                outPutAlbumList.remove(index);
            }
        }
    }

    /**
     * Sets the selected flag on every loaded photo of the given day in albumList, skipping mystery
     * photos, and adds or removes each changed photo in outPutAlbumList. When selecting, it stops
     * as soon as the output reaches 200 and returns false, leaving the photos already added
     * selected. For example, with 198 picked and 5 unpicked photos that day, two are added and
     * then it returns false.
     */
    private boolean setCreateTimeNormalAlbumSelectState(String createTime, boolean isSelect) {
        String theDay = DateUtil.formatDate(createTime);
        for (AlbumSelectedEntity albumEntity : albumList) {
            if (albumEntity.getContentType() == 1) {
                if (!TextUtils.equals(MYSTERY_TIME, albumEntity.getCreateTime())) {
                    String dayTemp = DateUtil.formatDate(albumEntity.getCreateTime());
                    if (TextUtils.equals(dayTemp, theDay)) {
                        // getOutputListSize also deduplicates the output list, so the count is of
                        // distinct entries.
                        if (isSelect && getOutputListSize() >= 200) {
                            return false;
                        }
                        // Photos already in the wanted state are skipped so that no duplicate is
                        // added and no unrelated entry is removed.
                        if (albumEntity.isSelected() != isSelect) {
                            albumEntity.setSelected(isSelect);
                            if (isSelect) {
                                addSelectedAlbum(albumEntity);
                            } else {
                                removeSelectedAlbum(albumEntity);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Marks the first title whose formatted day matches and records it in selectedDayMap. The loop
     * ends there, so any later title of the same day is left as it is.
     */
    private void setCreateTimeTitleSelectState(String day, boolean isSelect) {
        String theDay = DateUtil.formatDate(day);
        for (AlbumSelectedEntity albumEntity : albumList) {
            if (albumEntity.getContentType() == 9) {
                String dayTemp = DateUtil.formatDate(albumEntity.getCreateTime());
                if (TextUtils.equals(theDay, dayTemp)) {
                    LogUtil.i(TAG, "setTheDaySelected");
                    albumEntity.setSelected(isSelect);
                    addSelectedDayMap(theDay, albumEntity);
                    break;
                }
            }
        }
    }

    /**
     * Widens the fetched day range with one create time. The first value seeds both ends, because
     * zero means unset. A create time that does not parse with the yyyyMMdd pattern makes this
     * throw, and adjustListData then skips the photo.
     */
    private void setFetchListContentTimeRegion(String createTime) throws Exception {
        long theCreateTimeMills = DateUtil.timeToDate("yyyyMMdd", createTime).getTime();
        if (fetchListMinCreateTime <= 0) {
            fetchListMinCreateTime = theCreateTimeMills;
        } else {
            fetchListMinCreateTime = fetchListMinCreateTime > theCreateTimeMills ? theCreateTimeMills : fetchListMinCreateTime;
        }
        if (fetchListMaxCreateTime <= 0) {
            fetchListMaxCreateTime = theCreateTimeMills;
        } else {
            fetchListMaxCreateTime = fetchListMaxCreateTime >= theCreateTimeMills ? fetchListMaxCreateTime : theCreateTimeMills;
        }
    }

    /**
     * Builds the result handed back to the caller from the picked photos only, skipping titles,
     * and copies a subset of the fields into new CloudFileInfoModel objects. It returns an empty
     * list when nothing is picked or the output list was never created.
     */
    @Override
    public ArrayList<CloudFileInfoModel> adapterOutputSelectedList() {
        LogUtil.i(TAG, "adapterOutputSelectedList");
        ArrayList<CloudFileInfoModel> outPutCloudInfoModels = new ArrayList<>();
        if (outPutAlbumList != null && outPutAlbumList.size() > 0) {
            CloudFileInfoModel model;
            for (AlbumSelectedEntity entity : outPutAlbumList) {
                if (entity.getContentType() == 1) {
                    model = new CloudFileInfoModel();
                    model.setFileID(entity.getFileID());
                    model.setbigThumbnailURL(entity.getBigThumbnailURL());
                    model.setThumbnailURL(entity.getThumbnailURL());
                    model.setPresentURL(entity.getPresentURL());
                    model.setContentType(entity.getContentType());
                    model.setCreateTime(entity.getCreateTime());
                    model.setUploadTime(entity.getUploadTime());
                    model.setDescrition(entity.getDescrition());
                    model.setUpdateTime(entity.getUpdateTime());
                    model.setDigest(entity.getDigest());
                    model.setTombstoned(entity.getTombstoned());
                    model.setMoved(entity.getMoved());
                    outPutCloudInfoModels.add(model);
                }
            }
        }
        return outPutCloudInfoModels;
    }

    /**
     * Creates the map again if setSelectedDayMap set it to null; an existing entry for the day is
     * replaced.
     */
    @Override
    public void addSelectedDayMap(String day, AlbumSelectedEntity theDayEntity) {
        if (selectedDayMap == null) {
            selectedDayMap = new HashMap<>();
        }
        LogUtil.i(TAG, "addSelectedDayMap day =" + day);
        selectedDayMap.put(day, theDayEntity);
    }

    /**
     * 处理刷新进MAP中的数据后从所有列表中解析出来
     */
    @Override
    public List<AlbumSelectedEntity> adjustListData(List<AlbumSelectedEntity> newList) {
        // Turns one fetched page into display order: for each photo with a create time, a title
        // when its day differs from the last emitted day, and then the photo. Photos without a
        // create time go to the mystery group instead, and entries that are not photos are
        // dropped. Titles are only emitted when the day changes, so the input is expected to be
        // grouped by day.
        List<AlbumSelectedEntity> tempListResult = new ArrayList<>();
        Map<String, AlbumSelectedEntity> titleDayMap = new HashMap<>();
        // Taken before this page adds any mystery photos, so jointMysteryTimeAlbum knows how many
        // came from earlier pages.
        tempMysteryTimeCount = mysteryTimeAlbumList.size();
        for (int i = 0; i < newList.size(); i++) {
            String createTime = newList.get(i).getCreateTime();
            if (newList.get(i).getContentType() == 1) {
                //如果是神秘时间，特殊处理，只作为title保存一份 其他放入数组
                if (TextUtils.isEmpty(createTime)) {
                    initMysteryTimeAlbumList(newList.get(i));
                } else {
                    // The photo is grouped in albumMap before the parse below. A photo whose time
                    // fails to parse therefore stays in albumMap but is left out of the returned
                    // list.
                    String day = DateUtil.formatDate(createTime);
                    albumMapPutAlbum(day, newList.get(i));
                    //热数据防重复计算
                    if (TextUtils.isEmpty(lastCatchAlbumEntityUpdateTime) ||
                            !TextUtils.equals(lastCatchAlbumEntityUpdateTime, day)) {
                        // The title is only emitted after a successful parse. On a parse failure
                        // lastCatchAlbumEntityUpdateTime keeps its old value, so the next photo of
                        // the same day tries again.
                        try {
                            setFetchListContentTimeRegion(createTime);
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                            continue;
                        }
                        lastCatchAlbumEntityUpdateTime = day;
                        AlbumSelectedEntity titleEntity = new AlbumSelectedEntity();
                        titleEntity.setContentType(9);
                        titleEntity.setCreateTime(createTime);
                        titleEntity.setSelected(false);
                        tempListResult.add(titleEntity);
                        titleDayMap.put(day, titleEntity);
                    }
                    //判断是否有未加载完成的该日期条目 选中，如果有，当前条目选中
                    if (selectedDayMap != null && selectedDayMap.size() > 0) {
                        if (selectedDayMap.containsKey(day)) {
                            // At the cap, the day stops auto-selecting: it is removed from
                            // selectedDayMap, its title is cleared and the viewer is told. The
                            // photo is still listed, just unselected, and later photos of that day
                            // are no longer matched.
                            if (getOutputListSize() >= 200) {
                                selectedDayMap.remove(day).setSelected(false);
                                viewer.loadMoreSelectedOverLimit();
                                tempListResult.add(newList.get(i));
                                continue;
                            } else {
                                newList.get(i).setSelected(true);
                                addSelectedAlbum(newList.get(i));
                            }
                        }
                    }
                    // Reached for every dated photo that did not take the cap branch above,
                    // selected or not.
                    tempListResult.add(newList.get(i));
                }
            }

        }
        //初始化title条目数据的选择状态
        initTitleState(titleDayMap);
        // Titles are set up only after the whole page has been grouped, so the albumMap counts in
        // initTitleState include this page.
        return tempListResult;
    }

    /**
     * Forwards the error text and refresh flag to the viewer unchanged.
     */
    @Override
    public void fetchCloudAlbumFailed(String result, boolean isRefresh) {
        viewer.fetchDataError(result, isRefresh);
    }

    /**
     * Handles one fetched page. It wraps the models as entities, runs adjustListData, marks photos
     * that were picked before and appends the mystery group, then adds the result to albumList
     * (cleared first on refresh). The viewer gets converted copies of the whole albumList. A null
     * or empty page still runs this path, so a refresh with no data leaves an empty list.
     */
    @Override
    public void fetchCloudAlbumSuccess(List<CloudFileInfoModel> list, boolean isRefresh) {
        LogUtil.i(TAG, "fetchCloudAlbumSuccess");
        List<AlbumSelectedEntity> tempListResult = new ArrayList<>();
        if (null != list && list.size() != 0) {
            int size = list.size();
            AlbumSelectedEntity tempEntity;
            for (int i = 0; i < size; i++) {
                tempEntity = new AlbumSelectedEntity(list.get(i));
                tempListResult.add(tempEntity);
            }
        }
        if (viewer != null) {
            if (isRefresh) {
                // Reset before adjustListData so the first day of the refreshed data gets a title
                // and the mystery group is rebuilt from this page alone.
                lastCatchAlbumEntityUpdateTime = null;
                mysteryTimeAlbumList.clear();
            }
            // The order matters: titles must exist before initFetchListAlbumSelectedState can
            // match photos to picked days, and the mystery group is appended last so that it stays
            // at the tail.
            List<AlbumSelectedEntity> adjustedList = adjustListData(tempListResult);
            initFetchListAlbumSelectedState(adjustedList);
            jointMysteryTimeAlbum(adjustedList, isRefresh);
            if (isRefresh) {
                albumList.clear();
            }
            albumList.addAll(adjustedList);
            // Sends both converted copies and the live entity list. Flag changes made on the
            // copies do not reach the entities.
            viewer.fetchDataSuccess(toConversionList(albumList), albumList, isRefresh);
        }
    }

    @Override
    public List<AlbumSelectedEntity> getOutPutAlbumList() {
        return outPutAlbumList;
    }

    /**
     * Deduplicates the output list and replaces the field with the new list, so after any call
     * outPutAlbumList is an ArrayList and no longer the list passed to setInputSelectedList. A
     * null output list makes this throw, since the deduplication iterates over it.
     */
    @Override
    public int getOutputListSize() {
        int outPutListSize = 0;
        List<AlbumSelectedEntity> tempList = removeDuplicateWithOrder(outPutAlbumList);
        if (tempList != null) {
            outPutListSize = tempList.size();
            outPutAlbumList = tempList;
        }
        return outPutListSize;
    }

    @Override
    public Map<String, AlbumSelectedEntity> getSelectedDayMap() {
        return selectedDayMap;
    }

    /**
     * Walks the list in order. Each title loads the picked entries of its day from
     * selectedAlbumHashMap, and each following photo is selected when its file ID matches one of
     * them. Photos that come before the first title, such as a page continuing the previous page's
     * day, are not checked. Mystery photos were already handled in initMysteryTimeAlbumList.
     */
    @Override
    public void initFetchListAlbumSelectedState(List<AlbumSelectedEntity> albumSelectedEntities) {
        List<AlbumSelectedEntity> albumEntitiesList = null;
        for (AlbumSelectedEntity entity : albumSelectedEntities) {
            //如果是相片部分进行选中状态设置
            if (entity.getContentType() == 1) {
                //根据当天相片状态设置是否选中
                if (albumEntitiesList != null && albumEntitiesList.size() > 0) {
                    // The loop goes on after a match; it only sets the flag, so extra matches
                    // change nothing.
                    for (AlbumSelectedEntity albumDayTemp : albumEntitiesList) {
                        if (TextUtils.equals(albumDayTemp.getFileID(), entity.getFileID())) {
                            entity.setSelected(true);
                        }
                    }
                }
                //如果是日期部分，更新选中数组主体
            } else if (entity.getContentType() == 9) {
                // A title of a day with no picked entries resets the list to null, so photos under
                // it are not matched against the previous day.
                String formatDate = DateUtil.formatDate(entity.getCreateTime());
                if (selectedAlbumHashMap.containsKey(formatDate)) {
                    albumEntitiesList = selectedAlbumHashMap.get(formatDate);
                } else {
                    albumEntitiesList = null;
                }
            }
        }
    }

    /**
     * Routes on the create time: the mystery label checks the mystery group, any other non-empty
     * time checks its day in albumMap, and an empty time gives false.
     */
    @Override
    public boolean isAllSameDayAlbumSelected(AlbumSelectedEntity albumSelectedEntity) {
        LogUtil.i(TAG, "isAllSameDayAlbumSelected");
        String createTime = albumSelectedEntity.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            if (TextUtils.equals(createTime, MYSTERY_TIME)) {
                return isSelectedAllMysteryTimeAlbum();
            } else {
                return isSelectedAllNormalAlbum(createTime);
            }
        }
        return false;
    }

    /**
     * Only forwards to the viewer; no state changes.
     */
    @Override
    public void noMoreData() {
        viewer.showNoMoreDataTip();
    }

    /**
     * isDoLogic selects: the day check runs first and then the photo is added. The day check reads
     * the entity's own selected flag, not outPutAlbumList, so that flag must already be set.
     * Otherwise, the title state is updated and the photo is removed by file ID. The 200 cap is
     * not checked on this path.
     */
    @Override
    public void onAlbumItemSelected(AlbumSelectedEntity albumSelectedEntity, boolean isDoLogic, boolean isSelected) {
        if (isDoLogic) {
            //判断当天是否全选
            albumEntitySelected(albumSelectedEntity, albumSelectedEntity.getCreateTime());
            addSelectedAlbum(albumSelectedEntity);
        } else {
            setCreateTimeTitleUnSelected(albumSelectedEntity, albumSelectedEntity.getCreateTime(), isSelected);
            removeSelectedAlbum(albumSelectedEntity);
        }
    }

    /**
     * Handles a tap on a title. For the mystery group it walks the mystery photos and stops at the
     * cap; for a normal day it delegates to setCreateTimeNormalAlbumSelectState. The result is
     * false only when selecting stopped at 200 picked items, in which case some photos of the
     * group may already be selected.
     */
    @Override
    public boolean setCreateTimeTitleSelected(AlbumSelectedEntity entity, boolean isSelect) {
        String day = entity.getCreateTime();
        boolean isAllocateSuccess = true;
        if (TextUtils.equals(day, MYSTERY_TIME)) {
            if (mysteryTimeAlbumList.size() > 1) {
                int mysteryTimeAlbumListSize = mysteryTimeAlbumList.size();
                AlbumSelectedEntity albumEntity;
                for (int i = 1; i < mysteryTimeAlbumListSize; i++) {
                    // The cap is checked before each photo, so at 199 picked one more photo gets
                    // in before the loop breaks.
                    if (isSelect && getOutputListSize() >= 200) {
                        isAllocateSuccess = false;
                        break;
                    }
                    albumEntity = mysteryTimeAlbumList.get(i);
                    if (albumEntity.isSelected() == isSelect) {
                        continue;
                    }
                    albumEntity.setSelected(isSelect);
                    if (albumEntity.getContentType() == 1) {
                        if (isSelect) {
                            addSelectedAlbum(albumEntity);
                        } else {
                            removeSelectedAlbum(albumEntity);
                        }
                    }
                }
                mysteryTimeAlbumList.get(0).setSelected(isAllocateSuccess);
            }
        } else {
            String theDay = DateUtil.formatDate(day);
            // Only loaded photos in albumList change here. Later pages of the day follow
            // selectedDayMap, which is updated just below.
            isAllocateSuccess = setCreateTimeNormalAlbumSelectState(day, isSelect);
            if (isSelect) {
                if (isAllocateSuccess) {
                    // A day that hit the cap is not recorded, so later pages of it do not
                    // auto-select.
                    selectedDayMap.put(theDay, entity);
                }
            } else {
                selectedDayMap.remove(theDay);
            }
        }
        return isAllocateSuccess;
    }

    /**
     * Updates the title when a photo's state changes through onAlbumItemSelected. For the mystery
     * label the title is simply cleared. A normal day is only touched when it is recorded in
     * selectedDayMap: with isSelected true the all-selected check runs again, and otherwise the
     * day is removed and every title of that day in albumList is cleared.
     */
    @Override
    public void setCreateTimeTitleUnSelected(AlbumSelectedEntity curAlbumSelectedEntity,  String day, boolean isSelected) {
        //如果创建时间为神秘时间
        if (TextUtils.equals(day, MYSTERY_TIME)) {
            if (mysteryTimeAlbumList.size() > 0) {
                mysteryTimeAlbumList.get(0).setSelected(false);
            }
        } else {
            // The raw day is kept for albumEntitySelected, while the formatted day is the map key.
            String formatDay = DateUtil.formatDate(day);
            LogUtil.i(TAG, "selectedDayMap.containsKey day");
            if (selectedDayMap != null && selectedDayMap.size() > 0) {
                if (selectedDayMap.containsKey(formatDay)) {
                    //如果是选中
                    if (isSelected) {
                        albumEntitySelected(curAlbumSelectedEntity, day);
                    } else {
                        selectedDayMap.remove(formatDay);
                        //设置相同天数的title为未选中
                        for (AlbumSelectedEntity theDayAlbumEntities : albumList) {
                            if (theDayAlbumEntities.getContentType() == 9) {
                                if (!TextUtils.equals(theDayAlbumEntities.getCreateTime(), MYSTERY_TIME)) {
                                    String theDay = DateUtil.formatDate(theDayAlbumEntities.getCreateTime());
                                    if (TextUtils.equals(formatDay, theDay)) {
                                        theDayAlbumEntities.setSelected(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the items picked before entering the page. The caller's list is reversed in place and
     * used directly as the output list, so later selections change that same list. Mystery items
     * are kept for file ID matching, and dated items are grouped by formatted day in
     * selectedAlbumHashMap for the title and preselection checks. A null or empty input gives an
     * empty CopyOnWriteArrayList.
     */
    @Override
    public void setInputSelectedList(List<AlbumSelectedEntity> inputSelectedList) {
        LogUtil.i(TAG, "setInputSelectedList");
        if (inputSelectedList != null && inputSelectedList.size() > 0) {
            Collections.reverse(inputSelectedList);
            outPutAlbumList = inputSelectedList;
            for (AlbumSelectedEntity entity : inputSelectedList) {
                if (TextUtils.equals(entity.getCreateTime(), MYSTERY_TIME)) {
                    inputMysteryTimeAlbumList.add(entity);
                } else {
                    // Items whose create time does not parse with the yyyyMMdd pattern stay in the
                    // output list but are left out of selectedAlbumHashMap, so no title or photo
                    // is matched against them.
                    if (DateUtil.timeToDate("yyyyMMdd", entity.getCreateTime()) != null) {
                        try {
                            Date date = DateUtil.timeToDate
                                    ("yyyyMMdd", entity.getCreateTime());
                            long theCreateTimeMills = date.getTime();
                            String formatDate = DateUtil.formatDate(entity.getCreateTime());
                            if (!selectedAlbumHashMap.containsKey(formatDate)) {
                                selectedAlbumHashMap.put(formatDate, new ArrayList<AlbumSelectedEntity>());
                            }
                            selectedAlbumHashMap.get(formatDate).add(entity);
                            if (inputListMinCreateTime > theCreateTimeMills && theCreateTimeMills > 0) {
                                inputListMinCreateTime = theCreateTimeMills;
                            } else if (inputListMaxCreateTime < theCreateTimeMills && theCreateTimeMills > 0) {
                                inputListMaxCreateTime = theCreateTimeMills;
                            }
                        }catch (NullPointerException e){
                            LogUtil.e(TAG,e.getMessage());
                        }
                    }
                }
            }
        } else {
            outPutAlbumList = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * Index 0 is the title when the list is non-empty, since initMysteryTimeAlbumList always adds
     * it first; the type check guards that.
     */
    @Override
    public void setMysteryTimeTitleSelectState(boolean isSelect) {
        if (mysteryTimeAlbumList.size() > 0) {
            if (mysteryTimeAlbumList.get(0).getContentType() == 9) {
                mysteryTimeAlbumList.get(0).setSelected(isSelect);
            }
        }
    }

    /**
     * Replaces the map outright, including with null, which addSelectedDayMap then rebuilds.
     */
    public void setSelectedDayMap(Map<String, AlbumSelectedEntity> selectedDayMap) {
        this.selectedDayMap = selectedDayMap;
    }

    /**
     * Copies every entry, titles included, into a new CloudFileInfoModel with its content type and
     * selected flag, so the view can tell titles from photos. The copies are separate objects, and
     * changes to them do not reach the entities.
     */
    public List<CloudFileInfoModel> toConversionList(List<AlbumSelectedEntity> oldList) {
        List<CloudFileInfoModel> newList = new ArrayList<CloudFileInfoModel>();
        for (int i = 0; i < oldList.size(); i++) {
            CloudFileInfoModel model = new CloudFileInfoModel();
            model.setFileID(oldList.get(i).getFileID());
            model.setbigThumbnailURL(oldList.get(i).getBigThumbnailURL());
            model.setThumbnailURL(oldList.get(i).getThumbnailURL());
            model.setPresentURL(oldList.get(i).getPresentURL());
            model.setContentType(oldList.get(i).getContentType());
            model.setCreateTime(oldList.get(i).getCreateTime());
            model.setUploadTime(oldList.get(i).getUploadTime());
            model.setDescrition(oldList.get(i).getDescrition());
            model.setUpdateTime(oldList.get(i).getUpdateTime());
            model.setDigest(oldList.get(i).getDigest());
            model.setTombstoned(oldList.get(i).getTombstoned());
            model.setMoved(oldList.get(i).getMoved());
            model.setSize(oldList.get(i).getSize());
            model.setDownloadPath(oldList.get(i).getDownloadPath(true));
            model.setName(oldList.get(i).getName());
            model.setFullPathName(oldList.get(i).getFullPathName());
            model.setFullPath(oldList.get(i).getFullPath());
            model.setFullIdPath(oldList.get(i).getFullIdPath());
            model.setFullParentCatalogPath(oldList.get(i).getFullParentCatalogPath());
            model.setEditable(oldList.get(i).isEditable());
            model.setTransferstate(oldList.get(i).getTransferstate());
            model.setFromTimeline(oldList.get(i).isFromTimeline());
            model.setEtag(oldList.get(i).getEtag());
            model.setEtagChangeFlag(oldList.get(i).isEtagChangeFlag());
            model.setTotalNum(oldList.get(i).getTotalNum());
            model.setItemType(oldList.get(i).getItemType());
            model.setFixedDir(oldList.get(i).getFixedDir());
            model.setGetFileByType(oldList.get(i).isGetFileByType());
            model.setGroupId(oldList.get(i).getGroupId());
            model.setIsSafeBox(oldList.get(i).isSafeBox());
            model.setModifier(oldList.get(i).getModifier());
            model.setModifierNickName(oldList.get(i).getModifierNickName());
            model.setMoved(oldList.get(i).getMoved());
            model.setTimeSortingNumber(oldList.get(i).timeSortingNumber);
            model.setLastUpdateFolderName(oldList.get(i).getLastUpdateFolderName());
            model.setFixedDir(oldList.get(i).getFixedDir());
            model.setLast(oldList.get(i).isLast());
            model.setSelected(oldList.get(i).isSelected());
            model.setFirst(oldList.get(i).isFirst());
            model.setRecShare(oldList.get(i).isRecShare());
            model.setShared(oldList.get(i).isShared());
            model.setShareHaveChildFile(oldList.get(i).isShareHaveChildFile());
            model.setShareLevel(oldList.get(i).getShareLevel());
            model.setSharer(oldList.get(i).getSharer());
            model.setShareTime(oldList.get(i).getShareTime());
            model.setKeyWords(oldList.get(i).getKeyWords());
            model.setTempDownloadPath(oldList.get(i).getTempDownloadPath());
            model.setPresentURL(oldList.get(i).getPresentURL());
            model.setProductInfo(oldList.get(i).getProductInfo());
            model.setPresentURL(oldList.get(i).getPresentURL());
            model.setPos(oldList.get(i).getPos());
            model.setSimpleSearch(oldList.get(i).isSimpleSearch());
            model.setIsFolder(oldList.get(i).isFolder());
            model.setShareType(oldList.get(i).getShareType());
            model.setReaded(oldList.get(i).isReaded());
            model.setSafeState(oldList.get(i).getSafeState());
            model.setSuffixUrl(oldList.get(i).getSuffixUrl());
            model.setSearchRootId(oldList.get(i).getSearchRootId());
            model.setParentCatalogID(oldList.get(i).getParentCatalogID());
            newList.add(model);
        }
        return newList;
    }

    /**
     * Shows the weak-network tip through the viewer; no state changes.
     */
    @Override
    public void weekNetworkAlter() {
        viewer.showTips(R.string.weak_network);
    }
}
