/*
 * Shows search results held as string arrays and displays element 0 of each. getItem returns the
 * whole array, so the caller can use the other elements of a chosen result.
 */
package com.prirator.xyzInsurance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;

import java.util.List;

/**
 * Rows of the destination search results. Each result is {name, group index, child index} and
 * getItem returns it whole; a row shows the name.
 */
public class DestinationSeekHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String[]> results;

    public DestinationSeekHistoryAdapter(Activity activity, List<String[]> results) {
        this.inflater = LayoutInflater.from(activity);
        this.results = results;
    }

    @Override
    public int getCount() {
        // No list yields no rows rather than an exception.
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.destination_seek_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_destination_seek_name);
        // Only index 0 is read. An empty array would throw ArrayIndexOutOfBoundsException here.
        name.setText(results.get(position)[0]);
        return convertView;
    }
}
