/*
 * Grid adapter that shows area names for one level of location data, either province, city or
 * area, chosen by a tag given at construction. The constructor casts the untyped data to the list
 * type for that tag and keeps it, leaving the other two lists empty. getCount, getItem and getView
 * all branch on the same tag, so they always read that one list. For an unknown tag the grid is
 * empty. Recycled cells are reused through a ViewHolder kept in the view's tag.
 */
package com.briverex.lnzwfw.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.mdoel.LocationAreaModel;
import com.briverex.lnzwfw.location.mdoel.LocationCityModel;
import com.briverex.lnzwfw.location.mdoel.LocationProvinceModel;
import com.briverex.lnzwfw.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * This holds the same object as the list chosen below, but through an Object reference.
     */
    private Object data;

    /**
     * The empty defaults mean the two lists that the tag does not select still report size 0
     * instead of null.
     */
    private List<LocationProvinceModel> provinceData = new ArrayList<>();
    private List<LocationCityModel> cityData = new ArrayList<>();
    private List<LocationAreaModel> areaData = new ArrayList<>();
    private String tag;
    public static final String LOCATION_TAG_PROVINCE="province";
    public static final String LOCATION_TAG_CITY="city";
    public static final String LOCATION_TAG_AREA="area";
    public LocationGridViewAdapter(Context context, Object data, String tag) {
        this.context = context;
        this.data = data;
        this.tag = tag;
        switch (tag) {
            case LOCATION_TAG_PROVINCE:
                // This cast is unchecked, so a list holding the wrong model type is accepted here.
                // It would only fail when getView casts an element to call getArea_name.
                this.provinceData = (List<LocationProvinceModel>) data;
                break;
            case LOCATION_TAG_CITY:
                this.cityData = (List<LocationCityModel>) data;
                break;
            case LOCATION_TAG_AREA:
                this.areaData = (List<LocationAreaModel>) data;
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // The branch order mirrors the constructor. For example, the city tag with 14 cities gives
        // 14, and any other tag gives 0.
        if (tag.equals(LOCATION_TAG_PROVINCE)) {
            return provinceData.size();
        } else if (tag.equals(LOCATION_TAG_CITY)) {
            return cityData.size();
        } else if (tag.equals(LOCATION_TAG_AREA)) {
            return areaData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (tag.equals(LOCATION_TAG_PROVINCE)) {
            return provinceData.get(position);
        } else if (tag.equals(LOCATION_TAG_CITY)) {
            return cityData.get(position);
        } else if (tag.equals(LOCATION_TAG_AREA)) {
            return areaData.get(position);
        }
        // This is reached only for an unknown tag, where getCount is 0, so the grid does not
        // normally request an item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when nothing is recycled; reused views bring back their holder
        // from the tag, skipping findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_location_gv,
                    parent, false);
            holder = new ViewHolder();
            holder.tvProvince = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null tag would already have thrown in the constructor's switch, so here the tag is one
        // of the three constants or a string that falls to default.
        switch (tag) {
            case LOCATION_TAG_PROVINCE:
                if (provinceData.size() > 0) {
                    holder.tvProvince.setText(provinceData.get(position).getArea_name());
                } else {
                    ToastUtil.showToast("暂未获得相关数据");
                }
                break;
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
