/*
 * Feeds an ExpandableListView with one header row per app, showing its name and count, and one
 * child row per held notification. It works on a copy of the group list given to setData. Child
 * rows are bound by NotificationListAdapter.bindRow, so both lists draw notifications the same
 * way.
 */
package hs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationGroupAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<NotificationGroup> groups = new ArrayList<NotificationGroup>();

    public NotificationGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NotificationGroup> groups) {
        // Copies only the outer list. Each group's items list is still shared with the caller.
        this.groups = new ArrayList<NotificationGroup>(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public NotificationGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public NotificationItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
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
        // A recycled convertView is cast straight to TextView, so it must come from this same
        // layout.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        NotificationGroup group = getGroup(groupPosition);
        // For example, an app named Mail with three held notifications shows "Mail (3)".
        row.setText(group.appName + " (" + group.items.size() + ")");
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return NotificationListAdapter.bindRow(context, getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are for display only, so tapping one neither selects nor triggers it.
        return false;
    }
}
