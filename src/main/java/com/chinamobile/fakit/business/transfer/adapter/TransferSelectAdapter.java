/*
 * Tracks which rows of a transfer list are selected, using three maps keyed by getKey: selected
 * in-progress tasks, selected finished tasks and checked section headers. setCheckBox keeps a
 * bound row's checkbox in line with these maps, and taps go through itemSelect or headerSelect.
 * Those two methods change the maps, then post EventBus events so the title bar and delete button
 * follow the selection, each event carrying tabType. Subclasses decide what "all selected" means
 * and supply putIngList and putFinishedList, which a header tap uses to fill a whole section.
 */
package com.chinamobile.fakit.business.transfer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chinamobile.fakit.business.transfer.adapter.holder.TransferSelectViewHolder;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.business.transfer.model.event.DeleteBtnEvent;
import com.chinamobile.fakit.business.transfer.model.event.TitleBarSelectModeEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public abstract class TransferSelectAdapter extends BaseAdapter {

    /**
     * Keyed by getKey, so two items with the same file name and tag share one entry.
     */
    protected HashMap<String, TransferListItemInfo> doingTaskSelectedList = new HashMap<>();
    protected HashMap<String, TransferListItemInfo> finishedTaskSelectedList = new HashMap<>();
    protected HashMap<String, TransferListItemInfo> headerTaskList = new HashMap<>();
    /**
     * While false, taps on the header checkboxes are ignored; it is changed through
     * setCheckboxStateShow.
     */
    protected boolean mShouldDisplay;
    /**
     * Sent with every event this class posts; it stays 0 until setTabType is called.
     */
    private int tabType;

    protected abstract boolean isSelectedAll();

    protected abstract boolean checkIngAll();

    protected abstract boolean checkFinishAll();

    protected abstract void putIngList();

    protected abstract void putFinishedList();

    /**
     * Posts a title-bar event only when both task maps are empty; header selections alone do not
     * count as a selection here.
     */
    protected void checkTitleBtn() {
        boolean isChecked = false;
        if (!doingTaskSelectedList.isEmpty() || !finishedTaskSelectedList.isEmpty()) {
            isChecked = true;
        }
        if (!isChecked) {
            EventBus.getDefault().post(new TitleBarSelectModeEvent(-2147483642, tabType));
        }
    }

    /**
     * Posts one of two delete-button codes: the first when at least one in-progress or finished
     * task is selected, the second when none is.
     */
    protected void checkAtListCheckOne() {
        boolean isChecked = false;
        if (doingTaskSelectedList.isEmpty() && finishedTaskSelectedList.isEmpty()) {
            isChecked = false;
        } else {
            isChecked = true;
        }
        EventBus.getDefault().post(new DeleteBtnEvent(isChecked ? -2147483646 : -2147483645, tabType));
    }

    /**
     * Which title-bar code is posted depends on the subclass's isSelectedAll.
     */
    protected void checkSelectAll() {
        EventBus.getDefault().post(new TitleBarSelectModeEvent(isSelectedAll() ? -2147483640 : -2147483641, tabType));
    }

    public void setCheckboxStateShow(boolean shouldDisplay) {
        mShouldDisplay = shouldDisplay;
        notifyDataSetChanged();
    }

    /**
     * The maps are cleared before any check runs, so with update both events report the empty
     * state; the select-all event is posted after the refresh whether or not update is set.
     */
    public void clearAllSelectList(boolean update) {
        clearIngList();
        clearFinishList();
        clearHeaderList();
        if (update) {
            checkAtListCheckOne();
            checkTitleBtn();
        }
        notifyDataSetChanged();
        checkSelectAll();
    }


    public void clearFinishList() {
        finishedTaskSelectedList.clear();
    }

    public void clearHeaderList() {
        headerTaskList.clear();
    }

    public void clearIngList() {
        doingTaskSelectedList.clear();
    }

    public HashMap<String, TransferListItemInfo> getDoingTaskSelectedList() {
        return doingTaskSelectedList;
    }

    public HashMap<String, TransferListItemInfo> getFinishedTaskSelectedList() {
        return finishedTaskSelectedList;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Joins file name and tag, e.g. "a.jpg" and "t1" give "a.jpgt1"; it returns "" only when both
     * are empty, and the put and remove methods skip that key.
     */
    protected String getKey(TransferListItemInfo transferListItemInfo) {
        if (TextUtils.isEmpty(transferListItemInfo.getTaskTag()) && TextUtils.isEmpty(transferListItemInfo.getFileName())) {
            return "";
        } else {
            return transferListItemInfo.getFileName() + transferListItemInfo.getTaskTag();
        }
    }

    /**
     * Shows the row checkbox, sets its selected state from the maps, and re-tags it with the
     * current item when the tagged item's key differs. Then, for a checked item, it files the
     * entry under the map that matches its current transfer state.
     */
    protected void setCheckBox(TransferSelectViewHolder viewHolder, final TransferListItemInfo listItemInfo) {
        if (viewHolder.checkBox != null) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            TransferListItemInfo tmpInfo = (TransferListItemInfo) viewHolder.checkBox.getTag();
            // With no tagged item, or a tagged item without an upload task, the state comes
            // straight from the maps.
            if (tmpInfo == null || tmpInfo.getUploadTask() == null) {
                viewHolder.checkBox.setSelected(isChecked(listItemInfo));
            } else {
                if (!TextUtils.isEmpty(getKey(tmpInfo))) {
                    if (getKey(tmpInfo).equals(getKey(listItemInfo))) {
                        viewHolder.checkBox.setSelected(isChecked(listItemInfo));
                    } else {
                        viewHolder.checkBox.setSelected(isChecked(listItemInfo));
                        viewHolder.checkBox.setTag(listItemInfo);
                    }
                } else {
                    // A tagged upload item with an empty key always shows as unselected, whatever
                    // the maps hold.
                    viewHolder.checkBox.setSelected(false);
                }
            }
            // Example: an entry under "a.jpgt1" in the in-progress map whose transfer has since
            // finished still counts as checked, so it is put into the finished map and removed
            // from the in-progress one.
            if (isChecked(listItemInfo)) {
                if (listItemInfo.isTransferFinish()) {
                    String key = getKey(listItemInfo);
                    if (!TextUtils.isEmpty(key)) {
                        if (!finishedTaskSelectedList.containsKey(key)) {
                            if (!listItemInfo.isHeader()) {
                                finishedTaskSelectedList.put(key, listItemInfo);
                                doingTaskSelectedList.remove(key);
                            }
                        }
                    }
                } else {
                    String key = getKey(listItemInfo);
                    if (!TextUtils.isEmpty(key)) {
                        if (!doingTaskSelectedList.containsKey(key)) {
                            if (!listItemInfo.isHeader()) {
                                doingTaskSelectedList.put(key, listItemInfo);
                            }
                        }
                    }
                }
            } else {
                // An unchecked item is removed from the map for its current state; if it has no
                // entry there, nothing changes.
                if (listItemInfo.isTransferFinish()) {
                    finishedTaskSelectedList.remove(getKey(listItemInfo));
                } else {
                    doingTaskSelectedList.remove(getKey(listItemInfo));
                }
            }
        }
    }


    /**
     * Headers never count as checked here; their state is kept in headerTaskList and read by
     * isHeaderChecked.
     */
    protected boolean isChecked(TransferListItemInfo transferListItemInfo) {
        if (transferListItemInfo.isHeader()) {
            return false;
        }
        String key = getKey(transferListItemInfo);
        return doingTaskSelectedList.containsKey(key) || finishedTaskSelectedList.containsKey(key);
    }

    protected boolean isHeaderChecked(TransferListItemInfo transferListItemInfo) {
        if (!transferListItemInfo.isHeader()) {
            return false;
        }
        String key = getKey(transferListItemInfo);
        return headerTaskList.containsKey(key);
    }

    /**
     * Both header boxes call headerSelect, but only while checkbox mode is on.
     */
    protected void setSelectHeaderClick(final TransferListItemInfo item, final TransferSelectViewHolder viewHolder) {
        if (viewHolder.checkBoxFinish != null) {
            viewHolder.checkBoxFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShouldDisplay) {
                        headerSelect(item, viewHolder);
                    }
                }
            });
        }
        if (viewHolder.checkBoxIng != null) {
            viewHolder.checkBoxIng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mShouldDisplay) {
                        headerSelect(item, viewHolder);
                    }
                }
            });
        }
    }

    /**
     * Toggles one item and tags the row box with it, so setCheckBox can compare keys on the next
     * bind. It then posts the delete-button and select-all events. viewHolder.checkBox must not be
     * null.
     */
    protected void itemSelect(TransferListItemInfo transferListItemInfo, TransferSelectViewHolder viewHolder) {
        if (isChecked(transferListItemInfo)) {
            removeSelect(transferListItemInfo);
        } else {
            putSelect(transferListItemInfo);
        }
        viewHolder.checkBox.setTag(transferListItemInfo);
        checkAtListCheckOne();
        checkSelectAll();
        checkIngAll();
        checkFinishAll();
        notifyDataSetChanged();
    }

    /**
     * The in-progress header box is tested first, so a holder that has both boxes acts as an
     * in-progress header. Unchecking clears the whole in-progress or finished selection, not only
     * the rows under that header.
     */
    protected void headerSelect(TransferListItemInfo transferListItemInfo, TransferSelectViewHolder viewHolder) {
        if (viewHolder.checkBoxIng != null) {
            if (isHeaderChecked(transferListItemInfo)) {
                removeHeaderSelect(transferListItemInfo);
                clearIngList();
            } else {
                putHeaderSelect(transferListItemInfo);
                putIngList();
            }
            viewHolder.checkBoxIng.setTag(transferListItemInfo);
        } else if (viewHolder.checkBoxFinish != null) {
            if (isHeaderChecked(transferListItemInfo)) {
                removeHeaderSelect(transferListItemInfo);
                clearFinishList();
            } else {
                putHeaderSelect(transferListItemInfo);
                putFinishedList();
            }
            viewHolder.checkBoxFinish.setTag(transferListItemInfo);
        }
        checkAtListCheckOne();
        checkSelectAll();
        notifyDataSetChanged();
    }

    /**
     * Routes the item by its transfer state; an empty key is ignored.
     */
    public void putSelect(TransferListItemInfo transferListItemInfo) {
        String key = getKey(transferListItemInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (transferListItemInfo.isTransferFinish()) {
            finishedTaskSelectedList.put(key, transferListItemInfo);
        } else {
            doingTaskSelectedList.put(key, transferListItemInfo);
        }
    }

    /**
     * Removes from the map that matches the item's current state, so an entry filed under the
     * other state stays.
     */
    public void removeSelect(TransferListItemInfo transferListItemInfo) {
        String key = getKey(transferListItemInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (transferListItemInfo.isTransferFinish()) {
            finishedTaskSelectedList.remove(key);
        } else {
            doingTaskSelectedList.remove(key);
        }
    }

    /**
     * Header selections are kept apart from task selections and are not counted by
     * checkAtListCheckOne.
     */
    public void putHeaderSelect(TransferListItemInfo transferListItemInfo) {
        String key = getKey(transferListItemInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        headerTaskList.put(key, transferListItemInfo);
    }

    public void removeHeaderSelect(TransferListItemInfo transferListItemInfo) {
        String key = getKey(transferListItemInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        headerTaskList.remove(key);
    }

    /**
     * Unlike putSelect, this always puts the item into the in-progress map, whatever its transfer
     * state.
     */
    public void putIngSelect(TransferListItemInfo transferListItemInfo) {
        String key = getKey(transferListItemInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        doingTaskSelectedList.put(key, transferListItemInfo);
    }

    /**
     * Always puts the item into the finished map, whatever its transfer state.
     */
    public void putFinishedSelect(TransferListItemInfo transferListItemInfo) {
        String key = getKey(transferListItemInfo);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        finishedTaskSelectedList.put(key, transferListItemInfo);
    }
}
