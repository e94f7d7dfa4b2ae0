/*
 * Lists occupation categories by name, one row per OccupationalLevel, from a list kept as passed
 * in. Rows use the same job_list_item layout and tv_job_name view as the per-job rows of
 * JobAdapter.
 */
package com.prirator.xyzInsurance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.OccupationalLevel;

import java.util.ArrayList;

/**
 * Rows of the occupation categories of an insurance company. getItem returns the
 * OccupationalLevel of the category.
 */
public class JobListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<OccupationalLevel> levels;

    public JobListAdapter(Activity activity, ArrayList<OccupationalLevel> levels) {
        this.inflater = LayoutInflater.from(activity);
        this.levels = levels;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return levels == null ? 0 : levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when supplied. The name view is found again on each call
            // because no holder is kept.
            convertView = inflater.inflate(R.layout.job_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_job_name);
        name.setText(levels.get(position).getName());
        return convertView;
    }
}
