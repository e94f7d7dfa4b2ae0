package com.prirator.xyzInsurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.OccupationalLevel;
import com.prirator.xyzInsurance.model.bean.Plan;

import java.util.ArrayList;

/**
 * The jobs of one occupation category: a group per sub-category and a child per job with its
 * level. Jobs the plan does not cover (a level above the plan's, or level 0) are drawn grey; the
 * job dialog refuses them when tapped.
 */
public class JobAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OccupationalLevel> groups;
    private Plan plan;

    public JobAdapter(Context context, ArrayList<OccupationalLevel> groups, Plan plan) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.plan = plan;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<OccupationalLevel> jobs = groups.get(groupPosition).getOccupationalLevels();
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getOccupationalLevels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.job_list_select, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_job_group_name);
        name.setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.job_list_item, parent, false);
        }
        OccupationalLevel job = (OccupationalLevel) getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.tv_job_name);
        name.setText(job.getName());
        if (!isCovered(job)) {
            name.setTextColor(context.getResources().getColor(R.color.job_gray));
        } else {
            name.setTextColor(context.getResources().getColor(android.R.color.black));
        }
        return convertView;
    }

    /**
     * Same rule as the job dialog: levels are compared as numbers, level 0 is never covered.
     * Without a plan or with a level that is not a number, the job shows as covered.
     */
    private boolean isCovered(OccupationalLevel job) {
        if (plan == null || plan.getOccupationalLevel() == null || job.getLevel() == null) {
            return true;
        }
        try {
            int planLevel = Integer.parseInt(plan.getOccupationalLevel().trim());
            int jobLevel = Integer.parseInt(job.getLevel().trim());
            return jobLevel != 0 && jobLevel <= planLevel;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
