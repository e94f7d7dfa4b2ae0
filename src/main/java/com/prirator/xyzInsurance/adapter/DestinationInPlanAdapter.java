package com.prirator.xyzInsurance.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.xyz.sdk.product.bean.plan.Country;

/**
 * Rows of the chosen destinations, in the index order of the selection array (ascending country
 * id), so a row position is also the array index. The dialog removes entries from the same array
 * and then notifies.
 */
public class DestinationInPlanAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private SparseArray<Country> selected;

    public DestinationInPlanAdapter(Activity activity, SparseArray<Country> selected) {
        this.inflater = LayoutInflater.from(activity);
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return selected == null ? 0 : selected.size();
    }

    @Override
    public Object getItem(int position) {
        return selected.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return selected.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.destination_in_plan_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_destination_in_plan_name);
        name.setText(selected.valueAt(position).getName());
        return convertView;
    }
}
