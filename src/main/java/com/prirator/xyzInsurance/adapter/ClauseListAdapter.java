/*
 * Maps a list of clauses to rows that show each clause name. The list is held as passed in, so the
 * caller's list is the data. getItem hands the Clauses object of a tapped row back to the caller.
 */
package com.prirator.xyzInsurance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.xyz.sdk.product.bean.plan.Clauses;

import java.util.ArrayList;

/**
 * Rows of the clause list: one clause name per row. getItem returns the Clauses, whose attachment
 * the clause page opens.
 */
public class ClauseListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Clauses> clauses;

    public ClauseListAdapter(Activity activity, ArrayList<Clauses> clauses) {
        this.inflater = LayoutInflater.from(activity);
        this.clauses = clauses;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of failing.
        return clauses == null ? 0 : clauses.size();
    }

    @Override
    public Object getItem(int position) {
        return clauses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list supplies one. No holder is kept, so the name view
        // is looked up again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.insurence_clause_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_clause_name);
        name.setText(clauses.get(position).getName());
        return convertView;
    }
}
