package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 自定义的RecyclerView适配器
 * @param <H> section header view holder type
 * @param <VH> item view holder type
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both view types are negative and differ from each other. onCreateViewHolder returns null for
     * any other type.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_ITEM = -2;

    /**
     * The three arrays are indexed by adapter position and stay null until setupIndices first
     * runs.
     */
    private int[] sectionForPosition = null;
    private int[] positionWithinSection = null;
    private boolean[] isHeader = null;
    /**
     * Cached count. It is refreshed only on attach and on notify calls, so data changed without a
     * notify leaves it stale.
     */
    protected int itemCount;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new SectionDataObserver());
    }

    class SectionDataObserver extends RecyclerView.AdapterDataObserver{

        @Override
        public void onChanged() {
            super.onChanged();
            // Any range notification rebuilds all indices, not just the range, before subclasses
            // hear of the change.
            setupIndices();
            onContentStatusChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            setupIndices();
            onContentStatusChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setupIndices();
            onContentStatusChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            setupIndices();
            onContentStatusChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setupIndices();
            onContentStatusChanged();
        }
    }

    /**
     * Counts children only; headers are not included.
     */
    public int getDataCount() {
        int count = 0;
        for (int sec = 0; sec < getSectionCount(); sec++) {
            for (int itemPosition = 0; itemPosition < getItemCountForSection(sec); itemPosition++) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true if the given position in the RecyclerView is a section header
     */
    public boolean isSectionHeaderPosition(int position) {
        // Built lazily on first use. The two getters below do not do this and need the arrays to
        // exist already.
        if (isHeader == null) {
            setupIndices();
        }
        return isHeader[position];
    }

    /**
     * Get the section for the given position in the RecyclerView
     */
    public int getSectionForPosition(int position) {
        return sectionForPosition[position];
    }

    /**
     * Get the position within the section for the given position in the RecyclerView
     */
    public int getPositionWithInSection(int position) {
        return positionWithinSection[position];
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionHeaderPosition(position)) {
            return TYPE_SECTION_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_ITEM) {
            return onCreateSectionItemViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the count is set here; the arrays are built on the first getItemViewType call.
        itemCount = countItems();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the arrays directly. RecyclerView asks getItemViewType for a position before
        // binding it, and that builds them.
        int sectionIndex = sectionForPosition[position];
        int itemPositionWithinSection = positionWithinSection[position];
        if (isSectionHeaderPosition(position)) {
            onBindSectionHeaderViewHolder((H) holder, sectionIndex);
        } else {
            onBindItemViewHolder((VH) holder, sectionIndex, itemPositionWithinSection);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Count the total number of items managed by this adapter
     */
    private int countItems() {
        // One header per section plus its children. Example: sections of 2 and 3 give 3 + 4 = 7,
        // and an empty section still takes one position.
        int count = 0;
        int numSections = getSectionCount();
        for (int i = 0; i < numSections; i++) {
            // 1 header + items
            count += 1 + getItemCountForSection(i);
        }
        return count;
    }

    /**
     * Recomputes the item count and the index arrays
     */
    private void setupIndices() {
        // Count first, because the arrays are sized from it and then filled.
        itemCount = countItems();
        allocateAuxiliaryArrays(itemCount);
        precomputeIndices();
    }

    /**
     * Create internal arrays used to hold indices
     */
    private void allocateAuxiliaryArrays(int count) {
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        for (int i = 0; i < count; i++) {
            // -1 marks slots not yet filled. precomputeIndices fills every slot as long as the
            // section sizes do not change in between.
            sectionForPosition[i] = -1;
            positionWithinSection[i] = -1;
        }
        isHeader = new boolean[count];
    }

    /**
     * Populate arrays with data about the position of items
     */
    private void precomputeIndices() {
        int numSections = getSectionCount();
        int pos = 0;
        for (int i = 0; i < numSections; i++) {
            int numItems = getItemCountForSection(i);

            // Section header
            setPrecomputedItem(pos, true, i, 0);
            pos++;

            // Section items
            for (int j = 0; j < numItems; j++) {
                setPrecomputedItem(pos, false, i, j);
                pos++;
            }
        }
    }

    /**
     * Helper method for populating the index arrays
     */
    private void setPrecomputedItem(int adapterPosition, boolean isSectionHeader, int section, int positionWithinSection) {
        this.isHeader[adapterPosition] = isSectionHeader;
        this.sectionForPosition[adapterPosition] = section;
        this.positionWithinSection[adapterPosition] = positionWithinSection;
    }


    protected abstract void onContentStatusChanged();

    /**
     * Get the number of sections to be displayed in the RecyclerView
     */
    protected abstract int getSectionCount();

    /**
     * Get the number of items for a given section
     */
    protected abstract int getItemCountForSection(int section);

    public int getSectionHeaderViewType() {
        return TYPE_SECTION_HEADER;
    }

    public int getSectionItemViewType() {
        return TYPE_ITEM;
    }

    /***
     * Binds the data of the given section to its header view holder
     */
    public abstract void onBindSectionHeaderViewHolder(H holder, int section);
    /**
     * Binds the data of an item within the given section to its view holder
     */
    protected abstract void onBindItemViewHolder(VH holder, int section, int relativePosition);

    /***
     * Called when the RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * a section header.
     */
    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * Called when the RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     */
    protected abstract VH onCreateSectionItemViewHolder(ViewGroup parent, int pos);
}
