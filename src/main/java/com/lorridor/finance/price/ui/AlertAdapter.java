/*
 * Feeds an expandable list from the owning MessageBoxA's groups. Each AlertGroup becomes a header
 * showing its date, and each AlertMsg in that group's list becomes a child row showing title,
 * message and time. Counts and items are read from the outer lists on every call rather than
 * copied, so the activity changes groups and then calls notifyDataSetChanged to redraw. Row
 * positions double as ids.
 */
package com.lorridor.finance.price.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.view.ViewFinder;
import com.lorridor.finance.market.data.AlertMsg;

class AlertAdapter extends BaseExpandableListAdapter {
    final MessageBoxA outer;
    private LayoutInflater inflater;

    public AlertAdapter(MessageBoxA messageBoxA, Context context) {
        this.outer = messageBoxA;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null groups list counts as empty, so the list can be attached before any data has
        // arrived.
        return outer.groups == null ? 0 : outer.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose list is null reports no children, but the group position itself must still
        // be valid.
        return getGroupItem(groupPosition).list == null ? 0 : getGroupItem(groupPosition).list
                .size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public AlertGroup getGroupItem(int position) {
        return outer.groups.get(position);
    }

    public AlertMsg getChildItem(int group, int child) {
        return getGroupItem(group).list.get(child);

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the child position, so they repeat across groups and are unique only
        // within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A recycled row is reused as is; only a missing row is inflated, and it is inflated
        // without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a1006_msg_group, null);
        }
        TextView tv = ViewFinder.find(convertView, R.id.tv_date);
        tv.setText(getGroupItem(groupPosition).date);
        //设置组单击不可响应
        convertView.setClickable(true);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a1006_msg_group_item, null);
        }
        TextView tv_title = ViewFinder.find(convertView, R.id.tv_title);
        TextView tv_msg = ViewFinder.find(convertView, R.id.tv_msg);
        TextView tv_time = ViewFinder.find(convertView, R.id.tv_time);

        AlertMsg msg = getChildItem(groupPosition, childPosition);

        tv_title.setText(msg.getTitle());
        tv_msg.setText(msg.getMsg());
        tv_time.setText(msg.getTime());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
