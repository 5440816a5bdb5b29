package com.velvinia.news.mobile.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvinia.news.mobile.view.PinnedHeaderListView;

/**
 * Flattens sections into a single list in which each section is one header row followed by its
 * items. With sizes 2 and 3, the header rows are 0 and 3, items are 1-2 and 4-6, and the count is
 * 7.
 */
public abstract class PinnedHeaderAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionSource {
    
    /**
     * These are static and never reassigned, so the default view types are always 0.
     */
    private static int sectionViewType = 0;
    private static int itemViewType = 0;
    
    /**
     * These caches are keyed by section or list position. They only stay valid until
     * notifyDataSetChanged or notifyDataSetInvalidated clears them, so those must be called after
     * any data change.
     */
    private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
    private SparseArray<Integer> positionCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    
    /**
     * -1 marks a value not yet computed; 0 is a valid cached count.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;
    
    private int sectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        }
        cachedSectionCount = getSectionCount();
        return cachedSectionCount;
    }
    
    private int cachedItemCount(int section) {
        Integer cachedSize = sectionSizeCache.get(section);
        if (cachedSize != null) return cachedSize.intValue();
        
        int size = getItemCountInSection(section);
        sectionSizeCache.put(section, size);
        return size;
    }

    /**
     * @return number of sections
     */
    public abstract int getSectionCount();

    /**
     * @param section - section number
     * @return size of specified section
     */
    public abstract int getItemCountInSection(int section);

    /**
     * @return number of view types used by section headers
     */
    public int getHeaderViewTypeCount() {
        return 1;
    }

    /**
     * @return number of view types used by section items
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * Returns the header view type for a given section. Default
     * implementation returns 0 for all sections.
     * 
     * @param section - section number [0..getSectionCount()-1]
     * @return type of view for a given section
     */
    @Override
    public int getSectionViewType(int section) {
        return sectionViewType;
    }

    /**
     * Returns view type for any section item. Default implementation
     * returns 0 for all items.
     * 
     * @param section - section number [0..getSectionCount()-1]
     * @param position - item position in section
     * @return type of view for specified item
     */
    public int getSectionItemViewType(int section, int position) {
        return itemViewType;
    }

    /**
     * Returns view instance for the header of the specified section.
     * 
     * @param section - section number [0..getSectionCount()-1]
     * @param convertView - old view
     * @param parent - parent view for convert view
     * @return view instance for specified header
     */
    @Override
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    /**
     * Returns view instance for specified item.
     * 
     * @param section - section number [0..getSectionCount()-1]
     * @param position - item position in section
     * @param convertView - old view
     * @param parent - parent view for convert view
     * @return view instance for specified item
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    // ------ logical mapping --------- //

    /**
     * @param section - section number
     * @param position - item position in section
     * @return id of the specified item
     */
    public abstract long getSectionItemId(int section, int position);

    /**
     * @param section - section number
     * @param position - item position in section
     * @return the specified item
     */
    public abstract Object getSectionItem(int section, int position);

    /**
     * Returns the position within its section for any item position in the
     * ListView; a section header yields -1.
     * @param position - item position in list view
     * @return position within section for requested position
     */
    public int getPositionInSection(int position) {
        Integer cached = positionCache.get(position);
        if (cached != null) 
            return cached;
        
        int start = 0;
        int end = start;
        for (int s = 0; s < sectionCount(); s++) {
            end = start + cachedItemCount(s) + 1;
            if (position >= start && position < end) {
                // Subtracting 1 skips the header. The header itself maps to -1 and the first item
                // to 0; with sizes 2 and 3, position 4 gives 0.
                int result = position - start - 1;
                positionCache.put(position, result);
                return result;
            }
            start = end;
        }
        
        // Positions past the last row map to 0.
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return getSectionItem(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getSectionItemId(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final int getItemViewType(int position) {
        // Header types are offset by getItemViewTypeCount. With the defaults, headers are type 1
        // and items type 0, within a count of 2.
        return isSectionHeader(position) ? getItemViewTypeCount() + getSectionViewType(getSectionForPosition(position)) : getSectionItemViewType(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return isSectionHeader(position) ? getSectionView(getSectionForPosition(position), convertView, parent) : getItemView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
    }
    
    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getItemViewTypeCount();
    }

    @Override
    public void notifyDataSetChanged() {
        // All caches and counts are reset before the superclass notifies, so the list rereads
        // fresh sizes.
        sectionSizeCache.clear();
        positionCache.clear();
        sectionIndexCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionSizeCache.clear();
        positionCache.clear();
        sectionIndexCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * Total number of rows: every section's items plus one header each.
     */
    @Override
    public final int getCount() {
        if (cachedCount < 0) {
            int result = 0;
            for (int s = 0; s < sectionCount(); s++) {
                // Each section adds its size plus one header row.
                result += cachedItemCount(s) + 1;
            }
            cachedCount = result;
            return result;
        } else
            return cachedCount;
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer cached = sectionIndexCache.get(position);
        if (cached != null) return cached.intValue();
        
        int sectionStart = 0;
        int sectionEnd = sectionStart;
        for (int s = 0; s < sectionCount(); s++) {
            sectionEnd = sectionStart + cachedItemCount(s) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                sectionIndexCache.put(position, s);
                return s;
            }
            sectionStart = sectionEnd;
        }
        // Positions past the last row map to section 0.
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // This is not cached and walks the sections on every call. A position past all sections
        // gives false.
        boolean result = false;
        int start = 0;
        for (int s = 0; s < sectionCount(); s++) {
            if (position == start) {
                result = true;
                break;
            } else if (position < start) {
                result = false;
                break;
            }
            start = start + cachedItemCount(s) + 1;
        }
        return result;
    }
}
