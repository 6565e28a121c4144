/*
 * Grid adapter that shows area names from LocationTzxmCityModel or LocationTzxmAreaModel lists,
 * picking one by the tag passed at construction. Only the list that matches the tag is kept, and
 * the other stays an empty list. The province tag is declared but leads to count 0, as does any
 * unknown tag. Cells are recycled through a ViewHolder stored in the view's tag.
 */
package com.briverex.lnzwfw.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.mdoel.LocationTzxmAreaModel;
import com.briverex.lnzwfw.location.mdoel.LocationTzxmCityModel;
import com.briverex.lnzwfw.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationGridViewTzxmAdapter extends BaseAdapter {
    private Context context;
    private Object data;

    /**
     * The empty defaults keep getCount and getView working on the list the tag did not choose.
     */
    private List<LocationTzxmCityModel> cityData = new ArrayList<>();
    private List<LocationTzxmAreaModel> areaData = new ArrayList<>();
    private String tag;
    public static final String LOCATION_TAG_PROVINCE="province";
    public static final String LOCATION_TAG_CITY="city";
    public static final String LOCATION_TAG_AREA="area";
    /**
     * The list for the chosen tag is stored by reference. A null one would replace the empty
     * default and make getCount throw, and a null tag throws in the switch.
     */
    public LocationGridViewTzxmAdapter(Context context, List<LocationTzxmCityModel> city, List<LocationTzxmAreaModel> area, String tag) {
        this.context = context;
        this.tag = tag;
        switch (tag) {

            case LOCATION_TAG_CITY:
                this.cityData = city;
                break;
            case LOCATION_TAG_AREA:
                this.areaData = area;
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // For example, the area tag with 3 areas gives 3; the province tag falls through to 0.
        if (tag.equals(LOCATION_TAG_CITY)) {
            return cityData.size();
        } else if (tag.equals(LOCATION_TAG_AREA)) {
            return areaData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (tag.equals(LOCATION_TAG_CITY)) {
            return cityData.get(position);
        } else if (tag.equals(LOCATION_TAG_AREA)) {
            return areaData.get(position);
        }
        // This is reached for the province or an unknown tag, where the count is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only without a recycled view; otherwise the holder set on it earlier
        // is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_location_gv,
                    parent, false);
            holder = new ViewHolder();
            holder.tvProvince = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The branch must match the constructor's tag, because only that list was filled.
        switch (tag) {
            case LOCATION_TAG_CITY:
                if (cityData.size() > 0) {
                    holder.tvProvince.setText(cityData.get(position).getArea_name());
                } else {
                    ToastUtil.showToast("暂未获得相关数据");
                }
                break;
            case LOCATION_TAG_AREA:
                if (areaData.size() > 0) {
                    holder.tvProvince.setText(areaData.get(position).getArea_name());
                } else {
                    ToastUtil.showToast("暂未获得相关数据");
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tvProvince;
    }
}
