/*
 * Turns one level of the area tree into list rows. The constructor starts with provinces, and
 * later calls to notifyAreaDataChanged swap in cities or counties and redraw. getView picks each
 * row's text and arrow from the runtime type of the item, so one adapter serves every level
 * without tracking which level it holds.
 */
package com.prirator.xyzInsurance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.County;
import com.xyz.sdk.product.bean.plan.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the area picker. It shows one level at a time, provinces, cities or counties, and the
 * picker swaps the level through notifyAreaDataChanged. Rows that lead to a further level show an
 * arrow.
 */
public class AreaSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Wildcard list because the element type changes with the level. getView tells Province, City
     * and County apart with instanceof; an item of any other type gets a null name and no arrow.
     */
    private List<?> areas;

    public AreaSelectAdapter(Activity activity, ArrayList<Province> provinces) {
        this.inflater = LayoutInflater.from(activity);
        this.areas = provinces;
    }

    /**
     * Shows the given level (a list of Province, City or County) instead of the current one.
     */
    public void notifyAreaDataChanged(List<?> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list asks for no items until a level is set.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View holder pattern: the two child views are looked up once per inflated row and kept in
        // its tag, so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.area_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.area_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.area_child_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object area = getItem(position);
        String name = null;
        boolean hasLeaves = false;
        if (area instanceof Province) {
            name = ((Province) area).getName();
            // Every province gets the arrow; its city list is not checked.
            hasLeaves = true;
        } else if (area instanceof City) {
            City city = (City) area;
            name = city.getName();
            // A city leads on only when it has at least one county. A null or empty county list
            // hides the arrow.
            hasLeaves = city.getLeaves() != null && city.getLeaves().size() > 0;
        } else if (area instanceof County) {
            name = ((County) area).getName();
        }
        holder.name.setText(name);
        // INVISIBLE keeps the arrow's space in the row's layout, unlike GONE. The visibility is
        // set on every call, so a recycled row never keeps the arrow state of its previous item.
        holder.arrow.setVisibility(hasLeaves ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        ImageView arrow;
    }
}
