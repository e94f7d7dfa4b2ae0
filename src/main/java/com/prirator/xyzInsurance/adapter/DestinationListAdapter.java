/*
 * Feeds an expandable list of continents whose children are their countries, and marks each
 * country by looking its numeric id up in a SparseArray of selected countries. The selection array
 * comes from the caller and can be replaced through setSelected; the continents are replaced
 * through notifyAreaDataChanged. Check marks are recomputed only when rows are redrawn, so a
 * changed selection appears only after the list redraws.
 */
package com.prirator.xyzInsurance.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.xyz.sdk.product.bean.plan.Continent;
import com.xyz.sdk.product.bean.plan.Country;

import java.util.ArrayList;

/**
 * The destination list: one group per continent (or index letter) and one child per country. A
 * country shows as checked while its id is a key of the selection array.
 */
public class DestinationListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private ArrayList<Continent> continents;
    /**
     * Keyed by the integer form of Country.getId(). This adapter reads only the keys, never the
     * stored Country values.
     */
    private SparseArray<Country> selected;

    public DestinationListAdapter(Activity activity, ArrayList<Continent> continents, SparseArray<Country> selected) {
        this.inflater = LayoutInflater.from(activity);
        this.continents = continents;
        this.selected = selected;
    }

    /**
     * Replaces the selection the check marks are drawn from; call notifyDataSetChanged after.
     */
    public void setSelected(SparseArray<Country> selected) {
        this.selected = selected;
    }

    /**
     * Shows the given continents and redraws.
     */
    public void notifyAreaDataChanged(ArrayList<Continent> continents) {
        this.continents = continents;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return continents == null ? 0 : continents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A continent with a null country list counts as having no children rather than throwing.
        ArrayList<Country> leaves = continents.get(groupPosition).getLeaves();
        return leaves == null ? 0 : leaves.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return continents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return continents.get(groupPosition).getLeaves().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false. An id identifies a row only for
        // the current data and means nothing once the continents are swapped.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.destination_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_destination_group_name);
        name.setText(continents.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.destination_listchild_item, parent, false);
        }
        Country country = (Country) getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.tv_destination_child_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_destination_child_check);
        name.setText(country.getName());
        // The drawable is chosen on every call, so a recycled row never keeps the check mark of
        // the country it showed before.
        check.setImageResource(isSelected(country) ? R.mipmap.bg_destination_checkbox_down : R.mipmap.bg_destination_checkbox_up);
        return convertView;
    }

    private boolean isSelected(Country country) {
        // The id is parsed to an int to match the SparseArray keys; for example, id "86" is
        // checked as key 86. An id that is not a number throws NumberFormatException here. With no
        // selection array, every country shows unchecked.
        return selected != null && selected.indexOfKey(Integer.parseInt(country.getId())) >= 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on country rows.
        return true;
    }
}
