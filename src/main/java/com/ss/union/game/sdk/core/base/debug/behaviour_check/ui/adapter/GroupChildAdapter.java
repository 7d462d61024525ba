/*
 * Base expandable-list adapter that turns named layout resources into rows and keeps one view
 * holder per row view. getGroupView and getChildView inflate the named layout only when the list
 * passes no recycled view, build a holder through the subclass and store it as the view's tag. On
 * reuse they take the holder back from the tag. Either way they then call the subclass bind method
 * with the position, so subclasses supply only layout names, holder creation and binding.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ss.union.game.sdk.common.util.ResourceUtils;

public abstract class GroupChildAdapter<G, C> extends BaseExpandableListAdapter {

    protected abstract String getGroupLayoutId();

    protected abstract String getChildLayoutId();


    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself rather than a data item; the ids below are positions too,
        // and hasStableIds reports false because they shift when items move.
        return groupPosition;
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        G groupHolder;
        if (convertView == null) {
            // The layout is looked up by resource name at runtime, so getGroupLayoutId must name a
            // layout that exists.
            int groupId = ResourceUtils.getLayoutIdByName(getGroupLayoutId());
            convertView = LayoutInflater.from(parent.getContext()).inflate(groupId, parent, false);
            groupHolder = createGroupViewHolder(convertView);
            // The tag keeps the holder with the view so a recycled view skips repeated id lookups.
            convertView.setTag(groupHolder);
        } else {
            // reuse the holder stored on the recycled view
            groupHolder = (G) convertView.getTag();
        }
        bindGroupView(groupHolder, convertView, groupPosition);
        return convertView;
    }

    protected abstract G createGroupViewHolder(View groupView);

    protected abstract void bindGroupView(G groupHolder, View groupView, int groupPosition);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        C childHolder;
        if (convertView == null) {
            int childId = ResourceUtils.getLayoutIdByName(getChildLayoutId());
            convertView = LayoutInflater.from(parent.getContext()).inflate(childId, parent, false);
            childHolder = createChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (C) convertView.getTag();
        }
        bindChildView(childHolder, convertView, groupPosition, childPosition);
        return convertView;
    }

    protected abstract C createChildViewHolder(View childView);

    protected abstract void bindChildView(C childHolder, View childView, int groupPosition, int childPosition);


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View parentView, String id) {
        // Resolves the id name to a numeric id and casts to whatever view type the caller assigns
        // to; a mismatched type fails at that assignment in the caller.
        return (T) parentView.findViewById(ResourceUtils.getIdByName(id));
    }
}
