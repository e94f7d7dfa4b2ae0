/*
 * Feeds an expandable list with one group per entry of the weathers list. A group has at most one
 * child, the multi-day chart, and only when that city has a forecast. getGroupView and
 * getChildView both pass their values through showTemp and getIconIndex. Bad numbers or codes
 * therefore become 0 degrees or the fallback icon and never throw. The unit is read from the cache
 * each time a value is shown, so a changed setting appears the next time views are bound.
 */
package com.prirator.suitcase.business.weather.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AreaWeather;
import com.prirator.suitcase.bean.db.DayWeather;
import com.prirator.suitcase.business.weather.Constant.Constant;
import com.prirator.suitcase.business.weather.view.WeatherXYView;
import com.prirator.suitcase.common.util.CacheUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 天气列表适配器: one group per travel city (name, today's icon, temperature and text, and the
 * open/close arrow); its one child is the forecast chart. Temperatures are stored in Celsius and
 * shown in Fahrenheit while the "cf_tag" cache value is "f_tag".
 */
public class WeatherPageListAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied, so the owner's edits show once the list is refreshed. A null
     * list gives zero groups, but the other methods assume it is non-null.
     */
    private ArrayList<AreaWeather> weathers;

    private Context context;

    public WeatherPageListAdapter(ArrayList<AreaWeather> weathers, Context context) {
        this.weathers = weathers;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return weathers == null ? 0 : weathers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty forecast gives no child, so getChildView never runs for it and never
        // reads an empty or null list.
        ArrayList<DayWeather> forecast = weathers.get(groupPosition).getForecast();
        return forecast == null || forecast.isEmpty() ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return weathers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is only one child, so childPosition is ignored and the whole forecast list is
        // returned.
        return weathers.get(groupPosition).getForecast();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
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
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.weather_page_group_item, null);
            holder = new GroupHolder();
            holder.city = (TextView) convertView.findViewById(R.id.weather_page_group_city);
            holder.icon = (ImageView) convertView.findViewById(R.id.weather_page_group_icon);
            holder.temp = (TextView) convertView.findViewById(R.id.weather_page_group_temp);
            holder.text = (TextView) convertView.findViewById(R.id.weather_page_group_text);
            holder.arrow = (ImageView) convertView.findViewById(R.id.weather_page_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        AreaWeather areaWeather = weathers.get(groupPosition);
        holder.city.setText(areaWeather.getName());
        // getIconIndex always returns a valid index, so a bad code cannot run past the icon table.
        holder.icon.setImageResource(Constant.WEATHER_ICON_TAG[getIconIndex(areaWeather.getWeathercode())]);
        // For example, "25" with Fahrenheit on shows "77°F" (25 × 9 / 5 + 32), and with it off
        // shows "25°C".
        holder.temp.setText(showTemp(areaWeather.getTemp()) + getUnitMark());
        holder.text.setText(areaWeather.getWeathertext());
        holder.arrow.setImageResource(isExpanded ? R.mipmap.insurance_recommand_item_open_icon
                : R.mipmap.insurance_recommand_item_close_icon);
        // WeatherActivity flips the arrow on click by this expanded state.
        convertView.setTag(R.id.weather_page_group_item_tag_id, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Recycled child views keep their chart, and addData below replaces its data on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.weather_page_child_item, null);
        }
        WeatherXYView xyView = (WeatherXYView) convertView.findViewById(R.id.weather_page_xyview);
        ArrayList<DayWeather> forecast = weathers.get(groupPosition).getForecast();
        // The five collections are parallel: index i holds day i of the forecast.
        int size = forecast.size();
        float[] high = new float[size];
        float[] low = new float[size];
        String[] dates = new String[size];
        String[] weeks = new String[size];
        List<Drawable> icons = new ArrayList<Drawable>(size);
        for (int i = 0; i < size; i++) {
            DayWeather day = forecast.get(i);
            high[i] = showTemp(day.getHigh());
            low[i] = showTemp(day.getLow());
            Calendar calendar = parseDate(day.getDate());
            if (calendar != null) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to
                // 6 into WEEK_DAY.
                dates[i] = calendar.get(Calendar.DAY_OF_MONTH) + "日";
                weeks[i] = Constant.WEEK_DAY[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            } else {
                // When the date cannot be parsed, the raw date and day strings are shown, with
                // null turned into "".
                dates[i] = day.getDate() == null ? "" : day.getDate();
                weeks[i] = day.getDay() == null ? "" : day.getDay();
            }
            icons.add(context.getResources().getDrawable(Constant.WEATHER_ICON_TAG[getIconIndex(day.getWeathercode())]));
        }
        xyView.addData(high, low, dates, weeks, icons, WeatherXYView.INT_DATA_TAG);
        // Layout is requested before refreshView so the chart redraws with the new arrays.
        xyView.requestLayout();
        xyView.refreshView();
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private boolean isFahrenheit() {
        // Read on every call, not cached, so every value in one bind uses the setting as it was at
        // that moment.
        return Constant.WEATHER_F_TAG.equals(CacheUtils.getInstance().getData(Constant.WEATHER_CF_TAG));
    }

    private String getUnitMark() {
        return isFahrenheit() ? "°F" : "°C";
    }

    /**
     * A Celsius value as shown: whole degrees, converted while Fahrenheit is on; 0 if unreadable.
     */
    private int showTemp(String celsius) {
        float c;
        try {
            // A null string throws NullPointerException and bad text throws NumberFormatException;
            // both are caught and give 0.
            c = Float.parseFloat(celsius);
        } catch (Exception e) {
            return 0;
        }
        // Math.round on a float rounds half up. For example, "-3.6" gives -4 in Celsius, and in
        // Fahrenheit -3.6 × 9 / 5 + 32 = 25.52 gives 26.
        return Math.round(isFahrenheit() ? c * 9f / 5f + 32f : c);
    }

    /**
     * Icon table index for a weather code; unknown codes take the last icon.
     */
    private int getIconIndex(String code) {
        try {
            // For example, "3" returns 3 when the table has more than three icons. "-1", a number
            // at or beyond the table length, null or "sunny" all fall through to the last index.
            int index = Integer.parseInt(code);
            if (index >= 0 && index < Constant.WEATHER_ICON_TAG.length) {
                return index;
            }
        } catch (Exception e) {
            // 未知天气代码
        }
        return Constant.WEATHER_ICON_TAG.length - 1;
    }

    /**
     * Forecast dates come as yyyy-MM-dd; anything else gives null.
     */
    private Calendar parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            // Uses the default time zone and a new lenient formatter on each call. Out-of-range
            // fields roll over rather than fail, and text after the date part is ignored.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Cached in the group view's tag, so findViewById runs only when a row is first inflated.
     */
    private class GroupHolder {
        TextView city;
        ImageView icon;
        TextView temp;
        TextView text;
        ImageView arrow;
    }
}
