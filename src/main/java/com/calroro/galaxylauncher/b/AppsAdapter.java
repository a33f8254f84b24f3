/*
 * Feeds a list view with one text row per app, taking each row's label from the AppInfo list given
 * at construction. The list is kept by reference, so changes the caller makes to it show once the
 * view is refreshed.
 */
package com.calroro.galaxylauncher.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The app picker's list: one row per app, showing its label.
 */
public class AppsAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<com.calroro.galaxylauncher.h.AppInfo> apps;

    public AppsAdapter(Context context, ArrayList<com.calroro.galaxylauncher.h.AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and only its text is replaced.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(apps.get(position).label);
        return convertView;
    }
}
