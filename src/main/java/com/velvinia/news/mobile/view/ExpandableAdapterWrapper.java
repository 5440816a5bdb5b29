/*
 * Wraps another expandable list adapter. Almost every call is forwarded unchanged, but the wrapper
 * keeps its own record of which groups are expanded, so callers can ask for that state by
 * position. The record is written in three places: whenever a group view is built, and when a
 * group is expanded or collapsed. Building a group view also resets a visibility flag kept in a
 * tag on recycled views. Observers are registered on the wrapped adapter itself, so its change
 * notifications reach them directly.
 */
package com.velvinia.news.mobile.view;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.velvinia.news.mobile.R;

/**
 * 包装适配器，转发所有调用并记录各分组的展开状态
 */
public class ExpandableAdapterWrapper extends BaseExpandableListAdapter {
    /**
     * This is the adapter that supplies all data and child views. It is never null-checked, so a
     * null here fails on the first forwarded call.
     */
    private BaseExpandableListAdapter wrappedAdapter;
    /**
     * Expanded state is keyed by group position, not by group id, so the entries are tied to
     * positions as they stand.
     */
    private SparseBooleanArray groupExpanded = new SparseBooleanArray();

    public ExpandableAdapterWrapper(BaseExpandableListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public boolean isGroupExpanded(int position) {
        Boolean expanded = groupExpanded.get(position);
        // SparseBooleanArray.get(int) gives false for a key that was never stored, so a group with
        // no record reads as collapsed.
        return expanded != null ? expanded : false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrappedAdapter.getChildId(groupPosition, childPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return wrappedAdapter.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return wrappedAdapter.getChildTypeCount();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return wrappedAdapter.getChildView(groupPosition, childPosition,
                isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return wrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return wrappedAdapter.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return wrappedAdapter.getCombinedGroupId(groupId);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return wrappedAdapter.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public int getGroupType(int groupPosition) {
        return wrappedAdapter.getGroupType(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        return wrappedAdapter.getGroupTypeCount();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Only recycled views are checked; a fresh view has no tag to inspect.
        if (convertView != null) {
            final Object tag = convertView
                    .getTag(R.id.fgelv_tag_changed_visibility);
            // The view is made visible again only when the tag holds Boolean true; any other
            // value, or none, leaves visibility as it is.
            if (tag instanceof Boolean && ((Boolean) tag).booleanValue())
                convertView.setVisibility(View.VISIBLE);

            // The tag is cleared every time, so the flag affects at most one reuse of the view.
            convertView
                    .setTag(R.id.fgelv_tag_changed_visibility, null);
        }
        // State is recorded from the isExpanded argument before the wrapped adapter builds the
        // view. This way the record follows what the list is drawing, even if the expand and
        // collapse callbacks were missed.
        groupExpanded.put(groupPosition, isExpanded);
        return wrappedAdapter.getGroupView(groupPosition, isExpanded,
                convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public void notifyDataSetChanged() {
        // This notifies the wrapped adapter's observers. Because registration is also forwarded,
        // those are the same observers that were registered through this wrapper.
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        wrappedAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // The record is updated before the wrapped adapter hears of the collapse, so its callback
        // already sees the new state through this wrapper.
        groupExpanded.put(groupPosition, false);
        wrappedAdapter.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // This follows the same order as on collapse: record first, then forward.
        groupExpanded.put(groupPosition, true);
        wrappedAdapter.onGroupExpanded(groupPosition);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The observer is attached to the wrapped adapter, so this wrapper never stores observers
        // itself.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }
}
