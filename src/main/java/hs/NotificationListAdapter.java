/*
 * Shows the held notifications as a flat list. It copies the list passed to setData and draws each
 * row through bindRow. That static method is also used by NotificationGroupAdapter for its child
 * rows.
 */
package hs;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
    private final Context context;
    private List<NotificationItem> items = new ArrayList<NotificationItem>();

    public NotificationListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NotificationItem> items) {
        this.items = new ArrayList<NotificationItem>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(context, getItem(position), convertView, parent);
    }

    /**
     * Package-private so the grouped adapter can share it. A recycled row must come from
     * simple_list_item_2.
     */
    static View bindRow(Context context, NotificationItem item, View convertView, ViewGroup parent) {
        // The first line reads like "Mail: Subject". The second shows the post time in the user's
        // 12- or 24-hour format, then two spaces, then the text.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.appName + ": " + item.title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(
                DateFormat.getTimeFormat(context).format(item.time) + "  " + item.text);
        return row;
    }
}
