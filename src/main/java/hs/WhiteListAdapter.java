/*
 * Shows the installed apps as checkable rows, each with a 40dp icon. A tap flips the row's
 * WhiteListApp flag, saves that choice through NotificationHelper.setWhiteListed, and redraws. The
 * adapter keeps its own copy of the list, while the WhiteListApp objects stay shared with the
 * caller.
 */
package hs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per installed app, checked while it is on the white list; a tap puts it on or takes it off.
 */
public class WhiteListAdapter extends BaseAdapter {
    private final Context context;
    private final int iconSize;
    private List<WhiteListApp> apps = new ArrayList<WhiteListApp>();

    public WhiteListAdapter(Context context) {
        this.context = context;
        // Converts 40dp to pixels. At a density of 2.75 this is 110.
        this.iconSize = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(List<WhiteListApp> apps) {
        this.apps = new ArrayList<WhiteListApp>(apps);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public WhiteListApp getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        final WhiteListApp app = getItem(position);
        Drawable icon = app.icon.mutate();
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        icon.setBounds(0, 0, iconSize, iconSize);
        row.setCompoundDrawables(icon, null, null, null);
        row.setText(app.label);
        row.setChecked(app.whiteListed);
        // A new listener is bound on every getView, so a recycled row always acts on the app it
        // now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the model and the stored preference together, then redraws so the check
                // mark follows.
                app.whiteListed = !app.whiteListed;
                NotificationHelper.setWhiteListed(context, app.packageName, app.whiteListed);
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
